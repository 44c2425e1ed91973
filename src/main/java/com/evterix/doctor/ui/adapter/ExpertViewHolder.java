/*
 * Fills one expert row from a Doctor: an avatar image or a default drawable, a verification badge,
 * and the name, department, title, hospital and goods texts.
 */
package com.evterix.doctor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Doctor;
import com.evterix.doctor.util.ImageUtil;

class ExpertViewHolder extends EntityListAdapter.ViewHolder {

	@InjectView(id = R.id.ivAvatar)
	private ImageView ivAvatar;
	
	@InjectView(id = R.id.ivRZ)
	private ImageView ivRZ;
	
	@InjectView(id = R.id.tvName)
	private TextView tvName;
	
	@InjectView(id = R.id.tvDepart)
	private TextView tvDepart;
	
	@InjectView(id = R.id.tvTitle)
	private TextView tvTitle;
	
	@InjectView(id = R.id.tvHospital)
	private TextView tvHospital;
	
	@InjectView(id = R.id.tvGoods)
	private TextView tvGoods;
	
	public ExpertViewHolder(View root) {
		super(root);
	}
	
	public void init(Doctor doctor) {
		// 无头像时使用默认头像
		if (doctor.getDocPic() == null){
			ivAvatar.setImageResource(R.drawable.default_head_image);
		}else{
			ImageLoader.getInstance().displayImage(doctor.getDocPic(), ivAvatar, ImageUtil.getOptions_avater());
		}
		
		// 已认证
		if ("1".equals(doctor.getDocStatus())) {
			ivRZ.setVisibility(View.VISIBLE);
		}else{
			ivRZ.setVisibility(View.GONE);
		}
		
		tvName.setText(doctor.getDocName());
		tvDepart.setText(doctor.getDepart());
		tvTitle.setText(doctor.getTitle());
		tvHospital.setText(doctor.getHospital());
		tvGoods.setText(doctor.getGoods());
	}
}
