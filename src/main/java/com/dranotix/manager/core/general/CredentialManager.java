package com.dranotix.manager.core.general;

import com.dranotix.commoncore.util.KeystoreFileUtilities;
import com.dranotix.manager.core.ManagerGlobals;
import com.pelsavio.ds.crypto.SelectiveEncryptionProperties;
import com.pelsavio.ds.platform.objects.mt.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Enumeration;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The manager's credential: the certificate of the keystore it serves HTTPS with
 * (configuration.properties keystoreFile and keystorePass in the install directory).
 */
public class CredentialManager {

	private static final Log log = LogFactory.getLog(CredentialManager.class);

	/** A certificate of the manager. */
	public static class Credential {

		private final String fingerprint;

		Credential(String fingerprint) {
			this.fingerprint = fingerprint;
		}

		/** The SHA-1 fingerprint of the certificate ("AB:12:..."), or "" when it cannot be read. */
		public String getFingerprint() {
			return fingerprint;
		}
	}

	private CredentialManager() {
	}

	/** The credential the manager serves the context's tenant with (all tenants share the manager's). */
	public static Credential getCurrentDSMCredential(Context context) {
		try {
			SelectiveEncryptionProperties configuration = new SelectiveEncryptionProperties();
			try (InputStream in = new FileInputStream(new File(ManagerGlobals.getInstallDirectory(), "configuration.properties"))) {
				configuration.load(in);
			}
			String password = configuration.getProperty("keystorePass");
			KeyStore keystore = KeyStore.getInstance(ManagerGlobals.isFIPSMode() ? KeystoreFileUtilities.FIPS_KEYSTORE_TYPE : KeystoreFileUtilities.DEFAULT_KEYSTORE_TYPE);
			File file = new File(configuration.getProperty("keystoreFile"));
			try (InputStream in = new FileInputStream(file.isAbsolute() ? file : new File(ManagerGlobals.getInstallDirectory(), file.getPath()))) {
				keystore.load(in, password.toCharArray());
			}
			for (Enumeration<String> aliases = keystore.aliases(); aliases.hasMoreElements();) {
				String alias = aliases.nextElement();
				if (keystore.isKeyEntry(alias)) {
					Certificate certificate = keystore.getCertificate(alias);
					StringBuilder fingerprint = new StringBuilder();
					for (byte b : MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded())) {
						fingerprint.append(fingerprint.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xff));
					}
					return new Credential(fingerprint.toString());
				}
			}
		} catch (Exception e) {
			log.warn("Unable to read the manager's certificate", e);
		}
		return new Credential("");
	}
}
