package com.dranotix.manager.core.db;

/**
 * What a usage period records about one protection module.
 */
public interface TenantHostUsageExtension {

	/** Whether the module was on during the period. */
	boolean isModuleEnabled();
}
