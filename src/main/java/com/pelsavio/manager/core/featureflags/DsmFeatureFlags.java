package com.pelsavio.manager.core.featureflags;

/**
 * The features of the manager that a feature flag turns on (FeatureFlagClient).
 */
public enum DsmFeatureFlags {

	/** Links from IP addresses in reports to a whois lookup (system setting whoisIP). */
	ENABLE_WHOIS_FEATURE("enable-whois-feature");

	private final String key;

	DsmFeatureFlags(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
