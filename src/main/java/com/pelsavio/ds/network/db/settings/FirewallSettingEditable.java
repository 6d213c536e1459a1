package com.pelsavio.ds.network.db.settings;

import com.dranotix.manager.core.db.settings.ISettingInfo;

import java.util.Hashtable;
import java.util.Map;

/**
 * The firewall settings administrators may set (also through the web service), by key, added to the
 * manager's through SystemSettingEditable.updateSettingInfoMap. The firewall feature has none yet: its behaviour
 * is fixed or comes from the security profile's states and rules.
 */
public class FirewallSettingEditable {

	public static final Map<String, ISettingInfo> settingsMap = new Hashtable<String, ISettingInfo>();

	private FirewallSettingEditable() {
	}
}
