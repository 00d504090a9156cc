/*
 * Builds an AlertDialog whose body is a row of NumberPickers, one per digit of the max pattern,
 * with a text dot where the pattern has its point. The constructor parses the bounds, clamps the
 * default into them and spreads its zero-padded digits over the pickers. The OK button reads the
 * pickers back through getInput and hands the result to onOk, which does nothing unless a subclass
 * overrides it.
 */
package com.norvelor.DataRecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * A number entered digit by digit. The max pattern lays out the pickers: "299.9" gives three
 * digits, a point and one decimal, and its first digit bounds the first picker. The value is kept
 * within min..max and handed to onOk as a plain number with the pattern's decimals ("67.0", "75").
 */
public class DataInputDialog extends AlertDialog {

    final NumberPicker[] mPickers;
    private final int mDecimals;
    private final float mMax;
    private final float mMin;

    public DataInputDialog(Context context, String max, String min, String def, String title) {
        super(context);
        int point = max.indexOf('.');
        // The pattern "299.9" has its point at index 3 and length 5, so it has 5 - 3 - 1 = 1
        // decimal.
        mDecimals = point < 0 ? 0 : max.length() - point - 1;
        mMax = Float.parseFloat(max);
        mMin = Float.parseFloat(min);
        String digits = max.replace(".", "");
        mPickers = new NumberPicker[digits.length()];

        float start;
        try {
            // A default that cannot be parsed falls back to min.
            start = Math.min(mMax, Math.max(mMin, Float.parseFloat(def)));
        } catch (NumberFormatException e) {
            start = mMin;
        }
        // Formatted to the pattern's full width with zero padding, then the point is dropped so
        // each character lines up with a picker. A start of 67 with max "299.9" gives "067.0",
        // then "0670".
        String shown = String.format(Locale.US, "%0" + max.length() + "." + mDecimals + "f", start).replace(".", "");

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < mPickers.length; i++) {
            // In the string without the point, index point is the first digit after it, so the dot
            // goes just before that picker.
            if (point >= 0 && i == point) {
                TextView dot = new TextView(context);
                dot.setText(".");
                dot.setTextSize(24);
                row.addView(dot);
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(0);
            // Only the first picker is capped, by the max's first digit; the others go up to 9,
            // and getInput clamps anything above max.
            picker.setMaxValue(i == 0 ? digits.charAt(0) - '0' : 9);
            picker.setValue(shown.charAt(i) - '0');
            mPickers[i] = picker;
            row.addView(picker);
        }
        setTitle(title);
        setView(row);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onOk(getInput());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    /** The picked number, brought into min..max. */
    private String getInput() {
        // The digits are read as one integer, then scaled. Pickers 0, 6, 7, 5 with one decimal
        // give 675 / 10 = 67.5.
        long digits = 0;
        for (NumberPicker picker : mPickers) {
            digits = digits * 10 + picker.getValue();
        }
        float value = (float) (digits / Math.pow(10, mDecimals));
        value = Math.min(mMax, Math.max(mMin, value));
        return String.format(Locale.US, "%." + mDecimals + "f", value);
    }

    /** Called with the entered number when the user confirms. */
    public void onOk(String input) {
    }
}
