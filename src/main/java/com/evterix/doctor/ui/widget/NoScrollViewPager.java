/*
 * A ViewPager whose swipe paging can be switched off, while setCurrentItem still turns pages.
 */
package com.evterix.doctor.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手指滑动翻页的 ViewPager（仍可用 setCurrentItem 翻页）
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * When false, both touch methods return false without calling the superclass, so a swipe
     * neither steals child touches nor turns a page.
     */
    private boolean isEnable = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isEnable && super.onTouchEvent(ev);
    }
}
