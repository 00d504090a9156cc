package com.norvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.norvelor.DataRecorder.DataRecorderFragment;
import com.norvelor.DataRecorder.MPChart.HistoryGrapActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.PersonCenter.UserCenterFragment;
import com.norvelor.Measure.HeartRateBasedActivity;
import com.norvelor.Measure.MeasureScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherShowsTabsAndOpensHeartRateBasedPageWithItsTitle() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof DataRecorderFragment);
		main.findViewById(R.id.main_tab_me).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof UserCenterFragment);
		main.findViewById(R.id.main_tab_measure).performClick();
		LinearLayout entries = (LinearLayout) main.findViewById(R.id.main_measure_list);
		entries.getChildAt(0).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(HeartRateBasedActivity.class.getName(), started.getComponent().getClassName());

		HeartRateBasedActivity page = Robolectric.buildActivity(HeartRateBasedActivity.class, started).setup().get();
		TextView title = (TextView) page.findViewById(R.id.cc_action_bar_title);
		assertEquals(page.getString(R.string.cc_cardio_base_yuanli_guangdian), title.getText().toString());
	}

	@Test
	public void measureListOpensThePlanStatisticsWithTodaysTraining() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HealthDataManager.writeData(main, "visionTrain6", "1");
		main.findViewById(R.id.main_tab_measure).performClick();
		LinearLayout entries = (LinearLayout) main.findViewById(R.id.main_measure_list);
		for (int i = 0; i < entries.getChildCount(); i++) {
			TextView entry = (TextView) entries.getChildAt(i);
			entry.performClick();
			Intent opened = shadowOf(main).getNextStartedActivity();
			if (opened.hasExtra("d5")) {
				assertEquals(entry.getText().toString(), opened.getStringExtra("d5"));
			}
		}
		String title = main.getString(R.string.cc_measure_vision) + " - " + main.getString(R.string.cc_train_data_tongji);
		MeasureScreens.withText(entries, title).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		HistoryGrapActivity page = Robolectric.buildActivity(HistoryGrapActivity.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(title, page.getTitle().toString());

		ViewGroup cards = (ViewGroup) page.findViewById(R.id.fragment_ehr_datacards_container);
		View header = MeasureScreens.withText(cards, page.getString(R.string.cc_train_vision_up_down));
		while (header.getParent() != cards) {
			header = (View) header.getParent();
		}
		LineData done = ((LineChart) cards.getChildAt(cards.indexOfChild(header) + 1)).data;
		assertEquals(1f, done.dataSets.get(0).entries.get(done.dataSets.get(0).entries.size() - 1).val, 0);
	}
}
