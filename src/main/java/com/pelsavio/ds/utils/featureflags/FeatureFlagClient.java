package com.pelsavio.ds.utils.featureflags;

/**
 * The switches of features that can be turned on for all tenants or one: the system property
 * "featureflag.&lt;key&gt;.&lt;tenant ID&gt;", else "featureflag.&lt;key&gt;" ("true" or "false").
 */
public final class FeatureFlagClient {

	private static final FeatureFlagClient INSTANCE = new FeatureFlagClient();

	private FeatureFlagClient() {
	}

	public static FeatureFlagClient instance() {
		return INSTANCE;
	}

	/** Whether the feature is on for the tenant; defaultValue when no switch names it. */
	public boolean boolVariation(String key, Integer tenantID, boolean defaultValue) {
		String value = System.getProperty("featureflag." + key + "." + tenantID, System.getProperty("featureflag." + key));
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
