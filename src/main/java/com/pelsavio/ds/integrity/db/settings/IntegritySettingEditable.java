package com.pelsavio.ds.integrity.db.settings;

import com.dranotix.manager.core.db.settings.ISettingInfo;

import java.util.Hashtable;
import java.util.Map;

/**
 * The integrity monitoring settings administrators may set (also through the web service), by key, added to the
 * manager's through SystemSettingEditable.updateSettingInfoMap. The integrity monitoring feature has none yet: its behaviour
 * is fixed or comes from the security profile's states and rules.
 */
public class IntegritySettingEditable {

	public static final Map<String, ISettingInfo> settingsMap = new Hashtable<String, ISettingInfo>();

	private IntegritySettingEditable() {
	}
}
