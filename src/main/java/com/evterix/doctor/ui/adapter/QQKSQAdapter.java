/*
 * Lists Card applications in adapter_card3 rows and lets one listener hear about data changes.
 * Each holder keeps a reference to this adapter so it can remove its card and ask the listener to
 * reload after a server reply.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Card;

public class QQKSQAdapter extends EntityListAdapter<Card, QQKSQViewHolder> {
	private DataChangedListener listener;

	public QQKSQAdapter(Context context) {
		super(context);
	}

	protected int getAdapterRes() {
		return R.layout.adapter_card3;
	}

	protected QQKSQViewHolder getViewHolder(View root) {
		return new QQKSQViewHolder(root, this);
	}

	protected void initViewHolder(QQKSQViewHolder vh, int position) {
		vh.init(getItem(position), mContext);
	}

	/**
	 * Runs the base refresh first and then tells the listener, so the listener sees the adapter in
	 * its updated state.
	 */
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (listener != null) {
			listener.onDataChanged(this);
		}
	}

	public void setDataChangedListener(DataChangedListener listener) {
		this.listener = listener;
	}

	public DataChangedListener getDataChangedListener() {
		return this.listener;
	}

	/**
	 * onDataChanged follows each refresh, and holders call reload after an accept or refuse
	 * request finishes.
	 */
	public static interface DataChangedListener {
		public void onDataChanged(QQKSQAdapter a);

		public void reload();
	}
}
