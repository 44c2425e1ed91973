/*
 * Medicine search screen built on a pull-to-refresh list. The keyboard search action and pull-down
 * both reset the page to 1 and mark the list for replacement; pull-up moves to the next page and
 * appends. getMedicine posts the query, page and session id, then fills MedicineAdapter or shows
 * the empty view. Tapping a result (enterType "1", with the chosen item) or the add label
 * (enterType "2") opens AddMedicineActivity for result, passing the last response bean. An OK
 * result is forwarded to this screen's caller, and this screen finishes.
 */
package com.evterix.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.MedicineListBean;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.ui.adapter.MedicineAdapter;
import com.evterix.doctor.util.ToastUtil;

import java.util.List;

public class ChooseMediActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    @InjectView(id = R.id.ptrSearch)
    private PullToRefreshListView ptrlv;
    @InjectView(id = R.id.citychoose_et_searchtext)
    private EditText etSearch;
    @InjectView(id = R.id.llNoMedicine)
    private LinearLayout llNoMedicine;
    @InjectView(id = R.id.tvAdd)
    private TextView tvAdd;

    private MedicineAdapter adapter;
    /**
     * Page number sent with each request, starting at 1.
     */
    private int currentPage = 1;//第几页
    /**
     * Last submitted query, reused by both pull directions.
     */
    private String info = "";//搜索内容
    /**
     * When true, the next successful response replaces the list instead of appending to it.
     */
    private boolean isClear = false;//判断是否重新加载还是下拉刷新
    /**
     * Last response bean, set on success or on a failure that carries an entity. It stays null
     * until the first response arrives.
     */
    private MedicineListBean medicineListBean;
    private List<MedicineListBean.Med> medList;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        adapter = new MedicineAdapter(this);
        ptrlv.setOnRefreshListener(this);
        ListView lv = ptrlv.getRefreshableView();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by one, so the first row, position 1, maps to adapter item
                // 0.
                MedicineListBean.Med medicine = adapter.getItem(position - 1);
                Bundle bundle=new Bundle();
                bundle.putSerializable("medicineItem", medicine);
                bundle.putSerializable("medicine",medicineListBean);
                bundle.putString("enterType","1");
                Intent intent=new Intent(ChooseMediActivity.this,AddMedicineActivity.class);
                intent.putExtra("info", bundle);
                startActivityForResult(intent, 1);
            }
        });
        tvAdd.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    info = etSearch.getText().toString();

                    // An empty query shows a toast and sends no request.
                    if (!TextUtils.isEmpty(info)) {
                        currentPage = 1;
                        isClear = true;
                        getMedicine(info);
                    } else {
                        ToastUtil.showShortToast(ChooseMediActivity.this, "请输入您要搜索的内容");
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });
    }

    private void getMedicine(String info) {
        final Params params = new Params();
        params.put("searchInfo", info);
        params.put("currentPage", currentPage + "");
        params.put("sessionid", DataCache.getUser().getSessionid());

        params.post("http://203.0.113.10/app/ihSearchMedsByEp.do", new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity entity) {
                medicineListBean = entity.toObj(MedicineListBean.class);
                medList = medicineListBean.getMedList();
                // Example: page 1 returns 10 items; a pull-up then requests page 2 with isClear
                // false, so its items are appended and the list holds 20.
                if (isClear) {
                    adapter.clear();
                }
                if (medList!=null) {
                    adapter.addAll(medList);
                }
                // The empty view is hidden on every success, even when medList is null and nothing
                // is added.
                llNoMedicine.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                ptrlv.onRefreshComplete();
            }

            @Override
            public void onFailure(String message) {
                // A transport failure only stops the refresh animation; the list and currentPage
                // are left as they are.
                ptrlv.onRefreshComplete();
            }

            @Override
            public void onFailure(NetEntity entity) {
                super.onFailure(entity);
                // A failure with an entity empties the list whatever isClear is, keeps the
                // response bean, and shows the empty view.
                ChooseMediActivity.this.adapter.clear();
                ChooseMediActivity.this.adapter.notifyDataSetChanged();
                medicineListBean=entity.toObj(MedicineListBean.class);
                llNoMedicine.setVisibility(View.VISIBLE);
                ptrlv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {//下拉刷新
        currentPage = 1;
        isClear = true;
        getMedicine(info);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {//上拉加载更多
        // The page is incremented before the request, so the request asks for the page after the
        // last one loaded.
        currentPage++;
        isClear = false;
        getMedicine(info);

    }
    @Override
    protected void onActivityResult(int requestCode , int resultCode ,Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request 1 is passed back to the caller. finish() runs on every
        // result, so cancelling AddMedicineActivity also closes this screen.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case 1:
                    setResult(RESULT_OK,data);
                    break;
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvAdd:
                // Adding without a chosen result sends only the response bean and enterType "2".
                // The bean may still be null if no search has returned yet.
                Bundle bundle=new Bundle();
                bundle.putSerializable("medicine",medicineListBean);
                bundle.putString("enterType", "2");
                Intent intent=new Intent(this,AddMedicineActivity.class);
                intent.putExtra("info",  bundle);
                startActivityForResult(intent, 1);
                break;
        }
    }
}
