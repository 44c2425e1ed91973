/*
 * Draws one rectangle whose width is a 1/counts share of the view's width, placed at x, which
 * setXY derives from the pager position and offset.
 */
package com.evterix.doctor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evterix.doctor.R;

/**
 * 页签下的指示线：宽度为一页的宽度，随翻页移动
 */
public class Cursor extends View {
    private final Paint paint = new Paint();
    private int counts = 1;
    private float x;

    public Cursor(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getColor(R.color.text_blue_dark));
    }

    public void setCounts(int counts) {
        // Clamped to at least 1, so the divisions below never divide by zero.
        this.counts = Math.max(1, counts);
        invalidate();
    }

    /**
     * 当前页与翻页进度
     */
    public void setXY(int position, float offset) {
        // With counts 3 and width 300, position 1 and offset 0.5 give x = 150, so the bar spans
        // 150 to 250.
        x = (position + offset) * getWidth() / counts;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(x, 0, x + getWidth() / (float) counts, getHeight(), paint);
    }
}
