/*
 * Shows the signed-in doctor's profile page: avatar, name, verification status, balance, points
 * and follow counts, plus rows that open the related screens. initView wires the rows and a
 * call-support dialog, then fills the header from the user held in DataCache. Each onResume sends
 * two requests. One refreshes the login record, stores it in DataCache and preferences, and
 * redraws the header; the other fetches the figures shown in the number fields. Both network
 * callbacks write straight into the views bound by InjectView.
 */
package com.evterix.doctor.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseFragment;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.base.Params.ReHandler;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.MyInfo;
import com.evterix.doctor.entity.net.User;
import com.evterix.doctor.ui.activity.LoginActivity;
import com.evterix.doctor.ui.activity.MyChannelActivity;
import com.evterix.doctor.ui.activity.MyCollectionActivity;
import com.evterix.doctor.ui.activity.MyFocusDocActivity;
import com.evterix.doctor.ui.activity.MyFollowDocActivity;
import com.evterix.doctor.ui.activity.MyFollowPatientActivity;
import com.evterix.doctor.ui.activity.MyPatientActivity;
import com.evterix.doctor.ui.activity.OperationActivity;
import com.evterix.doctor.ui.activity.WDHYActivity;
import com.evterix.doctor.ui.activity.WDJFActivity;
import com.evterix.doctor.ui.activity.WDZLActivity;
import com.evterix.doctor.ui.activity.WYRZActivity;
import com.evterix.doctor.ui.activity.XTSZActivity;
import com.evterix.doctor.ui.activity.XTXXActivity;
import com.evterix.doctor.ui.activity.ZHGLActivity;
import com.evterix.doctor.ui.dialog.CenterDialog;
import com.evterix.doctor.util.ImageUtil;
import com.evterix.doctor.util.SPUtils;

public class WDFragment extends BaseFragment {

	@InjectView(id = R.id.ivHeadImg)
	private ImageView ivHeadImg;
	@InjectView(id = R.id.llHeadImg)
	private LinearLayout llHeadImg;
	@InjectView(id = R.id.tvName)
	private TextView tvName;
	@InjectView(id = R.id.tvAuth)
	private TextView tvAuth;
	@InjectView(id = R.id.tvMoney)
	private TextView tvMoney;
	@InjectView(id = R.id.tvIntegral)
	private TextView tvIntegral;
	@InjectView(id = R.id.llPatient)
	private LinearLayout llWDHZ;
	@InjectView(id = R.id.llWDYE)
	private LinearLayout llWDYE;
	@InjectView(id = R.id.llWDJF)
	private LinearLayout llWDJF;
	@InjectView(id = R.id.llOperation)
	private LinearLayout llWDSS;
	@InjectView(id = R.id.llXTXX)
	private LinearLayout llXTXX;
	@InjectView(id = R.id.llLXKF)
	private LinearLayout llLXKF;
	@InjectView(id = R.id.llMeeting)
	private LinearLayout llWDHY;
	@InjectView(id = R.id.llChannel)
	private LinearLayout llWDPD;
	@InjectView(id = R.id.llXTSZ)
	private View llXTSZ;
	@InjectView(id = R.id.tvMyFocusNum)
	private TextView mTvMyFocusNum;
	@InjectView(id = R.id.tvFocusDocNum)
	private TextView mTvFocusDocNum;
	@InjectView(id = R.id.tvFocusPatNum)
	private TextView mTvFocusPatNum;
	@InjectView(id = R.id.llMyFocusDoc)
	private LinearLayout mLLMyFocusDoc;
	@InjectView(id = R.id.llMyFollowDoc)
	private LinearLayout mLLMyFollowDoc;
	@InjectView(id = R.id.llMyFollowPatient)
	private LinearLayout mLLMyFollowPatient;
	@InjectView(id = R.id.llCollection)
	private LinearLayout mLLCollection;

	/**
	 * Dialog showing the support phone number; it is built at the end of initLayout, after the
	 * listener that shows it is set, which works because no click can run before initLayout
	 * returns.
	 */
	private CenterDialog centerDialog;

	/**
	 * Last details from getUserDetail; null until its first success.
	 */
	private MyInfo info;

	@Override
	protected void initView() {
		initLayout();
	}

	private void initLayout() {

		llWDJF.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toActivity(WDJFActivity.class);
			}
		});
		llHeadImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toActivity(WDZLActivity.class);
			}
		});
		llWDSS.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toActivity(OperationActivity.class);
			}
		});
		llWDHZ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toActivity(MyPatientActivity.class);
			}
		});
		llXTXX.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toActivity(XTXXActivity.class);
			}
		});
		llWDYE.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toActivity(ZHGLActivity.class);
			}
		});
		llLXKF.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The phone number is read from the cached user on every click, so a value
				// replaced by getData shows without rebuilding the dialog.
				centerDialog.show();
				TextView tvPhone = (TextView) centerDialog.findViewById(R.id.main_title);
				tvPhone.setText(DataCache.getUser().getKfPhone());
			}
		});
		llWDHY.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "1");
				bundle.putString("docId", DataCache.getUser().getId());
				toActivity(WDHYActivity.class, bundle);
			}
		});
		// 进入我的频道
		llWDPD.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("docId", DataCache.getUser().getId());
				toActivity(MyChannelActivity.class, bundle);
			}
		});
		mLLMyFocusDoc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toActivity(MyFocusDocActivity.class);
			}
		});
		mLLMyFollowDoc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toActivity(MyFollowDocActivity.class);
			}
		});
		mLLMyFollowPatient.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toActivity(MyFollowPatientActivity.class);
			}
		});
		mLLCollection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toActivity(MyCollectionActivity.class);
			}
		});
		centerDialog = new CenterDialog(getActivity(), R.layout.dialog_center_phone, new int[] { R.id.main_cancel, R.id.main_change, R.id.main_title,R.id.main_view });
		centerDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
			@Override
			public void OnCenterItemClick(CenterDialog dialog, View view) {
				// Only a click reported for main_change is handled; other view ids fall through
				// the switch.
				switch (view.getId()) {
				case R.id.main_change:
					// ACTION_CALL places the call directly instead of opening the dialer, which on
					// Android requires the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:" + DataCache.getUser().getKfPhone());
					intent.setData(data);
					startActivity(intent);
					break;
				}
			}
		});
		llXTSZ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toActivity(XTSZActivity.class);
			}
		});
		// The header is first drawn from the cached user so it shows at once; getData redraws it
		// when the refreshed record arrives.
		ImageLoader.getInstance().displayImage(DataCache.getUser().getPic(), ivHeadImg, ImageUtil.getOptions_avater());
		tvName.setText(DataCache.getUser().getUsername());
		final String docstatus = DataCache.getUser().getDocstatus();// 认证状态
		// Status "1" shows the verified label; "0", "2" and "3" all show the prompt to get
		// verified, and any other value leaves the label's text unchanged. getData repeats the
		// same mapping.
		switch (docstatus) {
		case "0":
			tvAuth.setText("我要认证");
			break;
		case "1":
			tvAuth.setText("已认证");
			break;
		case "2":
			tvAuth.setText("我要认证");
			break;
		case "3":
			tvAuth.setText("我要认证");
			break;
		default:
			break;
		}
		tvAuth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status is read at click time, so a verified doctor is not sent to WYRZActivity,
				// even if verification arrived in a later refresh.
				if (!"1".equals(DataCache.getUser().getDocstatus())) {
					toActivity(WYRZActivity.class);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both requests run on every resume, so the screen picks up changes made in the screens it
		// opened; they are independent and may finish in either order.
		getData();
		getUserDetail();
	}

	private void getUserDetail() {
		Params params = new Params();
		params.setUser();
		params.post("http://203.0.113.10/app/ihMyUserDetail.do", new ReHandler() {

			@Override
			public void onStart() {
				// The shared progress dialog is shown only for this request and cancelled on both
				// outcomes.
				pd.show();
			}

			@Override
			public void onSuccess(NetEntity entity) {
				info = entity.toObj(MyInfo.class);
				tvMoney.setText(info.getUserFee());
				tvIntegral.setText(info.getUserCredit());
				mTvMyFocusNum.setText(info.getMyDocNum());
				mTvFocusDocNum.setText(info.getDocNum());
				mTvFocusPatNum.setText(info.getGuNum());
				pd.cancel();
			}

			@Override
			public void onFailure(String cause) {
				pd.cancel();
			}
		});
	}

	/**
	 * Page sent by getIntergal; reset to 1 only when it is called with clear true, and never
	 * advanced here.
	 */
	private int page = 1;
	/**
	 * Last points value from getIntergal, defaulting to "0".
	 */
	private String point = "0";

	/**
	 * 获取余额
	 */
	private void getBalance() {
		Params p = new Params();
		p.setUser();
		p.post("http://203.0.113.10/app/ihMyBalance.do", new ReHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				JsonObject obj = new JsonParser().parse(content).getAsJsonObject();
				if ("0".equals(obj.get("code").getAsString())) {
					tvMoney.setText(obj.get("balance").getAsString());
				}
			}

			@Override
			public void onSuccess(NetEntity entity) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String cause) {
			}
		});
	}

	/**
	 * 获取积分
	 */
	private void getIntergal(boolean clear) {
		if (clear) {
			page = 1;
		}
		Params p = new Params();
		p.setUser();
		p.setPage("" + page);
		p.post("http://203.0.113.10/app/qryMyIntegralList.do", new ReHandler() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(NetEntity entity) {
				// The points total comes from the entity's spare field rather than from its list
				// contents.
				point = entity.getSpare();
				tvIntegral.setText(point);
			}

			@Override
			public void onFailure(String cause) {
			}
		});
	}

	private void getData() {
		Params p = new Params();
		p.setUser();
		p.put("operateSysType", "0");
		p.post("http://203.0.113.10/app/refreshlogininfo.do", new ReHandler() {
			@Override
			public void onSuccess(NetEntity entity) {
				// The session id from the response is copied onto the new user before it replaces
				// the cached one, both in DataCache and in preferences under the key "user".
				User user = entity.toObj(User.class);
				user.setSessionid(entity.getSessionid());
				DataCache.setUser(user);
				SPUtils.saveObject(getActivity(), "user", user);

				ImageLoader.getInstance().displayImage(DataCache.getUser().getPic(), ivHeadImg, ImageUtil.getOptions_avater());
				tvName.setText(DataCache.getUser().getUsername());
				final String docstatus = DataCache.getUser().getDocstatus();// 认证状态
				switch (docstatus) {
				case "0":
					tvAuth.setText("我要认证");
					break;
				case "1":
					tvAuth.setText("已认证");
					break;
				case "2":
					tvAuth.setText("我要认证");
					break;
				case "3":
					tvAuth.setText("我要认证");
					break;
				default:
					break;
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(NetEntity entity) {
				// Code "10" is treated as a frozen account: a toast with the support number is
				// shown, then the login screen opens. Other failure codes are ignored.
				if ("10".equals(entity.getCode())) {
					showToast("账户已冻结，请联系客服" + DataCache.getUser().getKfPhone());
					LoginActivity.toLogin(getActivity());
				}
			}

			@Override
			public void onFailure(String cause) {
			}
		});
	}

}
