/*
 * Binds a Gu item to a minimal row holding the avatar, loaded through ImageLoader with ImageUtil's
 * avatar options, and the Gu name in tvName.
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

class HZViewHolder extends EntityListAdapter.ViewHolder {

	@InjectView(id=R.id.ivAvatar)
    private ImageView ivAvatar;
	
	@InjectView(id=R.id.tvName)
    private TextView tvName;
	
	public HZViewHolder(View root) {
		super(root);
	}
	
	public void init(Gu item){
		ImageLoader.getInstance().displayImage(item.getGuPic(), ivAvatar, ImageUtil.getOptions_avater());
		tvName.setText(item.getGuName());
	}
}
