/*
 * Binds a list of Payment entries to rows built from the adapter_payment layout, with one
 * PaymentViewHolder per row.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Payment;

public class PaymentAdapter extends EntityListAdapter<Payment, PaymentViewHolder> {
	
	public PaymentAdapter(Context context){
		super(context);
	}
	
	protected int getAdapterRes(){
		return R.layout.adapter_payment;
	}
	
	@Override
	protected PaymentViewHolder getViewHolder(View root) {
		return new PaymentViewHolder(root);
	}

	@Override
	protected void initViewHolder(PaymentViewHolder vh, int position) {
		// The inherited context is passed through so that the holder's info icon can build its
		// dialog.
		vh.init(getItem(position), mContext);
	}
	
}
