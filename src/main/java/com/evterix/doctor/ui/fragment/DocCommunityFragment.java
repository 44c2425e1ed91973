/*
 * Shows a mixed feed of articles and lectures from the doctor-circle endpoint, requested with the
 * articleSort value held in type. initView shows the progress dialog and starts the page-1
 * request, then builds the adapter and wires paging, item clicks and the default EventBus. A
 * RefreshEvent sets type to "1" or "2" and reloads from page 1, while pull-down and pull-up move
 * currentPage. Each success may add articles and hands its lecture list to the adapter, whose auto
 * pager is stopped in onDestroy.
 */
package com.evterix.doctor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseFragment;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.event.RefreshEvent;
import com.evterix.doctor.entity.net.ArticleItem;
import com.evterix.doctor.entity.net.DocCommunity;
import com.evterix.doctor.ui.activity.ArticleDetailActivity;
import com.evterix.doctor.ui.adapter.DoccommunityAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DocCommunityFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2{

    DoccommunityAdapter mAdapter;
    @InjectView(id = R.id.ptrlv)
    PullToRefreshListView mPtrLv;
    private int currentPage = 1;
    /**
     * Sent as articleSort on every request; "1" at start and after a hot-sort event, "2" after a
     * time-sort event.
     */
    private String type = "1";

    @Override
    protected void initView() {
        pd.show();
        // mAdapter is assigned on the next line; the callbacks read it only once a response
        // arrives.
        getData();
        mAdapter = new DoccommunityAdapter(getActivity());
        mPtrLv.setMode(PullToRefreshBase.Mode.BOTH);
        mPtrLv.setAdapter(mAdapter);
        mPtrLv.setOnRefreshListener(this);
        mPtrLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list counts one row above the adapter's items, so position 1 maps to item 0;
                // rows that are not ArticleItem open nothing.
                Object object = mAdapter.getItem(position - 1);
                if(object instanceof ArticleItem) {
                    // While the adapter reports its pop-up window shown, the click is ignored and
                    // the detail screen is not opened.
                    if(!mAdapter.isPopWindowShow()) {
                        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("articleId", ((ArticleItem) object).getArticleId());
                        bundle.putString("enterFrom", "2");
                        bundle.putString("docId", ((ArticleItem) object).getDocId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * 获取数据
     */

    private void getData() {
        Params params = new Params();
        params.setUser();
        params.put("articleSort", type);
        params.put("currentPage", "" + currentPage);
        params.post("http://203.0.113.10/app/ihDocCircle.do", new Params.ReHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(NetEntity ne) {
                DocCommunity docCommunity = ne.toObj(DocCommunity.class);
                // clearAll runs before anything is added, so a sort change or pull-down starts
                // from an empty adapter.
                if(currentPage == 1){
                    mAdapter.clearAll();
                }
                // An empty article list only shows a toast; the lecture list below is still passed
                // to the adapter on every success, whatever the page.
                if(docCommunity.getArticleList().size() == 0){
                    showToast("暂无更多数据");
                }else{
                    mAdapter.addAllArticle(docCommunity.getArticleList());
                }
                mAdapter.addAllMeeting(docCommunity.getLectureList());
                mPtrLv.onRefreshComplete();
                Log.e("haha", "haha");
                if (pd.isShowing()) {
                    pd.dismiss();
                }

            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure(NetEntity ne) {
                super.onFailure(ne);
                mPtrLv.onRefreshComplete();
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    @Subscribe
    public void getEvent(RefreshEvent refreshEvent){
        /**
         * 热门
         */
        if(refreshEvent.ismIsSortByHot()){
            type = "1";
            currentPage = 1;
            getData();
        }else if(refreshEvent.ismIsSortByTime()){
            /**
             * 最新
             */
            type = "2";
            currentPage = 1;
            getData();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Stops the adapter's auto pager; the null check covers a fragment whose initView
            // never ran.
            mAdapter.endAutoPager();
        }
        EventBus.getDefault().unregister(this);

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        getData();
    }

    /**
     * 上提加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances the page; type is kept, so the next page uses the same sort.
        currentPage++;
        getData();
    }
}
