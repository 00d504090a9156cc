/*
 * Shows a paged, refreshable list of stored "wave" records, each row with its time and the wave
 * drawn in a WaveView. RecordPageOperation fetches the pages from the base list activity, and the
 * GroupedAdapter returned here draws every row.
 */
package com.norvelor.DataRecorder.MPChart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chongchong.cardioface.camera.views.WaveView;
import com.norvelor.Common.BaseActivity.RefreshableNLoadMoreListActivity;
import com.norvelor.DataRecorder.units.HealthRecord;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Adapter.GroupedAdapter;
import com.norvelor.HealthCheck.network.Operation;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The stored pulse waves ("wave" records, "[a, b, ...]"), newest first, 20 a page.
 */
public class WaveListActivity extends RefreshableNLoadMoreListActivity<HealthRecord> {

    @Override
    public void onContinueCreate(Bundle savedInstanceState) {
        setTitle(getString(R.string.cc_data_ppg) + " - " + getString(R.string.cc_bodywave_history));
        super.onContinueCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_refreshable_list_40;
    }

    @Override
    protected GroupedAdapter<HealthRecord> getListAdapter() {
        return new GroupedAdapter<HealthRecord>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, and a row is only inflated when there is none to
                // reuse.
                View row = convertView;
                if (row == null) {
                    row = LayoutInflater.from(WaveListActivity.this).inflate(R.layout.view_wave_item, parent, false);
                }
                HealthRecord record = getItem(position);
                ((TextView) row.findViewById(R.id.wave_item_time)).setText(HistoryDataAdapter.timeText(record));
                WaveView wave = (WaveView) row.findViewById(R.id.wave_item_wave);
                // The WaveView is reset because a reused row still holds the wave of the record it
                // showed before.
                wave.reset();
                // The brackets are removed and the value is split on commas: "[12, 15, 9]" gives
                // "12", " 15", " 9", with the spaces kept, as strings for the visualizer.
                wave.updateVisualizer(new ArrayList<String>(Arrays.asList(
                        record.getValue().replace("[", "").replace("]", "").split(","))));
                return row;
            }
        };
    }

    @Override
    protected Operation getLoadDataWebOperation(int offset, int count) {
        // Each page is asked for the "wave" key, and the callback is tied to the page's offset so
        // the base class knows where the results belong.
        return new RecordPageOperation(this, "wave", offset, count, getWebOperationCallback(offset));
    }
}
