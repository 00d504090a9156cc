/*
 * Builds one QuizOption per question from str_quiz_yiyu, shows them in a ChoiceQuizAdapter list,
 * and on submit sums each option's selected value. The adapter and submit work on the same
 * objects, so mArrayList must not be replaced once the adapter is set.
 */
package com.norvelor.Measure.xinli;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.IntentArgs;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

import java.util.ArrayList;

/**
 * Depression quiz: each question is answered on four steps, scored 0 to 3 by the chosen answer's
 * index, and the score is their sum. It stores "xinliYiyu" and closes; with "finishFlg" false it
 * opens XinliYiyuzhengResultActivity with the score first.
 */
@ContentView(id = R.layout.activity_xinli_yiyu_direct)
public class XinliYiyuDirectMeasureActivity extends CCSupportNetworkActivity {
    /**
     * True unless the caller passes false, in which case the result screen opens before this one
     * closes.
     */
    @IntentArgs(key = "finishFlg")
    private boolean finishFlg = true;

    private ArrayList<QuizOption> mArrayList = new ArrayList<QuizOption>();

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.cc_measure_xinli_yiyu_title));
        for (String question : getResources().getStringArray(R.array.str_quiz_yiyu)) {
            QuizOption option = new QuizOption();
            option.string = question;
            mArrayList.add(option);
        }
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ChoiceQuizAdapter(this, mArrayList));
        listView.setDivider(null);
        findViewById(R.id.buttonSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        int score = 0;
        // Example: answers at indexes 2, 0, 1 and 3 give a score of 6.
        for (QuizOption option : mArrayList) {
            score += option.selected;
        }
        // Normal only in the result screen's lowest band, below 8.
        String result = getResources().getString(score < 8 ? R.string.cc_data_normal : R.string.cc_data_disnormal);
        // Only the band is stored; the score itself goes only to the result screen.
        HealthDataManager.writeDataWithExtra(this, "xinliYiyu", result, "type:mobile;");
        Toast.makeText(this, getResources().getString(R.string.cc_measure_check_data_had_store),
                Toast.LENGTH_SHORT).show();
        if (!finishFlg) {
            Intent intent = new Intent(this, XinliYiyuzhengResultActivity.class);
            intent.putExtra("value", score);
            startActivity(intent);
        }
        // Runs on both paths, so the quiz never stays on the back stack after a submit.
        finish();
    }
}
