/*
 * Loads a paged ranking list into a pull-to-refresh list, showing a progress dialog during each
 * request and a no-data label when the list ends up empty. initView creates the adapter and
 * fetches page 1. Pulling down resets to page 1 and replaces the rows; pulling up fetches the next
 * page and appends it.
 */
package com.evterix.doctor.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseFragment;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.base.Params.ReHandler;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.ChartInfo;
import com.evterix.doctor.ui.adapter.ChartAdapter;

import java.util.List;

public class VoteFragment extends BaseFragment implements OnRefreshListener2 {

	@InjectView(id = R.id.ptrIntegral)
	private PullToRefreshListView ptrIntegral;
	@InjectView(id = R.id.tvNoData)
	private TextView tvNoData;

	private ChartAdapter adapter;

	/**
	 * Page number for the next request, sent as the currentPage parameter.
	 */
	private int currentPage = 1;
	private boolean isClear = true;

	@Override
	protected void initView() {
		adapter = new ChartAdapter(getActivity(), 2);
		ptrIntegral.setAdapter(adapter);
		ptrIntegral.setOnRefreshListener(this);
		getIntegral();
	}

	private void getIntegral() {
		pd.show();
		Params params = new Params();
		params.setUser();
		params.put("docType", "1");
		params.put("listType", "1");
		params.put("currentPage", currentPage + "");
		params.put("version", "1");
		params.post("http://203.0.113.10/app/ihBestDoctorList.do", new ReHandler() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(NetEntity entity) {
				pd.dismiss();
				List<ChartInfo> chartInfos = entity.toList(ChartInfo.class);
				if (isClear) {
					adapter.clear();
				}
				adapter.addAll(chartInfos);
				// The empty label is decided after merging, so an empty later page keeps it hidden
				// while earlier rows remain.
				if (adapter.getCount() > 0) {
					tvNoData.setVisibility(View.GONE);
				} else {
					tvNoData.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				ptrIntegral.onRefreshComplete();
			}

			@Override
			public void onFailure(String cause) {
				// The dialog is dismissed and the refresh ended on failure too, so neither is left
				// running.
				pd.dismiss();
				showToast(cause);
				ptrIntegral.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		isClear = true;
		currentPage = 1;
		getIntegral();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		isClear = false;
		currentPage++;
		getIntegral();
	}
}
