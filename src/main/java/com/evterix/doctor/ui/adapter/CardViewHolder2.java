/*
 * Fills one card row from a Card and wires its actions: the detail button opens MedDetailActivity
 * with the whole card, the activity strip opens EventDetailActivity, and the commit button posts
 * the card to the server. The card type picks the fee format and the background, then the activity
 * flag can override both. Commit results flow back to the owning CardAdapter2, which removes the
 * card on success or reloads on failure.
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

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Card;
import com.evterix.doctor.ui.activity.EventDetailActivity;
import com.evterix.doctor.ui.activity.MedDetailActivity;
import com.evterix.doctor.util.ToastUtil;

class CardViewHolder2 extends ViewHolder {
	@InjectView(id = R.id.tvMed)
	private TextView tvMed;
	@InjectView(id = R.id.tvEnt)
	private TextView tvEnt;
	@InjectView(id = R.id.tvValidity)
	private TextView tvValidity;
	@InjectView(id = R.id.tvApplyUser)
	private TextView tvApplyUser;
	@InjectView(id = R.id.tvApplyNum)
	private TextView tvApplyNum;
	@InjectView(id = R.id.tvFees)
	private TextView tvFees;
	@InjectView(id = R.id.tvDetail)
	private View tvDetail;
	@InjectView(id = R.id.tvCommit)
	private View tvCommit;

	@InjectView(id = R.id.card_layout)
	private LinearLayout card_layout;

	@InjectView(id = R.id.card_lllayout)
	private LinearLayout card_lllayout;
	@InjectView(id = R.id.frame_image)
	private ImageView frame_image;

	/**
	 * Owning adapter, told to drop this card after a successful commit or to reload after a failed
	 * one.
	 */
	private CardAdapter2 adapter;
	public CardViewHolder2(View view, CardAdapter2 adapter) {
		super(view);
		this.adapter = adapter;
	}

	public void init(final Card card, final Context context) {
		tvMed.setText(card.getMedName());
		tvEnt.setText(card.getEntName());
		tvValidity.setText(card.getValidityStr());
		tvApplyUser.setText("申请人：" + card.getApplyuser());
		tvApplyNum.setText("券数：" + card.getApplynum()+"张");
		tvFees.setText("￥"+card.getFees()+"元");
		// equals is called on the type and on the act flag, so both must be non-null; a type other
		// than "1" or "2" keeps the fee text set just above and leaves the background untouched.
		String cardType = card.getCardType();
		if(cardType.equals("1")){
			tvFees.setText("￥"+card.getFees()+"元");
			card_layout.setBackgroundResource(R.drawable.yijia_qinqinka);
		}else if(cardType.equals("2")){
			tvFees.setText(card.getFees()+"积分");
			card_layout.setBackgroundResource(R.drawable.yijia_jifenka);
		}

		String actFlag = card.getActFlag();
		// The flag is checked after the type, so it wins: a type "1" card with flag "2" still
		// shows its fee in points on the points background.
		if(actFlag.equals("2")){
			tvFees.setText(card.getFees()+"积分");
			card_layout.setBackgroundResource(R.drawable.yijia_jifenka);
			card_lllayout.setVisibility(View.VISIBLE);
			frame_image.setImageResource(R.drawable.frame);
			// The cast relies on the frame drawable being an animation list, and the frames only
			// play once start is called.
			AnimationDrawable drawable = (AnimationDrawable) frame_image.getDrawable();
			drawable.start();

			card_lllayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, EventDetailActivity.class);
					intent.putExtra("ID", card.getActId());
					intent.putExtra("ACT",card.getAct());
					// NEW_TASK lets startActivity work when context is not an Activity, such as an
					// application context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}else{
			// Hiding the strip here matters because rows are reused; without it a recycled row
			// could keep another card's strip and click listener.
			card_lllayout.setVisibility(View.GONE);
		}

		tvDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, MedDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle=new Bundle();
				bundle.putSerializable("Card_Detail", card);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		tvCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit(card, context);
			}
		});
	}

	/**
	 * Posts ceId, applynum and status "1" along with the current user. The callbacks cast context
	 * to BaseActivity to show and cancel its progress dialog, so context must be a BaseActivity.
	 */
	protected void commit(final Card card, final Context context) {
		Params params = new Params();
		params.setUser();
		params.put("ceId", card.getCeID());
		params.put("applynum", card.getApplynum());
		params.put("status", "1");
		params.post("http://203.0.113.10/app/dealreceivedcardUpgrade.do", new Params.ReHandler() {
			@Override
			public void onSuccess(NetEntity netEntity) {
				((BaseActivity)context).pd.cancel();
				ToastUtil.showShortToast(context, netEntity.getMessage());
				adapter.remove(card);
			}
			@Override
			public void onStart() {
				((BaseActivity)context).pd.show();
			}
			@Override
			public void onFailure(String msg) {
				((BaseActivity)context).pd.cancel();
				ToastUtil.showShortToast(context, msg);
				adapter.reLoad();
			}

		});
	}

}
