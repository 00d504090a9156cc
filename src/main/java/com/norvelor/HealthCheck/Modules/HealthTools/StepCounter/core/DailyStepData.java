package com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * The steps of one day, read from that day's step file (its text is the step count). A missing
 * or unreadable file counts as 0 steps.
 */
public class DailyStepData {

	private int mStep;

	public DailyStepData(File file) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			mStep = Integer.parseInt(reader.readLine().trim());
			reader.close();
		} catch (Exception e) {
			mStep = 0;
		}
	}

	public int getStep() {
		return mStep;
	}
}
