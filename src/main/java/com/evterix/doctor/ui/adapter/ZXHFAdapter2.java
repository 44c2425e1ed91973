/*
 * Shows AdvisoryItem entries in a list by filling the three hooks EntityListAdapter declares: the
 * R.layout.adapter_zxhf2 row layout, a ZXHFViewHolder2 around each row view, and binding the item
 * at a position through the holder's init.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.AdvisoryItem;

public class ZXHFAdapter2 extends EntityListAdapter<AdvisoryItem, ZXHFViewHolder2> {

    public ZXHFAdapter2(Context context) {
        super(context);
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_zxhf2;
    }

    @Override
    protected ZXHFViewHolder2 getViewHolder(View view) {
        return new ZXHFViewHolder2(view);
    }

    @Override
    protected void initViewHolder(ZXHFViewHolder2 holder, int position) {
        holder.init(getItem(position));
    }

}
