/*
 * Starts DSMService as a separate JVM in a temporary install directory and checks it through its
 * HTTPS port, its files and service.log. makeInstallDir builds that directory from src/main/webapp
 * plus configuration.properties and a keystore. start launches the JVM on the test's class path,
 * waitForHttps polls until the server answers, and log reads the service's log. The first test
 * also checks plugin and wsdd syncing at startup, a refused second start on the same port, and a
 * clean stop. The second checks that an install marked unfinished exits with 0.
 */
package com.dranotix.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the service as a user does: java DSMService from an install directory.
 */
public class DSMServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startServesHttpsSyncsDropInsAndStopsOnSigterm() throws Exception {
		File install = tmp.newFolder("install");
		int port = freePort();
		makeInstallDir(install, "true", port);
		File lib = new File(install, "webclient/webapps/ROOT/WEB-INF/lib");
		File webInf = lib.getParentFile();
		// Both jars share PluginID ext: version 1.0.0 is already in lib and 1.1.0 is in plugins.
		// After start, only the newer one is in lib, and its WEB-INF/ext.wsdd entry has been
		// placed in WEB-INF.
		jar(new File(lib, "plugin-ext-1.0.0.jar"), "ext", "1.0.0", null);
		jar(new File(install, "plugins/plugin-ext-1.1.0.jar"), "ext", "1.1.0", "WEB-INF/ext.wsdd");
		// old.jar is named in .deleteLibOnStart, so the service deletes it at start and then
		// deletes the list file itself.
		Files.writeString(new File(lib, "old.jar").toPath(), "x");
		Files.writeString(new File(install, ".deleteLibOnStart").toPath(), "old.jar\n");
		// An existing server-config.wsdd must still be there after the plugin sync.
		Files.writeString(new File(webInf, "server-config.wsdd").toPath(), "<deployment/>");

		Process service = start(install);
		try {
			assertEquals(200, waitForHttps(port));
			assertTrue(new File(lib, "plugin-ext-1.1.0.jar").exists());
			assertFalse(new File(lib, "plugin-ext-1.0.0.jar").exists());
			assertFalse(new File(lib, "old.jar").exists());
			assertFalse(new File(install, ".deleteLibOnStart").exists());
			assertTrue(new File(webInf, "ext.wsdd").exists());
			assertTrue(new File(webInf, "server-config.wsdd").exists());
			String config = Files.readString(new File(install, "configuration.properties").toPath());
			// Startup rewrites configuration.properties: fipsmodeEnabled=false is present and the
			// keystore password no longer appears as first written.
			assertTrue(config.contains("fipsmodeEnabled=false"));
			assertFalse(config.contains("keystorePass=changeit"));

			// A second start on the same port is refused, and exits with 0
			Process second = start(install);
			// The second JVM finds the port taken, logs "already in use" and exits with 0 instead
			// of an error code.
			assertTrue(second.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, second.exitValue());
			assertTrue(log(install).contains("already in use"));
		} finally {
			// On Unix-like systems destroy sends SIGTERM, so the service runs its shutdown path
			// and logs "DSM Stopped", which is checked after it exits.
			service.destroy();
		}
		assertTrue(service.waitFor(60, TimeUnit.SECONDS));
		assertTrue(log(install).contains("DSM Stopped"));
	}

	@Test
	public void unfinishedInstallDoesNotStart() throws Exception {
		File install = tmp.newFolder("install");
		// installed=false marks the install unfinished, so the service stops at once without
		// binding the port.
		makeInstallDir(install, "false", freePort());
		Process service = start(install);
		assertTrue(service.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, service.exitValue());
		assertTrue(log(install).contains("Install unfinished"));
	}

	/**
	 * Files.walk yields each directory before its contents, so target directories exist before
	 * files are copied in. Files.copy without options fails on an existing target, so install must
	 * be fresh.
	 */
	static void makeInstallDir(File install, String installed, int port) throws Exception {
		Path root = install.toPath().resolve("webclient/webapps/ROOT");
		Path webapp = Paths.get("src/main/webapp");
		try (Stream<Path> files = Files.walk(webapp)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = root.resolve(webapp.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target);
				}
			}
		}
		new File(install, "plugins").mkdirs();
		new File(install, "reports").mkdirs();
		Files.createDirectories(root.resolve("WEB-INF/lib"));
		// The keystore name and password written here match the keystore keytool creates below,
		// alias tomcat, in the same directory.
		Files.writeString(install.toPath().resolve("configuration.properties"),
				"installed=" + installed + "\nserviceName=DSM\nport=" + port + "\nkeystoreFile=.keystore\nkeystorePass=changeit\n");
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-noprompt", "-keystore", ".keystore",
				"-storetype", "PKCS12", "-storepass", "changeit", "-alias", "tomcat", "-keyalg", "RSA", "-dname", "CN=localhost").directory(install).inheritIO().start();
		assertEquals(0, keytool.waitFor());
	}

	static Process start(File install) throws IOException {
		// The test JVM's own java binary and class path are used, with install as the working
		// directory as a user would have it; console output goes to console.log, apart from
		// service.log.
		return new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				"com.dranotix.manager.service.DSMService").directory(install).redirectErrorStream(true).redirectOutput(new File(install, "console.log")).start();
	}

	static int waitForHttps(int port) throws Exception {
		SSLContext ssl = SSLContext.getInstance("TLS");
		// Accepts any certificate, and below any host name, because the keystore is self-signed
		// and made anew on each run.
		ssl.init(null, new TrustManager[] { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] c, String a) {
			}

			public void checkServerTrusted(X509Certificate[] c, String a) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		} }, null);
		// Refused connections while the service starts throw IOException and are retried every 500
		// ms until the 120 second deadline, after which the last one is rethrown. Any response
		// code, even an error, returns at once.
		long end = System.currentTimeMillis() + 120000;
		while (true) {
			try {
				HttpsURLConnection c = (HttpsURLConnection) new URL("https://localhost:" + port + "/").openConnection();
				c.setSSLSocketFactory(ssl.getSocketFactory());
				c.setHostnameVerifier((h, s) -> true);
				return c.getResponseCode();
			} catch (IOException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	/**
	 * The manifest carries the PluginID and PluginVersion the service compares; a non-null entry
	 * adds one file holding a minimal deployment document.
	 */
	static void jar(File file, String id, String version, String entry) throws IOException {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("PluginID", id);
		manifest.getMainAttributes().putValue("PluginVersion", version);
		file.getParentFile().mkdirs();
		try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(file), manifest)) {
			if (entry != null) {
				jos.putNextEntry(new JarEntry(entry));
				jos.write("<deployment/>".getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	static String log(File install) throws IOException {
		return Files.readString(new File(install, "service.log").toPath());
	}

	/**
	 * Binding port 0 picks a free port, and the socket is closed on return so the service can bind
	 * that port itself.
	 */
	static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
