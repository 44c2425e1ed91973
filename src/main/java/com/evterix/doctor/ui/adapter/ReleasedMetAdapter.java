/*
 * Binds MeetingItem entries to adapter_releasedmet rows, passing each item, the stored context and
 * the type string given at construction to a ReleasedViewHolder.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.MeetingItem;

public class ReleasedMetAdapter extends EntityListAdapter<MeetingItem, ReleasedViewHolder>{

	private Context mContext;
	/**
	 * Type string supplied by the caller and forwarded unchanged to every holder bind.
	 */
	private String mType;
	
	public ReleasedMetAdapter(Context context,String type) {
		super(context);
		mContext=context;
		mType=type;
	}
	
	protected int getAdapterRes(){
		return R.layout.adapter_releasedmet;
	}

	@Override
	protected ReleasedViewHolder getViewHolder(View root) {
		return new ReleasedViewHolder(root);
	}

	@Override
	protected void initViewHolder(ReleasedViewHolder h, int position) {
		h.init(getItem(position), mContext,mType);
	}
	
}
