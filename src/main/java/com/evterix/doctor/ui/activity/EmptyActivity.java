/*
 * Routes a push-notification launch: a non-null "user" entry from SPUtils opens MainActivity,
 * otherwise LoginActivity, and this screen then finishes itself.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;

import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.util.SPUtils;

/**
 * 推送通知的入口：已登录进入主页，否则进入登录
 */
public class EmptyActivity extends BaseActivity {

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        toActivity(SPUtils.readObject(this, "user") != null ? MainActivity.class : LoginActivity.class);
        finish();
    }
}
