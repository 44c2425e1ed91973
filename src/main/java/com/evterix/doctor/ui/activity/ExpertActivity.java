/*
 * Shows one doctor's profile from a Doctor object passed in under the DOCTOR key, then asks the
 * server for extra detail and fills in the rest when it arrives. If the Doctor is missing, the
 * screen shows an error toast, closes, and skips all other setup. Name fields, avatar and the
 * three buttons come straight from the passed Doctor, while the picture strip waits for the
 * asynchronous detail response.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Doctor;
import com.evterix.doctor.entity.net.DoctorDetail;
import com.evterix.doctor.entity.net.Pic;
import com.evterix.doctor.util.ImageUtil;

import java.util.List;

public class ExpertActivity extends BaseActivity {

	/**
	 * Callers must put the Doctor under this key; initObj reads it back with getObj.
	 */
	public static final String DOCTOR = "DOCTOR";

	@InjectView(id = R.id.llPic)
	private ViewGroup llPic;
	@InjectView(id = R.id.llPics)
	private ViewGroup llPics;
	@InjectView(id = R.id.tvYYSS)
	private View tvYYSS;
	@InjectView(id = R.id.tvYYHZ)
	private View tvYYHZ;
	@InjectView(id = R.id.tvYDSS)
	private View tvYDSS;
	@InjectView(id = R.id.tvName)
	private TextView tvName;
	@InjectView(id = R.id.tvSex)
	private TextView tvSex;
	@InjectView(id = R.id.tvDepart)
	private TextView tvDepart;
	@InjectView(id = R.id.tvTitle)
	private TextView tvTitle;
	@InjectView(id = R.id.tvHospital)
	private TextView tvHospital;
	@InjectView(id = R.id.tvArea)
	private TextView tvArea;
	@InjectView(id = R.id.tvGoods)
	private TextView tvGoods;
	@InjectView(id = R.id.ivAvatar)
	private ImageView ivAvatar;
	@InjectView(id = R.id.ivRZ)
	private View ivRZ;

	/**
	 * Assigned only in the detail success callback, so it stays null until the server answers.
	 */
	private DoctorDetail detail;
	private Doctor doctor;

	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		initObj();
		// initObj has already called finish(), but finish does not end this method, so this return
		// stops the later steps from using a null doctor.
		if (doctor == null) {
			return;
		}
		// This only starts the request; its reply fills the views later, so the text and image
		// setup below always runs first.
		getDetail();
		initTextView();
		initImageView();
	}

	private void initImageView() {
		// A null picture address uses the bundled default head image instead of the loader.
		if (doctor.getDocPic() == null) {
			ivAvatar.setImageResource(R.drawable.default_head_image);
		} else {
			ImageLoader.getInstance().displayImage(doctor.getDocPic(), ivAvatar, ImageUtil.getOptions_avater());
		}
		// For any status other than "1" the badge is INVISIBLE rather than GONE, so its space
		// stays in the layout.
		ivRZ.setVisibility("1".equals(doctor.getDocStatus()) ? View.VISIBLE : View.INVISIBLE);
	}

	private void initTextView() {
		tvName.setText(doctor.getDocName());
		tvDepart.setText(doctor.getDepart());
		tvTitle.setText(doctor.getTitle());
		tvHospital.setText(doctor.getHospital());
		tvGoods.setText(doctor.getGoods());
		// All three buttons pass the same doctor id under "DOCID" and differ only in the target
		// screen.
		tvYYHZ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("DOCID", doctor.getDocId());
				toActivity(YYHZActivity.class, bundle);
			}
		});
		tvYYSS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("DOCID", doctor.getDocId());
				toActivity(YYSSActivity.class, bundle);
			}
		});
		tvYDSS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("DOCID", doctor.getDocId());
				toActivity(YDSSActivity.class, bundle);
			}
		});
	}

	private void initObj() {
		doctor = (Doctor) getObj(DOCTOR);
		if (doctor == null) {
			showToast("数据异常");
			finish();
		}
	}

	private void getDetail() {
		Params p = new Params();
		p.setUser();
		p.put("docId", doctor.getDocId());
		p.post("http://203.0.113.10/app/doctordetail.do", new Params.ReHandler() {

			@Override
			public void onSuccess(NetEntity entity) {
				detail = entity.toObj(DoctorDetail.class);
				initView(detail);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String message) {
			}
		});
	}

	private void initView(DoctorDetail doctorDetail) {
		tvArea.setText(doctorDetail.getArea());
		tvSex.setText(doctorDetail.getSex());
		tvArea.setVisibility(View.GONE);
		tvSex.setVisibility(View.GONE);
		List<Pic> list = doctorDetail.getPics();
		// removeAllViews runs first so a repeated response does not append duplicate images; each
		// Pic gets its own inflated layout_image, created with attachToRoot false and then added
		// explicitly. An empty list hides the whole row.
		if(list.size()>0){
			llPic.setVisibility(View.VISIBLE);
			llPics.removeAllViews();
			for (Pic pic : list) {
				View view = getLayoutInflater().inflate(R.layout.layout_image, llPics, false);
				ImageView iv = (ImageView) view.findViewById(R.id.iv);
				ImageLoader.getInstance().displayImage(pic.getUrl(), iv);
				llPics.addView(view);
			}
		}else{
			llPic.setVisibility(View.GONE);
		}
	}
}
