/*
 * Fills two fields with the day's stored height and weight, labelled with the current units. On
 * the button it computes the BMI, shows it and writes it for that day. mDay, from the extra or
 * today's date, drives both the prefill and the date of the stored record.
 */
package com.norvelor.PersonCenter.Account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.DataRecorder.units.HealthRecord;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.IntentArgs;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.HealthCheck.healthdata.HealthDataHelper;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

import java.util.Calendar;

/**
 * Height and weight in the current units give the BMI, rounded to two decimals and stored as
 * "bmi" for the day "h12" ("yyyy-MM-dd"), or for today without it. The fields start with that
 * day's stored height and weight.
 */
@ContentView(id = R.layout.activity_bmi_cal)
public class BmiCalActivity extends CCSupportNetworkActivity {

    /**
     * Must be yyyy-MM-dd with numeric parts, because calculate splits it on '-' and parses three
     * numbers.
     */
    @IntentArgs(key = "h12")
    private String mDay = "";

    @ViewBinding(id = R.id.bmi_height)
    protected EditText mHeight;
    @ViewBinding(id = R.id.bmi_weight)
    protected EditText mWeight;
    @ViewBinding(id = R.id.bmi_result)
    protected TextView mResult;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(getString(R.string.cc_data_bmi));
        if (TextUtils.isEmpty(mDay)) {
            mDay = HealthDataManager.getCurrentDate();
        }
        ((TextView) findViewById(R.id.bmi_height_label)).setText(
                getString(R.string.cc_data_height) + "(" + HealthRecord.getUnit(this, "stature") + ")");
        ((TextView) findViewById(R.id.bmi_weight_label)).setText(
                getString(R.string.cc_data_weight) + "(" + HealthRecord.getUnit(this, "weight") + ")");
        HealthDataHelper helper = HealthDataManager.getInstance(this);
        mHeight.setText(helper.getTijianItemByDay(mDay, "stature").getValue_multilang(this));
        mWeight.setText(helper.getTijianItemByDay(mDay, "weight").getValue_multilang(this));
        findViewById(R.id.bmi_calc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
            }
        });
    }

    private void calculate() {
        float height;
        float weight;
        try {
            height = Float.parseFloat(mHeight.getText().toString());
            weight = Float.parseFloat(mWeight.getText().toString());
        } catch (NumberFormatException e) {
            height = 0;
            weight = 0;
        }
        if (height <= 0 || weight <= 0) {
            showToast(R.string.dr_bmi_invalid);
            return;
        }
        // Metric: kg / m²; US units: 703 × lb / in².
        float bmi = BloodApp.getInstance().isUSUnit() ? 703 * weight / (height * height)
                : weight / (height / 100 * height / 100);
        // Rounds to two decimals: 22.4913 becomes 2249 / 100 = 22.49.
        bmi = Math.round(bmi * 100) / 100.0f;
        mResult.setText("" + bmi);
        String[] ymd = mDay.split("-");
        Calendar day = Calendar.getInstance();
        // Calendar months count from 0, hence the -1. The time of day stays the current one.
        day.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        // Runs on every valid tap, each time with the current field values.
        HealthDataManager.writeDataWithExtra(this, "bmi", "" + bmi, "type:hand;", day);
    }
}
