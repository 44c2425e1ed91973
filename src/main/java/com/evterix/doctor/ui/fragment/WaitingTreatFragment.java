/*
 * Shows the paged, pull-to-refresh list of consultations with status "1", using adapter mode 1.
 * onCreateView builds the list, loads page 1 and registers a receiver on the host activity, and
 * onDestroyView unregisters it, so each created view is paired with one registration. A broadcast
 * with action ACTION_REFRESH reloads the first page the same way a pull down does, which lets any
 * sender of that action refresh this list.
 */
package com.evterix.doctor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.R;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.base.Params.ReHandler;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.AdvisoryItem;
import com.evterix.doctor.ui.adapter.WaitingTreatAdapter;
import com.evterix.doctor.util.ToastUtil;

import java.util.List;

/**
 * 待接诊列表
 *
 */
public class WaitingTreatFragment extends Fragment implements OnRefreshListener2, OnItemClickListener {

	/**
	 * Action string the receiver listens for; senders must use this exact value.
	 */
	public final static String ACTION_REFRESH = "REFRESH";
	
	
	
	public static WaitingTreatFragment getInstance(){
		return new WaitingTreatFragment();
	}
	public WaitingTreatAdapter adapter;
	private PullToRefreshListView ptr;
	private WaitingTreatBrocastReciver reciver;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_waitingtreat, null);
		ptr = (PullToRefreshListView) view.findViewById(R.id.ptrWaiting);
		ptr.setOnRefreshListener(this);
		ptr.setOnItemClickListener(this);
		ListView listView = ptr.getRefreshableView();
		adapter = new WaitingTreatAdapter(getActivity(), 1);
		listView.setAdapter(adapter);
		getData();
		reciver = new WaitingTreatBrocastReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_REFRESH);
		// The receiver is registered on the activity, not the fragment, so it has to be removed in
		// onDestroyView; otherwise a second onCreateView would add another receiver alongside the
		// first.
		getActivity().registerReceiver(reciver, filter);
		
		return view;
	}
	
	private int page = 1;
	/**
	 * True makes the next successful response replace the rows; false appends them, as after a
	 * pull up.
	 */
	private boolean isClear=true;
	
	private void getData() {
		Params p = new Params();
		p.setUser();
		p.setPage(""+page);
		p.put("wzStatus", "1");
		p.post("http://203.0.113.10/app/ihMyDocWzList.do", new ReHandler() {
			@Override
			public void onSuccess(NetEntity entity) {
				if(isClear){
					adapter.clear();
				}
				List<AdvisoryItem> list = entity.toList(AdvisoryItem.class);
				adapter.addAll(list);
				ptr.onRefreshComplete();
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFailure(String cause) {
				ToastUtil.showShortToast(getActivity(), cause);
				// The refresh animation is ended on failure as well, so the list can be pulled
				// again.
				ptr.onRefreshComplete();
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
		// Position minus one skips the list's header row, e.g. a tap at position 1 reads adapter
		// item 0.
		AdvisoryItem item = adapter.getItem(position-1);
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(reciver!=null){
			synchronized (WaitingTreatBrocastReciver.class) {
				getActivity().unregisterReceiver(reciver);
			}
		}
	}
	
	class WaitingTreatBrocastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
			case ACTION_REFRESH:
				page = 1;
				isClear = true;
				getData();
				break;
			}
		}
		
	}
	
	
}
