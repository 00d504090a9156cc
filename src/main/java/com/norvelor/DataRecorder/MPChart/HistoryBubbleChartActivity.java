/*
 * Shows one normal/abnormal type as a dot chart with its records listed below. The type key and
 * its display name arrive as the intent arguments "type" and "type_name", which the open helpers
 * fill. onContinueCreate sets the title, the axis labels and the toolbar button. onStart rebuilds
 * the chart and a fresh HistoryDataAdapter each time the screen starts. When a row changes or
 * deletes a record, the adapter's callback redraws the chart from storage, so list and chart stay
 * in step.
 */
package com.norvelor.DataRecorder.MPChart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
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
 * All records of a normal/abnormal type as dots, normal at 1 and abnormal at 0, with the record
 * list. The toolbar's line button swaps to the trend screen of the type.
 */
@ContentView(id = R.layout.activity_bubblechart)
public class HistoryBubbleChartActivity extends CCSupportNetworkActivity {

    @ViewBinding(id = R.id.chart1)
    protected LineChart mChart;
    @ViewBinding(id = R.id.listView)
    protected ListView mListView;

    @IntentArgs(key = "type")
    private String mType = "";
    @IntentArgs(key = "type_name")
    private String mTypeName = "";

    private static void open(Context context, String type, int name) {
        // The keys match the @IntentArgs keys of mType and mTypeName; the name resource is turned
        // into text here.
        NV.o(context, HistoryBubbleChartActivity.class, "type", type, "type_name", context.getString(name));
    }

    public static void openHistoryBarActivity_VisionSemang(Context context) {
        open(context, "visionSemang", R.string.cc_data_vision_semang);
    }

    public static void openHistoryBarActivity_VisionSeruo(Context context) {
        // The key is "visonSeruo" exactly as written; the toolbar button compares against the same
        // string.
        open(context, "visonSeruo", R.string.cc_data_vision_seruo);
    }

    public static void openHistoryBarActivity_XinliYiyu(Context context) {
        open(context, "xinliYiyu", R.string.cc_data_xinli_yiyu);
    }

    public static void openHistoryBarActivity_XinliZibi(Context context) {
        open(context, "xinliZibi", R.string.cc_data_xinli_zibi);
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(mTypeName + " - " + getString(R.string.cc_bodywave_history));
        mChart.setDescription("");
        mChart.getAxisLeft().setNormalAbnormalLabels(getString(R.string.cc_data_normal), getString(R.string.cc_data_disnormal));
        mChart.getAxisRight().setNormalAbnormalLabels(getString(R.string.cc_data_normal), getString(R.string.cc_data_disnormal));
        getCCSupportActionBar().setHistoryBtnRes(R.drawable.datarecorder_line);
        getCCSupportActionBar().setHistoryBtnClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context ctx = HistoryBubbleChartActivity.this;
                // Each type goes to its own trend screen. Any key not matched, xinliZibi included,
                // goes to the xinliZibi one.
                if (mType.equals("visionSemang")) {
                    HistoryGrapActivity.openHistoryGrapActivity_VisionSemang(ctx);
                } else if (mType.equals("visonSeruo")) {
                    HistoryGrapActivity.openHistoryGrapActivity_VisionSeruo(ctx);
                } else if (mType.equals("xinliYiyu")) {
                    HistoryGrapActivity.openHistoryGrapActivity_Xinliyiyu(ctx);
                } else {
                    HistoryGrapActivity.openHistoryGrapActivity_Xinlizibi(ctx);
                }
                // This screen finishes once the trend screen has been asked for, so the two don't
                // stack.
                finish();
            }
        });
        getCCSupportActionBar().showHistoryBtn(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both are rebuilt on every start, so records changed elsewhere show up.
        setAllData();
        mListView.setAdapter(new HistoryDataAdapter(this, mType, new DataSyncCallback() {
            @Override
            public void syncData() {
                setAllData();
            }
        }));
    }

    private void setAllData() {
        // Records come in storage order, and index i becomes the x position, so the dots are
        // evenly spaced whatever the gap in days.
        ArrayList<HealthRecord> all = HealthDataManager.getInstance(this).getTijianItemAll(mType);
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> dots = new ArrayList<Entry>();
        String normal = getString(R.string.cc_data_normal);
        for (int i = 0; i < all.size(); i++) {
            // The y value comes from comparing the record's display text with the localized normal
            // text: a match gives 1, anything else 0.
            dots.add(new Entry(normal.equals(all.get(i).getValue_multilang(this)) ? 1f : 0f, i));
            xVals.add(all.get(i).getDay());
        }
        LineDataSet set = new LineDataSet(dots, mTypeName);
        set.setCircleSize(6f);
        // Zero line width and large circles leave only the dots visible.
        set.setLineWidth(0f);
        set.setDrawValues(false);
        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(set);
        mChart.setData(new LineData(xVals, sets));
    }
}
