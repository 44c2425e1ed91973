/*
 * Shows cards in a pull-to-refresh list, filtered by a search query and loaded from one of two
 * endpoints, and submits the entries the user selects. getData fetches one page: it either
 * restarts at page 1 and clears the selection map, or appends the next page. An id extra ties the
 * list to that activity id and builds the adapter in mode 0; without it the adapter uses mode 1.
 * commit sends the selection map as JSON, and on success it finishes and broadcasts QQKActivity's
 * REFRESH_LV2 action.
 */
package com.evterix.doctor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.evterix.doctor.entity.net.XZQQK;
import com.evterix.doctor.ui.adapter.SQQQKOuterAdapter;
import com.evterix.doctor.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQQQKActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public static final String MEDNAME = "MEDNAME";
    @InjectView(id = R.id.ptrlv)
    PullToRefreshListView ptrlv;
    @InjectView(id = R.id.bCommit)
    private Button bCommit;
    private ListView lv;
    private SQQQKOuterAdapter adapter;
    @InjectView(id = R.id.etQuery)
    private EditText etQuery;
    @InjectView(id = R.id.tvClear)
    private View tvClear;
    private String url;
    /**
     * id comes from the "id" extra and decides both the endpoint and the adapter mode.
     */
    private String id, act;

    /**
     * Selections that commit sends. This class only clears and reads the map, so entries reach it
     * through getMap(); every fresh load clears it, so selections do not survive a search or a
     * pull-down refresh.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        bCommit.setEnabled(true);
        // initObj has to come before initListView because the adapter mode depends on id, and
        // before getData so the first request carries the MEDNAME query.
        initObj();
        initListView();
        initButton();
        initEditText();
        getData(true);
    }


    private void initEditText() {

        // The search key or Enter reloads from page 1 and hides the keyboard; only then does the
        // handler return true, and every other action is left to default handling.
        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    flag = true;
                    getData(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return flag;
            }
        });
        etQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear control is visible only while the query has text; the setText(null) in
                // its click handler passes through here and hides it again.
                if ("".equals(s.toString())) {
                    tvClear.setVisibility(View.INVISIBLE);
                } else {
                    tvClear.setVisibility(View.VISIBLE);
                }

            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etQuery.setText(null);
                getData(true);
            }
        });

    }

    private void initObj() {
        String t = (String) getObj(MEDNAME);
        id = (String) getObj("id");

        if (t != null) {
            // A name passed in becomes the initial search query.
            etQuery.setText(t);
        }


    }

    private void initButton() {
        bCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void initListView() {
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page, through the OnRefreshListener2 callbacks at the end.
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlv.setOnRefreshListener(this);
        lv = ptrlv.getRefreshableView();
        // The adapter mode depends on id: 1 without an activity id, 0 with one.
        if (id == null) {
            adapter = new SQQQKOuterAdapter(this, 1);
        } else {
            adapter = new SQQQKOuterAdapter(this, 0);
        }
        lv.setAdapter(adapter);
    }

    //获取亲亲卡列表
    private void getData(final boolean clear) {
        // A fresh load restarts at page 1 and drops every selection; rows are removed only in the
        // reply callbacks, so the old list stays on screen until an answer arrives.
        if (clear) {
            page = 1;
            map.clear();
        }
        Params p = new Params();
        p.setPage(page.toString());
        p.setUser();
        p.put("viewFlag", "1");
        if (etQuery.getText() != null && !etQuery.getText().toString().equals("")) {
        }
        // The query is sent with every request, as an empty string when the box is empty.
        p.put("query", etQuery.getText().toString());
        // Without an id the general search endpoint is used; with one, the activity endpoint is
        // used and the id is sent as actId.
        if (id == null)
            url = "http://203.0.113.10/app/searchcardlistVersion.do";
        else {
            url = "http://203.0.113.10/app/qryActivityCardlistVersion.do";
            p.put("actId", id);
        }
        p.put("version", "1");
        p.post(url, new Params.ReHandler() {
            @Override
            public void onSuccess(NetEntity entity) {
                // Parsed rows are appended to whatever the adapter already holds.
                List<XZQQK> list = entity.toList(XZQQK.class);
                adapter.addAll(list);
                ptrlv.onRefreshComplete();
            }

            @Override
            public void onSuccess(String content) {
                // On a fresh load the old rows are cleared before the raw reply goes to the
                // default handling, so a reload replaces the list and a next-page load appends to
                // it.
                if (clear)
                    adapter.clear();
                super.onSuccess(content);
            }

            @Override
            public void onFailure(NetEntity entity) {
                // On a fresh load, a reply with code "1" empties the list; other failure codes
                // leave it unchanged.
                if (entity.getCode().equals("1")) {
                    if (clear)
                        adapter.clear();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String message) {
                ptrlv.onRefreshComplete();
            }
        });
    }

    public Map<String, String> getMap() {
        return map;
    }

    private void commit() {
        // Nothing is sent while the map is empty; otherwise the button stays disabled while the
        // request runs, so a second tap cannot submit again.
        if (map.size() <= 0) {
            showToast("请选择亲亲卡");
        } else {
            bCommit.setEnabled(false);
            Params p = new Params();
            p.setUser();
            p.put("data", JsonUtil.entityToJson(map));
            p.post("http://203.0.113.10/app/applysearchcard.do", new Params.ReHandler() {
                @Override
                public void onSuccess(NetEntity entity) {

                    pd.cancel();
                    finish();

                    // After finishing, a broadcast with QQKActivity's REFRESH_LV2 action lets
                    // receivers reload their list.
                    Intent intent = new Intent(QQKActivity.REFRESH_LV2);
                    sendBroadcast(intent);
                    bCommit.setEnabled(true);
                }

                @Override
                public void onFailure(NetEntity entity) {
                    // A frozen account gets a toast with the support phone from the cached user,
                    // is sent to login, and flag is cleared.
                    if (entity.isFreeze()) {
                        showToast("账户已冻结，请联系客服" + DataCache.getUser().getKfPhone());
                        LoginActivity.toLogin(SQQQKActivity.this);
                        flag = false;
                        pd.cancel();
                        bCommit.setEnabled(true);
                    }
                }

                @Override
                public void onStart() {
                    pd.show();
                }

                @Override
                public void onFailure(String message) {
                    showToast(message);
                    pd.cancel();
                    bCommit.setEnabled(true);


                }

            });
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(true);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // E.g. page 2 becomes 3, and getData(false) keeps the current rows and selections and
        // appends page 3.
        page++;
        getData(false);
    }
}
