/*
 * Lists the days of one plan and lets the user start the days done so far and the next one.
 * onContinueCreate picks the title and the matching workout class from the type, then loads the
 * plan asset into mPlan. onResume reads the progress preference and rebuilds one row per day,
 * marking done, next and locked days. A tap opens the workout with that day's exercises, the
 * progress key and the day index, and TrainActivity.done() advances the key when the next day is
 * finished.
 */
package com.norvelor.HealthPlan.workout;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelor.Common.BaseActivity.CCSupportActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.IntentArgs;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.G7Annotation.Utils.PreferenceUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

/**
 * The days of one workout plan ("z4" the level type, "z0" the level 1-6). The days done so far
 * are kept in the preference type + "_" + (level - 1); the done days and the next one open the
 * type's workout with that day's exercises, and finishing the next day counts it done.
 */
@ContentView(id = R.layout.activity_workout_plan_list)
public class WorkoutPlanListActivity extends CCSupportActivity {
	/**
	 * These three arrays run in parallel: index i of TYPES matches the title NAMES[i] and the
	 * screen WORKOUTS[i].
	 */
	private static final String[] TYPES = { WorkoutLevelActivity.LEVEL_TYPE_HIIT, WorkoutLevelActivity.LEVEL_TYPE_ABS,
			WorkoutLevelActivity.LEVEL_TYPE_ASS, WorkoutLevelActivity.LEVEL_TYPE_LEG };
	private static final int[] NAMES = { R.string.hiit_workout, R.string.abs_workout, R.string.ass_workout,
			R.string.leg_workout };
	private static final Class<?>[] WORKOUTS = { SevenHIITActivity.class, ABSExeActivity.class, ASSExeActivity.class,
			LegExeActivity.class };

	@IntentArgs(key = "z4")
	private String mType = WorkoutLevelActivity.LEVEL_TYPE_HIIT;
	@IntentArgs(key = "z0")
	private int mLevel = 1;
	@ViewBinding(id = R.id.plan_days)
	private LinearLayout mDays;

	private int mTypeIndex;
	private JSONArray mPlan;

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		// An unknown type gives indexOf -1, which is clamped to 0, so the title and the workout
		// fall back to HIIT while the asset path still uses mType.
		mTypeIndex = Math.max(0, Arrays.asList(TYPES).indexOf(mType));
		// The level-name array is indexed by mLevel itself, not mLevel - 1, so it needs at least
		// mLevel + 1 entries.
		setTitle(getString(NAMES[mTypeIndex]) + " - "
				+ getResources().getStringArray(R.array.td_short_level_name_plan)[mLevel]);
		try {
			Scanner scanner = new Scanner(getAssets().open(WorkoutAssetPaths.get(mType, mLevel)), "UTF-8");
			// With "\\A" as the delimiter, next() returns the whole stream as one token, so the
			// entire file is parsed at once.
			mPlan = new JSONArray(scanner.useDelimiter("\\A").next());
			scanner.close();
		} catch (Exception e) {
			// A missing asset or malformed JSON stops the screen with an unchecked exception, so
			// onResume never sees a null plan.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Example: abs at level 3 gives "abs_2". The same string is sent as plan_key, so the
		// training updates exactly this preference.
		final String key = mType + "_" + (mLevel - 1);
		int done = PreferenceUtils.get(this, key, 0);
		// The rows are rebuilt on every resume, so returning from a finished day shows the new
		// progress.
		mDays.removeAllViews();
		for (int i = 0; i < mPlan.length(); i++) {
			final ArrayList<String> exercises = new ArrayList<String>();
			JSONArray day = mPlan.optJSONArray(i);
			for (int j = 0; j < day.length(); j++) {
				exercises.add(day.optString(j));
			}
			// Example: done = 3 marks days 0 to 2 as done and day 3 as the one to start; later
			// days get no label and are disabled.
			String state = i < done ? getString(R.string.plan_day_done) : i == done ? getString(R.string.plan_day_start) : "";
			TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_workout_plan_day, mDays, false);
			// The day number is shown from 1; the list's "[a, b]" text loses its brackets and
			// reads "a, b".
			row.setText(getString(R.string.plan_day, i + 1) + "   " + state + "\n" + exercises.toString().replaceAll("[\\[\\]]", ""));
			row.setEnabled(i <= done);
			// The listener needs final copies of the loop values, taken fresh for each row.
			final int dayIndex = i;
			if (i <= done) {
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NV.o(WorkoutPlanListActivity.this, WORKOUTS[mTypeIndex], "plan_exercises", exercises,
								"plan_key", key, "plan_day", dayIndex);
					}
				});
			}
			mDays.addView(row);
		}
	}
}
