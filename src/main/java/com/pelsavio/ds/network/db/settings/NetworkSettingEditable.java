package com.pelsavio.ds.network.db.settings;

import com.dranotix.manager.core.db.settings.ISettingInfo;

import java.util.Hashtable;
import java.util.Map;

/**
 * The network engine settings administrators may set (also through the web service), by key, added to the
 * manager's through SystemSettingEditable.updateSettingInfoMap. The network engine feature has none yet: its behaviour
 * is fixed or comes from the security profile's states and rules.
 */
public class NetworkSettingEditable {

	public static final Map<String, ISettingInfo> settingsMap = new Hashtable<String, ISettingInfo>();

	private NetworkSettingEditable() {
	}
}
