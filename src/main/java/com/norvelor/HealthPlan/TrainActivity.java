/*
 * Runs one timed training screen, driven by a Handler that calls tick() once a second. The
 * constructors fix the record key, the type, the id, the title and the ball mode. onContinueCreate
 * takes the exercise list from the intent or from a string array, then adds the ball view. tick()
 * counts down COUNTDOWN seconds, then advances the arc and the ball until the training length is
 * reached. At that point done() writes the record, advances a plan's day when it applies and opens
 * the result screen. onResume starts the loop and onPause removes it, while mState and mStateTime
 * keep the position between them.
 */
package com.norvelor.HealthPlan;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.chongchong.cardioface.camera.views.ArcView;
import com.norvelor.Common.BaseActivity.CCDoctorActivity40;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.FullScreen;
import com.norvelor.G7Annotation.Annotation.IntentArgs;
import com.norvelor.G7Annotation.Navigator.NV;
import com.norvelor.G7Annotation.Utils.PreferenceUtils;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthPlan.vision.VisionTrainResultActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A timed training, run like the two-objects training: a 3 second countdown, then the training
 * with its moving view while the arc closes, a tick a second. At the end it stores "1" under the
 * training's key for today and opens the result with 10 coins. A vision training lasts 72 s; a
 * workout runs its exercises 30 s each. A workout opened from a plan list runs that day's
 * exercises ("plan_exercises") and, when that day ("plan_day") is the plan's next one, advances
 * the plan's progress preference ("plan_key") by one day. A pause keeps the progress.
 */
@ContentView(id = R.layout.activity_plan_train)
@FullScreen
public abstract class TrainActivity extends CCDoctorActivity40 {
	/**
	 * A vision training always lasts VISION_SECONDS; a workout lasts EXERCISE_SECONDS times its
	 * number of exercises.
	 */
	public static final int COUNTDOWN = 3, VISION_SECONDS = 72, EXERCISE_SECONDS = 30;

	/**
	 * mKey is what done() records under; mType, mId and mNameId go to the result screen; mMode
	 * picks the ball's path; mExercisesId 0 marks a vision training.
	 */
	private final String mKey, mType;
	private final int mId, mNameId, mMode, mExercisesId;

	/**
	 * Set from the intent when the screen is opened from a plan list, otherwise loaded in
	 * onContinueCreate; when it is non-null, timing runs per exercise.
	 */
	@IntentArgs(key = "plan_exercises")
	private ArrayList<String> mExercises;
	/**
	 * Stays null unless the screen is opened from a plan list, and done() then leaves all progress
	 * alone.
	 */
	@IntentArgs(key = "plan_key")
	private String mPlanKey;
	@IntentArgs(key = "plan_day")
	private int mPlanDay;

	private TrainBallView mBall;
	private ArcView mClock;
	private TextView mTimeBack, mTitle;
	private View mGuide;
	/**
	 * false during the countdown and true during the training; mStateTime counts the seconds
	 * within the current phase and is reset to 0 when the phase changes.
	 */
	private boolean mState = false;
	private int mStateTime = 0;
	private final Handler mHandler = new Handler();
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			tick();
		}
	};

	/** Vision training number id (key "visionTrain" + id), 72 s. */
	protected TrainActivity(int id, int nameId, int mode) {
		// Id 3 gives the key "visionTrain3"; exercisesId 0 leaves mExercises null, so getSeconds()
		// returns 72.
		this("visionTrain" + id, "vision", id, nameId, mode, 0);
	}

	/** A workout of the exercises in the string array exercisesId. */
	protected TrainActivity(String key, String type, int nameId, int exercisesId) {
		// Every workout records id 1 and uses the bouncing ball.
		this(key, type, 1, nameId, TrainBallView.BOUNCE, exercisesId);
	}

	private TrainActivity(String key, String type, int id, int nameId, int mode, int exercisesId) {
		mKey = key;
		mType = type;
		mId = id;
		mNameId = nameId;
		mMode = mode;
		mExercisesId = exercisesId;
	}

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		// A plan day's exercises from the intent take precedence over the screen's default array.
		if (mExercises == null && mExercisesId != 0) {
			mExercises = new ArrayList<String>(Arrays.asList(getResources().getStringArray(mExercisesId)));
		}
		mBall = new TrainBallView(this, mMode);
		((ViewGroup) findViewById(R.id.train_stage)).addView(mBall);
		mClock = (ArcView) findViewById(R.id.arcview_vision);
		mTimeBack = (TextView) findViewById(R.id.cc_time_dao);
		mTitle = (TextView) findViewById(R.id.train_title);
		mGuide = findViewById(R.id.cc_guide);
		// From and to both at -90 draws an empty arc starting at the top; tick() moves only its
		// end.
		mClock.setDegreeFrom(-90);
		mClock.setDegreeTo(-90);
		mTimeBack.setText("" + COUNTDOWN);
		mTitle.setText(mExercises == null ? getString(mNameId) : mExercises.get(0));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/** The length of the training after the countdown, in seconds. */
	private int getSeconds() {
		return mExercises == null ? VISION_SECONDS : mExercises.size() * EXERCISE_SECONDS;
	}

	private void tick() {
		mStateTime++;
		if (!mState) {
			mGuide.setVisibility(View.VISIBLE);
			// The countdown shows 2 and then 1; on the third tick it shows 0 and switches to the
			// training on that same tick.
			mTimeBack.setText("" + (COUNTDOWN - mStateTime));
			if (mStateTime >= COUNTDOWN) {
				mState = true;
				mStateTime = 0;
			}
		} else {
			mGuide.setVisibility(View.INVISIBLE);
			int total = getSeconds();
			// Arc end: in a 72 s training at 18 s, -90 + 18 * 360 / 72 = 0, a quarter turn;
			// integer division drops any fraction of a degree.
			mClock.setDegreeTo(-90 + mStateTime * 360 / total);
			mClock.invalidate();
			if (mStateTime >= total) {
				done();
				// Returning here posts no further tick, so the loop ends with the training.
				return;
			}
			if (mExercises == null) {
				mTimeBack.setText("" + (total - mStateTime));
			} else {
				// The current exercise index: at 45 s, i = 45 / 30 = 1, the title reads "2/n" with
				// the second name, and the time shows 60 - 45 = 15. Here mStateTime < total, so i
				// always stays within the list.
				int i = mStateTime / EXERCISE_SECONDS;
				mTitle.setText((i + 1) + "/" + mExercises.size() + "  " + mExercises.get(i));
				mTimeBack.setText("" + (EXERCISE_SECONDS * (i + 1) - mStateTime));
			}
			mBall.step(mStateTime);
		}
		// Each tick posts the next one, so exactly one tick is pending while the screen runs.
		mHandler.postDelayed(mTick, 1000);
	}

	private void done() {
		mHandler.removeCallbacks(mTick);
		HealthDataManager.writeData(this, mKey, "1");
		// Progress moves only when the stored value equals the day just run. Replaying day 2 while
		// progress is 5 changes nothing, and finishing day 5 sets it to 6.
		if (mPlanKey != null && PreferenceUtils.get(this, mPlanKey, 0) == mPlanDay) {
			PreferenceUtils.set(this, mPlanKey, mPlanDay + 1);
		}
		// finish() comes before the result opens, so going back from the result screen does not
		// return to the ended training.
		finish();
		NV.o(this, VisionTrainResultActivity.class, "coin_num", 10, "train_type", mType, "train_id", mId,
				"train_name", getString(mNameId));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The count resumes one second later from the stored phase and second, since onPause only
		// removed the pending tick.
		mHandler.postDelayed(mTick, 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mTick);
	}
}
