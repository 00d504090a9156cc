/*
 * Shows a dialog with two equal buttons built in code. Each button's listener carries its own
 * index, closes the dialog and then calls onOk, which subclasses override to act on the pick.
 */
package com.norvelor.DataRecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Two options as buttons; a tap hands the option's index (0 or 1) to onOk and closes the dialog.
 */
public class OptionPickDialog extends AlertDialog {

    final Button[] mOptions = new Button[2];

    public OptionPickDialog(Context context, String option0, String option1, String title) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        String[] texts = {option0, option1};
        for (int i = 0; i < 2; i++) {
            // A final copy of the loop index is needed so each listener reports its own button, 0
            // or 1.
            final int index = i;
            mOptions[i] = new Button(context);
            mOptions[i].setText(texts[i]);
            mOptions[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before onOk runs, so onOk is called with the dialog
                    // already closed.
                    dismiss();
                    onOk(index);
                }
            });
            // Width 0 with weight 1 makes the two buttons split the row evenly, whatever the
            // length of their text.
            row.addView(mOptions[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        setTitle(title);
        setView(row);
    }

    /** Called with the index of the option picked. */
    public void onOk(int i) {
    }
}
