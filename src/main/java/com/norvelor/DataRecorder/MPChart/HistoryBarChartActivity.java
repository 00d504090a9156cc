/*
 * Shows one kind of health record as a bar chart above a list. The kind is chosen by the "type"
 * extra. The user can also add a value by hand, start a measurement, or switch to a line graph.
 * The static open methods launch it with key/value extras that fill the @IntentArgs fields;
 * onCreate then sets up the action bar buttons, the chart styling and the type's reference lines.
 * onStart calls refreshData, which reads the records through HealthDataManager, rebuilds the bar
 * data and installs a fresh list adapter. Each hand-entry dialog writes through
 * HealthDataManager.writeDataWithExtra, tagged "type:hand;", and then calls refreshData so the
 * chart and list show the new value at once.
 */
package com.norvelor.DataRecorder.MPChart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.DataRecorder.DataInputDialog;
import com.norvelor.DataRecorder.DataRecordUtil;
import com.norvelor.DataRecorder.units.HealthRecord;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.IntentArgs;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.Measure.BodyWaveActivity;
import com.norvelor.Measure.breatheRate.BreathRateDirectMeasureActivity;
import com.norvelor.Measure.heartrate.HeartRateDirectMeasureActivity;
import com.norvelor.Measure.lungsbreathe.LungsBreathDirectMeasureActivity;
import com.norvelor.Measure.oxygen.OxygenDirectMeasureActivity;
import com.norvelor.Measure.vision.VisionValueActivity;
import com.norvelor.Measure.xinli.XinliKangyaDirectMeasureActivity;
import com.norvelor.PersonCenter.Account.BmiCalActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Inflates activity_barchart and listens for bar taps on mChart. All behaviour branches on the
 * string in mType, so a new record type needs its own branch in addEditData, getAddMeasureIntent,
 * gotoGraph, isSupportGraph and setLimiteLine where it applies.
 */
@ContentView(id = R.layout.activity_barchart)
public class HistoryBarChartActivity extends CCSupportNetworkActivity implements
        OnChartValueSelectedListener {
    
    @ViewBinding(id = R.id.chart1)
    protected BarChart mChart;
    private Typeface mTf;
    /**
     * Record type key. It selects the records setAllData loads, the dialog and measure screen the
     * buttons open, and the limit lines drawn. If the launcher passes no type it stays empty, no
     * branch matches, and the add, measure and graph actions do nothing.
     */
    @IntentArgs(key = "type")
    private String mType = "";
    /**
     * Display name, used in the window title and as the legend label of the bar data set.
     */
    @IntentArgs(key = "type_name")
    private String mTypeName = "";
    
    /**
     * Shows the measure button when true. It defaults to true, so only launchers that pass false
     * hide it: bmi, glucose, height, temperature, weight and the step counter.
     */
    @IntentArgs(key = "data_add_measure")
    private boolean mbAddMeasure = true;
    
    /**
     * Shows the hand-entry button. Only the step counter launcher sets it to false.
     */
    @IntentArgs(key = "data_add_edit")
    private boolean mbAddEdit = true;
    
    @ViewBinding(id = R.id.listView)
    private ListView mListView;
    
    /**
     * Opens a numeric dialog with the strings "99", "00" and "16" in the same order as the max,
     * min and initial values in addStatureData. The title carries the breath rate unit. The ok
     * handler truncates the input to an int, so "16.8" is stored as "16".
     */
    private void addBreathRateData() {
        DataInputDialog dataInputDialog = new DataInputDialog(this, "99",
                "00", "16", getAddBreathTitle()) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                int breath_rate = (int) Float.parseFloat(value);
                HealthDataManager.writeDataWithExtra(HistoryBarChartActivity.this,
                        "breathRate",
                        breath_rate + "", "type:hand;");
                refreshData();
            }
        };
        dataInputDialog.show();
    }
    
    /**
     * Routes the hand-entry button to the dialog for mType. bmi opens BmiCalActivity instead. For
     * glucose, kkk, stepCounterValue or any other type no branch matches, so the click has no
     * effect.
     */
    private void addEditData() {
        if (mType.equals("heartRate")) {
            addHeartRateData();
        } else if (mType.equals("visionValue")) {
            addVisonValueData();
        } else if (mType.equals("breathRate")) {
            addBreathRateData();
        } else if (mType.equals("lungsBreath")) {
            addLungsBreathData();
        } else if (mType.equals("oxygen")) {
            addOxygenData();
        } else if (mType.equals("xinliKangya")) {
            addXinliKangyaData();
        } else if (mType.equals("stature")) {
            addStatureData();
        } else if (mType.equals("weight")) {
            addWeightData();
        } else if (mType.equals("temperature")) {
            addTemperatureData();
        } else if (mType.equals("bmi")) {
            startActivity(NV.buildIntent(this, BmiCalActivity.class));
        }
    }
    
    /**
     * Heart rate entry runs from "000" to "299" and starts at "75". The float-to-int cast drops
     * the fraction, so "72.9" is written as "72".
     */
    private void addHeartRateData() {
        DataInputDialog dataInputDialog = new DataInputDialog(this,
                "299", "000", "75", getHeartRateTitle()) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                int hear_rate = (int) Float.parseFloat(value);
                HealthDataManager.writeDataWithExtra(HistoryBarChartActivity.this,
                        "heartRate",
                        hear_rate + "", "type:hand;");
                refreshData();
            }
        };
        dataInputDialog.show();
    }
    
    /**
     * lungsBreath entry uses the four-character bounds "0000" to "9999" and starts at "2000". Like
     * the other integer types, it stores only the whole part.
     */
    private void addLungsBreathData() {
        DataInputDialog dataInputDialog = new DataInputDialog(this,
                "9999", "0000", "2000",
                getString(R.string.cc_data_lungsbreath)) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                int lungs_breath = (int) Float.parseFloat(value);
                HealthDataManager.writeDataWithExtra(HistoryBarChartActivity.this,
                        "lungsBreath",
                        lungs_breath + "", "type:hand;");
                refreshData();
            }
        };
        dataInputDialog.show();
    }
    
    /**
     * The dialog accepts up to 199, so the handler truncates first and then clamps. "105.4"
     * becomes 105 and then 100, while "94" is stored unchanged.
     */
    private void addOxygenData() {
        DataInputDialog dataInputDialog = new DataInputDialog(this,
                "199", "000", "94", getOxygenTitle()) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                int oxygen = (int) Float.parseFloat(value);
                // oxygen saturation is capped at 100
                if (oxygen > 100) {
                    oxygen = 100;
                }
                HealthDataManager.writeDataWithExtra(HistoryBarChartActivity.this,
                        "oxygen",
                        oxygen + "", "type:hand;");
                refreshData();
            }
        };
        dataInputDialog.show();
    }
    
    /**
     * Stature stores the typed text without parsing it and appends the current unit string. The
     * stored value therefore keeps the dialog's decimal form, for example "170.0" followed by the
     * unit from HealthRecord.getUnit. US units change only the start and upper bound, to "67.0"
     * and "199.9".
     */
    private void addStatureData() {
        String init_value = "170.0";
        String max_value = "299.9";
        if (BloodApp.getInstance().isUSUnit()) {
            init_value = "67.0";
            max_value = "199.9";
        }
        DataInputDialog dataInputDialog = new DataInputDialog(this, max_value,
                "000.0", init_value, getAddStatureTitle()) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                HealthDataManager
                        .writeDataWithExtra(
                                HistoryBarChartActivity.this,
                                "stature",
                                value
                                        + HealthRecord.getUnit(HistoryBarChartActivity.this,
                                                "stature"), "type:hand;");
                refreshData();
            }
        };
        dataInputDialog.show();
    }
    
    /**
     * Uses the same pattern as stature: the raw text plus its unit is stored. The range is "00.0"
     * to "49.9" with a start of "37.2". US units raise the cap to "199.9", start at "098.9", and
     * widen the minimum to "000.0" to match the three-digit integer part of the other two.
     */
    private void addTemperatureData() {
        String init_value = "37.2";
        String max_value = "49.9";
        String min_value = "00.0";
        if (BloodApp.getInstance().isUSUnit()) {
            init_value = "098.9";
            max_value = "199.9";
            min_value = "000.0";
        }
        DataInputDialog dataInputDialog = new DataInputDialog(this, max_value,
                min_value, init_value, getAddTemperatureTitle()) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                HealthDataManager
                        .writeDataWithExtra(
                                HistoryBarChartActivity.this,
                                "temperature",
                                value
                                        + HealthRecord.getUnit(HistoryBarChartActivity.this,
                                                "temperature"),
                                "type:hand;");
                refreshData();
            }
        };
        dataInputDialog.show();
    }
    
    /**
     * Vision keeps two decimals in the dialog but is clamped to 2.0 and written through Float's
     * string form. So "2.50" is stored as "2.0" and "1.25" as "1.25".
     */
    private void addVisonValueData() {
        DataInputDialog dataInputDialog = new DataInputDialog(this, "2.99",
                "0.00", "1.50", getString(R.string.cc_data_vision_value)) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                float vison_value = Float.parseFloat(value);
                if (vison_value > 2.0f) {
                    vison_value = 2.0f;
                }
                HealthDataManager.writeDataWithExtra(HistoryBarChartActivity.this,
                        "visionValue",
                        vison_value + "", "type:hand;");
                refreshData();
            }
        };
        dataInputDialog.show();
    }
    
    /**
     * Weight, like stature, stores the typed text with its unit appended. US units give a start of
     * "110.0" and a cap of "599.9" instead of "050.0" and "299.9".
     */
    private void addWeightData() {
        String init_value = "050.0";
        String max_value = "299.9";
        if (BloodApp.getInstance().isUSUnit()) {
            init_value = "110.0";
            max_value = "599.9";
        }
        DataInputDialog dataInputDialog = new DataInputDialog(this, max_value,
                "000.0", init_value, getAddWeightTitle()) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                HealthDataManager.writeDataWithExtra(HistoryBarChartActivity.this,
                        "weight", value
                                + HealthRecord.getUnit(HistoryBarChartActivity.this,
                                        "weight"),
                        "type:hand;");
                refreshData();
            }
        };
        dataInputDialog.show();
    }
    
    /**
     * Uses the same truncate-and-clamp pattern as oxygen, starting at "80". An input of "150" is
     * stored as "100".
     */
    private void addXinliKangyaData() {
        DataInputDialog dataInputDialog = new DataInputDialog(this,
                "199", "000", "80", getString(R.string.cc_data_xinli_kangya)) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                int xinli_kangya = (int) Float.parseFloat(value);
                if (xinli_kangya > 100) {
                    xinli_kangya = 100;
                }
                HealthDataManager.writeDataWithExtra(HistoryBarChartActivity.this,
                        "xinliKangya",
                        xinli_kangya + "", "type:hand;");
                refreshData();
            }
        };
        dataInputDialog.show();
    }
    
    /**
     * Builds a dialog title from the localized label followed by the unit in parentheses. The
     * other title helpers below follow the same form for their own types.
     */
    private String getAddBreathTitle() {
        return getString(R.string.cc_data_breathrate)
                + "("
                + HealthRecord.getUnit(this,
                        "breathRate") + ")";
    }

    /**
     * Maps mType to a live measurement screen. The kkk branch also passes showResult=false and a
     * title extra. Types without a measure screen yield null, which the click handler in onCreate
     * checks before starting anything.
     */
    private Intent getAddMeasureIntent() {
        return mType.equals("heartRate") ? NV.buildIntent(this,HeartRateDirectMeasureActivity.class)
                : mType.equals("visionValue") ? NV.buildIntent(this,VisionValueActivity.class)
                : mType.equals("breathRate") ? NV.buildIntent(this,BreathRateDirectMeasureActivity.class)
                : mType.equals("lungsBreath") ? NV.buildIntent(this,LungsBreathDirectMeasureActivity.class)
                : mType.equals("oxygen") ? NV.buildIntent(this,OxygenDirectMeasureActivity.class)
                : mType.equals("xinliKangya") ? NV.buildIntent(this,XinliKangyaDirectMeasureActivity.class)
                : mType.equals("kkk") ? NV.buildIntent(this,
                BodyWaveActivity.class, "showResult", false, "title", getString(R.string.cc_data_xuezhi))
                : null;
    }

    private String getAddStatureTitle() {
        return getString(R.string.cc_data_height)
                + "("
                + HealthRecord.getUnit(this, "stature")
                + ")";
    }
    
    private String getAddTemperatureTitle() {
        return getString(R.string.cc_data_temperature)
                + "("
                + HealthRecord.getUnit(this,
                        "temperature") + ")";
    }
    
    private String getAddWeightTitle() {
        return getString(R.string.cc_data_weight)
                + "("
                + HealthRecord.getUnit(this, "weight")
                + ")";
    }
    
    private String getHeartRateTitle() {
        return getString(R.string.cc_data_heartrate)
                + "("
                + HealthRecord.getUnit(this, "heartRate")
                + ")";
    }
    
    private String getOxygenTitle() {
        return getString(R.string.cc_data_oxygen) + "("
                + HealthRecord.getUnit(this, "oxygen")
                + ")";
    }
    
    /**
     * Opens the matching line graph and then finishes this activity, so pressing back from the
     * graph does not return here. The handled types must match isSupportGraph, because that
     * decides whether the button exists at all. An unmatched type leaves this activity open.
     */
    private void gotoGraph() {
        if (mType.equals("heartRate")) {
            HistoryGrapActivity.openHistoryGrapActivity_HeartRate(this);
            finish();
        } else if (mType.equals("visionValue")) {
            HistoryGrapActivity.openHistoryGrapActivity_VisionValue(this);
            finish();
        } else if (mType.equals("breathRate")) {
            HistoryGrapActivity.openHistoryGrapActivity_BreathRate(this);
            finish();
        } else if (mType.equals("lungsBreath")) {
            HistoryGrapActivity.openHistoryGrapActivity_LungsBreath(this);
            finish();
        } else if (mType.equals("oxygen")) {
            HistoryGrapActivity.openHistoryGrapActivity_Oxygen(this);
            finish();
        } else if (mType.equals("xinliKangya")) {
            HistoryGrapActivity.openHistoryGrapActivity_XinliKangya(this);
            finish();
        }
        else if (mType.equals("stature")) {
            HistoryGrapActivity.openHistoryGrapActivity_Height(this);
            finish();
        } else if (mType.equals("weight")) {
            HistoryGrapActivity.openHistoryGrapActivity_Weight(this);
            finish();
        } else if (mType.equals("temperature")) {
            HistoryGrapActivity.openHistoryGrapActivity_Temperature(this);
            finish();
        }
        else if (mType.equals("bmi")) {
        	HistoryGrapActivity.openHistoryGrapActivity_Bmi(this);
        	finish();
        } else if (mType.equals("kkk")) {
			HistoryGrapActivity.openHistoryGrapActivity_KKK(this);
			finish();
		} else if (mType.equals("glucose")) {
			HistoryGrapActivity.openHistoryGrapActivity_Glucose(this);
			finish();
		}
    }
    
    /**
     * Lists the twelve types that gotoGraph can open. onCreate shows the graph button only when
     * this returns true, so stepCounterValue, visonColorGame and an empty type get no graph
     * button.
     */
    private boolean isSupportGraph() {
        return mType.equals("heartRate")
                || mType.equals("visionValue")
                || mType.equals("breathRate")
                || mType.equals("lungsBreath")
                || mType.equals("oxygen")
                || mType.equals("xinliKangya")
                || mType.equals("stature")
                || mType.equals("weight")
                || mType.equals("temperature")
                || mType.equals("bmi")
                || mType.equals("kkk")
                || mType.equals("glucose");
    }
    
    public static void openHistoryBarActivity_Bmi(Context context) {
        NV.o(context, HistoryBarChartActivity.class, "type",
                "bmi",
                "data_add_measure", false,
                "type_name", context.getString(R.string.cc_data_bmi));
        
    }
    
    /**
     * Omits both flags, so the measure and hand-entry buttons both appear.
     */
    public static void openHistoryBarActivity_BreathRate(Context context) {
        NV.o(context, HistoryBarChartActivity.class, "type",
                "breathRate",
                "type_name", context.getString(R.string.cc_data_breathrate));
        
    }
    
    /**
     * Hides the measure button. The graph button still appears, since glucose is listed in
     * isSupportGraph.
     */
    public static void openHistoryBarActivity_Glucose(Context context) {
		NV.o(context, HistoryBarChartActivity.class, "type", "glucose",
				"data_add_measure", false,
				"type_name", context.getString(R.string.cc_data_glucose));
		
	}


    public static void openHistoryBarActivity_HeartRate(Context context) {
        NV.o(context, HistoryBarChartActivity.class, "type",
                "heartRate",
                "type_name", context.getString(R.string.cc_data_heartrate));
        
    }
    
    /**
     * Height records use the "stature" type key, the same key every branch in this class checks.
     */
    public static void openHistoryBarActivity_Height(Context context) {
        NV.o(context, HistoryBarChartActivity.class, "type",
                "stature",
                "data_add_measure", false,
                "type_name", context.getString(R.string.cc_data_height));
        
    }

    public static void openHistoryBarActivity_KKK(Context context) {
		NV.o(context, HistoryBarChartActivity.class, "type", "kkk", "type_name",
				context.getString(R.string.cc_data_xuezhi));
		
	}

    public static void openHistoryBarActivity_LungsBreath(Context context) {
        NV.o(context, HistoryBarChartActivity.class, "type",
                "lungsBreath",
                "type_name", context.getString(R.string.cc_data_lungsbreath));
        
    }

    public static void openHistoryBarActivity_Oxygen(Context context) {
        NV.o(context, HistoryBarChartActivity.class, "type",
                "oxygen",
                "type_name", context.getString(R.string.cc_data_oxygen));
        
    }

    /**
     * The only launcher that turns off both buttons. stepCounterValue is also absent from
     * isSupportGraph, so onCreate adds no graph button either.
     */
    public static void openHistoryBarActivity_StepCounter(Context context) {
        NV.o(context, HistoryBarChartActivity.class, "type",
                "stepCounterValue",
                "data_add_measure", false,
                "data_add_edit", false,
                "type_name", context.getString(R.string.cc_data_stepcounter));
        
    }

    public static void openHistoryBarActivity_Temperature(Context context) {
        NV.o(context, HistoryBarChartActivity.class, "type",
                "temperature",
                "data_add_measure", false,
                "type_name", context.getString(R.string.cc_data_temperature));
        
    }

    /**
     * The "visonColorGame" key matches no branch in the add, measure, graph or limit line code.
     * Its measure button, shown by default, gets a null intent and does nothing.
     */
    public static void openHistoryBarActivity_VisionColorGame(Context context) {
        NV.o(context, HistoryBarChartActivity.class, "type",
                "visonColorGame",
                "type_name",
                context.getString(R.string.cc_measure_vision_tab_5));
        
    }

    public static void openHistoryBarActivity_VisionValue(Context context) {
        NV.o(context, HistoryBarChartActivity.class, "type",
                "visionValue",
                "type_name",
                context.getString(R.string.cc_data_vision_value));
        
    }

    public static void openHistoryBarActivity_Weight(Context context) {
        NV.o(context, HistoryBarChartActivity.class, "type",
                "weight",
                "data_add_measure", false,
                "type_name", context.getString(R.string.cc_data_weight));
        
    }

    public static void openHistoryBarActivity_XinliKangya(Context context) {
        NV.o(context, HistoryBarChartActivity.class, "type",
                "xinliKangya",
                "type_name", context.getString(R.string.cc_data_xinli_kangya));
        
    }
    
    /**
     * Rebuilds and animates the chart over 2000 ms on both axes. It runs from onStart and after
     * every hand entry.
     */
    private void refreshData() {
        setAllData(mType);
        mChart.animateXY(2000, 2000);
        
        // This callback goes to the adapter. When invoked, it rebuilds and animates the chart the
        // same way, keeping chart and list in step.
        DataSyncCallback dataSyncCallback = new DataSyncCallback() {
            @Override
            public void syncData() {
                setAllData(mType);
                mChart.animateXY(2000, 2000);
            }
        };
        
        // Each refresh replaces the list adapter with a new one built for mType, passing the
        // callback above.
        HistoryDataAdapter historyDataAdapter = new HistoryDataAdapter(this,
                mType, dataSyncCallback);
        mListView.setAdapter(historyDataAdapter);
        mListView.setDivider(null);
    }
    
    /**
     * Each record becomes one bar. The bar's x index is its position in the returned list and its
     * x label is its day, so bars follow list order. For example, values "72" and "80" become
     * BarEntry(72, 0) and BarEntry(80, 1). getValue_multilang must return text that
     * Float.parseFloat accepts, otherwise NumberFormatException escapes. An empty list gives a
     * data set with no bars.
     */
    private void setAllData(String type) {
        ArrayList<HealthRecord> itemAll = HealthDataManager.getInstance(this)
                .getTijianItemAll(type);
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int i = 0; i < itemAll.size(); i++) {
            float value = Float.parseFloat(itemAll.get(i)
                    .getValue_multilang(this));
            yVals1.add(new BarEntry(value, i));
            xVals.add(itemAll.get(i).getDay());
        }
        BarDataSet set1 = new BarDataSet(yVals1, mTypeName);
        set1.setBarSpacePercent(35f);
        set1.setColor(getResources().getColor(R.color.wear_blue_button_normal_bkg));
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);
        // mTf is created in onCreate, which runs before onStart first calls this method.
        data.setValueTypeface(mTf);
        mChart.setData(data);
    }
    
    /**
     * Adds dashed reference lines on the left axis for five types. bmi gets 24 and 18.5,
     * temperature 37.2 and 36.3, and heartRate 95 and 55, all labelled. visionValue gets 1.5 and
     * 0.8 without labels, and oxygen gets a single line at 90. Limit lines are appended to the
     * axis, so calling this again would draw each line twice.
     */
    private void setLimiteLine(String type) {
        // Stroke width in pixels from the bkg_stroke dimension. Dash and gap lengths are two or
        // three times it: a 3 px width gives 6 px dashes for bmi and 9 px for heartRate.
        int strokeWidth = getResources().getDimensionPixelSize(
                R.dimen.bkg_stroke);
        if (type.equals("bmi")) {
            YAxis leftAxis = mChart.getAxisLeft();
            // The constructor label is empty and is then replaced by setLabel with the localized
            // high or low text, joined by a hyphen.
            LimitLine curLimit = new LimitLine(24, "");
            curLimit.setLineWidth(strokeWidth);
            curLimit.enableDashedLine(strokeWidth * 2, strokeWidth * 2, 0.f);
            curLimit.setLabel(getResources().getString(R.string.cc_high) + "-"
                    + getResources().getString(R.string.cc_cordon));
            
            LimitLine curLimit1 = new LimitLine(18.5f, "");
            curLimit1.setLineWidth(strokeWidth);
            curLimit1.enableDashedLine(strokeWidth * 2, strokeWidth * 2, 0.f);
            curLimit1.setLabel(getResources().getString(R.string.cc_low) + "-"
                    + getResources().getString(R.string.cc_cordon));
            
            leftAxis.addLimitLine(curLimit);
            leftAxis.addLimitLine(curLimit1);
        } else if (type.equals("temperature")) {
            YAxis leftAxis = mChart.getAxisLeft();
            LimitLine curLimit = new LimitLine(37.2f, "");
            curLimit.setLineWidth(strokeWidth);
            curLimit.enableDashedLine(strokeWidth * 2, strokeWidth * 2, 0.f);
            curLimit.setLabel(getResources().getString(R.string.cc_high) + "-"
                    + getResources().getString(R.string.cc_cordon));
            
            LimitLine curLimit1 = new LimitLine(36.3f, "");
            curLimit1.setLineWidth(strokeWidth);
            curLimit1.enableDashedLine(strokeWidth * 2, strokeWidth * 2, 0.f);
            curLimit1.setLabel(getResources().getString(R.string.cc_low) + "-"
                    + getResources().getString(R.string.cc_cordon));
            
            leftAxis.addLimitLine(curLimit);
            leftAxis.addLimitLine(curLimit1);
        } else if (type.equals("heartRate")) {
            YAxis leftAxis = mChart.getAxisLeft();
            LimitLine curLimit = new LimitLine(95, "");
            curLimit.setLineWidth(strokeWidth);
            curLimit.enableDashedLine(strokeWidth * 3, strokeWidth * 3, 0.f);
            curLimit.setLabel(getResources().getString(R.string.cc_high) + "-"
                    + getResources().getString(R.string.cc_cordon));
            
            LimitLine curLimit1 = new LimitLine(55, "");
            curLimit1.setLineWidth(strokeWidth);
            curLimit1.enableDashedLine(strokeWidth * 3, strokeWidth * 3, 0.f);
            curLimit1.setLabel(getResources().getString(R.string.cc_low) + "-"
                    + getResources().getString(R.string.cc_cordon));
            
            leftAxis.addLimitLine(curLimit);
            leftAxis.addLimitLine(curLimit1);
        } else if (type.equals("visionValue")) {
            YAxis leftAxis = mChart.getAxisLeft();
            LimitLine curLimit = new LimitLine(1.5f, "");
            curLimit.setLineWidth(strokeWidth);
            curLimit.enableDashedLine(strokeWidth * 3, strokeWidth * 3, 0.f);
            
            LimitLine curLimit1 = new LimitLine(0.8f, "");
            curLimit1.setLineWidth(strokeWidth);
            curLimit1.enableDashedLine(strokeWidth * 3, strokeWidth * 3, 0.f);
            
            leftAxis.addLimitLine(curLimit);
            leftAxis.addLimitLine(curLimit1);
        } else if (type.equals("oxygen")) {
            YAxis leftAxis = mChart.getAxisLeft();
            LimitLine curLimit = new LimitLine(90, "");
            curLimit.setLineWidth(strokeWidth);
            curLimit.enableDashedLine(strokeWidth * 3, strokeWidth * 3, 0.f);
            
            leftAxis.addLimitLine(curLimit);
        }
    }
    
    /**
     * Joins year, month and day with hyphens. Calendar.MONTH counts from 0, so 1 is added before
     * LeftPad_Tow_Zero; month index 0 prints as month 1.
     */
    public  String getCalendarDate(Calendar calendar) {
        return calendar.get(Calendar.YEAR)
                + "-"
                + DataRecordUtil.LeftPad_Tow_Zero(calendar.get(Calendar.MONTH)
                        + 1)
                + "-"
                + DataRecordUtil.LeftPad_Tow_Zero(calendar
                        .get(Calendar.DAY_OF_MONTH));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(mTypeName + " - " + getString(R.string.cc_bodywave_history));
        
        // NaviImg
        if (mbAddMeasure) {
            getCCSupportActionBar().setNaviImgBtn(R.drawable.datarecorder_add_check,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent measureIntent = getAddMeasureIntent();
                            if (measureIntent != null) {
                                startActivity(measureIntent);
                            }
                        }
                    });
            getCCSupportActionBar().setNaviImgBtnEnable(true);
            getCCSupportActionBar().showNaviImgBtn(true);
        } else {
            getCCSupportActionBar().setNaviImgBtnEnable(false);
            getCCSupportActionBar().showNaviImgBtn(false);
        }

        // NaviImg2
        if (mbAddEdit) {
            getCCSupportActionBar().setNaviImgBtn2(R.drawable.datarecorder_add_data,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addEditData();
                        }
                    });
            getCCSupportActionBar().setNaviImgBtn2Enable(true);
            getCCSupportActionBar().showNaviImgBtn2(true);
        } else {
            getCCSupportActionBar().setNaviImgBtn2Enable(false);
            getCCSupportActionBar().showNaviImgBtn2(false);
        }
        
        // The graph button appears only for types that gotoGraph can open.
        if (isSupportGraph()) {
            getCCSupportActionBar().setHistoryBtnRes(R.drawable.datarecorder_line);
            getCCSupportActionBar().setHistoryBtnClicker(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoGraph();
                }
            });
            getCCSupportActionBar().showHistoryBtn(true);
        }
        
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");
        // With more than 60 visible entries, the library stops drawing the value labels above the
        // bars.
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        
        // Loaded here, before onStart runs setAllData, which applies the same typeface to the bar
        // values.
        mTf = Typeface.createFromAsset(getAssets(), "fonts/digital.ttf");
        
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTf);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);
        
        ChartValueFormatter chartValueFormatter = new ChartValueFormatter();
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        // Asks for about eight labels without forcing the exact count. One formatter instance
        // serves both axes.
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(chartValueFormatter);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15% headroom above the tallest bar so the value drawn above it stays inside the
        // chart.
        leftAxis.setSpaceTop(15f);
        
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(mTf);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(chartValueFormatter);
        rightAxis.setSpaceTop(15f);
        
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        
        // Called once here, after the axis setup, because limit lines are appended on every call.
        setLimiteLine(mType);
    }
    
    @Override
    public void onNothingSelected() {
        
    }
    
    /**
     * Reloads on every start, so changes made while another screen was in front appear when the
     * user comes back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshData();
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        if (e == null)
            return;
        
        // The cast holds because setAllData only ever adds BarEntry
        // entries to this chart.
        mChart.getBarBounds((BarEntry) e);
        mChart.getPosition(e, YAxis.AxisDependency.LEFT);
    }
}
