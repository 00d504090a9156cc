/*
 * Keeps one instance for the step folder under the app's files dir, rebuilt when a context with
 * another files dir arrives, and maps day names to files in it.
 */
package com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.data;

import android.content.Context;

import com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core.DailyStepData;

import java.io.File;
import java.util.Arrays;

/**
 * The step files: one file per day in the app's files dir, folder "pedometer", named by the day
 * "yyyy-MM-dd", so the names sort in day order.
 */
public class PedometerFileManager {

	private static PedometerFileManager sInstance;

	private File mDir;

	private PedometerFileManager(Context ctx) {
		mDir = new File(ctx.getFilesDir(), "pedometer");
		mDir.mkdirs();
	}

	public static PedometerFileManager getPedometerFileManager(Context ctx) {
		if (sInstance == null || !sInstance.mDir.getParentFile().equals(ctx.getFilesDir())) {
			sInstance = new PedometerFileManager(ctx);
		}
		return sInstance;
	}

	public File getFileByName(String day) {
		return new File(mDir, day);
	}

	/** The days that have a file, in ascending order. */
	public String[] getFileNames() {
		String[] names = mDir.list();
		// Names sort as text; the zero-padded fields make text order equal day order, so month 09
		// sorts before 10.
		Arrays.sort(names);
		return names;
	}

	public int getFileCount() {
		return getFileNames().length;
	}

	/** The steps of the day at this index of getFileNames(). */
	public DailyStepData getDailySteps(int index) {
		// The folder is listed again here, so an index is only valid against a listing of the same
		// files.
		return new DailyStepData(getFileByName(getFileNames()[index]));
	}
}
