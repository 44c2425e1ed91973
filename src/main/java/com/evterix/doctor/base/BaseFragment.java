/*
 * Base for platform fragments. onCreateView builds a layout name from the subclass's class name
 * with getLayoutName, turns it into an R.layout id by reflection with getLayoutId, and inflates
 * it. It then passes the view to Injector, creates a progress dialog and calls initView last. The
 * toast and activity-start helpers act through getActivity().
 */
package com.evterix.doctor.base;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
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
 * Fragment基类
 *  实现功能：
 *  1、自动加载布局文件
 *  2、注解的方式自动见控件设置为成员变量
 */
public abstract class BaseFragment extends Fragment {

    protected View root;
    protected Dialog pd;
    private static final String mark = "Fragment";
    private static final String format = "fragment_%s";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // For a class named com.evterix.doctor.ui.HomeFragment this inflates
        // R.layout.fragment_home, not attached to container.
        root = inflater.inflate(getLayoutId(getLayoutName()), container, false);
        Injector.injectAll(this, root);
        // Set before initView, so subclasses can use root and pd there.
        pd = new ProgressDialog(getActivity());
        initView();
        return root;
    }

    protected abstract void initView();

    /**
     * 通过layout名获取到布局文件id
     */
    private Integer getLayoutId(String layoutName) {
        // Stays null when R.layout has no accessible static field of this name.
        Integer layoutId = null;
        try {
            Field field = R.layout.class.getField(layoutName);
            layoutId = field.getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException
                | IllegalArgumentException ignore) {
        }
        return layoutId;
    }

    /**
     * 通过类名获取对应的布局文件名
     */
    private String getLayoutName() {
        String name = getClass().getName();
        // Removes every "Fragment" in the full name, then keeps the last dot-separated segment.
        String[] arrays = name.replaceAll(mark, "").split("\\.");
        // A fixed locale keeps lowercasing the same on every device.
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
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

}
