package com.pelsavio.ds.integrity.db.settings;

import com.dranotix.manager.core.db.settings.ISettingInfo;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;

import java.util.Hashtable;
import java.util.Map;

/**
 * The integrity monitoring settings the manager keeps for itself (never shown or set from outside),
 * by key, added to the manager's through SystemSettingHidden.updateSettingInfoMap.
 */
public class IntegritySettingHidden extends SystemSettingHidden {

	/** Every hidden integrity setting by key; this must be declared before the settings below. */
	public static final Map<String, ISettingInfo> settingsMap = new Hashtable<String, ISettingInfo>();

	/** The most events a detailed change report shows in all (empty: the report's own limit). */
	public static final IntegritySettingHidden integrityDetailedChangeReportMaxEventsOverride = new IntegritySettingHidden(
			"integrityDetailedChangeReportMaxEventsOverride");

	/** The most events a detailed change report shows for one computer (empty: the report's own limit). */
	public static final IntegritySettingHidden integrityDetailedChangeReportMaxEventsPerHostOverride = new IntegritySettingHidden(
			"integrityDetailedChangeReportMaxEventsPerHostOverride");

	private IntegritySettingHidden(String key) {
		super(key, "", 0);
		settingsMap.put(key, this);
	}
}
