/*
 * Shows a paged list of the cached user's articles, requested with articleType 1, in a
 * pull-to-refresh list. initView wires the adapter and refresh listener, loads page 1 and
 * registers on the default EventBus. Pull-down resets currentPage to 1 and pull-up advances it.
 * Both then call getArticles, whose callbacks read currentPage to decide whether to replace or
 * append rows. A MsgEvent drops its item from the adapter until onDestroy ends the subscription.
 */
package com.evterix.doctor.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseSupportFragment;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.event.MsgEvent;
import com.evterix.doctor.entity.net.ArticleItem;
import com.evterix.doctor.ui.adapter.ArticleAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArticleFragment extends BaseSupportFragment implements PullToRefreshBase.OnRefreshListener2 {

    @InjectView(id = R.id.ptrlv)
    PullToRefreshListView mPtrlv;
    @InjectView(id = R.id.tvNoArticle)
    TextView mTvNoArticle;

    private ArticleAdapter adapter;

    /**
     * One-based page index shared by the refresh handlers and the response callbacks; page 1 means
     * replace the rows, any higher page means append.
     */
    private int currentPage = 1;

    @Override
    protected void initView() {
        adapter = new ArticleAdapter(getActivity());
        mPtrlv.setAdapter(adapter);
        mPtrlv.setMode(PullToRefreshBase.Mode.BOTH);
        mPtrlv.setOnRefreshListener(this);
        // Loads page 1 as soon as the view is built; currentPage already starts at 1, so no reset
        // is needed first.
        getArticles();
        EventBus.getDefault().register(this);
    }

    public static ArticleFragment getInstance() {
        return new ArticleFragment();
    }

    /**
     * @category 接口数据====================================================================================================================
     */

    /**
     * 获取论文列表
     */
    private void getArticles() {
        Params params = new Params();
        params.setUser();
        // The cached user's id is sent in both userId and docId.
        params.put("userId", DataCache.getUser().getId());
        params.put("docId", DataCache.getUser().getId());
        params.put("articleType", "1");
        // Sent as a string; after a fresh load and two successful pull-ups this is "3".
        params.put("currentPage", "" + currentPage);
        params.post("http://203.0.113.10/app/ihDocArticleList.do", new Params.ReHandler() {

            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onSuccess(NetEntity ne) {
                pd.dismiss();
                mPtrlv.onRefreshComplete();
                List<ArticleItem> list = ne.toList(ArticleItem.class);
                // A pull-down sets currentPage to 1, so the old rows are dropped before the new
                // page is added.
                if (currentPage == 1) adapter.clear();
                if (list.size() > 0) {
                    adapter.addAll(list);
                }
                // The empty view follows the adapter's total, not this page, so an empty later
                // page keeps it hidden while earlier rows remain.
                if (adapter.getCount() == 0) {
                    mTvNoArticle.setVisibility(View.VISIBLE);
                } else mTvNoArticle.setVisibility(View.GONE);
            }


            @Override
            public void onFailure(NetEntity ne) {
                super.onFailure(ne);
                // Only code "1" on page 1 empties the list and shows the empty view; on later
                // pages the rows already loaded stay.
                if (currentPage == 1 && "1".equals(ne.getCode()))
                {
                    adapter.clear();
                    mTvNoArticle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String msg) {
                pd.dismiss();
                showToast(msg);
                // Undoes the pull-up increment, and never drops below page 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                mPtrlv.onRefreshComplete();
            }
        });
    }

    /**
     * @category 监听
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        getArticles();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request; a failed or empty page lowers it again.
        currentPage++;
        getArticles();
    }

    /**
     * Delivered on the posting thread, as no thread mode is given, and removes the event's mItem
     * from the adapter.
     */
    @Subscribe
    public void getEvent(MsgEvent event) {
        if (event != null) {
            adapter.remove(event.mItem);
        }
    }

    /**
     * @category 生命周期
     */

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initView, so the bus holds no reference to the destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
