/*
 * Helpers for the measuring screens' tests. They read today's stored value of a key, and lay a
 * screen out at a fixed 1080 × 1920 so that pagers create their pages. They also switch tabs on a
 * tab screen, and walk a view tree depth-first to type into EditTexts or to find a view by its
 * exact text.
 */
package com.norvelor.Measure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the measuring screens' tests. */
public final class MeasureScreens {

	/**
	 * Only static helpers; no instances.
	 */
	private MeasureScreens() {
	}

	/** Today's stored value of the key ("" when none). */
	public static String today(String key) {
		return HealthDataManager.getInstance(RuntimeEnvironment.getApplication())
				.getTijianItemByDay(HealthDataManager.getCurrentDate(), key).getValue();
	}

	/** Lays the screen out (a pager fills its pages here) and runs what is posted. */
	public static void layout(Activity activity) {
		// Measures and lays out the decor view at exactly 1080 × 1920, since the pager creates its
		// pages in this pass; the idle then runs what the layout posted.
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the tab button at index on a tab screen and returns that page's view. */
	public static View openTab(FragmentActivity activity, int index) {
		// The first layout makes the tab row and pages exist before the click. The second lets the
		// pager create the page just selected.
		layout(activity);
		((ViewGroup) activity.findViewById(R.id.msg_tabs_layout_tabs)).getChildAt(index).performClick();
		layout(activity);
		// The tag "android:switcher:<pager id>:<index>" is the one FragmentPagerAdapter gives its
		// pages, so this finds the page fragment at that index.
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.measure_viewpager + ":" + index).getView();
	}

	/** Types the values into the number fields under root, in their order, and returns the next value's index. */
	public static int type(View root, int next, String... values) {
		// Walks depth-first with children in index order, and each EditText takes values[next]
		// before next advances. Extra values are left unused, while extra fields throw
		// ArrayIndexOutOfBoundsException; for example, two values typed into four fields fail at
		// the third.
		if (root instanceof EditText) {
			((EditText) root).setText(values[next++]);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// The returned index carries into the next child, so later fields get later
				// values.
				next = type(((ViewGroup) root).getChildAt(i), next, values);
			}
		}
		return next;
	}

	/** The first view under root showing exactly this text, or null. */
	public static View withText(View root, String text) {
		// Matches the whole text exactly, case included. A node is checked before its children, so
		// a matching parent wins over its descendants.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				// Stops at the first match in depth-first order.
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
