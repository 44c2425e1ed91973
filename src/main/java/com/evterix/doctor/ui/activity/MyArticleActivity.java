/*
 * Lists one doctor's articles of one type, with paged loading, keyword search and live updates.
 * initData reads the type and doctor id through getObj, and getArticles posts them with the search
 * text and currentPage. On page 1 the response replaces the adapter contents; later pages are
 * appended. Pull-down resets currentPage to 1, pull-up advances it, and the search box resets it
 * on submit or when emptied. EventBus events, received for the activity's lifetime, remove items
 * or adjust vote and comment counts in place without reloading from the server.
 */
package com.evterix.doctor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseCompatActivity;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.event.MsgEvent;
import com.evterix.doctor.entity.event.RefreshEvent;
import com.evterix.doctor.entity.net.ArticleItem;
import com.evterix.doctor.ui.adapter.ArticleAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyArticleActivity extends BaseCompatActivity implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * type is sent as articleType and selects the title: "1" shows the academic title, any other
     * value the medical-record title.
     */
    private String type, mDocId;
    /**
     * One-based page sent to the server; page 1 means the adapter is cleared before results are
     * added.
     */
    private int currentPage = 1;

    private ArticleAdapter adapter;
    @InjectView(id = R.id.llAddArticle)
    LinearLayout mLLAddArticle;
    @InjectView(id = R.id.ivLeft)
    LinearLayout mIvLeft;
    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(id = R.id.etQuery)
    EditText mEtQuery;
    @InjectView(id = R.id.ptrl)
    PullToRefreshListView mPtrlv;
    @InjectView(id = R.id.tvClear)
    TextView mTvClear;

    @InjectView(id = R.id.tvNoArticle)
    TextView mTvNoArticle;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        adapter = new ArticleAdapter(MyArticleActivity.this);
        mPtrlv.setAdapter(adapter);
        // BOTH enables pull-down refresh and pull-up loading of the next page, routed to the
        // OnRefreshListener2 methods at the end of the class.
        mPtrlv.setMode(PullToRefreshBase.Mode.BOTH);
        mPtrlv.setOnRefreshListener(this);

        mLLAddArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(AddArticleActivity.class);
            }
        });
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initData must run first so type and mDocId are set before getArticles builds its
        // request.
        initData();
        getArticles();
        // The matching unregister is in onDestroy, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().register(this);
        initEdit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void getEvent(MsgEvent event) {
        if (event != null) {
            adapter.remove(event.mItem);
        }
    }

    @Subscribe
    public void getEvent(RefreshEvent event) {
        if (event != null) {
            if (event.ismIsArticleVoteRefresh()) {
                int position = event.getPosition();
                ArticleItem item = adapter.getItem(position);
                // A flag of "0" becomes "1" with the count lowered by one, e.g. okFlag "0" and
                // okNum "5" become "1" and "4"; flags "1" or "3" become "0" with the count raised
                // by one. Any other flag leaves the item unchanged. Integer.valueOf throws
                // NumberFormatException if the count text is not a plain integer.
                if ("0".equals(item.getOkFlag().trim())) {
                    item.setOkFlag("1");
                    item.setOkNum("" + (Integer.valueOf(item.getOkNum()) - 1));
                } else if ("1".equals(item.getOkFlag().trim()) || "3".equals(item.getOkFlag().trim())) {
                    item.setOkFlag("0");
                    item.setOkNum("" + (Integer.valueOf(item.getOkNum()) + 1));
                }
            }

            if (event.ismIsArticleCommnetAddRefresh()) {
                int position = event.getPosition();
                ArticleItem item = adapter.getItem(position);
                // The count is trimmed before parsing, e.g. " 7" becomes "8".
                item.setCommentNum("" + (Integer.valueOf(item.getCommentNum().trim()) + 1));
            }

            if (event.ismIsArticleCommnetDelRefresh()) {
                int position = event.getPosition();
                ArticleItem item = adapter.getItem(position);
                item.setCommentNum("" + (Integer.valueOf(item.getCommentNum().trim()) - 1));
            }

            adapter.notifyDataSetChanged();
        }
    }

    private void initEdit() {

        // 软键盘搜索按钮
        mEtQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // A hardware Enter key counts as search too; event is null for IME actions, hence
                // the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    result = true;
                    // A new search starts again from page 1, so the old results are replaced on
                    // success.
                    currentPage = 1;
                    getArticles();

                    // Hides the keyboard once the search is sent, using the decor view's window
                    // token.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return result;
            }
        });

        // 输入框输入监视
        mEtQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the text, by hand or through mTvClear, reloads page 1 with an empty
                // search so the list returns to the unfiltered result; non-empty text only shows
                // the clear button and does not search.
                if (s.toString().equals("")) {
                    currentPage = 1;
                    getArticles();
                    mTvClear.setVisibility(View.GONE);
                } else {
                    mTvClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // 清空edittext中的数据
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtQuery.setText("");
            }
        });
    }

    private void initData() {
        type = (String) getObj("type");
        if (type == null) {
            showToast("数据错误");
            finish();
        }
        if ("1".equals(type)) {
            mTvTitle.setText("学术文章");
        } else {
            mTvTitle.setText("病历文章");
        }
        mDocId = (String) getObj("docId");
    }

    private void getArticles() {
        Params params = new Params();
        params.setUser();
        params.put("docId", mDocId);
        params.put("articleType", type);
        // Both branches send the trimmed text, so input of only spaces searches with "".
        params.put("searchInfo",
                "".equals(mEtQuery.getText().toString().trim()) ? "" : mEtQuery.getText().toString().trim());
        params.put("currentPage", "" + currentPage);
        params.post("http://203.0.113.10/app/ihDocArticleList.do", new Params.ReHandler() {

            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onSuccess(NetEntity entity) {
                pd.dismiss();
                mPtrlv.onRefreshComplete();
                List<ArticleItem> list = entity.toList(ArticleItem.class);
                // Page 1 replaces the list; other pages append, so pull-up keeps the earlier rows.
                if (currentPage == 1) {
                    adapter.clear();
                }
                if (list.size() > 0) {
                    adapter.addAll(list);
                }

                // The empty-state text follows the adapter count after the merge, not the size of
                // this page.
                if (adapter.getCount() == 0) {
                    mTvNoArticle.setVisibility(View.VISIBLE);
                } else {
                    mTvNoArticle.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(NetEntity entity) {
                super.onFailure(entity);
                // On page 1, code "1" is handled as an empty result: the list is cleared and the
                // empty-state text shown. Other codes and later pages leave the list as it was.
                if (currentPage == 1 && "1".equals(entity.getCode())) {
                    adapter.clear();
                    mTvNoArticle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String msg) {
                pd.dismiss();
                showToast(msg);
                mPtrlv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        getArticles();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Moves to the next page before requesting it; success then appends its rows.
        currentPage += 1;
        getArticles();
    }
}
