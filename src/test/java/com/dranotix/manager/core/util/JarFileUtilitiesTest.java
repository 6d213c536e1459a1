/*
 * Checks JarFileUtilities.verifySignature on packages built in memory. sign makes a jar with one
 * entry, signs it on disk with the running JDK's keytool and jarsigner, and keeps the bytes from
 * before and after signing in two static fields that every test reads. changed derives tampered
 * copies from the signed bytes. Each assertion looks at the class of getLastException in the
 * returned result, or at null. In the calls shown, false as the third argument makes the
 * untimestamped signature fail with TimestampMissingValidationException, and true as the fourth
 * gives a ValidationException.
 */
package com.dranotix.manager.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.general.exceptions.FileNotSignedValidationException;
import com.dranotix.manager.core.general.exceptions.TimestampMissingValidationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Signature checks of packages signed by the JDK's jarsigner with a self-signed key.
 */
public class JarFileUtilitiesTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static byte[] unsigned;
	private static byte[] signed;

	@BeforeClass
	public static void sign() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (JarOutputStream jar = new JarOutputStream(out)) {
			jar.putNextEntry(new JarEntry("agent/setup.txt"));
			jar.write("install".getBytes("UTF-8"));
		}
		// Captured before jarsigner rewrites the same file in place.
		unsigned = out.toByteArray();
		File jar = folder.newFile("p.jar");
		Files.write(jar.toPath(), unsigned);
		// Tools come from the bin directory of the JDK running the test, so none has to be on the
		// PATH.
		String bin = System.getProperty("java.home") + "/bin/";
		String keystore = new File(folder.getRoot(), "ks.p12").getPath();
		// Makes a self-signed RSA key pair in a PKCS12 keystore in the temporary folder; jarsigner
		// then signs p.jar in place with alias s and no timestamp authority.
		run(bin + "keytool", "-genkeypair", "-keystore", keystore, "-storepass", "secret", "-alias", "s", "-keyalg", "RSA",
				"-dname", "CN=Test", "-validity", "2");
		run(bin + "jarsigner", "-keystore", keystore, "-storepass", "secret", jar.getPath(), "s");
		signed = Files.readAllBytes(jar.toPath());
	}

	private static void run(String... command) throws Exception {
		// Output and errors go together to a log file in the folder, so the tool never blocks on
		// an unread pipe; any non-zero exit code fails the setup.
		assertEquals(0, new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(folder.getRoot(), "log")).start().waitFor());
	}

	/** Rewrites the signed package with the entry's contents (or an added entry) changed. */
	private static byte[] changed(String name, String contents) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// ZipInputStream hands back META-INF entries as plain entries, so the manifest and
		// signature files are copied unchanged along with the contents.
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(signed)); ZipOutputStream zip = new ZipOutputStream(out)) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				zip.putNextEntry(new ZipEntry(e.getName()));
				zip.write(e.getName().equals(name) ? contents.getBytes("UTF-8") : in.readAllBytes());
			}
			// When the manifest has no digest section for the name, the name is added as a new
			// entry. So "agent/extra.txt" becomes an extra unsigned file, while "agent/setup.txt"
			// keeps its digest but gets contents that no longer match it.
			if (new JarInputStream(new ByteArrayInputStream(signed)).getManifest().getEntries().get(name) == null) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(contents.getBytes("UTF-8"));
			}
		}
		return out.toByteArray();
	}

	@Test
	public void unsignedOrChangedPackagesAreRefused() throws Exception {
		// Unsigned bytes and a jar with an extra unsigned entry both give
		// FileNotSignedValidationException. A changed signed entry and bytes that are not a jar at
		// all give plain ValidationException.
		assertEquals(FileNotSignedValidationException.class, JarFileUtilities.verifySignature(unsigned, "p.jar", true, false).getLastException().getClass());
		assertEquals(FileNotSignedValidationException.class,
				JarFileUtilities.verifySignature(changed("agent/extra.txt", "x"), "p.jar", true, false).getLastException().getClass());
		assertEquals(ValidationException.class,
				JarFileUtilities.verifySignature(changed("agent/setup.txt", "changed"), "p.jar", true, false).getLastException().getClass());
		assertEquals(ValidationException.class, JarFileUtilities.verifySignature("no jar".getBytes(), "p.jar", true, false).getLastException().getClass());
	}

	@Test
	public void signedPackageIsCheckedForTimestampAndTrust() {
		// Allowing the missing timestamp and not asking for trust, the signed jar passes with
		// exactly one signer.
		assertNull(JarFileUtilities.verifySignature(signed, "p.jar", true, false).getLastException());
		assertEquals(1, JarFileUtilities.verifySignature(signed, "p.jar", true, false).getSigners().size());
		assertEquals(TimestampMissingValidationException.class, JarFileUtilities.verifySignature(signed, "p.jar", false, false).getLastException().getClass());
		assertEquals(ValidationException.class, JarFileUtilities.verifySignature(signed, "p.jar", true, true).getLastException().getClass());
	}
}
