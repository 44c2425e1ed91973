/*
 * Shows a list of Events in the adapter_event row layout through the EntityListAdapter base, which
 * builds an EventViewHolder for each row and calls initViewHolder with a position to fill it. The
 * holder turns the item's act code into a colored status label, loads the item's image through the
 * shared ImageLoader with ImageUtil options and shows the title.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Events;
import com.evterix.doctor.util.ImageUtil;

import java.util.List;

public class EventAdapter extends EntityListAdapter<Events, EventAdapter.EventViewHolder> {

	public EventAdapter(Context context, List<Events> list) {
		super(context, list);
	}

	public EventAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getAdapterRes() {
		return R.layout.adapter_event;
	}

	@Override
	protected EventViewHolder getViewHolder(View root) {
		return new EventViewHolder(root);
	}

	@Override
	protected void initViewHolder(EventViewHolder vh, int position) {
		vh.init(getItem(position));
	}

	class EventViewHolder extends EntityListAdapter.ViewHolder {

		@InjectView(id = R.id.ivEvent)
		private ImageView ivEvent;

		@InjectView(id = R.id.tvState)
		private TextView tvState;

		@InjectView(id = R.id.tvDesc)
		private TextView tvDesc;

		public EventViewHolder(View root) {
			super(root);
		}

		public void init(Events event) {
			String state = event.getAct();

			// A switch on a String throws NullPointerException when getAct() returns null. Only
			// the codes "1", "2" and "3" set tvState. Any other code leaves whatever text and
			// color the holder last showed.
			switch (state) {
			case "1": // 已结束
				tvState.setText("【活动已结束】");
				tvState.setTextColor(Color.parseColor("#9f9f9f"));
				break;

			case "2": // 筹备中
				tvState.setText("【活动筹备中】");
				tvState.setTextColor(Color.parseColor("#2ca5d7"));
				break;

			case "3": // 进行中
				tvState.setText("【火热进行中】");
				tvState.setTextColor(Color.parseColor("#fe9c55"));
				break;
			}

			// The image load runs for every code, including codes that did not match a case above.
			ImageLoader.getInstance().displayImage(event.getUrl(), ivEvent, ImageUtil.getOptions());
			tvDesc.setText(event.getTitle());
		}

	}
}
