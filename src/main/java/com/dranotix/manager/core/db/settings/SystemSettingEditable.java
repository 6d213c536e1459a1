package com.dranotix.manager.core.db.settings;

import com.dranotix.manager.core.db.SystemSetting;

import java.util.Hashtable;
import java.util.Map;

/**
 * The settings of the manager core that administrators may set (also through the web service).
 * Features add theirs with updateSettingInfoMap.
 */
public class SystemSettingEditable {

	/** Every editable setting by key; this must be declared before the settings below. */
	public static final Map<String, ISettingInfo> settingsMap = new Hashtable<String, ISettingInfo>();

	/** How many sessions an administrator may have at once; 0 for any number. */
	public static final TNSettingInfo activeSessionsAllowed = add(new TNSettingInfo("activeSessionsAllowed", "0", 0, false, TNSettingInfo.Type.INTEGER, 0, 100000));

	/** How many minutes a session may stay unused before it times out (read at sign-in). */
	public static final TNSettingInfo sessionTimeout = add(new TNSettingInfo("sessionTimeout", "30", 2, false, TNSettingInfo.Type.INTEGER, 1, 1440));

	/** The address of a whois service for an IP address, which takes the place of "[IP]". */
	public static final TNSettingInfo whoisIP = add(new TNSettingInfo("whoisIP", "https://who.is/whois-ip/ip-address/[IP]", 0, false, TNSettingInfo.Type.STRING, 0, 0));

	/** Who opens the connection between manager and agent: 0 either, 1 the manager, 2 the agent. */
	public static final TNSettingInfo agentCommunications = add(new TNSettingInfo("agentCommunications", "0", 0, true, TNSettingInfo.Type.INTEGER, 0, 2));

	private static TNSettingInfo add(TNSettingInfo info) {
		settingsMap.put(info.getKey(), info);
		return info;
	}

	/** Adds the editable settings of a feature to the editable ones and to all settings. */
	public static void updateSettingInfoMap(Map<String, ISettingInfo> map) {
		settingsMap.putAll(map);
		SystemSetting.updateSettingInfoMap(map);
	}
}
