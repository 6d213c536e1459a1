package com.dranotix.manager.core.util;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.general.exceptions.FileNotSignedValidationException;
import com.dranotix.manager.core.general.exceptions.TimestampExpiredValidationException;
import com.dranotix.manager.core.general.exceptions.TimestampMissingValidationException;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.CodeSigner;
import java.security.KeyStore;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Checks the signatures of signed packages (agent installers, updates): JAR files signed as
 * jarsigner signs them.
 */
public class JarFileUtilities {

	/** What a signature check found: the signers, and the last problem (null when none). */
	public static class JarFileResult {

		private final Set<CodeSigner> signers = new HashSet<>();
		private Exception lastException;

		public Set<CodeSigner> getSigners() {
			return signers;
		}

		public Exception getLastException() {
			return lastException;
		}
	}

	/**
	 * Verifies that every entry of the package is signed and unchanged since. An unsigned (or
	 * partly signed) package gives FileNotSignedValidationException, a changed or unreadable one a
	 * ValidationException; then, unless ignoreTimestamp, a signature without a timestamp gives
	 * TimestampMissingValidationException and one whose timestamp certificate has expired
	 * TimestampExpiredValidationException; with requireTrustedSigner, a signer whose certificate
	 * does not chain to the Java runtime's trusted authorities gives a ValidationException.
	 */
	public static JarFileResult verifySignature(byte[] contents, String fileName, boolean ignoreTimestamp, boolean requireTrustedSigner) {
		JarFileResult result = new JarFileResult();
		File file = null;
		try {
			file = File.createTempFile("verify", ".jar");
			Files.write(file.toPath(), contents);
			try (JarFile jar = new JarFile(file, true)) {
				boolean any = false;
				byte[] buffer = new byte[8192];
				for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
					JarEntry entry = entries.nextElement();
					try (InputStream in = jar.getInputStream(entry)) {
						// reading to the end verifies the entry's digest
						while (in.read(buffer) != -1) {
						}
					}
					if (entry.isDirectory() || entry.getName().toUpperCase().startsWith("META-INF/")) {
						continue;
					}
					any = true;
					CodeSigner[] signers = entry.getCodeSigners();
					if (signers == null) {
						result.lastException = new FileNotSignedValidationException(fileName);
						return result;
					}
					for (CodeSigner signer : signers) {
						result.signers.add(signer);
					}
				}
				if (!any) {
					result.lastException = new FileNotSignedValidationException(fileName);
					return result;
				}
			}
		} catch (Exception e) {
			// a digest that does not match (SecurityException) or a file that is no JAR
			result.lastException = new ValidationException(new Resource(CoreNamespace.CNS, "error.signatureInvalid", fileName));
			return result;
		} finally {
			if (file != null) {
				file.delete();
			}
		}
		Date now = new Date();
		for (CodeSigner signer : result.signers) {
			if (requireTrustedSigner && !isTrusted(signer)) {
				result.lastException = new ValidationException(new Resource(CoreNamespace.CNS, "error.signerNotTrusted", fileName));
			} else if (!ignoreTimestamp && signer.getTimestamp() == null) {
				result.lastException = new TimestampMissingValidationException(fileName);
			} else if (!ignoreTimestamp && ((X509Certificate) signer.getTimestamp().getSignerCertPath().getCertificates().get(0)).getNotAfter().before(now)) {
				result.lastException = new TimestampExpiredValidationException(fileName);
			}
		}
		return result;
	}

	private static boolean isTrusted(CodeSigner signer) {
		try (InputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
			KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
			trusted.load(in, null);
			PKIXParameters parameters = new PKIXParameters(trusted);
			parameters.setRevocationEnabled(false);
			CertPathValidator.getInstance("PKIX").validate(
					CertificateFactory.getInstance("X.509").generateCertPath(signer.getSignerCertPath().getCertificates()), parameters);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
