/*
 * Shows Gu items in adapter_hz. An HZViewHolder binds each row to an avatar and a name, and the
 * EntityListAdapter base stores the list and inflates the rows.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Gu;

public class HZAdapter extends EntityListAdapter<Gu, HZViewHolder> {

	public HZAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getAdapterRes() {
		return R.layout.adapter_hz;
	}

	@Override
	protected HZViewHolder getViewHolder(View root) {
		return new HZViewHolder(root);
	}

	@Override
	protected void initViewHolder(HZViewHolder vh, int position) {
		vh.init(getItem(position));
	}
}
