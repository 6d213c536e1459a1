/*
 * Holds the shared string Resources of the com.pelsavio.ds.platform namespace, and builds the
 * licence error Resource together with its arguments.
 */
package com.pelsavio.ds.platform.objects;

/**
 * Strings of the platform shared by the core and the plugins.
 */
public final class PlatformResources {

	private static final Namespace NAMESPACE = Namespace.getNamespace("com.pelsavio.ds.platform");

	/**
	 * These constants carry no arguments; setFormatObjects returns a new Resource with arguments
	 * and leaves the shared constant as it is.
	 */
	public static final Resource NA = new Resource(NAMESPACE, "all.na");
	public static final Resource YES = new Resource(NAMESPACE, "all.yes");
	public static final Resource NO = new Resource(NAMESPACE, "all.no");
	public static final Resource NOT_LICENSED = new Resource(NAMESPACE, "all.notLicensed");
	public static final Resource NOT_LICENSED_SHORT = new Resource(NAMESPACE, "all.notLicensedShort");
	public static final Resource EVENT_SEVERITY_ERROR = new Resource(NAMESPACE, "all.eventSeverity.error");
	public static final Resource EVENT_SEVERITY_WARNING = new Resource(NAMESPACE, "all.eventSeverity.warning");
	public static final Resource EVENT_SEVERITY_INFO = new Resource(NAMESPACE, "all.eventSeverity.info");
	public static final Resource REPORTS_COMMON_PAST30DAYS = new Resource(NAMESPACE, "reports.common.past30Days");

	/**
	 * Constants and a static method only; never instantiated.
	 */
	private PlatformResources() {
	}

	/** Why an activation code was refused, from the licence error code. */
	public static Resource getLicenseErrorResource(int errorCode, String activationCode) {
		// Argument 0 is the activation code and argument 1 the error code, boxed as an Integer.
		return new Resource(NAMESPACE, "error.license", activationCode, Integer.valueOf(errorCode));
	}
}
