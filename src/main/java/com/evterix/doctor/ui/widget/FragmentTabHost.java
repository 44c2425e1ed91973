/*
 * setup stores the FragmentManager and registers this class as TabHost's own change listener.
 * addTab records a TabInfo for each fragment tab. onTabChanged swaps fragments inside
 * android.R.id.tabcontent, then forwards the tab id to any listener that callers set. setup must
 * run before addTab, because the first fragment tab is shown through the manager as soon as it is
 * added.
 */
package com.evterix.doctor.ui.widget;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * TabHost whose tabs are (platform) Fragments, shown in the tab content area; a tab's fragment
 * is created when the tab is first selected and kept (hidden) when another tab is selected.
 * Tabs added with plain TabHost content (a view) are shown as TabHost shows them.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private static class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * Fragment tabs in the order they were added; view-content tabs added through TabHost's own
     * addTab get no entry.
     */
    private final List<TabInfo> tabs = new ArrayList<>();
    private FragmentManager manager;
    /**
     * The fragment tab now shown, or null after a view-content tab has been selected.
     */
    private TabInfo lastTab;
    private OnTabChangeListener onTabChangeListener;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(FragmentManager manager) {
        super.setup();
        this.manager = manager;
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        // Stores the caller's listener instead of replacing this class on TabHost, so the fragment
        // swap keeps working.
        onTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                // An empty placeholder view meets TabHost's content requirement, while the
                // fragment itself goes into tabcontent.
                View v = new View(getContext());
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        tabs.add(info);
        addTab(tabSpec);
        // Shows the first fragment tab; if TabHost has already selected it, newTab equals lastTab
        // and only the listener runs.
        if (tabs.size() == 1)
            onTabChanged(info.tag);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        // Scans every entry without breaking, so with duplicate tags the last match wins.
        for (TabInfo t : tabs)
            if (t.tag.equals(tabId))
                newTab = t;
        // A tab with no entry hides the current fragment and clears lastTab, so returning to that
        // fragment tab shows it again.
        if (newTab == null && lastTab != null && lastTab.fragment != null) {
            manager.beginTransaction().hide(lastTab.fragment).commitAllowingStateLoss();
            manager.executePendingTransactions();
            lastTab = null;
        } else if (newTab != null && newTab != lastTab) {
            FragmentTransaction ft = manager.beginTransaction();
            if (lastTab != null && lastTab.fragment != null)
                ft.hide(lastTab.fragment);
            if (newTab.fragment == null) {
                newTab.fragment = Fragment.instantiate(getContext(), newTab.clss.getName(), newTab.args);
                ft.add(android.R.id.tabcontent, newTab.fragment, newTab.tag);
            } else {
                ft.show(newTab.fragment);
            }
            lastTab = newTab;
            ft.commitAllowingStateLoss();
            // Runs the commit at once, so the fragment change is in place before the listener
            // below is called.
            manager.executePendingTransactions();
        }
        if (onTabChangeListener != null)
            onTabChangeListener.onTabChanged(tabId);
    }
}
