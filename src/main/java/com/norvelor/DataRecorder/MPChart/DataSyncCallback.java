/*
 * One callback, called after the adapter has reloaded its records.
 */
package com.norvelor.DataRecorder.MPChart;

/**
 * Told by HistoryDataAdapter after one of its rows changed or deleted a record.
 */
public interface DataSyncCallback {
    public void syncData();
}
