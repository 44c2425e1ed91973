/*
 * Lists image file paths in the adapter_gallery layout and owns the set of selected paths. The
 * adapter passes that set to each GalleryViewHolder so the row can draw its checked state.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class GalleryAdapter extends EntityListAdapter<String, GalleryViewHolder> {

	/**
	 * LinkedHashSet keeps paths in the order they were added. The adapter itself never changes
	 * this set; callers change it through getSelected().
	 */
	private HashSet<String> selected = new LinkedHashSet<String>();
	
	public GalleryAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getAdapterRes() {
		return R.layout.adapter_gallery;
	}

	@Override
	protected GalleryViewHolder getViewHolder(View root) {
		return new GalleryViewHolder(root);
	}

	@Override
	protected void initViewHolder(GalleryViewHolder vh, int position) {
		vh.init(getItem(position), selected);
	}

	/**
	 * Returns the live set, not a copy. Holders read it only when a row is bound, so changes show
	 * only after rows are bound again.
	 */
	public HashSet<String> getSelected() {
		return selected;
	}
}
