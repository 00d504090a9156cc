/*
 * Returns one page of a key's stored records for a paged list. execute reads every record from
 * HealthDataManager, reverses the stored order and copies the requested window into the
 * OperationResult.
 */
package com.norvelor.DataRecorder.MPChart;

import android.content.Context;

import com.norvelor.DataRecorder.units.HealthRecord;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthCheck.network.Operation;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One page of the stored records of a key, newest first: count records after the first offset.
 */
public class RecordPageOperation extends Operation {

    private final Context mContext;
    private final String mTag;
    private final int mOffset;
    private final int mCount;

    public RecordPageOperation(Context context, String tag, int offset, int count, Callback callback) {
        super(callback);
        // The application context is kept, so a pending operation holds no reference to the
        // activity that made it.
        mContext = context.getApplicationContext();
        mTag = tag;
        mOffset = offset;
        mCount = count;
    }

    @Override
    public OperationResult execute() throws Exception {
        ArrayList<HealthRecord> all = HealthDataManager.getInstance(mContext).getTijianItemAll(mTag);
        Collections.reverse(all);
        // Example: 45 records, offset 40, count 20 gives end 45 and records 40..44. With offset
        // 60, the start is clamped to 45 and the page is empty instead of throwing.
        int end = Math.min(all.size(), mOffset + mCount);
        // The window is copied, so the result does not stay a view on the full reversed list.
        return new OperationResult(new ArrayList<HealthRecord>(all.subList(Math.min(mOffset, end), end)));
    }
}
