/*
 * DialogFragment base that inflates the subclass's layout, hands it to convertView through a
 * ViewHolder and sizes the window each time the dialog starts. The setters store values that
 * onStart reads, so they take effect when called before show.
 */
package com.evterix.doctor.ui.dialog.nicedialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 显示一个布局的对话框（DialogFragment）：可贴底显示、可设高度
 */
public abstract class BaseDialog extends DialogFragment {
    /**
     * Height in dp; zero or less keeps the window's default height.
     */
    private int height;
    private boolean showBottom;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is set to match the parent on every start, whatever the layout's own width is.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (height > 0)
            lp.height = (int) (height * getResources().getDisplayMetrics().density);
        if (showBottom)
            lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public BaseDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseDialog show(FragmentManager manager) {
        // The tag comes from the current time in milliseconds, so separate shows normally get
        // separate tags.
        super.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }
}
