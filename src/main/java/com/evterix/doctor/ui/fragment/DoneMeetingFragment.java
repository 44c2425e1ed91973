/*
 * Lists meetings for one doctor, requested with lectureType 1, lectureStatus 2 and a search
 * string, in a paged pull-to-refresh list. initView reads the doctor id from the hosting
 * WDHYActivity, so the cast throws ClassCastException under any other activity. It then loads page
 * 1 and registers on the default EventBus. Two events reload from page 1: a RefreshMeetEvent with
 * mType 1 also replaces searchInfo, while a RefreshEvent with mIsRefresh keeps it.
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
import com.evterix.doctor.entity.event.RefreshEvent;
import com.evterix.doctor.entity.event.RefreshMeetEvent;
import com.evterix.doctor.entity.net.MeetingItem;
import com.evterix.doctor.ui.activity.WDHYActivity;
import com.evterix.doctor.ui.adapter.ReleasedMetAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 已结束会议
 */
public class DoneMeetingFragment extends BaseSupportFragment implements PullToRefreshBase.OnRefreshListener2 {

    @InjectView(id = R.id.ptrl)
    PullToRefreshListView mPtrl;
    @InjectView(id = R.id.tvNoMeeting)
    TextView mTvNoMeeting;

    private ReleasedMetAdapter mAdapter;
    /**
     * Read once in initView and sent as docId on every request.
     */
    private String mDocId;

    private int currentPage = 1;

    private String searchInfo = "";

    @Override
    protected void initView() {
        mAdapter = new ReleasedMetAdapter(getActivity(), "2");
        mPtrl.setAdapter(mAdapter);
        mDocId = ((WDHYActivity) getActivity()).getDocId();
        mPtrl.setMode(PullToRefreshBase.Mode.BOTH);
        mPtrl.setOnRefreshListener(this);
        getMeetingList();
        EventBus.getDefault().register(this);

    }


    /**
     * @category 接口数据====================================================================================================================
     */

    /**
     * 获取会议列表
     */
    private void getMeetingList() {
        Params params = new Params();
        params.setUser();
        params.put("docId", mDocId);
        params.put("lectureType", "1");
        params.put("lectureStatus", "2");
        params.put("searchInfo", searchInfo);
        params.put("currentPage", "" + currentPage);
        params.post("http://203.0.113.10/app/ihDocLectureList.do", new Params.ReHandler() {

            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onSuccess(NetEntity ne) {
                List<MeetingItem> list = ne.toList(MeetingItem.class);
                // Page 1 replaces the rows and later pages append; an empty list is still passed
                // to addAll.
                if (currentPage == 1) mAdapter.clear();
                mAdapter.addAll(list);
                // The empty view is only hidden here, when rows exist; it is shown in onFailure
                // for code "1" on page 1.
                if (mAdapter.getCount() > 0) {
                    mTvNoMeeting.setVisibility(View.GONE);
                }
                mPtrl.onRefreshComplete();
                pd.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure(NetEntity ne) {
                super.onFailure(ne);
                // Code "1" on page 1 clears the rows and shows the empty view; on later pages the
                // loaded rows stay and only the refresh and dialog close.
                if ("1".equals(ne.getCode())) {
                    if (currentPage == 1) {
                        mTvNoMeeting.setVisibility(View.VISIBLE);
                        mAdapter.clear();
                    }
                }
                mPtrl.onRefreshComplete();
                pd.dismiss();
            }
        });
    }

    @Subscribe
    public void getSearchMeet(RefreshMeetEvent refreshMeetEvent) {
        //会议搜索
        if (refreshMeetEvent.mType == 1) {
            currentPage = 1;
            searchInfo = refreshMeetEvent.mSearchInfo;
            getMeetingList();
        }
    }

    @Subscribe
    public void getEvent(RefreshEvent refreshEvent) {
        if (refreshEvent != null) {
            // Reloads page 1 but keeps searchInfo, so a refresh stays within the last search.
            if (refreshEvent.mIsRefresh) {
                currentPage = 1;
                getMeetingList();
            }
        }
    }


    public static DoneMeetingFragment getInstance() {
        return new DoneMeetingFragment();
    }

    /**
     * @category 监听
     */

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        getMeetingList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances the page; searchInfo is kept, so more results come from the same search.
        currentPage++;
        getMeetingList();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initView.
        EventBus.getDefault().unregister(this);
    }

}
