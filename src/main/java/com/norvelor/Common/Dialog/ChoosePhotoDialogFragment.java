/*
 * Offers two sources for a photo in a dialog: the camera or a picked image. pick hides the dialog
 * and starts the other app. onActivityResult decodes the returned image, crops it when setNeedCrop
 * asked for it, and writes it as a JPEG in the cache folder. Then the callback gets the file's
 * path. Set the callback and crop size before showing, since both are read only when the result
 * comes in.
 */
package com.norvelor.Common.Dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvelor.FreeHeartRate.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a photo or pick one from the gallery, cuts it to the asked size when a crop
 * is needed, and hands the photo's JPEG file to the callback.
 */
public class ChoosePhotoDialogFragment extends DialogFragment {

	/**
	 * Receives the returned content Uri and the path of the JPEG file written for it.
	 */
	public static abstract class PhotoCompletedCallback {
		protected abstract void onSuccess(Uri uri, String outputPath);
	}

	/**
	 * The request codes tell onActivityResult whether to read a camera bitmap or a picked content
	 * Uri.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	/**
	 * False by default, so the photo keeps the size it came in with.
	 */
	private boolean mNeedCrop;
	private int mCropWidth;
	private int mCropHeight;
	private PhotoCompletedCallback mCallback;

	public static ChoosePhotoDialogFragment getNewInstance() {
		return new ChoosePhotoDialogFragment();
	}

	/**
	 * When needCrop is true, width and height must be above zero, since crop divides by both.
	 */
	public void setNeedCrop(boolean needCrop, int width, int height) {
		mNeedCrop = needCrop;
		mCropWidth = width;
		mCropHeight = height;
	}

	public void setPhotoCompletedCallback(PhotoCompletedCallback callback) {
		mCallback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(R.string.uc_choose_photo);
		View layout = inflater.inflate(R.layout.dialog_choose_photo, container, false);
		layout.findViewById(R.id.choose_photo_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pick(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			}
		});
		layout.findViewById(R.id.choose_photo_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				pick(intent, REQUEST_ALBUM);
			}
		});
		return layout;
	}

	/** The dialog is hidden, not dismissed, so that this fragment stays to receive the photo. */
	private void pick(Intent intent, int requestCode) {
		getDialog().hide();
		// Started from the fragment, so the result comes back to this fragment's onActivityResult.
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or empty result skips straight to dismiss.
		if (resultCode == Activity.RESULT_OK && data != null) {
			try {
				Bitmap photo;
				if (requestCode == REQUEST_CAMERA) {
					// Without EXTRA_OUTPUT the camera hands back a small photo in "data".
					photo = (Bitmap) data.getExtras().get("data");
				} else {
					// A picked image is read through the content resolver from the returned Uri.
					InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
					photo = BitmapFactory.decodeStream(in);
					in.close();
				}
				if (mNeedCrop) {
					photo = crop(photo, mCropWidth, mCropHeight);
				}
				// The time in the name gives each photo its own file in the cache folder.
				File file = new File(getActivity().getCacheDir(), "photo" + System.currentTimeMillis() + ".jpg");
				OutputStream out = new FileOutputStream(file);
				// Written as JPEG at quality 90, whatever format the source had.
				photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				mCallback.onSuccess(data.getData(), file.getPath());
			} catch (Exception e) {
				// Any failure is only logged: the callback is not called, and the dialog still
				// closes.
				e.printStackTrace();
			}
		}
		// Reached on success, failure and cancel alike, so the dialog never stays hidden.
		dismiss();
	}

	/** The largest centred part of the photo with the shape width:height, scaled to that size. */
	private static Bitmap crop(Bitmap src, int width, int height) {
		// Example for a 400x300 photo and a 100x100 target: w = min(400, 300*100/100) = 300, h =
		// min(300, 400*100/100) = 300, cut from (50, 0), then scaled to 100x100. Integer division
		// may trim a pixel.
		int w = Math.min(src.getWidth(), src.getHeight() * width / height);
		int h = Math.min(src.getHeight(), src.getWidth() * height / width);
		Bitmap part = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
		return Bitmap.createScaledBitmap(part, width, height, true);
	}
}
