/*
 * Adapts Order entities to adapter_order rows. Each OrderViewHolder receives the context kept by
 * both constructors and the item at its position, so it can send requests, broadcasts and start
 * screens.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.Order;

import java.util.List;

public class OrderAdapter extends EntityListAdapter<Order, OrderViewHolder> {
    private Context mContext;

    public OrderAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public OrderAdapter(Context context, List<Order> list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_order;
    }

    @Override
    protected OrderViewHolder getViewHolder(View root) {
        return new OrderViewHolder(root);
    }

    @Override
    protected void initViewHolder(OrderViewHolder orderViewHolder, int position) {
        orderViewHolder.initView(mContext, getItem(position));
    }
}
