/*
 * Lists TreatOnVideoBean entries in rows inflated from adapter_treatonvideo, binding each row's
 * TreatOnVideoViewHolder with the stored context and its item.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.TreatOnVideoBean;

import java.util.List;

/**
 * 互动直播
 */
public class TreatOnVideoAdapter extends EntityListAdapter<TreatOnVideoBean, TreatOnVideoViewHolder> {
    private Context mContext;

    public TreatOnVideoAdapter(Context context) {
        super(context);
        mContext = context;
    }
    /**
     * Same as the one-argument constructor, but also passes an initial list of entries to the base
     * adapter.
     */
    public TreatOnVideoAdapter(Context context, List<TreatOnVideoBean> data) {
        super(context,data);
        mContext = context;
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_treatonvideo;
    }

    @Override
    protected TreatOnVideoViewHolder getViewHolder(View view) {
        return new TreatOnVideoViewHolder(view);
    }

    @Override
    protected void initViewHolder(TreatOnVideoViewHolder wdyyViewHolder, int position) {
        wdyyViewHolder.init(mContext,getItem(position));
    }
}
