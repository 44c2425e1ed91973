/*
 * Concrete dialog whose layout id and view setup are given by chained calls; convertView forwards
 * to the listener only when one is set.
 */
package com.evterix.doctor.ui.dialog.nicedialog;

/**
 * 通用对话框：布局由 setLayoutId 给出，控件由 ViewConvertListener 设置
 */
public class NiceDialog extends BaseDialog {
    private int layoutId;
    private ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    @Override
    public int intLayoutId() {
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        if (convertListener != null)
            convertListener.convertView(holder, dialog);
    }

    /**
     * Must be called before show, because onCreateView inflates this id.
     */
    public NiceDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /**
     * Returns NiceDialog, so chain these setters before the BaseDialog ones, which return
     * BaseDialog.
     */
    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }
}
