package com.dranotix.manager.core.util;

/**
 * FIPS mode switch. The mode is on when the service's JVM is started with -DfipsMode=true; the
 * service then records it as fipsmodeEnabled in configuration.properties.
 */
public class FIPSUtilities {
	public static final String FIPS_MODE_PROPERTY = "fipsMode";

	public static boolean isFIPSEnabled() {
		return Boolean.getBoolean(FIPS_MODE_PROPERTY);
	}
}
