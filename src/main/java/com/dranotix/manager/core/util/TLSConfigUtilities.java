/*
 * Finds the java.security file in use and infers, from its jdk.tls.disabledAlgorithms entry, the
 * lowest TLS version the JVM still allows. getJavaSecurityFilename gives the path that
 * inferJvmMinimumTlsProtocolFrom_Java_Security then reads.
 */
package com.dranotix.manager.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads the TLS settings of the JVM's java.security file.
 */
public class TLSConfigUtilities {
	private static final Log log = LogFactory.getLog(TLSConfigUtilities.class);

	public enum TLSv {
		TLSV1_0, TLSV1_1, TLSV1_2
	}

	/**
	 * The java.security of the JVM bundled in {installDir}/jre, or else of the running JVM.
	 */
	public static String getJavaSecurityFilename(String installDir) {
		// The bundled JRE's file wins over the running JVM's whenever it exists.
		File bundled = new File(installDir, "jre" + File.separator + "conf" + File.separator + "security" + File.separator + "java.security");
		if (bundled.exists()) {
			return bundled.getPath();
		}
		return System.getProperty("java.home") + File.separator + "conf" + File.separator + "security" + File.separator + "java.security";
	}

	/**
	 * The lowest TLS version left enabled by jdk.tls.disabledAlgorithms.
	 */
	public static TLSv inferJvmMinimumTlsProtocolFrom_Java_Security(String javaSecurityFilename) {
		Properties properties = new Properties();
		try (InputStream is = new FileInputStream(javaSecurityFilename)) {
			properties.load(is);
		} catch (IOException e) {
			log.warn("Unable to read " + javaSecurityFilename + ": " + e.getMessage());
		}
		// Entries are trimmed, so "SSLv3, TLSv1, TLSv1.1" yields TLSv1 and TLSv1.1, and the result
		// is TLSV1_2.
		List<String> disabled = Arrays.stream(properties.getProperty("jdk.tls.disabledAlgorithms", "").split(",")).map(String::trim).collect(Collectors.toList());
		if (!disabled.contains("TLSv1")) {
			return TLSv.TLSV1_0;
		}
		// TLSv1.1 is only looked at once TLSv1 is disabled; with TLSv1 listed alone the answer is
		// TLSV1_1.
		return disabled.contains("TLSv1.1") ? TLSv.TLSV1_2 : TLSv.TLSV1_1;
	}
}
