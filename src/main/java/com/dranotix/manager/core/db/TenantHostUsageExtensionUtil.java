package com.dranotix.manager.core.db;

/**
 * The usage of one protection module: what a usage period records about it, and the report group
 * it is billed in (0: not billed).
 */
public interface TenantHostUsageExtensionUtil<T extends TenantHostUsageExtension> {

	/** The module's part of the period, or null when the period records nothing about it. */
	T getExtension(TenantHostUsage usage);

	int getReportGroupId();

	Object getModuleCode();
}
