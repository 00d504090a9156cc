/*
 * Downloads and decodes an image on a new thread for each setImageURL call, then shows it in this
 * ImageView. The worker only fetches and decodes; the bitmap comes back through post, so the view
 * is changed on the UI thread. mUrl is shared by all calls. Each posted Runnable checks it against
 * the address it was started for, so only the latest request can set its bitmap.
 */
package com.norvelor.Common.Widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that shows the image at an address: the default image until it has been loaded
 * (and when it cannot be).
 */
public class WebImageView extends ImageView {

	private int mDefaultResId;
	/** The address being shown; a later setImageURL or setImageResource wins over a slow load. */
	private String mUrl;

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultResourceId(int resId) {
		mDefaultResId = resId;
	}

	@Override
	public void setImageResource(int resId) {
		// Clearing the address makes any load still running drop its result instead of covering
		// this resource.
		mUrl = null;
		super.setImageResource(resId);
	}

	/** Shows the default image, then loads the image at url off the UI thread and shows it. */
	public void setImageURL(final String url, Context context) {
		// Zero means no default was set, so the previous image stays until the new one arrives.
		if (mDefaultResId != 0) {
			setImageResource(mDefaultResId);
		}
		// Set after the default image, because setImageResource clears mUrl.
		mUrl = url;
		if (TextUtils.isEmpty(url)) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					// the default image stays
				}
				final Bitmap loaded = bitmap;
				post(new Runnable() {
					@Override
					public void run() {
						// A null bitmap, from a failed download or decode, leaves the default
						// image in place.
						if (loaded != null && url.equals(mUrl)) {
							setImageBitmap(loaded);
						}
					}
				});
			}
		}.start();
	}
}
