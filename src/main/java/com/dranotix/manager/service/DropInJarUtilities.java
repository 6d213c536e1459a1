package com.dranotix.manager.service;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Compares the contents of the lib web app directory with the plugin/add-on/module directory.
 *
 * Is the file already present?  
 * If NO -> copy it to the web app lib directory
 * If YES -> do nothing
 *
 * Older versions of the same jar are deleted.
 */

public class DropInJarUtilities {
	protected static ServiceLog log = new ServiceLog();

	/**
	 * Keeps the newest jar per manifest unique key in source and deletes older source copies. It
	 * copies each winner into LIB_DIR and deletes other versions of it there. Returns deletions
	 * plus writes. Any error is logged and the count so far is returned.
	 */
	public static int copyJars(String source, final String[] fileNamePrefix, String manifestUniqueKey, String manifestVersionKey) {
		/**
		 * Create file objects of source dir and destination dirs
		 */
		int changes = 0;

		try {
			File sourceDirectory = new File(source);
			File destinationDirectory = new File(ServiceGlobals.LIB_DIR);

			if (!destinationDirectory.exists()) {
				destinationDirectory.mkdir();
			}

			FileFilter allJarFiles = new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					String fileName = pathname.getName().toLowerCase();
					return fileName.endsWith(".jar");
				}
			};

			if (sourceDirectory.exists() && sourceDirectory.canRead()) {
				Map<String, File> nameToFile = new HashMap<String, File>();
				Map<String, Integer> nameToVersion = new HashMap<String, Integer>();
				Set<File> oldVersions = new HashSet<File>();

				for (File s : sourceDirectory.listFiles(allJarFiles)) {
					JarFile jarFile = null;

					try {
						jarFile = new JarFile(s);
						Attributes attributes = jarFile.getManifest().getMainAttributes();
						String uniqueKey = attributes.getValue(manifestUniqueKey);
						String version = attributes.getValue(manifestVersionKey);

						// A missing version counts as 0.0.0, so any versioned copy replaces it.
						if (version == null) {
							version = "0.0.0";
						}

						String versionParts[] = version.split("\\.");

						// For example, "2.5.17" gives 20000000 + 50000 + 17 = 20050017. Fewer than
						// three numeric parts throws and the jar is skipped.
						Integer simpleVersion = Integer.parseInt(versionParts[0]) * 10000000 + Integer.parseInt(versionParts[1]) * 10000 + Integer.parseInt(versionParts[2]);

						// Jars without the unique-key attribute all share the null key. On equal
						// versions the first jar listed is kept.
						if (nameToFile.containsKey(uniqueKey)) {
							if (nameToVersion.get(uniqueKey) < simpleVersion) {
								oldVersions.add(nameToFile.get(uniqueKey));
								nameToFile.put(uniqueKey, s);
								nameToVersion.put(uniqueKey, simpleVersion);
							}
						} else {
							nameToFile.put(uniqueKey, s);
							nameToVersion.put(uniqueKey, simpleVersion);
						}
					} catch (Throwable t) {
						// Skip jars whose manifest or version can't be read
					} finally {
						if (jarFile != null) {
							jarFile.close();
						}
					}
				}

				/**
				 * Remove all old versions of files
				 */
				for (File s : oldVersions) {
					try {
						// Deletes from the source directory, not from LIB_DIR.
						s.delete();
					} catch (Throwable t) {
						log.info("Unable to delete old version: " + s.getAbsolutePath(), t);
					}
				}

				for (File s : nameToFile.values()) {
					log.info("Checking: " + s.getName());

					String name = s.getName();

					boolean validPrefix = false;
					for (String prefix : fileNamePrefix) {
						if (name.startsWith(prefix)) {
							validPrefix = true;
						}
					}

					// This prefix check is case-sensitive. Names without a prefix get the first
					// one, e.g. "foo-1.jar" from ./reports becomes "report-foo-1.jar".
					if (!validPrefix) {
						name = fileNamePrefix[0] + name;
					}

					File d = new File(ServiceGlobals.LIB_DIR + File.separator + name);
					String destinationParts[] = name.toLowerCase().split("-");

					// Match other versions of the same jar in the lib directory
					FileFilter deleteFilter = new FileFilter() {
						@Override
						public boolean accept(File canidate) {
							String fileName = canidate.getName().toLowerCase();
							String canidateParts[] = fileName.split("-");

							// Two names count as versions of one jar when both have more than two
							// hyphen parts and the first two match. For example,
							// "plugin-abc-1.2.jar" and "plugin-abc-1.3.jar" match. The target name
							// itself is excluded.
							return !canidate.getName().equals(d.getName()) && destinationParts.length > 2 && canidateParts.length > 2 && destinationParts[0].equals(canidateParts[0])
									&& destinationParts[1].equals(canidateParts[1]) && fileName.endsWith(".jar");
						}
					};

					// An assumption is there will never be multiple instances of multiple modules overwriting each other in the lib directory across all multiple file sets
					for (File f : destinationDirectory.listFiles(deleteFilter)) {
						try {
							// Delete an old version (it will be replaced with a newer version)
							log.info("Deleting: " + f.getName());
							f.delete();
							changes++;
						} catch (Throwable t) {
							// The file failed to get deleted, not much we can do here
						}
					}

					// An existing file of the same name is kept as is, without comparing contents.
					if (!d.exists()) {
						log.info("Writing: " + d.getName());
						changes++;

						FileInputStream fis = null;
						FileOutputStream fos = null;
						try {
							fis = new FileInputStream(s);
							fos = new FileOutputStream(d);
							byte buf[] = new byte[4096];
							int i = 0;

							while ((i = fis.read(buf)) != -1) {
								fos.write(buf, 0, i);
							}
						} finally {
							if (fis != null) {
								fis.close();
							}
							if (fos != null) {
								fos.close();
							}
						}
					} else {
						log.info("No Need to write: " + d.getName());
					}
				}
			}
		} catch (Throwable ex) {
			log.info("Unable to copy the drop-in jar to the lib directory: " + ex.getMessage(), ex);
		}

		return changes;
	}

	/**
	 * Each line of .deleteLibOnStart names a file in LIB_DIR to delete. The list file is removed
	 * afterwards, so the deletions run once.
	 */
	public static void deleteLibs() {
		File delete = new File(".deleteLibOnStart");

		// clean up existing files from the lib folder
		if (delete.exists() && delete.canRead()) {

			try {
				FileInputStream fstream = new FileInputStream(delete);
				DataInputStream in = new DataInputStream(fstream);

				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String fileName;

				while ((fileName = br.readLine()) != null) {
					new File(ServiceGlobals.LIB_DIR + File.separator + fileName).delete();
				}

				in.close();

				// delete list of libs to delete
				delete.delete();
			} catch (Exception ex) {
				log.info("Unable to clean up lib" + ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Copies jars nested under WEB-INF/lib in each extension into LIB_DIR, adding
	 * REQUIRED_3RD_PARTY_PREFIX. It then deletes prefixed jars that no extension contains.
	 * Existing copies are not overwritten. The same nested name in two extensions yields one file.
	 */
	public static void extract3rdPartyJars(FileFilter allModulesAddonsAndPlugins) {
		int changes = 0;

		// Remove no longer needed 3rd party jars for this installation and copy in required new 3rd party jars
		try {
			log.info("Scanning for extensions that have 3rd party jars to extract...");
			Set<String> jarNamesPresent = new HashSet<String>();

			for (File s : new File(ServiceGlobals.LIB_DIR).listFiles(allModulesAddonsAndPlugins)) {
				// Scan old style jars (look inside each WEB-INF/lib dir)
				try (JarFile jarFile = new JarFile(s)) {
					Enumeration<JarEntry> jarEntries = jarFile.entries();

					while (jarEntries.hasMoreElements()) {
						JarEntry jarEntry = jarEntries.nextElement();
						String name = jarEntry.getName();

						if (name.contains("WEB-INF/lib/") && name.endsWith(".jar")) {
							String jarName = ServiceGlobals.REQUIRED_3RD_PARTY_PREFIX + name.substring(name.lastIndexOf("/") + 1);
							jarNamesPresent.add(jarName);

							File d = new File(ServiceGlobals.LIB_DIR + File.separator + jarName);

							if (!d.exists()) {
								copyJarEntry(jarFile, jarEntry, d);
								changes++;
							}
						}
					}
				} catch (Throwable t) {
					log.info("Skipped 3rd party library due to error: ", t);
				}
			}

			// Remove old jars not required for current environment
			FileFilter allReq = new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					String fileName = pathname.getName().toLowerCase();
					return fileName.startsWith(ServiceGlobals.REQUIRED_3RD_PARTY_PREFIX) && fileName.endsWith(".jar");
				}
			};

			for (File s : new File(ServiceGlobals.LIB_DIR).listFiles(allReq)) {
				if (s.isFile()) {
					String name = s.getName();

					if (!jarNamesPresent.contains(name)) {
						s.delete();
						changes++;
					}
				}
			}
		} catch (Throwable ex) {
			log.info("Unable to extract 3rd party jars from plug-ins: ", ex);
		}

		if (changes > 0) {
			log.info("3rd Party Jars (for Extensions) changes: " + changes);
		}
	}

	/**
	 * Unlike extract3rdPartyJars, matching entries are always overwritten. Every file in
	 * destinationDir with the suffix but no matching entry is then deleted, except the web
	 * application's own Axis deployment, server-config.wsdd.
	 */
	public static void extractFile(FileFilter allModulesAddonsAndPlugins, String sourceDir, String endsWith, String destinationDir) {
		try {
			log.info("Scanning for extensions that have files to extract...");
			Set<String> fileNamesPresent = new HashSet<String>();

			for (File s : new File(ServiceGlobals.LIB_DIR).listFiles(allModulesAddonsAndPlugins)) {
				// Look inside each jar for matching files under sourceDir
				try (JarFile jarFile = new JarFile(s)) {
					Enumeration<JarEntry> jarEntries = jarFile.entries();

					while (jarEntries.hasMoreElements()) {
						JarEntry jarEntry = jarEntries.nextElement();
						String name = jarEntry.getName();

						// contains, not startsWith, so sourceDir may appear anywhere in the entry
						// path, e.g. "x/WEB-INF/a.wsdd".
						if (name.contains(sourceDir) && name.endsWith(endsWith)) {
							String fileName = name.substring(name.lastIndexOf("/") + 1);
							fileNamesPresent.add(fileName);

							File d = new File(destinationDir + File.separator + fileName);

							copyJarEntry(jarFile, jarEntry, d);
						}
					}
				} catch (Throwable t) {
					log.info("Skipped file due to error: ", t);
				}
			}

			// Remove old files not required for current environment
			for (File s : new File(destinationDir).listFiles()) {
				if (s.isFile()) {
					String name = s.getName();

					if (name.endsWith(endsWith) && !fileNamesPresent.contains(name) && !name.equals("server-config.wsdd")) {
						s.delete();
					}
				}
			}
		} catch (Throwable ex) {
			log.info("Unable to extract files from plug-ins: ", ex);
		}
	}

	/**
	 * Overwrites destination. IOException goes to the caller, and both streams are closed either
	 * way.
	 */
	public static void copyJarEntry(JarFile jarFile, JarEntry jarEntry, File destination) throws IOException {
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			is = jarFile.getInputStream(jarEntry);
			fos = new FileOutputStream(destination);

			byte buf[] = new byte[4096];
			int i = 0;

			while ((i = is.read(buf)) != -1) {
				fos.write(buf, 0, i);
			}
		} finally {
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
	}

}
