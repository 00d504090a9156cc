/*
 * Robolectric tests for the paged record lists. Their loading runs on a worker thread and posts
 * its rows back to the main looper, so waitFor sleeps and drains the looper until the adapter
 * reaches the expected count. Scrolling is simulated by calling the list's onScroll directly with
 * the first row, the visible row count and the total.
 */
package com.norvelor.DataRecorder.MPChart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvelor.Common.Widget.RefreshableListView;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paged wave and emotion lists. */
@RunWith(RobolectricTestRunner.class)
public class RecordListsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets the operations run on their worker thread until the list holds count rows. */
    private static void waitFor(RefreshableListView list, int count) throws InterruptedException {
        // Polls at most 100 times with 20 ms sleeps, about two seconds in all. A null adapter
        // counts as not ready, and the final assertion fails the test if the count never arrives.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() != count); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getCount());
    }

    @Test
    public void waveListPagesByTwenty() throws Exception {
        // Writes 25 waves whose middle value is the loop index, so the newest holds 24 and one
        // page of 20 leaves five behind.
        for (int i = 0; i < 25; i++) {
            HealthDataManager.writeDataWithExtra(app, "wave", "[1, " + i + ", 3]", "type:mobile;");
        }
        WaveListActivity activity = Robolectric.buildActivity(WaveListActivity.class).setup().get();
        RefreshableListView list = (RefreshableListView) activity.findViewById(R.id.common_list);
        waitFor(list, 20);
        // The newest wave comes first.
        assertEquals("[1, 24, 3]", ((com.norvelor.DataRecorder.units.HealthRecord) list.getAdapter().getItem(0)).getValue());

        // Reaching the last row loads the remaining five; a short page ends the paging.
        list.onScroll(list, 15, 5, 20);
        // First row 15 plus five visible rows reaches the total of 20, the end of the list, so the
        // next page of five is fetched.
        waitFor(list, 25);
        // At 25 rows the end is reached again, but the last page held fewer than 20 rows, so
        // nothing more is requested and the count stays at 25 after the wait.
        list.onScroll(list, 20, 5, 25);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, list.getAdapter().getCount());
    }

    @Test
    public void emoListShowsLabelsOrSaysItIsEmpty() throws Exception {
        EmoListActivity activity = Robolectric.buildActivity(EmoListActivity.class).setup().get();
        RefreshableListView list = (RefreshableListView) activity.findViewById(R.id.common_list);
        // With no emo records the list ends with zero rows and is hidden, and the status view
        // shows in its place.
        waitFor(list, 0);
        assertEquals(View.GONE, list.getVisibility());
        View status = activity.findViewById(R.id.common_list_status);
        assertEquals(View.VISIBLE, status.getVisibility());

        // The value holds labels separated by semicolons, then a bracketed list; the first label,
        // calm, is shown in the row's text1 through its string resource.
        HealthDataManager.writeDataWithExtra(app, "emo", "calm;-tired;[70, 72]", "type:mobile;");
        // A fresh screen is built so the list loads again and includes the new record.
        activity = Robolectric.buildActivity(EmoListActivity.class).setup().get();
        list = (RefreshableListView) activity.findViewById(R.id.common_list);
        waitFor(list, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(app.getString(R.string.emo_calm), ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
