/*
 * Lists emotion check records page by page through the base list activity. getLoadDataWebOperation
 * builds the request for each offset and count, and getListAdapter turns each loaded record into a
 * two-line row. The first line shows the label for the value's first field, the second the time
 * text shared with HistoryDataAdapter.
 */
package com.norvelor.DataRecorder.MPChart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvelor.Common.BaseActivity.RefreshableNLoadMoreListActivity40;
import com.norvelor.DataRecorder.units.HealthRecord;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Adapter.GroupedAdapter;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.Measure.emotion.EmoMeasureOperation;

/**
 * The stored emotion checks ("emo" records, "rc_main;rc_minor;heart rates"), newest first, 20 a
 * page, each shown by the label of its main code.
 */
public class EmoListActivity extends RefreshableNLoadMoreListActivity40<HealthRecord> {

    @Override
    public void onContinueCreate(Bundle savedInstanceState) {
        setTitle(getString(R.string.cc_data_emo) + " - " + getString(R.string.cc_bodywave_history));
        super.onContinueCreate(savedInstanceState);
    }

    @Override
    protected GroupedAdapter<HealthRecord> getListAdapter() {
        return new GroupedAdapter<HealthRecord>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView;
                // Rows the list passes back are reused; only missing rows are inflated.
                if (row == null) {
                    row = LayoutInflater.from(EmoListActivity.this)
                            .inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                HealthRecord record = getItem(position);
                // Only the text before the first ';' picks the label; a value with no ';' is used
                // whole.
                String rc = record.getValue().split(";")[0];
                ((TextView) row.findViewById(android.R.id.text1)).setText(EmoMeasureOperation.getStrBy_rc(EmoListActivity.this, rc));
                ((TextView) row.findViewById(android.R.id.text2)).setText(HistoryDataAdapter.timeText(record));
                return row;
            }
        };
    }

    @Override
    protected Operation getLoadDataWebOperation(int offset, int count) {
        // The same offset goes to the request and to the callback the base class supplies for it.
        return new RecordPageOperation(this, "emo", offset, count, getWebOperationCallback(offset));
    }
}
