/*
 * Shows LabelInfo options in the layout_label layout and keeps a separate list of selected labels,
 * listSelect. Every LabelViewHolder compares its label with that list by option id to pick a
 * selected or unselected style. resetData replaces the selection and redraws the rows.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.LabelInfo;

import java.util.ArrayList;
import java.util.List;

public class LabelListAdapter extends EntityListAdapter<LabelInfo, LabelViewHolder> {
	
	/**
	 * This adapter's own context reference, handed to each holder to look up drawables and colors.
	 */
	private Context mContext;

	private List<LabelInfo> listSelect;
	
	public LabelListAdapter(Context context) {
		super(context);
		
		this.mContext = context;
		listSelect = new ArrayList<LabelInfo>();
	}

	public LabelListAdapter(Context context, List<LabelInfo> list) {
		super(context, list);
		
		this.mContext = context;
		listSelect = new ArrayList<LabelInfo>();
	}

	@Override
	protected int getAdapterRes() {
		return R.layout.layout_label;
	}

	@Override
	protected LabelViewHolder getViewHolder(View root) {
		return new LabelViewHolder(root);
	}

	@Override
	protected void initViewHolder(LabelViewHolder labelViewHolder, int position) {
		labelViewHolder.init(mContext, getItem(position), listSelect);
	}
	
	/**
	 * Copies the given labels into listSelect, so later changes to the caller's list do not change
	 * the selection. A null list throws from addAll. notifyDataSetChanged then binds the rows
	 * again with the new selection.
	 */
	public void resetData(List<LabelInfo> list){
		listSelect.clear();
		listSelect.addAll(list);
		notifyDataSetChanged();
	}

}
