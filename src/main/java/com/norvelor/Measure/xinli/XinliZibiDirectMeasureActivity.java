/*
 * Hosts the XinliZibizhengFragment from the annotated layout and wires its callback. The
 * three-argument syncResult, sent after the fragment stores a submitted score, closes this
 * activity, while the other two callbacks do nothing.
 */
package com.norvelor.Measure.xinli;

import android.os.Bundle;

import com.chongchong.cardioface.ResultCallback;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;

@ContentView(id = R.layout.activity_hand_input_xinlizibi)
public class XinliZibiDirectMeasureActivity extends CCSupportNetworkActivity {

	private XinliZibizhengFragment fragment;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        setTitle(getResources().getString(R.string.cc_measure_xinli_zibi_title));
        // The fragment is looked up by R.id.fragment, so the layout must declare it under that id
        // or the cast and the setCb call fail.
        fragment = (XinliZibizhengFragment)getSupportFragmentManager().findFragmentById(R.id.fragment);
        fragment.setCb(new ResultCallback() {
			
			@Override
			public void syncResult(int value, int rate, int medium, int scare, String result) {
				
			}
			
			@Override
			public void syncResult(int bmp, int bloodpressure, String bloodPressureState) {
				finish();
			}
			
			@Override
			public void addScore(int score) {
			}
		});
        // The result screen shows only when opened with "finishFlg" false; by default submitting only stores and returns.
        fragment.setMbShowResult(!getIntent().getBooleanExtra("finishFlg", true));
    }

}
