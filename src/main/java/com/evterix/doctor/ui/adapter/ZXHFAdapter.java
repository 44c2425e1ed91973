/*
 * Shows Advisory items in a list by filling the three hooks EntityListAdapter declares: the
 * R.layout.adapter_zxhf row layout, a ZXHFViewHolder around each row view, and binding the item at
 * a position through the holder's init.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Advisory;

public class ZXHFAdapter extends EntityListAdapter<Advisory, ZXHFViewHolder> {

    public ZXHFAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_zxhf;
    }

    @Override
    protected ZXHFViewHolder getViewHolder(View view) {
        return new ZXHFViewHolder(view);
    }

    @Override
    protected void initViewHolder(ZXHFViewHolder holder, int position) {
        holder.init(getItem(position));
    }

}
