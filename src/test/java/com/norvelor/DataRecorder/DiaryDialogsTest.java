package com.norvelor.DataRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The calendar's day rules and the entry dialogs' layouts and limits. */
@RunWith(RobolectricTestRunner.class)
public class DiaryDialogsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<String> mCalls = new ArrayList<String>();
    private String mInput;

    private CalenderViewWithoutLayout calendar() {
        CalenderViewWithoutLayout cal = new CalenderViewWithoutLayout(ctx, null);
        cal.setCallfuc(new CalenderChangeListener() {
            public void restoreNormalSize() {
                mCalls.add("restore");
            }

            public void calenderMonthChange() {
                mCalls.add("month");
            }

            public void calenderSelectDayChange() {
                mCalls.add("day");
            }
        });
        return cal;
    }

    /** Lays the calendar out at its full height and taps the cell at this index (0 = top left). */
    static void tapCell(CalenderViewWithoutLayout cal, int index) {
        cal.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(cal.heightHint(), View.MeasureSpec.EXACTLY));
        cal.layout(0, 0, 700, cal.heightHint());
        float cell = (cal.heightHint() - cal.heightHintLow()) / 5f;
        float x = (index % 7 + 0.5f) * cal.getWidth() / 7;
        float y = cal.heightHintLow() - cell + (index / 7 + 0.5f) * cell;
        long t = SystemClock.uptimeMillis();
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void gridStartsOnTheFirstWeekdayAndTapsSelectDays() {
        CalenderViewWithoutLayout cal = calendar();
        Calendar first = cal.firstCell();
        assertEquals(first.getFirstDayOfWeek(), first.get(Calendar.DAY_OF_WEEK));
        Calendar firstOfMonth = Calendar.getInstance();
        firstOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        int lead = (firstOfMonth.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
        assertEquals(0, cal.selectCmpToday());

        // The 1st of the month shown is a past day (or today).
        tapCell(cal, lead);
        assertEquals(firstOfMonth.get(Calendar.YEAR) + "-"
                + DataRecordUtil.LeftPad_Tow_Zero(firstOfMonth.get(Calendar.MONTH) + 1) + "-01", cal.getSelectDate());
        assertTrue(cal.selectCmpToday() <= 0);
        assertEquals("[day]", mCalls.toString());

        // The last cell lies after today: a day to come.
        tapCell(cal, 41);
        assertTrue(cal.selectCmpToday() > 0);
    }

    @Test
    public void pagingTellsTheMonthAndGotoSelectDayPageComesBack() {
        CalenderViewWithoutLayout cal = calendar();
        String month = cal.getInfoTxt();
        cal.moveLeftWithFlash();
        assertTrue(!month.equals(cal.getInfoTxt()));
        cal.gotoSelectDayPage();
        assertEquals(month, cal.getInfoTxt());
        assertEquals("[month, month]", mCalls.toString());

        // A tap on a day of the month before (top left cell) pages back to it.
        mCalls.clear();
        cal.moveRightWithFlash();
        tapCell(cal, 0);
        assertEquals("[month, month, day]", mCalls.toString());
        assertTrue(cal.heightHintLow() < cal.heightHint());
    }

    @Test
    public void dataInputDialogFollowsThePatternsAndLimits() {
        DataInputDialog dlg = new DataInputDialog(ctx, "199.9", "000.0", "67.0", "t") {
            @Override
            public void onOk(String input) {
                mInput = input;
            }
        };
        dlg.show();
        assertEquals(4, dlg.mPickers.length);
        assertEquals(1, dlg.mPickers[0].getMaxValue());
        assertEquals(0, dlg.mPickers[0].getValue());
        assertEquals(6, dlg.mPickers[1].getValue());
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("67.0", mInput);

        // A default shorter than the pattern, and a value past the maximum.
        dlg = new DataInputDialog(ctx, "250", "030", "75", "t") {
            @Override
            public void onOk(String input) {
                mInput = input;
            }
        };
        dlg.show();
        assertEquals(7, dlg.mPickers[1].getValue());
        dlg.mPickers[0].setValue(2);
        dlg.mPickers[1].setValue(9);
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("250", mInput);

        dlg = new DataInputDialog(ctx, "2.99", "0.00", "1.5", "t");
        assertEquals(5, dlg.mPickers[1].getValue());
        assertEquals(0, dlg.mPickers[2].getValue());
    }

    @Test
    public void rangeAndOptionDialogs() {
        final float[] got = new float[2];
        RangeInputDialog range = new RangeInputDialog(ctx, 30f, 250f, 75, 115, "t") {
            @Override
            public void onOk(float input1, float input2) {
                got[0] = input1;
                got[1] = input2;
            }
        };
        range.show();
        assertEquals(30, range.mLeft.getMinValue());
        assertEquals(250, range.mRight.getMaxValue());
        range.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(75f, got[0], 0);
        assertEquals(115f, got[1], 0);

        OptionPickDialog pick = new OptionPickDialog(ctx, "normal", "abnormal", "t") {
            @Override
            public void onOk(int i) {
                got[0] = i;
            }
        };
        pick.show();
        pick.mOptions[1].performClick();
        assertEquals(1f, got[0], 0);
        assertTrue(!pick.isShowing());
    }
}
