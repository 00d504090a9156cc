// Stand-in for a health monitor (a Bluetooth blood-pressure cuff or pulse oximeter): a device, so no
// library is served. In its place the view shows a number field for each reading the monitor would
// send (a typical value as hint) and a "Read from monitor" button that reports the typed values once
// every field holds a number.
package com.standin.monitor;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MonitorView extends LinearLayout {

	public interface ReadingListener {
		/** The monitor's reading, one value per field, in field order. */
		void onReading(int[] values);
	}

	/** A blood-pressure monitor: reads {high, low}. */
	public static MonitorView bloodPressure(Context context, ReadingListener listener) {
		return new MonitorView(context, listener, new String[] { "High blood pressure (mmHg)", "Low blood pressure (mmHg)" },
				new int[] { 120, 80 });
	}

	/** A pulse oximeter: reads {oxygen}. */
	public static MonitorView oximeter(Context context, ReadingListener listener) {
		return new MonitorView(context, listener, new String[] { "Oxygen (%)" }, new int[] { 98 });
	}

	private final EditText[] mFields;

	private MonitorView(Context context, final ReadingListener listener, String[] labels, int[] hints) {
		super(context);
		setOrientation(VERTICAL);
		setPadding(24, 24, 24, 24);
		mFields = new EditText[labels.length];
		for (int i = 0; i < labels.length; i++) {
			TextView label = new TextView(context);
			label.setText(labels[i]);
			addView(label);
			mFields[i] = new EditText(context);
			mFields[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			mFields[i].setHint(hints[i] + "");
			addView(mFields[i]);
		}
		Button read = new Button(context);
		read.setText("Read from monitor");
		read.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int[] reading = new int[mFields.length];
				for (int i = 0; i < mFields.length; i++) {
					try {
						reading[i] = Integer.parseInt(mFields[i].getText().toString().trim());
					} catch (NumberFormatException e) {
						return;
					}
				}
				listener.onReading(reading);
			}
		});
		addView(read);
	}
}
