/*
 * Parses comma-separated IDs into Integers.
 */
package com.dranotix.commoncore.util;

import java.util.Arrays;

/**
 * Integer helpers.
 */
public class IntegerUtilities {

	/** "1, 2,3" gives {1, 2, 3}; empty items are skipped. */
	public static Integer[] getIntegerArrayFromCommaDelimitedStringOfIDs(String ids) {
		if (ids == null) {
			return new Integer[0];
		}
		// Null gives an empty array, and a non-numeric item such as the x in "1,x" throws
		// NumberFormatException.
		return Arrays.stream(ids.split(",")).map(String::trim).filter(s -> !s.isEmpty()).map(Integer::valueOf).toArray(Integer[]::new);
	}
}
