/*
 * Lists meetings page by page for a doctor id taken from the hosting activity. Pull-down reloads
 * page 1 and pull-up appends the next page. The same getMeetingList request also runs in answer to
 * EventBus events: a refresh event, or a search event of type 0 that stores new search text. A
 * delete event only removes one row locally. The fragment registers on the bus in initView and
 * unregisters in onDestroy.
 */
package com.evterix.doctor.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseSupportFragment;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.event.DeleteMeetingEvent;
import com.evterix.doctor.entity.event.RefreshEvent;
import com.evterix.doctor.entity.event.RefreshMeetEvent;
import com.evterix.doctor.entity.net.MeetingItem;
import com.evterix.doctor.ui.activity.WDHYActivity;
import com.evterix.doctor.ui.adapter.ReleasedMetAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReleasedMeetingFragment extends BaseSupportFragment implements PullToRefreshBase.OnRefreshListener2{
	@InjectView(id = R.id.ptrl)
	PullToRefreshListView mPtrl;
	@InjectView(id = R.id.tvNoMeeting)
	TextView mTvNoMeeting;
	private ReleasedMetAdapter mAdapter;
	private String mDocId;
	private int currentPage = 1;
	private String searchInfo = "";
	@Override
	protected void initView() {
		mAdapter = new ReleasedMetAdapter(getActivity(),"1");
		mPtrl.setAdapter(mAdapter);
		// Casts the host, so this fragment must be added to a WDHYActivity.
		mDocId = ((WDHYActivity)getActivity()).getDocId();
		mPtrl.setMode(PullToRefreshBase.Mode.BOTH);
		mPtrl.setOnRefreshListener(this);
		getMeetingList();
		EventBus.getDefault().register(this);
	}
	/**
	 * Sends the doctor id, fixed type and status, the search text and the page. Page 1 replaces
	 * the rows and later pages append to them. The empty-list label is hidden once any row exists.
	 */
	private void getMeetingList(){
		Params params = new Params();
		params.setUser();
		params.put("docId", mDocId);
		params.put("lectureType", "1");
		params.put("lectureStatus", "1");
		params.put("searchInfo", searchInfo);
		params.put("currentPage", currentPage+"");
		params.post("http://203.0.113.10/app/ihDocLectureList.do", new Params.ReHandler() {
			@Override
			public void onStart() {
				pd.show();
			}
			@Override
			public void onSuccess(NetEntity entity) {
				List<MeetingItem> meetingItems = entity.toList(MeetingItem.class);
				if(currentPage==1){
					mAdapter.clear();
				}
				mAdapter.addAll(meetingItems);
				if(mAdapter.getCount()>0){
					mTvNoMeeting.setVisibility(View.GONE);
				}
				mPtrl.onRefreshComplete();
				pd.dismiss();
			}
			@Override
			public void onFailure(String message) {
				showToast(message);
				mPtrl.onRefreshComplete();
				pd.dismiss();
			}
			@Override
			public void onFailure(NetEntity entity) {
		    	super.onFailure(entity);
		    	// A code of "1" on the first page empties the list and shows the empty label; on
		    	// later pages the rows already shown are kept.
		    	if ("1".equals(entity.getCode()) && currentPage == 1) {
					mAdapter.clear();
		    		mTvNoMeeting.setVisibility(View.VISIBLE);
				}
		    	mPtrl.onRefreshComplete();
		    	pd.dismiss();
		    }
		});
	}
	@Subscribe
	public void getEvent(DeleteMeetingEvent event){
		if(event!=null){
			mAdapter.remove(event.mItem);
		}
	}
	@Subscribe
	public void getEvent(RefreshEvent event){
		if(event!=null&&event.mIsRefresh){
			currentPage = 1;
			getMeetingList();
		}
	}
	/**
	 * Only events of type 0 apply here. The search text is kept, so later pages and refreshes
	 * reuse it.
	 */
	@Subscribe
	public void searchEvent(RefreshMeetEvent event){
		if(event.mType==0){
			currentPage = 1;
			searchInfo = event.mSearchInfo;
			getMeetingList();
		}
	}
	public static ReleasedMeetingFragment getInstance(){
		return new ReleasedMeetingFragment();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		currentPage = 1;
		getMeetingList();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		currentPage++;
		getMeetingList();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
