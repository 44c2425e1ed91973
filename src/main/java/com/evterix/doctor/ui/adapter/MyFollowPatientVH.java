/*
 * Fills one followed-patient row with the avatar, loaded using the avatar image options, the name
 * and a line giving sex, age and area.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.MyFollowPatient;
import com.evterix.doctor.util.ImageUtil;

class MyFollowPatientVH extends ViewHolder {
    @InjectView(id = R.id.ivHead)
    ImageView mIvHead;
    @InjectView(id = R.id.tvName)
    TextView mTvName;
    @InjectView(id = R.id.tvInfo)
    TextView mTvInfo;

    public MyFollowPatientVH(View root) {
        super(root);
    }

    public void init(Context mContext, MyFollowPatient item) {
        ImageLoader.getInstance().displayImage(item.getGuPic(), mIvHead, ImageUtil.getOptions_avater());
        mTvName.setText(item.getGuName());
        // The fields are joined with three spaces, and the age gets the "岁" (years) suffix, so a
        // 40-year-old shows as "40岁".
        mTvInfo.setText(item.getSex() + "   " + item.getAge() + "岁   " + item.getGuArea());
    }
}
