/*
 * Robolectric tests for the checks SetNameDialogFragment runs when save is pressed. save() shows a
 * fresh dialog in a host activity, with onSubmit replaced by a hook that records the name, then
 * types the name and clicks save. A refused name leaves submitted null and shows a toast giving
 * the reason.
 */
package com.norvelor.HealthCheck.Modules.CoinModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.norvelor.FreeHeartRate.R;
import com.norvelor.PersonCenter.Account.CChongLoginActivity40;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The name rules: empty, a character that is not a letter, digit or Chinese character, and more
 * than 12 units (a Chinese character counts 2) are refused; a valid name reaches onSubmit.
 */
@RunWith(RobolectricTestRunner.class)
public class SetNameDialogFragmentTest {
	/**
	 * The FragmentActivity the dialog is shown in.
	 */
	private FragmentActivity activity;
	/**
	 * The last name passed to onSubmit, or null when save was refused.
	 */
	private String submitted;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(CChongLoginActivity40.class).setup().get();
	}

	private void save(String name) {
		// onSubmit is overridden so that a valid name is caught here instead of going any further.
		SetNameDialogFragment dialog = new SetNameDialogFragment() {
			@Override
			protected void onSubmit(String n) {
				submitted = n;
			}
		};
		dialog.show(activity.getSupportFragmentManager(), "set_name");
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) dialog.getView().findViewById(R.id.modifyname_et)).setText(name);
		// The toasts and submitted are cleared just before the click, so an earlier save in the
		// same test cannot satisfy the next assertion.
		ShadowToast.reset();
		submitted = null;
		dialog.getView().findViewById(R.id.modifyname_btn_save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertRefused(String name, int message) {
		save(name);
		assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
		assertNull(submitted);
	}

	@Test
	public void refusesEmptyBadCharacterAndTooLong() {
		assertRefused("", R.string.dialog_set_name_empty);
		// The underscore is neither a letter nor a digit.
		assertRefused("ab_c", R.string.dialog_set_name_char_type_error);
		// Thirteen letters make 13 units, one over the limit.
		assertRefused("abcdefghijklm", R.string.dialog_set_name_too_long);
		// Six escaped characters at two units each make 12, and the letter a brings the total to
		// 13.
		assertRefused("\u5065\u5eb7\u5065\u5eb7\u5065\u5eb7a", R.string.dialog_set_name_too_long);
	}

	@Test
	public void acceptsTwelveUnits() {
		// The same six characters alone are exactly 12 units and are accepted; letters and digits
		// within the limit pass as well.
		save("\u5065\u5eb7\u5065\u5eb7\u5065\u5eb7");
		assertEquals("\u5065\u5eb7\u5065\u5eb7\u5065\u5eb7", submitted);
		save("Ann2024");
		assertEquals("Ann2024", submitted);
	}
}
