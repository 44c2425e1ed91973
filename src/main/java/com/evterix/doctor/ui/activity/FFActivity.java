/*
 * Grants a card to patients chosen from a list. The Card arrives under CARD; if it is missing, the
 * screen closes with a toast. Otherwise it draws the card face, builds a WDHZ patient picker
 * inside the window's decor view, wires the grant button and loads the patient list for the card's
 * cid. A successful grant closes the screen and broadcasts QQKActivity.REFRESH_LV2 so a listening
 * screen can reload.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Card;
import com.evterix.doctor.entity.net.Gu;
import com.evterix.doctor.ui.widget.WDHZ;

import java.util.ArrayList;
import java.util.List;

public class FFActivity extends BaseActivity {

	/**
	 * Prefixing the class name keeps this extra key distinct from keys used by other screens.
	 */
	public static final String CARD = FFActivity.class.getName()+"CARD";
	
	private WDHZ wdhz;
	@InjectView(id = R.id.tvMed)
	private TextView tvMed;
	@InjectView(id = R.id.tvEnt)
	private TextView tvEnt;
	@InjectView(id = R.id.tvAva)
	private TextView tvAva;
	@InjectView(id = R.id.tvFees)
	private TextView tvFees;
	@InjectView(id = R.id.card_layout)
    private LinearLayout card_layout;
	@InjectView(id = R.id.card_lllayout)
    private LinearLayout card_lllayout;
	@InjectView(id = R.id.frame_image)
    private ImageView frame_image;
	@InjectView(id = R.id.tvValidity)
	private TextView tvValidity;
	@InjectView(id = R.id.tvDetail)
	private View tvDetail;
	@InjectView(id = R.id.bCommit)
	private View bCommit;
	
	private Card card;
	
	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		initObj();
		if (card == null) {
			return;
		}
		initTextView();
		initWDHZ();
		initButton();
		getData();
	}
	
	private void initButton() {
		bCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 授予
				if(wdhz.getGuids()==null){
					showToast("请选择患者");
				}else if(wdhz.getSelectedNum()>card.getAvailableNum()){
					showToast("选择的人数超过了亲亲卡张数");
				}else{
					commit();
				}
			}
		});
	}
	
	private void commit(){
		Params p = new Params();
		p.setUser();
		p.put("ceId", card.getCeID());
		// The whole selection from getGuids goes out in one request.
		p.put("guId", wdhz.getGuids());
		p.post("http://203.0.113.10/app/grantcard.do", new Params.ReHandler() {
			
			@Override
			public void onSuccess(NetEntity entity) {
				// The dialog is cancelled before finish so it is not left attached to a closing
				// window.
				pd.cancel();
				finish();
				Intent intent = new Intent(QQKActivity.REFRESH_LV2);
				sendBroadcast(intent);
			}
			
			@Override
			public void onStart() {
				pd.show();
			}
			
			@Override
			public void onFailure(String message) {
				pd.cancel();
				showToast(message);
			}
		});
	}

	private void initTextView() {
		tvMed.setText(card.getMedName());
		tvEnt.setText(card.getEntName());
		tvValidity.setText("有效日期："+card.getValidityStr());
		//Type = 1金额，2积分
		String type = card.getCardType();
		// Type "1" shows a money amount on the money background and type "2" a points amount on
		// the points background; any other type leaves both at their layout defaults.
		if( type.equals("1")){
			//钱
			tvFees.setText("￥"+card.getFees()+"元");
			card_layout.setBackgroundResource(R.drawable.yijia_qinqinka);
		}else if(type.equals("2")){
			//积分
			tvFees.setText(card.getFees()+"积分");
			card_layout.setBackgroundResource(R.drawable.yijia_jifenka);
		}
		//判断是否是活动
		if(card.getActFlag().equals("2")){
			//是活动
			tvFees.setText(card.getFees()+"积分");
			card_layout.setBackgroundResource(R.drawable.yijia_jifenka);
			card_lllayout.setVisibility(View.VISIBLE);
			frame_image.setImageResource(R.drawable.frame);
			AnimationDrawable anim = (AnimationDrawable)frame_image.getDrawable();
			anim.start();
		}else{
			card_lllayout.setVisibility(View.GONE);
		}
		tvAva.setText("剩余："+card.getAvailableNums()+"张");
		tvDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//查看详情
				Bundle bundle = new Bundle();
				// The whole card goes to the detail screen as a Serializable under "Card_Detail".
				bundle.putSerializable("Card_Detail", card);
				toActivity(MedDetailActivity.class, bundle);
			}
		});
		
	}

	private void initObj() {
		card = (Card) getObj(CARD);
		if(card==null){
			showToast("数据异常");
			finish();
		}
	}

	private void initWDHZ() {
		wdhz = new WDHZ(this, getWindow()
				.getDecorView());
		wdhz.hideTJ(true);
		wdhz.setAdapter2();
		wdhz.setHint("");
	}

	private void getData() {
		// 获取我的患者
		Params p = new Params();
		p.setUser();
		p.put("query", "");
		p.put("cid", card.getCID());
		p.put("version", "1");
		p.post("http://203.0.113.10/app/filteruserlistVersion.do", new Params.ReHandler() {

			@Override
			public void onSuccess(NetEntity entity) {
				List<Gu> list = entity
						.toList(Gu.class);
				wdhz.setGus(list);
				pd.cancel();
			}

			@Override
			public void onStart() {
				pd.show();
			}

			@Override
			public void onFailure(String message) {
				pd.cancel();
			}

			@Override
			public void onFailure(NetEntity entity) {
				if (entity.getCode().equals("1")) {
					wdhz.setGus(new ArrayList<Gu>());
				}
			}
		});
	}

}
