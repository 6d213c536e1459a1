package com.pelsavio.ds.network;

/**
 * The firewall and DPI settings of a security profile (SecurityProfile.getExtension of the
 * network namespace). States: 0 on, 1 passive (DPI only), 2 off, -1 inherited from the parent.
 */
public class NetworkSecurityProfile {

	private final int networkControlState;
	private final int vulnerabilityShieldState;
	private final Integer statefulFilterID;

	public NetworkSecurityProfile(int networkControlState, int vulnerabilityShieldState, Integer statefulFilterID) {
		this.networkControlState = networkControlState;
		this.vulnerabilityShieldState = vulnerabilityShieldState;
		this.statefulFilterID = statefulFilterID;
	}

	/** The firewall state. */
	public int getNetworkControlState() {
		return networkControlState;
	}

	/** The DPI state. */
	public int getVulnerabilityShieldState() {
		return vulnerabilityShieldState;
	}

	/** The stateful configuration, or null for none (or inherited). */
	public Integer getStatefulFilterID() {
		return statefulFilterID;
	}
}
