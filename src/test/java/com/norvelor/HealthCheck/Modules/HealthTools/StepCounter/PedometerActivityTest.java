/*
 * Robolectric tests for PedometerActivity and the shared StepCounterManager behind it. setUp adds
 * a fake step-counter sensor and restarts the manager so that it listens to that sensor.
 * sensorCount then sends the sensor's running total and drains the looper. Steps are counted as
 * the difference from the first total seen, kept in today's DailyStepData, in its per-day file and
 * in a stepCounterValue record, and shown on today's pager page. Each test opens the activity with
 * "att" set to false, and tearDown takes it through pause, stop and destroy.
 */
package com.norvelor.HealthCheck.Modules.HealthTools.StepCounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelor.DataRecorder.MPChart.HistoryBarChartActivity;
import com.norvelor.DataRecorder.MPChart.HistoryGrapActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Algorithm.Util.StepCounterDateUtils;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Function.Dialog.StepCounterUserInfoDialog;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Function.PedometerFunctionFragment;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core.DailyStepData;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core.StepCounterManager;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.data.PedometerFileManager;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.FileWriter;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PedometerActivityTest {

	private Application app;
	private SensorManager sensorManager;
	private Sensor sensor;
	private ActivityController<PedometerActivity> controller;
	private PedometerActivity activity;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
		shadowOf(sensorManager).addSensor(sensor);
		// The phone's step sensor is there only now, so counting starts again.
		StepCounterManager.sharedInstance().start(app);
	}

	@After
	public void tearDown() {
		// Ends the activity opened by open(); every test calls open(), so controller is set by the
		// time this runs.
		controller.pause().stop().destroy();
	}

	private void open() {
		controller = Robolectric.buildActivity(PedometerActivity.class, new Intent().putExtra("att", false)).setup();
		activity = controller.get();
	}

	/** The sensor reports its count of steps since the phone started. */
	private void sensorCount(float count) {
		// Each event carries one value, the running total. The looper is drained so the step
		// handling posted to the main thread has run before the test asserts.
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{count}).build());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Formats the day daysAgo days back in the form used both to name step files and to date the
	 * pager pages.
	 */
	private static String day(int daysAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return StepCounterDateUtils.getServerStrYMD(c);
	}

	/**
	 * Writes a step file for a day holding only the count, which gives the pager a recorded past
	 * day.
	 */
	private void writeDay(String day, int steps) throws Exception {
		FileWriter w = new FileWriter(PedometerFileManager.getPedometerFileManager(app).getFileByName(day));
		w.write(String.valueOf(steps));
		w.close();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** The steps shown on the page of a day. */
	private String pageSteps(String day) {
		// Scans the pager's created child pages for the one whose date text matches, and returns
		// null if that day's page is not among them.
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.step_counter_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (day.equals(((TextView) page.findViewById(R.id.stepcounter_static_date)).getText().toString())) {
				return ((TextView) page.findViewById(R.id.stepcounter_static_steps)).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void sensorStepsAreCountedIntoTodaysFileAndShownLive() {
		open();
		// The first total, 1000, is the starting point; 1250 adds 250, which appears in memory, in
		// the file, on the page and in the health record.
		sensorCount(1000);
		sensorCount(1250);
		assertEquals(250, StepCounterManager.sharedInstance().getDataToday().getStep());
		assertEquals(250, new DailyStepData(PedometerFileManager.getPedometerFileManager(app).getFileByName(day(0))).getStep());
		assertEquals("250", pageSteps(day(0)));
		assertEquals("250", HealthDataManager.getInstance(app).getTijianItemByDay(day(0), "stepCounterValue").getValue());
	}

	@Test
	public void pauseStopsCountingUntilResumed() {
		open();
		// Totals of 100 then 150 count 50. Clicking the run button pauses counting, so the total
		// of 400 sent while paused adds nothing.
		sensorCount(100);
		sensorCount(150);
		click(R.id.stepcounter_state_run);
		assertEquals(activity.getString(R.string.stepcounter_state_paused), text(R.id.stepcounter_state_text));
		assertEquals(activity.getString(R.string.stepcounter_run), text(R.id.stepcounter_state_run));
		sensorCount(400);
		assertEquals("50", pageSteps(day(0)));

		click(R.id.stepcounter_state_run);
		assertEquals(activity.getString(R.string.stepcounter_state_running), text(R.id.stepcounter_state_text));
		// Steps walked while paused are not counted: the first count after resuming is the start.
		sensorCount(500);
		// The total of 500 only sets the new starting point, so 520 adds 20 to the earlier 50,
		// giving 70.
		sensorCount(520);
		assertEquals("70", pageSteps(day(0)));
	}

	@Test
	public void arrowsPageThroughTheRecordedDays() throws Exception {
		// Files for five and two days ago, plus today, give three pages, with today, the newest,
		// selected as item 2. On the last page the next arrows are hidden.
		writeDay(day(5), 300);
		writeDay(day(2), 700);
		open();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.step_counter_viewpager);
		PedometerFunctionFragment fragment = (PedometerFunctionFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(PedometerFunctionFragment.TAG);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.VISIBLE, visibility(R.id.step_counter_image_view_previous_date));
		assertEquals(View.GONE, visibility(R.id.step_counter_image_view_next_date));

		// The top "previous day" arrow goes back a day, as the bottom one does.
		click(R.id.step_counter_image_view_previous_date_top);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(day(2), fragment.date);
		assertEquals("700", pageSteps(day(2)));
		assertEquals(View.VISIBLE, visibility(R.id.step_counter_image_view_next_date));

		// The bottom previous arrow reaches the oldest page, day(5), where the previous arrow
		// hides.
		click(R.id.step_counter_image_view_previous_date);
		assertEquals(day(5), fragment.date);
		assertEquals(View.GONE, visibility(R.id.step_counter_image_view_previous_date));

		// The top and bottom next arrows each move one page, from day(5) back to today.
		click(R.id.step_counter_image_view_next_date_top);
		click(R.id.step_counter_image_view_next_date);
		assertEquals(day(0), fragment.date);
	}

	@Test
	public void caloriesShowOnceHeightAndWeightAreSet() {
		open();
		// Totals of 1000 then 11000 count 10000 steps. Until height and weight are set, only the
		// setting button shows.
		sensorCount(1000);
		sensorCount(11000);
		assertEquals(View.VISIBLE, visibility(R.id.stepcounter_btn_setting));
		assertEquals(View.GONE, visibility(R.id.stepcounter_btn_calories));

		click(R.id.stepcounter_btn_setting);
		Dialog dialog = ((StepCounterUserInfoDialog) activity.getSupportFragmentManager().findFragmentByTag("")).getDialog();
		((EditText) dialog.findViewById(R.id.stepcounter_edit_height)).setText("170");
		// Pressing OK with only the height filled is refused with a toast, and the dialog stays
		// open.
		dialog.findViewById(R.id.stepcounter_user_info_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.stepcounter_user_info_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, visibility(R.id.stepcounter_btn_setting));

		((EditText) dialog.findViewById(R.id.stepcounter_edit_weight)).setText("65");
		// With weight 65 added the dialog closes and the calories button replaces the setting
		// button. 10000 steps at 170 and 65 show as 475 kcal, the amount StepCounterCaloriesTest
		// turns into 2 bowls of rice.
		dialog.findViewById(R.id.stepcounter_user_info_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(View.GONE, visibility(R.id.stepcounter_btn_setting));
		assertEquals(View.VISIBLE, visibility(R.id.stepcounter_btn_calories));
		assertEquals("消耗475大卡 ≈ 2碗米饭", text(R.id.stepcounter_textview_calories));
		assertEquals(View.VISIBLE, visibility(R.id.stepcounter_imageview_food));
	}

	@Test
	public void graphAndHistoryButtonsOpenTheStepCharts() {
		open();
		// The graph button opens the trend screen with a one-item type list, while the history
		// button opens the bar history with the type as a single string extra.
		click(R.id.stepcounter_btn_graph);
		Intent graph = shadowOf(activity).getNextStartedActivity();
		assertEquals(HistoryGrapActivity.class.getName(), graph.getComponent().getClassName());
		assertEquals("stepCounterValue", graph.getStringArrayListExtra("type").get(0));

		click(R.id.stepcounter_btn_history);
		Intent history = shadowOf(activity).getNextStartedActivity();
		assertEquals(HistoryBarChartActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("stepCounterValue", history.getStringExtra("type"));
	}
}
