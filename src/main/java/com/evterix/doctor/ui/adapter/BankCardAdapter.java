/*
 * Shows BankCard entries in adapter_bankcard rows. Each row is bound by a BankCardViewHolder,
 * which receives the item and the context inherited from the base adapter.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.BankCard;

public class BankCardAdapter extends EntityListAdapter<BankCard,BankCardViewHolder> {
    public BankCardAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_bankcard;
    }

    @Override
    protected BankCardViewHolder getViewHolder(View root) {
        return new BankCardViewHolder(root);
    }

    @Override
    protected void initViewHolder(BankCardViewHolder vh, int position) {
        // The holder currently ignores the context, but it receives one for parity with the other
        // holders.
        vh.init(getItem(position), mContext);
    }
}
