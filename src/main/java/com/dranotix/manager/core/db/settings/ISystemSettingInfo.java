package com.dranotix.manager.core.db.settings;

/**
 * A setting stored once per tenant database (a system setting).
 */
public interface ISystemSettingInfo extends ISettingInfo {

	/** True when only the primary tenant (T0) may read or set it. */
	boolean isT0();
}
