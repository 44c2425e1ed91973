/*
 * Callback that NiceDialog invokes with the dialog's ViewHolder when its view is created.
 */
package com.evterix.doctor.ui.dialog.nicedialog;

/**
 * 对话框显示时设置其中的控件
 */
public abstract class ViewConvertListener {
    protected abstract void convertView(ViewHolder holder, BaseDialog dialog);
}
