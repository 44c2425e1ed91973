/*
 * Pager adapter that serves fragments from a fixed list by position, with the list size as the
 * page count.
 */
package com.evterix.doctor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页签下的各页（文章、会议等列表）
 */
public class MeetingVpAdapter extends FragmentPagerAdapter {
    private final List<Fragment> list;

    public MeetingVpAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when none is yet attached for that page.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
