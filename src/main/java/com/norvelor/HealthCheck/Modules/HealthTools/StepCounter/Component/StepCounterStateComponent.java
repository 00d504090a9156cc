/*
 * Shows the pedometer's running state as text and button labels read from StepCounterManager, and
 * tilts the whole panel about its x axis as the pages scroll, using the today index given to it.
 */
package com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.Component;

import android.view.View;
import android.widget.TextView;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core.StepCounterManager;

/**
 * The counting state panel of the pedometer screen: a text telling whether steps are counted and
 * the run/pause button. It belongs to today: it turns away as the pages leave today's page.
 */
public class StepCounterStateComponent {

	private View mView;
	private TextView mText;
	private TextView mRunBtn;
	private int mTodayIndex;

	public StepCounterStateComponent(View view) {
		mView = view;
		mText = (TextView) view.findViewById(R.id.stepcounter_state_text);
		mRunBtn = (TextView) view.findViewById(R.id.stepcounter_state_run);
		// The labels are read once here; they change only when setRunningResource is called again.
		setRunningResource();
	}

	public void setRunningResource() {
		boolean running = StepCounterManager.sharedInstance().isRunning();
		mText.setText(running ? R.string.stepcounter_state_running : R.string.stepcounter_state_paused);
		mRunBtn.setText(running ? R.string.stepcounter_pause : R.string.stepcounter_run);
	}

	public void setListeners(View.OnClickListener run, View.OnClickListener text) {
		mRunBtn.setOnClickListener(run);
		mText.setOnClickListener(text);
	}

	public void setTodayIndex(int index) {
		mTodayIndex = index;
	}

	/** Flat on today's page, edge-on (90 degrees) from one page before today on. */
	public void setStateAngle(int page, float ratio) {
		// With today at index 5: page 5 and ratio 0 give 0 degrees; page 4 and ratio 0.5 give 45;
		// page 3 gives min(1, 2) = 1, so 90.
		mView.setRotationX(90 * Math.min(1f, mTodayIndex - page - ratio));
	}
}
