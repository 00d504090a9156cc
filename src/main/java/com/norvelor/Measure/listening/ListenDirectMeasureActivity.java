/*
 * Hosts the listening-test fragment and closes as soon as the fragment reports a result.
 * onContinueCreate finds the fragment declared in the layout and gives it a ResultCallback. Only
 * the three-argument syncResult acts, by calling finish; the five-argument syncResult and addScore
 * are left empty.
 */
package com.norvelor.Measure.listening;

import android.os.Bundle;

import com.chongchong.cardioface.ResultCallback;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;

/**
 * 听力测量界面，收到结果后直接关闭
 */
@ContentView(id = R.layout.activity_measure_listening)
public class ListenDirectMeasureActivity extends CCSupportNetworkActivity {
    private ListenMeasureFragment fragment;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.cc_measure_listen_title));

        // The layout must declare a ListenMeasureFragment under this id, or the cast or the setCb
        // call fails.
        fragment = (ListenMeasureFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        fragment.setCb(new ResultCallback() {
            @Override
            public void syncResult(int result, int threhold, int avgLevel, int high, String bzError) {
            }

            @Override
            public void syncResult(int mode, int result, String bzError) {
                finish();
            }

            @Override
            public void addScore(int score) {}
        });
    }
}
