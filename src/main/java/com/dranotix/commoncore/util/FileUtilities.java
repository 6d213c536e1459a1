/*
 * Reads a whole file into memory as bytes; a missing or unreadable file throws IOException.
 */
package com.dranotix.commoncore.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * File helpers.
 */
public class FileUtilities {

	public static byte[] getFileContents(String path) throws IOException {
		return Files.readAllBytes(Paths.get(path));
	}
}
