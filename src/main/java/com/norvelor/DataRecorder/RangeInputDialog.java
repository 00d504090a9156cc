/*
 * Asks for two whole numbers with two NumberPickers that share one range. The OK button passes
 * both values to onOk, which subclasses override; Cancel just closes the dialog.
 */
package com.norvelor.DataRecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Two whole numbers side by side, each limited to min..max, handed to onOk as left and right.
 */
public class RangeInputDialog extends AlertDialog {

    final NumberPicker mLeft;
    final NumberPicker mRight;

    /**
     * The float bounds and start values are cut to whole numbers, so min 35.9 becomes 35 and a
     * start of 36.6 shows 36.
     */
    public RangeInputDialog(Context context, float min, float max, float left, float right, String title) {
        super(context);
        mLeft = picker(context, min, max, left);
        mRight = picker(context, min, max, right);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.addView(mLeft);
        row.addView(mRight);
        setTitle(title);
        setView(row);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The pickers hold ints, so onOk only ever gets whole numbers, widened to float.
                onOk(mLeft.getValue(), mRight.getValue());
            }
        });
        // A null listener leaves the button to close the dialog without calling onOk.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    private static NumberPicker picker(Context context, float min, float max, float value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue((int) min);
        picker.setMaxValue((int) max);
        // The value is set after the range; the int cast drops any fraction rather than rounding.
        picker.setValue((int) value);
        return picker;
    }

    /** Called with the two numbers when the user confirms. */
    public void onOk(float input1, float input2) {
    }
}
