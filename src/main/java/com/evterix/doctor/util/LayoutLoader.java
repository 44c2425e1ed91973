/*
 * Finds an activity's layout resource from its class name and sets it as the content view when
 * Injector does not handle the layout. The id is resolved once in the constructor through
 * reflection on R.layout, and setLayoutId can replace it.
 */
package com.evterix.doctor.util;

import android.app.Activity;

import com.evterix.doctor.R;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * A class to automate the loading of Activity layouts, based on the Activity class name.
 */
public class LayoutLoader {

    private static final String mark = "Activity";
    private static final String format = "activity_%s";
    private Activity mActivity;
    private Integer layoutId = null;

    public LayoutLoader(final Activity activity) {
        mActivity = activity;
        // 在构造方法时利用反射将布局登记到layoutId上
        layoutId = getLayoutId(getLayoutName());
    }

    private Integer getLayoutId(String tag) {
        Integer id = null;
        try {
            final Field field = R.layout.class.getField(tag);
            // A missing field leaves the id null, so loadLayout then sets no view.
            id = field.getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException ignore) { }// no layout??
        return id;
    }

    private String getLayoutName() {
        // Example: com.app.ui.LoginActivity loses every Activity substring, including any in the
        // package, and becomes com.app.ui.Login; its last part, lowercased, gives activity_login.
        final String[] arrays = mActivity.getClass().getName().replaceAll(mark, "").split("\\.");
        String moduleName = arrays[arrays.length - 1].toLowerCase(Locale.CHINA);
        return String.format(format, moduleName);
    }

    public void loadLayout() {
        if (!Injector.injectLayout(mActivity) && getLayoutId() != null) {
            mActivity.setContentView(getLayoutId());
        }
    }

    public Integer getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(Integer id) {
        layoutId = id;
    }
}
