/*
 * Types height and weight into BmiCalActivity, presses calculate and reads the stored "bmi" record
 * for a day, which is "" when there is none.
 */
package com.norvelor.PersonCenter.Account;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Utils.PreferenceUtils;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BmiCalActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private BmiCalActivity enter(Intent intent, String height, String weight) {
        BmiCalActivity activity = Robolectric.buildActivity(BmiCalActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.bmi_height)).setText(height);
        ((EditText) activity.findViewById(R.id.bmi_weight)).setText(weight);
        activity.findViewById(R.id.bmi_calc).performClick();
        return activity;
    }

    private String bmi(String day) {
        return HealthDataManager.getInstance(app).getTijianItemByDay(day, "bmi").getValue();
    }

    @Test
    public void storesTheBmiForTheDayGiven() {
        // The "h12" extra names the day the result is stored under, in place of today.
        Intent intent = new Intent(app, BmiCalActivity.class).putExtra("h12", "2024-03-05");
        enter(intent, "175", "70");
        // 70 kg over 1.75 m squared is 22.857, stored to two places as "22.86"; today's record
        // stays empty.
        assertEquals("22.86", bmi("2024-03-05"));
        assertEquals("", bmi(HealthDataManager.getCurrentDate()));

        // Without "h12" it is today's, and an empty field stores nothing.
        enter(new Intent(app, BmiCalActivity.class), "", "70");
        assertEquals("", bmi(HealthDataManager.getCurrentDate()));
    }

    @Test
    public void usUnitsTakeInchesAndPounds() {
        // The unit preference is set before the activity is built, so the screen opens in US
        // units.
        PreferenceUtils.set(app, "unit", "us");
        // The screen fills its fields from the latest stature and weight records, shown without
        // the unit.
        HealthDataManager.writeDataWithExtra(app, "stature", "69in", "type:hand;");
        HealthDataManager.writeDataWithExtra(app, "weight", "154lb", "type:hand;");
        BmiCalActivity activity = Robolectric.buildActivity(BmiCalActivity.class).setup().get();
        assertEquals("69", ((EditText) activity.findViewById(R.id.bmi_height)).getText().toString());
        activity.findViewById(R.id.bmi_calc).performClick();
        // 69 in and 154 lb are 1.7526 m and 69.85 kg, which gives a BMI of 22.74.
        assertEquals("22.74", bmi(HealthDataManager.getCurrentDate()));
    }
}
