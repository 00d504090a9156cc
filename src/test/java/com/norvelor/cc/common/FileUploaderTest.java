package com.norvelor.cc.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.norvelor.user.model.CCUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import standin.AppServer;

/**
 * A photo uploaded to the photo host is served back under its file name.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploaderTest {

	@Test
	public void uploadedPhotoIsServed() throws Exception {
		AppServer.start(0);
		byte[] data = new byte[3000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 7);
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me" + System.nanoTime() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();

		String reply = new FileUploader(RuntimeEnvironment.getApplication())
				.uploadFile(file.getPath(), "http://www.photo-host.example/api/upload.php", "");
		assertTrue(reply, !reply.contains("error"));

		InputStream in = new URL(CCUser.getUsablePhoto(file.getName())).openStream();
		byte[] back = in.readAllBytes();
		in.close();
		assertArrayEquals(data, back);
	}
}
