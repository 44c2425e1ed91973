/*
 * Lists the user's operations with pull-to-refresh paging and a radio group that switches between
 * two views of the same data. Each response is parsed twice, into Operation rows for one adapter
 * and Surgery rows for the other, so both adapters fill from one request. The radio group picks
 * which adapter the list shows, and only rows in the surgery view open a detail screen.
 * currentPage and isClear, set by the pull handlers, decide the page requested and whether rows
 * are replaced.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.Operation;
import com.evterix.doctor.entity.net.Surgery;
import com.evterix.doctor.ui.adapter.MYZDAdapter;
import com.evterix.doctor.ui.adapter.MyOperationAdapter;

import java.util.List;

public class OperationActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    @InjectView(id = R.id.ptr)
    private PullToRefreshListView ptr;

    @InjectView(id = R.id.llNoOperation)
    private LinearLayout llNoOpeartion;

    @InjectView(id = R.id.rgOperation)
    private RadioGroup rgOperation;
    private MyOperationAdapter adapter;
    private MYZDAdapter surgeryAdapter;

    /**
     * One-based page sent as "currentPage"; pull-down resets it and pull-up adds one.
     */
    private int currentPage = 1;
    /**
     * True replaces both adapters' rows on the next response, false appends to them.
     */
    private boolean isClear = true;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {

        ListView refreshableView = ptr.getRefreshableView();

        ptr.setOnRefreshListener(this);
        adapter = new MyOperationAdapter(this);
        // The operations adapter is shown first; later switches go through ptr.setAdapter in the
        // radio listener.
        refreshableView.setAdapter(adapter);
        surgeryAdapter = new MYZDAdapter(this);
        rgOperation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked button other than rbSurgery shows the operations adapter.
                ptr.setAdapter(checkedId == R.id.rbSurgery ? surgeryAdapter : adapter);
            }
        });
        ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing outside the surgery view; position - 1 skips the pull-to-refresh
                // header row.
                if (rgOperation.getCheckedRadioButtonId() == R.id.rbSurgery) {
                    Bundle b = new Bundle();
                    b.putSerializable(MYZDXXActivity.SURGERY, surgeryAdapter.getItem(position - 1));
                    toActivity(MYZDXXActivity.class, b);
                }
            }
        });

        getMyOperation();

    }


    /**
     * 获取我的手术
     */
    private void getMyOperation() {
        Params params = new Params();
        params.setUser();
        params.put("currentPage", currentPage+"");
        params.post("http://203.0.113.10/app/mysurgerylist.do", new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity net) {

                List<Operation> operations = net.toList(Operation.class);

                // Both adapters are cleared together so their rows stay built from the same pages.
                if (isClear){
                 adapter.clear();
                 surgeryAdapter.clear();
                }
                adapter.addAll(operations);
                // The same response is read a second time as Surgery rows for the surgery view.
                surgeryAdapter.addAll(net.toList(Surgery.class));

                // The empty hint follows only the operations adapter's count, whichever view is
                // showing.
                if (adapter.getCount() <= 0) {
                    llNoOpeartion.setVisibility(View.VISIBLE);
                } else {
                    llNoOpeartion.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                ptr.onRefreshComplete();
            }

            @Override
            public void onFailure(String obj) {
                // A failure shows the empty hint even when rows from earlier pages are still
                // listed.
                ptr.onRefreshComplete();
                llNoOpeartion.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        isClear = true;
        getMyOperation();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        currentPage++;
        isClear = false;
        getMyOperation();
    }
}
