package com.pelsavio.ds.loginspection.db;

/**
 * The log inspection state (0 on, 2 off, -1 inherited) of a security profile (SecurityProfile.getExtension of the plugin's namespace).
 */
public class LogInspectionSecurityProfile {

	private final int logInspectionState;

	public LogInspectionSecurityProfile(int logInspectionState) {
		this.logInspectionState = logInspectionState;
	}

	public int getLogInspectionState() {
		return logInspectionState;
	}
}
