/*
 * Shows a paged list of cards with pull-down to reload and pull-up to load more. getData(clear) is
 * the only loader: true restarts at page 1 and replaces rows, false requests the current page and
 * appends. The adapter can also ask for a full reload through its reload callback. After each
 * response the hint shows exactly when the adapter holds no rows.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Card;
import com.evterix.doctor.ui.adapter.CardAdapter2;

import java.util.List;

public class PLKActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @InjectView(id = R.id.ptrlv)
    PullToRefreshListView ptrlv;

    @InjectView(id = R.id.tvHint)
    private TextView tvHint;
    private ListView lv;
    private CardAdapter2 adapter;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        initListView();

    }

    private void initListView() {
        // BOTH turns on pull-down and pull-up, which map to the two handlers at the end of the
        // class.
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlv.setOnRefreshListener(this);
        lv = ptrlv.getRefreshableView();
        adapter = new CardAdapter2(this);
        adapter.setOnDataChangeListener(new CardAdapter2.OnDataChangeListener() {
            @Override
            public void reload() {
                // A change reported by the adapter reloads from page 1 and replaces all rows.
                getData(true);
            }
        });
        lv.setAdapter(adapter);
        getData(true);
    }

    private void getData(final boolean clear) {
        // Only a full reload resets the page; an append uses the page already advanced by
        // onPullUpToRefresh.
        if (clear) {
            page = 1;
        }
        Params p = new Params();
        p.setUser();
        p.setPage(page.toString());
        p.post("http://203.0.113.10/app/raftingcardlistUpgrade.do", new Params.ReHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity net) {
                // Rows are cleared only once the new page has arrived, so old rows stay visible
                // while the request runs.
                if (clear) {
                    adapter.clear();
                }
                List<Card> list = net.toList(Card.class);
                adapter.addAll(list);
                if (adapter.getCount() > 0) {
                    tvHint.setVisibility(View.GONE);
                } else {
                    tvHint.setVisibility(View.VISIBLE);
                }
                ptrlv.onRefreshComplete();
            }

            @Override
            public void onFailure(String obj) {
                // A failed request keeps the current rows and only updates the hint from them.
                if (adapter.getCount() > 0) {
                    tvHint.setVisibility(View.GONE);
                } else {
                    tvHint.setVisibility(View.VISIBLE);
                }
                ptrlv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request, so the first pull-up after a reload asks for
        // page 2.
        page++;
        getData(false);
    }
}
