/*
 * A selectable Gu list. Rows use adapter_hz2 and HZViewHolder2, which checks a row when the item's
 * Gu id is in this adapter's selected set. Replacing or clearing the list empties the set, so ids
 * from old data never mark new rows.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Gu;

import java.util.Collection;
import java.util.HashSet;

public class HZAdapter2 extends EntityListAdapter<Gu, HZViewHolder2> {

	public HZAdapter2(Context context) {
		super(context);
	}

	/**
	 * Holds Gu id strings, not Gu items; callers fill it through getSelected().
	 */
	private HashSet<String> selected = new HashSet<String>();

	@Override
	protected int getAdapterRes() {
		return R.layout.adapter_hz2;
	}

	@Override
	protected HZViewHolder2 getViewHolder(View root) {
		return new HZViewHolder2(root);
	}

	@Override
	protected void initViewHolder(HZViewHolder2 vh, int position) {
		vh.init(getItem(position), selected);
	}

	public HashSet<String> getSelected() {
		return selected;
	}

	@Override
	public void replaceAll(Collection<? extends Gu> collection) {
		// The set is cleared before the base replaces the list, so the new items start unselected.
		selected.clear();
		super.replaceAll(collection);
	}

	@Override
	public void clear() {
		// Same order as replaceAll: the selection is dropped before the base empties the list.
		selected.clear();
		super.clear();
	}

}
