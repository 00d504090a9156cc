/*
 * Gives the colour-blindness check a screen of its own, titled like its tab in the vision checks,
 * with a navigation button to the explanation page. The fragment in the layout does the work.
 */
package com.norvelor.Measure.vision;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;

/**
 * The colour-blindness check on its own screen; the layout holds VisionSemangFragment, which
 * stores the record and opens the result.
 */
@ContentView(id = R.layout.activity_vision_semang_direct)
public class VisionSemangActivity extends CCSupportNetworkActivity {
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.cc_measure_vision_tab_3));
		// Same explanation button that VisionMeasureActivity sets up.
		getCCSupportActionBar().setNaviBtn(
				getResources().getString(R.string.cc_cardio_base_shuoming),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(VisionSemangActivity.this,
								VisionBasedActivity.class));
					}
				});
	}
}
