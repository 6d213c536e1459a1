package com.pelsavio.ds.integrity.db;

/**
 * The integrity monitoring state (0 real time, 1 on, 2 off, -1 inherited) of a security profile (SecurityProfile.getExtension of the plugin's namespace).
 */
public class IntegritySecurityProfile {

	private final int systemIntegrityState;

	public IntegritySecurityProfile(int systemIntegrityState) {
		this.systemIntegrityState = systemIntegrityState;
	}

	public int getSystemIntegrityState() {
		return systemIntegrityState;
	}
}
