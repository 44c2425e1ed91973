/*
 * Stand-in for the design library's TabLayout (not served): a horizontal strip of tab labels
 * (its first child is the strip), selection listeners, and a link to a ViewPager.
 */
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        final TextView view;

        Tab() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(24, 24, 24, 24);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(Tab.this);
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return view.getText();
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;
    private ViewPager pager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (selected == null)
            select(tab);
    }

    /**
     * A negative index throws here. The design library's TabLayout instead returns null for any
     * index out of range.
     */
    public Tab getTabAt(int index) {
        return index < tabs.size() ? tabs.get(index) : null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener l) {
        listeners.add(l);
    }

    void select(Tab tab) {
        Tab old = selected;
        selected = tab;
        for (Tab t : tabs)
            t.view.setSelected(t == tab);
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            if (old == tab) {
                l.onTabReselected(tab);
            } else {
                if (old != null)
                    l.onTabUnselected(old);
                l.onTabSelected(tab);
            }
        }
        if (pager != null && pager.getCurrentItem() != tabs.indexOf(tab))
            pager.setCurrentItem(tabs.indexOf(tab));
    }

    /** A tab for each of the pager's pages, selected together with the page. */
    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        tabs.clear();
        strip.removeAllViews();
        selected = null;
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++)
            addTab(newTab().setText(viewPager.getAdapter().getPageTitle(i)));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (tabs.get(position) != selected)
                    select(tabs.get(position));
            }
        });
    }
}
