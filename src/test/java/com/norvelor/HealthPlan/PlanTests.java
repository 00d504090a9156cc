/*
 * Static helpers shared by the plan tests. They read today's stored value of a key, a TextView's
 * text and an arc view's end degree. Two loops advance the main looper's clock in 100 ms steps
 * until a text shows or an activity finishes, so the tests wait on a state rather than on a fixed
 * time.
 */
package com.norvelor.HealthPlan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.norvelor.HealthCheck.healthdata.HealthDataManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Helpers of the plan tests. The clock of the test looper runs a little ahead of the ticks when
 * frames are drawn, so the trainings are run until a state shows rather than for a fixed time.
 */
public final class PlanTests {

	/**
	 * Only static helpers; no instances.
	 */
	private PlanTests() {
	}

	/** Today's stored value of the key ("" when none). */
	public static String today(String key) {
		// Reads the same HealthDataManager store and date the screens write to, so a value stored
		// by them today is seen here.
		return HealthDataManager.getInstance(RuntimeEnvironment.getApplication())
				.getTijianItemByDay(HealthDataManager.getCurrentDate(), key).getValue();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs the clock in steps of 100 ms until the view shows the text (at most 10 minutes). */
	public static void runUntilText(Activity activity, int id, String text) {
		// The text is checked before each step, so no time passes if it already shows. The bound
		// is 6000 × 100 ms = 600 s; when it runs out the method returns silently and the caller's
		// next assertion reports the failure.
		for (int i = 0; i < 6000 && !text.equals(text(activity, id)); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Runs the clock until the activity finishes (at most 10 minutes). */
	public static void runUntilFinishing(Activity activity) {
		// Same bound as runUntilText; isFinishing() turns true once the activity has called
		// finish, and it is checked before every step.
		for (int i = 0; i < 6000 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The end degree of the training's arc: 270 when the circle is closed. */
	public static int arcEnd(Activity activity, int id) {
		// ReflectionHelpers throws when the view has no field named mTo.
		return (Integer) ReflectionHelpers.getField(activity.findViewById(id), "mTo");
	}
}
