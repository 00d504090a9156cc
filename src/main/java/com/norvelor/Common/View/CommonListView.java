/*
 * Ties a refreshable list to its status line, both found by id in the activity's content. Loading,
 * retry and refresh callbacks are set at construction. setStatus updates the status line and shows
 * the list only for IDLE and REFRESH.
 */
package com.norvelor.Common.View;

import android.app.Activity;
import android.view.View;

import com.norvelor.Common.Widget.RefreshableListView;
import com.norvelor.FreeHeartRate.R;

/**
 * The paged list of an activity and its status line, found in the activity's content by the ids
 * common_list and common_list_status. The list is hidden while the status stands in for it
 * (first load, failure, empty).
 */
public class CommonListView {

    private final RefreshableListView mListView;
    private final ListStatus mStatus;

    /**
     * The ids are looked up at once, so build this only after the activity's content is set.
     */
    public CommonListView(Activity activity, ListStatus.RetryListener retryListener,
                          RefreshableListView.RefreshListener refreshListener) {
        mListView = (RefreshableListView) activity.findViewById(R.id.common_list);
        mListView.setRefreshListener(refreshListener);
        mStatus = (ListStatus) activity.findViewById(R.id.common_list_status);
        mStatus.setRetryListener(retryListener);
    }

    public RefreshableListView getListView() {
        return mListView;
    }

    public void setStatus(ListStatus.Status status) {
        // Shows the status with no message.
        setStatus(status, 0);
    }

    public void setStatus(ListStatus.Status status, int messageRes) {
        mStatus.setStatus(status, messageRes);
        // During REFRESH the rows stay in view under the spinner; LOADING, ERROR and EMPTY hide
        // the list and leave the status line alone.
        boolean listShown = status == ListStatus.Status.IDLE || status == ListStatus.Status.REFRESH;
        mListView.setVisibility(listShown ? View.VISIBLE : View.GONE);
    }
}
