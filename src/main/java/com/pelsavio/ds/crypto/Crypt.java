package com.pelsavio.ds.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;

/**
 * Encrypts a string with a key (AES/GCM with a random IV), as the encrypted properties are.
 */
public class Crypt {

	/** The Base64 of the IV and the cipher text. */
	public static String encrypt(String plain, SecretKey key) throws GeneralSecurityException {
		return SelectiveEncryptionProperties.encrypt(plain, key);
	}
}
