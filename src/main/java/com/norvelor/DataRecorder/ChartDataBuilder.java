/*
 * Turns stored health readings, step counts and exercise records into MPAndroidChart line data and
 * summary figures. Most generators walk day by day with the shared Calendar cursor mDate. They
 * seed it from the first record's day, emit one x label and point per calendar day, fill gaps, and
 * pad up to today. The startTime overloads walk the same way but plot only days at or after
 * startTime. generateDataLine switches to generateDataLineToday, which plots one point per record,
 * when startTime is today. getDataRst reduces a tag's records to current, average, max and min
 * strings.
 */
package com.norvelor.DataRecorder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.norvelor.DataRecorder.units.HealthRecord;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataHelper;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core.DailyStepData;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.data.PedometerFileManager;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Calendar;

public class ChartDataBuilder{
	
	/**
	 * Day cursor shared by every generator: each walk reseats it from its first record and then
	 * moves it forward one day per step, so one walk must finish before another starts.
	 * setCalenderByStr changes only year, month and day, so the time of day it started with is
	 * kept.
	 */
	private Calendar mDate = Calendar.getInstance();
	/**
	 * Lazily created by getInstance and then reused for every later call.
	 */
	private static ChartDataBuilder mInstance = null;
	
	/**
	 * Source of the pedometer day files read by both generateStepConterLine overloads.
	 */
	private PedometerFileManager mManager = null;
	
	/**
	 * The second getInstance call is redundant with the field initializer but resets the cursor to
	 * the current moment.
	 */
	public ChartDataBuilder(Context applicationContext) {
		mDate =  Calendar.getInstance();
		// for pedometer
		mManager = PedometerFileManager.getPedometerFileManager(applicationContext);
	}
	
	/**
	 * Only the context from the first call is used; later calls return the same builder whatever
	 * context they pass.
	 */
	public static ChartDataBuilder getInstance(Context applicationContext) {
		if (mInstance == null) {
			mInstance = new ChartDataBuilder(applicationContext);
		}
		return mInstance;
	}
	
	/**
	 * 返回规定格式的日期：yyyy-MM-dd
	 */
	private String getDateTxt() {
		// Calendar.MONTH is zero-based, so one is added before padding; record days must use this
		// same text for the equals checks in the walks to match.
		return mDate.get(Calendar.YEAR) + "-"
				+ DataRecordUtil.LeftPad_Tow_Zero(mDate.get(Calendar.MONTH) + 1) + "-"
				+ DataRecordUtil.LeftPad_Tow_Zero(mDate.get(Calendar.DAY_OF_MONTH));
	}
	private void setCalenderByStr(String day) {
		String[] temp = day.split("-");
		// The text must be year-month-day joined by dashes; the month is stored back as
		// zero-based. Missing parts or non-digits throw, which the callers' catch blocks absorb
		// where they have one.
		mDate.set(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]) - 1, Integer.parseInt(temp[2]));
	}
	
	/**
	 * 判断日期是否等于今天的日期
	 */
	private boolean equalToday(String date2) {
		boolean equal = false;
		// Both dashes and underscores are dropped so that either separator style compares against
		// the digits-only form of today built below.
		date2 = date2.trim().replace("-", "").replace("_", "");
		String today = Calendar.getInstance().get(Calendar.YEAR)
				+ DataRecordUtil.LeftPad_Tow_Zero(Calendar.getInstance().get(Calendar.MONTH) + 1)
				+ DataRecordUtil.LeftPad_Tow_Zero(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		if (today.compareTo(date2) == 0) {
			equal = true;
		}
		return equal;
	}
	
	/**
	 * 判断日期是否大于今天的日期
	 */
	private boolean exceedToday(String date2) {
		boolean bigger = false;
		// The check is a plain string comparison of the digit strings, so it orders days correctly
		// only when both have the same width (four-digit year, two-digit month and day); it is
		// true only for days strictly after today.
		date2 = date2.trim().replace("-", "").replace("_", "");
		String today = Calendar.getInstance().get(Calendar.YEAR)
				+ DataRecordUtil.LeftPad_Tow_Zero(Calendar.getInstance().get(Calendar.MONTH) + 1)
				+ DataRecordUtil.LeftPad_Tow_Zero(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		if (today.compareTo(date2) < 0) // 日期大于今天
		{
			bigger = true;
		}
		return bigger;
	}
	
	/**
	 * 判断第一个日期是否大于等于第二个日期
	 */
	private boolean exceedDate2(String date1, String date2) {
		boolean bigger = false;
		date1 = date1.trim().replace("-", "").replace("_", "");
		date2 = date2.trim().replace("-", "").replace("_", "");
		// True when date1 is the same day as date2 or later; the same equal-width rule as
		// exceedToday applies, and underscores and dashes may be mixed across the two arguments.
		if (date1.compareTo(date2) >= 0)
		{
			bigger = true;
		}
		return bigger;
	}
	
	/**
	 * 对特殊类型的数据进行预处理
	 */
	private String[] preProValue(String oneData, String itemtag, Context ctx) {
		String[] result = new String[2];
		// These four tags are plotted as 1 when the localized text matches the "normal" resource
		// string and 0 for any other text; slot 1 stays null, so callers skip it.
		if (itemtag.equals("visionSemang") || itemtag.equals("visonSeruo")
				|| itemtag.equals("xinliZibi") || itemtag.equals("xinliYiyu")) {
			if (oneData.equals(ctx.getString(R.string.cc_data_normal))) {
				result[0] = "1";
			}
			else{
				result[0] = "0";
			}
		} else if (itemtag.equals("bloodPressure")) {
			// Paired readings such as a systolic/diastolic text yield two parts, giving slot 0 for
			// the first line and slot 1 for the second; the array length follows the split.
			result = oneData.split("/");
		} else if (itemtag.equals("listen")) {
			result = oneData.split("~");
		} else {
			// Single-value tags pass through unchanged and leave slot 1 null, so only one series
			// is drawn.
			result[0] = oneData;
		}
		return result;
	}
	
	/**
	 * Plots daily steps from the first pedometer day to today, with 0 for days that have no file.
	 * For example, files for day D and D+2 with today at D+3 give points steps, 0, steps, 0 at x
	 * indices 0 to 3.
	 */
	public LineData generateStepConterLine(Context appCtx) {
		ArrayList<Entry> values1 = new ArrayList<Entry>();
		ArrayList<String> strs = new ArrayList<String>();
		ArrayList<HealthRecord> data = new ArrayList<HealthRecord>();
		try {
			// Relies on getDailySteps(i) belonging to fileNames[i] and on the names being
			// ascending day texts in getDateTxt's format.
			if (mManager.getFileCount() > 0) {
				String[] fileNames = mManager.getFileNames();
				for (int i = 0; i < fileNames.length; i++) {
					DailyStepData tDaily = mManager.getDailySteps(i);
					HealthRecord theRecord = new HealthRecord();
					theRecord.setDay(fileNames[i]);
					theRecord.setValue("" + tDaily.getStep());
					data.add(theRecord);
				}
			}
			if (data.size() > 0) {
				setCalenderByStr(data.get(0).getDay());
				String dateStr = getDateTxt();
				float val = 0;
				int m = 0;
				// i advances only when the cursor day matches record i; otherwise the cursor moves
				// on and a zero is plotted, which is how gaps are filled.
				for (int i = 0; i < data.size();) {
					if (dateStr.equals(data.get(i).getDay())) {
						try {
							val = Integer.parseInt(data.get(i).getValue());
						} catch (Exception ex) {
							ex.printStackTrace();
							val = 0;
						}
						values1.add(new Entry(val, m));
						strs.add(m, dateStr);
						m++;
						mDate.add(Calendar.DAY_OF_YEAR, 1);
						dateStr = getDateTxt();
						i++;
					} else {
						// A record whose day is already behind the cursor (out of order or
						// repeated) is never matched, so the walk runs on with zeros until it
						// passes today and stops here.
						if (exceedToday(dateStr)) {
							break;
						}
						val = 0f;
						values1.add(new Entry(val, m));
						strs.add(m, dateStr);
						m++;
						mDate.add(Calendar.DAY_OF_YEAR, 1);
						dateStr = getDateTxt();
					}
				}
				// 补充最后一段时间的数据。补到今天为止
				Calendar today = Calendar.getInstance();
				// The bound is midnight at the start of tomorrow, so the padding loop below
				// includes today whatever time of day the cursor holds.
				today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) + 1, 0,
						0, 0);
				while (mDate.compareTo(today) < 0) {
					values1.add(new Entry(0f, m));
					strs.add(m, dateStr);
					m++;
					mDate.add(Calendar.DAY_OF_YEAR, 1);
					dateStr = getDateTxt();
				}
			}
		} catch (Exception ex) {
			// Any failure is only logged; the chart is still built from whatever points were
			// collected up to that moment.
			ex.printStackTrace();
		}
		ArrayList<LineDataSet> series = new ArrayList<LineDataSet>();
		// The label is empty and values are hidden; the point circles and line width are the only
		// styling.
		LineDataSet setcomp1 = new LineDataSet(values1, "");
		setcomp1.setLineWidth(2.5f);
		setcomp1.setCircleSize(4.5f);
		setcomp1.setHighLightColor(Color.rgb(244, 117, 117));
		setcomp1.setDrawValues(false);
		series.add(setcomp1);
		return new LineData(strs, series);
	}
	
	/**
	 * Same day walk as the single-argument overload, but days before startTime are walked without
	 * being plotted, so x index 0 is the first day at or after startTime.
	 */
	public LineData generateStepConterLine(Context appCtx, String startTime) {
		ArrayList<Entry> values1 = new ArrayList<Entry>();
		ArrayList<String> strs = new ArrayList<String>();
		ArrayList<HealthRecord> data = new ArrayList<HealthRecord>();
		try {
			if (mManager.getFileCount() > 0) {
				String[] fileNames = mManager.getFileNames();
				for (int i = 0; i < fileNames.length; i++) {
					DailyStepData tDaily = mManager.getDailySteps(i);
					HealthRecord theRecord = new HealthRecord();
					theRecord.setDay(fileNames[i]);
					theRecord.setValue("" + tDaily.getStep());
					data.add(theRecord);
				}
			}
			if (data.size() > 0) {
				setCalenderByStr(data.get(0).getDay());
				String dateStr = getDateTxt();
				float val = 0;
				int m = 0;
				for (int i = 0; i < data.size();) {
					if (dateStr.equals(data.get(i).getDay())) {
						try {
							val = Integer.parseInt(data.get(i).getValue());
						} catch (Exception ex) {
							ex.printStackTrace();
							val = 0;
						}
						// Only days at or after startTime get an x index; earlier days still move
						// the cursor and the record index.
						if (exceedDate2(dateStr, startTime)) {
							values1.add(new Entry(val, m));
							strs.add(m, dateStr);
							m++;
						}
						mDate.add(Calendar.DAY_OF_YEAR, 1);
						dateStr = getDateTxt();
						i++;
					} else {
						if (exceedToday(dateStr)) {
							break;
						}
						val = 0f;
						if (exceedDate2(dateStr, startTime)) {
							values1.add(new Entry(val, m));
							strs.add(m, dateStr);
							m++;
						}
						mDate.add(Calendar.DAY_OF_YEAR, 1);
						dateStr = getDateTxt();
					}
				}
				// 补充最后一段时间的数据。补到今天为止
				while (!exceedDate2(dateStr, startTime)) {
					mDate.add(Calendar.DAY_OF_YEAR, 1);
					dateStr = getDateTxt();
				}
				// The skip loop just above moves the cursor up to startTime when every record lies
				// before it, so the zero padding starts at startTime rather than after the last
				// record.
				Calendar today = Calendar.getInstance();
				today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) + 1, 0,
						0, 0);
				while ((mDate.compareTo(today) < 0) && exceedDate2(getDateTxt(), startTime)) {
					values1.add(new Entry(0f, m));
					strs.add(m, dateStr);
					m++;
					mDate.add(Calendar.DAY_OF_YEAR, 1);
					dateStr = getDateTxt();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		ArrayList<LineDataSet> series = new ArrayList<LineDataSet>();
		LineDataSet setcomp1 = new LineDataSet(values1, "");
		setcomp1.setLineWidth(2.5f);
		setcomp1.setCircleSize(4.5f);
		setcomp1.setHighLightColor(Color.rgb(244, 117, 117));
		setcomp1.setDrawValues(false);
		series.add(setcomp1);
		return new LineData(strs, series);
	}
	
	/**
	 * 根据本地存档生成历史沿革折线图
	 */
	public LineData generateDataLine(Context ctx, String itemTag, String itemName, String dataType, String dataType2) {
		// Stays null when anything throws, and null is then returned.
		LineData chartData = null;
		try {
			HealthDataHelper localDb = HealthDataManager.getInstance(ctx);

			ArrayList<Entry> values1 = new ArrayList<Entry>();
			ArrayList<Entry> values2 = new ArrayList<Entry>();
			ArrayList<String> strs = new ArrayList<String>();

			// Records are read for this item tag and walked in list order, which must be ascending
			// by day for the cursor matching to work.
			ArrayList<HealthRecord> data = localDb.getTijianItemAll(itemTag);
			if (data.size() > 0) {
				setCalenderByStr(data.get(0).getDay());
				String dateStr = getDateTxt();
				String[] oneData;
				int m = 0;
				for (int i = 0; i < data.size();) {
					if (dateStr.equals(data.get(i).getDay())) {
						// 找到有数据的日期，只显示最后一项最新的数据
						// 找到连续相同日期的数据
						int k = i;
						int j = i;
						// Gathers the run of consecutive records on the same day; j ends one past
						// that run.
						while (j < data.size() && data.get(i).getDay().equals(data.get(j).getDay())) {
							j++;
						}
						i = j;
						// Only the last record of the run is plotted for that day.
						oneData = preProValue(data.get(j - 1).getValue_multilang(ctx),itemTag,ctx);
						// 满意或者不满意 1 0
						if (!TextUtils.isEmpty(oneData[0])) {
							values1.add(new Entry(Float.parseFloat(oneData[0]), m));
						}
						// Slot 1 is null for single-value tags, so isEmpty keeps values2 empty and
						// only one series is drawn.
						if (!TextUtils.isEmpty(oneData[1])) {
							values2.add(new Entry(Float.parseFloat(oneData[1]), m));
						}
						strs.add(m, dateStr);
						m++;

						mDate.add(Calendar.DAY_OF_YEAR, 1);
						dateStr = getDateTxt();
						if (i == k) {
							i++;
						}
					} else {
						if (exceedToday(dateStr)) {
							break;
						}
						// A gap day repeats the value of the record just before i, the last one of
						// the previous day, instead of dropping to zero.
						if (i > 0) {
							oneData = preProValue(data.get(i - 1).getValue_multilang(ctx),itemTag,ctx);
							if (!TextUtils.isEmpty(oneData[0])) {
								values1.add(new Entry(Float.parseFloat(oneData[0]), m));
							}
							if (!TextUtils.isEmpty(oneData[1])) {
								values2.add(new Entry(Float.parseFloat(oneData[1]), m));
							}
							strs.add(m, dateStr);
							m++;
							mDate.add(Calendar.DAY_OF_YEAR, 1);
							dateStr = getDateTxt();
						} else {
							// Reached only when the first record's day text differs from the
							// formatted cursor; that record is skipped without moving the cursor,
							// so the loop cannot spin in place.
							i++;
						}
					}
				}
				// 补充最后一段时间的数据。补到今天为止
				oneData = preProValue(data.get(data.size() - 1).getValue_multilang(ctx),itemTag,ctx);
				// Padding up to today repeats the last record's value; the bound is tomorrow's
				// midnight, so today is included.
				Calendar today = Calendar.getInstance();
				today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) + 1, 0,
						0, 0);
				while (mDate.compareTo(today) < 0) {
					if (!TextUtils.isEmpty(oneData[0])) {
						values1.add(new Entry(Float.parseFloat(oneData[0]), m));
					}
					if (!TextUtils.isEmpty(oneData[1])) {
						values2.add(new Entry(Float.parseFloat(oneData[1]), m));
					}
					strs.add(m, dateStr);
					m++;
					mDate.add(Calendar.DAY_OF_YEAR, 1);
					dateStr = getDateTxt();
				}
			}
			ArrayList<LineDataSet> series = new ArrayList<LineDataSet>();
			LineDataSet setcomp1 = new LineDataSet(values1, dataType);
			setcomp1.setLineWidth(2.5f);
			setcomp1.setCircleSize(4.5f);
			setcomp1.setHighLightColor(Color.rgb(244, 117, 117));
			setcomp1.setDrawValues(false);
			series.add(setcomp1);
			// The second line is added only when both series have the same point count, as for
			// paired readings, and it takes the first VORDIPLOM color so the two lines differ.
			if (values1.size() == values2.size() && values2.size() > 0) {
				LineDataSet setcomp2 = new LineDataSet(values2, dataType2);
				setcomp2.setLineWidth(2.5f);
				setcomp2.setCircleSize(4.5f);
				setcomp2.setHighLightColor(Color.rgb(244, 117, 117));
				setcomp2.setColor(ColorTemplate.VORDIPLOM_COLORS[0]);
				setcomp2.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[0]);
				setcomp2.setDrawValues(false);
				series.add(setcomp2);
			}
			chartData = new LineData(strs, series);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return chartData;
	}
	
	/**
	 * 根据指定的时间范围生成数据点
	 */
	public LineData generateDataLine(Context ctx, String itemTag, String itemName, String dataType, String dataType2, String startTime) {
		LineData chartData = null;
		// A startTime equal to today selects the per-record view for today instead of the per-day
		// history.
		if(equalToday(startTime)){
			//选择的是即时数据
			chartData = generateDataLineToday(ctx,itemTag,itemName,dataType,dataType2,startTime);
		}
		else{
			try {
				HealthDataHelper localDb = HealthDataManager.getInstance(ctx);

				ArrayList<Entry> values1 = new ArrayList<Entry>();
				ArrayList<Entry> values2 = new ArrayList<Entry>();
				ArrayList<String> strs = new ArrayList<String>();

				ArrayList<HealthRecord> data = localDb.getTijianItemAll(itemTag);
				if (data.size() > 0) {
					setCalenderByStr(data.get(0).getDay());
					String dateStr = getDateTxt();
					String[] oneData;
					int m = 0;
					for (int i = 0; i < data.size();) {
						if (dateStr.equals(data.get(i).getDay())) {
							// 找到有数据的日期，只显示最后一项最新的数据
							// 找到连续相同日期的数据
							int k = i;
							int j = i;
							while (j < data.size() && data.get(i).getDay().equals(data.get(j).getDay())) {
								j++;
							}
							i = j;
							oneData = preProValue(data.get(j - 1).getValue_multilang(ctx),itemTag,ctx);
							// 满意或者不满意 1 0
							if (exceedDate2(dateStr, startTime)) {
								if (!TextUtils.isEmpty(oneData[0])) {
									values1.add(new Entry(Float.parseFloat(oneData[0]), m));
								}
								if (!TextUtils.isEmpty(oneData[1])) {
									values2.add(new Entry(Float.parseFloat(oneData[1]), m));
								}
								strs.add(m, dateStr);
								m++;
							}
							mDate.add(Calendar.DAY_OF_YEAR, 1);
							dateStr = getDateTxt();
							if (i == k) {
								i++;
							}
						} else {
							if (exceedToday(dateStr)) {
								break;
							}
							if (i > 0) {
								if(exceedDate2(dateStr, startTime)){
									oneData = preProValue(data.get(i - 1).getValue_multilang(ctx),itemTag,ctx);
									if (!TextUtils.isEmpty(oneData[0])) {
										values1.add(new Entry(Float.parseFloat(oneData[0]), m));
									}
									if (!TextUtils.isEmpty(oneData[1])) {
										values2.add(new Entry(Float.parseFloat(oneData[1]), m));
									}
									strs.add(m, dateStr);
									m++;
								}
								mDate.add(Calendar.DAY_OF_YEAR, 1);
								dateStr = getDateTxt();
							} else {
								i++;
							}
						}
					}
					// 补充最后一段时间的数据。补到今天为止
					while (!exceedDate2(dateStr, startTime)) {
						mDate.add(Calendar.DAY_OF_YEAR, 1);
						dateStr = getDateTxt();
					}
					// After the skip loop the cursor is at or after startTime; the fill below
					// repeats the last record's value from there up to today.
					oneData = preProValue(data.get(data.size() - 1).getValue_multilang(ctx),itemTag,ctx);
					Calendar today = Calendar.getInstance();
					today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) + 1, 0,
							0, 0);
					while ((mDate.compareTo(today) < 0)) {
						// Once the cursor is at or after startTime this test holds for every later
						// day, so the fill ends at tomorrow's midnight.
						if (exceedDate2(getDateTxt(), startTime)) {
							if (!TextUtils.isEmpty(oneData[0])) {
								values1.add(new Entry(Float.parseFloat(oneData[0]), m));
							}
							if (!TextUtils.isEmpty(oneData[1])) {
								values2.add(new Entry(Float.parseFloat(oneData[1]), m));
							}
							strs.add(m, dateStr);
							m++;
							mDate.add(Calendar.DAY_OF_YEAR, 1);
							dateStr = getDateTxt();
						} else {
							break;
						}
					}
				}
				ArrayList<LineDataSet> series = new ArrayList<LineDataSet>();
				LineDataSet setcomp1 = new LineDataSet(values1, dataType);
				setcomp1.setLineWidth(2.5f);
				setcomp1.setCircleSize(4.5f);
				setcomp1.setHighLightColor(Color.rgb(244, 117, 117));
				setcomp1.setDrawValues(false);
				series.add(setcomp1);
				if (values1.size() == values2.size() && values2.size() > 0) {
					LineDataSet setcomp2 = new LineDataSet(values2, dataType2);
					setcomp2.setLineWidth(2.5f);
					setcomp2.setCircleSize(4.5f);
					setcomp2.setHighLightColor(Color.rgb(244, 117, 117));
					setcomp2.setColor(ColorTemplate.VORDIPLOM_COLORS[0]);
					setcomp2.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[0]);
					setcomp2.setDrawValues(false);
					series.add(setcomp2);
				}
				chartData = new LineData(strs, series);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return chartData;
	}
	
	/**
	 * 即时数据生成折线图
	 */
	public LineData generateDataLineToday(Context ctx, String itemTag, String itemName, String dataType, String dataType2, String startTime){
		// Plots each record stored for the startTime day as its own point, labelled by its time
		// instead of a date; any exception is dropped silently and null is returned.
		LineData chartData=null;
		try{
			startTime = startTime.trim();
			HealthDataHelper localDb = HealthDataManager.getInstance(ctx);
			// startTime is trimmed before it is used as the day key for the lookup.
			ArrayList<HealthRecord> data = localDb.getTijianItemAllByDate(itemTag,startTime);
			ArrayList<Entry> values1 = new ArrayList<Entry>();
			ArrayList<Entry> values2 = new ArrayList<Entry>();
			ArrayList<String> strs = new ArrayList<String>();
			String[] oneData;
			for(int i=0;i<data.size();i++){
				oneData = preProValue(data.get(i).getValue_multilang(ctx),itemTag,ctx);
				if (!TextUtils.isEmpty(oneData[0])) {
					// The x index is the record's position in the list, so a record whose slot is
					// empty leaves a gap at that index while its label is still added.
					values1.add(new Entry(Float.parseFloat(oneData[0]), i));
				}
				if (!TextUtils.isEmpty(oneData[1])) {
					values2.add(new Entry(Float.parseFloat(oneData[1]), i));
				}
				// The label drops the first 11 characters, the width of a yyyy-MM-dd date plus one
				// separator, and turns the remaining dashes into colons. Time text shorter than
				// that throws, which ends in a null result.
				strs.add(i, data.get(i).getTime().substring(11).replace("-", ":"));
			}
			ArrayList<LineDataSet> series = new ArrayList<LineDataSet>();
			LineDataSet setcomp1 = new LineDataSet(values1, dataType);
			setcomp1.setLineWidth(2.5f);
			setcomp1.setCircleSize(4.5f);
			setcomp1.setHighLightColor(Color.rgb(244, 117, 117));
			setcomp1.setDrawValues(false);
			series.add(setcomp1);
			if (values1.size() == values2.size() && values2.size() > 0) {
				LineDataSet setcomp2 = new LineDataSet(values2, dataType2);
				setcomp2.setLineWidth(2.5f);
				setcomp2.setCircleSize(4.5f);
				setcomp2.setHighLightColor(Color.rgb(244, 117, 117));
				setcomp2.setColor(ColorTemplate.VORDIPLOM_COLORS[0]);
				setcomp2.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[0]);
				setcomp2.setDrawValues(false);
				series.add(setcomp2);
			}
			chartData = new LineData(strs, series);
		}
		catch(Exception ex){
			
		}
		
		return chartData;
	}

	public LineData generateExeLine(Context ctx, String itemTag) {
		// The cursor is reset to now, so the time of day comes from this call rather than an
		// earlier one.
		mDate = Calendar.getInstance();
		HealthDataHelper localDb = HealthDataManager.getInstance(ctx);

		ArrayList<Entry> values1 = new ArrayList<Entry>();
		ArrayList<String> strs = new ArrayList<String>();

		ArrayList<HealthRecord> data = localDb.getTijianItemAll(itemTag);
		if (data.size() > 0) {
			setCalenderByStr(data.get(0).getDay());
			String dateStr = getDateTxt();
			int m = 0;
			// Presence chart: 1 on each day that has a record and 0 on each day between or after
			// them up to today. There is no catch here, so parse errors reach the caller.
			for (int i = 0; i < data.size();) {
				if (dateStr.equals(data.get(i).getDay())) {
					values1.add(new Entry(1f, m));
					strs.add(m, dateStr);
					m++;
					mDate.add(Calendar.DAY_OF_YEAR, 1);
					dateStr = getDateTxt();
					i++;
				} else {
					if (exceedToday(dateStr)) {
						break;
					}
					values1.add(new Entry(0f, m));
					strs.add(m, dateStr);
					m++;
					mDate.add(Calendar.DAY_OF_YEAR, 1);
					dateStr = getDateTxt();
				}
			}
			// 补充最后一段时间的数据。补到今天为止
			Calendar today = Calendar.getInstance();
			today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) + 1, 0, 0,
					0);
			while (mDate.compareTo(today) < 0) {
				values1.add(new Entry(0f, m));
				strs.add(m, dateStr);
				m++;
				mDate.add(Calendar.DAY_OF_YEAR, 1);
				dateStr = getDateTxt();
			}
		}
		ArrayList<LineDataSet> series = new ArrayList<LineDataSet>();
		LineDataSet setcomp1 = new LineDataSet(values1, "");
		setcomp1.setLineWidth(2.5f);
		setcomp1.setCircleSize(4.5f);
		setcomp1.setHighLightColor(Color.rgb(244, 117, 117));
		setcomp1.setDrawValues(false);
		series.add(setcomp1);
		return new LineData(strs, series);
	}

	public LineData generateExeLine(Context ctx, String itemTag, String startTime) {
		// Presence chart limited to days at or after startTime, with the same skip-then-pad ending
		// as the step overload.
		mDate = Calendar.getInstance();
		HealthDataHelper localDb = HealthDataManager.getInstance(ctx);

		ArrayList<Entry> values1 = new ArrayList<Entry>();
		ArrayList<String> strs = new ArrayList<String>();

		ArrayList<HealthRecord> data = localDb.getTijianItemAll(itemTag);
		if (data.size() > 0) {
			setCalenderByStr(data.get(0).getDay());
			String dateStr = getDateTxt();
			int m = 0;
			for (int i = 0; i < data.size();) {
				if (dateStr.equals(data.get(i).getDay())) {
					// Earlier matched days are consumed without a point, so the first plotted day
					// gets x index 0.
					if (exceedDate2(dateStr, startTime)) {
						values1.add(new Entry(1f, m));
						strs.add(m, dateStr);
						m++;
					}
					mDate.add(Calendar.DAY_OF_YEAR, 1);
					dateStr = getDateTxt();
					i++;
				} else {
					if (exceedToday(dateStr)) {
						break;
					}
					if (exceedDate2(dateStr, startTime)) {
						values1.add(new Entry(0f, m));
						strs.add(m, dateStr);
						m++;
					}
					mDate.add(Calendar.DAY_OF_YEAR, 1);
					dateStr = getDateTxt();
				}
			}
			// 补充最后一段时间的数据。补到今天为止
			while (!exceedDate2(dateStr, startTime)) {
				mDate.add(Calendar.DAY_OF_YEAR, 1);
				dateStr = getDateTxt();
			}
			// Tomorrow's midnight bounds the zero padding, so today itself is plotted.
			Calendar today = Calendar.getInstance();
			today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) + 1, 0, 0,
					0);
			while ((mDate.compareTo(today) < 0) && exceedDate2(getDateTxt(), startTime)) {
				values1.add(new Entry(0f, m));
				strs.add(m, dateStr);
				m++;
				mDate.add(Calendar.DAY_OF_YEAR, 1);
				dateStr = getDateTxt();
			}
		}
		ArrayList<LineDataSet> series = new ArrayList<LineDataSet>();
		LineDataSet setcomp1 = new LineDataSet(values1, "");
		setcomp1.setLineWidth(2.5f);
		setcomp1.setCircleSize(4.5f);
		setcomp1.setHighLightColor(Color.rgb(244, 117, 117));
		setcomp1.setDrawValues(false);
		series.add(setcomp1);
		return new LineData(strs, series);
	}
	
	/**
	 * 获取统计结果
	 */
	public DataSummary getDataRst(Context appCtx, String tag, String startTime){
		// Returns null when there are no records or when any value fails to parse. mCurrent is
		// simply the first record returned by the query.
		DataSummary rst=null;
		try {
			String[] tempArray;
			HealthDataHelper localDb = HealthDataManager.getInstance(appCtx);
			// Only records from startTime onward are summarized.
			ArrayList<HealthRecord> data = localDb.getTijianItemAllFromDate(tag, startTime);
			if (data.size() > 0) {
				rst = new DataSummary();
				// 生成统计信息
				if (tag.equals("bloodPressure")) {
					// 血压，例如120/80
					int prdSyst = 0;
					int highSyst = 0;
					// The seeds bound the results: a part must exceed 0 to become the maximum and
					// fall below 500 to become the minimum.
					int lowSyst = 500;
					int prdDiast = 0;
					int highDiast = 0;
					int lowDiast = 500;
					int tempval;
					for (int i = 0; i < data.size(); i++) {
						tempArray = data.get(i).getValue_multilang(appCtx).split("/");
						tempval = Integer.parseInt(tempArray[0]);
						prdSyst += tempval;
						if(highSyst < tempval){
							highSyst =  tempval;
						}
						if(lowSyst > tempval){
							lowSyst = tempval;
						}
						tempval = Integer.parseInt(tempArray[1]);
						prdDiast += tempval;
						if(highDiast < tempval){
							highDiast =  tempval;
						}
						if(lowDiast > tempval){
							lowDiast = tempval;
						}
					}
					rst.mCurrent = data.get(0).getValue_multilang(appCtx);
					// Each part is averaged by integer division, which truncates; for example
					// 120/80 and 131/85 sum to 251 and 165 and give 125/82.
					rst.mAverage = prdSyst / data.size() + "/" + prdDiast / data.size();
					// Max and min are taken per part on their own, so the pair can mix readings;
					// for example 120/90 and 130/80 give a max of 130/90 and a min of 120/80.
					rst.mMax = highSyst+"/"+highDiast;
					rst.mMin = lowSyst + "/" + lowDiast;
				} else if (tag.equals("listen")) {
					// 听力，例如40~60
					int prdSyst = 0;
					int highSyst = 0;
					// The hearing pair uses a 20000 seed for its minimums and is averaged by
					// integer division, just like the pressure pair.
					int lowSyst = 20000;
					int prdDiast = 0;
					int highDiast = 0;
					int lowDiast = 20000;
					int tempval;
					for (int i = 0; i < data.size(); i++) {
						tempArray = data.get(i).getValue_multilang(appCtx).split("~");
						tempval = Integer.parseInt(tempArray[0]);
						prdSyst += tempval;
						if(highSyst < tempval){
							highSyst =  tempval;
						}
						if(lowSyst > tempval){
							lowSyst = tempval;
						}
						tempval = Integer.parseInt(tempArray[1]);
						prdDiast += tempval;
						if(highDiast < tempval){
							highDiast =  tempval;
						}
						if(lowDiast > tempval){
							lowDiast = tempval;
						}
					}
					rst.mCurrent = data.get(0).getValue_multilang(appCtx);
					rst.mAverage = prdSyst / data.size() + "~" + prdDiast / data.size();
					rst.mMax = highSyst+"~"+highDiast;
					rst.mMin = lowSyst + "~" + lowDiast;
				}
				else if (tag.equals("bmi") || tag.equals("kkk") || tag.equals("stature") || tag.equals("weight") || tag.equals("temperature") || tag.equals("visionValue")) {
					// 浮点型
					float prd = 0;
					float high = 0;
					float low = 20000;
					float tempval;
					for (int i = 0; i < data.size(); i++) {
						tempval =  Float.parseFloat(data.get(i).getValue_multilang(appCtx));
						prd += tempval;
						if(high < tempval){
							high =  tempval;
						}
						if(low > tempval){
							low = tempval;
						}
					}
					// Rounded to two decimals by scaling: 36.567 becomes 3656.7, rounds to 3657,
					// and divides back to 36.57.
					rst.mCurrent = Math.round(Float.parseFloat(data.get(0).getValue_multilang(appCtx)) * 100) / 100f+"";
					rst.mAverage = Math.round((prd / data.size()) * 100) / 100f+"";
					// Max and min are printed unrounded and are bounded by the 0 and 20000 seeds
					// in the same way as the integer tags.
					rst.mMax = high+"";
					rst.mMin = low+"";
				}
				else {
					// 整型
					int prd = 0;
					int high = 0;
					int low = 20000;
					int tempval;
					for (int i = 0; i < data.size(); i++) {
						// Any tag not listed above must hold whole numbers; decimal text throws,
						// and the catch then returns null.
						tempval =  Integer.parseInt(data.get(i).getValue_multilang(appCtx));
						prd += tempval;
						if(high < tempval){
							high =  tempval;
						}
						if(low > tempval){
							low = tempval;
						}
					}
					rst.mCurrent = data.get(0).getValue_multilang(appCtx);
					rst.mAverage = prd / data.size()+"";
					rst.mMax = high+"";
					rst.mMin = low+"";
				}
			}
		} catch (Exception ex) {
			// A single bad record discards the whole summary.
			rst = null;
		}
		return rst;
	}
	
	/**
	 * 数据统计结果
	 */
	public class DataSummary{
		/**
		 * 最大值
		 */
		public String mMax;
		/**
		 * 最小值
		 */
		public String mMin;
		/**
		 * 平均值
		 */
		public String mAverage;
		/**
		 * 当前值
		 */
		public String mCurrent;
	}
}
