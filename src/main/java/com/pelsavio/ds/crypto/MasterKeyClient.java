package com.pelsavio.ds.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Unwraps the DSM master key stored in dsm.properties (encrypted.dmk): the Base64 of the AES key
 * encrypted, in SelectiveEncryptionProperties' form, with the built-in default key.
 */
public class MasterKeyClient {

	public static SecretKey decryptMasterKey(String encryptedDmk) throws GeneralSecurityException {
		return new SecretKeySpec(SelectiveEncryptionProperties.decryptBytes(encryptedDmk, SelectiveEncryptionProperties.DEFAULT_KEY), "AES");
	}
}
