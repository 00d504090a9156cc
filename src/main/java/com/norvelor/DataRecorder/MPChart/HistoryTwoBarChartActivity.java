/*
 * Draws one pair of bars per stored record of a two-value type, first value in one colour and
 * second in another, above that type's record list. The static openers pass the type, title and
 * two set labels as extras, which the @IntentArgs fields pick up. On every onStart, setAllData
 * rebuilds the chart from HealthDataManager and a fresh HistoryDataAdapter is set on the list. The
 * adapter's syncData callback calls setAllData again, so the chart follows the list's data. The
 * toolbar button opens the matching trend screen and closes this one.
 */
package com.norvelor.DataRecorder.MPChart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.DataRecorder.units.HealthRecord;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.IntentArgs;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

import java.util.ArrayList;

/**
 * All records of a two-value type as pairs of bars, with the record list: blood pressure
 * "high/low" and hearing "low~high". The first value is labelled "unit_left", the second
 * "unit_right". The toolbar's line button swaps to the trend screen of the type.
 */
@ContentView(id = R.layout.activity_barchart)
public class HistoryTwoBarChartActivity extends CCSupportNetworkActivity {

    @ViewBinding(id = R.id.chart1)
    protected BarChart mChart;
    @ViewBinding(id = R.id.listView)
    protected ListView mListView;

    /**
     * Picks the records that are read; it also picks the trend screen the toolbar opens, where
     * "bloodPressure" has its own and every other value goes to the listen one.
     */
    @IntentArgs(key = "type")
    private String mType = "";
    @IntentArgs(key = "type_name")
    private String mTypeName = "";
    /**
     * Labels of the first and second bar sets, shown in the chart legend.
     */
    @IntentArgs(key = "unit_left")
    private String mUnitLeft = "";
    @IntentArgs(key = "unit_right")
    private String mUnitRight = "";

    public static void openHistoryBarActivity_BloodPressure(Context context) {
        NV.o(context, HistoryTwoBarChartActivity.class, "type", "bloodPressure",
                "type_name", context.getString(R.string.cc_data_bloodpress),
                "unit_left", context.getString(R.string.cc_data_bloodpress_high),
                "unit_right", context.getString(R.string.cc_data_bloodpress_low));
    }

    /**
     * For hearing, the left label is the low value and the right the high one, matching the
     * "low~high" order of the stored value.
     */
    public static void openHistoryBarActivity_Listen(Context context) {
        NV.o(context, HistoryTwoBarChartActivity.class, "type", "listen",
                "type_name", context.getString(R.string.cc_data_listen),
                "unit_left", context.getString(R.string.cc_data_listen_low),
                "unit_right", context.getString(R.string.cc_data_listen_high));
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(mTypeName + " - " + getString(R.string.cc_bodywave_history));
        mChart.setDescription("");
        mChart.getAxisLeft().setValueFormatter(new ChartValueFormatter());
        getCCSupportActionBar().setHistoryBtnRes(R.drawable.datarecorder_line);
        getCCSupportActionBar().setHistoryBtnClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than "bloodPressure", including an empty one, opens the listen
                // trend.
                if (mType.equals("bloodPressure")) {
                    HistoryGrapActivity.openHistoryGrapActivity_BloodPressure(HistoryTwoBarChartActivity.this);
                } else {
                    HistoryGrapActivity.openHistoryGrapActivity_Listen(HistoryTwoBarChartActivity.this);
                }
                // Finishing here means the chart and trend screens replace each other rather than
                // stack up on the back stack.
                finish();
            }
        });
        getCCSupportActionBar().showHistoryBtn(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilt in onStart rather than onCreate, so records changed on another screen show up
        // when this one comes back.
        setAllData();
        // A new adapter is made on each onStart; its callback redraws the chart through
        // setAllData.
        mListView.setAdapter(new HistoryDataAdapter(this, mType, new DataSyncCallback() {
            @Override
            public void syncData() {
                setAllData();
            }
        }));
    }

    private void setAllData() {
        ArrayList<HealthRecord> all = HealthDataManager.getInstance(this).getTijianItemAll(mType);
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> left = new ArrayList<BarEntry>();
        ArrayList<BarEntry> right = new ArrayList<BarEntry>();
        // The record's index is its x position, so the bars follow the order getTijianItemAll
        // returns, and both sets share the same x for one record.
        for (int i = 0; i < all.size(); i++) {
            // The split is on '/' or '~': "120/80" gives ["120","80"] and "250~8000" gives
            // ["250","8000"]. A value without either separator, or with a non-number part, throws
            // here.
            String[] parts = all.get(i).getValue_multilang(this).split("[/~]");
            left.add(new BarEntry(Float.parseFloat(parts[0]), i));
            right.add(new BarEntry(Float.parseFloat(parts[1]), i));
            xVals.add(all.get(i).getDay());
        }
        BarDataSet leftSet = new BarDataSet(left, mUnitLeft);
        leftSet.setColor(getResources().getColor(R.color.wear_blue_button_normal_bkg));
        BarDataSet rightSet = new BarDataSet(right, mUnitRight);
        rightSet.setColor(getResources().getColor(R.color.text_green));
        ArrayList<BarDataSet> sets = new ArrayList<BarDataSet>();
        sets.add(leftSet);
        sets.add(rightSet);
        // With both sets in one BarData over the same x labels, the two bars of a day are drawn
        // side by side.
        mChart.setData(new BarData(xVals, sets));
    }
}
