/*
 * Fills a row from a Gu item: avatar, name, sex, age, area, and a service-period line. Whether
 * that line appears depends on the type argument the caller passes.
 */
package com.evterix.doctor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Gu;
import com.evterix.doctor.util.ImageUtil;

class GuViewHolder extends EntityListAdapter.ViewHolder {

	@InjectView(id = R.id.ivHeadImg)
	private ImageView ivHeadImg;

	@InjectView(id = R.id.tvName)
	private TextView tvName;

	@InjectView(id = R.id.tvSex)
	private TextView tvSex;

	@InjectView(id = R.id.tvAge)
	private TextView tvAge;

	@InjectView(id = R.id.tvPlace)
	private TextView tvPlace;

	@InjectView(id = R.id.tvDate)
	private TextView tvDate;

	public GuViewHolder(View root) {
		super(root);
	}

	public void init(Gu item, int type) {
		ImageLoader.getInstance().displayImage(item.getGuPic(), ivHeadImg, ImageUtil.getOptions_avater());
		tvName.setText(item.getGuName());

		tvSex.setText(item.getSex());

		// A null age or area is shown as empty text.
		tvAge.setText(item.getGuAge() == null ? "" : item.getGuAge());
		tvPlace.setText(item.getGuArea() == null ? "" : item.getGuArea());

		// type 为 1 时不显示服务期限
		if (type == 1) {
			tvDate.setVisibility(View.GONE);
		} else {
			tvDate.setVisibility(View.VISIBLE);
			// The begin and end times are joined with a hyphen, so begin A and end B give "服务期限:
			// A-B". Because this is string concatenation, a null time appears as the text "null".
			tvDate.setText("服务期限: " + item.getBeginTime() + "-" + item.getEndTime());
		}
	}
}
