/*
 * Robolectric tests for the trends page fragment and HistoryGrapActivity, which lay out one card
 * per data type in a shared container. A screen is opened either through a static opener on a host
 * activity, whose started intent open() replays, or from a hand-built intent carrying a "type"
 * string list. idle() lets 20 ms of main-looper time pass, so delayed posts such as loading the
 * cards run before the assertions. clickAndNext clicks a view and returns the intent its activity
 * started.
 */
package com.norvelor.DataRecorder.MPChart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.Measure.BodyWaveActivity;
import com.norvelor.Measure.lungsbreathe.LungsBreathDirectMeasureActivity;
import com.norvelor.Measure.xinli.XinliKangyaDirectMeasureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

/** The trends page (DataListFragment) and HistoryGrapActivity. */
@RunWith(RobolectricTestRunner.class)
public class TrendScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The screen the openers are called from. */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        // Advances the main looper's clock by 20 ms and runs whatever became due, which a plain
        // idle() with no time would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Opens HistoryGrapActivity with the intent its opener sent. */
    private HistoryGrapActivity open() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        HistoryGrapActivity activity = Robolectric.buildActivity(HistoryGrapActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Reads the started intent from the view's own context, so it works both for buttons in
     * HistoryGrapActivity and for cards in the fragment's host.
     */
    private Intent clickAndNext(View view) {
        view.performClick();
        return shadowOf((Activity) view.getContext()).getNextStartedActivity();
    }

    @Test
    public void trendsPageBuildsEveryCardAndSwitchesRanges() {
        // One heart-rate record gives the page some data to draw.
        HealthDataManager.writeDataWithExtra(app, "heartRate", "70", "type:mobile;");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DataListFragment fragment = new DataListFragment();
        // The fragment is added to the content view and the transaction runs at once, so its views
        // exist before idle() lets the cards load.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        ViewGroup cards = (ViewGroup) fragment.findViewById(R.id.fragment_ehr_datacards_container);
        // Every type gets a card, 34 here. The month range starts selected, which shows as its
        // button being disabled.
        assertEquals(34, cards.getChildCount());
        assertEquals(View.GONE, fragment.findViewById(R.id.loading).getVisibility());
        assertTrue(!fragment.findViewById(R.id.btn_month).isEnabled());

        // Choosing week disables its own button and enables month, so exactly one range button is
        // disabled at a time.
        fragment.findViewById(R.id.btn_week).performClick();
        idle();
        assertTrue(!fragment.findViewById(R.id.btn_week).isEnabled());
        assertTrue(fragment.findViewById(R.id.btn_month).isEnabled());

        // The first card is blood pressure; clicking it opens the single-type screen with a
        // one-item "type" list and showList set to true.
        Intent next = clickAndNext(cards.getChildAt(0));
        assertEquals(HistoryGrapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("[bloodPressure]", next.getStringArrayListExtra("type").toString());
        assertTrue(next.getBooleanExtra("showList", false));
    }

    @Test
    public void singleTypeScreenListsAddsAndMeasures() {
        HealthDataManager.writeDataWithExtra(app, "lungsBreath", "3000", "type:mobile;");
        // The lungs-breath screen has three children in the card container; the third is the
        // record list, holding the one stored row.
        HistoryGrapActivity.openHistoryGrapActivity_LungsBreath(host);
        HistoryGrapActivity activity = open();
        ViewGroup cards = (ViewGroup) activity.findViewById(R.id.fragment_ehr_datacards_container);
        assertEquals(3, cards.getChildCount());
        ListView list = (ListView) cards.getChildAt(2);
        assertEquals(1, list.getAdapter().getCount());

        // The input button opens an entry dialog titled with the type. Accepting it adds a second
        // record, and the list is fetched again from the container because the screen rebuilds it.
        activity.findViewById(R.id.input).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.cc_data_lungsbreath), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, HealthDataManager.getInstance(app).getTijianItemAll("lungsBreath").size());
        list = (ListView) cards.getChildAt(2);
        assertEquals(2, list.getAdapter().getCount());

        // Deleting the newest row (the 2000 just entered) rebuilds the screen.
        View row = list.getAdapter().getView(0, null, list);
        // Delete asks for confirmation first. After accepting, only the original 3000 record
        // remains, at index 0.
        row.findViewById(R.id.history_item_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("3000", HealthDataManager.getInstance(app).getTijianItemAll("lungsBreath").get(0).getValue());
        assertEquals(1, ((ListView) cards.getChildAt(2)).getAdapter().getCount());

        // The measure button starts that type's direct measure screen.
        Intent next = clickAndNext(activity.findViewById(R.id.measure));
        assertEquals(LungsBreathDirectMeasureActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void measureButtonsOpenTheirOwnScreens() {
        HistoryGrapActivity.openHistoryGrapActivity_XinliKangya(host);
        // open() takes the intent the opener just queued, and that screen's measure button leads
        // to the xinli measure screen.
        Intent next = clickAndNext(open().findViewById(R.id.measure));
        assertEquals(XinliKangyaDirectMeasureActivity.class.getName(), next.getComponent().getClassName());

        ArrayList<String> emo = new ArrayList<String>();
        emo.add("emo");
        // Emo has no opener here, so the intent is built with the type list directly.
        Intent intent = new Intent(app, HistoryGrapActivity.class).putStringArrayListExtra("type", emo);
        HistoryGrapActivity activity = Robolectric.buildActivity(HistoryGrapActivity.class, intent).setup().get();
        idle();
        // Measuring emo goes to BodyWaveActivity with getEmoAuto set to true and the emo title.
        next = clickAndNext(activity.findViewById(R.id.measure));
        assertEquals(BodyWaveActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("getEmoAuto", false));
        assertEquals(app.getString(R.string.cc_data_emo), next.getStringExtra("title"));

        // The KKK screen also measures through an intent, whose title is the xuezhi string.
        HistoryGrapActivity.openHistoryGrapActivity_KKK(host);
        next = clickAndNext(open().findViewById(R.id.measure));
        assertEquals(app.getString(R.string.cc_data_xuezhi), next.getStringExtra("title"));
    }

    @Test
    public void allTypesScreenHasNoToolbarButtons() {
        // The all-types screen takes the trend title and shows 36 cards, two more than the trends
        // page; both the action-bar button and the measure button are hidden.
        HistoryGrapActivity.openHistoryGrapActivity_MeasureData(host);
        HistoryGrapActivity activity = open();
        assertEquals(app.getString(R.string.cc_trend), activity.getTitle().toString());
        ViewGroup cards = (ViewGroup) activity.findViewById(R.id.fragment_ehr_datacards_container);
        assertEquals(36, cards.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.cc_action_bar_navi_img_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.measure).getVisibility());
    }
}
