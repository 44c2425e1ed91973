/*
 * Shows two patient lists, one per tab, in a single pull-to-refresh list, and shows a patient
 * total and a monthly count above them. Each tab owns its own adapter, and switching tabs swaps
 * which adapter the list shows. The shared fields currentSelect, currentPage, isClear and query
 * decide which endpoint the search box, the pull gestures and item clicks act on. At startup the
 * counts and both lists are requested and the first tab is shown. A broadcast receiver is also
 * registered that can later switch to the second tab; it is unregistered in onDestroy.
 */
package com.evterix.doctor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.evterix.doctor.base.BaseFragment;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Gu;
import com.evterix.doctor.entity.net.UserCount;
import com.evterix.doctor.ui.activity.HZXQActivity;
import com.evterix.doctor.ui.adapter.MyPatientAdapter;

import java.util.List;

/**
 * Serves as the list's refresh listener for both pull directions, as the click listener for the
 * two tab headers, and as the list's item click listener.
 */
public class QJFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {

    @InjectView(id = R.id.llHomeDoc)
    private LinearLayout llHomeDoc;
    @InjectView(id = R.id.tvMyPatient)
    private TextView tvMyPatient;
    @InjectView(id = R.id.viewMyPatient)
    private View viewMyPatient;
    @InjectView(id = R.id.tvHomeDoc)
    private TextView tvHomeDoc;
    @InjectView(id = R.id.viewHomeDoc)
    private View viewHomeDoc;
    @InjectView(id = R.id.llMyPatient)
    private LinearLayout llMyPatient;
    @InjectView(id = R.id.tvPatientNumber)
    private TextView tvPatientNumber;
    @InjectView(id = R.id.tvPatientAdd)
    private TextView tvPatientAdd;

    @InjectView(id = R.id.ptr)
    private PullToRefreshListView ptr;
    @InjectView(id = R.id.etQuery)
    private EditText etQuery;

    /**
     * Adapter for tab 1, built with mode 1 and filled by getPatient.
     */
    private MyPatientAdapter myPatientAdapter;
    /**
     * Adapter for tab 2, built with mode 2 and filled by getHomeDocPatient.
     */
    private MyPatientAdapter myPatientAdapter2;

    /**
     * Page sent with the next list request. A new search or a pull-down resets it to 1, and a
     * pull-up raises it; the one counter serves both tabs.
     */
    private int currentPage = 1;
    /**
     * When true, the next response replaces the shown rows; when false, it is appended, as for a
     * page loaded by pull-up.
     */
    private boolean isClear = true;
    private int currentSelect = 1;// 1我的病人，2居家医生

    private ListView refreshableView;

    /**
     * Trimmed search text sent as the query parameter; the empty string means no filter.
     */
    private String query = "";

    @Override
    protected void initView() {
        llMyPatient.setOnClickListener(this);
        llHomeDoc.setOnClickListener(this);

        refreshableView = ptr.getRefreshableView();

        ptr.setOnRefreshListener(this);
        ptr.setOnItemClickListener(this);

        myPatientAdapter = new MyPatientAdapter(getActivity(), 1);
        myPatientAdapter2 = new MyPatientAdapter(getActivity(), 2);

        // Starts on tab 1: highlights its label and underline and greys out tab 2, the same as
        // onClick does for llMyPatient.
        tvMyPatient.setTextColor(ContextCompat.getColor(getActivity(),
                R.color.text_blue_dark));
        viewMyPatient.setBackgroundColor(ContextCompat.getColor(getActivity(),
                R.color.text_blue_dark));
        tvHomeDoc.setTextColor(ContextCompat.getColor(getActivity(),
                R.color.text_black));
        viewHomeDoc.setBackgroundColor(ContextCompat.getColor(getActivity(),
                R.color.cwhite));
        currentSelect = 1;

        initEditText();
        // Fetches the counts and page 1 of both lists up front, so either tab has rows ready when
        // it is selected; only tab 1's adapter is attached to the list here.
        getInfo();
        getHomeDocPatient();
        getPatient();
        ptr.setAdapter(myPatientAdapter);
        // Registers for the homedoc broadcast on the hosting activity; onDestroy undoes this on
        // that same activity.
        receiver = new MyBrocastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("homedoc");
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Turns a broadcast with action homedoc into a click on the second tab's header, so it runs
     * the same highlight and adapter swap as a user tap; other actions are ignored.
     */
    class MyBrocastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "homedoc":
                    llHomeDoc.performClick();
                    break;

                default:
                    break;
            }
        }
    }

    private MyBrocastReceiver receiver;

    /**
     * Wires the search box: the search key runs a filtered reload of the current tab, and emptying
     * the box reloads it without a filter.
     */
    private void initEditText() {
        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // 注意，这是一定要判断event != null。因为在某些输入法上会返回null。
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    // The trimmed text becomes the query before getData runs, which sends it for
                    // whichever tab is current.
                    query = etQuery.getText().toString().trim();
                    getData();
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow()
                            .getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        etQuery.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only empty or whitespace-only text triggers a reload. For example, deleting the
                // last character of "ab" reloads page 1 unfiltered, while other edits wait for the
                // search key.
                if ("".equals(s.toString().trim())) {
                    query = "";
                    getData();
                }
            }
        });
    }

    /**
     * Requests one page of tab 2's list with the current query. On success the rows are appended,
     * after clearing first when isClear is set. On failure a message is shown and, in the clearing
     * case, the list is emptied. Both paths end the refresh animation.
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
            public void onSuccess(NetEntity entity) {
                List<Gu> gus = entity
                        .toList(Gu.class);
                if (isClear) {
                    myPatientAdapter2.clear();
                }
                myPatientAdapter2.addAll(gus);
                myPatientAdapter2.notifyDataSetChanged();
                ptr.onRefreshComplete();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                if (isClear) {
                    myPatientAdapter2.clear();
                }
                myPatientAdapter2.notifyDataSetChanged();
                ptr.onRefreshComplete();
            }
        });
    }

    /**
     * Same flow as getHomeDocPatient, but against tab 1's endpoint and adapter.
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
            public void onSuccess(NetEntity entity) {
                List<Gu> list = entity
                        .toList(Gu.class);
                if (isClear) {
                    myPatientAdapter.clear();
                }
                myPatientAdapter.addAll(list);
                myPatientAdapter.notifyDataSetChanged();
                ptr.onRefreshComplete();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                if (isClear) {
                    myPatientAdapter.clear();
                }
                myPatientAdapter.notifyDataSetChanged();
                ptr.onRefreshComplete();
            }
        });
    }

    /**
     * Fetches the two counts shown in the header labels; a failure leaves the labels unchanged.
     */
    private void getInfo() {
        Params params = new Params();
        params.setUser();
        params.post("http://203.0.113.10/app/usercount.do",
                new Params.ReHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(NetEntity entity) {
                        UserCount userCount = entity.toObj(UserCount.class);
                        tvPatientNumber.setText("患者总数          "
                                + userCount.getTotal());
                        tvPatientAdd.setText("本月新增          "
                                + userCount.getMonth());
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * Each header tap recolours both tabs, but the adapter is swapped only when the tab actually
     * changes. Swapping does not refetch: the newly shown adapter keeps whatever its last request
     * left in it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMyPatient:
                tvMyPatient.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.text_blue_dark));
                viewMyPatient.setBackgroundColor(ContextCompat.getColor(
                        getActivity(), R.color.text_blue_dark));
                tvHomeDoc.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.text_black));
                viewHomeDoc.setBackgroundColor(ContextCompat.getColor(
                        getActivity(), R.color.cwhite));

                if (currentSelect != 1) {
                    currentSelect = 1;
                    ptr.setAdapter(myPatientAdapter);
                }

                break;
            case R.id.llHomeDoc:
                tvHomeDoc.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.text_blue_dark));
                viewHomeDoc.setBackgroundColor(ContextCompat.getColor(
                        getActivity(), R.color.text_blue_dark));
                tvMyPatient.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.text_black));
                viewMyPatient.setBackgroundColor(ContextCompat.getColor(
                        getActivity(), R.color.cwhite));

                if (currentSelect != 2) {
                    currentSelect = 2;
                    ptr.setAdapter(myPatientAdapter2);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Restarts the current tab from page 1 and replaces its rows; the search box uses this.
     */
    private void getData() {
        currentPage = 1;
        isClear = true;
        if (currentSelect == 1) {
            getPatient();
        } else if (currentSelect == 2) {
            getHomeDocPatient();
        }
    }

    /**
     * Pull-down performs the same reset as getData.
     */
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

    /**
     * Pull-up asks for the next page and appends it; for example, after two pull-ups from a fresh
     * load, currentPage is 3.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        currentPage++;
        isClear = false;
        if (currentSelect == 1) {
            getPatient();
        } else if (currentSelect == 2) {
            getHomeDocPatient();
        }

    }

    /**
     * Opens the detail screen for the tapped row of the current tab, passing the row and a
     * serviceType of 1 or 2 to match the tab. The list reports positions one higher than the
     * adapter index, so position 1 is adapter item 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Bundle bundle = new Bundle();
        Gu item;
        if (currentSelect == 1) {
            item = myPatientAdapter.getItem(position - 1);
            bundle.putString("serviceType", "1");
        } else {
            item = myPatientAdapter2.getItem(position - 1);
            bundle.putString("serviceType", "2");
        }
        bundle.putSerializable(HZXQActivity.GU, item);
        toActivity(HZXQActivity.class, bundle);
    }

    /**
     * Unregisters the receiver set up in initView; the null check covers the case where initView
     * never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

}
