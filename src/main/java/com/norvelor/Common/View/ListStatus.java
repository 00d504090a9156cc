/*
 * A row with a spinner and a message, hidden while idle. setStatus stores the status and picks
 * what shows, and a tap retries only in ERROR.
 */
package com.norvelor.Common.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The status line above a paged list: a spinner while loading or refreshing, a message when the
 * list is empty or failed (a tap on a failure retries), nothing while idle.
 */
public class ListStatus extends LinearLayout {

    public enum Status {
        LOADING, REFRESH, ERROR, IDLE, EMPTY
    }

    public interface RetryListener {
        void retryLoadingList();
    }

    private final ProgressBar mProgress;
    private final TextView mMessage;
    private RetryListener mRetryListener;
    /**
     * Starts as IDLE, matching the hidden row.
     */
    private Status mStatus = Status.IDLE;

    public ListStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 12 dp turned into pixels: at density 2 that is 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context);
        mMessage = new TextView(context);
        mMessage.setPadding(pad, 0, 0, 0);
        addView(mProgress);
        addView(mMessage);
        // Hidden until the first setStatus other than IDLE.
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in any other status, or with no listener, do nothing.
                if (mStatus == Status.ERROR && mRetryListener != null) {
                    mRetryListener.retryLoadingList();
                }
            }
        });
    }

    public void setRetryListener(RetryListener listener) {
        mRetryListener = listener;
    }

    /** Shows the status; messageRes 0 shows no text. */
    public void setStatus(Status status, int messageRes) {
        mStatus = status;
        setVisibility(status == Status.IDLE ? GONE : VISIBLE);
        // The spinner shows only for LOADING and REFRESH; other statuses show only the message.
        mProgress.setVisibility(status == Status.LOADING || status == Status.REFRESH ? VISIBLE : GONE);
        // Passing 0 clears the text, so an old message never carries over.
        mMessage.setText(messageRes == 0 ? "" : getContext().getString(messageRes));
    }
}
