/*
 * Shows a swipeable pager of images from a string array of paths passed in the intent, starting at
 * a given index, with one dot per image that marks the current page. initObj reads the extras,
 * onAfterInit builds the adapter and the dots, and the page listener recolors the dots on each
 * page change. IVAdapter inflates each page and requests its image through ImageLoader once, then
 * keeps the page for reuse.
 */
package com.evterix.doctor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;

public class ViewImage2Activity extends BaseActivity {


    /**
     * The intent extra keys are prefixed with the class name so they are unlikely to clash with
     * the keys of other extras.
     */
    public static final String PATHS=ViewImage2Activity.class.getName()+"PATHS";
    public static final String POSITION=ViewImage2Activity.class.getName()+"POSITION";

    @InjectView(id = R.id.vp)
    private ViewPager vp;
    @InjectView(id=R.id.llDot)
    private LinearLayout llDot;

    private String[] paths;
    /**
     * Start page index; it stays 0 when the extra is absent.
     */
    private int position=0;

    private IVAdapter adapter;
    private View[] dotArray;


    @Override
    protected void onAfterInit(Bundle savedInstanceState) {

        initObj();
        // the activity is already finishing when no paths were passed
        if(paths==null){
            return;
        }
        adapter=new IVAdapter(this,paths);
        vp.setAdapter(adapter);

        // One dot per page, kept in dotArray so the listener can recolor the dots by index.
        dotArray=new View[adapter.getCount()];
        for(int i=0;i<adapter.getCount();i++){
            View dot=getLayoutInflater().inflate(R.layout.layout_dot,llDot,false);
            llDot.addView(dot);
            dotArray[i]=dot;
        }

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset each time, so only the selected one shows dot_b.
                for(int i=0;i<dotArray.length;i++){
                    dotArray[i].setBackgroundResource(position==i?R.drawable.dot_b:R.drawable.dot_w);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // An out-of-range start index is skipped, which leaves no dot highlighted until the first
        // page change; for example, with 3 paths and position 5, the pager keeps its default first
        // page.
        if(position<adapter.getCount()){
            vp.setCurrentItem(position);
            dotArray[position].setBackgroundResource(R.drawable.dot_b);
        }
    }

    /**
     * Reads the extras. Missing paths end the activity with a toast, and onAfterInit then returns
     * before it touches the views.
     */
    private void initObj() {
        if(getIntent().hasExtra(PATHS)){
            paths=getIntent().getStringArrayExtra(PATHS);
        }
        if(paths==null){
            finish();
            showToast("数据异常");
        }

        if(getIntent().hasExtra(POSITION)){
            position=getIntent().getIntExtra(POSITION,0);
        }

    }

    private class IVAdapter extends PagerAdapter{

        /**
         * Pages are cached by position: each page is inflated and its image requested once, and
         * later instantiateItem calls re-add the same view.
         */
        private View[] views;
        private String[] paths;
        private LayoutInflater inflater;

        public IVAdapter(Context context,String[] paths){
            if(paths==null){
                // The adapter needs non-null paths; onAfterInit returns before it is built when
                // paths is null.
                throw new IllegalAccessError("参数不可为空");
            }
            this.paths=paths;
            views=new View[paths.length];
            inflater= LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return views.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view==o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if(views[position]==null){
                views[position]=initView(container,paths[position]);
            }
            container.addView(views[position]);
            return views[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This only detaches the page; the cached view stays in views for the next
            // instantiateItem.
            container.removeView(views[position]);
        }


        private View initView(ViewGroup container, String path){
            View view=inflater.inflate(R.layout.adapter_iv,container,false);
            ImageView iv=(ImageView)view.findViewById(R.id.iv);
            ImageLoader.getInstance().displayImage(path,iv);
            return view;
        }
    }
}
