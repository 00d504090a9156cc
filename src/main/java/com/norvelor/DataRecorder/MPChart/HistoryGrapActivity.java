/*
 * Shows charted health history for the type keys in mTypeList over a period chosen with the day,
 * week, month and year buttons. onResume and every button tap call reloadData, which clears the
 * container, shows the loader, locks the buttons and posts addCharts. addCharts takes a start date
 * from getBeginDateByMode(mMode). For each known key it then adds a header summary, a LineChart
 * filled by ChartDataBuilder with per-type axis padding and limit lines, and an optional record
 * list. With exactly one key, the toolbar and bottom buttons lead to measuring screens, bar-chart
 * screens or entry dialogs; each dialog's onOk writes through HealthDataManager and then reloads.
 * Static openers build the key lists.
 */
package com.norvelor.DataRecorder.MPChart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.DataRecorder.ChartDataBuilder;
import com.norvelor.DataRecorder.DataInputDialog;
import com.norvelor.DataRecorder.DataRecordUtil;
import com.norvelor.DataRecorder.OptionPickDialog;
import com.norvelor.DataRecorder.RangeInputDialog;
import com.norvelor.DataRecorder.units.HealthRecord;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.IntentArgs;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.Measure.BodyWaveActivity;
import com.norvelor.Measure.bloodpressure.BloodPressureDirectMeasureActivity;
import com.norvelor.Measure.breatheRate.BreathRateDirectMeasureActivity;
import com.norvelor.Measure.heartrate.HeartRateDirectMeasureActivity;
import com.norvelor.Measure.listening.ListenDirectMeasureActivity;
import com.norvelor.Measure.lungsbreathe.LungsBreathDirectMeasureActivity;
import com.norvelor.Measure.oxygen.OxygenDirectMeasureActivity;
import com.norvelor.Measure.vision.VisionSemangActivity;
import com.norvelor.Measure.vision.VisionSeruoActivity;
import com.norvelor.Measure.vision.VisionValueActivity;
import com.norvelor.Measure.xinli.XinliKangyaDirectMeasureActivity;
import com.norvelor.Measure.xinli.XinliYiyuDirectMeasureActivity;
import com.norvelor.Measure.xinli.XinliZibiDirectMeasureActivity;
import com.norvelor.PersonCenter.Account.BmiCalActivity;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 几种模式展示。
 * 一，全部检测的数据，无分割列表。绘制哪些是由数据项决定的。
 * 二，某项数据的全部列表，并且展示合并的数据图。
 * 三，锻炼计划的全部计划，绘制计划项的每一次运动。
 */
@ContentView(id = R.layout.activity_data_grap)
public class HistoryGrapActivity extends CCSupportNetworkActivity{
    /**
     * Type keys to draw, annotated with the intent key "type". Membership matters, not order:
     * addCharts tests each known key with contains() and emits its sections in its own fixed block
     * order, so a list holding bmi then bloodPressure still shows blood pressure first. The size
     * also picks the layout: more than one key gives clickable section headers, exactly one wires
     * up the toolbar and bottom buttons. Keys with no block in addCharts produce no views at all.
     */
    @IntentArgs(key = "type")
    private ArrayList<String> mTypeList = new ArrayList<>();

    /**
     * Period selector buttons. restoreBtns disables and highlights the one that matches mMode, and
     * disableBtns locks all four while a reload is pending, so only an idle, non-selected button
     * can take a tap.
     */
    @ViewBinding(id = R.id.btn_day)
    protected TextView mBtnDay;

    @ViewBinding(id = R.id.btn_week)
    protected TextView mBtnWeek;

    @ViewBinding(id = R.id.btn_month)
    protected TextView mBtnMonth;

    @ViewBinding(id = R.id.btn_year)
    protected TextView mBtnYear;

    /**
     * Made visible by reloadData just before the rebuild is posted, and hidden again inside the
     * posted runnable once addCharts has returned.
     */
    @ViewBinding(id = R.id.loading)
    protected View mLoading;

    /**
     * Bottom measure button. In single-type mode it gets a click listener and is shown for the
     * types in the measure condition, and set to GONE for the rest. When several types are shown,
     * addCharts never touches it, so it keeps whatever the layout gives it.
     */
    @ViewBinding(id = R.id.measure)
    protected TextView mMeasure;

    /**
     * Bottom manual-entry button. In single-type mode it is shown and routed to addEditData for
     * the types in the input condition, and set to GONE otherwise. In multi-type mode it keeps its
     * layout state.
     */
    @ViewBinding(id = R.id.input)
    protected TextView mInput;

    /**
     * Period codes compared against mMode. getBeginDateByMode moves the start back seven days for
     * WEEK, one month for MONTH and one year for YEAR. DAY_MODE matches none of its branches, so
     * its start date is today.
     */
    private final int DAY_MODE  = 1;
    private final int WEEK_MODE  = 2;
    private final int MONTH_MODE  = 3;
    private final int YEAR_MODE  = 4;

    /**
     * The current period, starting at MONTH_MODE so the first load covers one month back. Only the
     * four button listeners change it, and each follows the change with reloadData.
     */
    private int mMode = MONTH_MODE;

    /**
     * Screen title, annotated with the intent key "d5". onContinueCreate falls back to the
     * cc_trend string when it is empty, which is the case for the two MeasureData openers because
     * they pass no title.
     */
    @IntentArgs(key = "d5")
    private String mTitle = "";

    /**
     * Annotated with the intent key "showList". When true, initDataList appends a record list
     * below each data chart. Every opener that passes a single key also passes true here. The plan
     * and MeasureData openers pass no showList pair, so the field keeps its false initializer
     * unless something else sets it.
     */
    @IntentArgs(key = "showList")
    private boolean mShowList = false;

    /**
     * 获取指定模式的数据的开始日期。
     */
    private String getBeginDateByMode(int mode){
        // Starts from the current time and steps back by the mode's period with Calendar.add.
        // Calendar.add carries across month and year boundaries and clamps the day to the length
        // of the target month: stepping one month back from the 31st into a 30-day month lands on
        // the 30th. Week mode subtracts seven days, so it can cross into the previous month or
        // year. Any other mode value, DAY_MODE included, leaves the date unchanged.
        Calendar calendar = Calendar.getInstance();
        if(mode == WEEK_MODE){
            calendar.add(Calendar.DAY_OF_MONTH,-7);
        }else if(mode == MONTH_MODE){
            calendar.add(Calendar.MONTH,-1);
        }else if(mode == YEAR_MODE){
            calendar.add(Calendar.YEAR,-1);
        }


        int y = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added: a raw value of 0 becomes month 1. Year,
        // month and day are then joined with hyphens, with month and day passed through
        // DataRecordUtil.LeftPad_Tow_Zero. The result is the beginDate string that
        // ChartDataBuilder, initHeaderData and the list adapters all receive.
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        String beginDate = "" + y;
        beginDate += "-";
        beginDate += DataRecordUtil.LeftPad_Tow_Zero(m);
        beginDate += "-";
        beginDate += DataRecordUtil.LeftPad_Tow_Zero(d);
        return beginDate;
    }



    /**
     * Builds every section for the current mode by appending views to the container. The if blocks
     * are independent, so a list with several keys gets several sections, in block order. It never
     * removes views, so it relies on reloadData having cleared the container just before it runs.
     * stroke, a pixel size, sets the width and dash spacing of every limit line drawn below.
     */
    private void addCharts() {
        int stroke = getResources().getDimensionPixelSize(R.dimen.bkg_stroke);
        // The container is looked up on each call rather than cached. It is the same view that
        // reloadData empties.
        ViewGroup fragment_ehr_datacards_container = (ViewGroup) findViewById(R.id.fragment_ehr_datacards_container);
        // Computed once per rebuild, so the header summary, chart data and record list of every
        // section share one start date.
        String beginDate = getBeginDateByMode(mMode);
        if (mTypeList.contains("bloodPressure")) {
            // Each data section follows one pattern: inflate a header, fill it with initHeaderData
            // and add it; add a chart from initChart and generateDataLine with per-type axis
            // settings; then an optional list. The header is inflated with a null parent, so the
            // root layout attributes in its XML are not applied, and addView gives it the
            // container's default layout parameters.
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                // With several keys the header shows this type's icon and title, and a tap on it
                // opens the single-type screen for the type. With one key the header_header area
                // is hidden and only the summary values remain.
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.bloodpressure);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_bloodpress));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the single-type blood pressure screen from this one, with that
                        // screen's list turned on. This activity stays underneath.
                        openHistoryGrapActivity_BloodPressure(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }


            //标题
            initHeaderData(header,"bloodPressure",beginDate);
            // The header is added before the chart, so the summary sits above the curve it
            // describes.
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            // initChart runs before setData and setDescription, so the blank description it sets
            // is replaced here by the blood pressure string. The other sections keep the blank.
            initChart(chart,true);
            // Blood pressure passes two series labels after the chart title, high then low. The
            // listen section passes them as low then high. Single-series types pass their own name
            // twice and an empty third label.
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"bloodPressure", getResources().getString(R.string.cc_data_bloodpress), getResources().getString(R.string.cc_high), getResources().getString(R.string.cc_low),beginDate);
            chart.setData(data);
            chart.setDescription(getResources().getString(R.string.cc_data_bloodpress));
            YAxis leftAxis = chart.getAxisLeft();
            // Two dashed horizontal lines at 140 and 90 on the left axis. Each is created with an
            // empty label and then labelled with the high or low string joined to the cordon
            // string by a hyphen. Dash and gap are three strokes long here, and two strokes in the
            // bmi, temperature, kkk and step counter sections.
            LimitLine hline = new LimitLine(140F,"");
            hline.setLineWidth(stroke);// this is the thickness of the line
            hline.enableDashedLine(stroke*3, stroke*3, 0f);// set the line to be drawn like this "- - - - - -"
            hline.setLabel(getResources().getString(R.string.cc_high)+"-"+getResources().getString(R.string.cc_cordon));

            LimitLine hline2 = new LimitLine(90F,"");
            hline2.setLineWidth(stroke);// this is the thickness of the line
            hline2.enableDashedLine(stroke*3, stroke*3, 0f);// set the line to be drawn like this "- - - - - -"
            hline2.setLabel(getResources().getString(R.string.cc_low)+"-"+getResources().getString(R.string.cc_cordon));

            leftAxis.addLimitLine(hline);
            // Limit lines are added only to the left axis. The right axis gets just the matching
            // range below.
            leftAxis.addLimitLine(hline2);
            // Both axes get data.getYMin() minus 5 and data.getYMax() plus 5. For 60 and 140 they
            // become 55 and 145. The right axis repeats the same pair so both sides show the same
            // range.
            leftAxis.setAxisMinValue(data.getYMin()-5f);
            leftAxis.setAxisMaxValue(data.getYMax()+5f);
            // Turning off start-at-zero lets the explicit minimum take effect, so a narrow band
            // far from zero fills the chart height.
            leftAxis.setStartAtZero(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMinValue(data.getYMin()-5f);
            rightAxis.setAxisMaxValue(data.getYMax()+5f);
            rightAxis.setStartAtZero(false);

            // The chart is added after its data and axes are configured, so it enters the layout
            // fully set up.
            fragment_ehr_datacards_container.addView(chart);
            // Adds the record list under the chart only when mShowList is true. The same call ends
            // every data section.
            initDataList(fragment_ehr_datacards_container,"bloodPressure",beginDate);
        }
        // Glucose section. Its header title and icon are the same cc_data_xuezhi and xueyeniand
        // used by the kkk section, while the chart itself is titled with cc_data_glucose.
        if (mTypeList.contains("glucose")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.xueyeniand);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_xuezhi));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_Glucose(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"glucose",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"glucose", getResources().getString(R.string.cc_data_glucose), getResources().getString(R.string.cc_data_glucose), "",beginDate);
            chart.setData(data);
            YAxis leftAxis = chart.getAxisLeft();
            // Glucose has no limit lines and pads its range by 0.2 instead of 5: data from 4.8 to
            // 6.1 give axes from 4.6 to 6.3. The right axis repeats the pair, so both scales
            // match.
            leftAxis.setAxisMinValue(data.getYMin()-0.2f);
            leftAxis.setAxisMaxValue(data.getYMax()+0.2f);
            leftAxis.setStartAtZero(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMinValue(data.getYMin()-0.2f);
            rightAxis.setAxisMaxValue(data.getYMax()+0.2f);
            rightAxis.setStartAtZero(false);

            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"glucose",beginDate);
        }
        // BMI section. Its header tap opens the single-type bmi screen, whose entry button starts
        // BmiCalActivity instead of a dialog.
        if (mTypeList.contains("bmi")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.tizhizhshu);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_bmi));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_Bmi(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"bmi",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"bmi", getResources().getString(R.string.cc_data_bmi), getResources().getString(R.string.cc_data_bmi), "",beginDate);
            chart.setData(data);
            YAxis leftAxis = chart.getAxisLeft();
            // Lines at 24 and 18.5 carry the same high and low cordon labels as blood pressure,
            // with shorter two-stroke dashes.
            LimitLine hline = new LimitLine(24F,"");
            hline.setLineWidth(stroke);// this is the thickness of the line
            hline.enableDashedLine(stroke*2, stroke*2, 0f);// set the line to be drawn like this "- - - - - -"
            hline.setLabel(getResources().getString(R.string.cc_high)+"-"+getResources().getString(R.string.cc_cordon));

            LimitLine hline2 = new LimitLine(18.5F,"");
            hline2.setLineWidth(stroke);// this is the thickness of the line
            hline2.enableDashedLine(stroke*2, stroke*2, 0f);// set the line to be drawn like this "- - - - - -"
            hline2.setLabel(getResources().getString(R.string.cc_low)+"-"+getResources().getString(R.string.cc_cordon));

            leftAxis.addLimitLine(hline);
            leftAxis.addLimitLine(hline2);

            // Padding is 0.2: values from 20.0 to 25.0 give a range of 19.8 to 25.2, which puts
            // the 24 line near the top.
            leftAxis.setAxisMinValue(data.getYMin()-0.2f);
            leftAxis.setAxisMaxValue(data.getYMax()+0.2f);
            leftAxis.setStartAtZero(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMinValue(data.getYMin()-0.2f);
            rightAxis.setAxisMaxValue(data.getYMax()+0.2f);
            rightAxis.setStartAtZero(false);

            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"bmi",beginDate);
        }

        // Temperature section. Manual entries for this type are stored with the unit string
        // appended by addTemperatureData.
        if (mTypeList.contains("temperature")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.tiwen);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_temperature));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_Temperature(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"temperature",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"temperature", getResources().getString(R.string.cc_data_temperature), getResources().getString(R.string.cc_data_temperature), "",beginDate);
            chart.setData(data);
            YAxis leftAxis = chart.getAxisLeft();
            // Lines at 37.2 and 36.3 with 0.2 padding: readings from 36.5 to 37.0 give an axis
            // from 36.3 to 37.2, so both lines sit on the axis edges.
            LimitLine hline = new LimitLine(37.2F,"");
            hline.setLineWidth(stroke);// this is the thickness of the line
            hline.enableDashedLine(stroke*2, stroke*2, 0f);// set the line to be drawn like this "- - - - - -"
            hline.setLabel(getResources().getString(R.string.cc_high)+"-"+getResources().getString(R.string.cc_cordon));

            LimitLine hline2 = new LimitLine(36.3F,"");
            hline2.setLineWidth(stroke);// this is the thickness of the line
            hline2.enableDashedLine(stroke*2, stroke*2, 0f);// set the line to be drawn like this "- - - - - -"
            hline2.setLabel(getResources().getString(R.string.cc_low)+"-"+getResources().getString(R.string.cc_cordon));

            leftAxis.addLimitLine(hline);
            leftAxis.addLimitLine(hline2);

            leftAxis.setAxisMinValue(data.getYMin()-0.2f);
            leftAxis.setAxisMaxValue(data.getYMax()+0.2f);
            leftAxis.setStartAtZero(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMinValue(data.getYMin()-0.2f);
            rightAxis.setAxisMaxValue(data.getYMax()+0.2f);
            rightAxis.setStartAtZero(false);

            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"temperature",beginDate);
        }
        // Heart rate section, one series, drawn the same way as blood pressure apart from its line
        // values.
        if (mTypeList.contains("heartRate")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.heartrate);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_heartrate));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_HeartRate(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"heartRate",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"heartRate", getResources().getString(R.string.cc_data_heartrate), getResources().getString(R.string.cc_data_heartrate), "",beginDate);
            chart.setData(data);
            YAxis leftAxis = chart.getAxisLeft();
            // Lines at 95 and 55 with padding of 5: readings of 60 to 100 give an axis from 55 to
            // 105, so the lower line lies on the bottom edge.
            LimitLine hline = new LimitLine(95F,"");
            hline.setLineWidth(stroke);// this is the thickness of the line
            hline.enableDashedLine(stroke*3, stroke*3, 0f);// set the line to be drawn like this "- - - - - -"
            hline.setLabel(getResources().getString(R.string.cc_high)+"-"+getResources().getString(R.string.cc_cordon));

            LimitLine hline2 = new LimitLine(55F,"");
            hline2.setLineWidth(stroke);// this is the thickness of the line
            hline2.enableDashedLine(stroke*3, stroke*3, 0f);// set the line to be drawn like this "- - - - - -"
            hline2.setLabel(getResources().getString(R.string.cc_low)+"-"+getResources().getString(R.string.cc_cordon));

            leftAxis.addLimitLine(hline);
            leftAxis.addLimitLine(hline2);
            leftAxis.setAxisMinValue(data.getYMin()-5f);
            leftAxis.setAxisMaxValue(data.getYMax()+5f);
            leftAxis.setStartAtZero(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMinValue(data.getYMin()-5f);
            rightAxis.setAxisMaxValue(data.getYMax()+5f);
            rightAxis.setStartAtZero(false);

            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"heartRate",beginDate);
        }
        // Vision value section. Manual entries are capped at 2 by addVisonValueData.
        if (mTypeList.contains("visionValue")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.shilizhi);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_vision_value));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_VisionValue(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"visionValue",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"visionValue", getResources().getString(R.string.cc_data_vision_value), getResources().getString(R.string.cc_data_vision_value), "",beginDate);
            chart.setData(data);

            YAxis leftAxis = chart.getAxisLeft();

            // The dashed lines at 1.5 and 0.8 are never given setLabel, so they keep the empty
            // constructor label and draw without text.
            LimitLine hline = new LimitLine(1.5F,"");
            hline.setLineWidth(stroke);// this is the thickness of the line
            hline.enableDashedLine(stroke*3, stroke*3, 0f);// set the line to be drawn like this "- - - - - -"

            LimitLine hline2 = new LimitLine(0.8F,"");
            hline2.setLineWidth(stroke);// this is the thickness of the line
            hline2.enableDashedLine(stroke*3, stroke*3, 0f);// set the line to be drawn like this "- - - - - -"

            leftAxis.addLimitLine(hline);
            leftAxis.addLimitLine(hline2);

            // Padding is 0.2: values from 0.8 to 1.2 give an axis from 0.6 to 1.4.
            leftAxis.setAxisMinValue(data.getYMin()-0.2f);
            leftAxis.setAxisMaxValue(data.getYMax()+0.2f);
            leftAxis.setStartAtZero(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMinValue(data.getYMin()-0.2f);
            rightAxis.setAxisMaxValue(data.getYMax()+0.2f);
            rightAxis.setStartAtZero(false);

            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"visionValue",beginDate);
        }
        // A two-valued type. Entries come from addBooleanEditData as the normal or abnormal
        // string.
        if (mTypeList.contains("visionSemang")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.semang);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_vision_semang));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_VisionSemang(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"visionSemang",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"visionSemang", getResources().getString(R.string.cc_data_vision_semang), getResources().getString(R.string.cc_data_vision_semang), "",beginDate);
            chart.setData(data);
            // Normal/abnormal labels from initBooleanChartAxis_Data replace the numeric treatment.
            // No limit lines and no explicit minimum or maximum are set for this chart.
            initBooleanChartAxis_Data(chart);
            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"visionSemang",beginDate);
        }
        // The key is spelled "visonSeruo" here and in addEditData, gotoBarGrapth,
        // getAddMeasureIntent and the openers. The same string goes to ChartDataBuilder and
        // HealthDataManager, so every occurrence must stay identical for records to line up.
        if (mTypeList.contains("visonSeruo")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.seruo);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_vision_seruo));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_VisionSeruo(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"visonSeruo",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"visonSeruo", getResources().getString(R.string.cc_data_vision_seruo), getResources().getString(R.string.cc_data_vision_seruo), "",beginDate);
            chart.setData(data);
            initBooleanChartAxis_Data(chart);
            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"visonSeruo",beginDate);
        }
        // Listen section: two series, with a range padding of 100, wider than any other section's.
        if (mTypeList.contains("listen")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.hearing);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_listen));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_Listen(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"listen",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            // The first label is low and the second high, the reverse of blood pressure.
            // addListenData writes its values as left~right.
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"listen", getResources().getString(R.string.cc_data_listen), getResources().getString(R.string.cc_low), getResources().getString(R.string.cc_high),beginDate);
            chart.setData(data);
            YAxis leftAxis = chart.getAxisLeft();
            // Padding is 100 on both sides: a data range of 250 to 8000 becomes 150 to 8100.
            leftAxis.setAxisMinValue(data.getYMin()-100f);
            leftAxis.setAxisMaxValue(data.getYMax()+100f);
            leftAxis.setStartAtZero(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMinValue(data.getYMin()-100f);
            rightAxis.setAxisMaxValue(data.getYMax()+100f);
            rightAxis.setStartAtZero(false);

            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"listen",beginDate);
        }
        // Breath rate section: one series, no limit lines, padding 5.
        if (mTypeList.contains("breathRate")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.fvc);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_breathrate));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_BreathRate(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"breathRate",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"breathRate", getResources().getString(R.string.cc_data_breathrate), getResources().getString(R.string.cc_data_breathrate), "",beginDate);
            chart.setData(data);
            YAxis leftAxis = chart.getAxisLeft();
            // Readings from 16 to 20 give an axis from 11 to 25.
            leftAxis.setAxisMinValue(data.getYMin()-5f);
            leftAxis.setAxisMaxValue(data.getYMax()+5f);
            leftAxis.setStartAtZero(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMinValue(data.getYMin()-5f);
            rightAxis.setAxisMaxValue(data.getYMax()+5f);
            rightAxis.setStartAtZero(false);

            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"breathRate",beginDate);
        }
        // Lungs breath section: one series, no limit lines, padding 100.
        if (mTypeList.contains("lungsBreath")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.feihuoliang);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_lungsbreath));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_LungsBreath(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"lungsBreath",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"lungsBreath", getResources().getString(R.string.cc_data_lungsbreath), getResources().getString(R.string.cc_data_lungsbreath), "",beginDate);
            chart.setData(data);
            YAxis leftAxis = chart.getAxisLeft();
            // Values from 2000 to 3500 give an axis from 1900 to 3600.
            leftAxis.setAxisMinValue(data.getYMin()-100f);
            leftAxis.setAxisMaxValue(data.getYMax()+100f);
            leftAxis.setStartAtZero(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMinValue(data.getYMin()-100f);
            rightAxis.setAxisMaxValue(data.getYMax()+100f);
            rightAxis.setStartAtZero(false);

            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"lungsBreath",beginDate);
        }
        // Oxygen section. Its entries are clamped to 100 by addOxygenData.
        if (mTypeList.contains("oxygen")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.oxygen);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_oxygen));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_Oxygen(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"oxygen",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"oxygen", getResources().getString(R.string.cc_data_oxygen), getResources().getString(R.string.cc_data_oxygen), "",beginDate);
            chart.setData(data);
            YAxis leftAxis = chart.getAxisLeft();
            // A single unlabelled line at 90. With padding of 5, readings of 95 to 99 give an axis
            // from 90 to 104, which places the line on the lower edge.
            LimitLine hline = new LimitLine(90F,"");
            hline.setLineWidth(stroke);// this is the thickness of the line
            hline.enableDashedLine(stroke*3, stroke*3, 0f);// set the line to be drawn like this "- - - - - -"
            leftAxis.addLimitLine(hline);
            leftAxis.setAxisMinValue(data.getYMin()-5f);
            leftAxis.setAxisMaxValue(data.getYMax()+5f);
            leftAxis.setStartAtZero(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMinValue(data.getYMin()-5f);
            rightAxis.setAxisMaxValue(data.getYMax()+5f);
            rightAxis.setStartAtZero(false);

            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"oxygen",beginDate);
        }
        // xinliKangya section: numeric, padding 5, no limit lines. Its entries are clamped to 100.
        if (mTypeList.contains("xinliKangya")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.psychology);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_xinli_kangya));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_XinliKangya(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"xinliKangya",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"xinliKangya", getResources().getString(R.string.cc_data_xinli_kangya), getResources().getString(R.string.cc_data_xinli_kangya), "",beginDate);
            chart.setData(data);
            YAxis leftAxis = chart.getAxisLeft();

            // Scores from 60 to 90 give an axis from 55 to 95.
            leftAxis.setAxisMinValue(data.getYMin()-5f);
            leftAxis.setAxisMaxValue(data.getYMax()+5f);
            leftAxis.setStartAtZero(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMinValue(data.getYMin()-5f);
            rightAxis.setAxisMaxValue(data.getYMax()+5f);
            rightAxis.setStartAtZero(false);

            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"xinliKangya",beginDate);
        }
        // xinliYiyu section, two-valued like visionSemang, with normal/abnormal axis labels.
        if (mTypeList.contains("xinliYiyu")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.yiyuzheng);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_xinli_yiyu));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_Xinliyiyu(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"xinliYiyu",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"xinliYiyu", getResources().getString(R.string.cc_data_xinli_yiyu), getResources().getString(R.string.cc_data_xinli_yiyu), "",beginDate);
            chart.setData(data);
            initBooleanChartAxis_Data(chart);
            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"xinliYiyu",beginDate);
        }
        // xinliZibi section, two-valued, sharing the same labels and entry dialog as xinliYiyu.
        if (mTypeList.contains("xinliZibi")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.zibizheng);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_xinli_zibi));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_Xinlizibi(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"xinliZibi",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"xinliZibi", getResources().getString(R.string.cc_data_xinli_zibi), getResources().getString(R.string.cc_data_xinli_zibi), "",beginDate);
            chart.setData(data);
            initBooleanChartAxis_Data(chart);
            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"xinliZibi",beginDate);
        }


        // Stature section. The header title uses cc_data_height, and the header opener is named
        // Height.
        if (mTypeList.contains("stature")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.icon_stature);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_height));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_Height(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"stature",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"stature", getResources().getString(R.string.cc_data_height), getResources().getString(R.string.cc_data_height), "",beginDate);
            chart.setData(data);
            YAxis leftAxis = chart.getAxisLeft();
            // Padding 5: heights from 170 to 172 give an axis from 165 to 177.
            leftAxis.setAxisMinValue(data.getYMin()-5f);
            leftAxis.setAxisMaxValue(data.getYMax()+5f);
            leftAxis.setStartAtZero(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMinValue(data.getYMin()-5f);
            rightAxis.setAxisMaxValue(data.getYMax()+5f);
            rightAxis.setStartAtZero(false);

            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"stature",beginDate);
        }
        // Weight section: padding 5, no limit lines. Entries carry their unit string.
        if (mTypeList.contains("weight")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.icon_weight);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_weight));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_Weight(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"weight",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"weight", getResources().getString(R.string.cc_data_weight), getResources().getString(R.string.cc_data_weight), "",beginDate);
            chart.setData(data);
            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setAxisMinValue(data.getYMin()-5f);
            leftAxis.setAxisMaxValue(data.getYMax()+5f);
            leftAxis.setStartAtZero(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMinValue(data.getYMin()-5f);
            rightAxis.setAxisMaxValue(data.getYMax()+5f);
            rightAxis.setStartAtZero(false);

            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"weight",beginDate);
        }
        // kkk section, with one unlabelled two-stroke line at 0.47 and 0.2 padding. Its measure
        // intent is BodyWaveActivity with the cc_data_xuezhi title.
        if (mTypeList.contains("kkk")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.xueyeniand);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_xuezhi));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_KKK(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"kkk",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"kkk", getResources().getString(R.string.cc_data_xuezhi), getResources().getString(R.string.cc_data_xuezhi), "",beginDate);
            chart.setData(data);
            YAxis leftAxis = chart.getAxisLeft();
            LimitLine hline = new LimitLine(0.47F,"");
            hline.setLineWidth(stroke);// this is the thickness of the line
            hline.enableDashedLine(stroke*2, stroke*2, 0f);// set the line to be drawn like this "- - - - - -"

            leftAxis.addLimitLine(hline);
            leftAxis.setAxisMinValue(data.getYMin()-0.2f);
            leftAxis.setAxisMaxValue(data.getYMax()+0.2f);
            leftAxis.setStartAtZero(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMinValue(data.getYMin()-0.2f);
            rightAxis.setAxisMaxValue(data.getYMax()+0.2f);
            rightAxis.setStartAtZero(false);

            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"kkk",beginDate);
        }

        // Step counter section. It has a header opener and a bar-chart branch but no measure or
        // entry branch.
        if (mTypeList.contains("stepCounterValue")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.yundongbushu);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getResources().getString(R.string.cc_data_stepcounter));
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHistoryGrapActivity_StepNumer(HistoryGrapActivity.this);
                    }
                });
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            initHeaderData(header,"stepCounterValue",beginDate);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateDataLine(this,"stepCounterValue", getResources().getString(R.string.cc_data_stepcounter), getResources().getString(R.string.cc_data_stepcounter), "",beginDate);
            chart.setData(data);
            YAxis leftAxis = chart.getAxisLeft();
            // One line at 5000 and only 0.2 padding, so counts from 3000 to 8000 give an axis from
            // 2999.8 to 8000.2, practically the data range itself.
            LimitLine hline = new LimitLine(5000F,"");
            hline.setLineWidth(stroke);// this is the thickness of the line
            hline.enableDashedLine(stroke*2, stroke*2, 0f);// set the line to be drawn like this "- - - - - -"

            leftAxis.addLimitLine(hline);
            leftAxis.setAxisMinValue(data.getYMin()-0.2f);
            leftAxis.setAxisMaxValue(data.getYMax()+0.2f);
            leftAxis.setStartAtZero(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMinValue(data.getYMin()-0.2f);
            rightAxis.setAxisMaxValue(data.getYMax()+0.2f);
            rightAxis.setStartAtZero(false);

            fragment_ehr_datacards_container.addView(chart);
            initDataList(fragment_ehr_datacards_container,"stepCounterValue",beginDate);
        }


        //锻炼计划的完成情况
        if (mTypeList.contains("weightTrain1")) {
            // Training blocks differ from data sections. The header gets a title but no click
            // listener, and its data_result area is hidden instead of being filled by
            // initHeaderData. The chart comes from generateExeLine with done/none axis labels. No
            // record list is added, even when mShowList is true.
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.icon_weight);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getString(R.string.cc_train_weight_kuaisujianfei));
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            // Hidden in every case, because these sections have no summary values.
            header.findViewById(R.id.data_result).setVisibility(View.GONE);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            // generateExeLine takes no series labels, only the key and the start date.
            LineData data = ChartDataBuilder.getInstance(this).generateExeLine(this,"weightTrain1",beginDate);
            chart.setData(data);
            initBooleanChartAxis_EXE(chart);
            fragment_ehr_datacards_container.addView(chart);
        }

        // Nine vision training blocks follow, differing only in key and title string. All use the
        // shilizhi icon, and only openHistoryGrapActivity_VisionPlan passes their keys.
        if (mTypeList.contains("visionTrain1")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.shilizhi);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getString(R.string.cc_train_vision_yanbaojiancao));
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            header.findViewById(R.id.data_result).setVisibility(View.GONE);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateExeLine(this,"visionTrain1",beginDate);
            chart.setData(data);
            initBooleanChartAxis_EXE(chart);
            fragment_ehr_datacards_container.addView(chart);
        }
        // Same as the previous block, with the key visionTrain2 and the
        // cc_train_vision_close_two_eye title.
        if (mTypeList.contains("visionTrain2")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.shilizhi);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getString(R.string.cc_train_vision_close_two_eye));
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            header.findViewById(R.id.data_result).setVisibility(View.GONE);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateExeLine(this,"visionTrain2",beginDate);
            chart.setData(data);
            initBooleanChartAxis_EXE(chart);
            fragment_ehr_datacards_container.addView(chart);
        }
        // visionTrain3 block, titled cc_train_vision_blind_move.
        if (mTypeList.contains("visionTrain3")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.shilizhi);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getString(R.string.cc_train_vision_blind_move));
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            header.findViewById(R.id.data_result).setVisibility(View.GONE);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateExeLine(this,"visionTrain3",beginDate);
            chart.setData(data);
            initBooleanChartAxis_EXE(chart);
            fragment_ehr_datacards_container.addView(chart);
        }
        // visionTrain4 block, titled cc_train_vision_random_move.
        if (mTypeList.contains("visionTrain4")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.shilizhi);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getString(R.string.cc_train_vision_random_move));
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            header.findViewById(R.id.data_result).setVisibility(View.GONE);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateExeLine(this,"visionTrain4",beginDate);
            chart.setData(data);
            initBooleanChartAxis_EXE(chart);
            fragment_ehr_datacards_container.addView(chart);
        }
        // visionTrain5 block, titled cc_train_vision_left_right.
        if (mTypeList.contains("visionTrain5")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.shilizhi);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getString(R.string.cc_train_vision_left_right));
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            header.findViewById(R.id.data_result).setVisibility(View.GONE);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateExeLine(this,"visionTrain5",beginDate);
            chart.setData(data);
            initBooleanChartAxis_EXE(chart);
            fragment_ehr_datacards_container.addView(chart);
        }
        // visionTrain6 block, titled cc_train_vision_up_down.
        if (mTypeList.contains("visionTrain6")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.shilizhi);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getString(R.string.cc_train_vision_up_down));
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            header.findViewById(R.id.data_result).setVisibility(View.GONE);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateExeLine(this,"visionTrain6",beginDate);
            chart.setData(data);
            initBooleanChartAxis_EXE(chart);
            fragment_ehr_datacards_container.addView(chart);
        }

        // visionTrain7 block, titled cc_train_vision_circle_focus.
        if (mTypeList.contains("visionTrain7")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.shilizhi);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getString(R.string.cc_train_vision_circle_focus));
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            header.findViewById(R.id.data_result).setVisibility(View.GONE);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateExeLine(this,"visionTrain7",beginDate);
            chart.setData(data);
            initBooleanChartAxis_EXE(chart);
            fragment_ehr_datacards_container.addView(chart);
        }
        // visionTrain8 block, titled cc_train_vision_zayan.
        if (mTypeList.contains("visionTrain8")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.shilizhi);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getString(R.string.cc_train_vision_zayan));
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            header.findViewById(R.id.data_result).setVisibility(View.GONE);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateExeLine(this,"visionTrain8",beginDate);
            chart.setData(data);
            initBooleanChartAxis_EXE(chart);
            fragment_ehr_datacards_container.addView(chart);
        }
        // visionTrain9 block, the last section, titled cc_train_vision_two_object.
        if (mTypeList.contains("visionTrain9")) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_data_curve_header,null);
            //logo
            if(mTypeList.size() > 1){
                ImageView header_icon = (ImageView) header.findViewById(R.id.header_icon);
                header_icon.setImageResource(R.drawable.shilizhi);
                TextView header_title = (TextView) header.findViewById(R.id.header_title);
                header_title.setText(getString(R.string.cc_train_vision_two_object));
            }else{
                header.findViewById(R.id.header_header).setVisibility(View.GONE);
            }
            header.findViewById(R.id.data_result).setVisibility(View.GONE);
            fragment_ehr_datacards_container.addView(header);

            LineChart chart = new LineChart(this);
            initChart(chart,true);
            LineData data = ChartDataBuilder.getInstance(this).generateExeLine(this,"visionTrain9",beginDate);
            chart.setData(data);
            initBooleanChartAxis_EXE(chart);
            fragment_ehr_datacards_container.addView(chart);
        }

        //当只有一个数据的时候，提供添加按钮。
        if(mTypeList.size() == 1){
            // Toolbar and bottom buttons are only set up for a single type. With several types
            // this whole section is skipped. Types in this condition get the measure button.
            // "visonColorGame" appears here, but getAddMeasureIntent has no branch for it and
            // returns null, so its click does nothing; the null checks below handle that.
            if (mTypeList.contains("bloodPressure")||mTypeList.contains("visionValue")||mTypeList.contains("visionSemang")
                    ||mTypeList.contains("visonSeruo")||mTypeList.contains("visonColorGame")||mTypeList.contains("listen")
                    ||mTypeList.contains("heartRate")||mTypeList.contains("breathRate")||mTypeList.contains("lungsBreath")
                    ||mTypeList.contains("oxygen")||mTypeList.contains("xinliKangya")||mTypeList.contains("xinliYiyu")
                    ||mTypeList.contains("xinliZibi")||mTypeList.contains("kkk")||mTypeList.contains("emo")) {
                // The toolbar image button and mMeasure get identical listeners that call
                // getAddMeasureIntent on each click rather than once here, so the target always
                // follows the current mTypeList.
                getCCSupportActionBar().setNaviImgBtn(R.drawable.datarecorder_add_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = getAddMeasureIntent();
                        if(intent != null){
                            startActivity(intent);
                        }
                    }
                });
                mMeasure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = getAddMeasureIntent();
                        if(intent != null){
                            startActivity(intent);
                        }
                    }
                });
                // Enabling and showing the navigation button happens after its listener is
                // attached, so it is never visible without a handler.
                getCCSupportActionBar().setNaviImgBtnEnable(true);
                getCCSupportActionBar().showNaviImgBtn(true);
                mMeasure.setVisibility(View.VISIBLE);
            }else{
                // This branch covers a single glucose, bmi, temperature, stature, weight, step
                // counter or training key. The navigation button is disabled as well as hidden,
                // and mMeasure takes no layout space.
                getCCSupportActionBar().setNaviImgBtnEnable(false);
                getCCSupportActionBar().showNaviImgBtn(false);
                mMeasure.setVisibility(View.GONE);
            }

            //当只有一个数据，并且该数据是非EXE的时候，允许添加数据。
            if (mTypeList.contains("heartRate")||mTypeList.contains("bloodPressure")||mTypeList.contains("visionValue")||mTypeList.contains("visionSemang")
                    ||mTypeList.contains("visonSeruo")||mTypeList.contains("breathRate")||mTypeList.contains("listen")||mTypeList.contains("heartRate")
                    ||mTypeList.contains("breathRate")||mTypeList.contains("lungsBreath")||mTypeList.contains("oxygen")
                    ||mTypeList.contains("xinliKangya")||mTypeList.contains("xinliYiyu")||mTypeList.contains("xinliZibi")
                    ||mTypeList.contains("bmi")||mTypeList.contains("stature")||mTypeList.contains("weight")
                    ||mTypeList.contains("temperature")||mTypeList.contains("glucose")) {
                // The second toolbar button and mInput both call addEditData, which picks the
                // dialog from the key. bmi is in this condition but opens BmiCalActivity instead
                // of a dialog.
                getCCSupportActionBar().setNaviImgBtn2(R.drawable.datarecorder_add_data, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addEditData();
                    }
                });
                mInput.setVisibility(View.VISIBLE);
                mInput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addEditData();
                    }
                });
                // Enabled and shown only after the listener is set, as with the first button.
                getCCSupportActionBar().setNaviImgBtn2Enable(true);
                getCCSupportActionBar().showNaviImgBtn2(true);
            }else{
                // kkk, stepCounterValue and the training keys fall here: no entry button, and
                // mInput is set to GONE.
                getCCSupportActionBar().setNaviImgBtn2Enable(false);
                getCCSupportActionBar().showNaviImgBtn2(false);
                mInput.setVisibility(View.GONE);
            }

            //柱状图显示按钮
            getCCSupportActionBar().setHistoryBtnRes(R.drawable.datarecorder_bar);
            // The history button is set up for every single-key screen. A tap for a key that has
            // no branch in gotoBarGrapth leaves this screen as it is.
            getCCSupportActionBar().setHistoryBtnClicker(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoBarGrapth();
                }
            });
            getCCSupportActionBar().showHistoryBtn(true);
        }
    }

    //添加新的数据
    private void addEditData(){
        // Picks the entry action for the single shown key by testing keys in a fixed order, and
        // the first match wins. Dialog branches write a record and call reloadData from the
        // dialog's onOk. The bmi branch starts BmiCalActivity, and the screen is rebuilt through
        // onResume when the user comes back.
        if (mTypeList.contains("heartRate")) {//添加心率
            addHeartRateData();
        }else if (mTypeList.contains("visionValue")) {//添加视力值
            addVisonValueData();
        }else if (mTypeList.contains("breathRate")) {//添加呼吸频率
            addBreathRateData();
        }else if (mTypeList.contains("lungsBreath")) {//添加肺活量
            addLungsBreathData();
        }else if (mTypeList.contains("oxygen")) {//添加血氧
            addOxygenData();
        }else if (mTypeList.contains("xinliKangya")) {//添加心理抗压
            addXinliKangyaData();
        }else if (mTypeList.contains("stature")) {//添加身高
            addStatureData();
        }else if (mTypeList.contains("weight")) {//添加体重
            addWeightData();
        }else if (mTypeList.contains("temperature")) {//添加温度
            addTemperatureData();
        }else if (mTypeList.contains("bmi")) {//BMI
            Intent intent = NV.buildIntent(this,BmiCalActivity.class);
            startActivity(intent);
        }else if (mTypeList.contains("bloodPressure")) {//血压
            addBloodPressureData();
        }else if (mTypeList.contains("listen")) {//听力
            addListenData();
        }else if (mTypeList.contains("visionSemang")) {//色盲
            // The four two-valued types share addBooleanEditData. Each passes its own title string
            // and the exact key under which the choice is written.
            addBooleanEditData(getResources().getString(R.string.cc_data_vision_semang),"visionSemang");
        }else if (mTypeList.contains("visonSeruo")) {//视物色弱
            addBooleanEditData(getResources().getString(R.string.cc_data_vision_seruo),"visonSeruo");
        }else if (mTypeList.contains("xinliYiyu")) {//心理的忧郁症
            addBooleanEditData(getResources().getString(R.string.cc_data_xinli_yiyu),"xinliYiyu");
        }else if (mTypeList.contains("xinliZibi")) {//心理自闭
            addBooleanEditData(getResources().getString(R.string.cc_data_xinli_zibi),"xinliZibi");
        }else if (mTypeList.contains("listen")) {//听力
            addListenData();
        }else if (mTypeList.contains("glucose")) {//血糖
            addGlucoseData();
        }
    }

    //柱状图
    private void gotoBarGrapth(){
        // Swaps this screen for a bar-style view of the single key. Blood pressure and listen go
        // to HistoryTwoBarChartActivity, the four normal/abnormal types to
        // HistoryBubbleChartActivity, and the rest to HistoryBarChartActivity. finish() follows
        // every open, so Back from the new screen does not return here; when no branch matches,
        // nothing is opened or finished.
        if (mTypeList.contains("heartRate")) {
            HistoryBarChartActivity.openHistoryBarActivity_HeartRate(this);
            finish();
        }else if (mTypeList.contains("visionValue")) {
            HistoryBarChartActivity.openHistoryBarActivity_VisionValue(this);
            finish();
        }else if (mTypeList.contains("breathRate")) {
            HistoryBarChartActivity.openHistoryBarActivity_BreathRate(this);
            finish();
        }else if (mTypeList.contains("lungsBreath")) {
            HistoryBarChartActivity.openHistoryBarActivity_LungsBreath(this);
            finish();
        }else if (mTypeList.contains("oxygen")) {
            HistoryBarChartActivity.openHistoryBarActivity_Oxygen(this);
            finish();
        }else if (mTypeList.contains("xinliKangya")) {
            HistoryBarChartActivity.openHistoryBarActivity_XinliKangya(this);
            finish();
        }else if (mTypeList.contains("stature")) {
            HistoryBarChartActivity.openHistoryBarActivity_Height(this);
            finish();
        }else if (mTypeList.contains("weight")) {
            HistoryBarChartActivity.openHistoryBarActivity_Weight(this);
            finish();
        }else if (mTypeList.contains("temperature")) {
            HistoryBarChartActivity.openHistoryBarActivity_Temperature(this);
            finish();
        }else if (mTypeList.contains("bmi")) {
            HistoryBarChartActivity.openHistoryBarActivity_Bmi(this);
            finish();
        }else if (mTypeList.contains("bloodPressure")) {
            HistoryTwoBarChartActivity.openHistoryBarActivity_BloodPressure(this);
            finish();
        }else if (mTypeList.contains("listen")) {
            HistoryTwoBarChartActivity.openHistoryBarActivity_Listen(this);
            finish();
        }else if (mTypeList.contains("visionSemang")) {
            HistoryBubbleChartActivity.openHistoryBarActivity_VisionSemang(this);
            finish();
        }else if (mTypeList.contains("visonSeruo")) {
            HistoryBubbleChartActivity.openHistoryBarActivity_VisionSeruo(this);
            finish();
        }else if (mTypeList.contains("xinliYiyu")) {
            HistoryBubbleChartActivity.openHistoryBarActivity_XinliYiyu(this);
            finish();
        }else if (mTypeList.contains("xinliZibi")) {
            HistoryBubbleChartActivity.openHistoryBarActivity_XinliZibi(this);
            finish();
        }else if (mTypeList.contains("listen")) {
            HistoryTwoBarChartActivity.openHistoryBarActivity_Listen(this);
            finish();
        }else if (mTypeList.contains("glucose")) {
            HistoryBarChartActivity.openHistoryBarActivity_Glucose(this);
            finish();
        }else if (mTypeList.contains("kkk")) {
            HistoryBarChartActivity.openHistoryBarActivity_KKK(this);
            finish();
        }else if (mTypeList.contains("stepCounterValue")) {
            HistoryBarChartActivity.openHistoryBarActivity_StepCounter(this);
            finish();
        }
    }

    //获取添加的测试的时候的意图
    private Intent getAddMeasureIntent(){
        // Maps the shown key to a measuring screen, first match wins, and returns null for any key
        // without a branch. Both click handlers check for that null. The emo and kkk branches both
        // target BodyWaveActivity with extra key/value arguments: showResult false and a title,
        // plus getEmoAuto true for emo.
        Intent intent = null;
        if (mTypeList.contains("heartRate")) {
            intent = NV.buildIntent(this, HeartRateDirectMeasureActivity.class);
        }else if (mTypeList.contains("visionValue")) {
            intent = NV.buildIntent(this, VisionValueActivity.class);
        }else if (mTypeList.contains("breathRate")) {
            intent = NV.buildIntent(this, BreathRateDirectMeasureActivity.class);
        }else if (mTypeList.contains("lungsBreath")) {
            intent = NV.buildIntent(this, LungsBreathDirectMeasureActivity.class);
        }else if (mTypeList.contains("oxygen")) {
            intent = NV.buildIntent(this, OxygenDirectMeasureActivity.class);
        }else if (mTypeList.contains("xinliKangya")) {
            intent = NV.buildIntent(this, XinliKangyaDirectMeasureActivity.class);
        }else if (mTypeList.contains("emo")) {
            intent = NV.buildIntent(this, BodyWaveActivity.class, "showResult", false, "getEmoAuto", true, "title",
                    getString(R.string.cc_data_emo));
        }else if (mTypeList.contains("kkk")) {
            intent = NV.buildIntent(this, BodyWaveActivity.class, "showResult", false, "title",
                    getString(R.string.cc_data_xuezhi));
        }else if (mTypeList.contains("bloodPressure")) {
            intent = NV.buildIntent(this, BloodPressureDirectMeasureActivity.class);
        }else if (mTypeList.contains("listen")) {
            intent = NV.buildIntent(this, ListenDirectMeasureActivity.class);
        }else if (mTypeList.contains("visionSemang")) {
            intent = NV.buildIntent(this, VisionSemangActivity.class);
        }else if (mTypeList.contains("visonSeruo")) {
            intent = NV.buildIntent(this, VisionSeruoActivity.class);
        }else if (mTypeList.contains("xinliYiyu")) {
            intent = NV.buildIntent(this, XinliYiyuDirectMeasureActivity.class);
        }else if (mTypeList.contains("xinliZibi")) {
            intent = NV.buildIntent(this, XinliZibiDirectMeasureActivity.class);
        }
        return intent;
    }

    //GrapActivity 针对运动计划的数据
    public static void openHistoryGrapActivity_BPPlan(Context context){
        // Passes a three-key list under "type" and a combined title under "d5", matching the keys
        // on mTypeList and mTitle, and no "showList" pair. bloodPressTrain1 has no block in
        // addCharts, so only the blood pressure and step counter sections appear. With three keys
        // the headers are clickable.
        ArrayList list = new ArrayList();
        list.add("bloodPressure");
        list.add("bloodPressTrain1");
        list.add("stepCounterValue");
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_measure_bloodpress)+" - "+context.getString(R.string.cc_train_data_tongji));
    }
    /**
     * Single-key openers such as this pass one key; a title made of the type name, " - " and
     * cc_train_data_tongji; and showList true. addCharts then hides the header title row, sets up
     * the toolbar buttons, and initDataList adds the record list. Section headers on multi-key
     * screens call these openers.
     */
    public static void openHistoryGrapActivity_BloodPressure(Context context){
        ArrayList list = new ArrayList();
        list.add("bloodPressure");
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_bloodpress)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    public static void openHistoryGrapActivity_Bmi(Context context){
        ArrayList list = new ArrayList();
        list.add("bmi");
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_bmi)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    public static void openHistoryGrapActivity_BreathRate(Context context){
        ArrayList list = new ArrayList();
        list.add("breathRate");

        // Same shape as the other single-key openers, for breathRate.
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_breathrate)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    public static void openHistoryGrapActivity_Glucose(Context context){
        ArrayList list = new ArrayList();
        list.add("glucose");

        // The title uses cc_data_glucose, while the glucose header on multi-key screens shows
        // cc_data_xuezhi.
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_glucose)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    public static void openHistoryGrapActivity_HeartRate(Context context){
        ArrayList list = new ArrayList();
        list.add("heartRate");
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_heartrate)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    public static void openHistoryGrapActivity_Height(Context context){
        ArrayList list = new ArrayList();
        list.add("stature");
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_height)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    /**
     * The title uses cc_data_xuezhi, the same string shown for the kkk section header.
     */
    public static void openHistoryGrapActivity_KKK(Context context){
        ArrayList list = new ArrayList();
        list.add("kkk");
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_xuezhi)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    public static void openHistoryGrapActivity_Listen(Context context){
        ArrayList list = new ArrayList();
        list.add("listen");
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_listen)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    /**
     * Six keys are passed, but among them addCharts has a block only for listen, so a single
     * listen section is drawn. Because the list size is six, the single-key toolbar setup is
     * skipped and the header stays clickable, opening the single-key listen screen.
     */
    public static void openHistoryGrapActivity_ListenPlan(Context context){
        ArrayList list = new ArrayList();
        list.add("listen");
        list.add("listenTrain1");
        list.add("listenTrain2");
        list.add("listenTrain3");
        list.add("listenTrain4");
        list.add("listenTrain5");
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_listen)+" - "+context.getString(R.string.cc_train_data_tongji));
    }

    public static void openHistoryGrapActivity_LungsBreath(Context context){
        ArrayList list = new ArrayList();
        list.add("lungsBreath");
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_lungsbreath)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    /**
     * Passes the full list of measured keys with no title and no showList pair, so
     * onContinueCreate uses the cc_trend title. visonColorGame has no block in addCharts, so
     * eighteen of the nineteen keys produce sections.
     */
    public static void openHistoryGrapActivity_MeasureData(Context context){
        ArrayList list = new ArrayList();
        list.add("bloodPressure");
        list.add("bmi");
        list.add("temperature");
        list.add("heartRate");
        list.add("visionValue");
        list.add("visionSemang");
        list.add("visonSeruo");
        list.add("visonColorGame");
        list.add("listen");
        list.add("breathRate");
        list.add("lungsBreath");
        list.add("oxygen");
        list.add("xinliKangya");
        list.add("xinliYiyu");
        list.add("xinliZibi");
        list.add("stature");
        list.add("weight");
        list.add("kkk");
        list.add("stepCounterValue");
        NV.o(context,HistoryGrapActivity.class,"type",list);
    }
    /**
     * The same nineteen keys as openHistoryGrapActivity_MeasureData, returned as an intent for the
     * caller to use. The two lists must be edited together to stay identical.
     */
    public static Intent getHistoryGrapActivity_MeasureData(Context context){
        ArrayList list = new ArrayList();
        list.add("bloodPressure");
        list.add("bmi");
        list.add("temperature");
        list.add("heartRate");
        list.add("visionValue");
        list.add("visionSemang");
        list.add("visonSeruo");
        list.add("visonColorGame");
        list.add("listen");
        list.add("breathRate");
        list.add("lungsBreath");
        list.add("oxygen");
        list.add("xinliKangya");
        list.add("xinliYiyu");
        list.add("xinliZibi");
        list.add("stature");
        list.add("weight");
        list.add("kkk");
        list.add("stepCounterValue");
        return NV.buildIntent(context,HistoryGrapActivity.class,"type",list);
    }
    public static void openHistoryGrapActivity_Oxygen(Context context){
        ArrayList list = new ArrayList();
        list.add("oxygen");

        // Oxygen single-key opener, with the list flag on.
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_oxygen)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    public static void openHistoryGrapActivity_StepNumer(Context context){
        ArrayList list = new ArrayList();
        list.add("stepCounterValue");

        // Step counter single-key opener. On that screen neither the measure button nor the entry
        // button is offered.
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_stepcounter)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    public static void openHistoryGrapActivity_Temperature(Context context){
        ArrayList list = new ArrayList();
        list.add("temperature");

        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_temperature)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    /**
     * Four measure keys and nine training keys. addCharts draws the three vision data sections and
     * all nine training charts, while visonColorGame produces nothing. No showList pair is passed.
     */
    public static void openHistoryGrapActivity_VisionPlan(Context context){
        ArrayList list = new ArrayList();
        list.add("visionValue");
        list.add("visionSemang");
        list.add("visonSeruo");
        list.add("visonColorGame");
        list.add("visionTrain1");
        list.add("visionTrain2");
        list.add("visionTrain3");
        list.add("visionTrain4");
        list.add("visionTrain5");
        list.add("visionTrain6");
        list.add("visionTrain7");
        list.add("visionTrain8");
        list.add("visionTrain9");
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_measure_vision)+" - "+context.getString(R.string.cc_train_data_tongji));
    }
    public static void openHistoryGrapActivity_VisionSemang(Context context){
        ArrayList list = new ArrayList();
        list.add("visionSemang");
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_vision_semang)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    public static void openHistoryGrapActivity_VisionSeruo(Context context){
        ArrayList list = new ArrayList();
        list.add("visonSeruo");
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_vision_seruo)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    public static void openHistoryGrapActivity_VisionValue(Context context){
        ArrayList list = new ArrayList();
        list.add("visionValue");
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_vision_value)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    public static void openHistoryGrapActivity_Weight(Context context){
        ArrayList list = new ArrayList();
        list.add("weight");
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_weight)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    public static void openHistoryGrapActivity_XinliKangya(Context context){
        ArrayList list = new ArrayList();
        list.add("xinliKangya");

        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_xinli_kangya)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    /**
     * The title ends with cc_trend instead of cc_train_data_tongji. All four keys have blocks, so
     * three xinli sections and the step counter section are drawn.
     */
    public static void openHistoryGrapActivity_XinliPlan(Context context){
        ArrayList list = new ArrayList();
        list.add("xinliKangya");
        list.add("xinliYiyu");
        list.add("xinliZibi");
        list.add("stepCounterValue");
        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_measure_xinli)+" - "+context.getString(R.string.cc_trend));
    }
    public static void openHistoryGrapActivity_Xinliyiyu(Context context){
        ArrayList list = new ArrayList();
        list.add("xinliYiyu");

        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_xinli_yiyu)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }
    public static void openHistoryGrapActivity_Xinlizibi(Context context){
        ArrayList list = new ArrayList();
        list.add("xinliZibi");

        NV.o(context,HistoryGrapActivity.class,"type",list,"d5",context.getString(R.string.cc_data_xinli_zibi)+" - "+context.getString(R.string.cc_train_data_tongji),"showList",true);
    }

    /**
     * 初始化Header数据。
     * 没有数据时，隐藏结果区域。
     */
    private void initHeaderData(View header,String dataType,String beginDate){
        // Asks ChartDataBuilder.getDataRst for a summary of dataType since beginDate. A null
        // result hides the whole data_result area. Otherwise the four strings current, average,
        // max and min are copied unchanged into their text views. Only data sections call this;
        // training sections hide data_result themselves.
        ChartDataBuilder.DataSummary ds = ChartDataBuilder.getInstance(this).getDataRst(this,dataType,beginDate);
        if(ds == null){
            header.findViewById(R.id.data_result).setVisibility(View.GONE);
        }else{
            TextView current = (TextView)(header.findViewById(R.id.data_current));
            current.setText(ds.mCurrent);

            TextView ave = (TextView)(header.findViewById(R.id.data_average));
            ave.setText(ds.mAverage);

            TextView max = (TextView)(header.findViewById(R.id.data_max));
            max.setText(ds.mMax);

            TextView min = (TextView)(header.findViewById(R.id.data_min));
            min.setText(ds.mMin);
        }
    }

    /**
     * 填充综合列表。
     */
    private void initDataList(ViewGroup container,String dataType,String beginDate){
        // Runs only when mShowList is true, and otherwise adds nothing.
        if(mShowList){
            // The adapter receives this callback. syncData rebuilds the whole screen through
            // reloadData, so the container is cleared and a fresh list and adapter replace this
            // one.
            DataSyncCallback callback = new DataSyncCallback() {
                @Override
                public void syncData() {
                    reloadData();
                }
            };
            // Inflated with a null parent, so it uses the layout parameters set below instead of
            // any root attributes from its XML.
            ListView listView = (ListView) LayoutInflater.from(this).inflate(R.layout.view_data_curve_list,null);
            HistoryDataAdapter adapter = new HistoryDataAdapter(this,dataType,beginDate,callback);
            listView.setAdapter(adapter);
            // A null divider removes the separator lines between rows.
            listView.setDivider(null);

            // The height comes from adapter.getListHeightHint() and replaces WRAP_CONTENT, so the
            // list is laid out at that fixed size. The width stays WRAP_CONTENT.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = adapter.getListHeightHint();
            listView.setLayoutParams(layoutParams);
            container.addView(listView);
        }
    }

    /**
     * Called by reloadData before posting the rebuild. All four buttons are disabled and given the
     * unselected white-on-green look, so no mode change can start while addCharts is pending.
     */
    private void disableBtns() {
        mBtnDay.setEnabled(false);
        mBtnWeek.setEnabled(false);
        mBtnMonth.setEnabled(false);
        mBtnYear.setEnabled(false);

        mBtnDay.setBackgroundColor(getResources().getColor(R.color.text_white));
        mBtnWeek.setBackgroundColor(getResources().getColor(R.color.text_white));
        mBtnMonth.setBackgroundColor(getResources().getColor(R.color.text_white));
        mBtnYear.setBackgroundColor(getResources().getColor(R.color.text_white));

        mBtnDay.setTextColor(getResources().getColor(R.color.text_green));
        mBtnWeek.setTextColor(getResources().getColor(R.color.text_green));
        mBtnMonth.setTextColor(getResources().getColor(R.color.text_green));
        mBtnYear.setTextColor(getResources().getColor(R.color.text_green));
    }

    /**
     * Re-enables all four buttons and resets their colors, then disables the one matching mMode
     * and inverts its colors to green background with white text. Tapping the current period
     * therefore does nothing. A mode value outside the four constants leaves every button enabled.
     */
    private void restoreBtns() {
        mBtnDay.setEnabled(true);
        mBtnWeek.setEnabled(true);
        mBtnMonth.setEnabled(true);
        mBtnYear.setEnabled(true);

        mBtnDay.setBackgroundColor(getResources().getColor(R.color.text_white));
        mBtnWeek.setBackgroundColor(getResources().getColor(R.color.text_white));
        mBtnMonth.setBackgroundColor(getResources().getColor(R.color.text_white));
        mBtnYear.setBackgroundColor(getResources().getColor(R.color.text_white));

        mBtnDay.setTextColor(getResources().getColor(R.color.text_green));
        mBtnWeek.setTextColor(getResources().getColor(R.color.text_green));
        mBtnMonth.setTextColor(getResources().getColor(R.color.text_green));
        mBtnYear.setTextColor(getResources().getColor(R.color.text_green));

        if (mMode == DAY_MODE) {//日
            mBtnDay.setEnabled(false);
            mBtnDay.setBackgroundColor(getResources().getColor(R.color.text_green));
            mBtnDay.setTextColor(getResources().getColor(R.color.text_white));
        }
        else if (mMode == WEEK_MODE) {//周
            mBtnWeek.setEnabled(false);
            mBtnWeek.setBackgroundColor(getResources().getColor(R.color.text_green));
            mBtnWeek.setTextColor(getResources().getColor(R.color.text_white));
        }
        else if (mMode ==  MONTH_MODE) {//月
            mBtnMonth.setEnabled(false);
            mBtnMonth.setBackgroundColor(getResources().getColor(R.color.text_green));
            mBtnMonth.setTextColor(getResources().getColor(R.color.text_white));
        }
        else if (mMode == YEAR_MODE) {//年
            mBtnYear.setEnabled(false);
            mBtnYear.setBackgroundColor(getResources().getColor(R.color.text_green));
            mBtnYear.setTextColor(getResources().getColor(R.color.text_white));
        }
    }

    /**
     * Sizes and configures a chart before data is attached. The height is a third of the display
     * height and the width the full display width in pixels, so a 1080 by 1920 display gives 1080
     * by 640. When showMenu is true, which every caller passes, six margin3 spacings are added
     * below the chart.
     */
    private void initChart(LineChart lineChart, boolean showMenu) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Integer division truncates: a 2340-pixel display height gives 780.
        layoutParams.height = screenHeight/3;
        int padding = getResources().getDimensionPixelSize(R.dimen.margin3);
        layoutParams.width = screenWidth;
        if(showMenu)
            layoutParams.bottomMargin = padding*6;
        // White background, no grid fill and an empty description are defaults that the blood
        // pressure section overrides only for the description.
        lineChart.setBackgroundColor(getResources().getColor(R.color.text_white));
        lineChart.setDrawGridBackground(false);
        lineChart.setDescription("");
        lineChart.setHighlightEnabled(true);

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);

        lineChart.setPinchZoom(true);
        lineChart.setLayoutParams(layoutParams);
        // Starts a 1500 ms animation along the X axis.
        lineChart.animateX(1500);
    }

    /**
     * Sets the title and attaches the four period listeners. It loads no data itself; reloadData
     * runs from onResume and from the listeners.
     */
    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        // An empty or null mTitle falls back to cc_trend, as with the MeasureData openers.
        if(TextUtils.isEmpty(mTitle)){
            setTitle(getString(R.string.cc_trend));
        }else{
            setTitle(mTitle);
        }

        mBtnDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener sets mMode before reloadData, because addCharts reads mMode only
                // when the posted runnable runs.
                mMode = DAY_MODE;
                reloadData();
            }
        });

        mBtnWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = WEEK_MODE;
                reloadData();
            }
        });

        mBtnMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = MONTH_MODE;
                reloadData();
            }
        });

        mBtnYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = YEAR_MODE;
                reloadData();
            }
        });
    }

    /**
     * Rebuilds on every resume, so records written by a measuring screen, BmiCalActivity or any
     * other screen that returns here appear without a manual refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadData();
    }

    /**
     * The single entry point for rebuilding. It is used by onResume, the period buttons, the list
     * callback and every dialog's onOk.
     */
    private void reloadData(){
        ViewGroup fragment_ehr_datacards_container = (ViewGroup) findViewById(R.id.fragment_ehr_datacards_container);
        // addCharts only appends, so without this clear each reload would stack another copy of
        // every section.
        fragment_ehr_datacards_container.removeAllViews();
        mLoading.setVisibility(View.VISIBLE);
        disableBtns();
        // The no-argument Handler is bound to the current thread's looper, so addCharts runs on
        // that same thread at least 10 ms later. The loader and button states set above can draw
        // before the build starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run () {
                addCharts();
                mLoading.setVisibility(View.GONE);
                // restoreBtns runs after addCharts, so the buttons come back with the highlight
                // for the mMode that was just drawn.
                restoreBtns();
            }
        },10);
    }


    /**
     * 心率输入
     */
    private void addHeartRateData() {
        // The DataInputDialog arguments sit in the positions that addTemperatureData fills with
        // maxValue, minValue and defaultValue, then the title; here they are 299, 000 and 75. onOk
        // parses the text as a float and truncates toward zero, so 75.9 is stored as "75". Text
        // that is not a number makes Float.parseFloat throw NumberFormatException.
        new DataInputDialog(this, "299","000","75",getHeartRateTitle()) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                int va = (int) Float.parseFloat(value);
                value = "" + va;
                // Every manual entry is written with the extra "type:hand;" and followed by
                // reloadData, so the new record shows at once.
                HealthDataManager.writeDataWithExtra(HistoryGrapActivity.this, "heartRate", value, "type:hand;");
                reloadData();
            }

        }.show();
    }
    /**
     * The type name followed by its unit from HealthRecord.getUnit in parentheses. The other unit
     * titles below are built the same way.
     */
    private String getHeartRateTitle(){
        return getString(R.string.cc_data_heartrate)+"("+ HealthRecord.getUnit(this,"heartRate")+")";
    }

    /**
     * 血压输入
     */
    private void addBloodPressureData() {
        // RangeInputDialog gets bounds 30 and 250 and starting values 75 and 115. onOk stores
        // right over left after truncating both, so choosing 75 and 115.6 stores "115/75".
        new RangeInputDialog(this,30,250,75,115,getBloodPressTitle()) {
            @Override
            public void onOk(float left, float right) {
                super.onOk(left, right);
              //要反过来
                String value = ((int) right) + "/" + ((int) left);
                HealthDataManager.writeDataWithExtra(HistoryGrapActivity.this, "bloodPressure", value, "type:hand;");
                reloadData();
            }
        }.show();
    }
    /**
     * Dialog title with the blood pressure unit taken from HealthRecord.getUnit.
     */
    private String getBloodPressTitle(){
        return getString(R.string.cc_data_bloodpress)+"("+ HealthRecord.getUnit(this,"bloodPressure")+")";
    }

    /**
     * 血氧输入
     */
    private void addOxygenData() {
        // Limits 199 and 000 with a default of 94, in the same positions as the heart rate dialog.
        new DataInputDialog(this, "199", "000", "94", getOxygenTitle()) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                int va = (int) Float.parseFloat(value);
                // Values above 100 are clamped, so an entry of 150, which the 199 limit allows, is
                // stored as "100". Truncation comes first, so 100.9 becomes 100 without reaching
                // the clamp.
                if (va > 100) {
                    va = 100;
                }

                value = "" + va;
                HealthDataManager.writeDataWithExtra(HistoryGrapActivity.this, "oxygen", value, "type:hand;");
                reloadData();
            }
        }.show();
    }
    private String getOxygenTitle(){
        return getString(R.string.cc_data_oxygen)+"("+ HealthRecord.getUnit(this,"oxygen")+")";
    }

    /**
     * 听力输入
     */
    private void addListenData() {
        // Both the bounds and the starting values are 20 and 20000, so the dialog opens on the
        // full range.
        new RangeInputDialog(this,20,20000,20,20000,getListenTitle()) {
            @Override
            public void onOk(float left, float right) {
                super.onOk(left, right);
                // Both ends are truncated and joined with a tilde: 250 and 8000.5 give "250~8000".
                String value = (int) left + "~" + (int) right;
                HealthDataManager.writeDataWithExtra(HistoryGrapActivity.this, "listen", value, "type:hand;");
                reloadData();
            }
        }.show();
    }
    private String getListenTitle(){
        return getString(R.string.cc_data_listen)+"("+ HealthRecord.getUnit(this,"listen")+")";
    }

    /**
     * 血糖输入
     */
    private void addGlucoseData() {
            // Unlike the other numeric entries, the text is written exactly as onOk receives it,
            // with no parsing, truncation or unit. The limits are 39.9 and 00.0, with 05.0 as the
            // default.
            new DataInputDialog(this, "39.9", "00.0", "05.0", getAddGlucoseTitle()) {
                @Override
                public void onOk(String value) {
                    super.onOk(value);
                    HealthDataManager.writeDataWithExtra(HistoryGrapActivity.this, "glucose", value, "type:hand;");
                    reloadData();
                }
            }.show();
    }
    private String getAddGlucoseTitle(){
        // The unit is the fixed text mmol/L, whereas the other titles take theirs from
        // HealthRecord.getUnit.
        return getString(R.string.cc_data_glucose)+"(mmol/L)";
    }

    /**
     * 视力值输入
     */
    private void addVisonValueData() {
        // Limits 2.99 and 0.00 with a default of 1.50. The title is the plain type name, with no
        // unit.
        new DataInputDialog(this, "2.99", "0.00","1.50",getString(R.string.cc_data_vision_value)) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                // The value is parsed as a float and capped at 2. The stored text is the float's
                // string form, so "2.50" becomes "2.0" and "0.80" becomes "0.8".
                float va = Float.parseFloat(value);
                if (va > 2)
                    va = 2;

                value = "" + va;
                HealthDataManager.writeDataWithExtra(HistoryGrapActivity.this, "visionValue", value, "type:hand;");
                reloadData();
            }
        }.show();
    }

    /**
     * 呼吸频率输入
     */
    private void addBreathRateData() {
        // Limits 99 and 00 with a default of 16. The value is truncated to an int, so 16.7 is
        // stored as "16".
        new DataInputDialog(this, "99", "00","16",getAddBreathTitle()) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                int co = (int) Float.parseFloat(value);
                value = "" + co;
                HealthDataManager.writeDataWithExtra(HistoryGrapActivity.this, "breathRate", value, "type:hand;");
                reloadData();
            }
        }.show();
    }
    private String getAddBreathTitle(){
        return getString(R.string.cc_data_breathrate)+"("+HealthRecord.getUnit(this,"breathRate")+")";
    }

    /**
     *肺活量输入
     */
    private void addLungsBreathData() {
        // Limits 9999 and 0000 with a default of 2000, and the value is truncated to an int. The
        // title has no unit suffix, unlike the heart rate or breath rate titles.
        new DataInputDialog(this, "9999", "0000","2000",getString(R.string.cc_data_lungsbreath)) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                int co = (int) Float.parseFloat(value);
                value = "" + co;
                HealthDataManager.writeDataWithExtra(HistoryGrapActivity.this, "lungsBreath", value, "type:hand;");
                reloadData();
            }
        }.show();
    }




    /**
     * 心理压力输入
     */
    private void addXinliKangyaData() {
        // Limits 199 and 000 with a default of 80. The value is truncated and then clamped to 100
        // like oxygen, so 120 is stored as "100".
        new DataInputDialog(this, "199", "000","80",getString(R.string.cc_data_xinli_kangya)) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                int va = (int) Float.parseFloat(value);
                if (va > 100) {
                    va = 100;
                }

                value = "" + va;
                HealthDataManager.writeDataWithExtra(HistoryGrapActivity.this, "xinliKangya", value, "type:hand;");
                reloadData();
            }
        }.show();
    }

    /**
     * 温度输入
     */
    private void addTemperatureData() {
        // The limit and default strings switch to wider values when BloodApp reports US units: a
        // 199.9 maximum and 098.9 default instead of 49.9 and 37.2.
        String maxValue = "49.9";
        String minValue = "00.0";
        String defaultValue = "37.2";
        if(BloodApp.getInstance().isUSUnit()){
            maxValue = "199.9";
            minValue = "000.0";
            defaultValue = "098.9";
        }
        new DataInputDialog(this,maxValue,minValue,defaultValue,getAddTemperatureTitle()) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                // The unit from HealthRecord.getUnit is appended straight after the entered text,
                // so the stored value carries its unit. The number itself is not parsed or
                // range-checked here.
                value = value+HealthRecord.getUnit(HistoryGrapActivity.this,"temperature");
                HealthDataManager.writeDataWithExtra(HistoryGrapActivity.this, "temperature", value, "type:hand;");
                reloadData();
            }
        }.show();
    }
    /**
     * The unit shown in the title comes from the same getUnit call whose result is appended to the
     * stored value.
     */
    private String getAddTemperatureTitle(){
        return getString(R.string.cc_data_temperature)+"("+HealthRecord.getUnit(this,"temperature")+")";
    }

    /**
     * 身高输入
     */
    private void addStatureData() {
        // Defaults to 170.0 with a 299.9 maximum. Under US units these become 67.0 and 199.9,
        // while the 000.0 minimum is shared.
        String defaultValue = "170.0";
        String maxValue = "299.9";
        if(BloodApp.getInstance().isUSUnit()){
            defaultValue = "67.0";
            maxValue = "199.9";
        }
        new DataInputDialog(this, maxValue,"000.0",defaultValue,getAddStatureTitle()) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                // As with temperature, the unit string is appended to the text before writing.
                value = value+HealthRecord.getUnit(HistoryGrapActivity.this,"stature");
                HealthDataManager.writeDataWithExtra(HistoryGrapActivity.this, "stature", value, "type:hand;");
                reloadData();
            }
        }.show();
    }

    /**
     * 体重输入
     */
    private void addWeightData() {
        // Defaults to 050.0 with a 299.9 maximum, or 110.0 and 599.9 under US units.
        String defaultValue = "050.0";
        String maxValue = "299.9";
        if(BloodApp.getInstance().isUSUnit()){
            defaultValue = "110.0";
            maxValue = "599.9";
        }
        new DataInputDialog(this, maxValue,"000.0",defaultValue,getAddWeightTitle()) {
            @Override
            public void onOk(String value) {
                super.onOk(value);
                // The stored weight also carries the unit text from HealthRecord.getUnit.
                value = value+HealthRecord.getUnit(HistoryGrapActivity.this,"weight");
                HealthDataManager.writeDataWithExtra(HistoryGrapActivity.this, "weight", value, "type:hand;");
                reloadData();
            }
        }.show();
    }
    /**
     * The stature title uses cc_data_height with the stature unit.
     */
    private String getAddStatureTitle(){
        return getString(R.string.cc_data_height)+"("+HealthRecord.getUnit(this,"stature")+")";
    }
    private String getAddWeightTitle(){
        return getString(R.string.cc_data_weight)+"("+HealthRecord.getUnit(this,"weight")+")";
    }

    /**
     * 忧郁症，自闭症，视色弱，色盲都使用这个添加方式
     */
    private void addBooleanEditData(String title, final String dataType){
        // Offers two options titled by the caller: cc_data_normal and cc_data_disnormal. Index 1
        // stores the abnormal string and any other index the normal one, so the record holds the
        // localized text of the choice, not an index. dataType is final because the anonymous
        // dialog subclass reads it in onOk.
        new OptionPickDialog(this,getString(R.string.cc_data_normal),getString(R.string.cc_data_disnormal),title) {
            @Override
            public void onOk(int i) {
                super.onOk(i);
                String result = getString(R.string.cc_data_normal);
                if(i==1){
                    result = getString(R.string.cc_data_disnormal);
                }
                HealthDataManager.writeDataWithExtra(HistoryGrapActivity.this, dataType, result, "type:hand;");
                reloadData();
            }
        }.show();
    }

    /**
     * 正常/异常这类布尔数据的y轴值域。
     */
    private void initBooleanChartAxis_Data(LineChart chart){
        // Both axes get the same pair of labels, so the two sides read alike. The four two-valued
        // data sections use this in place of numeric ranges and limit lines.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setNormalAbnormalLabels(getString(R.string.cc_data_normal),getString(R.string.cc_data_disnormal));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setNormalAbnormalLabels(getString(R.string.cc_data_normal),getString(R.string.cc_data_disnormal));
    }

    /**
     * 锻炼完成情况的y轴值域，同样是布尔。
     */
    private void initBooleanChartAxis_EXE(LineChart chart){
        // Training charts get done and none labels on both axes. Every training section calls this
        // after setData.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDoneNoneLabels(getString(R.string.cc_data_done),getString(R.string.cc_data_none));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDoneNoneLabels(getString(R.string.cc_data_done),getString(R.string.cc_data_none));
    }
}
