/*
 * Splash screen that waits two seconds and then opens one of three screens, depending on a
 * first-run flag in the "config" preferences and on whether a saved "user" object can be read
 * back. The first launch goes to the guide and sets the flag. Later launches go to the main screen
 * when a user is stored and to login otherwise.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.entity.net.User;
import com.evterix.doctor.util.SPUtils;

public class WelcomeActivity extends BaseActivity {

	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is added, so this call comes
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				preferences = getSharedPreferences("config", MODE_PRIVATE);
				boolean isShow = preferences.getBoolean("isShow", false);
				if (isShow) {
					User user = (User) SPUtils.readObject(
							WelcomeActivity.this, "user");
					if (user != null) {
						startActivity(new Intent(WelcomeActivity.this,
								MainActivity.class));
					} else {
						startActivity(new Intent(WelcomeActivity.this,
								LoginActivity.class));
					}
					finish();
				} else {
					startActivity(new Intent(WelcomeActivity.this,
							GuideActivity.class));
					// The flag is written only on the guide branch, so the guide appears once;
					// commit() writes it synchronously before finish().
					preferences.edit().putBoolean("isShow", true).commit();
					finish();
				}
			}
		}, 2000);
	}
}
