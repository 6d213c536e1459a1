/*
 * Checks host names, IP addresses and port numbers for well-formedness by pattern and by range.
 */
package com.dranotix.manager.core.util;

import java.util.regex.Pattern;

/**
 * Input validation helpers.
 */
public class ValidationUtilities {
	/**
	 * Dot-separated labels of 1 to 63 letters, digits or inner hyphens, one trailing dot allowed,
	 * at most 253 characters in all.
	 */
	private static final Pattern HOSTNAME = Pattern.compile("^(?=.{1,253}$)([A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)*\\.?$");
	private static final Pattern IPV4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
	/**
	 * A loose check: any mix of hex digits, colons and dots with at least one colon.
	 */
	private static final Pattern IPV6 = Pattern.compile("^[0-9A-Fa-f:.]*:[0-9A-Fa-f:.]*$");

	/**
	 * A host name, an IPv4 address, or when allowIPv6 is set an IPv6 address.
	 */
	public static boolean isValidHostnameOrIP(String value, boolean allowIPv6) {
		if (value == null || value.isEmpty()) {
			return false;
		}
		if (IPV4.matcher(value).matches() || HOSTNAME.matcher(value).matches()) {
			return true;
		}
		return allowIPv6 && IPV6.matcher(value).matches();
	}

	public static boolean isValidPort(int port) {
		// Port 0 is rejected; 1 to 65535 pass.
		return port > 0 && port <= 65535;
	}
}
