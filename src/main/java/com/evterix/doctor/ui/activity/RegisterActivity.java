/*
 * First step of sign-up: it collects phone, SMS code and password, validates them, and hands them
 * on to Register2Activity in a Bundle. An open ID, phone and code passed in at launch can prefill
 * and lock the matching fields. Asking for a code posts the phone number and starts a 60-second
 * countdown on the code button. A java.util.Timer ticks each second, and each tick is posted to
 * the button's thread, where seconds is counted down and endTimer finally restores the button. The
 * static controlKeyboardLayout scrolls a root view so that a focused view stays above the soft
 * keyboard.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.util.MD5Util;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {
    /**
     * Keys for the incoming extras carry the class name as a prefix, so they differ from the plain
     * keys put into the outgoing Bundle.
     */
    public static final String OPENID = RegisterActivity.class.getName() + "openID";
    public static final String PHONE = RegisterActivity.class.getName() + "PHONE";
    public static final String CAPTURE = RegisterActivity.class.getName() + "CAPTURE";
    @InjectView(id = R.id.etPhone)
    private EditText etPhone;
    @InjectView(id = R.id.etCode)
    private EditText etCode;
    @InjectView(id = R.id.etPassword)
    private EditText etPassword;
    @InjectView(id = R.id.bCommit)
    private Button bCommit;
    @InjectView(id = R.id.cb)
    private CheckBox cb;
    @InjectView(id = R.id.tvXY)
    private View tvXY;
    /**
     * These values are read by initObj; of the three, only openId is forwarded to the next step,
     * and only when it is not null.
     */
    private String openId, phone, capture;
    @InjectView(id = R.id.btnCode)
    private Button btnCode;
    /**
     * Countdown state: startTimer sets both mTimer and siTask, and endTimer nulls both; seconds
     * goes back to 60 only when a running timer is ended.
     */
    private Timer mTimer;
    private TTask siTask;
    private Integer seconds = 60;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        initObj();
        initButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void doLeft() {
        // With CLEAR_TOP and SINGLE_TOP, an existing LoginActivity in the task is reused and the
        // activities above it, this one included, are finished, instead of a new login screen
        // being stacked.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void initObj() {

        openId = (String) getObj(OPENID);
        phone = (String) getObj(PHONE);
        capture = (String) getObj(CAPTURE);
        // Phone and code are prefilled and made unfocusable only when an open ID is also present;
        // without one these extras are read but not applied.
        if (openId != null)
            if (phone != null) {
                etPhone.setFocusable(false);
                etPhone.setText(phone);
            }
        if (openId != null)
            if (capture != null) {
                etCode.setFocusable(false);
                etCode.setText(capture);
                // A supplied code needs no new request, so the send button is taken out of the
                // layout.
                btnCode.setVisibility(View.GONE);
            }
    }

    private void initButton() {
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCapture();
            }
        });
        bCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once check passes, the fields travel under the plain keys PHONE, PASSWORD and
                // CAPTURE, plus openID when present; REORDER_TO_FRONT brings an existing
                // Register2Activity forward instead of creating another.
                if (check()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PHONE", etPhone.getText().toString());
                    bundle.putString("PASSWORD", etPassword.getText().toString());
                    bundle.putString("CAPTURE", etCode.getText().toString());
                    if (openId != null)
                        bundle.putString("openID", openId);
                    Intent intent = new Intent(RegisterActivity.this, Register2Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        tvXY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the agreement counts as accepting it: the box is ticked as soon as the
                // agreement screen is launched.
                toActivity(YHXYActivity.class);
                cb.setChecked(true);

            }
        });
    }

    /**
     * Checks run in the order phone, code, password, password length, agreement, and each failure
     * toasts and returns false at once; e.g. a password of "12345" passes the empty test but fails
     * on 5 < 6, so the checkbox is never examined.
     */
    private boolean check() {
        if (etPhone.getText() == null || etPhone.getText().toString().equals("")) {
            showToast("请填写手机号");
            return false;
        } else if (etCode.getText() == null || etCode.getText().toString().equals("")) {
            showToast("请填写验证码");
            return false;
        } else if (etPassword.getText() == null || etPassword.getText().toString().equals("")) {
            showToast("请填写密码");
            return false;
        } else if (etPassword.getText().toString().length() < 6) {
            showToast("密码过短");
            return false;
        } else if (!cb.isChecked()) {
            showToast("请先同意用户协议");
            return false;
        }
        return true;


    }

    /**
     * Requests an SMS code with the cached user's type and an MD5 sign of the trimmed number; an
     * empty number only shows a toast and sends nothing.
     */
    private void getCapture() {
        if (etPhone.getText() == null || etPhone.getText().toString().equals("")) {
            showToast("请填写手机号");

        } else {
            Params p = new Params();
            p.put("userType", DataCache.getUser().getUsertype());
            p.put("phone", etPhone.getText().toString());
            p.put("sign", MD5Util.md5(etPhone.getText().toString().trim()));
            p.post("http://203.0.113.10/app/suggest.do", new Params.ReHandler() {
                @Override
                public void onSuccess(NetEntity entity) {
                    // The code is checked by the server when the registration is sent.
                }

                @Override
                public void onStart() {
                    // The countdown starts when the request starts, not when it succeeds, so the
                    // button is disabled at once; a failure ends the countdown and enables the
                    // button again.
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
     * Any running countdown is ended first, so two timers never tick together and seconds restarts
     * from 60; the tick is then scheduled with no delay and a one-second period.
     */
    private void startTimer() {
        endTimer();
        btnCode.setEnabled(false);
        mTimer = new Timer();
        siTask = new TTask();
        mTimer.schedule(siTask, 0, 1000);
    }

    /**
     * With no timer running, this only enables the button and restores its label.
     */
    private void endTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            siTask.cancel();
            mTimer = null;
            siTask = null;
            seconds = 60;
        }
        btnCode.setEnabled(true);
        btnCode.setText("发送验证码");
    }

    /**
     * 软键盘弹出时滚动root，使scrollToView保持可见
     *
     * @param root         最外层布局，需要调整的布局
     * @param scrollToView 被键盘遮挡的scrollToView，滚动root,使scrollToView在root可视区域的底部
     */
    protected static void controlKeyboardLayout(final View root, final View scrollToView) {

        // The listener stays registered and runs on every layout pass, but it acts only while
        // scrollToView has focus, so layout changes while another field is focused leave the
        // scroll as it is.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (scrollToView.isFocused()) {
                    //获取root在窗体的可视区域
                    Rect rect = new Rect();
                    root.getWindowVisibleDisplayFrame(rect);

                    //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                    int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;

                    //若不可视区域高度大于100，则键盘显示
                    if (rootInvisibleHeight > 100) {

                        //获取scrollToView在窗体的坐标
                        int[] location = new int[2];
                        scrollToView.getLocationInWindow(location);

                        //计算root滚动高度，使scrollToView在可见区域的底部
                        int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                        root.scrollTo(0, srollHeight);
                    } else {
                        //键盘隐藏
                        root.scrollTo(0, 0);
                    }
                }
            }
        });
    }

    /**
     * Runs on the Timer thread, and each tick is posted to the button's thread so seconds and the
     * button are touched only there. The first tick fires immediately, so the label shows 59 at
     * once; the 60th tick brings seconds to 0 and calls endTimer.
     */
    private class TTask extends TimerTask {
        @Override
        public void run() {
            btnCode.post(new Runnable() {
                @Override
                public void run() {
                    seconds--;
                    if (seconds < 1) {
                        endTimer();
                    } else {
                        btnCode.setText(String.format("重新发送%ss", seconds.toString()));
                    }
                }
            });
        }
    }


}
