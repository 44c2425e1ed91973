/*
 * Shows a paged list of advisory items fetched from the server, with pull-to-refresh. getData()
 * requests the current page. Pulling down resets to page 1 and replaces the list, and pulling up
 * moves to the next page and appends to it. A failed request rolls the page back so the same page
 * is asked for again. Tapping an item opens the detail screen with that item's ids and end time.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.AdvisoryItem;
import com.evterix.doctor.ui.adapter.WaitingTreatAdapter;
import com.evterix.doctor.ui.fragment.TreatingFragment;
import com.evterix.doctor.util.ToastUtil;

import java.util.List;

public class AllDayDocActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {


    @InjectView(id = R.id.tvInfo)
    private TextView tvInfo;
    @InjectView(id = R.id.ptrWaiting)
    private PullToRefreshListView ptr;
    public static TreatingFragment fragment;
    /**
     * One-based page number sent with each request. It only moves forward after a pull-up.
     */
    private int page = 1;
    public WaitingTreatAdapter adapter;
    /**
     * Decides whether a successful response replaces the list (true) or appends to it (false).
     */
    private boolean isClear = true;


    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        ptr.setOnRefreshListener(this);
        ListView listView = ptr.getRefreshableView();
        ptr.setOnItemClickListener(this);
        adapter = new WaitingTreatAdapter(this, 2);
        listView.setAdapter(adapter);

        getData();
    }

    private void getData() {
        // The empty-state label is hidden on every request. It comes back only on failure, and
        // only when nothing is listed.
        tvInfo.setVisibility(View.GONE);
        Params params = new Params();
        params.setUser();
        params.setPage(page + "");
        params.put("patientId", "");
        params.post("http://203.0.113.10/app/myadvisorylist.do", new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity entity) {
                // A fresh load clears the adapter first, so pull-down never duplicates rows.
                if (isClear) {
                    adapter.clear();
                }
                List<AdvisoryItem> list = entity.toList(AdvisoryItem.class);
                adapter.addAll(list);
                ptr.onRefreshComplete();
            }

            @Override
            public void onFailure(String err) {
                ToastUtil.showShortToast(AllDayDocActivity.this, err);
                // Undoing the increment keeps the next pull-up on the failed page. For example,
                // page 3 failing sets page back to 2, and the next pull-up asks for 3 again. Page
                // 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                ptr.onRefreshComplete();
                if (adapter.getCount() > 0) tvInfo.setVisibility(View.GONE);
                else tvInfo.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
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
        // The pull-to-refresh list puts its own header at position 0, so positions are one ahead
        // of the adapter index.
        AdvisoryItem item = adapter.getItem(position - 1);
        Bundle bundle = new Bundle();
        bundle.putString("ADID", item.getAdId());
        bundle.putSerializable("USID", item.getUsId());
        bundle.putSerializable("GUID", item.getGuId());
        bundle.putString("ENDTIME", item.getEndTime());
        Intent intent = new Intent(this, ZXXXActivity.class);
        // The values are wrapped in a Bundle under the "info" extra. The receiving screen must
        // read them from there rather than from the top-level extras.
        intent.putExtra("info", bundle);
        startActivity(intent);
    }
}
