/*
 * Lists followed articles from the followed-articles endpoint, paged by pull-down and pull-up and
 * filtered by searchInfo. initView shows the progress dialog itself, since onStart is empty, then
 * wires the adapter, item clicks and the refresh listener, registers on the default EventBus and
 * loads page 1. A RefreshMeetEvent with mType 0 replaces searchInfo and reloads from page 1. Every
 * request carries both mCurrentPage and searchInfo, so paging stays inside the current search. All
 * three callbacks end the refresh animation and close the dialog if it is open.
 */
package com.evterix.doctor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseSupportFragment;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.event.RefreshMeetEvent;
import com.evterix.doctor.entity.net.ArticleItem;
import com.evterix.doctor.ui.activity.ArticleDetailActivity;
import com.evterix.doctor.ui.adapter.CollectedArticleAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectedArticleFragment extends BaseSupportFragment implements PullToRefreshBase.OnRefreshListener2 {

    @InjectView(id = R.id.ptrlv)
    PullToRefreshListView mPtrlv;
    @InjectView(id = R.id.tvNoCollectedArticle)
    TextView mTvNoArticle;

    private int mCurrentPage = 1;
    CollectedArticleAdapter mAdapter;
    /**
     * Starts empty and changes only through a RefreshMeetEvent; pull-down and pull-up keep it.
     */
    private String searchInfo = "";

    @Override
    protected void initView() {
        pd.show();
        mPtrlv.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new CollectedArticleAdapter(getActivity());
        mPtrlv.setAdapter(mAdapter);
        mPtrlv.setOnRefreshListener(this);

        mPtrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list counts one row above the adapter's items, so click position 1 maps to
                // adapter item 0.
                ArticleItem item = mAdapter.getItem(position -1);
                // The detail screen receives articleId, docId and enterFrom "1";
                // DocCommunityFragment sends "2" for the same key.
                Bundle bundle = new Bundle();
                bundle.putString("articleId", item.getArticleId());
                bundle.putString("enterFrom","1");
                bundle.putString("docId",item.getDocId());
                Intent intent = new Intent(getActivity(),ArticleDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        EventBus.getDefault().register(this);

        // Loads page 1 with an empty searchInfo; the dialog shown at the top of initView closes in
        // whichever callback returns.
        getData();
    }

    /**
     * 获取数据
     */

    private void getData() {
        Params params = new Params();
        params.setUser();
        params.put("currentPage", "" + mCurrentPage);
        params.put("searchInfo", searchInfo);
        params.post("http://203.0.113.10/app/ihMyFollowDocArticleList.do", new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity ne) {
                List<ArticleItem> list = ne.toList(ArticleItem.class);
                // Page 1, from a new search or a pull-down, replaces the rows; an empty list is
                // still passed to addAll for any page.
                if (mCurrentPage == 1) mAdapter.clear();
                mAdapter.addAll(list);

                // Judged on the adapter's total, so an empty later page keeps the empty view
                // hidden while rows remain.
                if (mAdapter.getCount() == 0) {
                    mTvNoArticle.setVisibility(View.VISIBLE);

                } else mTvNoArticle.setVisibility(View.GONE);
                mPtrlv.onRefreshComplete();

                // Checked because the dialog is shown only once, in initView, so later reloads
                // usually find it closed.
                if (pd.isShowing()) {
                    pd.dismiss();
                }

            }

            @Override
            public void onFailure(String msg) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                mPtrlv.onRefreshComplete();
            }

            @Override
            public void onFailure(NetEntity ne) {
                super.onFailure(ne);
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                mPtrlv.onRefreshComplete();
                // Code "1" on page 1 (a new search or a pull-down) clears the rows; the empty state
                // shows when code "1" comes with no rows loaded, whatever the page.
                if ("1".equals(ne.getCode()) && mCurrentPage == 1) mAdapter.clear();
                if ("1".equals(ne.getCode()) && mAdapter.getCount() == 0) {
                    mTvNoArticle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Subscribe
    public void getEvent(RefreshMeetEvent refreshEvent) {
        // A null event is skipped, and events whose mType is not 0 are ignored.
        if (refreshEvent != null) {
            //论文刷新
            if (refreshEvent.mType == 0) {
                searchInfo = refreshEvent.mSearchInfo;
                // Page 1 makes onSuccess clear the previous search's rows before adding the new
                // ones.
                mCurrentPage = 1;
                getData();
            }
        }
    }

    public static CollectedArticleFragment getInstance() {
        return new CollectedArticleFragment();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mCurrentPage = 1;
        getData();
    }

    /**
     * 上提加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances the page; searchInfo is kept, so the next page comes from the same search.
        mCurrentPage++;
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in initView, which runs when the view is made.
        EventBus.getDefault().unregister(this);
    }
}
