package com.norvelor.DataRecorder;

/**
 * Callbacks of CalenderViewWithoutLayout to the screen that holds it.
 */
public interface CalenderChangeListener {

    /** The calendar asks to grow back to its full month height. */
    public void restoreNormalSize();

    /** The month shown changed, so getInfoTxt() has a new text. */
    public void calenderMonthChange();

    /** The selected day changed. */
    public void calenderSelectDayChange();
}
