/*
 * Shows MeetingItem rows through EntityListAdapter. It supplies the row layout, wraps each row
 * view in a DoneViewHolder, and lets the holder fill itself from the item at the requested
 * position.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.MeetingItem;

import java.util.List;

public class DoneMetAdapter extends EntityListAdapter<MeetingItem,DoneViewHolder> {
	public DoneMetAdapter(Context context) {
		super(context);
	}
	
	public DoneMetAdapter(Context context,List<MeetingItem> items) {
		super(context, items);
	}
	
	@Override
	protected int getAdapterRes() {
		return R.layout.adapter_releasedmet;
	}
	
	@Override
	protected DoneViewHolder getViewHolder(View convertView) {
		return new DoneViewHolder(convertView);
	}
	
	@Override
	protected void initViewHolder(DoneViewHolder holder, int position) {
		holder.init(getItem(position));
	}
	
}
