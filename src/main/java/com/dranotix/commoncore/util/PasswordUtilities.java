package com.dranotix.commoncore.util;

import java.security.SecureRandom;

/**
 * Password helpers.
 */
public class PasswordUtilities {

	private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!#$%&()*+,-./:;<=>?@[]^_{|}~";

	private static final SecureRandom random = new SecureRandom();

	/** A random password of the length from letters, digits and punctuation. */
	public static String generatePassword(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
		}
		return sb.toString();
	}
}
