/*
 * Runs the same start-up sequence as BaseActivity, but on the support library's AppCompatActivity:
 * it loads the layout, injects views from the decor view, builds a progress dialog, then calls the
 * subclass's onAfterInit. It adds no action bar handling. It offers the same helpers for reading
 * launch extras, showing short toasts and starting other activities.
 */
package com.evterix.doctor.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evterix.doctor.ui.dialog.ProgressDialog;
import com.evterix.doctor.util.Injector;
import com.evterix.doctor.util.LayoutLoader;
import com.evterix.doctor.util.ToastUtil;

/**
 * AppCompatActivity 基类：按类名加载布局、注入控件，同 BaseActivity（无标题栏按钮）
 */
public abstract class BaseCompatActivity extends AppCompatActivity {

    protected Dialog pd;
    protected Integer page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LayoutLoader(this).loadLayout();
        Injector.injectAll(this, getWindow().getDecorView());
        pd = new ProgressDialog(this);
        onAfterInit(savedInstanceState);
    }

    protected abstract void onAfterInit(Bundle savedInstanceState);

    protected Object getObj(String key) {
        Bundle extras = getIntent().getExtras();
        // Returns null both when the activity was started without extras and when the key is
        // absent.
        return extras == null ? null : extras.get(key);
    }

    public void showToast(String text) {
        ToastUtil.showShortToast(this, text);
    }

    public void toActivity(Class<?> cls) {
        toActivity(cls, null);
    }

    public void toActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the target with no extras.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }
}
