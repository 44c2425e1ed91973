/*
 * Maps News items onto adapter_news1 rows, with one NewsViewHolder per row filled from the item at
 * that position.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.News;

public class NewsAdapter extends EntityListAdapter<News, NewsViewHolder> {
    public NewsAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_news1;
    }

    @Override
    protected NewsViewHolder getViewHolder(View root) {
        return new NewsViewHolder(root);
    }

    @Override
    protected void initViewHolder(NewsViewHolder vh, int position) {
        vh.init(getItem(position));
    }
}
