/*
 * Vertical A–Z strip that draws 26 letters in equal cells down its height. It maps each touch's y
 * position to a cell and tells the listener whenever the touched letter changes during a press.
 */
package com.evterix.doctor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：按下或滑过某个字母时通知监听者
 */
public class QuickIndex extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchIndex = -1;
    private OnLetterChangeListener listener;

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }

    public QuickIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline sits at three quarters of each cell: with a height of 520 each cell is 20
        // px, and the letter A is drawn at y 15.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 520 and y 130 give 130 / 520 × 26 = 6.5, which truncates to 6, the
        // letter G. A y below the bottom gives 26 or more and is rejected below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a change of letter notifies, so moving inside one cell does not repeat the
                // callback. The range check ignores drags outside the strip.
                if (index != touchIndex && index >= 0 && index < LETTERS.length) {
                    touchIndex = index;
                    if (listener != null)
                        listener.onLetterChange(LETTERS[index]);
                }
                break;
            default:
                // Up, cancel and any other action forget the letter, so the next press on the same
                // letter notifies again.
                touchIndex = -1;
                break;
        }
        // Consuming every event, including the down, keeps the later move and up events coming to
        // this view.
        return true;
    }
}
