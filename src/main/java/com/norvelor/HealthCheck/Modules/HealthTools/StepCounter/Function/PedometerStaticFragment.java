/*
 * Shows one day of the step record: the day string from the fragment's arguments and that day's
 * step count, refreshed each time the counter announces new steps.
 */
package com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Function;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.BroadcastResponder;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.IntentArgs;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.G7Annotation.Fragment.G7Fragment;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Data.StepCounterDataManager;

/**
 * One page of the pedometer: the day (argument "date") and its steps, kept current while steps
 * are counted.
 */
@ContentView(id = R.layout.dau_fragment_pedometer_static)
public class PedometerStaticFragment extends G7Fragment {

	/**
	 * The day must be in yyyy-MM-dd form, the form of the step file names, for getStep to find its
	 * steps.
	 */
	@IntentArgs(key = "date")
	public String date;
	@ViewBinding(id = R.id.stepcounter_static_date)
	private TextView mTextDate;
	@ViewBinding(id = R.id.stepcounter_static_steps)
	private TextView mTextSteps;

	@Override
	protected void initView(View view) {
		// The bound views and the date must already be set when initView runs.
		mTextDate.setText(date);
		showSteps();
	}

	/**
	 * The action matches StepCounterManager.ACTION_STEPS_CHANGED only as a literal, so renaming
	 * one needs the other; every page refreshes, and past days just reread their file.
	 */
	@BroadcastResponder(action = "STEP_COUNTER_STEPS_CHANGED")
	public void stepsChanged(Context context, Intent intent) {
		showSteps();
	}

	private void showSteps() {
		mTextSteps.setText(String.valueOf(StepCounterDataManager.sharedInstance().getStep(date)));
	}
}
