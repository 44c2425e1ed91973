/*
 * Lets a user reset a forgotten password: one button requests an SMS code for the entered mobile
 * number, and the other validates the form and posts the number, code and new password. The code
 * request starts a 60-second countdown on the code button as soon as the request begins. A failed
 * request, or the countdown reaching zero, re-enables the button. After a successful reset the
 * activity finishes with RESULT_OK and puts the mobile number in the MOBILE extra.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evterix.doctor.C;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.util.MD5Util;

import java.util.Timer;
import java.util.TimerTask;

public class ZHMMActivity extends BaseActivity {

    @InjectView(id = R.id.etMobile)
    private EditText etMobile;
    @InjectView(id = R.id.etCaptcha)
    private EditText etCaptcha;
    @InjectView(id = R.id.etPassword)
    private EditText etPassword;
    @InjectView(id = R.id.etPassword2)
    private EditText etPassword2;
    @InjectView(id = R.id.bCaptcha)
    private Button bCaptcha;
    @InjectView(id = R.id.bCommit)
    private Button bCommit;

    /**
     * Timer and task are created together in startTimer and cleared together in endTimer, so they
     * are either both null or both set.
     */
    private Timer mTimer;

    private TTask siTask;

    /**
     * Seconds left in the countdown; each tick decrements it on the UI thread, and endTimer
     * restores it to 60.
     */
    private Integer seconds = 60;

    public static final String OPENID = "openID";

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        initButton();
    }

    private void initButton() {
        bCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCapture();
            }
        });
        bCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    commit();
                }
            }
        });
    }

    /**
     * Checks the fields in this order and shows a toast only for the first rule that fails:
     * mobile, code and password must be non-empty, the password length must be between 6 and 15
     * inclusive, and the confirmation must equal the password exactly. For example, a 5-character
     * password fails the length check before the match check is reached.
     */
    private boolean check() {
        if (etMobile.getText() == null || etMobile.getText().toString().equals("")) {
            showToast("请填写手机号");
            return false;
        } else if (etCaptcha.getText() == null || etCaptcha.getText().toString().equals("")) {
            showToast("请填写验证码");
            return false;
        } else if (etPassword.getText() == null || etPassword.getText().toString().equals("")) {
            showToast("请填写密码");
            return false;
        } else if (etPassword.getText().toString().length() < 6) {
            showToast("密码过短");
            return false;
        } else if (etPassword.getText().toString().length() > 15) {
            showToast("密码过长");
            return false;
        } else if (!(etPassword2.getText() != null && etPassword.getText().toString().equals(etPassword2.getText().toString()))) {
            showToast("密码不一致");
            return false;
        }
        return true;
    }

    /**
     * Only the mobile number is required here. The sign parameter is the MD5 of the trimmed number
     * while phone is sent untrimmed, so surrounding spaces make the two values differ.
     */
    private void getCapture() {
        if (etMobile.getText() == null || etMobile.getText().toString().equals("")) {
            showToast("请填写手机号");
            return;
        }
        Params p = new Params();
        p.put("userType", DataCache.getUser().getUsertype());
        p.put("phone", etMobile.getText().toString());
        p.put("sign", MD5Util.md5(etMobile.getText().toString().trim()));
        p.post(C.URL.SMSCODE, new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity entity) {
            }

            @Override
            public void onStart() {
                // The countdown starts when the request begins, not when it succeeds, so the
                // button stays locked while waiting; success leaves the countdown running.
                startTimer();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                endTimer();
            }
        });
    }

    /**
     * Called only after check() passes, so every field read here is non-empty.
     */
    private void commit() {
        Params p = new Params();
        p.put("phone", etMobile.getText().toString());
        p.put("code", etCaptcha.getText().toString());
        p.put("password", etPassword.getText().toString());
        p.put("userType", DataCache.getUser().getUsertype());
        p.post(C.URL.FORGET, new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity entity) {
                pd.cancel();
                Intent data = new Intent();
                data.putExtra("MOBILE", etMobile.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onFailure(String message) {
                pd.cancel();
                showToast(message);
            }
        });
    }

    private void startTimer() {
        // Any running countdown is cancelled first, so a second tap cannot leave two timers
        // decrementing the same counter.
        endTimer();
        bCaptcha.setEnabled(false);
        mTimer = new Timer();
        siTask = new TTask();
        // 立即执行task任务，以后每隔1秒执行一次
        mTimer.schedule(siTask, 0, 1000);
    }

    /**
     * Also works when no timer exists. Seconds is reset only if a timer was running, but the
     * button is always re-enabled and its label restored.
     */
    private void endTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            siTask.cancel();
            mTimer = null;
            siTask = null;
            seconds = 60;
        }
        bCaptcha.setEnabled(true);
        bCaptcha.setText("发送验证码");
    }

    /**
     * Runs on the Timer's background thread, so it posts the counter and label update to the
     * button's view to run on the main thread. The first tick has a delay of 0, so the label shows
     * 59 at once, and endTimer runs on the sixtieth tick, when seconds drops to 0.
     */
    private class TTask extends TimerTask {

        @Override
        public void run() {
            bCaptcha.post(new Runnable() {
                @Override
                public void run() {
                    seconds--;
                    if (seconds < 1) {
                        endTimer();
                    } else {
                        bCaptcha.setText(String.format("重新发送%ss", seconds.toString()));
                    }
                }
            });
        }

    }
}
