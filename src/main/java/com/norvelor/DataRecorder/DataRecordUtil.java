/*
 * Formats a number with a leading zero to two digits.
 */
package com.norvelor.DataRecorder;

public class DataRecordUtil {

	/** Pads to two digits: 3 gives "03", 12 gives "12". */
	public static String LeftPad_Tow_Zero(int n) {
		return n < 10 ? "0" + n : "" + n;
	}
}
