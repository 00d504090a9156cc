/*
 * Writes a string to a file, making its folders first.
 */
package com.norvelor.Common.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

	/** Writes text to the file as UTF-8, replacing what was there; missing folders are made. */
	public static void saveStringToFile(File file, String text) throws IOException {
		// The file needs a parent path; a bare name has no parent file.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			// The stream is closed even when the write fails.
			out.close();
		}
	}
}
