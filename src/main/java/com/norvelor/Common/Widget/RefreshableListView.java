/*
 * Adds pull-to-refresh and load-at-end behaviour to a list view. onTouchEvent notes where the
 * finger went down, but only when the list is at its very top. On release it calls onRefresh if
 * the pull passed 80 dp. onScroll, which the view registers on itself, calls onLoadMore once the
 * last row shows. Two busy flags, cleared only by onRefreshComplete and onLoadMoreComplete, stop a
 * request from repeating, and load-more never starts during a refresh.
 */
package com.norvelor.Common.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its RefreshListener to refresh when pulled down from its top and to load
 * more when its last row comes into view. Each request waits for its *Complete call before the
 * next one of its kind.
 */
public class RefreshableListView extends ListView implements AbsListView.OnScrollListener {

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private RefreshListener mListener;
    private boolean mRefreshEnabled;
    private boolean mLoadMoreEnabled;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * -1 marks a gesture that did not start at the top, so ACTION_UP ignores it.
     */
    private float mDownY = -1;

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolling; a later setOnScrollListener call would replace
        // this listener and load-more would stop.
        setOnScrollListener(this);
    }

    public void setRefreshListener(RefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    public void onLoadMoreComplete() {
        mLoadingMore = false;
    }

    private boolean atTop() {
        // True for an empty list, or when the first adapter row is showing and its top is not
        // above the top padding; any scroll past that makes it false.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A pull counts only if it starts with the list already at the top; a drag that
            // reaches the top part-way through is not counted.
            mDownY = atTop() ? ev.getY() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && mDownY >= 0) {
            // Positive when the finger moved down. The bar is 80 dp, so on a density 2.0 screen
            // the pull must exceed 160 px.
            float pulled = ev.getY() - mDownY;
            mDownY = -1;
            if (pulled > 80 * getResources().getDisplayMetrics().density && mRefreshEnabled
                    && !mRefreshing && mListener != null) {
                // The flag is set before the call, so a listener that calls onRefreshComplete at
                // once leaves it cleared.
                mRefreshing = true;
                mListener.onRefresh();
            }
        }
        // Always passed on, so the list still scrolls and handles clicks as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount > 0 keeps an empty list from asking for more straight away. The sum
        // reaches the total when the last row is at least partly visible: first row 15 with 5
        // visible of 20 gives 15 + 5 = 20.
        if (mLoadMoreEnabled && !mLoadingMore && !mRefreshing && mListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the call for the same reason as mRefreshing, and it blocks every further
            // onScroll until onLoadMoreComplete.
            mLoadingMore = true;
            mListener.onLoadMore();
        }
    }
}
