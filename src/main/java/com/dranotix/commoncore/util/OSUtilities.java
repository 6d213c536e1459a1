/*
 * Tells whether os.name begins with "windows", case ignored; an unset property gives false.
 */
package com.dranotix.commoncore.util;

/**
 * Operating system checks.
 */
public class OSUtilities {

	public static boolean isWindows() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}
}
