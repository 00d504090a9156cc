/*
 * Builds a one-set bar chart of daily steps and a matching text list, both taken from
 * PedometerFileManager. The file names become the x labels. For the same index, getDailySteps
 * gives the step count. Everything is rebuilt on each onStart.
 */
package com.norvelor.DataRecorder.MPChart;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.data.PedometerFileManager;

import java.util.ArrayList;

/**
 * The steps of every day that has a step file, one bar per day, and the same days listed newest
 * first. The "att" extra its senders pass (always false) is not read here.
 */
@ContentView(id = R.layout.activity_barchart)
public class StepCounterHistoryBarChartActivity extends CCSupportNetworkActivity {

    @ViewBinding(id = R.id.chart1)
    protected BarChart mChart;
    @ViewBinding(id = R.id.listView)
    protected ListView mListView;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(getString(R.string.cc_data_stepcounter) + " - " + getString(R.string.cc_bodywave_history));
        mChart.setDescription("");
        mChart.getAxisLeft().setValueFormatter(new ChartValueFormatter());
    }

    @Override
    protected void onStart() {
        // Runs on every onStart, so steps counted while the screen was away are picked up on
        // return.
        super.onStart();
        PedometerFileManager files = PedometerFileManager.getPedometerFileManager(this);
        String[] days = files.getFileNames();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> bars = new ArrayList<BarEntry>();
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; i < days.length; i++) {
            // The steps are fetched by position, not by name, so bar i belongs to days[i] only if
            // getFileNames and getDailySteps use the same order.
            int steps = files.getDailySteps(i).getStep();
            bars.add(new BarEntry(steps, i));
            xVals.add(days[i]);
            // Inserting at the front reverses the order: days [a, b, c] give rows "c …", "b …", "a
            // …", while the chart runs a, b, c.
            rows.add(0, days[i] + "    " + steps);
        }
        BarDataSet set = new BarDataSet(bars, getString(R.string.cc_data_stepcounter));
        set.setColor(getResources().getColor(R.color.wear_blue_button_normal_bkg));
        ArrayList<BarDataSet> sets = new ArrayList<BarDataSet>();
        sets.add(set);
        mChart.setData(new BarData(xVals, sets));
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
