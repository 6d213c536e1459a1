package com.dranotix.commoncore.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Security update archives.
 */
public class SecurityUpdateUtilities {

	/**
	 * A copy of the archive (beside it) with its entries in the order a signed JAR needs to be
	 * read as a stream: the manifest first, then the signature files, then the others (the "dsru"
	 * document among them) in their order.
	 */
	public static File reorderArchive(File archive) throws IOException {
		File reordered = File.createTempFile(archive.getName(), ".reordered", archive.getAbsoluteFile().getParentFile());
		try (ZipFile zip = new ZipFile(archive); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(reordered))) {
			List<? extends ZipEntry> entries = new ArrayList<>(Collections.list(zip.entries()));
			// a stable sort keeps the others in their order
			entries.sort(Comparator.comparingInt(SecurityUpdateUtilities::rank));
			for (ZipEntry entry : entries) {
				ZipEntry copy = new ZipEntry(entry.getName());
				copy.setTime(entry.getTime());
				out.putNextEntry(copy);
				try (InputStream in = zip.getInputStream(entry)) {
					in.transferTo(out);
				}
				out.closeEntry();
			}
		}
		return reordered;
	}

	private static int rank(ZipEntry entry) {
		String name = entry.getName().toUpperCase(Locale.ROOT);
		if (name.endsWith("MANIFEST.MF")) {
			return 0;
		}
		return name.endsWith(".SF") || name.endsWith(".RSA") || name.endsWith(".DSA") || name.endsWith(".EC") ? 1 : 2;
	}
}
