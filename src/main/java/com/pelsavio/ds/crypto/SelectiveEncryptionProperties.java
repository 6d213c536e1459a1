package com.pelsavio.ds.crypto;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Properties whose sensitive values can be stored encrypted. An encrypted value is written as
 * ENCRYPTED_PREFIX followed by the Base64 of a random IV and the AES/GCM cipher text, and
 * getProperty hands back the plain value. Values are encrypted with the master key; until one is
 * set, the built-in default key is used.
 */
public class SelectiveEncryptionProperties extends Properties {
	private static final long serialVersionUID = 1L;

	public static final String ENCRYPTED_PREFIX = "!ENC!";

	private static final int IV_LENGTH = 12;

	static final SecretKey DEFAULT_KEY = new SecretKeySpec("dsm-default-key!".getBytes(StandardCharsets.US_ASCII), "AES");

	private static volatile SecretKey masterKey = DEFAULT_KEY;

	private boolean dirty = false;

	public static void setMasterKey(SecretKey key) {
		masterKey = key == null ? DEFAULT_KEY : key;
	}

	@Override
	public String getProperty(String key) {
		String value = super.getProperty(key);
		if (value != null && value.startsWith(ENCRYPTED_PREFIX)) {
			try {
				return decrypt(value.substring(ENCRYPTED_PREFIX.length()), masterKey);
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException("Unable to decrypt property " + key, e);
			}
		}
		return value;
	}

	/**
	 * Encrypts the value of key in place unless it is missing or already encrypted, and marks the
	 * properties dirty when it does.
	 */
	public void encryptIfRequired(String key) throws GeneralSecurityException {
		String value = super.getProperty(key);
		if (value != null && !value.startsWith(ENCRYPTED_PREFIX)) {
			super.setProperty(key, ENCRYPTED_PREFIX + encrypt(value, masterKey));
			dirty = true;
		}
	}

	public void saveIfDirty(String path) throws IOException {
		if (dirty) {
			try (OutputStream os = new FileOutputStream(path)) {
				store(os, null);
			}
			dirty = false;
		}
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	static String encrypt(String plain, SecretKey key) throws GeneralSecurityException {
		return encrypt(plain.getBytes(StandardCharsets.UTF_8), key);
	}

	static String encrypt(byte[] plain, SecretKey key) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
		byte[] enc = cipher.doFinal(plain);
		return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + enc.length).put(iv).put(enc).array());
	}

	static String decrypt(String encoded, SecretKey key) throws GeneralSecurityException {
		return new String(decryptBytes(encoded, key), StandardCharsets.UTF_8);
	}

	static byte[] decryptBytes(String encoded, SecretKey key) throws GeneralSecurityException {
		byte[] data = Base64.getDecoder().decode(encoded);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
		return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
	}
}
