/*
 * Draws the weekday header and a six-week month grid straight onto a canvas, and turns touches
 * into day selection and month paging through a GestureDetector. Two calendars hold the state:
 * mSelect is the chosen day and mPage is the first of the month shown. setPage keeps mPage on day
 * 1, and selectDay moves it whenever the selection leaves the month. rowOffset links both drawing
 * and tapping to the current height, so as the height goes from heightHint to heightHintLow the
 * selected week slides into the top row. When both change, calenderMonthChange is reported before
 * calenderSelectDayChange.
 */
package com.norvelor.DataRecorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month calendar drawn on one view (no child layout): a weekday header and six week rows. When
 * its height is brought down to heightHintLow() only the selected day's week stays visible. A tap
 * selects a day, a sideways fling pages the month, a downward fling at the low height asks the
 * holder to grow it back.
 */
public class CalenderViewWithoutLayout extends View {

    private static final int ROWS = 6;

    /**
     * Optional: every callback checks it for null, so the view also works without a holder.
     */
    private CalenderChangeListener mCallfuc;
    /** The selected day, with the time of day it was created at. */
    private Calendar mSelect = Calendar.getInstance();
    /** The first day of the month shown. */
    private Calendar mPage = Calendar.getInstance();

    /**
     * Fixed at 40 dp per row and 24 dp for the header. At density 3.0 that is 120 px and 72 px, so
     * heightHint is 72 + 6 × 120 = 792 px.
     */
    private final int mCellHeight;
    private final int mHeaderHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGesture;

    public CalenderViewWithoutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mCellHeight = (int) (40 * density);
        mHeaderHeight = (int) (24 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * density);
        // Starts on the current month, because mSelect was created with the current time.
        setPage(mSelect);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the rest of the gesture, so it
                // can report taps and flings.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (e.getY() < mHeaderHeight) {
                    return false;
                }
                // rowOffset is subtracted because the rows may be shifted up. With a 72 px header,
                // no offset and 120 px rows, a tap at y = 330 gives (330 - 72) / 120 = 2.15, which
                // truncates to row 2.
                int row = (int) ((e.getY() - mHeaderHeight - rowOffset()) / mCellHeight);
                // The width is split into seven equal columns; an x equal to the full width would
                // give 7, which the check below rejects.
                int col = (int) (e.getX() * 7 / getWidth());
                if (row < 0 || row >= ROWS || col < 0 || col > 6) {
                    return false;
                }
                Calendar day = firstCell();
                // Cells count from firstCell, so row 2, column 3 is 2 × 7 + 3 = 17 days after it
                // and may fall in the previous or next month.
                day.add(Calendar.DATE, row * 7 + col);
                selectDay(day);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Mostly sideways flings page the month. A leftward fling (negative vx) shows the
                // next month.
                if (Math.abs(vx) > Math.abs(vy)) {
                    if (vx < 0) {
                        moveRightWithFlash();
                    } else {
                        moveLeftWithFlash();
                    }
                } else if (vy > 0 && getHeight() == heightHintLow() && mCallfuc != null) {
                    mCallfuc.restoreNormalSize();
                }
                return true;
            }
        });
    }

    public void setCallfuc(CalenderChangeListener callfuc) {
        mCallfuc = callfuc;
    }

    /** The full height: the header and six week rows. */
    public int heightHint() {
        return mHeaderHeight + ROWS * mCellHeight;
    }

    /** The low height: the header and one week row. */
    public int heightHintLow() {
        return mHeaderHeight + mCellHeight;
    }

    /** Shows the month of the selected day again. */
    public void gotoSelectDayPage() {
        // Changes the page only; the selection stays and calenderSelectDayChange is not sent.
        if (!sameMonth(mPage, mSelect)) {
            setPage(mSelect);
            monthChanged();
        }
    }

    public void resetToday() {
        selectDay(Calendar.getInstance());
    }

    public void moveLeftWithFlash() {
        // Since mPage is always on day 1, adding a month never clamps the day. The selection is
        // untouched and may end up outside the month shown.
        mPage.add(Calendar.MONTH, -1);
        flash();
    }

    public void moveRightWithFlash() {
        mPage.add(Calendar.MONTH, 1);
        flash();
    }

    /** A copy of the selected day. */
    public Calendar getSelectedCalendar() {
        return (Calendar) mSelect.clone();
    }

    /** The selected day as "yyyy-MM-dd", the form the records are kept by. */
    public String getSelectDate() {
        // Calendar months count from zero, hence the + 1: MONTH 2 is written as 03.
        return String.format(Locale.US, "%04d-%02d-%02d", mSelect.get(Calendar.YEAR),
                mSelect.get(Calendar.MONTH) + 1, mSelect.get(Calendar.DAY_OF_MONTH));
    }

    /** The selected day in the user's date format, for titles. */
    public String getSelectDate2() {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(mSelect.getTime());
    }

    /** The month shown, such as "March 2025". */
    public String getInfoTxt() {
        String pattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMMyyyy");
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(mPage.getTime());
    }

    /** Above 0 when the selected day is after today, 0 on today, below 0 before it. */
    public int selectCmpToday() {
        // dayNumber values order the same way as the days themselves, so the sign of their
        // difference compares them without the time of day.
        return Integer.signum(dayNumber(mSelect) - dayNumber(Calendar.getInstance()));
    }

    private void selectDay(Calendar day) {
        // The tapped cell's calendar has no time of day. Taking the fields over into a fresh
        // instance gives mSelect the current clock time.
        Calendar now = Calendar.getInstance();
        now.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        mSelect = now;
        // Picking a day of the previous or next month pages to that month and reports
        // calenderMonthChange before calenderSelectDayChange.
        if (!sameMonth(mPage, mSelect)) {
            setPage(mSelect);
            monthChanged();
        }
        invalidate();
        if (mCallfuc != null) {
            mCallfuc.calenderSelectDayChange();
        }
    }

    private void flash() {
        // Fades in from 0.2 to full over 200 ms, marking the page change.
        setAlpha(0.2f);
        animate().alpha(1f).setDuration(200).start();
        invalidate();
        monthChanged();
    }

    private void monthChanged() {
        if (mCallfuc != null) {
            mCallfuc.calenderMonthChange();
        }
    }

    private void setPage(Calendar day) {
        mPage = Calendar.getInstance();
        // clear() drops the time fields, so mPage is the start of day 1; firstCell and the cell
        // loop count from it.
        mPage.clear();
        mPage.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1);
    }

    /** The day in the top left cell: the first day of the week on or before the 1st. */
    Calendar firstCell() {
        Calendar c = (Calendar) mPage.clone();
        // Days between the week start and the 1st. With Sunday (1) as week start and the 1st on a
        // Wednesday (4), back is (4 - 1 + 7) % 7 = 3, so the grid begins on the Sunday before.
        int back = (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7;
        c.add(Calendar.DATE, -back);
        return c;
    }

    /** How far the rows are pushed up so that the selected week stays in view as the view shrinks. */
    private float rowOffset() {
        int full = heightHint();
        int low = heightHintLow();
        if (getHeight() >= full) {
            return 0;
        }
        // 1 at the full height and 0 at the low height; the max keeps it from going negative below
        // the low height.
        float shown = Math.max(0f, (float) (getHeight() - low) / (full - low));
        int row = 0;
        // When another month is shown, the first row is the one kept.
        if (sameMonth(mPage, mSelect)) {
            // The selected day's row in the grid. The 20th, in a month whose 1st is three days
            // after the week start, gives (19 + 3) / 7 = 3.
            row = (mSelect.get(Calendar.DAY_OF_MONTH) - 1
                    + (mPage.get(Calendar.DAY_OF_WEEK) - mPage.getFirstDayOfWeek() + 7) % 7) / 7;
        }
        // The selected row moves up as the view shrinks. For row 3 and 120 px rows, halfway (shown
        // 0.5) shifts the grid by -180 px. At the low height it shifts by -360 px, so that row
        // sits just under the header.
        return -row * mCellHeight * (1 - shown);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the full six rows but takes whatever height the parent's spec allows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(heightHint(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        // Ascent is negative, so half of ascent plus descent moves the baseline until the text is
        // centred on y.
        float textOffset = (mPaint.descent() + mPaint.ascent()) / 2;
        // Indexed by Calendar.SUNDAY (1) through SATURDAY (7); index 0 is empty.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        Calendar day = firstCell();
        mPaint.setColor(Color.GRAY);
        for (int col = 0; col < 7; col++) {
            // Maps a column to a day of the week, counting from the week start. With Monday (2)
            // first, column 6 gives (2 - 1 + 6) % 7 + 1 = 1, Sunday.
            int dow = (day.getFirstDayOfWeek() - 1 + col) % 7 + 1;
            canvas.drawText(names[dow], cellWidth * col + cellWidth / 2, mHeaderHeight / 2f - textOffset, mPaint);
        }
        canvas.save();
        // The clip keeps rows shifted up by rowOffset from drawing over the header.
        canvas.clipRect(0, mHeaderHeight, getWidth(), getHeight());
        canvas.translate(0, mHeaderHeight + rowOffset());
        // Compared as dayNumber, so the different times of day in mSelect and in the cells don't
        // matter.
        int today = dayNumber(Calendar.getInstance());
        int selected = dayNumber(mSelect);
        for (int i = 0; i < ROWS * 7; i++) {
            float x = cellWidth * (i % 7) + cellWidth / 2;
            float y = mCellHeight * (i / 7) + mCellHeight / 2f;
            int number = dayNumber(day);
            if (number == selected) {
                mPaint.setColor(Color.rgb(0x2e, 0xb8, 0x72));
                canvas.drawCircle(x, y, mCellHeight * 0.4f, mPaint);
                mPaint.setColor(Color.WHITE);
            } else if (number == today) {
                mPaint.setColor(Color.rgb(0x2e, 0xb8, 0x72));
            } else if (day.get(Calendar.MONTH) != mPage.get(Calendar.MONTH) || number > today) {
                mPaint.setColor(Color.LTGRAY);
            } else {
                mPaint.setColor(Color.DKGRAY);
            }
            canvas.drawText("" + day.get(Calendar.DAY_OF_MONTH), x, y - textOffset, mPaint);
            // One calendar walks forward a day per cell, 42 cells in all.
            day.add(Calendar.DATE, 1);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }

    private static boolean sameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    private static int dayNumber(Calendar c) {
        // Month and day each take two decimal places, so a later day always gives a larger number.
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }
}
