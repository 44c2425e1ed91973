/*
 * Shows Surgery items in adapter_myzd. Each MYZDViewHolder receives its item plus the adapter's
 * mContext, which the holder keeps for the meeting request its button can start.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Surgery;

public class MYZDAdapter extends EntityListAdapter<Surgery, MYZDViewHolder> {

	public MYZDAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getAdapterRes() {
		return R.layout.adapter_myzd;
	}

	@Override
	protected MYZDViewHolder getViewHolder(View root) {
		return new MYZDViewHolder(root);
	}

	@Override
	protected void initViewHolder(MYZDViewHolder vh, int position) {
		vh.init(getItem(position),mContext);
	}

}
