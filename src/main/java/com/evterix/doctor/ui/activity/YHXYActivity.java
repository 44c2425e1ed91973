/*
 * Shows one fixed web page in the injected WebView, loading it once when the base initialisation
 * is complete.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;

public class YHXYActivity extends BaseActivity {
    @InjectView(id = R.id.wv)
    private WebView wv;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        wv.loadUrl("http://203.0.113.10/yjq/doc_android.html");
    }
}
