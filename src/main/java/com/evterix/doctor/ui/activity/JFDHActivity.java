/*
 * Lets the user turn points into money. On start, getData1 fetches the convertible points and
 * amount into integral and money and shows them. The commit button checks the typed amount against
 * that state, then getData posts the exchange. On success showDialog reports the amount; OK closes
 * the activity, while Back clears the field and reloads the balance.
 */
package com.evterix.doctor.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.JfdhInfo;
import com.evterix.doctor.ui.dialog.CenterDialog;

public class JFDHActivity extends BaseActivity {
	@InjectView(id = R.id.pointexchange_btn_commit)
	private Button jfdh_button;
	@InjectView(id = R.id.pointexchagnge_et_money)
	private EditText jfdh_editText;
	@InjectView(id = R.id.pointexchange_tv_mypoint)
	private TextView pointexchange_tv_mypoint;
	@InjectView(id = R.id.pointexchange_tv_exchangeall)
	private TextView pointexchange_tv_exchangeall;
	/**
	 * money and integral are set only in getData1's success callback, so both are null until the
	 * balance query returns.
	 */
	private String money;
	private String integral;
	private CenterDialog dialog;

	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		// getData disables the button while an exchange request is pending and each of its
		// callbacks re-enables it, so a second tap cannot send a duplicate exchange.
		jfdh_button.setEnabled(true);
		initLayout();
		getData1();
	}

	private void initLayout() {
		jfdh_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String fjdh_text = jfdh_editText.getText().toString().trim();
				// Checks run in order: empty text, then literal "0", then balance not loaded, then
				// zero points; "0" is compared as text, so input such as "00" goes on to the
				// request.
				if (fjdh_text.equals("")) {
					showToast("请入兑换金额！");
				} else if (fjdh_text.equals("0")) {
					showToast("兑换金额不能为0！");
				} else if (integral == null) {
					return;
				} else if (integral.equals("0")) {
					showToast("您没有积分，无法兑换");
				}else{
					getData(fjdh_text);
				}
			}
		});
		pointexchange_tv_exchangeall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fills in the full convertible amount from the last balance query and puts the
				// cursor after it.
				jfdh_editText.setText(money);
				jfdh_editText.setSelection(jfdh_editText.getText().length());
			}
		});
	}

	private void showDialog(String money) {
		dialog = new CenterDialog(this, R.layout.dialog_jfdh, new int[] { R.id.jfdh_ok });
		dialog.show();
		TextView tv = (TextView) dialog.findViewById(R.id.tvMoney);
		tv.setText("你已成功兑换" + money + "元，请去我\n的一账户管理中查看");
		// With outside touches disabled, the dialog closes only through its OK item or a key.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
			@Override
			public void OnCenterItemClick(CenterDialog dialog, View view) {
				dialog.dismiss();
				JFDHActivity.this.finish();
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// On Back the field is cleared and the balance re-queried, so a further exchange
				// starts from updated figures; returning false still lets the dialog handle the
				// key.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					jfdh_editText.setText(null);
					getData1();
					onResume();
				}
				return false;
			}
		});
	}

	private void getData(String money) {
		jfdh_button.setEnabled(false);
		// A final copy is needed so the anonymous callback can pass the amount to showDialog.
		final String money1=money;
		Params p = new Params();
		p.setUser();
		p.put("money", money);
		p.post("http://203.0.113.10/app/ihExchangeCredit.do", new Params.ReHandler() {

			@Override
			public void onSuccess(NetEntity entity) {
				// Only code "0" shows the success dialog; any other code just re-enables the
				// button without a message.
				if (entity.getCode().equals("0")) {
					showDialog(money1);
				}
				jfdh_button.setEnabled(true);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String message) {
				showToast(message);
				jfdh_button.setEnabled(true);
			}
		});
	}

	private void getData1() {
		Params p = new Params();
		p.setUser();
		p.post("http://203.0.113.10/app/qryMyIntegralConvertable.do", new Params.ReHandler() {

			@Override
			public void onSuccess(NetEntity entity) {
				JfdhInfo j = entity.toObj(JfdhInfo.class);
				integral = j.getIntegral();
				money = j.getMoney();
				pointexchange_tv_mypoint.setText("您有" + integral + "积分,可兑换" + money + "元");
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String message) {
				showToast(message);
			}
		});
	}
}
