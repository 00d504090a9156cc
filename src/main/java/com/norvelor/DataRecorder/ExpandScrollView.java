/*
 * Watches vertical drags in a ScrollView and reports their direction to an ExpandListener. Both
 * touch entry points feed the same tracker. A drag that starts on a child reaches this view only
 * through onInterceptTouchEvent until the scroll view takes it over. mTold is reset on every down
 * event, so each gesture gives at most one callback.
 */
package com.norvelor.DataRecorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its ExpandListener once per drag: a pull down while already at the top
 * expands, a push up unexpands.
 */
public class ExpandScrollView extends ScrollView {

    private ExpandListener mListener;
    private float mLastY;
    private boolean mTold;
    private final int mSlop;

    public ExpandScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setExpandListener(ExpandListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        // Tracking never changes whether the event is taken, so scrolling works as usual.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return super.onTouchEvent(ev);
    }

    private void track(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
            mTold = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mTold && mListener != null) {
            // Measured from the down position, not from the previous move.
            float dy = ev.getY() - mLastY;
            // A pull down counts only at scroll position 0, while a push up counts anywhere; both
            // must first pass the touch slop.
            if (dy > mSlop && getScrollY() == 0) {
                mTold = true;
                mListener.OnExpand();
            } else if (dy < -mSlop) {
                mTold = true;
                mListener.OnUnexpand();
            }
        }
    }
}
