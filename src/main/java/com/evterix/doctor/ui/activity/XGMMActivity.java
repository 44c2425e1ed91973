/*
 * Change-password form. check() validates the three fields and, only when they pass, commit()
 * posts the old and new passwords. The screen closes on server success; on failure it shows the
 * message and keeps the input.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;

public class XGMMActivity extends BaseActivity {

	@InjectView(id = R.id.etOldPassword)
	private EditText etOldPassword;
	@InjectView(id = R.id.etPassword)
	private EditText etPassword;
	@InjectView(id = R.id.etPassword2)
	private EditText etPassword2;
	@InjectView(id = R.id.bCommit)
	private Button bCommit;

	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		initButton();
	}

	private void initButton() {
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
	 * Rules run in order and only the first failure is reported. Old and new must be non-empty,
	 * the new one 6 to 15 characters inclusive, the confirmation equal to it, and the new one
	 * different from the old. For example, a new password "abc" reports "too short" even if the
	 * confirmation differs.
	 */
	private boolean check() {
		if (etOldPassword.getText() == null
				|| etOldPassword.getText().toString().equals("")) {
			showToast("请填写旧密码");
		} else if (etPassword.getText() == null
				|| etPassword.getText().toString().equals("")) {
			showToast("请填写新密码");
		} else if (etPassword.getText().toString().length() < 6) {
			showToast("密码过短");
		} else if (etPassword.getText().toString().length() > 15) {
			showToast("密码过长");
		} else if (etPassword2.getText() == null
				|| !etPassword.getText().toString()
						.equals(etPassword2.getText().toString())) {
			showToast("新密码不一致");
		} else if (etPassword.getText().toString()
				.equals(etOldPassword.getText().toString())) {
			showToast("新密码和旧密码不能一致");
		} else {
			return true;
		}
		// Reached by every branch that showed a toast.
		return false;
	}

	private void commit() {
		Params p = new Params();
		p.setUser();
		p.put("old", etOldPassword.getText().toString());
		p.put("new", etPassword.getText().toString());
		p.post("http://203.0.113.10/app/updatepwd.do", new Params.ReHandler() {

			@Override
			public void onSuccess(NetEntity entity) {
				pd.cancel();
				showToast(entity.getMessage());
				XGMMActivity.this.finish();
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
}
