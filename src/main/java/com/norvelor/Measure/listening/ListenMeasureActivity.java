/*
 * Hosts the same listening-test fragment as the direct variant, but registers no callback and
 * instead calls setMbShowResult(true) on it.
 */
package com.norvelor.Measure.listening;

import android.os.Bundle;

import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;

@ContentView(id = R.layout.activity_measure_listening)
public class ListenMeasureActivity extends CCSupportNetworkActivity {
    private ListenMeasureFragment fragment;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.cc_measure_listen_title));

        // Requires the layout to declare a ListenMeasureFragment under this id.
        fragment = (ListenMeasureFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        fragment.setMbShowResult(true);
    }
}
