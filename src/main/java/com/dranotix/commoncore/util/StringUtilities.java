package com.dranotix.commoncore.util;

/**
 * String helpers.
 */
public class StringUtilities {

	/**
	 * An IPv6 literal is wrapped in brackets so that ":port" can follow it.
	 */
	public static String getHostNameForPortConcat(String host) {
		if (host != null && host.indexOf(':') >= 0 && !host.startsWith("[")) {
			return "[" + host + "]";
		}
		return host;
	}
}
