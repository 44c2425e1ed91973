/*
 * Shows the guide as a ViewPager over the PAGES strings, with one inflated layout_guide view per
 * page, and uses a single button to step through them. From the last page the button opens
 * LoginActivity and closes this screen.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;

/**
 * 首次启动的引导页，最后一页进入登录
 */
public class GuideActivity extends BaseActivity {
    @InjectView(id = R.id.vp)
    private ViewPager vp;
    @InjectView(id = R.id.bCommit)
    private Button bCommit;

    /**
     * One page per entry; both the page count and the last-page check in the button handler come
     * from this array's length.
     */
    private static final String[] PAGES = {"随时随地管理您的患者", "图文、语音、视频问诊", "医生圈：文章与会议交流"};

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated without attaching, so the view can be added explicitly and then
                // returned as the page key that isViewFromObject and destroyItem work with.
                View v = getLayoutInflater().inflate(R.layout.layout_guide, container, false);
                ((TextView) v.findViewById(R.id.tv)).setText(PAGES[position]);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        bCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three pages, a tap on index 0 or 1 moves one page on, while a tap on index
                // 2 leaves for login.
                if (vp.getCurrentItem() < PAGES.length - 1) {
                    vp.setCurrentItem(vp.getCurrentItem() + 1);
                } else {
                    toActivity(LoginActivity.class);
                    // finish keeps back navigation from returning to the guide.
                    finish();
                }
            }
        });
    }
}
