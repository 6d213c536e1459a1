package com.pelsavio.ds.platform.objects;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * A protection module: its short code, its number (the Module column of the module status rows)
 * and the licence it needs.
 */
public enum ModuleCode {

	AM("AM", 0, LicenseCode.ANTI_MALWARE),
	WRS("WRS", 1, LicenseCode.ANTI_MALWARE),
	FW("FW", 2, LicenseCode.FIREWALL_DPI),
	DPI("DPI", 3, LicenseCode.FIREWALL_DPI),
	IM("IM", 4, LicenseCode.INTEGRITY_LOG_INSPECTION),
	LI("LI", 5, LicenseCode.INTEGRITY_LOG_INSPECTION);

	private final String moduleCodeString;
	private final int moduleNumber;
	private final LicenseCode licenseCode;

	ModuleCode(String moduleCodeString, int moduleNumber, LicenseCode licenseCode) {
		this.moduleCodeString = moduleCodeString;
		this.moduleNumber = moduleNumber;
		this.licenseCode = licenseCode;
	}

	public String getModuleCodeString() {
		return moduleCodeString;
	}

	public int getModuleNumber() {
		return moduleNumber;
	}

	public LicenseCode getLicenseCode() {
		return licenseCode;
	}

	/** The licence of the module with the number, or null when no module has it. */
	public static LicenseCode getLicenseCode(int moduleNumber) {
		for (ModuleCode code : values()) {
			if (code.moduleNumber == moduleNumber) {
				return code.licenseCode;
			}
		}
		return null;
	}

	/** Every protection module. */
	public static Collection<ModuleCode> getAllProtection() {
		return Collections.unmodifiableList(Arrays.asList(values()));
	}

	@Override
	public String toString() {
		return moduleCodeString;
	}
}
