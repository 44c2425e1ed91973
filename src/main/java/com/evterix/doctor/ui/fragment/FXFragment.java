/*
 * Shows a two-tab screen, one tab for events and one for news. Each tab has its own
 * pull-to-refresh list, adapter and page counter. getData1 and getData2 reset their page to 1 when
 * asked to clear, post the request, clear the adapter in the raw-content success callback before
 * passing the content to the base handler, and append the parsed items in the entity success
 * callback. Switching to a tab whose list is empty triggers a fresh load. Tapping an event opens
 * its detail screen unless the event is still in preparation. Tapping a news item opens a web
 * screen.
 */
package com.evterix.doctor.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseFragment;
import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.evterix.doctor.entity.net.Events;
import com.evterix.doctor.entity.net.News;
import com.evterix.doctor.ui.activity.EventDetailActivity;
import com.evterix.doctor.ui.activity.WebActivity;
import com.evterix.doctor.ui.adapter.EventAdapter;
import com.evterix.doctor.ui.adapter.NewsAdapter;

import java.util.List;

public class FXFragment extends BaseFragment{

    @InjectView(id = android.R.id.tabhost)
    private TabHost tabHost;

    @InjectView(id = R.id.ptrlv1)
    PullToRefreshListView ptrlv1;
    @InjectView(id = R.id.ptrlv2)
    PullToRefreshListView ptrlv2;

    @InjectView(id = R.id.tvHint1)
    private TextView tvHint1;
    @InjectView(id = R.id.tvHint2)
    private TextView tvHint2;

    /**
     * The tab names also serve as the tab ids that onTabChanged compares against.
     */
    private static final String tabName1 = "活动";
    private static final String tabName2 = "新闻";
    /**
     * Page counters are 1-based, boxed, and sent with toString. Each list keeps its own counter.
     */
    private Integer list1Page = 1;
    private Integer list2Page = 1;
    private ListView lv1;
    private ListView lv2;
    private EventAdapter adapter1;
    private NewsAdapter adapter2;
    private List<Events> mList;

    @Override
    protected void initView() {
        initTabHost();
        initListView();
    }

    private void initTabHost() {
        // setup() is required before adding tabs when the TabHost is taken from a layout rather
        // than hosted by a TabActivity.
        tabHost.setup();
        //活动
        View vv1 = getActivity().getLayoutInflater().inflate(R.layout.layout_tabwidgetview,null);
        TextView tvName1 = (TextView) vv1.findViewById(R.id.tvName);
        tvName1.setText(tabName1);
        // The tab content is the rl1 container inside this fragment's own layout.
        tabHost.addTab(tabHost.newTabSpec(tabName1).setIndicator(vv1).setContent(R.id.rl1));

        //新闻
        View vv2 = getActivity().getLayoutInflater().inflate(R.layout.layout_tabwidgetview,null);
        TextView tvName2 = (TextView) vv2.findViewById(R.id.tvName);
        tvName2.setText(tabName2);
        tabHost.addTab(tabHost.newTabSpec(tabName2).setIndicator(vv2).setContent(R.id.rl2));

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // A tab reloads only when its adapter is empty, so returning to a filled tab keeps
                // its rows and page.
                if(tabName1.equals(tabId) && adapter1.getCount() == 0){
                    getData1(true);
                }
                if(tabName2.equals(tabId) && adapter2.getCount() == 0){
                    getData2(true);
                }
            }
        });
    }

    private void initListView() {
        initListView1();
        initListView2();

    }
    /**
     *  设置PullToRefreshListView
     */
    private void initListView1() {
        // Mode BOTH enables both pull directions, so both refresh callbacks can fire.
        ptrlv1.setMode(PullToRefreshBase.Mode.BOTH);//设置上拉刷新下拉加载
        //上拉下拉监听
        ptrlv1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // getData1(true) resets the page to 1 by itself, so this callback does not touch
                // the counter.
                getData1(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter advances before the request. With clear false it stays at its new
                // value, for example 1 to 2.
                list1Page++;
                getData1(false);
            }
        });
        //获取ListView对象
        lv1 = ptrlv1.getRefreshableView();
        lv1.setDivider(null);
        //第一次加载
        getData1(true);
        //设置适配器
        adapter1 = new EventAdapter(getActivity());
        // The first request was already posted just above. Its rows arrive through adapter1 in the
        // callback, after the adapter has been set here.
        lv1.setAdapter(adapter1);
        //item点击事件
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               Events item = adapter1.getItem(position-1);
                // Events whose act is "2" only show a notice. All other events open the detail
                // screen with their title, id and act.
                if("2".equals(item.getAct())){
                    showToast("活动筹备中，请耐心等待");
                }else{
                    Intent in = new Intent(getActivity(), EventDetailActivity.class);
                    in.putExtra("TITLE",item.getTitle());
                    in.putExtra("ID",item.getActId());
                    in.putExtra("ACT", item.getAct());
                    startActivity(in);
                }
            }
        });
    }

    private void initListView2() {
        ptrlv2.setMode(PullToRefreshBase.Mode.BOTH);//设置上拉刷新下拉加载
        //上拉下拉监听
        ptrlv2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData2(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Same paging pattern as the event list: advance the counter, then append.
                list2Page++;
                getData2(false);
            }
        });
        //获取ListView对象
        lv2 = ptrlv2.getRefreshableView();
        //设置适配器
        adapter2 = new NewsAdapter(getActivity());
        lv2.setAdapter(adapter2);
        //item点击事件
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifted down by one, like the event list, to index the adapter.
                News item = adapter2.getItem(position-1);
                Intent in = new Intent(getActivity(), WebActivity.class);
                in.putExtra("TITLE",item.getTitle());
                in.putExtra("ID",item.getId());
                startActivity(in);
            }
        });

    }

    /**
     *   获取活动列表数据
     */
    private void getData1(final boolean clear) {
        // The reset happens before the params are built, so a clearing request always asks for
        // page 1.
        if(clear){
            list1Page = 1;
        }
        Params params = new Params();
        params.setUser();
        // The viewFlag parameter is sent only with the event list request.
        params.put("viewFlag","1");
        params.setPage(list1Page.toString());
        params.post("http://203.0.113.10/app/activityInfoList.do", new Params.ReHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String message) {
                // A failure only stops the refresh spinner. The rows and the page counter stay as
                // they were.
                ptrlv1.onRefreshComplete();
            }

            @Override
            public void onSuccess(String content) {
                // Clearing happens when raw content arrives and before the base handler runs, so
                // the old rows stay visible until a response comes back.
                if(clear){
                    adapter1.clear();
                }
                super.onSuccess(content);
            }

            @Override
            public void onSuccess(NetEntity entity) {
                // The parsed items are appended after any clearing done in the raw-content
                // callback.
                List<Events> list = entity.toList(Events.class);
                //设置适配器
                adapter1.addAll(list);
                ptrlv1.onRefreshComplete();
            }

        });
    }

    /**
     *  获取新闻列表数据
     */
    private void getData2(final boolean clear) {
        if(clear){
            list2Page = 1;
        }
        Params params = new Params();
        params.setUser();
        // Unlike the event request, this one carries only the user data and the page.
        params.setPage(list2Page.toString());
        params.post("http://203.0.113.10/app/newslist.do", new Params.ReHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String message) {
                ptrlv2.onRefreshComplete();
                // Writes a fixed message to standard output only. The user sees nothing beyond the
                // spinner stopping.
                System.out.println("出错了");
            }

            @Override
            public void onSuccess(String content) {
                // Same ordering as the event list: clear on raw success, then let the base handler
                // continue.
                if(clear){
                    adapter2.clear();
                }
                super.onSuccess(content);
            }

            @Override
            public void onSuccess(NetEntity entity) {
                List<News> list = entity.toList(News.class);
                //设置适配器
                adapter2.addAll(list);
                ptrlv2.onRefreshComplete();
            }

        });
    }

}
