/*
 * Shows a list of BannerData items in a ViewPager that wraps around and pages itself, with a title
 * line and either dot or cursor indicators. For two or more items, init builds a BannerAdapter
 * that adds a copy of the last item before the first and a copy of the first item after the last.
 * The page listener maps those copy pages back to their real twins and, once scrolling stops,
 * jumps there without animation. A Timer started by startAutoPage advances the pager every three
 * seconds through pagePosition, which the listener and the timer task share. Pages are cached once
 * built, so setOnInitView must come before the pager builds them, and setBannerIndicatorType is
 * read by init.
 */
package com.evterix.doctor.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.util.Injector;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Banner {

    private int layoutId = -1;
    @InjectView(id = R.id.vpBanner)
    private ViewPager vpBanner;
    @InjectView(id = R.id.tvBanner)
    private TextView tvBanner;
    @InjectView(id = R.id.llDot)
    private LinearLayout llDot;
    @InjectView(id = R.id.cursor)
    private Cursor cursor;
    private View root;
    private Context context;
    private BannerAdapter adapter;
    /**
     * One dot per real item; stays null when the list holds a single item.
     */
    private View[] dotArray;
    /**
     * Set on each page selection and cleared after the corrective jump, so the idle callback jumps
     * at most once per selection.
     */
    private boolean isChanged = true;
    /**
     * Adapter position, from 1 to count - 2, of the real page now showing; the timer task also
     * reads it as its next target.
     */
    private int pagePosition = 1;

    public static final int TYPE_CIRCLE = 1, TYPE_RECTANGLE = 2;
    private int indicatorType = TYPE_CIRCLE;

    public Banner(View v, Context context, int layoutId) {
        root = v.findViewById(R.id.rlBanner);
        Injector.injectAll(this, root);
        this.context = context;
        this.layoutId = layoutId;

    }

    public void init(final List<? extends BannerData> list) {
        // Runs only once per Banner, because adapter stays set afterward, and does nothing for an
        // empty list.
        if (adapter == null && list.size() > 0) {
            adapter = new BannerAdapter(context, layoutId, list);
            // The cursor learns its count only here, so the indicator type has to be set before
            // init.
            if(indicatorType==TYPE_RECTANGLE){
                cursor.setCounts(list.size());
            }
            vpBanner.setAdapter(adapter);
            if (adapter.getCount() > 1) {
                // Dots cover real items only: with 3 items the adapter has 5 pages and 3 dots are
                // inflated into llDot.
                dotArray = new View[adapter.getCount() - 2];
                for (int i = 0; i < dotArray.length; i++) {
                    View view = LayoutInflater.from(context).inflate(
                            R.layout.layout_dot, llDot, false);
                    llDot.addView(view);
                    dotArray[i] = view;
                }
                vpBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        isChanged = true;
                        // Copy pages map to their real twins: with 3 items (positions 0 to 4),
                        // position 4 gives pagePosition 1 and position 0 gives 3.
                        if (position > adapter.getCount() - 2) {
                            pagePosition = 1;
                        } else if (position < 1) {
                            pagePosition = adapter.getCount() - 2;
                        } else {
                            pagePosition = position;
                        }
                        // Dot i stands for adapter position i + 1, so only the dot of the real
                        // page gets dot_b.
                        for (int i = 0; i < dotArray.length; i++) {
                            dotArray[i]
                                    .setBackgroundResource(pagePosition == i + 1 ? R.drawable.dot_b
                                            : R.drawable.dot_w);
                        }
                        int index = 0;
                        // Same mapping from adapter position to list index as in instantiateItem:
                        // with 3 items, 0 gives 2, 4 gives 0 and 2 gives 1.
                        if (list.size() == adapter.getCount()) {
                            index = position;
                        } else {
                            if (position == 0) {
                                index = list.size() - 1;
                            } else if (position > list.size()) {
                                index = 0;
                            } else {
                                index = position - 1;
                            }
                        }
                        tvBanner.setText(list.get(index).getTitle());
                    }
                    @Override
                    public void onPageScrolled(int i, float v, int i2) {
                        // i - 1 turns the pager position into a list index, and v is the drag
                        // offset within that page.
                        if(indicatorType==TYPE_RECTANGLE){
                            cursor.setXY(i-1,v);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // 还原断点
                        // 往左滑动A-1 -> A -> A+1 -> 跳转 -> A -> ...
                        // 往右滑动A+1 -> A -> A-1 -> 跳转 -> A -> ...
                        if (state == 0 && isChanged) {
                            // State 0 is ViewPager's idle state; jumping only after settling, and
                            // without animation, swaps a copy page for its real twin so paging can
                            // go on in either direction.
                            vpBanner.setCurrentItem(pagePosition, false);
                            isChanged = false;
                        }
                    }
                });
                // Starts on the first real item rather than on the leading copy.
                vpBanner.setCurrentItem(1);
                startAutoPage();
            } else {
                // A single item gets no listener, dots or timer, so its title is set once here.
                tvBanner.setText(list.get(0).getTitle());
            }
        }
    }


    /**
     * Caches one view per position in views, so each page is inflated once and reused after
     * destroyItem.
     */
    private class BannerAdapter extends PagerAdapter {
        private List<? extends BannerData> list;

        private Context context;

        private int layoutId;
        private View[] views;
        private LayoutInflater inflater;

        public BannerAdapter(Context context, int layoutId, List<? extends BannerData> list) {
            if (list == null) {
                throw new IllegalAccessError("参数不可为空");
            }
            this.context = context;
            this.list = list;
            this.layoutId = layoutId;
            // Two extra slots hold the wrap-around copies when there are two or more items; one
            // item or none get no copies.
            views = new View[list.size() > 1 ? list.size() + 2 : list.size()];
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return views.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (views[position] == null) {
                if (views.length > 1) {
                    int index = 0;
                    if (list.size() == views.length) {
                        index = position;
                    } else {
                        if (position == 0) {
                            index = list.size() - 1;
                        } else if (position > list.size()) {
                            index = 0;
                        } else {
                            index = position - 1;
                        }
                    }
                    views[position] = initView(container, list.get(index));
                    // Position 0 shows the last item, so its twin is count - 2, the last real
                    // page; position 1 shows the first item, whose twin is the trailing copy at
                    // count - 1. With 3 items, pages 0 and 3 show item 2, and pages 1 and 4 show
                    // item 0. Each twin is a separate view because one View can sit in only one
                    // parent.
                    switch (position) {
                        case 0:
                            views[getCount() - 2] = initView(container, list.get(index));
                            break;
                        case 1:
                            views[getCount() - 1] = initView(container, list.get(index));
                            break;
                    }
                } else {
                    views[position] = initView(container, list.get(position));
                }
            }
            container.addView(views[position]);
            return views[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays cached in views, so a later instantiateItem re-adds it instead of
            // inflating it again.
            container.removeView(views[position]);
        }

        private View initView(ViewGroup container, BannerData bannerData) {
            View view = inflater.inflate(layoutId, container, false);
            // Without an InitView the page is the bare inflated layout; since views are cached, a
            // page built before setOnInitView is never bound later.
            if (initView != null) {
                initView.onInitView(view, bannerData);
            }
            return view;
        }
    }

    private Timer mTimer;
    private SwitchImageTask siTask;

    public void startAutoPage() {
        // Cancelling first keeps only one timer running when this is called again.
        endAutoPage();
        mTimer = new Timer();
        siTask = new SwitchImageTask();
        // First switch after 3000 ms, then one every 3000 ms.
        mTimer.schedule(siTask, 3000, 3000);
    }

    public void endAutoPage() {
        if (mTimer != null) {
            mTimer.cancel();
            siTask.cancel();
            mTimer = null;
            siTask = null;
        }
    }

    private class SwitchImageTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, so the page change is posted to the
            // pager's UI thread.
            vpBanner.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && adapter.getCount() > 1) {
                        // Moves to the current pagePosition and then increments it; onPageSelected
                        // rewrites pagePosition for whichever page gets selected.
                        vpBanner.setCurrentItem(pagePosition++, true);
                    }
                }
            });

        }
    }

    public void setBannerIndicatorType(int bannerIndicatorType) {
        this.indicatorType = bannerIndicatorType;
    }

    private InitView initView;

    public void setOnInitView(InitView initView) {
        this.initView = initView;
    }

    /**
     * Only getTitle is read by Banner; the other values are there for an InitView to bind.
     */
    public interface BannerData {
        String getImage();
        String getAct();
        String getTitle();
        String getID();
    }

    /**
     * Called once per inflated page with the view and its item.
     */
    public interface InitView {
        void onInitView(View view, BannerData bd);
    }
}
