package com.norvelor.DataRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvelor.DataRecorder.MPChart.HistoryBarChartActivity;
import com.norvelor.DataRecorder.MPChart.HistoryTwoBarChartActivity;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Utils.PreferenceUtils;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.Measure.heartrate.HeartRateDirectMeasureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DataRecorderFragmentTest {

    private FragmentActivity activity;
    private DataRecorderFragment fragment;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new DataRecorderFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return fragment.findViewById(id);
    }

    private void ok(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String stored(String key, Calendar day) {
        return HealthDataManager.getInstance(activity).getTijianItemByDay(
                String.format("%tF", day), key).getValue();
    }

    @Test
    public void entriesForTodayAndAPastDayFillTheRows() {
        // Today: the default weight, once cancelled, then kept.
        view(R.id.edit_weight).performClick();
        ok(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("", stored("weight", Calendar.getInstance()));
        view(R.id.edit_weight).performClick();
        ok(AlertDialog.BUTTON_POSITIVE);
        assertEquals("50.0kg", stored("weight", Calendar.getInstance()));
        assertEquals("50.0kg", ((TextView) view(R.id.weight_value_txt)).getText().toString());
        assertTrue(((CheckBox) view(R.id.cc_head_13)).isChecked());
        assertEquals(View.VISIBLE, view(R.id.add_heart_rate2).getVisibility());
        view(R.id.edit_stature).performClick();
        ok(AlertDialog.BUTTON_POSITIVE);
        assertEquals("17.3", ((TextView) view(R.id.icon_bmi_txt_2)).getText().toString());

        // A past day: its rows are empty, the measuring buttons hidden, and entries go to that day.
        CalenderViewWithoutLayout cal = (CalenderViewWithoutLayout) view(R.id.calender);
        DiaryDialogsTest.tapCell(cal, 0);
        Calendar day = cal.getSelectedCalendar();
        assertTrue(cal.selectCmpToday() < 0);
        assertEquals("", ((TextView) view(R.id.weight_value_txt)).getText().toString());
        assertEquals(View.GONE, view(R.id.add_heart_rate2).getVisibility());
        view(R.id.add_heart_rate).performClick();
        ok(AlertDialog.BUTTON_POSITIVE);
        assertEquals("75", stored("heartRate", day));
        assertEquals("75bpm", ((TextView) view(R.id.icon_heart_rate_value_txt_2)).getText().toString());
        assertEquals("", stored("heartRate", Calendar.getInstance()));

        // A day to come cannot take entries (the last cell of today's month page is one).
        view(R.id.today_btn).performClick();
        DiaryDialogsTest.tapCell(cal, 41);
        assertEquals(View.GONE, view(R.id.input_enable).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.input_disable).getVisibility());
        view(R.id.back_to_today).performClick();
        assertEquals(0, cal.selectCmpToday());
        assertEquals(View.VISIBLE, view(R.id.input_enable).getVisibility());
    }

    @Test
    public void editingAStoredBloodPressureKeepsItsOrder() {
        HealthDataManager.writeDataWithExtra(activity, "bloodPressure", "115/75", "type:hand;");
        fragment.updateListData();
        view(R.id.edit_blood_pressure).performClick();
        ok(AlertDialog.BUTTON_POSITIVE);
        assertEquals("115/75", stored("bloodPressure", Calendar.getInstance()));
    }

    @Test
    public void bmiRowComputedFromWeightAndStatureInBothUnitSystems() {
        HealthDataManager.writeDataWithExtra(activity, "weight", "70.0kg", "type:hand;");
        HealthDataManager.writeDataWithExtra(activity, "stature", "175.0cm", "type:hand;");
        fragment.updateListData();
        assertEquals("22.86", ((TextView) view(R.id.icon_bmi_txt_2)).getText().toString());
        PreferenceUtils.set(activity, "unit", "us");
        fragment.updateListData();
        assertEquals("154.3lb", ((TextView) view(R.id.weight_value_txt)).getText().toString());
        assertEquals("22.85", ((TextView) view(R.id.icon_bmi_txt_2)).getText().toString());
    }

    @Test
    public void normalButtonsStoreAndMark() {
        view(R.id.eyes_seruo_txt_2).performClick();
        assertEquals("abnormal", stored("visonSeruo", Calendar.getInstance()));
        assertTrue(!view(R.id.eyes_seruo_txt_2).isEnabled());
        assertTrue(view(R.id.eyes_seruo_txt).isEnabled());
        assertTrue(((CheckBox) view(R.id.cc_head_3)).isChecked());
    }

    @Test
    public void rowsOpenHistoriesAndButtonsMeasure() {
        ((View) view(R.id.edit_stature).getParent()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryBarChartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("stature", next.getStringExtra("type"));
        assertEquals(false, next.getBooleanExtra("data_add_measure", true));

        ((View) view(R.id.add_blood_pressure2).getParent()).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryTwoBarChartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.getString(R.string.cc_data_bloodpress_high), next.getStringExtra("unit_left"));

        view(R.id.add_heart_rate2).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeartRateDirectMeasureActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pullButtonFoldsTheCalendarToAWeek() {
        CalenderViewWithoutLayout cal = (CalenderViewWithoutLayout) view(R.id.calender);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(cal.heightHintLow(), cal.getLayoutParams().height);
        cal.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(cal.heightHintLow(), View.MeasureSpec.EXACTLY));
        cal.layout(0, 0, 700, cal.heightHintLow());
        view(R.id.pull_botton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(cal.heightHint(), cal.getLayoutParams().height);
    }
}
