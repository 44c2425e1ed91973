/*
 * Shows a paged, pull-to-refresh list of orders fetched from the server for the logged-in doctor,
 * with an info text when nothing is loaded. Pulling down reloads page 1 and replaces the list;
 * pulling up requests the next page and appends it. currentPage and isClear are shared state: a
 * trigger sets them, getData sends the page, and onSuccess reads isClear to choose between
 * replacing and appending. An ACTION_TAKEORDER broadcast also triggers a replacing reload, and the
 * receiver stays registered from setup until onDestroy.
 */
package com.evterix.doctor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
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
import com.evterix.doctor.entity.Order;
import com.evterix.doctor.ui.adapter.OrderAdapter;

import java.util.List;

public class TakeOrderActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Broadcast action that makes an open instance reload its list.
     */
    public static final String ACTION_TAKEORDER = "takeorder";

    @InjectView(id = R.id.ptrOrder)
    private PullToRefreshListView ptrOrder;

    @InjectView(id = R.id.tvInfo)
    private TextView tvInfo;

    private ListView lvOrder;

    private OrderAdapter adapter;

    private TakeOrderBrocastReceiver receiver;

    /**
     * Page number sent with each request; the first load uses 1.
     */
    private int currentPage;

    /**
     * True when the next response should replace the adapter's rows, false when it should be added
     * after them.
     */
    private boolean isClear;

    public TakeOrderActivity() {
        this.isClear = true;
        this.currentPage = 1;
    }

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        lvOrder = ptrOrder.getRefreshableView();
        ptrOrder.setOnRefreshListener(this);
        adapter = new OrderAdapter(this);
        lvOrder.setAdapter(adapter);

        receiver = new TakeOrderBrocastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_TAKEORDER);
        registerReceiver(receiver, filter);

        getData();
    }

    private void getData() {
        Params params = new Params();
        // Every request carries the cached user's id, type and session id, so DataCache must hold
        // a logged-in user before this screen opens.
        params.put("docId", DataCache.getUser().getId());
        params.put("userType", DataCache.getUser().getUsertype());
        params.put("currentPage", currentPage + "");
        params.put("sessionid", DataCache.getUser().getSessionid());
        params.put("version", "1");
        params.post("http://203.0.113.10/app/ihDocRobUserList.do", new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity entity) {
                List<Order> orders = entity.toList(Order.class);
                // The old rows are cleared only once the new page has arrived, so they stay
                // visible while the request runs.
                if (isClear) {
                    adapter.clear();
                }
                adapter.addAll(orders);
                if (adapter.getCount() > 0) {
                    tvInfo.setVisibility(View.GONE);
                } else {
                    tvInfo.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                ptrOrder.onRefreshComplete();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                // A failed replacing load empties the list and shows the info text; a failed
                // append keeps the rows already loaded.
                if (isClear) {
                    adapter.clear();
                    tvInfo.setVisibility(View.VISIBLE);
                }
                ptrOrder.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        isClear = true;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Example: after the first load of page 1, two pull-ups request pages 2 and 3 and append
        // each one.
        currentPage++;
        isClear = false;
        getData();
    }

    class TakeOrderBrocastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            switch (action) {
                case ACTION_TAKEORDER:
                    // Replaces the list using whatever page currentPage holds at that moment,
                    // because the page is not reset here.
                    isClear = true;
                    getData();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

}
