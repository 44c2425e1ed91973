/*
 * Fills one card row: medicine and company names, a fee shown as money or points depending on the
 * card type, validity, applicant and remaining count. When the card is tied to an activity, it
 * also shows an animated banner that opens the event screen. The detail link starts
 * MedDetailActivity with the whole card, and the commit link hands the card to the Task the
 * adapter supplied. Every branch that changes a widget resets it in the other case or on each
 * bind, because holders are reused.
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
import com.evterix.doctor.entity.net.Card;
import com.evterix.doctor.ui.activity.EventDetailActivity;
import com.evterix.doctor.ui.activity.MedDetailActivity;

class CardViewHolder extends ViewHolder {

    @InjectView(id = R.id.iv)
    private View iv;

    @InjectView(id = R.id.tvMed)
    private TextView tvMed;

    @InjectView(id = R.id.tvAva)
    private TextView tvAva;

    @InjectView(id = R.id.tvEnt)
    private TextView tvEnt;

    @InjectView(id = R.id.tvFees)
    private TextView tvFees;

    @InjectView(id = R.id.tvCommit)
    private View tvCommit;

    @InjectView(id = R.id.tvValidity)
    private TextView tvValidity;

    @InjectView(id = R.id.tvApplyUser)
    private TextView tvApplyUser;

    @InjectView(id = R.id.tvDetail)
    private View tvDetail;

    @InjectView(id = R.id.card_lllayout)
    private LinearLayout card_lllayout;

    @InjectView(id = R.id.frame_image)
    private ImageView frame_image;

    @InjectView(id = R.id.card_layout)
    private LinearLayout card_layout;

    /**
     * Supplied once by the adapter at creation and reused for every card this holder later shows.
     */
    private Task task;

    public CardViewHolder(View root,Task task) {
        super(root);
        this.task = task;
    }

    public void init(final Card card, final Context context) {
        tvMed.setText(card.getMedName());
        tvEnt.setText(card.getEntName());
        String type = card.getCardType();
        String fee = card.getFees();
        // A null or blank fee is shown as "0".
        fee = (fee==null || "".equals(fee.trim()))?"0":fee;
        // Type "1" shows a money fee such as "￥20元" on the qinqinka background; type "2" shows
        // points such as "20积分" on the jifenka background. Any other type leaves the fee text and
        // background unchanged.
        if (type.equals("1")){
            tvFees.setText("￥"+fee+"元");
            card_layout.setBackgroundResource(R.drawable.yijia_qinqinka);
        }else if (type.equals("2")){
            tvFees.setText(fee+"积分");
            card_layout.setBackgroundResource(R.drawable.yijia_jifenka);
        }
        tvValidity.setText("有效日期："+card.getValidityStr());
        tvApplyUser.setText("申请人：" + card.getApplyuser());
        tvAva.setText("剩余：" + card.getAvailableNums()+"张");

        // An actFlag of "2" overrides whatever the card type set, showing points and the jifenka
        // background, and reveals the event banner.
        if (card.getActFlag().equals("2")){
            tvFees.setText(card.getFees()+"积分");
            card_layout.setBackgroundResource(R.drawable.yijia_jifenka);
            card_lllayout.setVisibility(View.VISIBLE);
            card_lllayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start even when the context is not
                    // an activity; the event id and data travel as the "ID" and "ACT" extras.
                    Intent intent = new Intent(context, EventDetailActivity.class);
                    intent.putExtra("ID", card.getActId());
                    intent.putExtra("ACT", card.getAct());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            // The frame resource must be an animation list, because the displayed drawable is cast
            // to AnimationDrawable and started.
            frame_image.setImageResource(R.drawable.frame);
            AnimationDrawable anim = (AnimationDrawable) frame_image.getDrawable();
            anim.start();
        }else {
            // Hiding the banner here keeps a reused row from showing a previous card's event.
            card_lllayout.setVisibility(View.GONE);
        }

        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MedDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // The whole card travels under "Card_Detail" as a Serializable extra, so Card must
                // be serializable.
                bundle.putSerializable("Card_Detail", card);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls straight into the Task given at construction; with CardAdapter this is its
                // forwarder.
                task.commit(card);
            }
        });
        iv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Callback through which a row reports a commit click on its card.
     */
    interface Task{
        void commit(Card card);
    }
}
