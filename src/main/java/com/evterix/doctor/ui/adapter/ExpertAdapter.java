/*
 * Shows Doctor items in the adapter_expert layout. Row creation goes to ExpertViewHolder and
 * per-position binding to its init method, while the EntityListAdapter base keeps the item list.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Doctor;

public class ExpertAdapter extends EntityListAdapter<Doctor, ExpertViewHolder>{

	public ExpertAdapter(Context context){
		super(context);
	}

	@Override
	protected int getAdapterRes() {
		return R.layout.adapter_expert;
	}

	@Override
	protected ExpertViewHolder getViewHolder(View root) {
		return new ExpertViewHolder(root);
	}

	@Override
	protected void initViewHolder(ExpertViewHolder vh, int position) {
		vh.init(getItem(position));
	}
}
