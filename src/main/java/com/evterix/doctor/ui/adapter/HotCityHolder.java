/*
 * Binds a HotCity to one row by showing its area name in the tv_hotcity text view; init takes the
 * Context as a second parameter.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.HotCity;

class HotCityHolder extends EntityListAdapter.ViewHolder {
	
	@InjectView(id = R.id.tv_hotcity)
	private TextView tv_hotcity;

	public HotCityHolder(View root) {
		super(root);
	}
	
	public void init(HotCity hotCity, Context context){
		tv_hotcity.setText(hotCity.getAreaName());
	}
}
