/*
 * Shows two tabs, each with a pull-to-refresh list: received applications loaded into adapter1
 * from RECEIVEDCARDLIST, and the user's own cards loaded into adapter2 from MYCARDLIST. Setup in
 * onAfterInit builds the plus button that opens SQQQKActivity, the tabs, and the lists, which load
 * page 1 of both at once, then registers a receiver. Each list keeps its own page counter. Pulling
 * down reloads page 1 and replaces the contents, while pulling up advances the counter and appends
 * that page. Other screens can broadcast REFRESH_LV1 or REFRESH_LV2 to reload a list from page 1;
 * the receiver is unregistered in onDestroy.
 */
package com.evterix.doctor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.C;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Card;
import com.evterix.doctor.ui.adapter.CardAdapter;
import com.evterix.doctor.ui.adapter.QQKSQAdapter;

import java.util.List;

public class QQKActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @InjectView(id = android.R.id.tabhost)
    private TabHost tabHost;
    /**
     * The view ids of the two lists are what the pull callbacks switch on to choose which list to
     * load.
     */
    @InjectView(id = R.id.ptrlv1)
    PullToRefreshListView ptrlv1;
    @InjectView(id = R.id.ptrlv2)
    PullToRefreshListView ptrlv2;
    /**
     * tvHint1 is toggled by adapter1's change listener, while tvHint2 is set directly in
     * getData2's callbacks.
     */
    @InjectView(id = R.id.tvHint1)
    private TextView tvHint1;
    @InjectView(id = R.id.tvHint2)
    private TextView tvHint2;

    private ListView lv1;
    private ListView lv2;
    //收到的申请
    private QQKSQAdapter adapter1;
    //我的亲亲卡
    private CardAdapter adapter2;

    /**
     * The tab names double as tab tags, so onTabChanged compares tabId against them.
     */
    private static final String tabName1 = "收到的申请";
    private static final String tabName2 = "我的亲亲卡";

    /**
     * Page counters start at 1, are reset to 1 by a clearing load and raised by a pull-up;
     * comparing them with the int 1 unboxes, so values are compared.
     */
    private Integer page1 = 1;
    private Integer page2 = 1;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        initRight();
        initTabHost();
        initListView();
        initReceiver();
    }

    private void initRight() {
        showRight(true);
        setRight(R.drawable.plus);
    }

    @Override
    protected void doRight() {
        toActivity(SQQQKActivity.class);
    }

    private void initTabHost() {
        tabHost.setup();
        View view = null;
        TextView tvName = null;
        view = getLayoutInflater().inflate(R.layout.layout_tabwidgetview, null);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvName.setText(tabName1);
        tabHost.addTab(tabHost.newTabSpec(tabName1).setIndicator(view).setContent(R.id.rl1));
        view = getLayoutInflater().inflate(R.layout.layout_tabwidgetview, null);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvName.setText(tabName2);
        tabHost.addTab(tabHost.newTabSpec(tabName2).setIndicator(view).setContent(R.id.rl2));
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // A tab reloads only when its list is empty, e.g. switching to the second tab
                // while it holds 0 cards requests page 1 again.
                if (tabName1.equals(tabId) && adapter1.getCount() == 0) {
                    getData1(true);
                }
                if (tabName2.equals(tabId) && adapter2.getCount() == 0) {
                    getData2(true);
                }
            }
        });
    }

    private void initListView() {
        // BOTH enables pull-down and pull-up, and both lists report to this activity.
        ptrlv1.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlv1.setOnRefreshListener(this);
        lv1 = ptrlv1.getRefreshableView();
        adapter1 = new QQKSQAdapter(this);
        // The adapter reports its own count changes, so the hint shows exactly when the list is
        // empty; reload() lets it ask for a fresh page 1.
        adapter1.setDataChangedListener(new QQKSQAdapter.DataChangedListener() {
            @Override
            public void onDataChanged(QQKSQAdapter adapter) {
                if(adapter.getCount() > 0){
                    tvHint1.setVisibility(View.GONE);
                }else{
                    tvHint1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void reload() {
                getData1(true);
            }
        });
        lv1.setAdapter(adapter1);

        ptrlv2.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlv2.setOnRefreshListener(this);
        lv2 = ptrlv2.getRefreshableView();
        adapter2 = new CardAdapter(this);
        lv2.setAdapter(adapter2);
        adapter2.setTask(new CardAdapter.ButtonTask() {
            @Override
            public void commit(Card card) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(FFActivity.CARD,card);
                toActivity(FFActivity.class,bundle);
                getData2(true);
            }
        });

        // Both lists load their first page up front, not only when their tab is opened.
        getData1(true);
        getData2(true);
    }

    /**
     * With clear true, page1 is reset and the adapter is emptied only once the reply arrives, so
     * the old rows stay visible meanwhile. With false the current page is appended, e.g. after two
     * pull-ups page "3" is sent.
     */
    private void getData1(final boolean clear) {
        if (clear) {
            page1 = 1;
        }
        Params p = new Params();
        p.setUser();
        p.setPage(page1.toString());
        p.post(C.URL.RECEIVEDCARDLIST, new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity entity) {
                if (clear) {
                    adapter1.clear();
                }
                List<Card> list = entity.toList(Card.class);
                adapter1.addAll(list);
                ptrlv1.onRefreshComplete();
            }

            @Override
            public void onFailure(NetEntity entity) {
                // A reply with code "1" on page 1 empties the list, while on later pages the rows
                // already loaded stay.
                if ("1".equals(entity.getCode()) && page1 == 1) {
                    adapter1.clear();
                }
            }

            @Override
            public void onFailure(String message) {
                ptrlv1.onRefreshComplete();
            }
        });
    }

    private void getData2(final boolean clear) {
        if (clear) {
            page2 = 1;
        }
        Params p = new Params();
        p.setUser();
        p.setPage(page2.toString());
        p.post(C.URL.MYCARDLIST, new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity entity) {
                if (clear) {
                    adapter2.clear();
                }
                List<Card> list = entity.toList(Card.class);
                adapter2.addAll(list);
                // The hint is set here and in the failure callback, so it always reflects the
                // adapter after a load attempt.
                if(adapter2.getCount() > 0){
                    tvHint2.setVisibility(View.GONE);
                }else{
                    tvHint2.setVisibility(View.VISIBLE);
                }
                ptrlv2.onRefreshComplete();
            }

            @Override
            public void onFailure(NetEntity entity) {
                if ("1".equals(entity.getCode()) && page2 == 1) {
                    adapter2.clear();
                }
            }

            @Override
            public void onFailure(String message) {
                // After a failed request the hint reflects whatever the list already held.
                if(adapter2.getCount() > 0){
                    tvHint2.setVisibility(View.GONE);
                }else{
                    tvHint2.setVisibility(View.VISIBLE);
                }
                ptrlv2.onRefreshComplete();
            }
        });
    }

    /**
     * Prefixing the class name keeps these actions apart from those of other broadcasts.
     */
    public static final String REFRESH_LV1 = QQKActivity.class.getName() + "REFRESH_LV1";
    public static final String REFRESH_LV2 = QQKActivity.class.getName() + "REFRESH_LV2";

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH_LV1);
        intentFilter.addAction(REFRESH_LV2);
        registerReceiver(receive, intentFilter);
    }

    private MyBroadcastReceive receive = new MyBroadcastReceive();

    private class MyBroadcastReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (REFRESH_LV1.equals(action)) {
                getData1(true);
            }
            if (REFRESH_LV2.equals(action)) {
                getData2(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initReceiver so no broadcast reaches a destroyed
        // activity.
        unregisterReceiver(receive);
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down on either list reloads that list from page 1.
        switch (refreshView.getId()) {
            case R.id.ptrlv1:
                getData1(true);
                break;
            case R.id.ptrlv2:
                getData2(true);
                break;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        switch (refreshView.getId()) {
            case R.id.ptrlv1:
                // The counter is raised before the request, so the next page number is the one
                // sent.
                page1++;
                getData1(false);
                break;
            case R.id.ptrlv2:
                page2++;
                getData2(false);
                break;
        }
    }
}
