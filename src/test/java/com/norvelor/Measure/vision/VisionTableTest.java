/*
 * Checks the eye chart's slider. Once the chart tab opens and its slide finishes, the marker rests
 * near the bottom of its parent. Dragging the marker over the chart and letting go selects the
 * chart line under the finger, read from EyeTable.mSelectedLine.
 */
package com.norvelor.Measure.vision;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norvelor.FreeHeartRate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VisionTableTest {

	@Test
	public void markerSlidesDownAndLettingGoSelectsTheLineUnderIt() {
		VisionMeasureActivity activity = Robolectric.buildActivity(VisionMeasureActivity.class).setup().get();
		activity.findViewById(R.id.vision_tab_1).performClick();
		// Advances the main looper 3 s so the marker has finished sliding before its place is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		View marker = activity.findViewById(R.id.topMask);
		View root = (View) marker.getParent();
		// At rest the marker's bottom edge is 10 px above its parent's bottom.
		assertEquals(root.getHeight() - marker.getHeight() - 10,
				((FrameLayout.LayoutParams) marker.getLayoutParams()).topMargin);

		EyeTable table = (EyeTable) activity.findViewById(R.id.vision_value_table);
		int[] location = new int[2];
		table.getLocationOnScreen(location);
		int y = location[1] + table.getHeight() * 4 / 13 + 2;
		// The finger goes down 50 px lower, moves up to y and lifts there, so the line under the
		// lift point becomes the selection.
		marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y + 50, 0));
		marker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y, 0));
		marker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y, 0));
		assertEquals(4, table.mSelectedLine);
	}
}
