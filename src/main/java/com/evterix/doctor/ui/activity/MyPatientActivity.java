/*
 * Shows two patient lists behind two tabs, with a search box, paging by pull gestures and a header
 * with patient counts. Each tab has its own adapter, and both lists are loaded at start so a tab
 * switch only swaps the adapter without a new request. currentPage, isClear and query are shared
 * by both tabs, and currentSelect decides which request a pull or search sends. Pull-down and
 * search reset to page 1 and replace rows, pull-up advances the page and appends, and tapping a
 * row opens the detail screen for the patient from the active tab.
 */
package com.evterix.doctor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Gu;
import com.evterix.doctor.entity.net.UserCount;
import com.evterix.doctor.ui.adapter.MyPatientAdapter;

import java.util.List;

public class MyPatientActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    @InjectView(id = R.id.llMyPatient)
    private LinearLayout llMyPatient;
    @InjectView(id = R.id.llHomeDoc)
    private LinearLayout llHomeDoc;

    @InjectView(id = R.id.tvMyPatient)
    private TextView tvMyPatient;
    @InjectView(id = R.id.tvHomeDoc)
    private TextView tvHomeDoc;

    @InjectView(id = R.id.tvPatientNumber)
    private TextView tvPatientNumber;
    @InjectView(id = R.id.tvPatientAdd)
    private TextView tvPatientAdd;

    @InjectView(id = R.id.viewMyPatient)
    private View viewMyPatient;
    @InjectView(id = R.id.viewHomeDoc)
    private View viewHomeDoc;

    @InjectView(id = R.id.ptr)
    private PullToRefreshListView ptr;
    private ListView refreshableView;

    @InjectView(id = R.id.etQuery)
    private EditText etQuery;


    /**
     * Adapter for tab 1, the list loaded by getPatient.
     */
    private MyPatientAdapter myPatientAdapter;
    /**
     * Adapter for tab 2, the list loaded by getHomeDocPatient.
     */
    private MyPatientAdapter myPatientAdapter2;

    /**
     * Page counter shared by both tabs, so pulling up on one tab also moves the page the other tab
     * would request next.
     */
    private int currentPage = 1;
    /**
     * True means the next response replaces the list, false means it is appended.
     */
    private boolean isClear = true;
    /**
     * Active tab: 1 for the getPatient list, 2 for the getHomeDocPatient list.
     */
    private int currentSelect = 1;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {

        llMyPatient.setOnClickListener(this);
        llHomeDoc.setOnClickListener(this);

        refreshableView = ptr.getRefreshableView();

        ptr.setOnRefreshListener(this);

        ptr.setOnItemClickListener(this);

        //我的患者数据源
        myPatientAdapter = new MyPatientAdapter(this, 1);

        //私人医生专属患者
        myPatientAdapter2 = new MyPatientAdapter(this, 2);

        // The starting highlight matches currentSelect 1, using the same colors as the llMyPatient
        // branch of onClick.
        tvMyPatient.setTextColor(ContextCompat.getColor(this, R.color.text_blue_dark));
        viewMyPatient.setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue_dark));
        tvHomeDoc.setTextColor(ContextCompat.getColor(this, R.color.text_black));
        viewHomeDoc.setBackgroundColor(ContextCompat.getColor(this, R.color.cwhite));

        currentSelect = 1;

        initEditText();

        // All three requests go out at start with page 1 and an empty query, and tab 1's adapter
        // is attached first.
        getInfo();
        getPatient();
        getHomeDocPatient();
        ptr.setAdapter(myPatientAdapter);
    }

    /**
     * Search text sent by both list requests; it is set when a search is submitted and reset to
     * empty when the field is cleared.
     */
    private String query = "";

    /**
     * 初始化搜索栏的一些动作
     */
    private void initEditText() {
        etQuery.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or a hardware search key; event can be null
                // for editor actions, so it is checked before use.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    query = etQuery.getText().toString().trim();
                    getData();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false leaves the framework's default editor handling in place after
                // the search.
                return false;
            }
        });
        etQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of spaces also counts as empty, so clearing the box reloads the
                // active tab without a filter.
                if ("".equals(s.toString().trim())) {
                    query = "";
                    getData();
                }
            }
        });
    }

    /**
     * 获取家庭医生专属患者
     */
    private void getHomeDocPatient() {
        Params params = new Params();
        params.setUser();
        params.setPage(currentPage + "");
        params.put("query", query);
        params.post("http://203.0.113.10/app/ihMyFamilyDocList.do", new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity net) {
                List<Gu> gus = net.toList(Gu.class);
                // isClear is read when the response arrives, so the flag set by the last pull
                // decides whether rows are replaced or appended.
                if (isClear) {
                    myPatientAdapter2.clear();
                }
                myPatientAdapter2.addAll(gus);
                myPatientAdapter2.notifyDataSetChanged();
                ptr.onRefreshComplete();
            }

            @Override
            public void onFailure(String obj) {
                showToast(obj);
                // A failed fresh load empties the tab, and a failed append keeps the rows already
                // shown.
                if (isClear) {
                    myPatientAdapter2.clear();
                }
                myPatientAdapter2.notifyDataSetChanged();
                ptr.onRefreshComplete();
            }
        });
    }

    /**
     * 获取我的患者列表
     */
    private void getPatient() {
        Params params = new Params();
        params.setUser();
        params.setPage(currentPage + "");
        params.put("query", query);
        params.post("http://203.0.113.10/app/userlist.do", new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity net) {
                List<Gu> list = net.toList(Gu.class);
                if (isClear) {
                    myPatientAdapter.clear();
                }
                myPatientAdapter.addAll(list);
                myPatientAdapter.notifyDataSetChanged();
                ptr.onRefreshComplete();
            }

            @Override
            public void onFailure(String obj) {
                showToast(obj);
                // Unlike the tab 2 failure path, this one notifies the adapter only when it
                // actually cleared it.
                if (isClear) {
                    myPatientAdapter.clear();
                    myPatientAdapter.notifyDataSetChanged();
                }
                ptr.onRefreshComplete();
            }
        });
    }

    /**
     * 获取患者总人数和本月新增患者人数
     */
    private void getInfo() {
        Params params = new Params();
        params.setUser();
        params.post("http://203.0.113.10/app/usercount.do", new Params.ReHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetEntity net) {
                UserCount userCount = net.toObj(UserCount.class);
                // Fills the total and this-month counts, with spaces padding each label from its
                // number.
                tvPatientNumber.setText("患者总数          " + userCount.getTotal());
                tvPatientAdd.setText("本月新增          " + userCount.getMonth());

            }

            @Override
            public void onFailure(String obj) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMyPatient:
                tvMyPatient.setTextColor(ContextCompat.getColor(this, R.color.text_blue_dark));
                viewMyPatient.setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue_dark));
                tvHomeDoc.setTextColor(ContextCompat.getColor(this, R.color.text_black));
                viewHomeDoc.setBackgroundColor(ContextCompat.getColor(this, R.color.cwhite));
                // The colors are always reset, but the adapter is swapped only on a real tab
                // change, so tapping the active tab again keeps its list as it is.
                if (currentSelect != 1) {
                    currentSelect = 1;
                    ptr.setAdapter(myPatientAdapter);

                }
                break;
            case R.id.llHomeDoc:
                tvHomeDoc.setTextColor(ContextCompat.getColor(this, R.color.text_blue_dark));
                viewHomeDoc.setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue_dark));
                tvMyPatient.setTextColor(ContextCompat.getColor(this, R.color.text_black));
                viewMyPatient.setBackgroundColor(ContextCompat.getColor(this, R.color.cwhite));
                if (currentSelect != 2) {
                    currentSelect = 2;
                    ptr.setAdapter(myPatientAdapter2);
                }
                break;
        }
    }

    /**
     * 搜索
     */
    private void getData() {
        // A search always starts over at page 1 and replaces the active tab's rows, the same as a
        // pull-down.
        currentPage = 1;
        isClear = true;
        if (currentSelect == 1) {
            getPatient();
        } else if (currentSelect == 2) {
            getHomeDocPatient();
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        isClear = true;
        if (currentSelect == 1) {
            getPatient();
        } else if (currentSelect == 2) {
            getHomeDocPatient();
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // From page 1 this requests page 2, and with isClear false the results are appended to the
        // active tab.
        currentPage++;
        isClear = false;
        if (currentSelect == 1) {
            getPatient();
        } else if (currentSelect == 2) {
            getHomeDocPatient();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Gu gu = null;
        Bundle bundle = new Bundle();
        if (currentSelect == 1) {
            // position - 1 skips the header row the pull-to-refresh list adds; serviceType "1" or
            // "2" tells the detail screen which tab the patient came from.
            gu = myPatientAdapter.getItem(position - 1);
            bundle.putString("serviceType", "1");
        } else {
            gu = myPatientAdapter2.getItem(position - 1);
            bundle.putString("serviceType", "2");
        }
        bundle.putSerializable(HZXQActivity.GU, gu);
        toActivity(HZXQActivity.class, bundle);
    }
}
