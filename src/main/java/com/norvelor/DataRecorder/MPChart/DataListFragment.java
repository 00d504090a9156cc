/*
 * Builds a scrolling page of health-record cards, each a header with summary figures followed by a
 * line chart, all drawn for the period that starts at a date derived from the selected range.
 * onResume and the four range buttons all call reloadData. reloadData clears the card container,
 * shows the loading view and disables the buttons. It then posts addCharts to the main-thread
 * Handler, and afterwards hides the loading view and lets restoreBtns mark the active range. mMode
 * is the one piece of state the button listeners, getBeginDateByMode and restoreBtns share, and it
 * must be set before reloadData runs. Every card gets its header summary and chart series from
 * ChartDataBuilder, using the same table name and begin date for both.
 */
package com.norvelor.DataRecorder.MPChart;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelor.Common.BaseFragment.CCCheckFragment;
import com.norvelor.DataRecorder.ChartDataBuilder;
import com.norvelor.DataRecorder.DataRecordUtil;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

import java.util.Calendar;

/**
 * The layout comes from activity_data_grap through the annotation, and the bound fields below are
 * looked up in it. The card container that addCharts and reloadData reach with findViewById must
 * exist in that layout.
 */
@ContentView(id = R.layout.activity_data_grap)
public class DataListFragment extends CCCheckFragment
{
	@ViewBinding(id = R.id.input)
	protected TextView mInput;
	@ViewBinding(id = R.id.measure)
	protected TextView mMeasure;
	/**
	 * Made visible by reloadData before the cards are built, and hidden again once addCharts has
	 * returned or thrown.
	 */
	@ViewBinding(id = R.id.loading)
	protected View mLoading;
	/**
	 * These four range buttons are styled together by disableBtns and restoreBtns. When no load is
	 * pending, the button matching mMode is the one shown green with white text and left disabled.
	 */
	@ViewBinding(id = R.id.btn_day)
	protected TextView mBtnDay;
	@ViewBinding(id = R.id.btn_week)
	protected TextView mBtnWeek;
	@ViewBinding(id = R.id.btn_month)
	protected TextView mBtnMonth;
	@ViewBinding(id = R.id.btn_year)
	protected TextView  mBtnYear;
	
	/**
	 * getBeginDateByMode has no branch for DAY_MODE, so this value, like any value outside 2 to 4,
	 * keeps today's date as the start.
	 */
	private final int	DAY_MODE 	= 1;
	private final int	WEEK_MODE 	= 2;
	private final int	MONTH_MODE 	= 3;
	private final int	YEAR_MODE 	= 4;
	/**
	 * The first load covers one month back. onResume never resets this field, so it reloads with
	 * whatever range was last chosen.
	 */
	private int			mMode		= MONTH_MODE;
	
	/**
	 * Appends 17 cards to the container in a fixed order: blood pressure, BMI, temperature, heart
	 * rate, visionValue, visionSemang, visonSeruo, listen, breathRate, lungsBreath, oxygen,
	 * xinliKangya, xinliYiyu, xinliZibi, stature, weight and step counter. Each card is a header
	 * inflated from view_data_curve_header, filled by initHeaderData and wired to open a
	 * HistoryGrapActivity screen on tap, followed by a LineChart. The chart is sized by initChart
	 * and given padded y-axis bounds, or normal and abnormal labels. The whole build runs
	 * synchronously on the thread that posted it.
	 */
	private void addCharts()
	{
		// The fragment must still be attached when the posted runnable runs, because this activity
		// and getResources() are used throughout. Any exception raised here is caught in
		// reloadData.
		Activity activity = getActivity();
		// A pixel size that is reused for the limit lines built on the left axes below. Each line
		// gets this value as its width, then dashes and gaps of 3x or 2x this value at phase 0.
		// For example, 2 px gives a 2 px line with 6 px dashes and gaps on the 3x cards.
		int width = activity.getResources().getDimensionPixelSize(R.dimen.bkg_stroke);
		
		/*数据卡片容器*/
		ViewGroup cardContainer = (ViewGroup) findViewById(R.id.fragment_ehr_datacards_container);
		
		// Computed once, so every header summary and chart series in this load starts from the
		// same date.
		String beginDate = getBeginDateByMode(mMode);
		
		// 血压
		{
			// 血压
			View view_Blood = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_Blood.findViewById(R.id.header_icon)).setImageResource(R.drawable.bloodpressure);
			((TextView) view_Blood.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_bloodpress));
			// Tapping the header, not the chart, opens the history screen for this measurement.
			view_Blood.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_BloodPressure(getActivity());
				}
			});
			// Fills the header's summary fields or hides them before the header is added. A fresh
			// header is inflated on every load, so a hidden state never carries over to the next
			// load.
			initHeaderData(view_Blood, "bloodPressure", beginDate);
			// addView appends, so the header is added before its chart and the order of these
			// calls is the order the cards appear in.
			cardContainer.addView(view_Blood);
			
			// The chart is created in code. Its size, margins and touch behaviour come entirely
			// from initChart.
			LineChart chart_Blood = new LineChart(getActivity());
			initChart(chart_Blood, true);
			
			// Arguments are the table name, a title, two series labels and the begin date. This
			// card passes cc_high and cc_low as the two labels. Most single-series cards repeat
			// the title and pass an empty string, and the hearing card passes cc_low before
			// cc_high.
			LineData dataBlood =
					ChartDataBuilder.getInstance(getActivity())
							.generateDataLine(getActivity(),
									"bloodPressure",
									getResources().getString(R.string.cc_data_bloodpress),
									getResources().getString(R.string.cc_high),
									getResources().getString(R.string.cc_low),
									beginDate);
			chart_Blood.setData(dataBlood);
			// Runs after initChart, which set an empty description. Calling it earlier would be
			// overwritten. This is the only card that sets its own description.
			chart_Blood.setDescription(getResources().getString(R.string.cc_data_bloodpress));
			
			// The left and right axes receive identical values, taken from dataBlood.getYMin()
			// minus 5 and dataBlood.getYMax() plus 5. For example, if getYMin() returns 80 and
			// getYMax() returns 150, both axes get 75 and 155. The offset changes per card: 5, 0.2
			// or 100, in the data's own units.
			YAxis yAxisBloodL = chart_Blood.getAxisLeft();
			// These limit lines are built at 140 and 90 with empty labels. Each is then given a label
			// formed from cc_high or cc_low, "-" and cc_cordon. Both are attached to the left axis
			// only.
			LimitLine shu1 = new LimitLine(140f, "");
			shu1.setLineWidth(width);
			shu1.enableDashedLine(width * 3, width * 3, 0);
			shu1.setLabel(getResources().getString(R.string.cc_high) + "-" + getResources().getString(R.string.cc_cordon));
			LimitLine shu2 = new LimitLine(90f, "");
			shu2.setLineWidth(width);
			shu2.enableDashedLine(width * 3, width * 3, 0);
			shu2.setLabel(getResources().getString(R.string.cc_low) + "-" + getResources().getString(R.string.cc_cordon));
			// Both lines go on the left axis only. The right axis gets bounds but no limit lines.
			yAxisBloodL.addLimitLine(shu1);
			yAxisBloodL.addLimitLine(shu2);
			yAxisBloodL.setAxisMinValue(dataBlood.getYMin() - 5f);
			yAxisBloodL.setAxisMaxValue(dataBlood.getYMax() + 5f);
			// With start-at-zero off, the padded minimum above is used instead of the axis being
			// pinned to 0. Blood pressure near 80 would otherwise leave most of the chart empty.
			yAxisBloodL.setStartAtZero(false);
			
			// The right axis repeats the left bounds so the two scales line up.
			YAxis yAxisBloodR = chart_Blood.getAxisRight();
			yAxisBloodR.setAxisMinValue(dataBlood.getYMin() - 5f);
			yAxisBloodR.setAxisMaxValue(dataBlood.getYMax() + 5f);
			yAxisBloodR.setStartAtZero(false);
			
			cardContainer.addView(chart_Blood);
			
			// 身体质量指数
			View view_BMI = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_BMI.findViewById(R.id.header_icon)).setImageResource(R.drawable.tizhizhshu);
			((TextView) view_BMI.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_bmi));
			// Opens the BMI history screen.
			view_BMI.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_Bmi(getActivity());
				}
			});
			// The table name "bmi" must be the same string here and in generateDataLine below, so
			// the header summary and chart cover the same data.
			initHeaderData(view_BMI, "bmi", beginDate);
			cardContainer.addView(view_BMI);
			
			LineChart chart_BMI = new LineChart(getActivity());
			initChart(chart_BMI, true);
			
			LineData dataBMI =
					ChartDataBuilder.getInstance(getActivity())
							.generateDataLine(getActivity(),
									"bmi",
									getResources().getString(R.string.cc_data_bmi),
									getResources().getString(R.string.cc_data_bmi),
									"",
									beginDate);
			chart_BMI.setData(dataBMI);
			
			// BMI limit lines sit at 24 and 18.5, with dashes and gaps twice the stroke width. For
			// example, a 2 px stroke gives 4 px dashes.
			YAxis yAxisBMIL = chart_BMI.getAxisLeft();
			LimitLine BMIshu1 = new LimitLine(24f, "");
			BMIshu1.setLineWidth(width);
			BMIshu1.enableDashedLine(width * 2, width * 2, 0);
			BMIshu1.setLabel(getResources().getString(R.string.cc_high) + "-" + getResources().getString(R.string.cc_cordon));
			LimitLine BMIshu2 = new LimitLine(18.5f, "");
			BMIshu2.setLineWidth(width);
			BMIshu2.enableDashedLine(width * 2, width * 2, 0);
			BMIshu2.setLabel(getResources().getString(R.string.cc_low) + "-" + getResources().getString(R.string.cc_cordon));
			yAxisBMIL.addLimitLine(BMIshu1);
			yAxisBMIL.addLimitLine(BMIshu2);
			// The same pattern with an offset of 0.2. For example, getYMin() returning 21.0 gives
			// 20.8.
			yAxisBMIL.setAxisMinValue(dataBMI.getYMin() - 0.2f);
			yAxisBMIL.setAxisMaxValue(dataBMI.getYMax() + 0.2f);
			yAxisBMIL.setStartAtZero(false);
			
			YAxis yAxisBMIR = chart_BMI.getAxisRight();
			yAxisBMIR.setAxisMinValue(dataBMI.getYMin() - 0.2f);
			yAxisBMIR.setAxisMaxValue(dataBMI.getYMax() + 0.2f);
			yAxisBMIR.setStartAtZero(false);
			
			cardContainer.addView(chart_BMI);
			
			// 体温
			View view_Temperature = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_Temperature.findViewById(R.id.header_icon)).setImageResource(R.drawable.tiwen);
			((TextView) view_Temperature.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_temperature));
			// Opens the temperature history screen.
			view_Temperature.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_Temperature(getActivity());
				}
			});
			initHeaderData(view_Temperature, "temperature", beginDate);
			cardContainer.addView(view_Temperature);
			
			LineChart chart_Temperature = new LineChart(getActivity());
			initChart(chart_Temperature, true);
			
			LineData dataTS =
					ChartDataBuilder.getInstance(getActivity())
							.generateDataLine(getActivity(),
									"temperature",
									getResources().getString(R.string.cc_data_temperature),
									getResources().getString(R.string.cc_data_temperature),
									"",
									beginDate);
			chart_Temperature.setData(dataTS);
			
			// Temperature lines sit at 37.2 and 36.3, and the axes are padded by 0.2. For example,
			// readings from 36.5 to 37.0 give an axis from 36.3 to 37.2, so both lines fall on the
			// axis edges.
			YAxis yAxisTemL = chart_Temperature.getAxisLeft();
			LimitLine tempshu1 = new LimitLine(37.2f, "");
			tempshu1.setLineWidth(width);
			tempshu1.enableDashedLine(width * 2, width * 2, 0);
			tempshu1.setLabel(getResources().getString(R.string.cc_high) + "-" + getResources().getString(R.string.cc_cordon));
			LimitLine tempshu2 = new LimitLine(36.3f, "");
			tempshu2.setLineWidth(width);
			tempshu2.enableDashedLine(width * 2, width * 2, 0);
			tempshu2.setLabel(getResources().getString(R.string.cc_low) + "-" + getResources().getString(R.string.cc_cordon));
			yAxisTemL.addLimitLine(tempshu1);
			yAxisTemL.addLimitLine(tempshu2);
			// The same 0.2 pad is applied to both bounds of both axes.
			yAxisTemL.setAxisMinValue(dataTS.getYMin() - 0.2f);
			yAxisTemL.setAxisMaxValue(dataTS.getYMax() + 0.2f);
			yAxisTemL.setStartAtZero(false);
			
			YAxis yAxisTemR = chart_Temperature.getAxisRight();
			yAxisTemR.setAxisMinValue(dataTS.getYMin() - 0.2f);
			yAxisTemR.setAxisMaxValue(dataTS.getYMax() + 0.2f);
			yAxisTemR.setStartAtZero(false);
			
			cardContainer.addView(chart_Temperature);
			
			// 心率
			View view_Heart = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_Heart.findViewById(R.id.header_icon)).setImageResource(R.drawable.heartrate);
			((TextView) view_Heart.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_heartrate));
			// Opens the heart-rate history screen.
			view_Heart.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_HeartRate(getActivity());
				}
			});
			initHeaderData(view_Heart, "heartRate", beginDate);
			cardContainer.addView(view_Heart);
			
			LineChart chart_Heart = new LineChart(getActivity());
			initChart(chart_Heart, true);
			
			LineData dataHeart =
					ChartDataBuilder.getInstance(getActivity())
							.generateDataLine(getActivity(),
									"heartRate",
									getResources().getString(R.string.cc_data_heartrate),
									getResources().getString(R.string.cc_data_heartrate),
									"",
									beginDate);
			chart_Heart.setData(dataHeart);
			
			// Heart-rate lines sit at 95 and 55, with 3x dashes. With the 5 pad, readings from 60
			// to 80 give an axis from 55 to 85, so the 95 line lies above the axis maximum.
			YAxis yAxisHearL = chart_Heart.getAxisLeft();
			LimitLine heartshu1 = new LimitLine(95f, "");
			heartshu1.setLineWidth(width);
			heartshu1.enableDashedLine(width * 3, width * 3, 0);
			heartshu1.setLabel(getResources().getString(R.string.cc_high) + "-" + getResources().getString(R.string.cc_cordon));
			LimitLine heartshu2 = new LimitLine(55f, "");
			heartshu2.setLineWidth(width);
			heartshu2.enableDashedLine(width * 3, width * 3, 0);
			heartshu2.setLabel(getResources().getString(R.string.cc_low) + "-" + getResources().getString(R.string.cc_cordon));
			yAxisHearL.addLimitLine(heartshu1);
			yAxisHearL.addLimitLine(heartshu2);
			// Pad of 5, in beats, on each side.
			yAxisHearL.setAxisMinValue(dataHeart.getYMin() - 5f);
			yAxisHearL.setAxisMaxValue(dataHeart.getYMax() + 5f);
			yAxisHearL.setStartAtZero(false);
			
			YAxis yAxisHearR = chart_Heart.getAxisRight();
			yAxisHearR.setAxisMinValue(dataHeart.getYMin() - 5f);
			yAxisHearR.setAxisMaxValue(dataHeart.getYMax() + 5f);
			yAxisHearR.setStartAtZero(false);
			
			cardContainer.addView(chart_Heart);
		}
		
		// 视力值
		{
			// 视力
			View view_eyes = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_eyes.findViewById(R.id.header_icon)).setImageResource(R.drawable.shilizhi);
			((TextView) view_eyes.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_vision_value));
			// Opens the visionValue history screen.
			view_eyes.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_VisionValue(getActivity());
				}
			});
			initHeaderData(view_eyes, "visionValue", beginDate);
			cardContainer.addView(view_eyes);
			
			LineChart chart_eyes = new LineChart(getActivity());
			initChart(chart_eyes, true);
			
			LineData dataEyes =
					ChartDataBuilder.getInstance(getActivity())
							.generateDataLine(getActivity(),
									"visionValue",
									getResources().getString(R.string.cc_data_vision_value),
									getResources().getString(R.string.cc_data_vision_value),
									"",
									beginDate);
			chart_eyes.setData(dataEyes);
			
			YAxis yAxisEyesL = chart_eyes.getAxisLeft();
			// Unlike the blood pressure, BMI, temperature and heart rate cards, these two limit lines
			// at 1.5 and 0.8 receive no label, only the line width and dashes.
			LimitLine Visionshu1 = new LimitLine(1.5f, "");
			Visionshu1.setLineWidth(width);
			Visionshu1.enableDashedLine(width * 3, width * 3, 0);
			LimitLine Visionshu2 = new LimitLine(0.8f, "");
			Visionshu2.setLineWidth(width);
			Visionshu2.enableDashedLine(width * 3, width * 3, 0);
			yAxisEyesL.addLimitLine(Visionshu1);
			yAxisEyesL.addLimitLine(Visionshu2);
			// The 0.2 pad suits values on the same scale as the 1.5 and 0.8 lines. For example,
			// 1.0 to 1.2 gives an axis from 0.8 to 1.4.
			yAxisEyesL.setAxisMinValue(dataEyes.getYMin() - 0.2f);
			yAxisEyesL.setAxisMaxValue(dataEyes.getYMax() + 0.2f);
			yAxisEyesL.setStartAtZero(false);
			
			YAxis yAxisEyesR = chart_eyes.getAxisRight();
			yAxisEyesR.setAxisMinValue(dataEyes.getYMin() - 0.2f);
			yAxisEyesR.setAxisMaxValue(dataEyes.getYMax() + 0.2f);
			yAxisEyesR.setStartAtZero(false);
			
			cardContainer.addView(chart_eyes);
			
			// 视觉色盲检查
			View view_semang = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_semang.findViewById(R.id.header_icon)).setImageResource(R.drawable.semang);
			((TextView) view_semang.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_vision_semang));
			// Opens the visionSemang history screen.
			view_semang.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_VisionSemang(getActivity());
				}
			});
			initHeaderData(view_semang, "visionSemang", beginDate);
			cardContainer.addView(view_semang);
			
			LineChart chart_semang = new LineChart(getActivity());
			initChart(chart_semang, true);
			
			LineData dataSemang =
					ChartDataBuilder
							.getInstance(getActivity())
							.generateDataLine(getActivity(),
									"visionSemang",
									getResources().getString(R.string.cc_data_vision_semang),
									getResources().getString(R.string.cc_data_vision_semang),
									"",
									beginDate);
			chart_semang.setData(dataSemang);
			
			// Instead of explicit bounds and limit lines, this chart only gets normal and abnormal
			// labels on both axes.
			initBooleanChartAxis_Data(chart_semang);
			
			cardContainer.addView(chart_semang);
			
			// 视觉色弱检查
			View view_seruo = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_seruo.findViewById(R.id.header_icon)).setImageResource(R.drawable.seruo);
			((TextView) view_seruo.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_vision_seruo));
			// Opens the visonSeruo history screen.
			view_seruo.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_VisionSeruo(getActivity());
				}
			});
			// The table name is spelled "visonSeruo" both here and in the generateDataLine call
			// below. Both must stay identical for the header and chart to be given the same table.
			initHeaderData(view_seruo, "visonSeruo", beginDate);
			cardContainer.addView(view_seruo);
			
			LineChart chart_seruo = new LineChart(getActivity());
			initChart(chart_seruo, true);
			
			LineData dataSeruo =
					ChartDataBuilder.getInstance(getActivity())
							.generateDataLine(getActivity(),
									"visonSeruo",
									getResources().getString(R.string.cc_data_vision_seruo),
									getResources().getString(R.string.cc_data_vision_seruo),
									"",
									beginDate);
			chart_seruo.setData(dataSeruo);
			
			// This chart also uses the normal and abnormal labels, with no bounds set.
			initBooleanChartAxis_Data(chart_seruo);
			
			cardContainer.addView(chart_seruo);
		}
		
		// 听力
		{
			// 听力
			View view_listen = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_listen.findViewById(R.id.header_icon)).setImageResource(R.drawable.hearing);
			((TextView) view_listen.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_listen));
			// Opens the listen history screen.
			view_listen.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_Listen(getActivity());
				}
			});
			initHeaderData(view_listen, "listen", beginDate);
			cardContainer.addView(view_listen);
			
			LineChart chart_listen = new LineChart(getActivity());
			initChart(chart_listen, true);
			
			// The two series labels come in low-then-high order here, the reverse of the
			// blood-pressure card.
			LineData dataListen =
					ChartDataBuilder.getInstance(getActivity())
							.generateDataLine(getActivity(),
									"listen",
									getResources().getString(R.string.cc_data_listen),
									getResources().getString(R.string.cc_low),
									getResources().getString(R.string.cc_high),
									beginDate);
			chart_listen.setData(dataListen);
			
			YAxis yAxisLisL = chart_listen.getAxisLeft();
			// The pad here is 100. For example, data from 250 to 500 gives an axis from 150 to
			// 600. This card has no limit lines.
			yAxisLisL.setAxisMinValue(dataListen.getYMin() - 100f);
			yAxisLisL.setAxisMaxValue(dataListen.getYMax() + 100f);
			yAxisLisL.setStartAtZero(false);
			YAxis yAxisLisR = chart_listen.getAxisRight();
			yAxisLisR.setAxisMinValue(dataListen.getYMin() - 100f);
			yAxisLisR.setAxisMaxValue(dataListen.getYMax() + 100f);
			yAxisLisR.setStartAtZero(false);
			
			cardContainer.addView(chart_listen);
		}
		
		// 肺功能
		{
			// 呼吸
			View view_breath = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_breath.findViewById(R.id.header_icon)).setImageResource(R.drawable.fvc);
			((TextView) view_breath.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_breathrate));
			// Opens the breathRate history screen.
			view_breath.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_BreathRate(getActivity());
				}
			});
			initHeaderData(view_breath, "breathRate", beginDate);
			cardContainer.addView(view_breath);
			
			LineChart chart_breath = new LineChart(getActivity());
			initChart(chart_breath, true);
			
			LineData dataBreath =
					ChartDataBuilder.getInstance(getActivity())
							.generateDataLine(getActivity(),
									"breathRate",
									getResources().getString(R.string.cc_data_breathrate),
									getResources().getString(R.string.cc_data_breathrate),
									"",
									beginDate);
			chart_breath.setData(dataBreath);
			
			YAxis yAxisBreathL = chart_breath.getAxisLeft();
			// Pad of 5 on each side, with no limit lines. For example, 16 to 20 gives 11 to 25.
			yAxisBreathL.setAxisMinValue(dataBreath.getYMin() - 5f);
			yAxisBreathL.setAxisMaxValue(dataBreath.getYMax() + 5f);
			yAxisBreathL.setStartAtZero(false);
			YAxis yAxisBreathR = chart_breath.getAxisRight();
			yAxisBreathR.setAxisMinValue(dataBreath.getYMin() - 5f);
			yAxisBreathR.setAxisMaxValue(dataBreath.getYMax() + 5f);
			yAxisBreathR.setStartAtZero(false);
			
			cardContainer.addView(chart_breath);
			
			// 肺功能
			View view_lungs = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_lungs.findViewById(R.id.header_icon)).setImageResource(R.drawable.feihuoliang);
			((TextView) view_lungs.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_lungsbreath));
			// Opens the lungsBreath history screen.
			view_lungs.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_LungsBreath(getActivity());
				}
			});
			initHeaderData(view_lungs, "lungsBreath", beginDate);
			cardContainer.addView(view_lungs);
			
			LineChart chart_lungs = new LineChart(getActivity());
			initChart(chart_lungs, true);
			
			LineData dataLungs =
					ChartDataBuilder.getInstance(getActivity())
							.generateDataLine(getActivity(),
									"lungsBreath",
									getResources().getString(R.string.cc_data_lungsbreath),
									getResources().getString(R.string.cc_data_lungsbreath),
									"",
									beginDate);
			chart_lungs.setData(dataLungs);
			
			YAxis yAxisLungsL = chart_lungs.getAxisLeft();
			// Pad of 100. For example, data from 3000 to 3500 gives an axis from 2900 to 3600.
			yAxisLungsL.setAxisMinValue(dataLungs.getYMin() - 100f);
			yAxisLungsL.setAxisMaxValue(dataLungs.getYMax() + 100f);
			yAxisLungsL.setStartAtZero(false);
			YAxis yAxisLungsR = chart_lungs.getAxisRight();
			yAxisLungsR.setAxisMinValue(dataLungs.getYMin() - 100f);
			yAxisLungsR.setAxisMaxValue(dataLungs.getYMax() + 100f);
			yAxisLungsR.setStartAtZero(false);
			
			cardContainer.addView(chart_lungs);
		}
		
		// 血氧
		{
			View view_oxygen = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_oxygen.findViewById(R.id.header_icon)).setImageResource(R.drawable.oxygen);
			((TextView) view_oxygen.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_oxygen));
			// Opens the oxygen history screen.
			view_oxygen.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_Oxygen(getActivity());
				}
			});
			initHeaderData(view_oxygen, "oxygen", beginDate);
			
			cardContainer.addView(view_oxygen);
			
			LineChart chart_oxygen = new LineChart(getActivity());
			initChart(chart_oxygen, true);
			
			LineData dataOxygen =
					ChartDataBuilder.getInstance(getActivity())
							.generateDataLine(getActivity(),
									"oxygen",
									getResources().getString(R.string.cc_data_oxygen),
									getResources().getString(R.string.cc_data_oxygen),
									"",
									beginDate);
			chart_oxygen.setData(dataOxygen);
			
			YAxis yAxisOxyL = chart_oxygen.getAxisLeft();
			// This card attaches a single limit line, at 90, to the left axis.
			LimitLine OxyShu1 = new LimitLine(90f, "");
			OxyShu1.setLineWidth(width);
			OxyShu1.enableDashedLine(width * 3, width * 3, 0);
			yAxisOxyL.addLimitLine(OxyShu1);
			// For example, readings from 95 to 99 give an axis from 90 to 104, which puts the
			// single 90 line on the bottom edge.
			yAxisOxyL.setAxisMinValue(dataOxygen.getYMin() - 5f);
			yAxisOxyL.setAxisMaxValue(dataOxygen.getYMax() + 5f);
			yAxisOxyL.setStartAtZero(false);
			
			YAxis yAxisOxyR = chart_oxygen.getAxisRight();
			yAxisOxyR.setAxisMinValue(dataOxygen.getYMin() - 5f);
			yAxisOxyR.setAxisMaxValue(dataOxygen.getYMax() + 5f);
			yAxisOxyR.setStartAtZero(false);
			
			cardContainer.addView(chart_oxygen);
		}
		
		// 心理
		{
			// 抗压
			View view_kangya = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_kangya.findViewById(R.id.header_icon)).setImageResource(R.drawable.psychology);
			((TextView) view_kangya.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_xinli_kangya));
			// Opens the xinliKangya history screen.
			view_kangya.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_XinliKangya(getActivity());
				}
			});
			initHeaderData(view_kangya, "xinliKangya", beginDate);
			
			cardContainer.addView(view_kangya);
			
			LineChart chart_kangya = new LineChart(getActivity());
			initChart(chart_kangya, true);
			
			LineData dataKangYa =
					ChartDataBuilder.getInstance(getActivity())
							.generateDataLine(getActivity(),
									"xinliKangya",
									getResources().getString(R.string.cc_data_xinli_kangya),
									getResources().getString(R.string.cc_data_xinli_kangya),
									"",
									beginDate);
			chart_kangya.setData(dataKangYa);
			
			YAxis yAxisKangYaL = chart_kangya.getAxisLeft();
			// Pad of 5 on each side, with no limit lines.
			yAxisKangYaL.setAxisMinValue(dataKangYa.getYMin() - 5f);
			yAxisKangYaL.setAxisMaxValue(dataKangYa.getYMax() + 5f);
			yAxisKangYaL.setStartAtZero(false);
			
			YAxis yAxisKangYaR = chart_kangya.getAxisRight();
			yAxisKangYaR.setAxisMinValue(dataKangYa.getYMin() - 5f);
			yAxisKangYaR.setAxisMaxValue(dataKangYa.getYMax() + 5f);
			yAxisKangYaR.setStartAtZero(false);
			
			cardContainer.addView(chart_kangya);
			
			// 抑郁症
			View view_yiyu = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_yiyu.findViewById(R.id.header_icon)).setImageResource(R.drawable.yiyuzheng);
			((TextView) view_yiyu.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_xinli_yiyu));
			// Opens the xinliYiyu history screen.
			view_yiyu.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_Xinliyiyu(getActivity());
				}
			});
			initHeaderData(view_yiyu, "xinliYiyu", beginDate);
			
			cardContainer.addView(view_yiyu);
			
			LineChart chart_yiyu = new LineChart(getActivity());
			initChart(chart_yiyu, true);
			
			LineData dataYiYu =
					ChartDataBuilder.getInstance(getActivity())
							.generateDataLine(getActivity(),
									"xinliYiyu",
									getResources().getString(R.string.cc_data_xinli_yiyu),
									getResources().getString(R.string.cc_data_xinli_yiyu),
									"", beginDate);
			chart_yiyu.setData(dataYiYu);
			
			// This chart uses normal and abnormal labels, with no bounds set.
			initBooleanChartAxis_Data(chart_yiyu);
			
			cardContainer.addView(chart_yiyu);
			
			// 自闭症
			View view_zibi = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_zibi.findViewById(R.id.header_icon)).setImageResource(R.drawable.zibizheng);
			((TextView) view_zibi.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_xinli_zibi));
			// Opens the xinliZibi history screen.
			view_zibi.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_Xinlizibi(getActivity());
				}
			});
			initHeaderData(view_zibi, "xinliZibi", beginDate);
			
			cardContainer.addView(view_zibi);
			
			LineChart chart_zibi = new LineChart(getActivity());
			initChart(chart_zibi, true);
			
			LineData dataZiBi =
					ChartDataBuilder.getInstance(getActivity())
							.generateDataLine(getActivity(),
									"xinliZibi",
									getResources().getString(R.string.cc_data_xinli_zibi),
									getResources().getString(R.string.cc_data_xinli_zibi),
									"",
									beginDate);
			chart_zibi.setData(dataZiBi);
			
			// This chart uses normal and abnormal labels, like the other label-based cards.
			initBooleanChartAxis_Data(chart_zibi);
			
			cardContainer.addView(chart_zibi);
		}
		
		// 身高
		{
			// 身高
			View view_height = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_height.findViewById(R.id.header_icon)).setImageResource(R.drawable.icon_stature);
			((TextView) view_height.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_height));
			// Opens the height history screen, whose data table here is named "stature".
			view_height.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_Height(getActivity());
				}
			});
			initHeaderData(view_height, "stature", beginDate);
			
			cardContainer.addView(view_height);
			
			LineChart chart_height = new LineChart(getActivity());
			initChart(chart_height, true);
			
			LineData dataHeight =
					ChartDataBuilder.getInstance(getActivity())
							.generateDataLine(getActivity(),
									"stature",
									getResources().getString(R.string.cc_data_height),
									getResources().getString(R.string.cc_data_height),
									"",
									beginDate);
			chart_height.setData(dataHeight);
			
			YAxis yAxisHeightL = chart_height.getAxisLeft();
			// Pad of 5 on each side. For example, 170 to 172 gives 165 to 177.
			yAxisHeightL.setAxisMinValue(dataHeight.getYMin() - 5f);
			yAxisHeightL.setAxisMaxValue(dataHeight.getYMax() + 5f);
			yAxisHeightL.setStartAtZero(false);
			YAxis yAxisHeightR = chart_height.getAxisRight();
			yAxisHeightR.setAxisMinValue(dataHeight.getYMin() - 5f);
			yAxisHeightR.setAxisMaxValue(dataHeight.getYMax() + 5f);
			yAxisHeightR.setStartAtZero(false);
			
			cardContainer.addView(chart_height);
		}
		
		// 体重
		{
			// 体重
			View view_weight = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_weight.findViewById(R.id.header_icon)).setImageResource(R.drawable.icon_weight);
			((TextView) view_weight.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_weight));
			// Opens the weight history screen.
			view_weight.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_Weight(getActivity());
				}
			});
			initHeaderData(view_weight, "weight", beginDate);
			
			cardContainer.addView(view_weight);
			
			LineChart chart_weight = new LineChart(getActivity());
			initChart(chart_weight, true);
			
			LineData dataWeight =
					ChartDataBuilder.getInstance(getActivity())
							.generateDataLine(getActivity(),
									"weight",
									getResources().getString(R.string.cc_data_weight),
									getResources().getString(R.string.cc_data_weight),
									"",
									beginDate);
			chart_weight.setData(dataWeight);
			
			YAxis yAxisWeightL = chart_weight.getAxisLeft();
			// Pad of 5 on each side, with no limit lines.
			yAxisWeightL.setAxisMinValue(dataWeight.getYMin() - 5f);
			yAxisWeightL.setAxisMaxValue(dataWeight.getYMax() + 5f);
			yAxisWeightL.setStartAtZero(false);
			YAxis yAxisWeightR = chart_weight.getAxisRight();
			yAxisWeightR.setAxisMinValue(dataWeight.getYMin() - 5f);
			yAxisWeightR.setAxisMaxValue(dataWeight.getYMax() + 5f);
			yAxisWeightR.setStartAtZero(false);
			
			cardContainer.addView(chart_weight);
		}
		
		// 运动量
		{
			// 计步器
			View view_stepCounter = LayoutInflater.from(activity).inflate(R.layout.view_data_curve_header, null);
			((ImageView) view_stepCounter.findViewById(R.id.header_icon)).setImageResource(R.drawable.yundongbushu);
			((TextView) view_stepCounter.findViewById(R.id.header_title)).setText(getResources().getString(R.string.cc_data_stepcounter));
			// Opens the step-count history screen. The header uses the table "stepCounterValue".
			view_stepCounter.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					HistoryGrapActivity.openHistoryGrapActivity_StepNumer(getActivity());
				}
			});
			initHeaderData(view_stepCounter, "stepCounterValue", beginDate);
			
			cardContainer.addView(view_stepCounter);
			
			LineChart chart_stepCounter = new LineChart(getActivity());
			initChart(chart_stepCounter, true);
			
			// Unlike every other card, the series comes from generateStepConterLine, which takes
			// only the begin date and no table name or labels.
			LineData dataStep =
					ChartDataBuilder.getInstance(getActivity())
							.generateStepConterLine(getActivity(), beginDate);
			chart_stepCounter.setData(dataStep);
			
			YAxis yAxisStepCounterL = chart_stepCounter.getAxisLeft();
			// A single unlabelled line at 5000, with dashes twice the stroke width.
			LimitLine spShu1 = new LimitLine(5000f, "");
			spShu1.setLineWidth(width);
			spShu1.enableDashedLine(width * 2, width * 2, 0);
			yAxisStepCounterL.addLimitLine(spShu1);
			// The 0.2 pad is tiny next to step counts. For example, 3000 to 8000 gives an axis
			// from 2999.8 to 8000.2.
			yAxisStepCounterL.setAxisMinValue(dataStep.getYMin() - 0.2f);
			yAxisStepCounterL.setAxisMaxValue(dataStep.getYMax() + 0.2f);
			yAxisStepCounterL.setStartAtZero(false);
			
			YAxis yAxisStepCounterR = chart_stepCounter.getAxisRight();
			yAxisStepCounterR.setAxisMinValue(dataStep.getYMin() - 0.2f);
			yAxisStepCounterR.setAxisMaxValue(dataStep.getYMax() + 0.2f);
			yAxisStepCounterR.setStartAtZero(false);
			
			cardContainer.addView(chart_stepCounter);
		}
	}
	
	/**
	 * Disables all four buttons and gives them the same unselected colours, so no range looks
	 * active while a load is pending. Disabled views do not deliver clicks, so no second reload
	 * can be started from these buttons until restoreBtns runs.
	 */
	private void disableBtns()
	{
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
	 * Returns the begin date as year, month and day joined by "-", with month and day passed
	 * through DataRecordUtil.LeftPad_Tow_Zero. WEEK_MODE steps back 7 days, MONTH_MODE one month
	 * and YEAR_MODE one year. Any other mode, including DAY_MODE, leaves today. Calendar.add
	 * clamps the day, so from the 31st of a month whose previous month has 30 days, MONTH_MODE
	 * lands on the 30th.
	 */
	private String getBeginDateByMode(int mode)
	{
		Calendar cal = Calendar.getInstance();
		if (mode == WEEK_MODE)
		{
			// Subtracting days through Calendar rolls over month and year boundaries, so the date
			// stays valid.
			cal.add(Calendar.DATE, -7);
		}
		else if (mode == MONTH_MODE)
		{
			cal.add(Calendar.MONTH, -1);
		}
		else if (mode == YEAR_MODE)
		{
			cal.add(Calendar.YEAR,  -1);
		}
		
		String res = cal.get(Calendar.YEAR) + "-";
		// Calendar months count from 0, so January gives 0 + 1 = 1.
		res += DataRecordUtil.LeftPad_Tow_Zero(cal.get(Calendar.MONTH) + 1);
		res += "-" + DataRecordUtil.LeftPad_Tow_Zero(cal.get(Calendar.DATE));
		
		return res;
	}
	
	/**
	 * Gives both axes the normal and abnormal strings through setNormalAbnormalLabels. Used by the
	 * visionSemang, visonSeruo, xinliYiyu and xinliZibi cards in place of numeric bounds.
	 */
	private void initBooleanChartAxis_Data(LineChart chart)
	{
		chart.getAxisLeft().setNormalAbnormalLabels(getString(R.string.cc_data_normal), getString(R.string.cc_data_disnormal));
		chart.getAxisRight().setNormalAbnormalLabels(getString(R.string.cc_data_normal), getString(R.string.cc_data_disnormal));
	}
	
	/**
	 * Gives both axes the done and none strings through setDoneNoneLabels, the same pattern as
	 * initBooleanChartAxis_Data.
	 */
	private void initBooleanChartAxis_EXE(LineChart chart)
	{
		chart.getAxisLeft().setDoneNoneLabels(getString(R.string.cc_data_done), getString(R.string.cc_data_none));
		chart.getAxisRight().setDoneNoneLabels(getString(R.string.cc_data_done), getString(R.string.cc_data_none));
	}
	
	/**
	 * Sizes a chart to the full screen width and a third of the screen height, centred, with a
	 * bottom margin of six margin3 units when showBottomMargin is true. Every call in addCharts
	 * passes true. It also sets a white background, clears the description and turns on
	 * highlighting, touch, drag, scaling and pinch zoom. For example, a 1920 px tall screen with
	 * an 8 px margin3 gives a 640 px chart with a 48 px gap below it.
	 */
	private void initChart(LineChart chart, boolean showBottomMargin)
	{
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// The display metrics are read on every call, so 17 times per load.
		int screenWidth = outMetrics.widthPixels;
		int screenHeight = outMetrics.heightPixels;
		
		LinearLayout.LayoutParams chartlayoutParams =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		chartlayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		// allocate 1/3 of the screen height
		chartlayoutParams.height = screenHeight / 3;
		int margin = getActivity().getResources().getDimensionPixelSize(R.dimen.margin3);
		// The explicit width and height replace the WRAP_CONTENT values given to the constructor.
		chartlayoutParams.width = screenWidth;
		if (showBottomMargin)
			chartlayoutParams.bottomMargin = margin * 6;
		
		chart.setBackgroundColor(getResources().getColor(R.color.text_white));
		
		// no grid background, no description text
		chart.setDrawGridBackground(false);
		// Any description must be set after this call, as the blood-pressure card does, or it is
		// cleared here.
		chart.setDescription("");
		
		// enable value highlighting
		chart.setHighlightEnabled(true);
		
		// enable touch gestures
		chart.setTouchEnabled(true);
		
		// enable scaling and dragging
		chart.setDragEnabled(true);
		chart.setScaleEnabled(true);
		
		// if disabled,scaling can be done on x- and y-axis separately
		chart.setPinchZoom(true);
		
		// Attached now, and applied when the chart is added to the card container.
		chart.setLayoutParams(chartlayoutParams);
		
		// A 1500 ms animation along x. Because charts are rebuilt on every reload, it replays each
		// time the range changes or the fragment resumes.
		chart.animateX(1500);
	}
	
	/**
	 * Asks ChartDataBuilder for a summary of the table from beginDate. When the result is null,
	 * only the data_result area is hidden, while the icon and title stay visible. Otherwise the
	 * current, average, max and min strings are written into their four text views as given.
	 */
	private void initHeaderData(View view, String tableName, String beginDate)
	{
		ChartDataBuilder.DataSummary rst = ChartDataBuilder.getInstance(getActivity()).getDataRst(getActivity(), tableName, beginDate);
		
		if (rst == null)
		{
			View content = view.findViewById(R.id.data_result);
			content.setVisibility(View.GONE);
			return;
		}
		
		TextView tvCurrent = (TextView) view.findViewById(R.id.data_current);
		tvCurrent.setText(rst.mCurrent);
		TextView tvAverage = (TextView) view.findViewById(R.id.data_average);
		tvAverage.setText(rst.mAverage);
		TextView tvMax = (TextView) view.findViewById(R.id.data_max);
		tvMax.setText(rst.mMax);
		TextView tvMin = (TextView) view.findViewById(R.id.data_min);
		tvMin.setText(rst.mMin);
	}
	
	/**
	 * Re-enables and resets all four buttons, then disables and inverts the one matching mMode.
	 * Tapping the range already shown therefore does nothing. If mMode matches none of the four
	 * values, all buttons stay enabled and unselected.
	 */
	private void restoreBtns()
	{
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
		
		if (mMode == DAY_MODE)
		{
			mBtnDay.setEnabled(false);
			mBtnDay.setBackgroundColor(getResources().getColor(R.color.text_green));
			mBtnDay.setTextColor(getResources().getColor(R.color.text_white));
		}
		else if (mMode == WEEK_MODE)
		{
			mBtnWeek.setEnabled(false);
			mBtnWeek.setBackgroundColor(getResources().getColor(R.color.text_green));
			mBtnWeek.setTextColor(getResources().getColor(R.color.text_white));
		}
		else if (mMode == MONTH_MODE)
		{
			mBtnMonth.setEnabled(false);
			mBtnMonth.setBackgroundColor(getResources().getColor(R.color.text_green));
			mBtnMonth.setTextColor(getResources().getColor(R.color.text_white));
		}
		else if (mMode == YEAR_MODE)
		{
			mBtnYear.setEnabled(false);
			mBtnYear.setBackgroundColor(getResources().getColor(R.color.text_green));
			mBtnYear.setTextColor(getResources().getColor(R.color.text_white));
		}
	}
	
	/**
	 * Each listener sets mMode before calling reloadData. The posted addCharts and restoreBtns
	 * both read mMode, so swapping the two lines would load the previous range.
	 */
	@Override
	protected void initView(View view)
	{
		super.initView(view);
		
		mBtnDay.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mMode = DAY_MODE;
				reloadData();
			}
		});
		mBtnWeek.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mMode = WEEK_MODE;
				reloadData();
			}
		});
		mBtnMonth.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mMode = MONTH_MODE;
				reloadData();
			}
		});
		mBtnYear.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mMode = YEAR_MODE;
				reloadData();
			}
		});
	}
	
	/**
	 * Rebuilds every card on each resume, so data recorded while the fragment was away shows up
	 * when it returns.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		reloadData();
	}
	
	/**
	 * Removes the previous cards first, so repeated loads do not stack duplicates. It then shows
	 * the loading view, disables the buttons and defers the build by posting it.
	 */
	public void reloadData()
	{
		((ViewGroup) findViewById(R.id.fragment_ehr_datacards_container)).removeAllViews();
		mLoading.setVisibility(View.VISIBLE);
		disableBtns();
		
		// A Handler created here is bound to the calling thread's looper. Every caller shown runs
		// on the main thread, which the view work in addCharts requires.
		Handler handler = new Handler();
		// Posting the build, rather than calling it directly, lets this callback return first,
		// giving the loading view and disabled buttons a chance to be drawn before the synchronous
		// chart building starts.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// If addCharts throws partway through, the cards it already appended stay in
					// the container until the next reload clears them.
					addCharts();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				// The loading view is hidden and the buttons restored whether or not addCharts
				// returns normally, so a failed build can be retried.
				mLoading.setVisibility(View.GONE);
				restoreBtns();
			}
		}, 1L);
	}
}
