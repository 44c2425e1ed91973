/*
 * Fills an operation row with the patient's avatar, name and sex, the creation time, the
 * description and a status label derived from the status code.
 */
package com.evterix.doctor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.Operation;
import com.evterix.doctor.util.ImageUtil;

class OperationViewHolder extends ViewHolder {
    @InjectView(id = R.id.ivHead)
    private ImageView ivHead;
    @InjectView(id = R.id.tv_name)
    private TextView tvName;
    @InjectView(id = R.id.tvSex)
    private TextView tvSex;
    @InjectView(id = R.id.tvTime)
    private TextView tvTime;
    @InjectView(id = R.id.tvInfo)
    private TextView tvInfo;
    @InjectView(id = R.id.tvStatus)
    private TextView tvStatus;
    @InjectView(id = R.id.tvAge)
    private TextView tvAge;


    public OperationViewHolder(View root) {
        super(root);
    }

    public void init(Operation item) {
        ImageLoader.getInstance().displayImage(item.getGuPic(), ivHead, ImageUtil.getOptions_avater());
        // Appending "" turns the values into strings, so a null value prints as "null".
        tvName.setText(item.getGuName() + "");
        tvSex.setText(item.getGuSex() + "");
        tvTime.setText(item.getCreateTime());
        tvInfo.setText(item.getsDesc());
        // Status codes fall into three labels: "1" is pending (未处理), "2" to "4" are in progress
        // (处理中) and "5" to "8" are done (已处理). Any other code matches no case, leaving tvStatus
        // with its earlier text. A null status throws, because a switch on a null String raises
        // NullPointerException.
        switch (item.getStatus()) {
            case "1":
                tvStatus.setText("未处理");
                break;
            case "2":
            case "3":
            case "4":
                tvStatus.setText("处理中");
                break;
            case "5":
            case "6":
            case "7":
            case "8":
                tvStatus.setText("已处理");
                break;
        }
    }
}
