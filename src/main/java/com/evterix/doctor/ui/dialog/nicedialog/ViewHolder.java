/*
 * Looks up views in a dialog's root view and caches each one found, keyed by id, in a SparseArray.
 */
package com.evterix.doctor.ui.dialog.nicedialog;

import android.util.SparseArray;
import android.view.View;

/**
 * 对话框布局中控件的查找（缓存）和点击设置
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // An id that is not found stores null, so the next call searches again.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a wrong T throws ClassCastException where the caller assigns the result.
        return (T) view;
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
