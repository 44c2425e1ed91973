/*
 * Fills one payment row with its type, time and fee in yuan, and for payments whose type number is
 * below 5 shows an info icon that opens a dialog with the bank name and card tail.
 */
package com.evterix.doctor.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Payment;

class PaymentViewHolder extends ViewHolder {

	@InjectView(id=R.id.tvType)
	private TextView tvType;
	@InjectView(id=R.id.tvFee)
	private TextView tvFee;
	@InjectView(id=R.id.tvTime)
	private TextView tvTime;
	@InjectView(id=R.id.ivInfo)
	private View ivInfo;
	
	public PaymentViewHolder(View root) {
		super(root);
	}
	
	public void init(final Payment payment, final Context context){
		tvType.setText(payment.getTypeStr());
		tvTime.setText(payment.getTime());
		tvFee.setText(payment.getFee()+"元");
		// Both branches set the icon's visibility, so a holder bound again for a different payment
		// does not keep the icon state from earlier.
		if(payment.getTypeInt()<5){
			ivInfo.setVisibility(View.VISIBLE);
			ivInfo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Keeps only the last four characters of the card number; for example, a
					// number ending in 1234 gives the message "bank name(1234)".
					String num = payment.getBankcardNum().substring(payment.getBankcardNum().length()-4);
					AlertDialog d = new AlertDialog.Builder(context).setMessage(payment.getBankName()+"("+num+")").setNeutralButton("确定", null).create();
					d.show();
				}
			});
		}else{
			ivInfo.setVisibility(View.INVISIBLE);
		}
	}

}
