/*
 * Holds one day's count in memory, loaded once from its file; addSteps changes only memory, and
 * save writes the count back.
 */
package com.norvelor.HealthCheck.Modules.HealthTools.StepCounter.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The steps of one day, read from that day's step file (its text is the step count). A missing
 * or unreadable file counts as 0 steps. The counter adds to today's object and saves it back.
 */
public class DailyStepData {

	private File mFile;
	private int mStep;

	public DailyStepData(File file) {
		mFile = file;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			// Only the first line counts, trimmed; an empty file makes readLine return null, and
			// the caught exception gives 0.
			mStep = Integer.parseInt(reader.readLine().trim());
			reader.close();
		} catch (Exception e) {
			mStep = 0;
		}
	}

	public int getStep() {
		return mStep;
	}

	public void addSteps(int steps) {
		mStep += steps;
	}

	/** Writes the count to the day's file. */
	public void save() {
		try {
			FileWriter writer = new FileWriter(mFile);
			// The file is overwritten with the bare number, e.g. 1234, the form the constructor
			// reads.
			writer.write(String.valueOf(mStep));
			writer.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
