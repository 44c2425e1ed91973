/*
 * Shows Card entries in adapter_card4 rows through CardViewHolder. Commit clicks go to a single
 * adapter-owned callback that forwards them to whatever ButtonTask was set last.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Card;

public class CardAdapter extends EntityListAdapter<Card,CardViewHolder> {
    public CardAdapter(Context context) {
        super(context);
    }



    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_card4;
    }

    /**
     * May be null; commit clicks are silently ignored until setTask supplies a task.
     */
    private ButtonTask task;

    /**
     * Every holder gets this one forwarder rather than the task itself. It reads task at click
     * time, so setTask can be called or changed after rows exist.
     */
    private CardViewHolder.Task task2 = new CardViewHolder.Task() {
        @Override
        public void commit(Card card) {
            if (task!=null){
                task.commit(card);
            }
        }
    };

    @Override
    protected CardViewHolder getViewHolder(View root) {
        return new CardViewHolder(root,task2);
    }

    @Override
    protected void initViewHolder(CardViewHolder vh, int position) {
        vh.init(getItem(position), mContext);
    }

    public void setTask(ButtonTask task) {
        this.task = task;
    }

    public interface ButtonTask{
        public void commit(Card card);
    }
}
