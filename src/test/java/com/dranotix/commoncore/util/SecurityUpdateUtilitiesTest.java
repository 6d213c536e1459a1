/*
 * Tests that SecurityUpdateUtilities.reorderArchive rewrites an archive so MANIFEST.MF comes first
 * and the dsru entry comes last. setup writes a four-entry zip in shuffled order into the temp
 * folder. The test reads the reordered result, and cleanup deletes both files after each test.
 */
package com.dranotix.commoncore.util;

import com.dranotix.manager.core.util.FolderUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class SecurityUpdateUtilitiesTest {

	File dsruZipFile = null;
	/**
	 * Kept in a field so cleanup can delete the output even when an assertion fails.
	 */
	File reorderedDsruZipFile = null;

	@Before
	public void setup() throws Exception {
		String tempFolderName = FolderUtilities.getTempFolder(true);
		String dsruZipFileName = tempFolderName + "20-020.zip";
		dsruZipFile = createZipFile(dsruZipFileName);
	}

	@Test
	public void testReordering() throws Exception {
		reorderedDsruZipFile = SecurityUpdateUtilities.reorderArchive(dsruZipFile);
		try(ZipFile zip = new ZipFile(reorderedDsruZipFile)){
			int i=0;
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while(entries.hasMoreElements()){
				ZipEntry entry = entries.nextElement();
				// Only positions 0 and 3 are checked; JAVA.RSA and JAVA.SF may come out in either
				// order.
				if (i==0) {
					// first entry
					Assert.assertTrue(entry.getName().endsWith("MANIFEST.MF"));
				} else if (i==3) {
					// last entry
					Assert.assertTrue(entry.getName().endsWith("dsru"));
				}
				i++;
			}
			// Exactly four entries confirms none was dropped or duplicated.
			Assert.assertEquals(4, i);
		}
	}

	@After
	public void cleanup() throws IOException {
		if(dsruZipFile != null && dsruZipFile.exists()) {
			Files.deleteIfExists(dsruZipFile.toPath());
		}
		if(reorderedDsruZipFile != null && reorderedDsruZipFile.exists()) {
			Files.deleteIfExists(reorderedDsruZipFile.toPath());
		}
	}

	private File createZipFile(String dsruZipFileName) throws Exception {
		File f = new File(dsruZipFileName);
		ZipOutputStream zipOS = new ZipOutputStream(new FileOutputStream(f));
		List<ZipEntry> zipEntries = new ArrayList<>();
		// The shuffle is unseeded, so the input order changes from run to run, and some runs may
		// already start in the expected order.
		zipEntries.add(new ZipEntry("dsru"));
		zipEntries.add(new ZipEntry("MANIFEST.MF"));
		zipEntries.add(new ZipEntry("JAVA.RSA"));
		zipEntries.add(new ZipEntry("JAVA.SF"));
		// randomly shuffle entries order
		Collections.shuffle(zipEntries);
		// Each entry gets the same 8192 zero bytes; only the entry names and their order matter to
		// the test.
		byte[] data = new byte[8192];
		for(ZipEntry zipEntry: zipEntries){
			zipOS.putNextEntry(zipEntry);
			zipOS.write(data);
			zipOS.closeEntry();
		}
		zipOS.close();
		return f;
	}
}
