/*
 * Adapter for HotCity rows in layout_hotcity; each row's HotCityHolder receives its item and the
 * context through init.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.HotCity;

/**
 * 热门城市网格
 */
public class HotCityAdapter extends EntityListAdapter<HotCity, HotCityHolder> {

    public HotCityAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.layout_hotcity;
    }

    @Override
    protected HotCityHolder getViewHolder(View root) {
        return new HotCityHolder(root);
    }

    @Override
    protected void initViewHolder(HotCityHolder vh, int position) {
        // Filling is left to HotCityHolder, so the adapter holds no per-row logic.
        vh.init(getItem(position), mContext);
    }
}
