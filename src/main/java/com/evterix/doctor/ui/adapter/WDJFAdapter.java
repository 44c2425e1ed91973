/*
 * Adapter for the points list. Each row uses the adapter_jifen layout, gets a holder that keeps a
 * reference back to this adapter, and is filled from the Point at its position using the adapter's
 * context.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Point;

public class WDJFAdapter extends EntityListAdapter<Point,WDJFViewHolder> {

    public WDJFAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_jifen;
    }

    @Override
    protected WDJFViewHolder getViewHolder(View root) {
        return new WDJFViewHolder(root,this);
    }

    @Override
    protected void initViewHolder(WDJFViewHolder wdjfViewHolder, int position) {
        wdjfViewHolder.init(getItem(position),mContext);
    }
}
