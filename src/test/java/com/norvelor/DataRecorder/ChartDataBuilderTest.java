package com.norvelor.DataRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.github.mikephil.charting.data.LineData;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Utils.PreferenceUtils;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.data.PedometerFileManager;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ChartDataBuilderTest {

	private Application app;
	private ChartDataBuilder builder;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		builder = new ChartDataBuilder(app);
	}

	private static Calendar daysAgo(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -n);
		return c;
	}

	private static String day(int n) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(daysAgo(n).getTime());
	}

	private void write(String key, String value, int n) {
		HealthDataManager.writeDataWithExtra(app, key, value, "type:hand;", daysAgo(n));
	}

	private void stepFile(int n, String steps) throws Exception {
		FileWriter w = new FileWriter(PedometerFileManager.getPedometerFileManager(app).getFileByName(day(n)));
		w.write(steps);
		w.close();
	}

	private static List<Float> values(LineData data, int set) {
		List<Float> list = new ArrayList<Float>();
		for (int i = 0; i < data.dataSets.get(set).entries.size(); i++) {
			list.add(data.dataSets.get(set).entries.get(i).val);
		}
		return list;
	}

	private void assertSummary(String tag, String start, String current, String average, String max, String min) {
		ChartDataBuilder.DataSummary s = builder.getDataRst(app, tag, start);
		assertEquals(Arrays.asList(current, average, max, min), Arrays.asList(s.mCurrent, s.mAverage, s.mMax, s.mMin));
	}

	@Test
	public void bloodPressureGivesTwoLinesAndSummaryWithDaysWithoutRecord() {
		write("bloodPressure", "120/80", 3);
		write("bloodPressure", "130/85", 1);
		write("bloodPressure", "110/70", 0);
		LineData data = builder.generateDataLine(app, "bloodPressure", "", "high", "low", day(5));
		// Day -2 has no record and repeats day -3.
		assertEquals(Arrays.asList(day(3), day(2), day(1), day(0)), data.xVals);
		assertEquals(Arrays.asList(120f, 120f, 130f, 110f), values(data, 0));
		assertEquals(Arrays.asList(80f, 80f, 85f, 70f), values(data, 1));
		assertSummary("bloodPressure", day(5), "110/70", "120/78", "130/85", "110/70");
	}

	@Test
	public void hearingSummaryIsLowTildeHigh() {
		write("listen", "20~8000", 2);
		write("listen", "40~12000", 1);
		assertSummary("listen", day(7), "40~12000", "30~10000", "40~12000", "20~8000");
		assertEquals(2, builder.generateDataLine(app, "listen", "", "low", "high", day(7)).dataSets.size());
	}

	@Test
	public void weekChartCarriesLastRecordWhenItIsBeforeTheRange() {
		write("weight", "70kg", 10);
		LineData data = builder.generateDataLine(app, "weight", "", "", "", day(7));
		assertEquals(8, data.xVals.size());
		assertEquals(day(7), data.xVals.get(0));
		assertEquals(70f, values(data, 0).get(7), 0f);
		assertNull(builder.getDataRst(app, "weight", day(7)));
	}

	@Test
	public void temperatureInBothUnitSystems() {
		write("temperature", "37.0°C", 2);
		write("temperature", "100.4°F", 1);
		assertSummary("temperature", day(7), "38.0", "37.5", "38.0", "37.0");
		PreferenceUtils.set(app, "unit", "us");
		assertSummary("temperature", day(7), "100.4", "99.5", "100.4", "98.6");
		assertEquals(Arrays.asList(98.6f, 100.4f, 100.4f), values(builder.generateDataLine(app, "temperature", "", "", "", day(2)), 0));
	}

	@Test
	public void normalAbnormalKeysChartAsOneAndZero() {
		write("visionSemang", app.getString(R.string.cc_data_normal), 2);
		write("visionSemang", app.getString(R.string.cc_data_disnormal), 1);
		assertEquals(Arrays.asList(1f, 0f, 0f), values(builder.generateDataLine(app, "visionSemang", "", "", "", day(2)), 0));
		assertEquals(app.getString(R.string.cc_data_disnormal),
				HealthDataManager.getInstance(app).getTijianItemByDay(day(1), "visionSemang").getValue_multilang(app));
		// Their texts go to the integer branch of getDataRst, which gives no summary.
		assertNull(builder.getDataRst(app, "visionSemang", day(7)));
	}

	@Test
	public void todayChartHasOnePointPerRecord() {
		write("heartRate", "60", 1);
		write("heartRate", "70", 0);
		write("heartRate", "80", 0);
		LineData data = builder.generateDataLine(app, "heartRate", "", "", "", day(0));
		assertEquals(Arrays.asList(70f, 80f), values(data, 0));
		assertTrue(data.xVals.get(0).matches("\\d\\d:\\d\\d:\\d\\d"));
		assertSummary("heartRate", day(1), "80", "70", "80", "60");
	}

	@Test
	public void stepLineReadsDayFilesAndFillsMissingDaysWithZero() throws Exception {
		stepFile(3, "1200");
		stepFile(1, "3400");
		LineData data = builder.generateStepConterLine(app, day(2));
		assertEquals(Arrays.asList(day(2), day(1), day(0)), data.xVals);
		assertEquals(Arrays.asList(0f, 3400f, 0f), values(data, 0));
	}

	@Test
	public void stepAndExerciseLinesFillTheRangeWhenTheLastRecordIsOlder() throws Exception {
		stepFile(5, "900");
		LineData steps = builder.generateStepConterLine(app, day(2));
		assertEquals(Arrays.asList(day(2), day(1), day(0)), steps.xVals);
		assertEquals(Arrays.asList(0f, 0f, 0f), values(steps, 0));
		write("weightTrain1", "1", 5);
		assertEquals(Arrays.asList(day(2), day(1), day(0)), builder.generateExeLine(app, "weightTrain1", day(2)).xVals);
	}
}
