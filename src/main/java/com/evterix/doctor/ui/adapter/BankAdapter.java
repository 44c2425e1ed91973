/*
 * Shows Bank entries in adapter_bank rows. Each row is bound by a BankViewHolder that receives the
 * item and the adapter's inherited mContext.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Bank;

public class BankAdapter extends EntityListAdapter<Bank,BankViewHolder> {
    public BankAdapter(Context context) {
        super(context);
    }



    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_bank;
    }

    @Override
    protected BankViewHolder getViewHolder(View root) {
        return new BankViewHolder(root);
    }

    @Override
    protected void initViewHolder(BankViewHolder vh, int position) {
        // mContext comes from the base adapter, so it is the context passed to the constructor.
        vh.init(getItem(position), mContext);
    }
}
