/*
 * Hosts a VisionValueFragment under a help button and passes every touch on to listeners
 * registered with the activity. The "finishFlg" extra, true by default, decides two things:
 * whether the fragment hides its own result, and whether the activity closes when the fragment
 * reports through the two-value syncResult.
 */
package com.norvelor.Measure.vision;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.chongchong.cardioface.ResultCallback;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;

import java.util.ArrayList;

@ContentView(id = R.layout.activity_vision_value_direct)
public class VisionValueActivity extends CCSupportNetworkActivity {
	private VisionValueFragment fragment;
	boolean mbFinishSelf = true;

	private ArrayList<TouchEventListener> onTouchListeners = new ArrayList<TouchEventListener>(
			10);

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Listeners see each event before normal dispatch and cannot consume it. Registering or
		// unregistering from inside onTouch would change the list during this loop.
		for (TouchEventListener listener : onTouchListeners) {
			listener.onTouch(event);
		}

		return super.dispatchTouchEvent(event);
	}

	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);

		setTitle(this.getResources().getString(R.string.cc_measure_vision_tab_2));
		getCCSupportActionBar().setNaviBtn(
				getResources().getString(R.string.cc_cardio_base_shuoming),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(VisionValueActivity.this,
								VisionBasedActivity.class);
						startActivity(intent);
					}
				});
		mbFinishSelf = getIntent().getBooleanExtra("finishFlg", true);
		fragment = (VisionValueFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment);
		fragment.setCb(new ResultCallback() {

			@Override
			public void syncResult(int systolic, int diastolic, String result) {
				// Only this overload closes the screen; the other two callback methods do nothing.
				if (mbFinishSelf)
					VisionValueActivity.this.finish();
			}

			@Override
			public void syncResult(int bpm, int resultType1, int resultType2,
					int resultType3, String result) {
			}

			@Override
			public void addScore(int score) {

			}
		});
		if (mbFinishSelf) {
			fragment.setMbShowResult(false);
		}
	}

	/**
	 * The list accepts the same listener twice, and remove drops only one occurrence, so each
	 * register needs its own unregister.
	 */
	public void registerMyOnTouchListener(TouchEventListener onTouchListener) {
		onTouchListeners.add(onTouchListener);
	}

	public void unregisterMyOnTouchListener(TouchEventListener onTouchListener) {
		onTouchListeners.remove(onTouchListener);
	}
}
