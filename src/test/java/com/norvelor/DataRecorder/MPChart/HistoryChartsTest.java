/*
 * Robolectric tests for the history chart screens. Each test writes records straight through
 * HealthDataManager with a back-dated day, calls a static opener on a plain host activity, and has
 * open() build the target screen from the intent that opener started. Assertions read a chart's
 * data sets through bars(), which flattens one set's entry values into a space-separated string.
 * Dialogs are driven through ok(), which presses the latest dialog's positive button and then
 * drains the main looper. Charts list records oldest first, while the list views put the newest
 * record at position 0.
 */
package com.norvelor.DataRecorder.MPChart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.data.PedometerFileManager;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.Measure.xinli.XinliKangyaDirectMeasureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileWriter;
import java.util.Calendar;

/** The bar, two-bar, yes/no and step histories. */
@RunWith(RobolectricTestRunner.class)
public class HistoryChartsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity the static openers are called from; its shadow queues each intent it starts,
     * and open() takes them off one at a time.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Stores one record dated daysAgo days before now, with the extra "type:hand;". A larger
     * daysAgo makes an older record, so write(..., 3) lands left of write(..., 1) on the chart.
     */
    private void write(String key, String value, int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        HealthDataManager.writeDataWithExtra(app, key, value, "type:hand;", day);
    }

    /**
     * Builds and sets up the screen from the next intent the host started, so the extras the
     * opener put there reach the activity; it must follow an opener call.
     */
    private <T extends Activity> T open(Class<T> cls) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Without the idle, work that the dialog's handler posted to the main looper would not have
     * run yet when the next assertion reads the chart.
     */
    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * For entries 70 and 80 this gives "70.0 80.0": each float value is appended with a trailing
     * space, and trim drops the last one. An empty set gives "".
     */
    private static String bars(BarData data, int set) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.dataSets.get(set).entries.size(); i++) {
            sb.append(data.dataSets.get(set).entries.get(i).val).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, or null;
     * it is used to click an option in a dialog that has no button ids.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void barHistoryChartsAllRecordsAndAddsOne() {
        // The record from three days ago comes before the one from one day ago, so the chart order
        // is 70 then 80.
        write("heartRate", "70", 3);
        write("heartRate", "80", 1);
        HistoryBarChartActivity.openHistoryBarActivity_HeartRate(host);
        HistoryBarChartActivity activity = open(HistoryBarChartActivity.class);
        assertEquals("70.0 80.0", bars(activity.mChart.data, 0));

        // The second action-bar button opens an input dialog. Accepting it untouched adds a record
        // of 75 after the existing bars, and the list below grows to three rows.
        activity.findViewById(R.id.cc_action_bar_navi_img_btn2).performClick();
        ok();
        assertEquals("70.0 80.0 75.0", bars(activity.mChart.data, 0));
        assertEquals(3, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());

        // Other openers reuse the same screen for other types; here the first action-bar button
        // starts the direct measure screen instead of an input dialog.
        HistoryBarChartActivity.openHistoryBarActivity_XinliKangya(host);
        activity = open(HistoryBarChartActivity.class);
        activity.findViewById(R.id.cc_action_bar_navi_img_btn).performClick();
        assertEquals(XinliKangyaDirectMeasureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // For lungs breath, the second button's dialog is titled with that type's name.
        HistoryBarChartActivity.openHistoryBarActivity_LungsBreath(host);
        activity = open(HistoryBarChartActivity.class);
        activity.findViewById(R.id.cc_action_bar_navi_img_btn2).performClick();
        assertEquals(app.getString(R.string.cc_data_lungsbreath),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void twoBarHistorySplitsThePairsAndChangesKeepTheirOrder() {
        // Each pair is split into two bar sets: set 0 takes the number before the slash and set 1
        // the number after it, both oldest first.
        write("bloodPressure", "120/80", 2);
        write("bloodPressure", "115/75", 0);
        HistoryTwoBarChartActivity.openHistoryBarActivity_BloodPressure(host);
        HistoryTwoBarChartActivity activity = open(HistoryTwoBarChartActivity.class);
        assertEquals("120.0 115.0", bars(activity.mChart.data, 0));
        assertEquals("80.0 75.0", bars(activity.mChart.data, 1));
        assertEquals(app.getString(R.string.cc_data_bloodpress_high), activity.mChart.data.dataSets.get(0).label);

        // The newest row is changed with its values left as they are.
        ListView list = activity.mListView;
        list.getAdapter().getView(0, null, list).findViewById(R.id.history_item_change).performClick();
        ok();
        // getTijianItemAll returns records oldest first, so index 1 is the row just changed; its
        // value and its place are both unchanged.
        assertEquals("115/75", HealthDataManager.getInstance(app).getTijianItemAll("bloodPressure").get(1).getValue());
    }

    @Test
    public void yesNoHistoryPlotsNormalAtOne() {
        // Normal is plotted as 1 and abnormal as 0, and the left axis labels the value 1 with the
        // normal text.
        write("visionSemang", app.getString(R.string.cc_data_normal), 2);
        write("visionSemang", app.getString(R.string.cc_data_disnormal), 1);
        HistoryBubbleChartActivity.openHistoryBarActivity_VisionSemang(host);
        HistoryBubbleChartActivity activity = open(HistoryBubbleChartActivity.class);
        LineData data = activity.mChart.data;
        assertEquals(1f, data.dataSets.get(0).entries.get(0).val, 0);
        assertEquals(0f, data.dataSets.get(0).entries.get(1).val, 0);
        assertEquals(app.getString(R.string.cc_data_normal), activity.mChart.getAxisLeft().labelOne);

        // A row changed to normal through the option dialog.
        ListView list = activity.mListView;
        // Row 0 is the newest record, the abnormal one, which is chart entry 1. Picking normal in
        // the option dialog flips that entry from 0 to 1 without pressing ok.
        list.getAdapter().getView(0, null, list).findViewById(R.id.history_item_change).performClick();
        withText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                app.getString(R.string.cc_data_normal)).performClick();
        assertEquals(1f, activity.mChart.data.dataSets.get(0).entries.get(1).val, 0);
    }

    @Test
    public void stepHistoryShowsEveryStepFile() throws Exception {
        PedometerFileManager files = PedometerFileManager.getPedometerFileManager(app);
        // Each file is named by its day and holds only the step count as text. The chart puts the
        // earlier day first, while list item 0 is the later day, formatted as the date, four
        // spaces, then the steps.
        for (String[] day : new String[][]{{"2024-05-01", "1200"}, {"2024-05-03", "8000"}}) {
            FileWriter w = new FileWriter(files.getFileByName(day[0]));
            w.write(day[1]);
            w.close();
        }
        // The screen is started directly with the extra att set to false, the same extra
        // PedometerActivityTest passes.
        Intent intent = new Intent(app, StepCounterHistoryBarChartActivity.class).putExtra("att", false);
        StepCounterHistoryBarChartActivity activity =
                Robolectric.buildActivity(StepCounterHistoryBarChartActivity.class, intent).setup().get();
        assertEquals("1200.0 8000.0", bars(activity.mChart.data, 0));
        assertEquals("2024-05-03    8000", activity.mListView.getAdapter().getItem(0));
    }
}
