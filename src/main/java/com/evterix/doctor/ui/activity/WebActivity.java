/*
 * Shows a news detail page in a WebView and shares it through OnekeyShare. onAfterInit runs in
 * order: initObj reads the title and id extras, getURL builds the page address from the id and
 * starts loading, and initRight adds the share button. A progress dialog is shown when each page
 * starts and cancelled when it finishes.
 */
package com.evterix.doctor.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;

/**
 *  web页面 显示详情
 */
public class WebActivity extends BaseActivity {
    @InjectView(id = R.id.wv)
    private WebView wv;
    public static final String TITLE = "TITLE";
    public static final String ID = "ID";
    private String title;
    private String id;
    private String url;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        initObj();
        getURL();
        initRight();
    }

    private void initRight() {
        showRight(true);
        setRight(R.drawable.share);
    }

    @Override
    protected void doRight() {
        // Uses the url built in getURL, so sharing relies on onAfterInit having run.
        OnekeyShare oks = new OnekeyShare();
        // 标题
        oks.setTitle(title);
        // 标题链接
        oks.setTitleUrl(url);
        // 分享文本
        oks.setText(title);
        // 分享链接
        oks.setUrl(url);
        // 分享图片
        oks.setImageUrl("http://203.0.113.10/images/logo_y.png");
        //启动分享GUI
        oks.show(this);
    }

    private void initWebView() {
        wv.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the WebView cache.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView rather than in an external browser. Returning
                // true marks the navigation as handled here.
                view.loadUrl(url);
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
        title = (String)getObj(TITLE);
        id = (String)getObj(ID);
        // A missing title or id shows a toast and finishes the screen.
        if (title==null || id==null){
            showToast("\u6570\u636e\u5f02\u5e38");
            finish();
        }
    }

    private void getURL(){
        // The id is appended as the only query parameter, exactly as received.
        url = "http://203.0.113.10/app/newsdetail.do?" +
                "id="+id;
        initWebView();
    }
}
