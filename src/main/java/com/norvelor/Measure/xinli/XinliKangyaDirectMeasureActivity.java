/*
 * Hosts the measuring fragment declared in this screen's layout and listens for its results. When
 * finishFlg is true, the callback saves the reading, confirms the save with a toast and closes the
 * screen, and the fragment is told not to display its own result. When finishFlg is false, nothing
 * is stored here and the fragment is left to show the result. The callback registered in
 * onContinueCreate is the only route by which this screen writes data.
 */
package com.norvelor.Measure.xinli;

import android.os.Bundle;
import android.widget.Toast;

import com.chongchong.cardioface.ResultCallback;
import com.chongchong.cardioface.WidgetHeartrateFaceFragment;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.IntentArgs;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

@ContentView(id = R.layout.activity_hand_input_xinlikangya)
public class XinliKangyaDirectMeasureActivity extends CCSupportNetworkActivity {

    private WidgetHeartrateFaceFragment fragment;
    /**
     * Defaults to true. The annotation ties it to the "finishFlg" intent key.
     */
    @IntentArgs(key = "finishFlg")
    private boolean finishFlg = true;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.cc_measure_xinli_kangya_title));
        // The layout must hold a WidgetHeartrateFaceFragment under R.id.fragment, because the cast
        // and the setCb call below depend on it.
        fragment = (WidgetHeartrateFaceFragment)getSupportFragmentManager().findFragmentById(R.id.fragment);
        fragment.setCb(new ResultCallback() {
            // 记录当前数值
            @Override
            public void syncResult(int bmp, int xinlikangya, String image_rst) {
                // A false flag makes this callback a no-op, so the reading is neither saved nor
                // followed by closing the screen.
                if (finishFlg) {
                    // Saves the callback's string result under the "xinliKangya" key with a
                    // "type:mobile;" extra, which is the type the result screen's history chart
                    // opens.
                    HealthDataManager.writeDataWithExtra(XinliKangyaDirectMeasureActivity.this,
                            "xinliKangya", image_rst, "type:mobile;");
                    Toast.makeText(XinliKangyaDirectMeasureActivity.this,
                            getResources().getString(R.string.cc_measure_check_data_had_store),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            // The other two callbacks are not used by this screen and do nothing.
            @Override
            public void syncResult(int bmp, int cognition, int mood, int reactTime, String str) {
            }

            @Override
            public void addScore(int score) {
            }
        });
        // The fragment's show-result setting is always the inverse of finishFlg, so exactly one of
        // the two, this screen or the fragment, deals with the finished reading.
        if (finishFlg) {
            fragment.setMbShowResult(false);
        } else {
            fragment.setMbShowResult(true);
        }
    }

}
