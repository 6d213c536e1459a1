package com.dranotix.manager.core.util;

/**
 * How many of some hosts a module protects.
 */
public class HostProtectionSummary {

	private final int total;
	private final int protectedHosts;

	public HostProtectionSummary(int total, int protectedHosts) {
		this.total = total;
		this.protectedHosts = protectedHosts;
	}

	public int getTotal() {
		return total;
	}

	public int getProtected() {
		return protectedHosts;
	}
}
