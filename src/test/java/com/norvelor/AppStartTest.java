package com.norvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelor.DataRecorder.DataRecorderFragment;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.PersonCenter.UserCenterFragment;
import com.norvelor.Measure.HeartRateBasedActivity;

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
}
