package com.dranotix.manager.core.db.view;

/**
 * A computer read with only its ID and policy, for callers that need no more.
 */
public class LightHost {

	private final Integer hostID;
	private final Integer securityProfileID;

	LightHost(Integer hostID, Integer securityProfileID) {
		this.hostID = hostID;
		this.securityProfileID = securityProfileID;
	}

	public Integer getHostID() {
		return hostID;
	}

	public Integer getSecurityProfileID() {
		return securityProfileID;
	}
}
