/*
 * Shows a swipeable gallery of local image files passed as a path list in the intent, with a row
 * of dots marking the current page, and lets the user delete the shown image with the right
 * title-bar button. initObj builds one page view per path, IVAdapter serves those same views to
 * the ViewPager, and setPage rebuilds the dots and the page listener. position_x is shared: it
 * starts from the POSITION extra, follows page selection, and picks the entry doRight removes.
 * After a removal, doRight rebuilds the dots, posts an ImageInfoEvent with the removed path, and
 * finishes once no images remain.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.entity.event.ImageInfoEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ViewLargeImageActivity extends BaseActivity{
    public static final String PATHS = "PATHS";
    public static final String POSITION = "POSITION";
    @InjectView(id=R.id.vp)
    private ViewPager vp;
    @InjectView(id=R.id.llDot)
    private LinearLayout llDot;
    //图片的路径
    private ArrayList<String> paths;
    //View的容器
    private ArrayList<View> list;
    //小圆点数组
    private View[] dotArray;
    /**
     * Index of the current page. Set from the intent, updated in onPageSelected, and read by
     * doRight to choose what to delete.
     */
    private int position_x=0;
    private IVAdapter adapter;
    /**
     * Kept so the event posted after both lists have shrunk still carries the deleted path.
     */
    private String removedPath;
    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        showRight(true);
        setRight(R.mipmap.lajitong);
        initObj();
        // The adapter holds the same list instance as the field, so removals in doRight reach it
        // once notifyDataSetChanged runs.
        adapter=new IVAdapter(list);
        vp.setAdapter(adapter);
        setPage();
    }

    private void setPage() {
        //加入小圆点
        dotArray = new View[adapter.getCount()];
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_dot, llDot, false);
            llDot.addView(view);
            dotArray[i] = view;
        }
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //选中页的小圆点高亮，其余设回默认
                for (int i = 0; i < dotArray.length; i++) {
                    dotArray[i].setBackgroundResource(position==i?R.drawable.dot_b:R.drawable.dot_w);
                }
                position_x = position;
                Log.i("select_________", position_x + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置到指定位置
        if (position_x<adapter.getCount()){
            // The guard skips an out-of-range start index, e.g. POSITION 5 with three paths. The
            // dot is highlighted by hand because setCurrentItem may not fire onPageSelected, for
            // example when the target is already the current page.
            vp.setCurrentItem(position_x);
            dotArray[position_x].setBackgroundResource(R.drawable.dot_b);
        }
    }

    @Override
    protected void doRight() {
        if (list.size()>0) {
            // The same index is removed from list and paths so page i and path i stay aligned. For
            // example, on page 1 of three, index 1 goes from both, leaving two.
            removedPath = paths.get(position_x);
            list.remove(position_x);
            paths.remove(position_x);
            Log.i("p___________", position_x+"");
            // Because getItemPosition returns POSITION_NONE, this re-creates every page from the
            // shortened list.
            adapter.notifyDataSetChanged();
            //重设小圆点
            dotArray = null;
            llDot.removeAllViews();
            setPage();
            EventBus.getDefault().post(new ImageInfoEvent(removedPath));
        }
        if (list.size()==0){
            finish();
        }
    }

    private void initObj() {
        if (getIntent().hasExtra(PATHS)) {
            paths = getIntent().getStringArrayListExtra(PATHS);
        }
        if (paths==null){
            finish();
            showToast("\u6570\u636e\u5f02\u5e38");
            return;
        }
        if (getIntent().hasExtra(POSITION)){
            position_x = getIntent().getIntExtra(POSITION, 0);
        }
        list = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            // Inflated without a parent because the adapter adds it to the pager later.
            View view = LayoutInflater.from(this).inflate(R.layout.adapter_viewpager, null);
            ImageView iv = (ImageView) view.findViewById(R.id.view_image);
            ImageLoader.getInstance().displayImage("file://" + paths.get(i), iv);
            list.add(view);
        }
    }

    /**
     * Pages are the prebuilt views themselves: instantiateItem attaches a view and returns it as
     * its key, isViewFromObject compares by identity, and destroyItem detaches it.
     */
    private class IVAdapter extends PagerAdapter{
        private ArrayList<View> list;

        public IVAdapter(ArrayList<View> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return (list != null && list.size() > 0) ? list.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces the ViewPager to drop and re-instantiate all pages after a change, since
            // removing an entry shifts every later index.
            return POSITION_NONE;
        }
    }
}
