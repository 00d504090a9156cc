/*
 * Shrinks an image file into a width by height box and saves the result as a new JPEG beside the
 * source, leaving the source as it was.
 */
package com.norvelor.Common.Utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {

	/**
	 * Writes the image at path, shrunk to fit width x height with its shape kept (a smaller image
	 * keeps its size), as a new JPEG file next to it. Returns the new file's path, or "" when the
	 * image cannot be read or written.
	 */
	public static String scaleImageTo(String path, int width, int height) {
		Bitmap src;
		try {
			InputStream in = new FileInputStream(path);
			src = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			return "";
		}
		// decodeStream gives null for data that is not an image.
		if (src == null) {
			return "";
		}
		// 800x600 into a 400x400 box: min(1, 0.5, 0.667) = 0.5, so 400x300. A 200x100 image gets
		// scale 1 and keeps its size.
		float scale = Math.min(1f, Math.min(width / (float) src.getWidth(), height / (float) src.getHeight()));
		// The floor of 1 keeps a very thin image from scaling to a zero size, which
		// createScaledBitmap rejects.
		Bitmap scaled = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
				Math.max(1, Math.round(src.getHeight() * scale)), true);
		// The time in the name keeps each call from writing over an earlier result.
		File out = new File(new File(path).getParentFile(), "p" + System.currentTimeMillis() + ".jpg");
		try {
			OutputStream os = new FileOutputStream(out);
			try {
				scaled.compress(Bitmap.CompressFormat.JPEG, 90, os);
			} finally {
				os.close();
			}
		} catch (IOException e) {
			return "";
		}
		return out.getPath();
	}
}
