/*
 * Builds the pedometer screen around one PedometerFunctionFragment kept under a fixed tag, and
 * hands that fragment a fresh StepCounterStateComponent wrapping this activity's state panel.
 */
package com.norvelor.HealthCheck.Modules.HealthTools.StepCounter;

import android.os.Bundle;

import com.norvelor.Common.BaseActivity.CCSupportActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Component.StepCounterStateComponent;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Function.PedometerFunctionFragment;

/**
 * The pedometer screen: PedometerFunctionFragment above the counting state panel, which it gets
 * as its state component. The "att" extra its senders pass (always false) changes nothing here;
 * an "h12" date extra reaches the fragment.
 */
@ContentView(id = R.layout.activity_pedometer)
public class PedometerActivity extends CCSupportActivity {

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		setTitle(R.string.cc_data_stepcounter);
		PedometerFunctionFragment fragment = (PedometerFunctionFragment) getSupportFragmentManager()
				.findFragmentByTag(PedometerFunctionFragment.TAG);
		// After the activity is recreated, the fragment manager already holds the fragment under
		// its tag; adding only when none is found avoids a second copy.
		if (fragment == null) {
			fragment = new PedometerFunctionFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.pedometer_fragment, fragment, PedometerFunctionFragment.TAG).commit();
		}
		// Done for a restored fragment too, since the panel view belongs to this activity instance
		// and is new on every creation.
		fragment.setStateComponent(new StepCounterStateComponent(findViewById(R.id.stepcounter_state)));
	}
}
