/*
 * Dialog that shows a given layout without a title, sets the window width and listens to clicks on
 * the given view ids. A click dismisses the dialog, then passes the dialog and the clicked view to
 * the registered listener, if there is one.
 */
package com.evterix.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 居中对话框：显示给定布局，点击其中给定 id 的控件时关闭并通知监听者
 */
public class CenterDialog extends Dialog implements View.OnClickListener {

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }

    private final int layoutResID;
    private final int[] listenedItems;
    private final int width;
    private OnCenterItemClickListener listener;

    public CenterDialog(Context context, int layoutResID, int[] listenedItems) {
        // The default width wraps the content.
        this(context, layoutResID, listenedItems, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public CenterDialog(Context context, int layoutResID, int[] listenedItems, int width) {
        super(context);
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
        this.width = width;
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature request has to come before any content is set, so it precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        getWindow().setAttributes(lp);
        for (int id : listenedItems) {
            View v = findViewById(id);
            // Ids that are not found in the layout are skipped silently.
            if (v != null)
                v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismissed before the callback, so a listener that needs the dialog open must show it
        // again.
        dismiss();
        if (listener != null)
            listener.OnCenterItemClick(this, view);
    }
}
