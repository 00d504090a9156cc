/*
 * Lets a user edit profile details: avatar, nickname, sex, age, height and weight. The avatar and
 * name edits open dialogs and then send blocking operations whose success callbacks update both
 * the view and the cached CCUser held by BloodApp. An avatar is first scaled, then uploaded on a
 * worker thread, and only after that is its file name sent to the server. Sex and age live in
 * fields updated by the buttons and galleries. The save button writes height and weight to local
 * health data before sending sex and age. onResume refreshes the header views from the cached user
 * each time the screen returns.
 */
package com.norvelor.PersonCenter.Account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.BloodApp.BloodApp;
import com.norvelor.Common.BaseActivity.CCSupportNetworkActivity;
import com.norvelor.Common.Dialog.ChoosePhotoDialogFragment;
import com.norvelor.Common.Utility.CharValidator;
import com.norvelor.Common.Utility.ImageUtil;
import com.norvelor.Common.View.ValueGallery;
import com.norvelor.Common.Widget.WebImageView;
import com.norvelor.DataRecorder.units.HealthRecord;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Annotation.ClickResponder;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.G7Annotation.Annotation.ViewBinding;
import com.norvelor.HealthCheck.Modules.CoinModule.SetNameDialogFragment;
import com.norvelor.HealthCheck.network.OperationListener;
import com.norvelor.HealthCheck.network.Operation;
import com.norvelor.HealthCheck.network.Operation.OperationResult;
import com.norvelor.HealthCheck.network.OperationSender;
import com.norvelor.HealthCheck.healthdata.HealthDataHelper;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;
import com.norvelor.PersonCenter.api.operation.UpdateDetailInfoOperation;
import com.norvelor.PersonCenter.api.operation.UpdateNameOperation;
import com.norvelor.PersonCenter.api.operation.UpdatePhotoOperation;
import com.norvelor.user.model.CCUser;
import com.norvelor.cc.common.FileUploader;

@ContentView(id = R.layout.activity_add_detail_info)
public class AddDetailInfoActivity extends CCSupportNetworkActivity {

	@ViewBinding(id = R.id.mytask_tv_name)
	private TextView nameView;
	@ViewBinding(id = R.id.mytask_tv_phone_num)
	private TextView phoneNumView;
	@ViewBinding(id = R.id.mytask_iv_photo)
	private WebImageView photoView;
	
	@ViewBinding(id = R.id.mytask_btn_goto_bind)
	private TextView gotoBindBtn;
	/**
	 * A guest with an empty Username is sent to the login screen instead of the picker; the name
	 * editor uses the same check.
	 */
	@ClickResponder(id = R.id.mytask_layout_photo)
	private void onPhotoClicked(View view) {
		if (TextUtils.isEmpty(BloodApp.getInstance().getCCUser().Username)) {
			Intent intent = new Intent(AddDetailInfoActivity.this, CChongLoginActivity40.class);
			intent.putExtra("j8", false);
			startActivity(intent);
			return;
		}
		ChoosePhotoDialogFragment dialog = ChoosePhotoDialogFragment.getNewInstance();
		initChoosePhotoDialog(dialog);
		dialog.setNeedCrop(true, 100, 100);
		showDialog(dialog, CHOOSE_PHOTO_DIALOG_TAG);
	}
	private static final String CHOOSE_PHOTO_DIALOG_TAG = "choos_photo_dialog";
	/**
	 * The callback receives the cropped file path and starts the scale-and-upload chain; the Uri
	 * is not used.
	 */
	private void initChoosePhotoDialog(ChoosePhotoDialogFragment dialog) {
		dialog.setPhotoCompletedCallback(new ChoosePhotoDialogFragment.PhotoCompletedCallback() {
			@Override
			protected void onSuccess(Uri uri, String outputPath) {
				uploadAndModifyPhoto(outputPath);
			}
		});
	}
	
	@ClickResponder(id = R.id.mytask_layout_name)
	private void onSetNameClicked(View view) {
		if (TextUtils.isEmpty(BloodApp.getInstance().getCCUser().Username)) {
			Intent intent = new Intent(AddDetailInfoActivity.this, CChongLoginActivity40.class);
			intent.putExtra("j8", false);
			startActivity(intent);
			return;
		}
		SetNameDialogFragment dialog = new SetNameDialogFragment() {
			@Override
			protected void onSubmit(String name) {
				modifyName(name);
			}
		};
		showDialog(dialog, "set_name");
	}
	
	/**
	 * Reads only the cached CCUser, so it reflects edits made by the success callbacks below.
	 * Because onResume calls it again, it also reflects a login finished on another screen.
	 */
	private void initUserInfo() {
		CCUser user = BloodApp.getInstance().getCCUser();
		
		//设置头像
		if (!TextUtils.isEmpty(user.Photo)) {
			photoView.setImageURL(CCUser.getUsablePhoto(user.Photo), AddDetailInfoActivity.this);
		} else {
			// Without a stored photo, the default picture is chosen from the username.
			photoView.setImageResource(CCUser.getDefaultUserPhoto(user.Username));
		}

		//昵称
		if (!TextUtils.isEmpty(user.Nickname)) {
			nameView.setText(user.Nickname);
		} else {
			nameView.setText("");
		}

		if (!TextUtils.isEmpty(user.Username)) {
			// Usernames with the prefix weibo, qq or weixin show a fixed label instead of the raw
			// id, and any other username is shown as is. An empty username leaves the text
			// untouched.
			if (user.Username.startsWith("weibo")) {
				phoneNumView.setText("微博登陆用户");
			} else if (user.Username.startsWith("qq")) {
				phoneNumView.setText("QQ登陆用户");
			} else if (user.Username.startsWith("weixin")) {
				phoneNumView.setText("微信登陆用户");
			} else {
				phoneNumView.setText(user.Username);
			}
		}
        // The bind button is only ever hidden here, never shown, so when Type is set it keeps
        // whatever visibility the layout gives it.
        if (TextUtils.isEmpty(user.Type)) {
            gotoBindBtn.setVisibility(View.GONE);
        }
	}
	
	/**
	 * The name is final so the listener can apply the same value once the server accepts it. The
	 * view and the cached user change only on success, so a failure leaves the old name displayed.
	 */
	private void modifyName(final String name) {
		OperationListener listener = new OperationListener(this) {
			@Override
			public void operationExecutedSuccess(Operation operation,
					OperationResult result) {
				nameView.setText(name);
				
				CCUser user = BloodApp.getInstance().getCCUser();
				user.Nickname = name;
				BloodApp.getInstance().setCCUser(user);
			}
		};
		CCUser user = BloodApp.getInstance().getCCUser();
		UpdateNameOperation operation = new UpdateNameOperation(user.Username, user.Password, name,
				listener);
		getScheduler().sendBlockOperation(this, operation, getString(R.string.mytask_modifying_name));
	}
	
	private void modifyPhoto(final String photoName) {

		OperationListener listener = new OperationListener(this) {
			@Override
			public void operationExecutedSuccess(Operation operation,
					OperationResult result) {
				// The view loads the upload host plus the bare file name, while only that name is
				// cached in Photo; initUserInfo later expands it through getUsablePhoto.
				photoView.setImageURL("http://www.photo-host.example/api/upload/"+photoName , AddDetailInfoActivity.this);
				CCUser user = BloodApp.getInstance().getCCUser();
				user.Photo = photoName;
				BloodApp.getInstance().setCCUser(user);
			}
		};
		CCUser user = BloodApp.getInstance().getCCUser();
		UpdatePhotoOperation operation = new UpdatePhotoOperation(user.Username,user.Password, photoName,
				listener);
		getScheduler().sendBlockOperation(this, operation, getString(R.string.mytask_modifying_photo));

	}
	
	/**
	 * Handoff from the UI thread to the upload thread: it is set before the thread starts and read
	 * by that thread for both the upload and the file name.
	 */
	private String mUploadFilePath = "";
	private void uploadAndModifyPhoto(String filePath) {
		// Scales the cropped file to 200 by 200. An empty result stops here before any progress
		// dialog is shown, so nothing needs dismissing.
		String outputFilePath = ImageUtil.scaleImageTo(filePath, 200, 200);
		if (CharValidator.isEmpty(outputFilePath)) {
			return;
		}

		mUploadFilePath = outputFilePath;

		showProgressDialog(getString(R.string.uploading_hint));
		uploadPhotoFile();
	}
	
	public void uploadPhotoFile()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				// Looper.prepare gives this worker thread a message queue, which Android requires
				// before code on the thread may create a Handler.
				Looper.prepare();
				
				FileUploader uploader = new FileUploader(AddDetailInfoActivity.this);
				String jsonResult = uploader.uploadFile(mUploadFilePath,
						"http://www.photo-host.example/api/upload.php" ,"");
				
				dismissProgressDialog();
				// Any response containing error counts as a failure; the progress dialog is
				// dismissed first in both cases.
				if(jsonResult.contains("error"))
					showToast(R.string.upload_failed);
				
				else
				{
					// Only the last path segment is sent as the photo name, e.g.
					// /sdcard/tmp/abc.jpg gives abc.jpg. A path made only of slashes splits to an
					// empty array, which the length check skips.
					String[] names = mUploadFilePath.split("/");
					if(names.length >= 1)
						modifyPhoto(names[names.length - 1]);
				}
				

				// Everything above hands its work to the UI thread, so the loop only runs what is
				// already queued and then ends with the thread.
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}

	@ViewBinding(click = "onBtnMaleClicked", id = R.id.activity_ehr_fillprofile_p1_btn_male)
	Button mBtnMale;

	@ViewBinding(click = "onBtnFemaleClicked", id = R.id.activity_ehr_fillprofile_p1_btn_female)
	Button mBtnFemale;

	@ViewBinding(id = R.id.activity_ehr_fillprofile_p1_valuegallery_age)
	ValueGallery mAgeGallery;

	@ViewBinding(id = R.id.bmi_input_height)
	ValueGallery mHeightGallery;

	@ViewBinding(id = R.id.bmi_input_weight)
	ValueGallery mWeightGallery;
	
	/**
	 * State shown by the sex buttons and the three galleries. It is kept current by the click
	 * handlers and value listeners and read when save is pressed.
	 */
	private boolean mbMale;
	private int mAge = 0;
	private int mHeight = 0;
	private int mWeight = 0;
	
	private HealthDataHelper helper;

	/**
	 * Each sex handler highlights one button, greys the other and records the choice, so the two
	 * stay mutually exclusive.
	 */
	protected void onBtnFemaleClicked(View view) {
		mBtnFemale.setBackgroundResource(R.drawable.btn_bkg_circle_female);
		mBtnMale.setBackgroundResource(R.drawable.btn_bkg_circle_gray);
		mbMale = false;
	}

	protected void onBtnMaleClicked(View view) {
		mBtnMale.setBackgroundResource(R.drawable.btn_bkg_circle_male);
		mBtnFemale.setBackgroundResource(R.drawable.btn_bkg_circle_gray);
		mbMale = true;
	}

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);

		setTitle(R.string.add_detail_info);
		// Defaults apply when nothing is stored: male, age 60, and 170 and 65 converted to the
		// local unit system, matching the galleries' initial values.
		mbMale = true;
		mAge = 60;
		mHeight = HealthRecord.getHeightUnitForLocal(170);
		mWeight = HealthRecord.getWeightUnitForLocal(65);

		if (BloodApp.getInstance().isUSUnit()) {
			mHeightGallery.setUnitText("in");
			mWeightGallery.setUnitText("lb");
		} else {
			mHeightGallery.setUnitText("cm");
			mWeightGallery.setUnitText("kg");
		}
		// Ranges run from zero to 300 and 250 in metric terms and are converted the same way, so
		// US-unit users see inches and pounds.
		mHeightGallery.setValueRange(0, HealthRecord.getHeightUnitForLocal(300),
				HealthRecord.getHeightUnitForLocal(170));
		mWeightGallery.setValueRange(0, HealthRecord.getWeightUnitForLocal(250),
				HealthRecord.getWeightUnitForLocal(65));
		
		helper = HealthDataManager.getInstance(this);
		
		CCUser user = BloodApp.getInstance().getCCUser();
		// A Sex other than male or female keeps mbMale true, but then no button background is set
		// here and the layout's own backgrounds stay.
		if ("male".equals(user.Sex)) {
			mBtnMale.setBackgroundResource(R.drawable.btn_bkg_circle_male);
			mBtnFemale.setBackgroundResource(R.drawable.btn_bkg_circle_gray);
			mbMale = true;
		} else if ("female".equals(user.Sex)) {
			mBtnFemale.setBackgroundResource(R.drawable.btn_bkg_circle_female);
			mBtnMale.setBackgroundResource(R.drawable.btn_bkg_circle_gray);
			mbMale = false;
		}
		// An age of 0 or below is treated as unknown, so the default 60 stays.
		if (user.Age > 0) {
			mAge = user.Age;
		}
		mAgeGallery.setCurrentValue(mAge);
		
		// Today's recorded height, if any, overrides the default. The fraction is dropped by
		// cutting at the first dot, e.g. 172.6 becomes 172; a dot in the first position is left
		// uncut.
		HealthRecord item = helper.getTijianItemByDay(HealthDataManager.getCurrentDate(), "stature");
		if (!TextUtils.isEmpty(item.getValue_multilang(this))) {
			String heightStr = item.getValue_multilang(this);
			int index = heightStr.indexOf(".");
			if ( index > 0)
				heightStr = heightStr.substring(0, index);
			int height = Integer.parseInt(heightStr);
			mHeightGallery.setCurrentValue(height);
			mHeight = height;
		}
		
		// The same truncation applies to today's weight, e.g. 64.9 becomes 64. That value is what
		// gets saved unless the gallery is moved.
		item = helper.getTijianItemByDay(HealthDataManager.getCurrentDate(), "weight");
		if (!TextUtils.isEmpty(item.getValue_multilang(this))) {
			String weightStr = item.getValue_multilang(this);
			int index = weightStr.indexOf(".");
			if ( index > 0)
				weightStr = weightStr.substring(0, index);
			int weight = Integer.parseInt(weightStr);
			mWeightGallery.setCurrentValue(weight);
			mWeight = weight;
		}
		
		// These listeners keep the fields in step with the galleries; without them, save would
		// send the initial values.
		mAgeGallery.setOnValueChangedListener(new ValueGallery.ValueChangedListener() {
			@Override
			public void onValueChanged(int value) {
				mAge = value;
			}

			@Override
			public void onNothingSelected() {
			}
		});

		mHeightGallery.setOnValueChangedListener(new ValueGallery.ValueChangedListener() {
			@Override
			public void onValueChanged(int value) {
				mHeight = value;
			}

			@Override
			public void onNothingSelected() {
			}
		});

		mWeightGallery.setOnValueChangedListener(new ValueGallery.ValueChangedListener() {
			@Override
			public void onValueChanged(int value) {
				mWeight = value;
			}

			@Override
			public void onNothingSelected() {
			}
		});

		findViewById(R.id.modifypassword_button_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//先写身高、体重
				HealthDataManager.writeDataWithExtra(AddDetailInfoActivity.this, "stature", mHeight + HealthRecord.getUnit(AddDetailInfoActivity.this, "stature"), "type:hand;");
				HealthDataManager.writeDataWithExtra(AddDetailInfoActivity.this, "weight", mWeight + HealthRecord.getUnit(AddDetailInfoActivity.this, "weight"), "type:hand;");

				// Height and weight are written locally before the request and are not part of it,
				// so they persist even if the server call fails. Sex and age reach the cached user
				// only in the success callback.
				OperationListener listener = new OperationListener(AddDetailInfoActivity.this) {

					@Override
					public void operationExecutedFailed(Operation operation, Exception e) {
						// A failure without an exception shows the generic network error text;
						// otherwise the exception's text is shown.
						if (e == null) {
							Toast.makeText(AddDetailInfoActivity.this,
									getString(R.string.default_network_error), Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(AddDetailInfoActivity.this, e.toString(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void operationExecutedSuccess(Operation operation,
							OperationResult result) {
						// update on local storage
						CCUser user = BloodApp.getInstance().getCCUser();
						// Sex and age are read from the fields when the callback runs, so they
						// match the selection at the moment the response arrives.
						if (mbMale)
							user.Sex = "male";
						else
							user.Sex = "female";
						user.Age = mAge;
						BloodApp.getInstance().setCCUser(user);
						
						Toast.makeText(AddDetailInfoActivity.this, 
								getString(R.string.personal_detail_info_update), 
								Toast.LENGTH_SHORT).show();
					}
				};

				CCUser user = BloodApp.getInstance().getCCUser();
				String sex;
				if (mbMale)
					sex = "male";
				else
					sex = "female";

				// Age travels as a string, e.g. 60 becomes "60".
				UpdateDetailInfoOperation operation = new UpdateDetailInfoOperation(user.Username, user.Password, ""
						+ mAge, sex, listener);
				// This uses a new OperationSender, whereas the name and photo edits go through
				// getScheduler().
				OperationSender sender = new OperationSender(AddDetailInfoActivity.this);
				sender.sendBlockOperation(AddDetailInfoActivity.this, operation,
						getString(R.string.syncing_info));
			}
		});
		
	}
	
	@Override
	public void onResume() {
		// Refreshing here picks up a login completed on the screen opened by the photo or name
		// click.
		super.onResume();
		
		initUserInfo();
	}
}
