/*
 * Lets the user bind a phone number to the account identified by the openid this screen receives.
 * The user enters a mobile number and asks for an SMS code. getCapture posts the request and
 * starts a countdown that keeps the code button disabled. commit then posts the number, code,
 * openid and user type. On success the returned User is cached and stored, and the main screen
 * opens. A failure with code "2" hands the entered data to RegisterActivity instead. The countdown
 * state (mTimer, siTask, seconds) is shared by startTimer, endTimer and TTask, and is only changed
 * on the UI thread.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.User;
import com.evterix.doctor.util.SPUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BindActivity extends BaseActivity {
    /**
     * Key under which the caller stores the openid; initObj reads it back with getObj.
     */
    public static final String OPENID="OPENID";
    @InjectView(id = R.id.bCaptcha)
    private Button bCaptcha;

    @InjectView(id = R.id.etMobile)
    private EditText etMobile;

    @InjectView(id = R.id.etCaptcha)
    private EditText etCaptcha;

    @InjectView(id = R.id.bCommit)
    private View bCommit;

    private Timer mTimer;

    /**
     * Seconds left in the resend countdown. TTask decrements it once per tick, and endTimer resets
     * it to 60 when a timer was running.
     */
    private Integer seconds = 60;

    private TTask siTask;

    private String openid;


    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        initObj();
        initButton();
    }

    /**
     * A missing openid shows an error toast and finishes the screen, because every request made
     * here needs it.
     */
    private void initObj() {
        openid= (String) getObj(OPENID);
        if (openid==null){
            showToast("数据异常");
            finish();
        }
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
                if (check()){
                    commit();
                }
            }
        });



    }

    /**
     * Returns true only when both fields hold text. The mobile field is checked first, so at most
     * one toast appears per tap. Input of only spaces passes, since the code compares only against
     * the empty string.
     */
    private boolean check() {
        boolean rbool=false;
        if (etMobile.getText()==null||etMobile.getText().toString().equals("")){
            showToast("请填写手机号");
        }else if (etCaptcha.getText()==null||etCaptcha.getText().toString().equals("")){
            showToast("请填写验证码");
        }else {
            rbool=true;
        }
        return rbool;
    }

    private void commit() {
        Params params=new Params();
        params.put("userName",etMobile.getText().toString());
        params.put("code",etCaptcha.getText().toString());
        params.put("openId",openid);
        // The bind request sends the user type of the user already held in DataCache, so a cached
        // user must exist before this screen is used.
        params.put("userType", DataCache.getUser().getUsertype());
        params.put("operateSysType","0");
        // onStart shows the progress dialog. On success the server's User, with the response's
        // session id attached, replaces the cached user and is also saved to local preferences.
        params.post("http://203.0.113.10/app/bindPhone.do", new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity entity) {
                User user= entity.toObj(User.class);
                user.setSessionid(entity.getSessionid());
                DataCache.setUser(user);
                //将登录信息保存到本地
                SPUtils.put(BindActivity.this,"user",user);

                //跳转主页
                Intent intent = new Intent(BindActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing Back on
                // the main screen does not return to this binding flow.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onFailure(NetEntity entity) {
                showToast(entity.getMessage());
                // Code "2" forwards the openid, phone and code to RegisterActivity and closes the
                // dialog. Any other failure code only shows the server message.
                if ("2".equals(entity.getCode())){
                    Bundle bundle=new Bundle();
                    bundle.putString(RegisterActivity.OPENID,openid);
                    bundle.putString(RegisterActivity.PHONE,etMobile.getText().toString());
                    bundle.putString(RegisterActivity.CAPTURE, etCaptcha.getText().toString());
                    toActivity(RegisterActivity.class, bundle);
                    pd.cancel();
                    flag = false;
                }
            }

            @Override
            public void onFailure(String message) {
                pd.cancel();
                showToast(message);
            }
        });
    }

    /**
     * Only a filled mobile field triggers the SMS request; an empty field shows a toast and
     * nothing is sent.
     */
    private void getCapture() {
        if (etMobile.getText()==null||etMobile.getText().toString().equals("")){
            showToast("请填写手机号");
        }else {
            Params params=new Params();
            params.put("userType",DataCache.getUser().getUsertype());
            params.put("phone",etMobile.getText().toString());
            params.post("http://203.0.113.10/app/smsWxcode.do", new Params.ReHandler() {
                @Override
                public void onSuccess(NetEntity entity) {

                }

                @Override
                public void onStart() {
                    // The countdown starts when the request begins, not when it succeeds. A
                    // transport failure calls endTimer, which restores the button at once.
                    startTimer();
                }

                @Override
                public void onFailure(String message) {
                    showToast(message);
                    endTimer();
                }
            });
        }
    }

    /**
     * Calling endTimer first means a repeated request never leaves an earlier Timer ticking. A
     * delay of 0 with a period of 1000 makes the first tick fire immediately, so the label shows
     * 59 straight away.
     */
    private void startTimer() {
        endTimer();
        bCaptcha.setEnabled(false);
        mTimer = new Timer();
        siTask = new TTask();
        mTimer.schedule(siTask, 0, 1000);
    }

    /**
     * Cancels and clears the timer only when one exists, but always re-enables the button and
     * restores its label. This makes it safe to call when no countdown is running.
     */
    private void endTimer() {
        if (mTimer!=null){
            mTimer.cancel();
            siTask.cancel();
            mTimer=null;
            siTask=null;
            seconds = 60;
        }
        bCaptcha.setEnabled(true);
        bCaptcha.setText("发送验证码");
    }

    /**
     * 计时器任务
     */
    private class TTask extends TimerTask {

        @Override
        public void run() {
            // Timer callbacks run on a background thread. post moves the decrement and the view
            // changes onto the UI thread. Example: the 59th tick leaves seconds at 1 and shows
            // that value; the 60th tick brings it to 0, which is below 1, so endTimer runs.
            bCaptcha.post(new Runnable() {
                @Override
                public void run() {
                    seconds--;
                    if (seconds < 1) {
                        endTimer();
                    } else {
                        bCaptcha.setText(String.format("重新发送%ss" , seconds.toString()));
                    }

                }
            });
        }
    }
}
