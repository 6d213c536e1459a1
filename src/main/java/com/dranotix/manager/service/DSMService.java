/*
 * Boots the service. main logs a banner, fixes the default locale, starts a worker thread and
 * registers a JVM shutdown hook that stops it. The worker syncs drop-in report and plugin jars
 * into the web app, sets the master key from dsm.properties and reads configuration.properties. It
 * then checks the ports, configures and starts the embedded Tomcat, and idles. The two threads
 * coordinate through the static volatile flags running and tomcatRunning and through the worker's
 * monitor. The hook clears running, interrupts the worker and waits until the worker has stopped
 * Tomcat and called notifyAll.
 */
package com.dranotix.manager.service;

import com.dranotix.commoncore.util.KeystoreFileUtilities;
import com.dranotix.manager.core.util.FIPSUtilities;
import com.pelsavio.ds.crypto.MasterKeyClient;
import com.pelsavio.ds.crypto.SelectiveEncryptionProperties;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class DSMService {
	protected static ServiceLog log = new ServiceLog();
	/**
	 * Cleared only by the shutdown hook; the worker's idle loop ends once it is false.
	 */
	protected static volatile boolean running = true;
	/**
	 * Set true only after Tomcat starts and false after it stops; the hook waits for the worker
	 * only while it is true.
	 */
	protected static volatile boolean tomcatRunning = false;

	public static void main(String[] args) {
		log.info("------------------------------------------");
		log.info("Starting Service");
		log.info("------------------------------------------");
		log.info("Starting               : " + new Date());

		// A failure here is only logged, so startup goes on with the platform default locale.
		try {
			// Set up the English locale
			Locale.setDefault(Locale.US);
		} catch (Throwable t) {
			log.info("Error setting default locale: " + t.getMessage(), t);
		}

		WorkerThread workerThread = new WorkerThread();

		// The hook is registered before the worker starts, so a shutdown during startup still runs
		// it; with tomcatRunning still false it only logs.
		Runtime.getRuntime().addShutdownHook(new ShutdownThread(workerThread));
		workerThread.start();
	}

	protected static class WorkerThread extends Thread {

		/**
		 * Stays empty until configuration.properties is read, so a shutdown during startup logs a
		 * blank service name.
		 */
		private String serviceName = "";

		public void run() {
			// Embedded tomcat server
			Tomcat tomcat = null;

			// All of the jar file prefixes for plugins, add-ons, and modules.
			String fileNamePrefix[] = new String[] { "plugin-", "addon-", "module-" };
			// Accepts names that, lowercased, start with plugin-, addon- or module- and end in
			// .jar; for example Addon-Foo.JAR passes but report-x.jar does not.
			FileFilter allModulesAddonsAndPlugins = new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					String fileName = pathname.getName().toLowerCase();
					boolean validPrefix = false;
					for (String prefix : fileNamePrefix) {
						if (fileName.startsWith(prefix)) {
							validPrefix = true;
						}
					}
					return validPrefix && fileName.endsWith(".jar");
				}
			};

			// First delete old library files
			DropInJarUtilities.deleteLibs();

			// Check for report library updates
			DropInJarUtilities.copyJars("./reports", new String[] { "report-" }, "ReportName", "ReportVersion");

			// Check for plugin updates
			int pluginChanges = DropInJarUtilities.copyJars("./plugins", fileNamePrefix, "PluginID", "PluginVersion");

			// Third-party jar extraction, .wsdd extraction and the web.xml update run only when
			// the plugin copy deleted or wrote a jar; the report copy's count is ignored.
			if (pluginChanges > 0) {
				// Copy required 3rd party jars now in from the plugins
				DropInJarUtilities.extract3rdPartyJars(allModulesAddonsAndPlugins);
			}

			if (pluginChanges > 0) {
				// Copy .wsdd files from all the registered plugin files
				DropInJarUtilities.extractFile(allModulesAddonsAndPlugins, "WEB-INF/", ".wsdd", ServiceGlobals.WEB_INF_DIR);

				// Check for support for Add-ons in the web.xml
				WebXMLUtilities.updateWebXML(allModulesAddonsAndPlugins);
			}

			try {
				String path = null;
				try {
					path = new File(".").getAbsolutePath();
					// The absolute path of "." ends in a separator and a dot, so dropping two
					// characters leaves the working directory: /opt/app/. becomes /opt/app, then
					// /opt/app/webclient.
					path = path.substring(0, path.length() - 2);
					// {InstallDir}/webclient
					path = path + File.separator + "webclient";
				} catch (Throwable t) {
					log.info("Unable to get path");
					throw t;
				}

				// load dsm.properties and set the master key
				String dsmPropertiesFilePath = path + File.separator + "webapps" + File.separator + "ROOT" + File.separator + "WEB-INF" + File.separator + "dsm.properties";
				SelectiveEncryptionProperties properties = null;
				try {
					try (FileInputStream fis = new FileInputStream(dsmPropertiesFilePath)) {
						properties = new SelectiveEncryptionProperties();
						properties.load(fis);
						// Without encrypted.dmk no master key is set and startup goes on; a
						// missing or unreadable file is rethrown and ends the service.
						if (properties.containsKey("encrypted.dmk")) {
							log.info("Setting DSM master key...");
							String encryptedKey = properties.getProperty("encrypted.dmk");
							SelectiveEncryptionProperties.setMasterKey(MasterKeyClient.decryptMasterKey(encryptedKey));
						}
					}
				} catch (Exception ex) {
					log.info("Unable to load dsm.properties: " + ex.getMessage(), ex);
					throw ex;
				}

				// Pull out the port from the configuration file
				FileInputStream fs = null;
				try {
					// The object is replaced, so every setting read below comes from
					// configuration.properties alone.
					properties = new SelectiveEncryptionProperties();
					fs = new FileInputStream("./configuration.properties");
					properties.load(fs);
				} catch (Exception ex) {
					log.info("Unable to load configuration.properties: " + ex.getMessage(), ex);
					throw ex;
				} finally {
					if (fs != null) {
						fs.close();
					}
				}

				log.info("Installed              : " + properties.getProperty("installed", "false"));
				// Only a value equal to true, ignoring case, lets startup go on; a missing key or
				// any other value exits with status 0.
				if (properties.getProperty("installed") == null || !"true".equals(properties.getProperty("installed").toLowerCase())) {
					log.info("Install unfinished. Service Unable to start.");
					System.exit(0);
					return;
				}
				properties.encryptIfRequired("keystorePass");
				properties.saveIfDirty("./configuration.properties");
				serviceName = properties.getProperty("serviceName");
				String port = properties.getProperty("port");
				String httpPort = properties.getProperty("httpPort");
				String microservicePort = properties.getProperty("microservicePort");
				// Binding a socket and closing it at once checks that the port parses and is free;
				// a null or non-numeric port also throws here and is rethrown.
				try (ServerSocket srv = new ServerSocket(Integer.parseInt(port))) {
					// Close the socket
				} catch (Throwable t) {
					log.info("Port in configuration.properties is invalid or is already in use: " + t.getMessage(), t);
					throw t;
				}

				if (!StringUtils.isEmpty(httpPort)) {
					log.info("httpPort is obsoleted and will be ignored.");
				}

				// Also check port for the microservice
				if (!StringUtils.isEmpty(microservicePort)) {
					// Compared as text, before the value is parsed.
					if (microservicePort.equals(port)) {
						throw new Exception("MicroservicePort in configuration.properties is the same as Port.");
					}
					int microservicePortNumber = Integer.parseInt(microservicePort);
					// Zero or negative values skip the bind check but are still handed to Tomcat.
					if (microservicePortNumber > 0) {
						try (ServerSocket srv = new ServerSocket(microservicePortNumber)) {
							// Close the socket
						} catch (Throwable t) {
							log.info("MicroservicePort in configuration.properties is invalid or is already in use: " + t.getMessage(), t);
							throw t;
						}
					}
				}

				// Start the embedded Tomcat server
				String keystoreFile = properties.getProperty("keystoreFile");
				String keystorePass = properties.getProperty("keystorePass");
				if (keystoreFile == null || keystorePass == null) {
					log.info("keystoreFile/keystorePass in configuration.properties is invalid");
					throw new Exception("Invalid keystoreFile/keystorePass in configuration.properties");
				}

				boolean isFIPSMode = FIPSUtilities.isFIPSEnabled();
				log.info("FIPS mode: " + isFIPSMode);
				properties.setProperty("fipsmodeEnabled", String.valueOf(isFIPSMode));
				// Forcing the dirty flag makes the save below always write the current FIPS state.
				properties.setDirty(true);
				properties.saveIfDirty("./configuration.properties");

				KeystoreFileUtilities.addCCJSecurityProvider();
				// Convert the keystore type if required for the current mode
				KeystoreFileUtilities.convertKeystoreTypeIfRequired(isFIPSMode, keystoreFile, keystorePass, null, null);

				// Check for SSL ciphers in the configuration
				String ciphers = properties.getProperty("ciphers");
				// Only an absent key falls back to the ServiceGlobals default; an empty value is
				// kept.
				if (ciphers == null) {
					ciphers = ServiceGlobals.DEFAULT_SSL_CIPHERS;
				}

				// Check for SSL protocols in the configuration
				String protocols = properties.getProperty("protocols");
				if (protocols == null) {
					protocols = ServiceGlobals.DEFAULT_SSL_PROTOCOL;
				}

				String samesite = properties.getProperty("security.samesitecookie");
				log.info("Samesite Cookie:       " + samesite);

				log.info("Service Name           : " + serviceName);
				log.info("Using Port             : " + port);
				log.info("Using Keystore File    : " + keystoreFile);

				// For Tomcat to know where its install is
				System.setProperty("TOMCAT_HOME", path);
				System.setProperty("CATALINA_HOME", path);

				log.info("Using Path             : " + path);
				try {
					tomcat = new Tomcat();
				} catch (Throwable t) {
					log.info("Unable to create the Tomcat object: " + t.getMessage(), t);
					throw t;
				}
				tomcat.setPort(port);
				tomcat.setMicroservicePort(microservicePort);
				tomcat.setPath(path);
				tomcat.setKeystoreFile(keystoreFile);
				tomcat.setKeystorePass(keystorePass);
				tomcat.setCiphers(ciphers);
				tomcat.setProtocols(protocols);
				tomcat.setSecuritySamesiteCookie(samesite);
				// In FIPS mode the keystore is opened as BCFKS through the CCJ provider added
				// above; otherwise neither is set here.
				if (isFIPSMode) {
					tomcat.setKeystoreType("BCFKS");
					tomcat.setKeystoreProvider("CCJ");
				}
				log.info("Starting Up...");
				try {
					tomcat.startTomcat();
				} catch (Throwable t) {
					log.info("Unable to start tomcat: " + t.getMessage(), t);
					throw t;
				}

				tomcatRunning = true;
			} catch (Throwable t) {
				// Every startup failure rethrown above ends here: it is logged and the process
				// exits with status 0.
				log.info("Error Starting Service: " + t.getMessage(), t);
				System.exit(0);
				return;
			}

			if (tomcatRunning) {
				try {
					// Checks the flag once a minute; the hook's interrupt ends the sleep at once
					// through the catch below.
					while (!Thread.currentThread().isInterrupted() && running) {
						Thread.sleep(1 * 60 * 1000);
					}
				} catch (InterruptedException iex) {
					// Interrupted by the shutdown hook; continue with the clean up
				}

				try {
					log.info("Cleaning Up...");
					// The flag is cleared before the notify below, so a hook that checks it
					// afterwards does not wait.
					if (tomcatRunning) {
						log.info("Stopping " + serviceName + "...");
						tomcat.stopTomcat();
						tomcatRunning = false;
						log.info(serviceName + " Stopped");
					}
				} catch (Exception ex) {
					log.info("Error Stopping: " + ex.getMessage(), ex);
				}

				try {
					Thread.sleep(300);
				} catch (Exception e) {
				}

				tomcat = null;

				// notifyAll must hold the worker's monitor; it wakes the shutdown hook waiting on
				// this same object.
				synchronized (this) {
					this.notifyAll();
				}
			}
		}

		public String getServiceName() {
			return serviceName;
		}
	}

	/**
	 * Handles the JVM Shutdown
	 *
	 */
	private static class ShutdownThread extends Thread {
		private WorkerThread workerThread;

		public ShutdownThread(WorkerThread workerThread) {
			this.workerThread = workerThread;
		}

		public void run() {
			log.info("Stopping " + workerThread.getServiceName() + "... : " + new Date());

			// Clearing running first lets the worker leave its loop even if the interrupt lands
			// between sleeps.
			running = false;

			if (tomcatRunning) {
				workerThread.interrupt();
				try {
					synchronized (workerThread) {
						// The check and the wait both happen under the monitor the worker needs
						// for notifyAll, so the notify cannot fall between them.
						if (tomcatRunning) {
							workerThread.wait();
						}
					}
				} catch (InterruptedException iex) {
				}
				log.info("Stopped                : " + new Date());
			}
		}
	}

}
