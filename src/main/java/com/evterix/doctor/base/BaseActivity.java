/*
 * Base for the app's plain activities. onCreate loads the layout, injects annotated views, builds
 * a progress dialog and turns on the action bar's up arrow, then hands over to the subclass's
 * onAfterInit. The right-hand action item is built from three fields that showRight, setRight and
 * setRightText change. Each change invalidates the menu so that onCreateOptionsMenu rebuilds the
 * item. Taps on the up arrow and on that item go to doLeft and doRight, which subclasses override.
 */
package com.evterix.doctor.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.evterix.doctor.R;
import com.evterix.doctor.ui.dialog.ProgressDialog;
import com.evterix.doctor.util.Injector;
import com.evterix.doctor.util.LayoutLoader;
import com.evterix.doctor.util.ToastUtil;

/**
 * Activity基类
 *  1、按类名自动加载布局文件
 *  2、注解注入控件
 *  3、标题栏：标题、返回(doLeft)、右侧按钮(doRight)
 */
public abstract class BaseActivity extends Activity {

    public Dialog pd;
    protected Integer page = 1;
    private boolean right;
    private int rightRes;
    private String rightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LayoutLoader(this).loadLayout();
        // The layout has to be set first, because injection is handed the decor view that holds
        // it.
        Injector.injectAll(this, getWindow().getDecorView());
        pd = new ProgressDialog(this);
        if (getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs last, so subclasses can already use the injected fields and pd.
        onAfterInit(savedInstanceState);
    }

    protected abstract void onAfterInit(Bundle savedInstanceState);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is always added, with empty text when none is set, and only its visibility
        // changes, so R.id.right always exists for onOptionsItemSelected.
        MenuItem item = menu.add(Menu.NONE, R.id.right, Menu.NONE, rightText == null ? "" : rightText);
        if (rightRes != 0)
            item.setIcon(rightRes);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setVisible(right);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            doLeft();
            return true;
        } else if (item.getItemId() == R.id.right) {
            doRight();
            return true;
        }
        // Any other item falls through to the platform's default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 标题栏左侧（返回）
     */
    protected void doLeft() {
        finish();
    }

    /**
     * 标题栏右侧按钮
     */
    protected void doRight() {
    }

    protected void showRight(boolean show) {
        right = show;
        invalidateOptionsMenu();
    }

    protected void setRight(int res) {
        rightRes = res;
        // Setting an icon or text also makes the item visible.
        showRight(true);
    }

    protected void setRightText(String text) {
        rightText = text;
        showRight(true);
    }

    /**
     * 取出启动本页时传入的参数
     */
    protected Object getObj(String key) {
        Bundle extras = getIntent().getExtras();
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
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }
}
