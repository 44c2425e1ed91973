/*
 * Styles one time-slot cell: the text comes from the slot's name and the text color from its
 * status. Background and color then follow from whether the slot is in the selection list, and
 * selection overrides the status color.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.TreatTime;

import java.util.List;

class MeetingTimeViewHolder extends ViewHolder {

    @InjectView(id = R.id.tv_hotcity)
    private TextView tv_hotcity;

    public MeetingTimeViewHolder(View rootView) {
        super(rootView);
    }

    public void init(TreatTime.TreatTimeBean item, Context mContext, List<TreatTime.TreatTimeBean> selectList) {
        String scheName = item.getSvsName();
        tv_hotcity.setText(scheName);
        // Statuses other than "0" and "1" leave the text color as the previous bind set it.
        if ("0".equals(item.getStatus())) {
            tv_hotcity.setTextColor(mContext.getResources().getColor(R.color.text_black));
        } else if ("1".equals(item.getStatus())) {
            tv_hotcity.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }

        // Membership uses the bean's equals. For example, a status "1" slot that is selected ends
        // with white text, because this step runs last.
        if (selectList.contains(item)) {
            tv_hotcity.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_shape_textview_blue));
            tv_hotcity.setTextColor(mContext.getResources().getColor(R.color.text_white));
        } else {
            tv_hotcity.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_bg_g2));
        }
    }

}
