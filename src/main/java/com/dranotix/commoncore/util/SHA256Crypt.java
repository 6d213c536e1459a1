package com.dranotix.commoncore.util;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.Sha2Crypt;

/**
 * Salted SHA-256 password hashes in the crypt(3) form "$5$salt$hash".
 */
public class SHA256Crypt {

	/** The hash of the password with a new random salt. */
	public static String crypt(String password) {
		return Sha2Crypt.sha256Crypt(password.getBytes(StandardCharsets.UTF_8));
	}

	/** True when the hash was made from the password. */
	public static boolean matches(String password, String hash) {
		if (password == null || hash == null || !hash.startsWith("$5$")) {
			return false;
		}
		return Sha2Crypt.sha256Crypt(password.getBytes(StandardCharsets.UTF_8), hash).equals(hash);
	}
}
