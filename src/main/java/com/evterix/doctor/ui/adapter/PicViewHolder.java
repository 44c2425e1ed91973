/*
 * Renders one picture cell and sets up its tap according to the mode passed in by the adapter.
 */
package com.evterix.doctor.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Pic;
import com.evterix.doctor.util.ImageUtil;

class PicViewHolder extends ViewHolder {

	public PicViewHolder(View root) {
		super(root);
	}

	@InjectView(id = R.id.iv)
	ImageView mIv;

	public void init(int mType, Pic item, int maxPic, int position,
			final PicAdapter.OnAddImageClick mClick) {
		// In mode 1, an item with no path is the placeholder cell: it shows the add icon and
		// forwards taps to onAddImageClick when a callback is set.
		if (mType == 1) {
			if (item.getPath() == null) {
				mIv.setImageResource(R.mipmap.addpic);
				mIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mClick != null)
							mClick.onAddImageClick(v);
					}
				});
			} else {

				ImageLoader.getInstance().displayImage(
						"file://" + item.getPath(), mIv, ImageUtil.getOptions());
				mIv.setTag(item.getPath());
				mIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mClick != null)
							mClick.onDeleteImageClick(v);
					}
				});
			}
		} else {
			// Any other mode shows the remote picture URL and sets no click listener here.
			ImageLoader.getInstance().displayImage(item.getPicUrl(), mIv,
					ImageUtil.getOptions());
		}
	}
}
