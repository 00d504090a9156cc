/*
 * Tests single characters and strings for the checks used on names.
 */
package com.norvelor.Common.Utility;

/**
 * Character classes accepted in names.
 */
public class CharValidator {

	/** A Chinese character (CJK unified ideographs). */
	public static boolean isCNChar(char c) {
		// Tests one UTF-16 unit against an inclusive range, so characters outside the basic plane
		// never count.
		return c >= '\u4e00' && c <= '\u9fa5';
	}

	/** An English letter. */
	public static boolean isENChar(char c) {
		// Only ASCII letters; accented letters are rejected.
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	public static boolean isNumChar(char c) {
		return c >= '0' && c <= '9';
	}

	public static boolean isEmpty(String s) {
		// Whitespace is not empty: " " gives false.
		return s == null || s.length() == 0;
	}
}
