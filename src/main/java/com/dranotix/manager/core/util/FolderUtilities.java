package com.dranotix.manager.core.util;

import java.io.File;

import com.dranotix.manager.core.ManagerGlobals;

/**
 * Folders of the install directory.
 */
public class FolderUtilities {

	/**
	 * {install}/openssl, where the GetCertificate helper lies.
	 */
	public static String getOpenSSLBinaryFolder() {
		return ManagerGlobals.getInstallDirectory() + File.separator + "openssl";
	}

	/**
	 * {install}/temp/, made when create is set.
	 */
	public static String getTempFolder(boolean create) {
		File folder = new File(ManagerGlobals.getInstallDirectory(), "temp");
		if (create) {
			folder.mkdirs();
		}
		return folder.getPath() + File.separator;
	}
}
