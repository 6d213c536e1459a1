package com.pelsavio.ds.utils.io;

/**
 * Makes text safe to write to a log.
 */
public final class SanitizeStringUtils {

	private SanitizeStringUtils() {
	}

	/**
	 * The text with the name part of e-mail addresses hidden but its first character
	 * ("j***@example.com"), so that a log names no person; null stays null.
	 */
	public static String sanitizeEmailAddressForLog(String text) {
		return text == null ? null : text.replaceAll("([A-Za-z0-9._%+-])[A-Za-z0-9._%+-]*@", "$1***@");
	}
}
