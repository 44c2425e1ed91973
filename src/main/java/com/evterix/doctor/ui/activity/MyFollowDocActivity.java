/*
 * Shows a paged list of doctors returned by the server and lets the user page through it with pull
 * gestures. onAfterInit wires the back button, adapter and refresh listener, then loads the first
 * page. getData posts the current page number, and its callbacks replace or extend the adapter,
 * toggle the empty-list hint and end the refresh animation. The two pull handlers change
 * mCurrentPage before calling getData, so that field decides both which page is requested and
 * whether old rows are dropped.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseCompatActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.MyFocusDoc;
import com.evterix.doctor.ui.adapter.MyFocusDocAdapter;
import com.evterix.doctor.util.ToastUtil;

import java.util.List;

public class MyFollowDocActivity extends BaseCompatActivity implements PullToRefreshBase.OnRefreshListener2{

    @InjectView(id = R.id.ptrlv)
    PullToRefreshListView mPtrLv;
    @InjectView(id = R.id.ivLeft)
    LinearLayout mIvLeft;
    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;

    @InjectView(id = R.id.tvNoFocusDoc)
    TextView mTvNoFocus;

    /**
     * One-based page number sent to the server: pull-down resets it to 1 and pull-up adds one, so
     * two pull-ups from a fresh screen request page 3.
     */
    private int mCurrentPage = 1;

    private MyFocusDocAdapter mAdapter;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new MyFocusDocAdapter(this, 2);
        mTvTitle.setText("关注我的医生");
        mPtrLv.setAdapter(mAdapter);
        // The activity handles both pull directions through its OnRefreshListener2 methods.
        mPtrLv.setOnRefreshListener(this);
        getData();
    }

    private void getData() {

        Params params = new Params();
        params.setUser();
        // Sent as a decimal string, for example "1" on the first load.
        params.put("currentPage", mCurrentPage + "");
        params.post("http://203.0.113.10/app/ihFollowMeDoctorlist.do", new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity net) {
                List<MyFocusDoc> myFocusDocs = net.toList(MyFocusDoc.class);
                // Page 1 means a fresh load, so earlier rows are dropped; any later page is
                // appended to what is already shown.
                if (mCurrentPage == 1) {
                    mAdapter.clear();
                }
                mAdapter.addAll(myFocusDocs);
                // The hint depends on the adapter's total after appending, so an empty later page
                // keeps the earlier rows and leaves the hint hidden.
                if (mAdapter.getCount() == 0) {
                    mTvNoFocus.setVisibility(View.VISIBLE);
                } else {
                    mTvNoFocus.setVisibility(View.GONE);
                }
                if (pd.isShowing()) pd.dismiss();
                // Every callback ends the refresh animation so the list accepts the next pull.
                mPtrLv.onRefreshComplete();
            }

            @Override
            public void onFailure(String obj) {
                ToastUtil.showShortToast(MyFollowDocActivity.this, obj);
                if (pd.isShowing()) pd.dismiss();
                mPtrLv.onRefreshComplete();
            }

            @Override
            public void onFailure(NetEntity net) {
                super.onFailure(net);

                // The hint is shown for result code "1" only on the first page; on a later page
                // the rows already loaded stay visible.
                if ("1".equals(net.getCode()) && mCurrentPage == 1) {
                    mTvNoFocus.setVisibility(View.VISIBLE);
                }

                if (pd.isShowing()) pd.dismiss();
                mPtrLv.onRefreshComplete();

            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mCurrentPage = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mCurrentPage++;
        getData();
    }
}
