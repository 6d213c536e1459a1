/*
 * Tests OpenSSLUtilities.getX509Certificate, which uses the GetCertificate program under the
 * openssl folder of the directory named by the dsm.installDir property. setUp copies that program
 * from stubs/bin into a temporary install directory and sets the property. It then makes a PKCS12
 * key with keytool and opens a TLS server socket on a free port, where a daemon thread completes
 * one handshake per client. tearDown closes the socket, which ends the accept loop, and clears the
 * property so later tests do not see it.
 */
package com.dranotix.manager.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the GetCertificate stand-in from {install}/openssl against a TLS server on this machine.
 */
public class OpenSSLUtilitiesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SSLServerSocket server;

	@Before
	public void setUp() throws Exception {
		File install = tmp.getRoot();
		File openssl = new File(install, "openssl");
		openssl.mkdirs();
		File bin = new File(openssl, "GetCertificate");
		Files.copy(Paths.get("stubs/bin/GetCertificate"), bin.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The program is started as a separate process, so the copy must be executable.
		bin.setExecutable(true);
		System.setProperty("dsm.installDir", install.getPath());

		// keytool runs in the install directory, so the relative name ks.p12 is created there and
		// read back below; CN=certtest is the subject the test expects.
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-noprompt", "-keystore", "ks.p12",
				"-storetype", "PKCS12", "-storepass", "secret", "-alias", "srv", "-keyalg", "RSA", "-dname", "CN=certtest").directory(install).inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream fis = new FileInputStream(new File(install, "ks.p12"))) {
			ks.load(fis, "secret".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "secret".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		// Only key managers are given; null leaves the trust managers and randomness at their
		// defaults, and the server asks no client for a certificate.
		ssl.init(kmf.getKeyManagers(), null, null);
		server = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(0);
		Thread acceptor = new Thread(() -> {
			// After close, accept throws; the catch below swallows it and the loop condition then
			// ends the thread. A failed handshake likewise just moves on to the next client.
			while (!server.isClosed()) {
				try (SSLSocket s = (SSLSocket) server.accept()) {
					s.startHandshake();
				} catch (Exception e) {
					// next client
				}
			}
		});
		// A daemon thread blocked in accept cannot keep the JVM alive after the tests end.
		acceptor.setDaemon(true);
		acceptor.start();
	}

	@After
	public void tearDown() throws Exception {
		server.close();
		System.clearProperty("dsm.installDir");
	}

	@Test
	public void fetchesTheServersCertificateOrNull() {
		X509Certificate certificate = OpenSSLUtilities.getX509Certificate("127.0.0.1", server.getLocalPort(), false, null);
		assertNotNull(certificate);
		assertEquals("CN=certtest", certificate.getSubjectX500Principal().getName());

		// Port 1, or 2 if the server happens to sit on 1, so the port differs from the server's. A
		// closed port, an invalid host name and the out-of-range port 70000 must each give null
		// rather than throw.
		int closedPort = server.getLocalPort() == 1 ? 2 : 1;
		assertNull(OpenSSLUtilities.getX509Certificate("127.0.0.1", closedPort, false, null));
		assertNull(OpenSSLUtilities.getX509Certificate("bad host!", server.getLocalPort(), false, null));
		assertNull(OpenSSLUtilities.getX509Certificate("127.0.0.1", 70000, false, null));
	}
}
