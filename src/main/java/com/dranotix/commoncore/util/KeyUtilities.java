/*
 * Parses a PEM certificate with the platform's X.509 factory.
 */
package com.dranotix.commoncore.util;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Key and certificate helpers.
 */
public class KeyUtilities {

	/**
	 * Parses the first certificate of PEM text.
	 */
	public static X509Certificate certFromPEM(String pem) throws CertificateException {
		// Surrounding whitespace is trimmed first, and text that is not a valid certificate throws
		// CertificateException.
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem.trim().getBytes(StandardCharsets.US_ASCII)));
	}
}
