/*
 * Displays two images of the user held in DataCache, the getWxurl address in iv and the getPic
 * address in ivAvatar. Both load through Universal Image Loader's shared instance with
 * ImageUtil.getOptions2 display options.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.util.ImageUtil;

public class EWMActivity extends BaseActivity {
	
	@InjectView(id = R.id.iv)
	private ImageView iv;
	@InjectView(id = R.id.ivAvatar)
	private ImageView ivAvatar;
	
	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		// Both calls read DataCache.getUser, which must return a user by this point.
		ImageLoader.getInstance().displayImage(DataCache.getUser().getWxurl(), iv, ImageUtil.getOptions2());
		ImageLoader.getInstance().displayImage(DataCache.getUser().getPic(), ivAvatar, ImageUtil.getOptions2());
	}
}
