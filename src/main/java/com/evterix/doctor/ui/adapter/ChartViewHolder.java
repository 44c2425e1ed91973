/*
 * Fills one ranking row from a ChartInfo: avatar, name, department with title, and hospital, then
 * a metric chosen by the chart type and a medal for the first three positions.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.ChartInfo;
import com.evterix.doctor.util.ImageUtil;

class ChartViewHolder extends ViewHolder {

    @InjectView(id = R.id.ivHeadImg)
    private ImageView ivHeadImg;

    @InjectView(id = R.id.ivType)
    private ImageView ivType;

    @InjectView(id = R.id.tvName)
    private TextView tvName;

    @InjectView(id = R.id.tvDepart)
    private TextView tvDepart;

    @InjectView(id = R.id.tvHospital)
    private TextView tvHospital;

    @InjectView(id = R.id.tvNumber)
    private TextView tvNumber;

    @InjectView(id = R.id.ivChart)
    private ImageView ivChart;

    public ChartViewHolder(View view) {
        super(view);
    }

    public void init(Context mContext, int mType, ChartInfo item, int position) {
        ImageLoader.getInstance().displayImage(item.getDocPic(), ivHeadImg, ImageUtil.getOptions_avater());
        tvName.setText(item.getDocName());
        tvDepart.setText(item.getDepart() + "  " + item.getTitle());
        tvHospital.setText(item.getHospital());

        // Type 1 shows the user credit and type 2 the okNum count, each with its own icon; any
        // other type leaves the icon and number as they were.
        if (mType == 1) {
            ivType.setImageResource(R.mipmap.jinfen_chart);
            tvNumber.setText(item.getUserCredit());
        } else if (mType == 2) {
            ivType.setImageResource(R.mipmap.dianzhan_chart);
            tvNumber.setText(item.getOkNum());
        }

        // The badge is hidden first because rows are recycled; a row reused at position 5 would
        // otherwise keep the medal it showed at position 0.
        ivChart.setVisibility(View.GONE);
        // Position is the row's index in the list, so only indices 0, 1 and 2 get the top, second
        // and third images; index 3 matches no case and stays hidden.
        switch (position){
            case 0:
                ivChart.setVisibility(View.VISIBLE);
                ivChart.setImageResource(R.mipmap.top);
                break;
            case 1:
                ivChart.setVisibility(View.VISIBLE);
                ivChart.setImageResource(R.mipmap.second);
                break;
            case 2:
                ivChart.setVisibility(View.VISIBLE);
                ivChart.setImageResource(R.mipmap.third);
                break;
        }
    }
}
