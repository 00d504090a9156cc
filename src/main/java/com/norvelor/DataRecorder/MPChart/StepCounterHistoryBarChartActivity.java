package com.norvelor.DataRecorder.MPChart;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.d.a_2;
import com.github.mikephil.charting.d.b_2;
import com.github.mikephil.charting.d.c;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.data.PedometerFileManager;

import java.util.ArrayList;

/**
 * The steps of every day that has a step file, one bar per day, and the same days listed newest
 * first. The "att" extra its senders pass (always false) changes nothing here: the first commit
 * shows no use of it.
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
        super.onStart();
        PedometerFileManager files = PedometerFileManager.getPedometerFileManager(this);
        String[] days = files.getFileNames();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<c> bars = new ArrayList<c>();
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; i < days.length; i++) {
            int steps = files.getDailySteps(i).getStep();
            bars.add(new c(steps, i));
            xVals.add(days[i]);
            rows.add(0, days[i] + "    " + steps);
        }
        b_2 set = new b_2(bars, getString(R.string.cc_data_stepcounter));
        set.l(getResources().getColor(R.color.wear_blue_button_normal_bkg));
        ArrayList<b_2> sets = new ArrayList<b_2>();
        sets.add(set);
        mChart.setData(new a_2(xVals, sets));
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
