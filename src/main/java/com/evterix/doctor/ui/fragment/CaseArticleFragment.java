/*
 * Shows a paged list of the cached user's articles, requested with articleType 2, with its own
 * empty view tvNoCaseArticle. initView builds the adapter, sets both pull directions, loads page 1
 * and registers on the default EventBus. The handlers share currentPage: pull-down sets it to 1
 * and pull-up raises it before calling getArticles, whose callbacks use it to choose between
 * clearing and appending. A MsgEvent removes one row; onDestroy unregisters.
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

/**
 * 病例
 */
public class CaseArticleFragment extends BaseSupportFragment implements PullToRefreshBase.OnRefreshListener2 {

    @InjectView(id = R.id.ptrlv)
    PullToRefreshListView mPtrlv;
    @InjectView(id = R.id.tvNoCaseArticle)
    TextView mTvNoArticle;

    private ArticleAdapter adapter;

    /**
     * Page shared between the pull handlers and the async callbacks; 1 means the next response
     * replaces the list.
     */
    private int currentPage = 1;

    @Override
    protected void initView() {
        adapter = new ArticleAdapter(getActivity());
        mPtrlv.setAdapter(adapter);
        mPtrlv.setMode(PullToRefreshBase.Mode.BOTH);
        mPtrlv.setOnRefreshListener(this);
        // First load; no search or filter value is kept here, so every reload sends the same
        // parameters except the page.
        getArticles();
        EventBus.getDefault().register(this);
    }

    public static CaseArticleFragment getInstance() {
        return new CaseArticleFragment();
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
        params.put("userId", DataCache.getUser().getId());
        params.put("docId", DataCache.getUser().getId());
        // The only request value that differs from ArticleFragment, which sends "1".
        params.put("articleType", "2");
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
                // Clears only for page 1, so pull-up pages pile onto the rows already shown.
                if (currentPage == 1) adapter.clear();
                if (list.size() > 0) {
                    adapter.addAll(list);
                }
                // Based on the whole adapter: with ten rows loaded, an empty page 2 still leaves
                // the empty view hidden.
                if (adapter.getCount() == 0) {
                    mTvNoArticle.setVisibility(View.VISIBLE);

                } else mTvNoArticle.setVisibility(View.GONE);
            }


            @Override
            public void onFailure(NetEntity ne) {
                super.onFailure(ne);
                // Code "1" on the first page means nothing to show, so rows are cleared and the
                // empty view appears; the page number is not lowered here.
                if (currentPage == 1 && "1".equals(ne.getCode())) {
                    adapter.clear();
                    mTvNoArticle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String msg) {
                pd.dismiss();
                showToast(msg);
                // Lets the next pull-up ask again for the page that just failed; page 1 stays 1.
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
        // Resetting before the call makes onSuccess clear the old rows.
        currentPage = 1;
        getArticles();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Lowered again on failure, so the next pull-up asks for the same page.
        currentPage++;
        getArticles();
    }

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
        // Ends the bus subscription started in initView.
        EventBus.getDefault().unregister(this);
    }
}
