/*
 * Shows the sound-based breath-rate fragment declared in its layout, under the sound title. Unlike
 * the cardio direct screen, it attaches no result callback, so this activity never stores a
 * reading or finishes on its own.
 */
package com.norvelor.Measure.breatheRate;

import android.os.Bundle;

import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;

@ContentView(id = R.layout.activity_direct_measure_breathrate2)
public class BreathRateDirectMeasureActivity2 extends CCSupportNetworkActivity {
    private BreathRateSoundFragment fragment;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        String title = getResources().getString(R.string.cc_measure_breathrate_title_sound);
        setTitle(title);

        fragment = (BreathRateSoundFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment);
        // Same false flag as the cardio direct screen.
        fragment.setMbShowResult(false);
    }
}
