/*
 * Meeting list screen with two tabs, each backed by a fragment in a ViewPager, plus a search box.
 * The title comes from the "type" extra, and docId is stored and exposed through getDocId.
 * Selecting a tab sets tag to 0 or 1. The search box posts a RefreshMeetEvent with tag and keyword
 * over EventBus on a search action, and an empty keyword whenever the text is cleared, for
 * subscribers to reload.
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
import com.evterix.doctor.ui.fragment.DoneMeetingFragment;
import com.evterix.doctor.ui.fragment.ReleasedMeetingFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WDHYActivity extends BaseCompatActivity {
    @InjectView(id = R.id.ivLeft)
    LinearLayout mIvLeft;
    @InjectView(id = R.id.tvClear)
    TextView mTvClear;
    @InjectView(id = R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(id = R.id.llAddMeeting)
    LinearLayout mLLAdd;
    @InjectView(id = R.id.etQuery)
    EditText mEtQuery;
    @InjectView(id = R.id.wdhy_tablayout)
    TabLayout mTabLayout;
    @InjectView(id = R.id.vpMeeting)
    ViewPager mVpMeeting;
    private String mType;
    private String mDocId;
    /**
     * Order matters: index 0 is the first tab and index 1 the second, matching the values tag
     * takes.
     */
    private List<Fragment> mList = new ArrayList<>();
    /**
     * Starts at 0 because the listener is added after the first tab is already selected, so that
     * initial selection never reaches it.
     */
    private int tag = 0;//切换fragment的标志

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
        initData();
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setupWithViewPager later replaces these tabs with ones built from the adapter, which is
        // why both labels are set again afterwards.
        mTabLayout.addTab(mTabLayout.newTab().setText("\u5df2\u53d1\u5e03\u4f1a\u8bae"));
        mList.add(ReleasedMeetingFragment.getInstance());
        mTabLayout.addTab(mTabLayout.newTab().setText("\u5df2\u5b8c\u6210\u4f1a\u8bae"));
        mList.add(DoneMeetingFragment.getInstance());
        // The pager and tabs must be set up before the labels are reset, since getTabAt reads the
        // tabs that setupWithViewPager created.
        mVpMeeting.setAdapter(new MeetingVpAdapter(getSupportFragmentManager(), mList));
        mVpMeeting.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mVpMeeting);
        mTabLayout.getTabAt(0).setText("\u5df2\u53d1\u5e03\u4f1a\u8bae");
        mTabLayout.getTabAt(1).setText("\u5df2\u5b8c\u6210\u4f1a\u8bae");

        // The tab strip is the TabLayout's first child, so dividers drawn between its children
        // separate the tabs.
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Converts 6 dp to pixels with the screen density, e.g. 18 px at density 3.0.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_divider_vertical));
        linearLayout.setDividerPadding(px);

        mLLAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(AddMeetingActivity.class);
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Matching is by label text: the first tab's label gives 0 and any other text
                // gives 1.
                if ("\u5df2\u53d1\u5e03\u4f1a\u8bae".equals(tab.getText())) {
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

    private void initData() {
        mType = (String) getObj("type");
        // Only "1" and "2" change the title; any other value, or null, keeps the layout's title.
        if ("1".equals(mType)) {
            mTvTitle.setText("\u6211\u7684\u4f1a\u8bae");
        }
        if ("2".equals(mType)) {
            mTvTitle.setText("\u89c6\u9891\u4f1a\u8bae");
        }
        mDocId = (String) getObj("docId");
    }


    public String getDocId() {
        return mDocId;
    }

    private void initEdit() {
        //监听输入法回车
        mEtQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's search action or a hardware Enter key. event can be null
                // for keyboard actions, hence the check. Returning true consumes the action after
                // the trimmed keyword is posted and the keyboard is hidden.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    EventBus.getDefault().post(new RefreshMeetEvent(tag, mEtQuery.getText().toString().trim()));
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
        //监听文本变化
        mEtQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box posts an empty keyword so the list resets. The clear button
                // shows only while there is text.
                if (s.toString().equals("")) {
                    EventBus.getDefault().post(new RefreshMeetEvent(tag, ""));
                    mTvClear.setVisibility(View.GONE);
                } else {
                    mTvClear.setVisibility(View.VISIBLE);
                }
            }
        });
        //清空搜索关键字
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs afterTextChanged, which posts the reset event and hides
                // this button.
                mEtQuery.setText("");
            }
        });
    }
}
