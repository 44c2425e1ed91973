/*
 * Grid meant to sit inside a scrolling list: it takes the full height of all its rows and never
 * scrolls by itself.
 */
package com.evterix.doctor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在列表中使用的网格：按全部内容的高度显示，不自行滚动
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, and it lets
        // the grid measure every row instead of clipping to the parent's height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
