/*
 * Supplies ChartInfo rows to ChartViewHolder through EntityListAdapter, passing the chart type and
 * each row's position so the holder can choose the metric and the rank badge.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.ChartInfo;

import java.util.List;

public class ChartAdapter extends EntityListAdapter<ChartInfo, ChartViewHolder> {

    private Context mContext;

    private int mType;

    public ChartAdapter(Context context, int type) {
        super(context);
        this.mContext = context;
        this.mType = type;
    }

    /**
     * This constructor leaves mType at 0, so neither type branch runs in the holder.
     */
    public ChartAdapter(Context context, List<ChartInfo> list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_chart;
    }

    @Override
    protected ChartViewHolder getViewHolder(View convertView) {

        return new ChartViewHolder(convertView);
    }

    @Override
    protected void initViewHolder(ChartViewHolder viewHolder, int position) {
        viewHolder.init(mContext, mType, this.getItem(position),position);
    }
}
