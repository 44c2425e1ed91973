/*
 * Shows a paged, pull-to-refresh list of consultations requested with status "2", and opens a
 * detail screen for a tapped one. onCreateView builds the list and loads the first page. Pulling
 * down reloads page one and replaces the rows; pulling up asks for the next page and appends it.
 * The refresh callbacks set the fields page and isClear before each getData call, and the response
 * handler reads isClear to decide whether to clear the adapter first.
 */
package com.evterix.doctor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.R;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.base.Params.ReHandler;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.AdvisoryItem;
import com.evterix.doctor.ui.activity.ZXXXActivity;
import com.evterix.doctor.ui.adapter.WaitingTreatAdapter;
import com.evterix.doctor.util.ToastUtil;

import java.util.List;

/**
 * 接诊中的咨询列表
 *
 */
public class TreatingFragment extends Fragment implements OnRefreshListener2, OnItemClickListener {

	/**
	 * Empty-state text; hidden when any request starts, and shown only when a request fails while
	 * no rows are loaded.
	 */
	private TextView tvInfo;
	/**
	 * Page sent with the next request; starts at 1 and grows by one per pull up, e.g. two pull ups
	 * in a row ask for page 3.
	 */
	private int page = 1;
	/**
	 * True means the next successful response replaces the rows rather than appending them.
	 */
	private boolean isClear = true;

	public static TreatingFragment getInstance(){
		return new TreatingFragment();
	}
	public WaitingTreatAdapter adapter;
	private PullToRefreshListView ptr;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_waitingtreat, null);
		ptr = (PullToRefreshListView) view.findViewById(R.id.ptrWaiting);
		tvInfo = (TextView) view.findViewById(R.id.tvInfo);
		ptr.setOnRefreshListener(this);
		ListView listView = ptr.getRefreshableView();
		ptr.setOnItemClickListener(this);
		adapter = new WaitingTreatAdapter(getActivity(), 2);
		listView.setAdapter(adapter);
		
		getData();
		return view;
	}

	private void getData() {
		tvInfo.setVisibility(View.GONE);
		Params p = new Params();
		p.setUser();
		p.setPage(""+page);
		p.put("wzStatus", "2");
		p.post("http://203.0.113.10/app/ihMyDocWzList.do", new ReHandler() {
			@Override
			public void onSuccess(NetEntity entity) {
				if(isClear){
					adapter.clear();
				}
				List<AdvisoryItem> list = entity.toList(AdvisoryItem.class);
				adapter.addAll(list);
				// The pull-to-refresh animation is ended on both outcomes, so the list can be
				// pulled again.
				ptr.onRefreshComplete();
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFailure(String cause) {
				ToastUtil.showShortToast(getActivity(), cause);
				ptr.onRefreshComplete();
				if(adapter.getCount()>0){
					tvInfo.setVisibility(View.GONE);
				}else{
					tvInfo.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page=1;
		isClear = true;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		page++;
		isClear = false;
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is taken minus one so that it indexes the adapter past the list's
		// header row; a tap at position 1 reads adapter item 0.
		AdvisoryItem item = adapter.getItem(position-1);
		Bundle bundle = new Bundle();
		bundle.putString("ADID", item.getRelId());
		bundle.putSerializable("USID", item.getUsId());
		bundle.putSerializable("GUID", item.getGuId());
		bundle.putString("ENDTIME", item.getEndTime());
		bundle.putString("USSTATUS", item.getUsStatus());
		Intent intent = new Intent(getActivity(),ZXXXActivity.class);
		intent.putExtra("info", bundle);
		startActivity(intent);
	}
	
	
}
