package com.pelsavio.ds.loginspection.db.settings;

import com.dranotix.manager.core.db.settings.ISettingInfo;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;

import java.util.Hashtable;
import java.util.Map;

/**
 * The log inspection settings the manager keeps for itself (never shown or set from outside),
 * by key, added to the manager's through SystemSettingHidden.updateSettingInfoMap.
 */
public class LogInspectionSettingHidden extends SystemSettingHidden {

	/** Every hidden log inspection setting by key; this must be declared before the settings below. */
	public static final Map<String, ISettingInfo> settingsMap = new Hashtable<String, ISettingInfo>();

	/** The most events a detailed log inspection report shows in all (empty: the report's own limit). */
	public static final LogInspectionSettingHidden logInspectionDetailedChangeReportMaxEventsOverride = new LogInspectionSettingHidden(
			"logInspectionDetailedChangeReportMaxEventsOverride");

	/** The most events a detailed log inspection report shows for one computer (empty: the report's own limit). */
	public static final LogInspectionSettingHidden logInspectionDetailedChangeReportMaxEventsPerHostOverride = new LogInspectionSettingHidden(
			"logInspectionDetailedChangeReportMaxEventsPerHostOverride");

	private LogInspectionSettingHidden(String key) {
		super(key, "", 0);
		settingsMap.put(key, this);
	}
}
