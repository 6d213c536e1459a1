package com.dranotix.manager.core;

import com.dranotix.manager.core.util.FIPSUtilities;

/**
 * Manager-wide settings and state.
 */
public class ManagerGlobals {

	/**
	 * The install directory: the service's working directory, or the system property
	 * dsm.installDir when it is set.
	 */
	public static String getInstallDirectory() {
		return System.getProperty("dsm.installDir", System.getProperty("user.dir"));
	}

	public static boolean isFIPSMode() {
		return FIPSUtilities.isFIPSEnabled();
	}
}
