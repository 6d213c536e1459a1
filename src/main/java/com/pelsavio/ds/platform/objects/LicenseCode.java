package com.pelsavio.ds.platform.objects;

/**
 * What an activation code licenses: the application names an activation code of the licence may
 * carry, and its bit in the module mask of the stored activation code.
 */
public enum LicenseCode {

	ANTI_MALWARE(new String[] { "3M" }, 2),
	FIREWALL_DPI(new String[] { "3F" }, 4),
	INTEGRITY_LOG_INSPECTION(new String[] { "3S" }, 8);

	private final String[] applicationNames;
	private final int mask;

	LicenseCode(String[] applicationNames, int mask) {
		this.applicationNames = applicationNames;
		this.mask = mask;
	}

	public String[] getApplicationNames() {
		return applicationNames.clone();
	}

	public int getMask() {
		return mask;
	}
}
