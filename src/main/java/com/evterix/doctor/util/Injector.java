/*
 * Uses reflection to fill view fields from @InjectView ids and to set an activity's layout from
 * @InjectLayout.
 */
package com.evterix.doctor.util;

import android.app.Activity;
import android.view.View;

import com.evterix.doctor.annotation.InjectLayout;
import com.evterix.doctor.annotation.InjectView;

import java.lang.reflect.Field;

/**
 * 注解注入：@InjectView 控件，@InjectLayout 布局
 */
public class Injector {

    private Injector() {
    }

    /**
     * 在 root 中按 @InjectView 的 id 查找控件，赋给对象（含父类）的字段
     */
    public static void injectAll(Object obj, View root) {
        // Walks from the runtime class up to, but not including, Object, so fields declared in
        // base classes are filled too. Subclass fields are handled first.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                InjectView inject = field.getAnnotation(InjectView.class);
                if (inject == null)
                    continue;
                View view = root.findViewById(inject.id());
                // An id missing from root leaves the field as it was, rather than setting it to
                // null.
                if (view == null)
                    continue;
                try {
                    field.setAccessible(true);
                    field.set(obj, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    LogUtil.e("inject " + field.getName() + ": " + e);
                }
            }
        }
    }

    /**
     * 按 @InjectLayout 设置 Activity 的布局；没有该注解时返回 false
     */
    public static boolean injectLayout(Activity activity) {
        InjectLayout layout = activity.getClass().getAnnotation(InjectLayout.class);
        // Returning false tells the caller that no layout was set.
        if (layout == null)
            return false;
        activity.setContentView(layout.id());
        return true;
    }
}
