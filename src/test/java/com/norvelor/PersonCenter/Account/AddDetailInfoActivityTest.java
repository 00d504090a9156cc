/*
 * Each test registers a fresh account on AppServer and sets it as the app's current user, then
 * opens AddDetailInfoActivity and works its views. Saving and uploading finish off the main thread
 * and post back to it, so the tests poll with waitUntil, which keeps draining the main looper.
 * Results on the server are read through a new LOGIN call, and day records through
 * HealthDataManager.
 */
package com.norvelor.PersonCenter.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.Dialog.ChoosePhotoDialogFragment;
import com.norvelor.Common.View.ValueGallery;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Utils.PreferenceUtils;
import com.norvelor.HealthCheck.Modules.CoinModule.SetNameDialogFragment;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.PersonCenter.api.operation.UserOperation;
import com.norvelor.user.model.CCUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import standin.AppServer;

/**
 * The profile against the server stand-in: nickname, photo, sex and age reach the server, height
 * and weight the records, and heights follow the unit setting.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDetailInfoActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The nanoTime suffix gives every test an account name that no earlier test registered.
	 */
	private final String username = "profile" + System.nanoTime();
	private AddDetailInfoActivity activity;

	@Before
	public void setUp() throws Exception {
		// The server must be running before setUp's REGISTER call and before the activity talks to
		// it.
		AppServer.start(0);
		new UserOperation(UserOperation.REGISTER, null, "username", username, "password", "pw").execute();
		// The local user carries the same name and password as the registered account, so the
		// screen's calls act on that account.
		CCUser user = new CCUser();
		user.Username = username;
		user.Password = "pw";
		BloodApp.getInstance().setCCUser(user);
	}

	private void open() {
		activity = Robolectric.buildActivity(AddDetailInfoActivity.class).setup().get();
		// Draining the main looper runs the work the screen posted while starting, before the test
		// reads its views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs up to 500 rounds of draining the looper and sleeping 10 ms, about five seconds, and
	 * stops as soon as done holds. If done never holds, the assertion fails the test.
	 */
	private void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * A fresh login returns what the server holds, independent of the local CCUser.
	 */
	private UserOperation.UserResult serverAccount() throws Exception {
		return (UserOperation.UserResult) new UserOperation(UserOperation.LOGIN, null, "username", username,
				"password", "pw").execute().getData();
	}

	/**
	 * The ValueGallery's first child is the Gallery whose selected item is the shown number; its
	 * second child is the unit label.
	 */
	private Gallery gallery(int id) {
		return (Gallery) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
	}

	private void choose(int id, int value) {
		((ValueGallery) activity.findViewById(id)).setCurrentValue(value);
		// Draining lets the handlers triggered by the value change run before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void detailsGoToTheServerAndTheRecords() throws Exception {
		open();
		activity.findViewById(R.id.activity_ehr_fillprofile_p1_btn_female).performClick();
		choose(R.id.activity_ehr_fillprofile_p1_valuegallery_age, 33);
		choose(R.id.bmi_input_height, 181);
		choose(R.id.bmi_input_weight, 72);
		activity.findViewById(R.id.modifypassword_button_save).performClick();
		// Polling on the local age shows the save has come back. The other values are then checked
		// locally, on the server and in the day's records.
		waitUntil(() -> BloodApp.getInstance().getCCUser().Age == 33);

		assertEquals("female", BloodApp.getInstance().getCCUser().Sex);
		assertEquals("female", serverAccount().sex);
		assertEquals(33, serverAccount().age);
		String today = HealthDataManager.getCurrentDate();
		// Height and weight are stored with their unit appended, so 181 becomes "181cm" and 72
		// becomes "72kg".
		assertEquals("181cm", HealthDataManager.getInstance(app).getTijianItemByDay(today, "stature").getValue());
		assertEquals("72kg", HealthDataManager.getInstance(app).getTijianItemByDay(today, "weight").getValue());
	}

	@Test
	public void theNicknameIsSet() throws Exception {
		open();
		activity.findViewById(R.id.mytask_layout_name).performClick();
		// The dialog is shown through a fragment transaction, which must be executed before the
		// tag lookup can find it.
		activity.getSupportFragmentManager().executePendingTransactions();
		SetNameDialogFragment dialog = (SetNameDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("set_name");
		((EditText) dialog.getView().findViewById(R.id.modifyname_et)).setText("Ann");
		dialog.getView().findViewById(R.id.modifyname_btn_save).performClick();
		// The nickname is polled for because the server call completes on another thread.
		waitUntil(() -> "Ann".equals(BloodApp.getInstance().getCCUser().Nickname));

		assertEquals("Ann", ((TextView) activity.findViewById(R.id.mytask_tv_name)).getText().toString());
		assertEquals("Ann", serverAccount().nickname);
	}

	@Test
	public void aPickedPhotoIsCroppedUploadedAndKept() throws Exception {
		File picked = new File(app.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		// A 400 by 300 image is not square, so the 100 by 100 upload checked below shows it was
		// cropped and scaled.
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		open();
		activity.findViewById(R.id.mytask_layout_photo).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		ChoosePhotoDialogFragment dialog = (ChoosePhotoDialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("choos_photo_dialog");
		dialog.getView().findViewById(R.id.choose_photo_album).performClick();
		// Choosing the album starts a GET_CONTENT pick for a result; receiveResult answers it with
		// the file's Uri as if a file had been picked.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		waitUntil(() -> BloodApp.getInstance().getCCUser().Photo.length() > 0);

		String photo = BloodApp.getInstance().getCCUser().Photo;
		assertEquals(photo, serverAccount().photo);
		// getUsablePhoto turns the stored photo value into a URL that can be fetched to check the
		// uploaded image.
		InputStream in = new URL(CCUser.getUsablePhoto(photo)).openStream();
		Bitmap uploaded = BitmapFactory.decodeStream(in);
		in.close();
		assertEquals(100, uploaded.getWidth());
		assertEquals(100, uploaded.getHeight());
		// The upload's thread ends once its work is handed on.
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(AddDetailInfoActivity.class.getName() + "$")));
	}

	@Test
	public void heightsAndWeightsFollowTheUnitSetting() throws Exception {
		HealthDataManager.writeDataWithExtra(app, "stature", "170cm", "type:hand;");
		HealthDataManager.writeDataWithExtra(app, "weight", "65kg", "type:hand;");
		open();
		assertEquals(170, gallery(R.id.bmi_input_height).getSelectedItem());
		assertEquals(65, gallery(R.id.bmi_input_weight).getSelectedItem());

		// The unit setting is read when the screen opens, so it is changed before the second open.
		PreferenceUtils.set(app, "unit", "us");
		open();
		// 170 cm is 66.9 in and 65 kg is 143.3 lb; the galleries take the whole part.
		assertEquals(66, gallery(R.id.bmi_input_height).getSelectedItem());
		assertEquals(143, gallery(R.id.bmi_input_weight).getSelectedItem());
		// With US units the height gallery's label reads "in".
		assertEquals("in", ((TextView) ((ViewGroup) activity.findViewById(R.id.bmi_input_height)).getChildAt(1)).getText().toString());
	}
}
