/*
 * Binds a Gu item to a row with an avatar, a name and a checkbox. The checkbox shows whether the
 * item's Gu id is in the selection set the adapter passes in.
 */
package com.evterix.doctor.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Gu;
import com.evterix.doctor.util.ImageUtil;

import java.util.HashSet;

class HZViewHolder2 extends EntityListAdapter.ViewHolder {

	@InjectView(id = R.id.ivAvatar)
	private ImageView ivAvatar;

	@InjectView(id = R.id.tvName)
	private TextView tvName;

	@InjectView(id = R.id.cb)
	private CheckBox cb;

	public HZViewHolder2(View root) {
		super(root);
	}

	public void init(Gu item, HashSet<String> selected) {
		ImageLoader.getInstance().displayImage(item.getGuPic(), ivAvatar, ImageUtil.getOptions_avater());
		tvName.setText(item.getGuName());

		// Both branches set the checkbox, so a reused holder never keeps the previous item's
		// check. This method only reads the set and never changes it.
		if (selected.contains(item.getGuId())) {
			cb.setChecked(true);
		} else {
			cb.setChecked(false);
		}
	}
}
