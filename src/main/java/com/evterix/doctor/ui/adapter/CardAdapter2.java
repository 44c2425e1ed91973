/*
 * Shows Card entries in adapter_card5 rows through CardViewHolder2. Each holder receives the
 * adapter itself, so a row can call reLoad, and the adapter passes that request on to an
 * OnDataChangeListener registered by its owner.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Card;

public class CardAdapter2 extends EntityListAdapter<Card,CardViewHolder2> {
    public CardAdapter2(Context context) {
        super(context);
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_card5;
    }

    @Override
    protected CardViewHolder2 getViewHolder(View root) {
        // Passing the adapter lets the holder trigger reLoad after acting on a card.
        return new CardViewHolder2(root,CardAdapter2.this);
    }

    @Override
    protected void initViewHolder(CardViewHolder2 vh, int position) {
        vh.init(getItem(position), mContext);
    }

    private OnDataChangeListener listener;

    public void setOnDataChangeListener(OnDataChangeListener listener){
        this.listener = listener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void reLoad(){
        if (listener!=null){
            listener.reload();
        }
    }

    public interface OnDataChangeListener{
        public void reload();
    }
}
