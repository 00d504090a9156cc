/*
 * Runs one timed vision exercise with a once-a-second loop on the main thread. The loop counts
 * down, then sweeps a clock arc while the background view animates. At the end it records the
 * exercise, closes itself and opens the result screen with a coin offer. onResume starts the loop
 * and takes a full wake lock; onPause and onDestroy stop the loop, reset the phase and counter and
 * release the lock, so a return starts again from the countdown.
 */
package com.norvelor.HealthPlan.vision;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.chongchong.cardioface.camera.views.ArcView;
import com.norvelor.Common.BaseActivity.CCDoctorActivity40;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.FullScreen;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.HealthPlan.TrainActivity;
import com.norvelor.HealthPlan.vision.View.VisionTrainTwoObjectTable;

@ContentView(id = R.layout.activity_vision_two_object_ball)
@FullScreen
public class VisionTrainTwoObjectActivity extends CCDoctorActivity40 {

	private VisionTrainTwoObjectTable mBkg;
	private ArcView mClock;
	private TextView mTimeBack;
	private View mGuide;
	/**
	 * mState is false during the countdown and true during training; mStateTime counts ticks in
	 * the current phase and is reset to 0 at each phase change.
	 */
	private boolean mState = false;
	private int mStateTime = 0;
	private PowerManager.WakeLock mWakeLock = null;
	
	/**
	 * Converts density-independent pixels to pixels, rounded to the nearest whole pixel: 3 dp at
	 * density 1.5 gives 4.5 + 0.5 = 5 px.
	 */
	public static int dip2px(Context ctx, float dpValue) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	Handler timehandler = new Handler();
	// Ticks once per second: a 3 second countdown, then 72 seconds of training
	Runnable timeRunnable = new Runnable() {
		
		public void run() {
			try {
				mStateTime++;
				if (mState == false) {
					mGuide.setVisibility(View.VISIBLE);
					// The counter is incremented first, so the label shows the seconds left and
					// reads 0 on the last countdown tick, when the phase switches to training.
					int time = TrainActivity.COUNTDOWN - mStateTime;
					mTimeBack.setText(time + "");
					if (mStateTime >= TrainActivity.COUNTDOWN) {
						mState = true;
						mStateTime = 0;
					}

				} else {
					mGuide.setVisibility(View.INVISIBLE);
					mClock.setDegreeFrom(-90);
					// Each training tick adds 5 degrees to the arc, so after 72 ticks it spans a
					// full 360 degrees from its start at -90.
					mClock.setDegreeTo(-90 + (mStateTime * 5));
					mClock.invalidate();
					if (mStateTime >= TrainActivity.VISION_SECONDS) {
						// The loop is stopped, completion is recorded under "visionTrain9", and
						// the result screen opens with 10 coins, type "vision" and id 9; the
						// return skips the reschedule below.
						handlerStop.sendMessage(new Message());
						mState = false;
						mBkg.stopWave();
						HealthDataManager.writeData(VisionTrainTwoObjectActivity.this, "visionTrain9", "1");
						finish();
						Intent intent = new Intent(
								VisionTrainTwoObjectActivity.this,
								VisionTrainResultActivity.class);
						intent.putExtra("coin_num", 10);
						intent.putExtra("train_type", "vision");
						intent.putExtra("train_id", 9);
						intent.putExtra("train_name", getString(R.string.cc_train_vision_two_object));
						startActivity(intent);
						return;
					}
					mBkg.playWave();
				}
			} catch (Exception e) {
			}
			// An exception inside a tick is caught above, so the loop still reschedules itself one
			// second later.
			timehandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Removes any pending tick of timeRunnable; stopExe and the final tick post a message to it
	 * rather than removing the callback directly.
	 */
	final Handler handlerStop = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			timehandler.removeCallbacks(timeRunnable);

		}
	};
	
	/**
	 * The first tick runs one second after resume; the wake lock turns the screen on and keeps it
	 * fully on until stopExe releases it.
	 */
	private void startExe() {
		timehandler.postDelayed(timeRunnable, 1000);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);  
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
        		PowerManager.ACQUIRE_CAUSES_WAKEUP |
        		PowerManager.ON_AFTER_RELEASE,  
        "Locked");  
        mWakeLock.acquire();
	}
	
	private void stopExe() {
		handlerStop.sendMessage(new Message());
		mState = false;
		mStateTime = 0;

		// The null check lets stopExe run from both onPause and onDestroy without releasing the
		// same lock twice.
		if (mWakeLock != null) {
			try {
				mWakeLock.release();
				mWakeLock = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		
		mBkg = (VisionTrainTwoObjectTable) findViewById(R.id.cc_bkg);
		mClock = (ArcView) findViewById(R.id.arcview_vision);
		mTimeBack = (TextView)findViewById(R.id.cc_time_dao);
		mGuide = findViewById(R.id.cc_guide);
		// Starts with a zero-width arc and the full countdown shown, until the first tick updates
		// them.
		mClock.setDegreeFrom(-90);
		mClock.setDegreeTo(-90);
		mState = false;
		mStateTime = 0;
		mTimeBack.setText("" + TrainActivity.COUNTDOWN);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopExe();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		stopExe();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		startExe();
	}
}
