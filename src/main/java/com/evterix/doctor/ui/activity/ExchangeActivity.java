/*
 * Lists the goods that can be exchanged for one event in a pull-to-refresh list, fetched page by
 * page from C.URL.EXCHANGELIST with the event id sent as actId. Pulling down reloads page 1 and
 * replaces the items, and pulling up asks for the next page and appends it. The user's event
 * points are shown whenever a response carries them. onRestart repeats the whole setup, including
 * a new adapter.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.C;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.ExchangeGood;
import com.evterix.doctor.ui.adapter.ExchangeAdapter;

import java.util.List;

public class ExchangeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
	
	public final static String ID = "ID";
	public final static String TITLE = "TITLE";
	
	@InjectView(id = R.id.lv_goods)
	private PullToRefreshListView lvGoods;
	@InjectView(id = R.id.tv_eventscore)
	private TextView tvEventScore;
	
	private String title;
	private String id;
	private String url;
	private ExchangeAdapter exchangeAdapter;
	
	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		initObj();
		getData(true);
		initListView();
	}
	
	private void initListView(){
		exchangeAdapter = new ExchangeAdapter(getApplicationContext());
		// BOTH turns on pull down and pull up, which call the two OnRefreshListener2 methods.
		lvGoods.setMode(PullToRefreshBase.Mode.BOTH);
		lvGoods.setOnRefreshListener(this);
		lvGoods.setAdapter(exchangeAdapter);
	}
	
	private void initObj(){
		this.title = (String) getObj(TITLE);
		this.id = (String) getObj(ID);
		setTitle("我要兑换");
		if(null == id){
			showToast("数据异常");
			finish();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		initObj();
		getData(true);
		initListView();
	}
	
	private void getData(final boolean isRefresh) {
		// A refresh resets the shared page counter to 1, and onPullUpToRefresh advances the same
		// counter.
		if(isRefresh){
			page = 1;
		}
		Params p = new Params();
		p.setUser();
		p.put("actId", id);
		// The page is sent as text, together with an empty query.
		p.setPage(page.toString());
		p.put("query", "");
		p.post(C.URL.EXCHANGELIST,new Params.ReHandler() {
			
			@Override
			public void onSuccess(NetEntity entity) {
				String docActIntegral = entity.getDocActIntegral();
				// A response without points keeps the value shown before.
				if(docActIntegral!=null){
					tvEventScore.setText(docActIntegral);
				}
				List<ExchangeGood> list = entity.toList(ExchangeGood.class);
				// A refresh replaces the items, while loading more appends them. For example, page
				// 2's goods go after page 1's.
				if(isRefresh){
					exchangeAdapter.clear();
				}
				exchangeAdapter.addAll(list);
				// Called on both success and failure, so the pull indicator stops either way.
				lvGoods.onRefreshComplete();
			}
			
			@Override
			public void onStart() {}
			

			@Override
			public void onFailure(String message) {
				lvGoods.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Advanced before the request: after the first load on page 1, a pull up asks for page 2.
		page++;
		getData(false);
	}
}
