/*
 * Two callbacks, each sent at most once per drag by ExpandScrollView.
 */
package com.norvelor.DataRecorder;

/**
 * Told by ExpandScrollView when the user pulls the list down at its top (expand) or pushes it up
 * (unexpand).
 */
public interface ExpandListener {

    public void OnExpand();

    public void OnUnexpand();
}
