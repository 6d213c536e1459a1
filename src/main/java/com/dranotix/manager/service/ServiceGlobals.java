/*
 * Holds web application paths relative to the working directory, plus the TLS defaults used when
 * configuration.properties names no ciphers or protocols.
 */
package com.dranotix.manager.service;

public class ServiceGlobals {
	
	public static String WEB_INF_DIR = "./webclient/webapps/ROOT/WEB-INF";
	/**
	 * Computed once at class load, so later reassigning WEB_INF_DIR leaves this unchanged.
	 */
	public static String LIB_DIR = WEB_INF_DIR + "/lib";
	public static String INPUT_WEB_XML_FILE = WEB_INF_DIR + "/web.xml";
	/**
	 * Same as the input, so web.xml is rewritten in place.
	 */
	public static String OUTPUT_WEB_XML_FILE = INPUT_WEB_XML_FILE;
	public static final String DEFAULT_SSL_CIPHERS = "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,TLS_RSA_WITH_AES_256_CBC_SHA256,TLS_RSA_WITH_AES_128_CBC_SHA256,TLS_RSA_WITH_AES_256_CBC_SHA,TLS_RSA_WITH_AES_128_CBC_SHA";
	public static final String DEFAULT_SSL_PROTOCOL = "TLSv1.2";

	public static final String REQUIRED_3RD_PARTY_PREFIX = "req3rdpty-";
}
