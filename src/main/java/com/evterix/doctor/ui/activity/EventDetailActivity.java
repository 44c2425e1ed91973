/*
 * Shows one event's detail page in a WebView and offers two actions, chosen by the extras it was
 * started with. initObj reads TITLE, ID and ACT, and onAfterInit stops when there is no id. getURL
 * then builds the page address from the id and hands over to initWebView to load it. ACT decides
 * which of the two buttons is active. Apply-card opens SQQQKActivity with the id, and exchange
 * opens ExchangeActivity with the title and id.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;

public class EventDetailActivity extends BaseActivity {
    
	private String url;
	/**
	 * Keys read through getObj. ExchangeActivity defines its own TITLE and ID keys with the same
	 * values.
	 */
	public final static String TITLE = "TITLE";
	public final static String ID = "ID";
	public final static String ACT = "ACT";
	
	@InjectView(id = R.id.wv_eventdetail)
	private WebView wv;
	@InjectView(id = R.id.btnApplyCard)
	private Button btnApplyCard;
	@InjectView(id = R.id.btnExchange)
	private Button btnExchange;
	
	private String title;
	private String id;
	private String act;
	
	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		initObj();
		if (id == null) {
			return;
		}
		getURL();
		initButton();
		setTitle("活动详情");
	}
	
	// 按活动状态启用或禁用两个按钮
	private void initButton(){

		// act is expected to be "1", "2" or "3"; any other value, or none, leaves both buttons in
		// their layout defaults.
		switch (act == null ? "" : act) {
			// "1" disables apply-card and enables exchange, "2" is the reverse, and "3" enables
			// both.
			case "1":
				setButton1(false);
				setButton2(true);
				break;
			case "2":
				setButton1(true);
				setButton2(false);
				break;
			case "3":
				setButton1(true);
				setButton2(true);
				break;
		}
	}
	
	/**
	 * Enabling sets button_bg_b and a click listener. Disabling only switches to button_bg_g and
	 * turns off clickable.
	 */
	private void setButton1(boolean isEnable){
		if(isEnable){
			btnApplyCard.setClickable(true);
			btnApplyCard.setBackgroundResource(R.drawable.button_bg_b);
			btnApplyCard.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// SQQQKActivity gets the event id under the lowercase key "id", not under ID.
					bundle.putString("id", id);
					toActivity(SQQQKActivity.class, bundle);
				}
			});
		}else{
			btnApplyCard.setBackgroundResource(R.drawable.button_bg_g);
			btnApplyCard.setClickable(false);
		}
	}
	
	private void setButton2(boolean isEnable){
		if(isEnable){
			btnExchange.setClickable(true);
			btnExchange.setBackgroundResource(R.drawable.button_bg_b);
			btnExchange.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Uses ExchangeActivity's own key constants, so that screen's initObj finds
					// the title and id.
					Intent intent = new Intent(getApplicationContext(), ExchangeActivity.class);
					intent.putExtra(ExchangeActivity.TITLE, title);
					intent.putExtra(ExchangeActivity.ID, id);
					startActivity(intent);
				}
			});
		}else{
			btnExchange.setBackgroundResource(R.drawable.button_bg_g);
			btnExchange.setClickable(false);
		}
	}
	
	private void initWebView(){
		WebSettings webSettings = wv.getSettings(); 
	    webSettings.setJavaScriptEnabled(true); //启用JS脚本
	    // LOAD_NO_CACHE makes each load fetch the page again instead of reading the WebView cache.
	    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    
	    wv.loadUrl(url);
	    
	    wv.setWebViewClient(new WebViewClient(){
	    	// Every link or redirect is loaded into this same WebView, so navigation never leaves
	    	// the activity.
	    	@Override
	    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    		view.loadUrl(url);
	    		// 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
	    		// 则返回true,否则返回false
	    		return true;
	    	}

	    	@Override
	    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    		
	    		pd.show();

	    	}

	    	@Override
	    	public void onPageFinished(WebView view, String url) {
	    		pd.cancel();
	    	}

	    });
	}
	
	private void initObj() {
		// The casts assume String extras. Any other type throws ClassCastException here.
		this.title = (String) getObj(TITLE);
		this.id = (String) getObj(ID);
		this.act = (String) getObj(ACT);
		// finish() does not stop onAfterInit, which returns when id is null.
		if (null == id) {
			showToast("数据异常");
			finish();
		}
	}

    private void getURL(){
    	// The id is placed into the query string as is. initWebView is called only from here, so
    	// url is always set before the load.
    	this.url = String.format("http://203.0.113.1/app/gotoActivityInfo.do?id=%s", id);
    	initWebView();
    }

}
