/*
 * Stand-in for the unserved Android-PullToRefresh library: a container around a scrolling view
 * that, when the user drags down at its top or up at its end (as the mode allows), shows that it
 * is refreshing and calls the listener, until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private int pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int ptrMode = getResources().getIdentifier("ptrMode", "attr", context.getPackageName());
        if (attrs != null && ptrMode != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{ptrMode});
            // The attribute's integer is used as the enum ordinal, which lines up with the
            // library's ptrMode values 0 to 3. The library's manual-only mode (value 4) has no
            // constant in this stub.
            mode = Mode.values()[a.getInt(0, Mode.PULL_FROM_START.ordinal())];
            a.recycle();
        }
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Shows or hides the refreshing indicator; from the start or the end. */
    protected abstract void showRefreshing(boolean show, boolean fromStart);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        showRefreshing(false, true);
        showRefreshing(false, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean was = pulling != 0;
        boolean now = track(e);
        if (now && !was) {
            MotionEvent cancel = MotionEvent.obtain(e);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        return now || was || super.dispatchTouchEvent(e);
    }

    /** Follows a drag: down, then a move past the touch slop at the top or the end, then up. */
    private boolean track(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pulling = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (pulling == 0 && !refreshing) {
                    // In this stub, a pull starts once the finger passes the touch slop, and
                    // lifting the finger then refreshes. The library instead drags its loading
                    // header out with the finger and refreshes only when the header has been
                    // pulled past its own height.
                    if (dy > slop && mode.allowsStart() && isReadyForPullStart())
                        pulling = 1;
                    else if (-dy > slop && mode.allowsEnd() && isReadyForPullEnd())
                        pulling = -1;
                }
                return pulling != 0;
            case MotionEvent.ACTION_UP:
                if (pulling != 0 && !refreshing && listener != null) {
                    refreshing = true;
                    showRefreshing(true, pulling > 0);
                    if (pulling > 0)
                        listener.onPullDownToRefresh(this);
                    else
                        listener.onPullUpToRefresh(this);
                }
                boolean was = pulling != 0;
                pulling = 0;
                return was;
            default:
                return pulling != 0;
        }
    }
}
