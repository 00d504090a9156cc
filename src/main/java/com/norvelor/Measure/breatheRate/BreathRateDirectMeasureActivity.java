/*
 * Hosts a cardio breath-rate fragment declared in its layout and closes after the first reading.
 * onContinueCreate sets the title, looks the fragment up by id and installs a callback. The
 * three-argument syncResult stores the rate string under "breathRate" with the extra
 * "type:mobile;", shows a data-stored toast and finishes the activity.
 */
package com.norvelor.Measure.breatheRate;

import android.os.Bundle;
import android.widget.Toast;

import com.chongchong.cardioface.BreathRateCardioFragment;
import com.chongchong.cardioface.ResultCallback;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

@ContentView(id = R.layout.activity_direct_measure_breathrate)
public class BreathRateDirectMeasureActivity extends CCSupportNetworkActivity {
    private BreathRateCardioFragment fragment;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        String title = getResources().getString(R.string.cc_measure_breathrate_title_cardio);
        setTitle(title);

        fragment = (BreathRateCardioFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment);
        // Only the three-argument syncResult does anything; the other overload and addScore are
        // empty, so those events are ignored on this screen.
        fragment.setCb(new ResultCallback() {
            @Override
            public void syncResult(int repeatCount, int maxHeartRate, String strRate) {

                HealthDataManager.writeDataWithExtra(BreathRateDirectMeasureActivity.this,"breathRate",strRate,"type:mobile;");
                Toast.makeText(BreathRateDirectMeasureActivity.this, getResources().getString(R.string.cc_measure_check_data_had_store), Toast.LENGTH_SHORT).show();
                BreathRateDirectMeasureActivity.this.finish();
            }

            @Override
            public void syncResult(int repeatCount, int repeatTime, int result, int resultdata, String stressStatus) {

            }

            @Override
            public void addScore(int score) {

            }
        });
        // Passed false here, while the PPG tab in BreathRateMeasureActivity passes true for the
        // same flag.
        fragment.setMbShowResult(false);
    }
}
