/*
 * Wires a view of an activity so a tap starts another activity, either plainly or for a result,
 * with the given key/value pairs as extras.
 */
package com.norvelor.Common.Utility;

import android.app.Activity;
import android.view.View;

import com.norvelor.G7Annotation.Navigator.NV;

/**
 * Makes a view of an activity start another activity, with key/value pairs as extras (as NV.o).
 */
public class ActivityLauncher {

	/** A tap on the view starts cls. */
	public static void startOnClick(final Activity activity, int viewId, final Class<?> cls, final Object... keyValues) {
		// viewId must name a view in the activity's current content.
		activity.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// keyValues are the values given when wiring, not values read at tap time.
				NV.o(activity, cls, keyValues);
			}
		});
	}

	/** A tap on the view starts cls for a result under requestCode. */
	public static void startForResultOnClick(final Activity activity, int viewId, final int requestCode,
			final Class<?> cls, final Object... keyValues) {
		activity.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result goes to the activity's onActivityResult under requestCode.
				activity.startActivityForResult(NV.buildIntent(activity, cls, keyValues), requestCode);
			}
		});
	}
}
