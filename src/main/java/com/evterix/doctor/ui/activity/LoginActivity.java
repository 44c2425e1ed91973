/*
 * Signs the user in with phone and password or with WeChat authorization. At start it also fires
 * five requests whose results fill DataCache with cities, provinces, departments, banks and titles
 * for other screens. Both login paths store the returned user with its session id in DataCache and
 * through SPUtils under "user", then open MainActivity and finish. WeChat callbacks send Messages
 * to handler, whose handleMessage either reports the outcome or calls WXLogin. hasClick blocks a
 * second authorization until the current one ends.
 */
package com.evterix.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.evterix.doctor.C;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Bank;
import com.evterix.doctor.entity.net.ComCity;
import com.evterix.doctor.entity.net.Department;
import com.evterix.doctor.entity.net.HotCity;
import com.evterix.doctor.entity.net.Province;
import com.evterix.doctor.entity.net.Title;
import com.evterix.doctor.entity.net.User;
import com.evterix.doctor.util.SPUtils;

import java.util.HashMap;
import java.util.List;

public class LoginActivity extends BaseActivity implements Handler.Callback {
	@InjectView(id = R.id.etMobile)
	private EditText etMobile;
	@InjectView(id = R.id.etPassword)
	private EditText etPassword;
	@InjectView(id = R.id.tvWXLogin)
	private View tvWXLogin;
	@InjectView(id = R.id.tvZHMM)
	private TextView tvZHMM;
	@InjectView(id = R.id.tvRegister)
	private TextView tvRegister;
	@InjectView(id = R.id.bCommit)
	private Button bCommit;
	/**
	 * Created in onAfterInit with this activity as its callback, so every authorization message
	 * ends up in handleMessage.
	 */
	private Handler handler;
	/**
	 * Values for Message.what, matched in handleMessage.
	 */
	private static final int CANCLE=0;
	private static final int COMPLETE=1;
	private static final int ERROR=2;
	/**
	 * Set on the WeChat tap and cleared on error, cancel, a missing id, a null platform or the end
	 * of WXLogin.
	 */
	private boolean hasClick = false;
	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		sharedPre = getSharedPreferences("config", MODE_PRIVATE);
		ShareSDK.initSDK(this);
		handler = new Handler(this);
		initButton();
		initEditText();
		initTextView();
		// These requests run without waiting for login; each success replaces one DataCache list
		// and failures are ignored, so earlier cache contents stay.
		getArea();
		getProvinces();
		getDepartments();
		getBanks();
		getTitles();
	}

	@SuppressWarnings("unused")
	private SharedPreferences sharedPre;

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

	private void initEditText() {
		// Assumes DataCache.getUser() returns a user before login, as its phone here and its user
		// type in commit and WXLogin are read without checks.
		User user = DataCache.getUser();
		etMobile.setText(user.getPhone());
	}

	private void initTextView() {
		tvRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				// The view id is used as request code; onActivityResult does not check it and
				// fills the phone field from the "MOBILE" extra on RESULT_OK.
				startActivityForResult(intent, tvRegister.getId());
			}
		});
		tvZHMM.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toActivity(ZHMMActivity.class);
			}
		});
		tvWXLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!hasClick){
					hasClick=true;
					 Platform wechat = ShareSDK.getPlatform(Wechat.NAME);  
					 authorize(wechat);
				}
			}
		});
	}
	
	private void authorize(Platform plat) {  
        // With no platform the guard is released so a later tap can try again.
        if(plat == null) { 
        	hasClick=false;
            return;  
        }  
        plat.setPlatformActionListener(new  PlatformActionListener() {  
            @Override  
            public void onError(Platform platform, int errorCode,  
                   Throwable throwable) {
            	Message msg=new Message();
            	msg.what=ERROR;
            	msg.obj = "授权操作遇到错误，请阅读Logcat输出;" + " \n " + "如微信登录，需要微信客户端";
            	// Removes the stored account after an error so the next attempt authorizes afresh.
            	platform.removeAccount();
            	handler.sendMessage(msg);
            }  
            @Override  
            public void onComplete(Platform platform, int action,  
                   HashMap<String, Object>res) {
                Message msg=new Message();
                msg.what=COMPLETE;
                // obj gets the unionid only when the platform has a user id; otherwise it stays
                // null, which handleMessage treats as an error.
                if(platform.getDb().getUserId()!=null){
                	msg.obj=platform.getDb().get("unionid");
                }
                handler.sendMessage(msg);
            }  
            @Override  
            public void onCancel(Platform platform, int action) {
            	Message msg=new Message();
                msg.what=CANCLE;
                msg.obj="授权操作已取消";
                handler.sendMessage(msg);
            }  
        });  
        plat.SSOSetting(true);  
        plat.showUser(null);  
	}
	
	private boolean check() {
		boolean valid = false;
		// Checks run in order: empty phone, empty password, then trimmed password under 6
		// characters. For example " abc " trims to length 3 and is rejected, while the untrimmed
		// text is what commit sends.
		if (etMobile.getText() == null || etMobile.getText().toString().equals("")) {
			showToast("请填写手机号");
		} else if (etPassword.getText() == null || etPassword.getText().toString().equals("")) {
			showToast("请填写密码");
		} else if (etPassword.getText().toString().trim().length() < 6) {
			showToast("密码最少为6位");
		} else {
			valid = true;
		}
		return valid;
	}

	private void commit() {
		Params p = new Params();
		p.put("userName", etMobile.getText().toString());
		p.put("password", etPassword.getText().toString());
		// The user type comes from the cached user; version "1" and operateSysType "0" are fixed.
		p.put("userType", DataCache.getUser().getUsertype());
		p.put("version", "1");
		p.put("operateSysType", "0");
		p.post("http://203.0.113.10/app/loginApp.do", new Params.ReHandler() {

			@Override
			public void onSuccess(NetEntity entity) {
				// pd is shown in onStart and cancelled on success or on either failure path that
				// handles it.
				pd.cancel();
				User user = entity.toObj(User.class);
				user.setSessionid(entity.getSessionid());
				DataCache.setUser(user);
				SPUtils.saveObject(LoginActivity.this,"user",user);
				toActivity(MainActivity.class);
				finish();
			}

			@Override
			public void onStart() {
				pd.show();
			}

			@Override
			public void onFailure(NetEntity entity) {
				// Only code "10", a frozen account, is handled here: it shows the support phone of
				// the cached user and closes the progress dialog; any other code does nothing in
				// this override.
				if("10".equals(entity.getCode())){
					showToast("账户已冻结，请联系客服"+DataCache.getUser().getKfPhone());
					flag=false;
					pd.cancel();
				}
			}
			
			@Override
			public void onFailure(String message) {
				pd.cancel();
				showToast(message);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String mobile = data.getStringExtra("MOBILE");
			etMobile.setText(mobile);
		}
	}

	private void getArea() {
		Params p = new Params();
		p.post("http://203.0.113.10/app/getCityList.do", new Params.ReHandler() {

			@Override
			public void onSuccess(NetEntity entity) {
				// One response feeds both lists: hot cities through toListCity and common cities
				// through toList.
				List<HotCity> hotCityList = entity.toListCity(HotCity.class);
				List<ComCity> comCityList = entity.toList(ComCity.class);
				DataCache.setComAreas(comCityList);
				DataCache.setHotAreas(hotCityList);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String message) {

			}
		});
	}

	private void getProvinces() {
		Params p = new Params();
		p.post(C.URL.PROVINCE, new Params.ReHandler() {

			@Override
			public void onSuccess(NetEntity entity) {
				DataCache.setAreas(entity.toList(Province.class));
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String message) {

			}
		});
	}

	private void getDepartments() {
		Params p = new Params();
		p.put("showAll", "1");
		p.post("http://203.0.113.10/app/department.do", new Params.ReHandler() {

			@Override
			public void onSuccess(NetEntity entity) {
				List<Department> departments = entity.toList(Department.class);
				DataCache.setDepartments(departments);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String message) {

			}
		});
	}

	private void getBanks() {
		Params p = new Params();
		p.put("sessionid", "");
		p.post("http://203.0.113.10/app/bankinf.do", new Params.ReHandler() {

			@Override
			public void onSuccess(NetEntity entity) {
				List<Bank> banks = entity.toList(Bank.class);
				DataCache.setBanks(banks);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String message) {

			}
		});
	}

	private void getTitles() {
		Params p = new Params();
		p.setUser();
		p.post("http://203.0.113.10/app/title.do", new Params.ReHandler() {

			@Override
			public void onSuccess(NetEntity entity) {
				List<Title> titles = entity.toList(Title.class);
				DataCache.setTitles(titles);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String message) {

			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every case except a COMPLETE with an id releases hasClick; in that case WXLogin releases
		// it later.
		switch (msg.what) {
		case ERROR:
			showToast(msg.obj.toString());
			hasClick=false;
			break;
		case COMPLETE:
			if (msg.obj == null) {
				showToast("授权操作遇到错误");
				hasClick=false;
			} else {
				WXLogin(msg.obj.toString());
			}
			break;
		case CANCLE:
			showToast(msg.obj.toString());
			hasClick=false;
			break;
		}
		return false;
	}
	
    /**
     * openID receives the unionid read in onComplete and is sent as "openId".
     */
    private void WXLogin(final String openID){
    	Params p=new Params();
    	p.put("openId", openID);
    	p.put("userType", DataCache.getUser().getUsertype());
    	p.put("version", "1");
    	p.put("operateSysType", "0");
    	p.post("http://203.0.113.10/app/wxlogin.do", new Params.ReHandler() {
			
			@Override
			public void onSuccess(NetEntity entity) {
				pd.cancel();
				User user = entity.toObj(User.class);
				user.setSessionid(entity.getSessionid());
				DataCache.setUser(user);
				SPUtils.saveObject(LoginActivity.this,"user",user);
				toActivity(MainActivity.class);
				hasClick=false;
				finish();
			}
			
			@Override
			public void onStart() {
				pd.show();
			}

			@Override
			public void onFailure(NetEntity entity) {
				if("10".equals(entity.getCode())){
					showToast("账户已冻结，请联系客服"+DataCache.getUser().getKfPhone());
					flag=false;
					pd.cancel();
				}
				// The server message is shown for every failure code, after the frozen-account
				// toast when the code is "10".
				showToast(entity.getMessage());
				// Code "2" opens BindActivity with the id under "OPENID" and leaves this activity
				// open so the user returns here.
				if("2".equals(entity.getCode())){
					Bundle bundle=new Bundle();
					bundle.putString("OPENID", openID);
					toActivity(BindActivity.class, bundle);
					pd.cancel();
					flag=false;
					hasClick=false;
				}
			}
			
			@Override
			public void onFailure(String message) {
				pd.cancel();
				showToast(message);
				hasClick=false;
			}
		});
    }
    
	public static void toLogin(Activity act) {
		Intent intent = new Intent(act, LoginActivity.class);
		// NEW_TASK with CLEAR_TASK removes the existing task's activities so login is the only
		// screen left; the calling activity also finishes.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		act.startActivity(intent);
		act.finish();
	}
}
