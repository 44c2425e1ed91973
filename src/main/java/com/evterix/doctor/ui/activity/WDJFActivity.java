/*
 * Points screen showing the user's balance and a paged list of point records fetched from the
 * server. Pull-down reloads page 1 and pull-up loads the next page. The shared page counter is
 * advanced before a request and rolled back if it fails. Setup runs in onResume, so each return to
 * the screen re-creates the adapter and reloads from page 1. The bottom button opens the exchange
 * screen unless the balance is unloaded or "0".
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Point;
import com.evterix.doctor.ui.adapter.WDJFAdapter;
import com.evterix.doctor.ui.dialog.CenterDialog;

import java.util.List;

/**
 *  我的积分页面
 */
public class WDJFActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
    @InjectView(id=R.id.wdjf_listView)
    PullToRefreshListView ptrlv;
    @InjectView(id = R.id.wdjf_point)
    private TextView wdjf_point;
    @InjectView(id = R.id.jifen_button)
    private Button jifen_button;
    @InjectView(id = R.id.tvHint)
    private TextView tvHint;
    private String point;
    private CenterDialog dialog;
    private WDJFAdapter adapter;
    /**
     * Page number for the next request. Starts at 1.
     */
    private Integer page = 1;
    private ListView lv;
    @Override
    protected void onAfterInit(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running here rather than in onAfterInit means listeners are re-registered and the list
        // is reloaded each time the screen becomes visible.
        initLayout();
        initListView();
    }

    private void initLayout() {
        jifen_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // point stays null until the first successful response, so taps before then are
                // ignored.
                if (point == null) {
                    return;
                }
                // Compared as text: "0" shows an explanatory dialog, and any other value opens the
                // exchange screen.
                if (!point.equals("0")){
                    toActivity(JFDHActivity.class);
                }else {
                    dialog = new CenterDialog(WDJFActivity.this, R.layout.dialog_jifen, new int[]{R.id.jinfen_known});
                    dialog.show();
                    dialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
                        @Override
                        public void OnCenterItemClick(CenterDialog dialog, View view) {
                            dialog.dismiss();
                        }
                    });
                }

            }
        });
        showRight(true);
        setRightText("\u5982\u4f55\u83b7\u53d6\u79ef\u5206");
    }

    @Override
    protected void doRight() {
        super.doRight();
        toActivity(HQJFActivity.class);
    }
    private void initListView() {
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlv.setOnRefreshListener(this);
        lv = ptrlv.getRefreshableView();
        adapter = new WDJFAdapter(this);
        lv.setAdapter(adapter);
        getData(true);
    }
    /**
     * clear=true resets to page 1 and replaces the list on success. false appends the records of
     * the current page.
     */
    private void getData(final boolean clear) {
        if (clear){
            page = 1;
        }
        Params p = new Params();
        p.setUser();
        p.setPage(page.toString());
        p.post("http://203.0.113.10/app/qryMyIntegralList.do", new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity entity) {
                // The balance is refreshed from every response, including later pages.
                point=entity.getSpare();
                wdjf_point.setText(point);
                if (clear) {
                    adapter.clear();
                }
                List<Point> list = entity.toList(Point.class);
                adapter.addAll(list);
                // The empty-state hint shows only when the adapter holds no records after this
                // response.
                if (adapter.getCount()>0){
                    tvHint.setVisibility(View.GONE);
                }else {
                    tvHint.setVisibility(View.VISIBLE);
                }
                ptrlv.onRefreshComplete();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                // Undoes the increment from onPullUpToRefresh. For example, a failed request for
                // page 3 sets page back to 2, so the next pull asks for 3 again. Page 1 is never
                // lowered.
                if (page > 1) {
                    page--;
                }
                // Called on both success and failure so the refresh indicator always stops.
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
        // Page is raised before the request; a failed load lowers it again.
        page++;
        getData(false);
    }

}
