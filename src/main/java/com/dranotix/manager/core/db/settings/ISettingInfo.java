package com.dranotix.manager.core.db.settings;

/**
 * Describes one setting: its key (optionally "namespace:key"), its default value and how it is
 * shown and set.
 */
public interface ISettingInfo {

	String getKey();

	/** The value a setting has when none is stored, in its string form. */
	String getDefaultValue();

	/** True for a setting of a computer or policy, false for a system setting. */
	boolean isHostSetting();

	/** True when the setting may be set from outside (the web service), false for hidden ones. */
	boolean isSettableExternally();

	/** The unit code of the value: 0 none, 1 seconds, 2 minutes, 3 hours, 4 days, ... */
	int getUnits();
}
