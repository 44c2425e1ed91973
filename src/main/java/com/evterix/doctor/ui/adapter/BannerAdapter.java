/*
 * Binds UpVote entries to adapter_vpvote rows through UpVoteViewHolder. Unlike the other adapters
 * here, its holder's init receives only the item and no context, so that holder cannot start
 * activities or use resources through one.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.UpVote;

import java.util.List;

public class BannerAdapter extends EntityListAdapter<UpVote, UpVoteViewHolder> {

    public BannerAdapter(Context context) {
        super(context);
    }

    public BannerAdapter(Context context, List<UpVote> datas) {
        super(context, datas);
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_vpvote;
    }

    @Override
    protected UpVoteViewHolder getViewHolder(View root) {
        return new UpVoteViewHolder(root);
    }

    @Override
    protected void initViewHolder(UpVoteViewHolder upVoteViewHolder, int position) {
        upVoteViewHolder.init(getItem(position));
    }
}
