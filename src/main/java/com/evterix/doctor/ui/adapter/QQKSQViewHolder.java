/*
 * Shows one received card application and handles the actions on it: opening medicine details,
 * opening a linked event, or accepting or refusing the application on the server. Background and
 * fee format come from the card type and the activity flag, and each button captures the card and
 * context. Accepting and refusing post to the server, show and cancel the hosting BaseActivity's
 * progress dialog, and afterwards ask the adapter's listener to reload.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.doctor.C;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Card;
import com.evterix.doctor.ui.activity.EventDetailActivity;
import com.evterix.doctor.ui.activity.MedDetailActivity;
import com.evterix.doctor.util.ToastUtil;

class QQKSQViewHolder extends ViewHolder {
	@InjectView(id = R.id.tvAgree)
	private View tvAgree;
	@InjectView(id = R.id.tvApplyNum)
	private TextView tvApplyNum;
	@InjectView(id = R.id.tvApplyUser)
	private TextView tvApplyUser;
	@InjectView(id = R.id.tvEnt)
	private TextView tvEnt;
	@InjectView(id = R.id.tvDetail)
	private View tvDetail;
	@InjectView(id = R.id.tvRefuse)
	private View tvRefuse;
	@InjectView(id = R.id.tvMed)
	private TextView tvMed;
	@InjectView(id = R.id.tvValidity)
	private TextView tvValidity;
	@InjectView(id = R.id.tvFees)
	private TextView tvFees;
	@InjectView(id = R.id.card_layout)
	private LinearLayout card_layout;
	@InjectView(id = R.id.frame_image)
	private ImageView frame_image;
	@InjectView(id = R.id.card_lllayout)
	private LinearLayout card_lllayout;
	
	/**
	 * Owning adapter, used to remove a handled card and to reach the data-change listener.
	 */
	private QQKSQAdapter adapter;

	public QQKSQViewHolder(View root, QQKSQAdapter adapter) {
		super(root);
		this.adapter = adapter;
	}

	public void init(final Card card, final Context context) {
		tvMed.setText(card.getMedName());
		tvEnt.setText(card.getEntName());
		tvValidity.setText(card.getValidityStr());
		tvApplyUser.setText("申请人：" + card.getApplyuser());
		tvApplyNum.setText("券数：" + card.getApplynum() + "张");
		// Default fee text, replaced below when the card type or activity flag calls for points.
		tvFees.setText("￥" + card.getFees() + "元");
		String type = card.getCardType();
		// Type "1" uses the qinqinka background with a yuan fee, type "2" uses the jifenka
		// background with the fee in points, and any other type sets no background here.
		if(type.equals("1")){
			card_layout.setBackgroundResource(R.drawable.yijia_qinqinka);
			tvFees.setText("￥" + card.getFees() + "元");
		}else if(type.equals("2")){
			card_layout.setBackgroundResource(R.drawable.yijia_jifenka);
			tvFees.setText(card.getFees() + "积分");
		}
		// An activity flag of "2" overrides the type choice: a type "1" card with flag "2" ends up
		// with the points background and fee, plus the visible event bar.
		if(card.getActFlag().equals("2")){
			card_layout.setBackgroundResource(R.drawable.yijia_jifenka);
			tvFees.setText(card.getFees() + "积分");
			card_lllayout.setVisibility(View.VISIBLE);
			card_lllayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, EventDetailActivity.class);
					intent.putExtra("ID", card.getActId());
					intent.putExtra("ACT", card.getAct());
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			// Sets the frame drawable and starts it; the cast requires R.drawable.frame to resolve
			// to an AnimationDrawable.
			frame_image.setImageResource(R.drawable.frame);
			AnimationDrawable anim = (AnimationDrawable) frame_image.getDrawable();
			anim.start();
		}else{
			// Cards without activity flag "2" get no event bar.
			card_lllayout.setVisibility(View.GONE);
		}
		tvDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MedDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle=new Bundle();  
				// Passes the whole Card under the key Card_Detail; putSerializable requires Card
				// to be Serializable.
				bundle.putSerializable("Card_Detail", card); 
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// Accepting and refusing share agree and differ only in the status string.
		tvAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agree(card, "1", context);
			}
		});
		tvRefuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agree(card, "2", context);
			}
		});
	}

	// status "1" accepts the application, "2" refuses it
	private void agree(final Card card,String status, final Context context) {
		// The request carries the card's ceId, its applied count and the chosen status, together
		// with whatever setUser adds.
		Params p = new Params();
		p.setUser();
		p.put("ceId", card.getCeID());
		p.put("applynum", card.getApplynum());
		p.put("status", status);
		// onStart shows the hosting activity's progress dialog and both outcomes cancel it, so the
		// context must be a BaseActivity.
		p.post(C.URL.DEALRECEIVEDCARD,
				new Params.ReHandler() {
					@Override
					public void onSuccess(NetEntity entity) {
						((BaseActivity)context).pd.cancel();
						ToastUtil.showShortToast(context,entity.getMessage());
						// On success, the card is dropped from the list locally before the
						// listener's reload runs.
						adapter.remove(card);
						QQKSQAdapter.DataChangedListener listener = adapter.getDataChangedListener();
						if(listener!=null){
							listener.reload();
						}
					}
					@Override
					public void onStart() {
						((BaseActivity)context).pd.show();
					}
					@Override
					public void onFailure(String message) {
						// Failure also triggers reload, so the listener refreshes the list after
						// either outcome.
						ToastUtil.showShortToast(context,message);
						((BaseActivity)context).pd.cancel();
						QQKSQAdapter.DataChangedListener listener = adapter.getDataChangedListener();
						if(listener!=null){
							listener.reload();
						}
					}
				});
	}
}
