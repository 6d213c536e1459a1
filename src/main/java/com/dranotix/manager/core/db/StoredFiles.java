package com.dranotix.manager.core.db;

import com.dranotix.manager.core.ManagerGlobals;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * The files of entities too large for a column (agent installers, security updates), kept under
 * files/&lt;folder&gt; of the install directory by a name their row stores.
 */
final class StoredFiles {

	private StoredFiles() {
	}

	/** Writes the content under a new name in the folder and returns the name. */
	static String write(String folder, byte[] content) throws IOException {
		Path directory = directory(folder);
		Files.createDirectories(directory);
		String name = UUID.randomUUID().toString();
		Files.write(directory.resolve(name), content);
		return name;
	}

	static byte[] read(String folder, String name) throws IOException {
		if (name == null) {
			throw new FileNotFoundException("No file is stored in " + folder);
		}
		return Files.readAllBytes(directory(folder).resolve(name));
	}

	static void delete(String folder, String name) throws IOException {
		if (name != null) {
			Files.deleteIfExists(directory(folder).resolve(name));
		}
	}

	/** The SHA-256 digest of the content in lower case hex. */
	static String sha256(byte[] content) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(content)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Path directory(String folder) {
		return Paths.get(ManagerGlobals.getInstallDirectory(), "files", folder);
	}
}
