/*
 * Shows an about screen: the app version from BaseApplication prefixed with "V", and a bundled
 * logo drawn through the image loader.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.BaseApplication;
import com.evterix.doctor.util.ImageUtil;

public class GYWMActivity extends BaseActivity {

	@InjectView(id=R.id.tvVersion)
	private TextView tvVersion;
	@InjectView(id=R.id.iv)
	private ImageView iv;
	
	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		tvVersion.setText("V" + BaseApplication.getVersion());
		ImageLoader.getInstance().displayImage(
				"drawable://" + R.drawable.gywm_logo, iv,
				ImageUtil.getOptions3());
	}

}
