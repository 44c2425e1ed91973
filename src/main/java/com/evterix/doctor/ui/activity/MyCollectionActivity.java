/*
 * Shows the user's followed content in two tabs, collected articles and lectures/meetings, each
 * page a fragment in a ViewPager. The shared search box runs no query itself. On submit, or when
 * its text becomes empty, it posts a RefreshMeetEvent on EventBus carrying the current tab index
 * and the query for subscribers to act on. The tab listener keeps tag in step with the selected
 * tab, so the event names the page the user is on.
 */
package com.evterix.doctor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.base.BaseCompatActivity;
import com.evterix.doctor.entity.event.RefreshMeetEvent;
import com.evterix.doctor.ui.adapter.MeetingVpAdapter;
import com.evterix.doctor.ui.fragment.CollectedArticleFragment;
import com.evterix.doctor.ui.fragment.FocusedMeetingFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCollectionActivity extends BaseCompatActivity {

    @InjectView(id = R.id.ivLeft)
    LinearLayout mIvLeft;
    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(id = R.id.etQuery)
    EditText mEtQuery;
    @InjectView(id = R.id.tvClear)
    TextView mTvClear;
    @InjectView(id = R.id.wdhy_tablayout)
    TabLayout mTabLayout;
    @InjectView(id = R.id.vpMeeting)
    ViewPager mVpMeeting;

    private List<Fragment> mList = new ArrayList<Fragment>();

    /**
     * Index of the selected tab: 0 for collected articles, 1 for meetings. It starts at 0 to match
     * the page shown first, because the listener is added after that selection and is not told of
     * it.
     */
    private int tag;

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("关注");

        mTabLayout.addTab(mTabLayout.newTab().setText("收藏文章"));
        mList.add(CollectedArticleFragment.getInstance());
        mTabLayout.addTab(mTabLayout.newTab().setText("讲座会议"));
        mList.add(FocusedMeetingFragment.getInstance());
        mVpMeeting.setAdapter(new MeetingVpAdapter(getSupportFragmentManager(), mList));
        mVpMeeting.setCurrentItem(0);
        // Binding rebuilds the tabs from the pager's adapter, so both labels are set again
        // afterwards.
        mTabLayout.setupWithViewPager(mVpMeeting);
        mTabLayout.getTabAt(0).setText("收藏文章");
        mTabLayout.getTabAt(1).setText("讲座会议");
        // 修改tablayout分割线的长短
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        // Child 0 of the TabLayout is the strip of tab views; dividers are drawn only between
        // tabs.
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Converts 6 dp to pixels, e.g. 12 px at density 2.0; the cast drops any fraction, and the
        // padding shortens the divider at both ends.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                .getDisplayMetrics());
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this,
                R.drawable.drawable_divider_vertical));
        linearLayout.setDividerPadding(padding);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Chooses by label text: only the exact "收藏文章" label gives 0, any other tab gives
                // 1. String.equals is true only when the tab text is a String with the same
                // characters.
                if ("收藏文章".equals(tab.getText())) {
                    tag = 0;
                } else {
                    tag = 1;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        initEdit();
    }

    private void initEdit() {
        // 软键盘搜索按钮
        mEtQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    result = true;
                    // The event carries the tab index with the trimmed query so a subscriber can
                    // tell which page the search is for.
                    EventBus.getDefault().post(new RefreshMeetEvent(tag, MyCollectionActivity.this.mEtQuery.getText().toString().trim()));
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return result;
            }
        });

        // 输入框输入监视
        mEtQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box posts an empty query for the current tab, restoring the
                // unfiltered list; typed text only reveals the clear button. Clearing through
                // mTvClear also takes this path.
                if (s.toString().equals("")) {
                    EventBus.getDefault().post(new RefreshMeetEvent(tag, ""));
                    mTvClear.setVisibility(View.GONE);
                } else {
                    mTvClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // 清空edittext中的数据
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" fires afterTextChanged, which hides this button and posts the empty
                // search.
                mEtQuery.setText("");
            }
        });
    }

}
