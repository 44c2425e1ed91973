/*
 * Lists cards page by page for one patient passed under GU and lets the user grant any listed card
 * to that patient. initListView creates the adapter, routes its button task to grantCard and loads
 * page 1. A successful grant calls initListView again, which installs a fresh adapter and reloads
 * from the first page.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Card;
import com.evterix.doctor.entity.net.Gu;
import com.evterix.doctor.ui.adapter.CardAdapter;

import java.util.List;

public class GTFKActivity extends BaseActivity {

	public static final String GU = GTFKActivity.class.getName() + "GU";

	@InjectView(id = R.id.lv)
	private ListView lv;
	@InjectView(id = R.id.tvHint)
	private View tvHint;

	private CardAdapter adapter;

	private Gu gu;

	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		initObj();
		if (gu == null) {
			return;
		}
		initListView();
	}

	private void initObj() {
		gu = (Gu) getObj(GU);
		if (gu == null) {
			showToast("数据异常");
			finish();
		}
	}
	
	private boolean isTrue = false;

	private void initListView() {
		adapter = new CardAdapter(this);
		lv.setAdapter(adapter);
		adapter.setTask(new CardAdapter.ButtonTask() {

			@Override
			public void commit(Card card) {
				grantCard(card);
			}
		});
		getData2(true);
	}

	private void getData2(final boolean clear) {
		// 获取我的卡包
		if (clear)
			page = 1;
		Params p = new Params();
		p.setUser();
		p.put("guid", gu.getGuId());
		p.setPage(page.toString());
		p.put("version","1");
		p.post("http://203.0.113.10/app/filtermycardlistVersion.do", new Params.ReHandler() {

			@Override
			public void onSuccess(NetEntity entity) {
				if (clear) {
					adapter.clear();
				}
				if (isTrue) {
					
				}
				List<Card> list = entity.toList(Card.class);
				adapter.addAll(list);
				adapter.notifyDataSetChanged();
				pd.cancel();
				isTrue = true;
			}

			@Override
			public void onStart() {
				pd.show();
			}

			@Override
			public void onFailure(String message) {
				pd.cancel();
				// On failure the hint appears only when the adapter holds no cards yet.
				if (adapter.getCount() > 0) {
					tvHint.setVisibility(View.GONE);
				} else {
					tvHint.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void grantCard(Card card) {
		// 授予
		Params p = new Params();
		p.setUser();
		p.put("ceId", card.getCeID());
		// The request pairs the card's ceId with this screen's patient id; on success the server's
		// message is shown.
		p.put("guId", gu.getGuId());
		p.post("http://203.0.113.10/app/grantcard.do", new Params.ReHandler() {

			@Override
			public void onSuccess(NetEntity entity) {
				pd.cancel();
				showToast(entity.getMessage());
				initListView();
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
}
