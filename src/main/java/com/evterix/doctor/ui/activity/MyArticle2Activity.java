/*
 * Hosts two article lists in tabs over a ViewPager, academic articles and medical-record articles,
 * and opens AddArticleActivity from the add button. Fragments are added to mList in the same order
 * as the tabs, so page index and tab index match. The list is handed to MeetingVpAdapter and the
 * TabLayout is then bound to the pager, after which the tab strip's dividers are styled.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseCompatActivity;
import com.evterix.doctor.ui.adapter.MeetingVpAdapter;
import com.evterix.doctor.ui.fragment.ArticleFragment;
import com.evterix.doctor.ui.fragment.CaseArticleFragment;

import java.util.ArrayList;
import java.util.List;

public class MyArticle2Activity extends BaseCompatActivity {

    @InjectView(id = R.id.ivLeft)
    LinearLayout mIvLeft;
    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(id = R.id.llAddArticle)
    LinearLayout mLLAdd;
    @InjectView(id = R.id.article_tablayout)
    TabLayout mTabLayout;
    @InjectView(id = R.id.vpArticle)
    ViewPager mVpArticle;


    /**
     * Pages in tab order: index 0 is the academic list, index 1 the medical-record list.
     */
    private List<Fragment> mList = new ArrayList<Fragment>();

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        mTvTitle.setText("我的文章");

        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTabLayout.addTab(mTabLayout.newTab().setText("学术文章"));
        mList.add(ArticleFragment.getInstance());
        mTabLayout.addTab(mTabLayout.newTab().setText("病历文章"));
        mList.add(CaseArticleFragment.getInstance());
        mVpArticle.setAdapter(new MeetingVpAdapter(getSupportFragmentManager(), mList));
        mVpArticle.setCurrentItem(0);
        // Binding rebuilds the tabs from the pager's adapter, so the two labels are set again
        // right after; getTabAt(0) and getTabAt(1) exist because the adapter holds two fragments.
        mTabLayout.setupWithViewPager(mVpArticle);
        mTabLayout.getTabAt(0).setText("学术文章");
        mTabLayout.getTabAt(1).setText("病历文章");

        // 修改tablayout分割线的长短
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        // Child 0 of the TabLayout is the strip holding the tab views; SHOW_DIVIDER_MIDDLE draws
        // the divider only between tabs, not at the ends.
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Converts 6 dp to pixels for the current screen, e.g. 12 px at density 2.0, with the cast
        // dropping any fraction; the padding shortens the divider at top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                .getDisplayMetrics());
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this,
                R.drawable.drawable_divider_vertical));
        linearLayout.setDividerPadding(padding);

        mLLAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(AddArticleActivity.class);
            }
        });
    }

}
