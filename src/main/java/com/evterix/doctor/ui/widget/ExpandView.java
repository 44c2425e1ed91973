/*
 * Frame that hides itself once inflated and is shown or hidden by expand and collapse, with isShow
 * tracking the last of these calls.
 */
package com.evterix.doctor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可展开/收起的区域：其内容是布局中的第一个子控件，初始收起
 */
public class ExpandView extends FrameLayout {
    private boolean isShow;

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hidden here, after the children are inflated, which matches isShow's initial false.
        setVisibility(GONE);
    }

    /**
     * 区域内容
     */
    public View getView() {
        // Returns null when the frame has no child.
        return getChildAt(0);
    }

    public void expand() {
        isShow = true;
        setVisibility(VISIBLE);
    }

    public void collapse() {
        isShow = false;
        setVisibility(GONE);
    }

    public boolean getIsShow() {
        return isShow;
    }
}
