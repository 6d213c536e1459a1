package com.dranotix.commoncore.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Collections;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keystore helpers for the service's TLS keystore. In FIPS mode the keystore must be of type
 * BCFKS from the CCJ provider; otherwise PKCS12 (or JKS).
 */
public class KeystoreFileUtilities {
	private static final Log log = LogFactory.getLog(KeystoreFileUtilities.class);

	public static final String CCJ_PROVIDER = "CCJ";
	public static final String FIPS_KEYSTORE_TYPE = "BCFKS";
	public static final String DEFAULT_KEYSTORE_TYPE = "PKCS12";
	/** The class of the CCJ provider; a stand-in is in stubs/ (see README). */
	public static final String CCJ_PROVIDER_CLASS = "com.dranotix.stubs.ccj.CCJProvider";

	/**
	 * Registers the CCJ security provider once, if its class is on the class path.
	 */
	public static synchronized void addCCJSecurityProvider() throws Exception {
		if (Security.getProvider(CCJ_PROVIDER) == null) {
			Provider provider = (Provider) Class.forName(CCJ_PROVIDER_CLASS).getDeclaredConstructor().newInstance();
			Security.addProvider(provider);
		}
	}

	/**
	 * Rewrites the keystore as BCFKS (FIPS mode) or PKCS12 (otherwise) when its type does not fit
	 * the mode. The result goes to newKeystoreFile with newKeystorePass, or when they are null back
	 * to keystoreFile with keystorePass. Returns true when the keystore was converted.
	 */
	public static boolean convertKeystoreTypeIfRequired(boolean fipsMode, String keystoreFile, String keystorePass, String newKeystoreFile, String newKeystorePass) throws Exception {
		char[] pass = keystorePass.toCharArray();
		KeyStore current = load(keystoreFile, pass);
		boolean isFips = FIPS_KEYSTORE_TYPE.equalsIgnoreCase(current.getType());
		if (isFips == fipsMode) {
			return false;
		}
		KeyStore target = fipsMode ? KeyStore.getInstance(FIPS_KEYSTORE_TYPE, CCJ_PROVIDER) : KeyStore.getInstance(DEFAULT_KEYSTORE_TYPE);
		target.load(null, null);
		char[] newPass = newKeystorePass == null ? pass : newKeystorePass.toCharArray();
		for (String alias : Collections.list(current.aliases())) {
			if (current.isKeyEntry(alias)) {
				target.setKeyEntry(alias, current.getKey(alias, pass), newPass, current.getCertificateChain(alias));
			} else {
				target.setCertificateEntry(alias, current.getCertificate(alias));
			}
		}
		try (OutputStream os = new FileOutputStream(newKeystoreFile == null ? keystoreFile : newKeystoreFile)) {
			target.store(os, newPass);
		}
		log.info("Keystore " + keystoreFile + " converted from " + current.getType() + " to " + target.getType());
		return true;
	}

	private static KeyStore load(String keystoreFile, char[] pass) throws Exception {
		Exception last = null;
		for (String type : new String[] { DEFAULT_KEYSTORE_TYPE, "JKS", FIPS_KEYSTORE_TYPE }) {
			try (InputStream is = new FileInputStream(new File(keystoreFile))) {
				KeyStore ks = FIPS_KEYSTORE_TYPE.equals(type) ? KeyStore.getInstance(type, CCJ_PROVIDER) : KeyStore.getInstance(type);
				ks.load(is, pass);
				return ks;
			} catch (Exception e) {
				last = e;
			}
		}
		throw last;
	}
}
