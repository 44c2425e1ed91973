/*
 * Loads a single list of patients when the screen opens and shows a hint if the list comes back
 * empty. Pull-to-refresh is turned off, so getPatient runs only once, from onAfterInit. A
 * successful response fills the adapter, and a failure only shows a toast with the message.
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
import com.evterix.doctor.entity.net.MyFollowPatient;
import com.evterix.doctor.ui.adapter.MyFollowPatientAdapter;

import java.util.List;

public class MyFollowPatientActivity extends BaseCompatActivity {

    @InjectView(id = R.id.ivLeft)
    LinearLayout mIvLeft;
    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(id = R.id.tvNoFocusDoc)
    TextView mTvNoPatient;

    @InjectView(id = R.id.ptrlv)
    PullToRefreshListView mPtrlv;

    MyFollowPatientAdapter mAdapter;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With pulls disabled, nothing calls onRefreshComplete and the list is loaded only once.
        mPtrlv.setMode(PullToRefreshBase.Mode.DISABLED);
        mTvTitle.setText("关注我的患者");
        mAdapter = new MyFollowPatientAdapter(this);
        mPtrlv.setAdapter(mAdapter);
        getPatient();
    }

    private void getPatient() {
        Params params = new Params();
        params.setUser();
        // An empty query asks for the list without a search filter.
        params.put("query", "");
        params.post("http://203.0.113.10/app/userlist.do", new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity net) {
                List<MyFollowPatient> list = net.toList(MyFollowPatient.class);
                // The adapter is not cleared first, which is fine only because this request runs
                // once per screen.
                mAdapter.addAll(list);
                if (mAdapter.getCount() == 0) {
                    mTvNoPatient.setVisibility(View.VISIBLE);
                } else {
                    mTvNoPatient.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String obj) {
                // On failure the hint keeps whatever visibility the layout gave it.
                showToast(obj);
            }
        });
    }
}
