/*
 * Uses the same layout-by-class-name scheme for support-library fragments. onCreateView builds a
 * layout name from the class name, resolves it to an R.layout id by reflection and inflates it. It
 * then passes the view to Injector, creates a progress dialog and calls initView last. The toast
 * and activity-start helpers act through getActivity().
 */
package com.evterix.doctor.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterix.doctor.R;
import com.evterix.doctor.ui.dialog.ProgressDialog;
import com.evterix.doctor.util.Injector;
import com.evterix.doctor.util.ToastUtil;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * SupportFragment基类
 *  实现功能：
 *  1、自动加载布局文件
 *  2、注解的方式自动见控件设置为成员变量
 */
public abstract class BaseSupportFragment extends Fragment {

    protected View root;
    protected Dialog pd;
    private static final String mark = "Fragment";
    private static final String format = "fragment_%s";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Example: OrderListFragment gives fragment_orderlist, whose id is inflated without
        // attaching to container.
        root = inflater.inflate(getLayoutId(getLayoutName()), container, false);
        Injector.injectAll(this, root);
        // root and pd are assigned before initView, which may rely on both.
        pd = new ProgressDialog(getActivity());
        initView();
        return root;
    }

    protected abstract void initView();

    /**
     * 通过layout名获取到布局文件id
     */
    private Integer getLayoutId(String layoutName) {
        // Left null if looking up or reading the R.layout field fails.
        Integer layoutId = null;
        try {
            Field field = R.layout.class.getField(layoutName);
            layoutId = field.getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException
                | IllegalArgumentException e) {
        }
        return layoutId;
    }

    /**
     * 通过类名获取对应的布局文件名
     */
    private String getLayoutName() {
        String name = getClass().getName();
        // Strips each "Fragment" anywhere in the qualified name before taking the simple name, so
        // a package segment holding that word changes too; for nested classes the '$' remains.
        String[] arrays = name.replaceAll(mark, "").split("\\.");
        String moduleName = arrays[arrays.length - 1].toLowerCase(Locale.CHINA);
        return String.format(format, moduleName);
    }

    public void showToast(String text) {
        ToastUtil.showShortToast(getActivity(), text);
    }

    /**
     * 跳转
     * 
     * @param cls
     *            跳转的目标类
     */
    public void toActivity(Class<?> cls) {
        toActivity(cls, null);
    }

    /**
     * 带参数跳转
     */
    public void toActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        // Without a bundle the intent carries no extras.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

}
