/*
 * Configures and runs an embedded Tomcat for the service. All setters must be called before
 * startTomcat, which builds the server from those fields. Every connector it creates gets the same
 * keystore, protocols and ciphers. stopTomcat tears the server down and does nothing when no
 * server is running.
 */
package com.dranotix.manager.service;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleState;
import org.apache.catalina.connector.Connector;
import org.apache.tomcat.util.net.SSLHostConfig;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.apache.tomcat.util.net.SSLHostConfigCertificate;
import org.apache.commons.lang3.StringUtils;

/**
 * The service's embedded Tomcat: an HTTPS connector on port, an optional second connector on the
 * microservice port, and the ROOT web application of {path}/webapps/ROOT with JSP support.
 */
public class Tomcat {
	protected static ServiceLog log = new ServiceLog();

	/**
	 * Null until startTomcat and again after stopTomcat; stopTomcat checks it so that it does
	 * nothing when there is no server.
	 */
	private org.apache.catalina.startup.Tomcat tomcat;
	/**
	 * Parsed with Integer.parseInt at start, so a null or non-numeric value makes startTomcat
	 * throw NumberFormatException.
	 */
	private String port;
	/**
	 * An empty, null or non-positive value leaves out the second connector.
	 */
	private String microservicePort;
	private String path;
	private String keystoreFile;
	private String keystorePass;
	private String keystoreType;
	private String keystoreProvider;
	private String ciphers;
	private String protocols;
	private String securitySamesiteCookie;

	public void setPort(String port) {
		this.port = port;
	}

	public void setMicroservicePort(String microservicePort) {
		this.microservicePort = microservicePort;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setKeystoreFile(String keystoreFile) {
		this.keystoreFile = keystoreFile;
	}

	public void setKeystorePass(String keystorePass) {
		this.keystorePass = keystorePass;
	}

	public void setKeystoreType(String keystoreType) {
		this.keystoreType = keystoreType;
	}

	public void setKeystoreProvider(String keystoreProvider) {
		this.keystoreProvider = keystoreProvider;
	}

	public void setCiphers(String ciphers) {
		this.ciphers = ciphers;
	}

	public void setProtocols(String protocols) {
		this.protocols = protocols;
	}

	public void setSecuritySamesiteCookie(String securitySamesiteCookie) {
		this.securitySamesiteCookie = securitySamesiteCookie;
	}

	/**
	 * Starts the server and returns once it is started.
	 */
	public void startTomcat() throws Exception {
		tomcat = new org.apache.catalina.startup.Tomcat();
		tomcat.setBaseDir(path);
		tomcat.getHost().setAppBase(path + File.separator + "webapps");
		// With auto-deploy off, the host does not watch webapps for new or changed applications
		// while running.
		tomcat.getHost().setAutoDeploy(false);

		Connector https = createHttpsConnector(Integer.parseInt(port));
		tomcat.setConnector(https);
		if (StringUtils.isNotEmpty(microservicePort) && Integer.parseInt(microservicePort) > 0) {
			tomcat.getService().addConnector(createHttpsConnector(Integer.parseInt(microservicePort)));
		}

		String docBase = path + File.separator + "webapps" + File.separator + "ROOT";
		// The empty context path mounts the application at the server root.
		Context context = tomcat.addWebapp("", docBase);
		context.setCookieProcessor(new DSMCookieProcessor(securitySamesiteCookie));
		// The jars' Class-Path manifest entries name files that are not shipped
		((StandardJarScanner) context.getJarScanner()).setScanManifest(false);

		tomcat.start();
		// A failed web application does not make start() throw, so its state is checked here. On
		// failure the server is stopped and destroyed before throwing, which releases its ports.
		if (context.getState() != LifecycleState.STARTED) {
			tomcat.stop();
			tomcat.destroy();
			throw new Exception("The web application did not start");
		}
		log.info("Tomcat started on port " + port);
	}

	public void stopTomcat() throws Exception {
		if (tomcat != null) {
			tomcat.stop();
			tomcat.destroy();
			// Reset so that a repeated call does nothing and a later startTomcat builds a fresh
			// server.
			tomcat = null;
		}
	}

	private Connector createHttpsConnector(int connectorPort) {
		// Each call makes a separate NIO HTTPS connector, so the main and microservice ports share
		// settings but not objects.
		Connector connector = new Connector("org.apache.coyote.http11.Http11NioProtocol");
		connector.setPort(connectorPort);
		connector.setScheme("https");
		connector.setSecure(true);
		connector.setProperty("SSLEnabled", "true");

		SSLHostConfig sslHostConfig = new SSLHostConfig();
		sslHostConfig.setProtocols(protocols);
		sslHostConfig.setCiphers(ciphers);
		SSLHostConfigCertificate certificate = new SSLHostConfigCertificate(sslHostConfig, SSLHostConfigCertificate.Type.UNDEFINED);
		// Made absolute, so a relative keystore path resolves against the process's working
		// directory, not Tomcat's base directory.
		certificate.setCertificateKeystoreFile(new File(keystoreFile).getAbsolutePath());
		certificate.setCertificateKeystorePassword(keystorePass);
		// A null type or provider keeps Tomcat's defaults.
		if (keystoreType != null) {
			certificate.setCertificateKeystoreType(keystoreType);
		}
		if (keystoreProvider != null) {
			certificate.setCertificateKeystoreProvider(keystoreProvider);
		}
		sslHostConfig.addCertificate(certificate);
		connector.addSslHostConfig(sslHostConfig);
		return connector;
	}
}
