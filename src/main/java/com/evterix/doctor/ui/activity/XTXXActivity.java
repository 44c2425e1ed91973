/*
 * Paged list of system messages. Pulling down reloads page 1 and replaces the list; pulling up
 * requests the next page and appends it. Both paths end the refresh indicator whether the request
 * succeeds or fails.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.SystemMsg;
import com.evterix.doctor.ui.adapter.SystemMsgAdapter;

import java.util.List;

/**
 * 系统消息页面</br>
 */
public class XTXXActivity extends BaseActivity
		implements PullToRefreshBase.OnRefreshListener2<ListView> {

	@InjectView(id = R.id.ptrlv)
	PullToRefreshListView ptrlv;

	private SystemMsgAdapter adapter;
	private ListView lv;

	@Override
	protected void onAfterInit(Bundle savedInstanceState) {
		initListView();
	}

	private void initListView() {
		// BOTH turns on pull-down and pull-up, which the two callbacks below handle.
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv.setOnRefreshListener(this);
		lv = ptrlv.getRefreshableView();
		adapter = new SystemMsgAdapter(this);
		lv.setAdapter(adapter);
		getData(true);
	}

	/**
	 * With clear set, the page is reset to 1. The adapter is emptied only when the response
	 * succeeds, so old items stay visible until new ones arrive and remain after a failure.
	 */
	private void getData(final boolean clear) {
		if (clear) {
			page = 1;
		}
		Params p = new Params();
		p.setUser();
		p.setPage(page.toString());
		p.post("http://203.0.113.10/app/getSysMsg.do",
				new Params.ReHandler() {

					@Override
					public void onSuccess(NetEntity entity) {
						List<SystemMsg> list = entity.toList(SystemMsg.class);
						if (clear) {
							adapter.clear();
						}
						adapter.addAll(list);
						ptrlv.onRefreshComplete();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(String message) {
						ptrlv.onRefreshComplete();
					}
				});
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		getData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request, so getData sends the new page number.
		page++;
		getData(false);
	}

}
