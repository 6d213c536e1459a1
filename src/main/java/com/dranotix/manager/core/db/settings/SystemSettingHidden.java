package com.dranotix.manager.core.db.settings;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.db.SystemSetting;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.util.Hashtable;
import java.util.Map;

/**
 * System settings the manager keeps for itself: never shown or settable from outside.
 */
public class SystemSettingHidden implements ISystemSettingInfo {

	/** Every hidden setting by key; this must be declared before the settings below. */
	public static final Map<String, ISettingInfo> settingsMap = new Hashtable<String, ISettingInfo>();

	/** The Atom feed the news feed update job reads; none until it is set (no outside host is called). */
	public static final SystemSettingHidden newsFeedUrl = new SystemSettingHidden("newsFeedUrl", "", 0);

	public static final SystemSettingHidden newsFeedUpdateJobFrequencyMinutes = new SystemSettingHidden("newsFeedUpdateJobFrequencyMinutes", "60", 2);

	/** "true" while the last news feed update failed. */
	public static final SystemSettingHidden newsFeedLastUpdateFailed = new SystemSettingHidden("newsFeedLastUpdateFailed", "false", 0);

	/** The hreflang values (comma-separated) of the alternate feeds the last update could not load. */
	public static final SystemSettingHidden newsFeedLastUpdateFailedForLanguages = new SystemSettingHidden("newsFeedLastUpdateFailedForLanguages", "", 0);

	/** The release date of the security update in use: epoch milliseconds, empty before the first. */
	public static final SystemSettingHidden installedVSUDate = new SystemSettingHidden("installedVSUDate", "", 0);

	/** The release date (epoch milliseconds) after which the rules of security updates only detect; empty when they prevent. */
	public static final SystemSettingHidden vsuDetectOnlyAfterDate = new SystemSettingHidden("vsuDetectOnlyAfterDate", "", 0);

	/** The tenant's private key, encrypted with the master key (ManagerGlobals.getPrivateKey); empty until first needed. */
	public static final SystemSettingHidden privateKey = new SystemSettingHidden("privateKey", "", 0);

	/** How long (seconds) a read on an agent connection waits for the agent (AgentProtocol.getSocketTimeout). */
	public static final SystemSettingHidden agentSocketTimeout = new SystemSettingHidden("agentSocketTimeout", "60", 1);

	/** The most computers a computer report may show (0 or less: no limit). */
	public static final SystemSettingHidden maximumNumberOfHostsPerReport = new SystemSettingHidden("maximumNumberOfHostsPerReport", "2000", 0);

	private final String key;
	private final String defaultValue;
	private final int units;

	protected SystemSettingHidden(String key, String defaultValue, int units) {
		this.key = key;
		this.defaultValue = defaultValue;
		this.units = units;
		settingsMap.put(key, this);
	}

	/** Adds the hidden settings of a feature to the hidden ones and to all settings. */
	public static void updateSettingInfoMap(Map<String, ISettingInfo> map) {
		settingsMap.putAll(map);
		SystemSetting.updateSettingInfoMap(map);
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getDefaultValue() {
		return defaultValue;
	}

	@Override
	public boolean isHostSetting() {
		return false;
	}

	@Override
	public boolean isSettableExternally() {
		return false;
	}

	@Override
	public int getUnits() {
		return units;
	}

	@Override
	public boolean isT0() {
		return false;
	}

	/** Hidden settings are set by the manager alone; a value only has to fit where it is stored. */
	@Override
	public void validate(String value, boolean allowEmpty, TNSession session) throws ValidationException {
		if (value != null && value.length() > TNSettingInfo.MAXIMUM_LENGTH) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.setting.tooLong", key, TNSettingInfo.MAXIMUM_LENGTH));
		}
	}

	@Override
	public String toString() {
		return key;
	}
}
