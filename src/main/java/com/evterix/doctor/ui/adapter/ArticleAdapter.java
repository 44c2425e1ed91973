/*
 * Binds a list of ArticleItem entries to rows inflated from layout_articleadapter. Each row's view
 * is wrapped in an ArticleViewHolder, and all per-row binding and click handling is delegated to
 * that holder's init.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.ArticleItem;

import java.util.List;

public class ArticleAdapter extends EntityListAdapter<ArticleItem, ArticleViewHolder> {

    /**
     * Kept separately so every holder's init gets a Context it can cast to an activity for
     * navigation and dialogs.
     */
    private Context mContext;
    public ArticleAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public ArticleAdapter(Context context, List<ArticleItem> datas) {
        super(context, datas);
        this.mContext = context;
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.layout_articleadapter;
    }

    @Override
    protected ArticleViewHolder getViewHolder(View root) {
        return new ArticleViewHolder(root);
    }

    @Override
    protected void initViewHolder(ArticleViewHolder articleViewHolder, int position) {
        // The position is passed through so the detail screen opened from this row can be told
        // which row it came from.
        articleViewHolder.init(mContext, getItem(position), position);
    }

}
