/*
 * Hosts VisionSeruoFragment from the layout, sets the title, and adds a nav button that opens
 * VisionBasedActivity. It then installs a ResultCallback, so the fragment reports through the
 * callback instead of starting its result screen.
 */
package com.norvelor.Measure.vision;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.chongchong.cardioface.ResultCallback;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;

@ContentView(id=R.layout.activity_vision_seruo_direct)
public class VisionSeruoActivity extends CCSupportNetworkActivity {
	private VisionSeruoFragment fragment;
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.cc_measure_vision_tab_4));
		getCCSupportActionBar().setNaviBtn(getResources().getString(R.string.cc_cardio_base_shuoming), new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VisionSeruoActivity.this, VisionBasedActivity.class);
				startActivity(intent);
			}
		});
		fragment =  (VisionSeruoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		// The fragment must already be attached under R.id.fragment here. The three-argument
		// syncResult finishes this screen, while addScore and the five-argument syncResult do
		// nothing.
		fragment.setCb(new ResultCallback() {
			@Override
			public void syncResult(int mbp, int psbp, String info) {
				finish();
			}
			@Override
			public void addScore(int score) {
				
			}
			@Override
			public void syncResult(int bpm, int accuracy, int mbp, int psbp,
					String info) {
				
			}
		});
		
	}
}
