/*
 * Lists XZQQK entries in rows inflated from adapter_xzqqk_outer. Each row is an
 * XZQQKOuterViewHolder, bound with its entry, the adapter's context and the int type fixed when
 * the adapter is built.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.XZQQK;

public class SQQQKOuterAdapter extends EntityListAdapter<XZQQK, XZQQKOuterViewHolder> {
    private int type;
    public SQQQKOuterAdapter(Context context, int type) {
        super(context);
        this.type=type;
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_xzqqk_outer;
    }

    @Override
    protected XZQQKOuterViewHolder getViewHolder(View view) {
        return new XZQQKOuterViewHolder(view);
    }

    @Override
    protected void initViewHolder(XZQQKOuterViewHolder xzqqkOuterViewHolder, int position) {
        xzqqkOuterViewHolder.init(getItem(position),mContext,type);
    }
}
