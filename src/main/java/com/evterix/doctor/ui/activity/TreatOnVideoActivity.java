/*
 * Shows a paged list of TreatOnVideoBean records for the logged-in user. The records are loaded
 * from the server, with pull-to-refresh in both directions and a hint text when the list is empty.
 * A pull-down and a REFRESH_CODE broadcast both reset to page 1 and replace the list, while a
 * pull-up moves to the next page and appends it. Each trigger sets currentPage and isClear before
 * getInfo sends the request, and the success callback reads isClear to decide between clearing and
 * appending.
 */
package com.evterix.doctor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.TreatOnVideoBean;
import com.evterix.doctor.ui.adapter.TreatOnVideoAdapter;

import java.util.List;

public class TreatOnVideoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Broadcast action that resets this list to its first page; the receiver is registered from
     * onAfterInit until onDestroy.
     */
    public static final String REFRESH_CODE = "refreshlogo";

    @InjectView(id = R.id.ptrlistview)
    private PullToRefreshListView ptrlv;

    @InjectView(id = R.id.tvHint)
    private TextView tvHint;

    private ListView lv;

    private TreatOnVideoAdapter adapter;

    /**
     * Reset to 1 on pull-down and on broadcast, and raised by one on pull-up.
     */
    private int currentPage = 1;

    /**
     * When true, the next successful response replaces the rows; when false, it appends them.
     */
    private boolean isClear = true;

    private WDYYBrocastReceiver receiver;
    private View view;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {

        // Mode BOTH turns on pull-up as well as pull-down, so onPullUpToRefresh is called for
        // paging.
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlv.setOnRefreshListener(this);
        lv = ptrlv.getRefreshableView();
        adapter = new TreatOnVideoAdapter(this);
        lv.setAdapter(adapter);
        // The click listener has an empty body, so tapping a row has no effect.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // The first load uses the field defaults: page 1 with clearing.
        getInfo();

        receiver = new WDYYBrocastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_CODE);
        registerReceiver(receiver, filter);

    }

    private void getInfo() {

        Params params = new Params();
        // The request uses the cached user's id, type and session id, so DataCache must hold a
        // logged-in user.
        params.put("userId", DataCache.getUser().getId());
        params.put("userType", DataCache.getUser().getUsertype());
        params.put("currentPage", currentPage + "");
        params.put("sessionid", DataCache.getUser().getSessionid());
        params.put("version", "1");
        params.post("http://203.0.113.10/app/ihMyVideoDocList.do", new Params.ReHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(NetEntity entity) {
                // Both callbacks stop the pull spinner before touching the rows.
                ptrlv.onRefreshComplete();
                List<TreatOnVideoBean> wdyyBeen = entity.toList(TreatOnVideoBean.class);
                if (isClear) {
                    adapter.clear();
                }
                adapter.addAll(wdyyBeen);
                if (adapter.getCount() > 0) {
                    tvHint.setVisibility(View.GONE);
                } else {
                    tvHint.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                ptrlv.onRefreshComplete();
                // On failure the rows are left as they are and the hint only shows whether any
                // remain, so a failed pull-up keeps the earlier pages on screen.
                if (adapter.getCount() > 0) {
                    tvHint.setVisibility(View.GONE);
                } else {
                    tvHint.setVisibility(View.VISIBLE);
                }
                showToast(message);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        isClear = true;
        getInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Example: from page 1, one pull-up asks for page 2 with isClear false, so its rows are
        // added after those of page 1.
        currentPage++;
        isClear = false;
        getInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onAfterInit.
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    class WDYYBrocastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action) {
                case REFRESH_CODE:
                    // Same reset as a pull-down: back to page 1, with the current rows replaced by
                    // the response.
                    currentPage = 1;
                    isClear = true;
                    getInfo();
                    break;
                default:
                    break;
            }

        }
    }

}
