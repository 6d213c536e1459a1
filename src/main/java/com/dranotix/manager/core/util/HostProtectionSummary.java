package com.dranotix.manager.core.util;

/**
 * How many of some hosts a module protects, how many have an activated agent it does not
 * protect, and how many cannot be protected (no activated agent).
 */
public class HostProtectionSummary {

	private final int protectedHosts;
	private final int unprotected;
	private final int notCapable;

	public HostProtectionSummary(int protectedHosts, int unprotected, int notCapable) {
		this.protectedHosts = protectedHosts;
		this.unprotected = unprotected;
		this.notCapable = notCapable;
	}

	public int getTotal() {
		return protectedHosts + unprotected + notCapable;
	}

	public int getProtected() {
		return protectedHosts;
	}

	public int getUnprotected() {
		return unprotected;
	}

	public int getNotCapable() {
		return notCapable;
	}
}
