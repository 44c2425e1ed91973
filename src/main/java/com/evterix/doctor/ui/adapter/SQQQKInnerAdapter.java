/*
 * Lists Card entries in rows inflated from adapter_xzqqk_inner. Each row is an
 * XZQQKInnerViewHolder, bound with its Card, the adapter's context and the int type fixed when the
 * adapter is built.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Card;

/**
 * 详细的
 */
public class SQQQKInnerAdapter extends EntityListAdapter<Card,XZQQKInnerViewHolder> {
    private int type;
    public SQQQKInnerAdapter(Context context, int type) {
        super(context);
        this.type=type;
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_xzqqk_inner;
    }

    @Override
    protected XZQQKInnerViewHolder getViewHolder(View view) {
        return new XZQQKInnerViewHolder(view);
    }

    @Override
    protected void initViewHolder(XZQQKInnerViewHolder xzqqkInnerViewHolder, int position) {
        xzqqkInnerViewHolder.init(getItem(position),mContext,type);
    }
}
