/*
 * Two-page screen holding an IntegralFragment and a VoteFragment in a NoScrollViewPager. The
 * tvInter and tvVote labels act as tabs. A click recolours both labels and selects page 0 or 1,
 * and the scroll callback moves the Cursor indicator along with the pager offset. Page order comes
 * from the order the fragments are added to list, which the click indexes rely on.
 */
package com.evterix.doctor.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.ui.fragment.IntegralFragment;
import com.evterix.doctor.ui.fragment.VoteFragment;
import com.evterix.doctor.ui.widget.Cursor;
import com.evterix.doctor.ui.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ChartActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(id = R.id.tvInter)
    private TextView tvInter;

    @InjectView(id = R.id.tvVote)
    private TextView tvVote;

    @InjectView(id = R.id.vpChart)
    private NoScrollViewPager vpChart;
    private Cursor cursor;

    private List<Fragment> list;
    private IntegralFragment integralFragment;
    private VoteFragment voteFragment;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        cursor = (Cursor) findViewById(R.id.viewLine);
        list = new ArrayList<>();
        integralFragment = new IntegralFragment();
        voteFragment = new VoteFragment();
        list.add(integralFragment);
        list.add(voteFragment);

        // Passes the page count, which is 2 here, to the cursor.
        cursor.setCounts(list.size());
        FragmentPagerAdapter adapter= new ChartFragmentAdapter(getFragmentManager(), list);
        vpChart.setAdapter(adapter);

        // setIsEnable is called with false; page changes in this class come from setCurrentItem in
        // onClick.
        vpChart.setIsEnable(false);
        vpChart.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwards the left page index and the scroll fraction. For example, halfway from
                // page 0 to page 1 gives (0, 0.5).
                cursor.setXY(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvInter.setOnClickListener(this);
        tvVote.setOnClickListener(this);
        // The starting colours mark the first label as selected, which matches the pager's default
        // item 0.
        tvInter.setTextColor(getResources().getColor(R.color.text_blue_dark));
        tvVote.setTextColor(getResources().getColor(R.color.text_black));
    }

    @Override
    public void onClick(View v) {
        // Indexes 1 and 0 must match the order in which the fragments were added to list in
        // onAfterInit.
        switch (v.getId()) {
            case R.id.tvVote:
                tvVote.setTextColor(getResources().getColor(R.color.text_blue_dark));
                tvInter.setTextColor(getResources().getColor(R.color.text_black));
                vpChart.setCurrentItem(1);
                break;
            case R.id.tvInter:
                tvInter.setTextColor(getResources().getColor(R.color.text_blue_dark));
                tvVote.setTextColor(getResources().getColor(R.color.text_black));
                vpChart.setCurrentItem(0);
                break;
        }
    }

    /**
     * getItem and getCount read the enclosing activity's list field; the two-argument constructor
     * also stores the list in mList.
     */
    class ChartFragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> mList;

        /**
         * Delegates to the one-argument constructor so that super(fm) runs, then stores the list.
         */
        public ChartFragmentAdapter(FragmentManager fm, List<Fragment> list) {
            this(fm);
            this.mList = list;
        }

        public ChartFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

}
