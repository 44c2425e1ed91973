/*
 * Supplies collected ArticleItem rows to CollectedArticleVH through EntityListAdapter, inflating
 * adapter_collectedarticle and binding each row by its position.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.ArticleItem;

import java.util.List;

public class CollectedArticleAdapter extends EntityListAdapter<ArticleItem, CollectedArticleVH> {

    private Context mContext;

    public CollectedArticleAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Unlike the other constructor this one does not set mContext, so initViewHolder passes null;
     * CollectedArticleVH.init does not read it.
     */
    public CollectedArticleAdapter(Context context, List<ArticleItem> list) {
        super(context, list);
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_collectedarticle;
    }

    @Override
    protected CollectedArticleVH getViewHolder(View convertView) {
        return new CollectedArticleVH(convertView);
    }

    @Override
    protected void initViewHolder(CollectedArticleVH viewHolder, int position) {
        viewHolder.init(mContext, this.getItem(position));
    }
}
