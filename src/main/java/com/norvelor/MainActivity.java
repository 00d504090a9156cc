/*
 * Builds the launcher screen: a list of buttons for measurements, workouts and history charts,
 * plus a bar of tabs. The measure tab shows the button list and hides main_content. Every other
 * tab hides the list and replaces main_content with a new fragment of its class. Each list button
 * either opens an activity through NV.o with its extras or runs its own listener. The screen opens
 * on the diary tab.
 */
package com.norvelor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norvelor.Common.BaseActivity.CCSupportActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.DataRecorder.DataRecorderFragment;
import com.norvelor.DataRecorder.MPChart.DataListFragment;
import com.norvelor.DataRecorder.MPChart.HistoryGrapActivity;
import com.norvelor.HealthPlan.HealthPlanFragment;
import com.norvelor.HealthPlan.workout.WorkoutLevelActivity;
import com.norvelor.Measure.BodyWaveActivity;
import com.norvelor.Measure.HeartRateBasedActivity;
import com.norvelor.Measure.bloodpressure.BloodPressureMeasureActivity;
import com.norvelor.Measure.breatheRate.BreathRateMeasureActivity;
import com.norvelor.Measure.heartrate.HeartRateMeasureActivity;
import com.norvelor.Measure.listening.ListenMeasureActivity;
import com.norvelor.Measure.lungsbreathe.LungsBreathDirectMeasureActivity;
import com.norvelor.Measure.oxygen.OxygenMeasureActivity;
import com.norvelor.Measure.vision.VisionMeasureActivity;
import com.norvelor.Measure.xinli.XinliKangyaDirectMeasureActivity;
import com.norvelor.Measure.xinli.XinliYiyuDirectMeasureActivity;
import com.norvelor.Measure.xinli.XinliZibiDirectMeasureActivity;
import com.norvelor.PersonCenter.UserCenterFragment;

/**
 * The launcher: the app's top-level screens as tabs, and the measuring entries.
 */
@ContentView(id = R.layout.activity_main)
public class MainActivity extends CCSupportActivity {

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		// The buttons appear in the order of the addEntry calls below.
		LinearLayout measures = (LinearLayout) findViewById(R.id.main_measure_list);
		addEntry(measures, R.string.cc_cardio_base_yuanli_guangdian, HeartRateBasedActivity.class);
		addEntry(measures, R.string.cc_data_heartrate, HeartRateMeasureActivity.class);
		addEntry(measures, R.string.cc_data_ppg, BodyWaveActivity.class);
		addEntry(measures, R.string.cc_data_bloodpress, BloodPressureMeasureActivity.class);
		addEntry(measures, R.string.cc_data_breathrate, BreathRateMeasureActivity.class);
		addEntry(measures, R.string.cc_data_oxygen, OxygenMeasureActivity.class);
		addEntry(measures, R.string.cc_data_listen, ListenMeasureActivity.class);
		addEntry(measures, R.string.cc_data_lungsbreath, LungsBreathDirectMeasureActivity.class);
		addEntry(measures, R.string.cc_data_vision_value, VisionMeasureActivity.class);
		// "finishFlg", false is passed through NV.o as a key and value for the opened screen;
		// these three entries are the only ones with extras.
		addEntry(measures, R.string.cc_data_xinli_kangya, XinliKangyaDirectMeasureActivity.class, "finishFlg", false);
		addEntry(measures, R.string.cc_data_xinli_yiyu, XinliYiyuDirectMeasureActivity.class, "finishFlg", false);
		addEntry(measures, R.string.cc_data_xinli_zibi, XinliZibiDirectMeasureActivity.class, "finishFlg", false);
		addEntry(measures, R.string.main_workouts, WorkoutLevelActivity.class);
		// This suffix is appended to the labels of the chart entries that follow.
		String stats = " - " + getString(R.string.cc_train_data_tongji);
		// The chart entries use their own listeners because they open through static
		// HistoryGrapActivity methods instead of a class passed to NV.o.
		addEntry(measures, getString(R.string.cc_measure_bloodpress) + stats, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HistoryGrapActivity.openHistoryGrapActivity_BPPlan(MainActivity.this);
			}
		});
		addEntry(measures, getString(R.string.cc_data_listen) + stats, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HistoryGrapActivity.openHistoryGrapActivity_ListenPlan(MainActivity.this);
			}
		});
		addEntry(measures, getString(R.string.cc_measure_vision) + stats, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HistoryGrapActivity.openHistoryGrapActivity_VisionPlan(MainActivity.this);
			}
		});
		addEntry(measures, getString(R.string.cc_measure_xinli) + " - " + getString(R.string.cc_trend), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HistoryGrapActivity.openHistoryGrapActivity_XinliPlan(MainActivity.this);
			}
		});
		// The measure tab has no fragment; it only switches which container is visible.
		findViewById(R.id.main_tab_measure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMeasures();
			}
		});
		addTab(R.id.main_tab_diary, DataRecorderFragment.class);
		addTab(R.id.main_tab_trends, DataListFragment.class);
		addTab(R.id.main_tab_plans, HealthPlanFragment.class);
		addTab(R.id.main_tab_me, UserCenterFragment.class);
		// This runs on every creation, so after a recreation a new diary fragment replaces
		// whatever main_content held.
		showTab(DataRecorderFragment.class);
	}

	/**
	 * The label is resolved once here; the class and extras are captured for this button and
	 * passed to NV.o on each tap.
	 */
	private void addEntry(LinearLayout list, int label, final Class<?> cls, final Object... extras) {
		addEntry(list, getString(label), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NV.o(MainActivity.this, cls, extras);
			}
		});
	}

	private void addEntry(LinearLayout list, String label, View.OnClickListener click) {
		// The button is created in code and added with the list's default layout parameters.
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(click);
		list.addView(button);
	}

	/**
	 * Each tab view gets a listener that shows its fragment class; the class is captured, not an
	 * instance.
	 */
	private void addTab(int tabId, final Class<? extends Fragment> cls) {
		findViewById(tabId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(cls);
			}
		});
	}

	private void showMeasures() {
		findViewById(R.id.main_measure_scroll).setVisibility(View.VISIBLE);
		findViewById(R.id.main_content).setVisibility(View.GONE);
	}

	/**
	 * Every switch makes a fresh instance through Fragment.instantiate, which needs a public
	 * no-argument constructor. The state of a tab is therefore not kept when the user returns to
	 * it.
	 */
	private void showTab(Class<? extends Fragment> cls) {
		findViewById(R.id.main_measure_scroll).setVisibility(View.GONE);
		findViewById(R.id.main_content).setVisibility(View.VISIBLE);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_content, Fragment.instantiate(this, cls.getName())).commit();
	}
}
