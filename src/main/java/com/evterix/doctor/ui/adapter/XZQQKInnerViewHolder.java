/*
 * Binds one card row on the card-request screen and lets the user pick how many of that card to
 * request. The chosen counts live in a map owned by SQQQKActivity, keyed by card id with the count
 * stored as a string; a card whose count is zero has no entry. Plus and minus clicks change the
 * count, keeping it between zero and the card's available number. Holding either button starts a
 * thread that posts a message every 150 ms, and handleMessage, on the handler's thread, performs
 * the matching click until the finger lifts or the touch is cancelled.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Card;
import com.evterix.doctor.ui.activity.EventDetailActivity;
import com.evterix.doctor.ui.activity.MedDetailActivity;
import com.evterix.doctor.ui.activity.SQQQKActivity;

import java.util.Map;

class XZQQKInnerViewHolder extends ViewHolder implements Handler.Callback {


    @InjectView(id = R.id.ivMinus)
    private View ivMinus;

    @InjectView(id = R.id.ivPlus)
    private View ivPlus;

    @InjectView(id = R.id.tvNum)
    private TextView tvNum;


    @InjectView(id = R.id.tvDetail)
    private TextView tvDetail;


    @InjectView(id = R.id.tvMed)
    private TextView tvMed;

    @InjectView(id = R.id.iv)
    private View iv;

    @InjectView(id = R.id.tvValidity)
    private TextView tvValidity;

    @InjectView(id = R.id.tvAva)
    private TextView tvAva;

    @InjectView(id = R.id.tvText)
    private TextView tvText;

    @InjectView(id = R.id.tvFeess)
    private TextView tvFees;

    @InjectView(id = R.id.xzqqk_layout)
    private LinearLayout xzqqk_layout;

    @InjectView(id = R.id.frame_image)
    private ImageView frame_image;

    @InjectView(id = R.id.xzqqk_lilayout)
    private LinearLayout xzqqk_lilayout;

    /**
     * Current count for the bound card. It is reloaded from the shared map on every init, so a
     * reused holder does not carry over another card's count.
     */
    private Integer num=0;

    /**
     * Bound to the looper of the thread that creates the holder, with this holder as its callback,
     * so the repeat clicks posted by the hold threads run there and not on the hold threads.
     */
    private Handler handler = new Handler(this);
    /**
     * Each flag is true while its button is held. The repeat thread for that button loops until a
     * touch up or cancel clears it.
     */
    private boolean longClickedPlus = false;
    private boolean longClickedMinus = false;

    /**
     * Delay in milliseconds between repeated steps while a button is held. Because the first
     * message is sent before the first sleep, a hold of 400 ms sends messages at about 0, 150 and
     * 300 ms, which is three steps.
     */
    private static final int time = 150;


    public XZQQKInnerViewHolder(View root) {
        super(root);
    }

    public void init(final Card card, final Context context,int mPos){
        // The context must be an SQQQKActivity. Its map is shared by all rows, which is how each
        // card keeps its count across scrolling.
        final Map<String,String> map = ((SQQQKActivity)context).getMap();
        tvMed.setText(card.getMedName());
        tvValidity.setText(card.getValidityStr()+"有效");
        tvAva.setText("本次可申请"+card.getAvailableNum()+"张");
        tvFees.setText(card.getFees());
        // cardType "1" gives the fee a green color, the yuan unit and one border; "2" gives a blue
        // color, the points unit and another border. Other values set none of these, and
        // getCardType must not be null.
        String t = card.getCardType();

            if(t.equals("1")){
                tvFees.setTextColor(Color.rgb(102,153,26));
                tvText.setTextColor(Color.rgb(102,153,26));
                xzqqk_layout.setBackgroundResource(R.drawable.yijia_qinqinka_bian);
                tvText.setText("元");
            }else if(t.equals("2")){
                tvFees.setTextColor(Color.rgb(22,130,251));
                tvText.setTextColor(Color.rgb(22,130,251));
                xzqqk_layout.setBackgroundResource(R.drawable.yijia_jifenkaka_bian);
                tvText.setText("积分");
            }

            // actFlag "2" forces the blue points look whatever the card type, shows the activity
            // strip and starts its frame animation. The strip opens the event detail only when
            // mPos is 1.
            if(card.getActFlag().equals("2")){
                tvFees.setTextColor(Color.rgb(22,130,251));
                tvText.setTextColor(Color.rgb(22,130,251));
                xzqqk_layout.setBackgroundResource(R.drawable.yijia_jifenkaka_bian);
                tvText.setText("积分");
                xzqqk_lilayout.setVisibility(View.VISIBLE);
                frame_image.setImageResource(R.drawable.frame);
                AnimationDrawable anim = (AnimationDrawable) frame_image.getDrawable();
                anim.start();

                final int code =mPos;
                xzqqk_lilayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(code==1){
                            Intent intent = new Intent(context,EventDetailActivity.class);
                            intent.putExtra("ID",card.getActId());
                            intent.putExtra("ACT",card.getAct());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                    }
                });
            }else {
                xzqqk_lilayout.setVisibility(View.GONE);
            }

        // A stored count restores both num and the label. For example, an entry "3" gives num 3
        // and shows "3". Without an entry the row starts at zero. Stored values are written only
        // as num.toString(), so valueOf can parse them.
        if(map.containsKey(card.getCID())){
            num = Integer.valueOf(map.get(card.getCID()));
            tvNum.setText(map.get(card.getCID()));
        }else{
            num = 0;
            tvNum.setText("0");
        }

        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MedDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Card_Detail", card);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is capped at getAvailableNum. With 2 available, clicks step 0, 1, 2
                // and further clicks do nothing. Each step writes the new count to the map.
                if(num < card.getAvailableNum()) {
                    num++;
                    tvNum.setText(num.toString());
                    map.put(card.getCID(),num.toString());
                }
            }
        });

        // Returning true consumes every touch, so the view never fires its click from a touch
        // itself. Even a short tap changes the count once, because ACTION_DOWN sends one message
        // right away before the first sleep.
        ivPlus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    longClickedPlus =true;
                    Thread t =new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            while(longClickedPlus){
                                handler.sendEmptyMessage(R.id.ivPlus);
                                try {
                                    Thread.sleep(time);
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                    };
                    t.start();
                }else if(motionEvent.getAction()==MotionEvent.ACTION_UP||
                        motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
                    longClickedPlus =false;
                }
                return true;
            }
        });

        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(num > 0){
                    num--;
                    tvNum.setText(num.toString());
                    // Reaching zero removes the key, so the map holds only cards with a positive
                    // count.
                    if(num == 0){
                        map.remove(card.getCID());
                    }else{
                        map.put(card.getCID(),num.toString());
                    }
                }
            }
        });

        ivMinus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    longClickedMinus =true;
                    Thread t =new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            while(longClickedMinus){
                                handler.sendEmptyMessage(R.id.ivMinus);
                                try {
                                    Thread.sleep(time);
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                    };
                    t.start();
                }else if(motionEvent.getAction()==MotionEvent.ACTION_UP||
                        motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
                    longClickedMinus =false;
                }
                return true;
            }
        });

    }

    /**
     * Reuses the click listeners through performClick, so held steps and tapped steps follow the
     * same limits and map updates. Any other message code returns false, leaving the message
     * unhandled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean flag =true;
        switch (msg.what){
            case R.id.ivPlus:
                ivPlus.performClick();
                break;
            case R.id.ivMinus:
                ivMinus.performClick();
                break;
            default:
                flag =false;
                break;
        }
        return flag;
    }
}
