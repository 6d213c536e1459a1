package com.dranotix.manager.core.license;

/**
 * An activation code was refused; the error code names why (PlatformResources.getLicenseErrorResource).
 */
public class LicenseException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public LicenseException(int errorCode) {
		super("Licence error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
