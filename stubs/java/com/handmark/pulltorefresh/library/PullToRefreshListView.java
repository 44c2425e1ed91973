/*
 * Stand-in for the unserved Android-PullToRefresh library: the pull-to-refresh ListView. Like
 * the library's, its list has a loading header and footer, so list positions count the header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private TextView header;
    private TextView footer;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context);
        lv.setId(android.R.id.list);
        header = loading(context, "正在刷新…");
        footer = loading(context, "正在加载…");
        lv.addHeaderView(header, null, false);
        lv.addFooterView(footer, null, false);
        return lv;
    }

    private static TextView loading(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(android.view.Gravity.CENTER);
        tv.setPadding(0, 24, 0, 24);
        tv.setVisibility(View.GONE);
        return tv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        return lv.getChildCount() == 0 || (lv.getFirstVisiblePosition() <= 1 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        int last = lv.getCount() - 1;
        return lv.getChildCount() == 0 || (lv.getLastVisiblePosition() >= last - 1
                && lv.getChildAt(lv.getChildCount() - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom());
    }

    /**
     * In this stub the loading row is only shown or hidden. The library's loading layouts also
     * show pull and release labels and an animated indicator while the user drags.
     */
    @Override
    protected void showRefreshing(boolean show, boolean fromStart) {
        (fromStart ? header : footer).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
