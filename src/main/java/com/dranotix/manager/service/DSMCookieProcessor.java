/*
 * Subclasses Tomcat's RFC 6265 cookie processor to fix the SameSite attribute from a configuration
 * string. The string is matched ignoring case against strict, lax, none or unset. Null, empty or
 * any other text falls back to lax.
 */
package com.dranotix.manager.service;

import org.apache.tomcat.util.http.Rfc6265CookieProcessor;
import org.apache.tomcat.util.http.SameSiteCookies;

/**
 * DSM Cookie processor.
 */
public class DSMCookieProcessor extends Rfc6265CookieProcessor {
	public DSMCookieProcessor() {
		// Passing null takes the fallback branch, so this constructor gives lax.
		this(null);
	}

	public DSMCookieProcessor(String samesite) {
		if (samesite != null && !samesite.isEmpty()) {
			if ("strict".equalsIgnoreCase(samesite)) {
				setSameSiteCookies(SameSiteCookies.STRICT.toString());
			} else if ("lax".equalsIgnoreCase(samesite)) {
				setSameSiteCookies(SameSiteCookies.LAX.toString());
			} else if ("none".equalsIgnoreCase(samesite)) {
				setSameSiteCookies(SameSiteCookies.NONE.toString());
			} else if ("unset".equalsIgnoreCase(samesite)) {
				setSameSiteCookies(SameSiteCookies.UNSET.toString());
			} else {
				setSameSiteCookies(SameSiteCookies.LAX.toString());
			}
		} else {
			setSameSiteCookies(SameSiteCookies.LAX.toString());
		}
	}

}
