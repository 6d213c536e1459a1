package com.dranotix.manager.webclient.webservice.manager.factory;

import com.dranotix.manager.core.db.settings.ISettingInfo;
import com.dranotix.manager.core.db.settings.TNSettingInfo;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareCpuUsage;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareFilesToScan;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareFoldersToScan;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareScanAction;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareScanCustomAction;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareScanFilesActivity;
import com.dranotix.manager.webclient.webservice.manager.EnumEditableSettingUnit;
import com.dranotix.manager.webclient.webservice.manager.EnumIntegrityRuleSeverity;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileAntiMalwareState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileDPIState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileFirewallState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileIntegrityState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileLogInspectionState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileRecommendationState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityUpdateAppliedState;

/**
 * Conversion methods that map security profile, integrity, anti-malware and
 * editable setting enums to and from their integer codes.
 */
public class Converter {
	/**
	 * Null is encoded as -1, the INHERITED code, so getEnumSecurityProfileFirewallState reads it
	 * back as INHERITED. An unmatched non-null value falls back to 2 (OFF).
	 */
	public static Integer getInt(EnumSecurityProfileFirewallState f) {
		if (f == null) return new Integer(-1);
		int returnValue = 2;
		if (EnumSecurityProfileFirewallState.OFF.equals(f)) returnValue = 2;
		else if (EnumSecurityProfileFirewallState.ON.equals(f)) returnValue = 0;
		else if (EnumSecurityProfileFirewallState.INHERITED.equals(f)) returnValue = -1;
        return new Integer(returnValue);	
	}
	
	/**
	 * Unlike the profile state converters, null returns null rather than -1. An unmatched value
	 * falls back to 2 (MEDIUM).
	 */
	public static Integer getInt(EnumIntegrityRuleSeverity s) {
		if (s == null) return null;
		int returnValue = 2;
		if (EnumIntegrityRuleSeverity.LOW.equals(s)) returnValue = 1;
		else if (EnumIntegrityRuleSeverity.MEDIUM.equals(s)) returnValue = 2;
		else if (EnumIntegrityRuleSeverity.HIGH.equals(s)) returnValue = 3;
		else if (EnumIntegrityRuleSeverity.CRITICAL.equals(s)) returnValue = 4;
        return new Integer(returnValue);	
	}
	
	/**
	 * Only codes 1 to 4 map to a severity; any other code gives null.
	 */
	public static EnumIntegrityRuleSeverity getEnumIntegrityRuleSeverity(int i) {
		EnumIntegrityRuleSeverity returnValue = null;
		switch (i) {
			case 1: returnValue = EnumIntegrityRuleSeverity.LOW; break;
			case 2: returnValue = EnumIntegrityRuleSeverity.MEDIUM; break;
			case 3: returnValue = EnumIntegrityRuleSeverity.HIGH; break;
			case 4: returnValue = EnumIntegrityRuleSeverity.CRITICAL; break;
		}
        return returnValue;
	}
	
	/**
	 * Only 2, 0 and -1 are recognised; any other code gives null.
	 */
	public static EnumSecurityProfileFirewallState getEnumSecurityProfileFirewallState(int i) {
		EnumSecurityProfileFirewallState returnValue = null;
		if (i == 2) returnValue = EnumSecurityProfileFirewallState.OFF;
		else if (i == 0) returnValue = EnumSecurityProfileFirewallState.ON;
		else if (i == -1) returnValue = EnumSecurityProfileFirewallState.INHERITED;
        return returnValue;
	}
	
	/**
	 * The codes must match getInt(EnumSecurityProfileIntegrityState): 0 REALTIME, 1 ON, 2 OFF, -1
	 * INHERITED. Anything else gives null.
	 */
	public static EnumSecurityProfileIntegrityState getEnumSecurityProfileIntegrityState(int i) {
		EnumSecurityProfileIntegrityState returnValue = null;
		if (i == 2) returnValue = EnumSecurityProfileIntegrityState.OFF;
		else if (i == 0) returnValue = EnumSecurityProfileIntegrityState.REALTIME;
		else if (i == 1) returnValue = EnumSecurityProfileIntegrityState.ON;
		else if (i == -1) returnValue = EnumSecurityProfileIntegrityState.INHERITED;
        return returnValue;
	}
	
	public static EnumSecurityProfileLogInspectionState getEnumSecurityProfileLogInspectionState(int i) {
		EnumSecurityProfileLogInspectionState returnValue = null;
		if (i == 2) returnValue = EnumSecurityProfileLogInspectionState.OFF;
		else if (i == 0) returnValue = EnumSecurityProfileLogInspectionState.ON;
		else if (i == -1) returnValue = EnumSecurityProfileLogInspectionState.INHERITED;
        return returnValue;
	}
	
	public static EnumSecurityProfileAntiMalwareState getEnumSecurityProfileAntiMalwareState(int i) {
		EnumSecurityProfileAntiMalwareState returnValue = null;
		if (i == 2) returnValue = EnumSecurityProfileAntiMalwareState.OFF;
		else if (i == 0) returnValue = EnumSecurityProfileAntiMalwareState.ON;
		else if (i == -1) returnValue = EnumSecurityProfileAntiMalwareState.INHERITED;
        return returnValue;
	}
	
	/**
	 * Unlike the firewall state, ON is 1 here and REALTIME takes 0. Null is encoded as -1
	 * (INHERITED), and unmatched values as 2 (OFF).
	 */
	public static Integer getInt(EnumSecurityProfileIntegrityState f) {
		if (f == null) return new Integer(-1);
		int returnValue = 2;
		if (EnumSecurityProfileIntegrityState.OFF.equals(f)) returnValue = 2;
		else if (EnumSecurityProfileIntegrityState.REALTIME.equals(f)) returnValue = 0;
		else if (EnumSecurityProfileIntegrityState.ON.equals(f)) returnValue = 1;
		else if (EnumSecurityProfileIntegrityState.INHERITED.equals(f)) returnValue = -1;
        return new Integer(returnValue);	
	}
	
	/**
	 * Null is encoded as -1 (INHERITED), and unmatched values as 2 (OFF).
	 */
	public static Integer getInt(EnumSecurityProfileLogInspectionState f) {
		if (f == null) return new Integer(-1);
		int returnValue = 2;
		if (EnumSecurityProfileLogInspectionState.OFF.equals(f)) returnValue = 2;
		else if (EnumSecurityProfileLogInspectionState.ON.equals(f)) returnValue = 0;
		else if (EnumSecurityProfileLogInspectionState.INHERITED.equals(f)) returnValue = -1;
        return new Integer(returnValue);	
	}
	
	/**
	 * Null is encoded as -1 (INHERITED), and unmatched values as 2 (OFF).
	 */
	public static Integer getInt(EnumSecurityProfileAntiMalwareState f) {
		if (f == null) return new Integer(-1);
		int returnValue = 2;
		if (EnumSecurityProfileAntiMalwareState.OFF.equals(f)) returnValue = 2;
		else if (EnumSecurityProfileAntiMalwareState.ON.equals(f)) returnValue = 0;
		else if (EnumSecurityProfileAntiMalwareState.INHERITED.equals(f)) returnValue = -1;
        return new Integer(returnValue);	
	}
	
	/**
	 * PASSIVE takes code 1 between ON (0) and OFF (2). Null is encoded as -1 (INHERITED).
	 */
	public static Integer getInt(EnumSecurityProfileDPIState i) {
		if (i == null) return new Integer(-1);
		int returnValue = 2;
		if (EnumSecurityProfileDPIState.OFF.equals(i)) returnValue = 2;
		else if (EnumSecurityProfileDPIState.ON.equals(i)) returnValue = 0;
		else if (EnumSecurityProfileDPIState.PASSIVE.equals(i)) returnValue = 1;
		else if (EnumSecurityProfileDPIState.INHERITED.equals(i)) returnValue = -1;
        return new Integer(returnValue);	
	}
	
	public static EnumSecurityProfileDPIState getEnumSecurityProfileDPIState(int i) {
		EnumSecurityProfileDPIState returnValue = null;
		if (i == 2) returnValue = EnumSecurityProfileDPIState.OFF;
		else if (i == 0) returnValue = EnumSecurityProfileDPIState.ON;
		else if (i == 1) returnValue = EnumSecurityProfileDPIState.PASSIVE;
		else if (i == -1) returnValue = EnumSecurityProfileDPIState.INHERITED;
		return returnValue;
	}
	
	/**
	 * Null gives null. A non-null value other than OFF or ONGOING gives -1, which
	 * getEnumSecurityProfileRecommendationState maps back to null.
	 */
	public static Integer getInt(EnumSecurityProfileRecommendationState r) {
		if (r == null) return null;
		int returnValue = -1;
		if (EnumSecurityProfileRecommendationState.OFF.equals(r)) returnValue = 0;
		else if (EnumSecurityProfileRecommendationState.ONGOING.equals(r)) returnValue = 1;
		
		return new Integer(returnValue);
	}

	/**
	 * There is no null check: null matches no branch and yields 3, the same code as CPUUSAGE_HIGH,
	 * as does any other unmatched value.
	 */
	public static Integer getInt(EnumAntiMalwareCpuUsage cpuUsage) {
		Integer returnInt = 3;
		if (EnumAntiMalwareCpuUsage.CPUUSAGE_LOW.equals(cpuUsage))
			returnInt = 1;
		else if (EnumAntiMalwareCpuUsage.CPUUSAGE_MEDIUM.equals(cpuUsage))
			returnInt = 2;
		else if (EnumAntiMalwareCpuUsage.CPUUSAGE_HIGH.equals(cpuUsage))
			returnInt = 3;
		return returnInt;
	}
	
	public static EnumSecurityProfileRecommendationState getEnumSecurityProfileRecommendationState(int i) {
		EnumSecurityProfileRecommendationState returnValue = null;
		if (i == 0) returnValue = EnumSecurityProfileRecommendationState.OFF;
		else if (i == 1) returnValue = EnumSecurityProfileRecommendationState.ONGOING;
		
		return returnValue;
	}
	
	/**
	 * The codes are 0 NOT_APPLIED, 1 APPLIED and 2 APPLIED_CURRENT; any other code gives null.
	 */
	public static EnumSecurityUpdateAppliedState getEnumSecurityUpdateAppliedState(int i) {
		EnumSecurityUpdateAppliedState returnValue = null;
		if (i == 1) returnValue = EnumSecurityUpdateAppliedState.APPLIED;
		else if (i == 2) returnValue = EnumSecurityUpdateAppliedState.APPLIED_CURRENT;
		else if (i == 0) returnValue = EnumSecurityUpdateAppliedState.NOT_APPLIED;
		return returnValue;
	}
	
	/**
	 * info must be non-null because getUnits() is called unconditionally. Units codes not listed,
	 * for example 8, 12 or 24, leave the result null unless the subclass check below applies.
	 */
	public static EnumEditableSettingUnit getEnumEditableSettingUnit(ISettingInfo info) {
		EnumEditableSettingUnit returnValue = null;
		switch (info.getUnits()) {
			case 0: returnValue = EnumEditableSettingUnit.NONE; break;
			case 1: returnValue = EnumEditableSettingUnit.SECONDS; break;
			case 2: returnValue = EnumEditableSettingUnit.MINUTES; break;
			case 3: returnValue = EnumEditableSettingUnit.HOURS; break;
			case 4: returnValue = EnumEditableSettingUnit.DAYS; break;
			case 5: returnValue = EnumEditableSettingUnit.WEEKS; break;
			case 6: returnValue = EnumEditableSettingUnit.MONTHS; break;
			case 7: returnValue = EnumEditableSettingUnit.YEARS; break;
			case 10: returnValue = EnumEditableSettingUnit.KBYTES; break;
			case 11: returnValue = EnumEditableSettingUnit.MBYTES; break;
			case 20: returnValue = EnumEditableSettingUnit.PERCENT; break;
			case 21: returnValue = EnumEditableSettingUnit.PORT; break;
			case 22: returnValue = EnumEditableSettingUnit.HOST; break;
			case 23: returnValue = EnumEditableSettingUnit.EMAIL; break;
		}
		// This check runs after the switch so that the port-list and IP-list setting types
		// override whatever units code they report.
		if (info instanceof TNSettingInfo.TNSettingInfoPortList) {
			returnValue = EnumEditableSettingUnit.PORTLIST_ID;
		} else if (info instanceof TNSettingInfo.TNSettingInfoIPList) {
			returnValue = EnumEditableSettingUnit.IPLIST_ID;
		}
		return returnValue;
	}

	/**
	 * Null gives null; an unmatched value falls back to 2 (INTELLISCAN).
	 */
	public static Integer getInt(EnumAntiMalwareFilesToScan filesToScan) {
		if (filesToScan == null) return null;
		int returnValue = 2;
		if (EnumAntiMalwareFilesToScan.ALLFILES.equals(filesToScan)) returnValue = 1;
		else if (EnumAntiMalwareFilesToScan.INTELLISCAN.equals(filesToScan)) returnValue = 2;
		else if (EnumAntiMalwareFilesToScan.EXTLISTSCAN.equals(filesToScan)) returnValue = 3;
        return new Integer(returnValue);	
	}
	
	/**
	 * The Integer is unboxed, so a null argument throws NullPointerException. Codes other than 1
	 * to 3 give null.
	 */
	public static EnumAntiMalwareFilesToScan getEnumAntiMalwareFilesToScan(Integer filesToScan) {
		EnumAntiMalwareFilesToScan returnValue = null;
		switch (filesToScan.intValue()) {
			case 1: returnValue = EnumAntiMalwareFilesToScan.ALLFILES; break;
			case 2: returnValue = EnumAntiMalwareFilesToScan.INTELLISCAN; break;
			case 3: returnValue = EnumAntiMalwareFilesToScan.EXTLISTSCAN; break;
		}
        return returnValue;
	}

	/**
	 * Null gives null; an unmatched value falls back to 1 (ALLFOLDERS).
	 */
	public static Integer getInt(EnumAntiMalwareFoldersToScan foldersToScan) {
		if (foldersToScan == null) return null;
		int returnValue = 1;
		if (EnumAntiMalwareFoldersToScan.ALLFOLDERS.equals(foldersToScan)) returnValue = 1;
		else if (EnumAntiMalwareFoldersToScan.SPECIFIEDFOLDERS.equals(foldersToScan)) returnValue = 2;
        return new Integer(returnValue);	
	}
	
	/**
	 * A null argument throws NullPointerException on unboxing; codes other than 1 or 2 give null.
	 */
	public static EnumAntiMalwareFoldersToScan getEnumAntiMalwareFoldersToScan(Integer foldersToScan) {
		EnumAntiMalwareFoldersToScan returnValue = null;
		switch (foldersToScan.intValue()) {
			case 1: returnValue = EnumAntiMalwareFoldersToScan.ALLFOLDERS; break;
			case 2: returnValue = EnumAntiMalwareFoldersToScan.SPECIFIEDFOLDERS; break;
		}
        return returnValue;
	}

	/**
	 * Null gives null; an unmatched value falls back to 1 (INTELLIACTION).
	 */
	public static Integer getInt(EnumAntiMalwareScanAction scanAction) {
		if (scanAction == null) return null;
		int returnValue = 1;
		if (EnumAntiMalwareScanAction.INTELLIACTION.equals(scanAction)) returnValue = 1;
		else if (EnumAntiMalwareScanAction.CUSTOMACTION.equals(scanAction)) returnValue = 2;
        return new Integer(returnValue);	
	}
	
	/**
	 * A null argument throws NullPointerException on unboxing; codes other than 1 or 2 give null.
	 */
	public static EnumAntiMalwareScanAction getEnumAntiMalwareScanAction(Integer scanAction) {
		EnumAntiMalwareScanAction returnValue = null;
		switch (scanAction.intValue()) {
			case 1: returnValue = EnumAntiMalwareScanAction.INTELLIACTION; break;
			case 2: returnValue = EnumAntiMalwareScanAction.CUSTOMACTION; break;
		}
        return returnValue;
	}

	/**
	 * Null gives null; an unmatched value falls back to 3 (READ_WRITE).
	 */
	public static Integer getInt(EnumAntiMalwareScanFilesActivity scanActivity) {
		if (scanActivity == null) return null;
		int returnValue = 3;
		if (EnumAntiMalwareScanFilesActivity.READ_ONLY.equals(scanActivity)) returnValue = 1;
		else if (EnumAntiMalwareScanFilesActivity.WRITE_ONLY.equals(scanActivity)) returnValue = 2;
		else if (EnumAntiMalwareScanFilesActivity.READ_WRITE.equals(scanActivity)) returnValue = 3;
        return new Integer(returnValue);	
	}
	
	/**
	 * A null argument throws NullPointerException on unboxing; codes other than 1 to 3 give null.
	 */
	public static EnumAntiMalwareScanFilesActivity getEnumAntiMalwareScanFilesActivity(Integer foldersToScan) {
		EnumAntiMalwareScanFilesActivity returnValue = null;
		switch (foldersToScan.intValue()) {
			case 1: returnValue = EnumAntiMalwareScanFilesActivity.READ_ONLY; break;
			case 2: returnValue = EnumAntiMalwareScanFilesActivity.WRITE_ONLY; break;
			case 3: returnValue = EnumAntiMalwareScanFilesActivity.READ_WRITE; break;
		}
        return returnValue;
	}

	/**
	 * Both null and UNSPECIFIED return null rather than defaultValue. defaultValue is used only
	 * for a non-null value outside PASS, DELETE, QUARANTINE, CLEAN and DENY_ACCESS, which are
	 * coded 1 to 5.
	 */
	public static Integer getInt(EnumAntiMalwareScanCustomAction scanAction, int defaultValue) {
		if (scanAction == null) return null;
		int returnValue = defaultValue;
		// Without this early return, UNSPECIFIED would match no branch and would be encoded as
		// defaultValue.
		if (EnumAntiMalwareScanCustomAction.UNSPECIFIED.equals(scanAction)) return null;
		if (EnumAntiMalwareScanCustomAction.PASS.equals(scanAction)) returnValue = 1;
		else if (EnumAntiMalwareScanCustomAction.DELETE.equals(scanAction)) returnValue = 2;
		else if (EnumAntiMalwareScanCustomAction.QUARANTINE.equals(scanAction)) returnValue = 3;
		else if (EnumAntiMalwareScanCustomAction.CLEAN.equals(scanAction)) returnValue = 4;
		else if (EnumAntiMalwareScanCustomAction.DENY_ACCESS.equals(scanAction)) returnValue = 5;
        return new Integer(returnValue);	
	}

	/**
	 * The default 4 is the CLEAN code; null and UNSPECIFIED still return null.
	 */
	public static Integer getScanCustomAction1Int(EnumAntiMalwareScanCustomAction scanAction) {
		return getInt(scanAction, 4);
	}

	/**
	 * The default 3 is the QUARANTINE code; null and UNSPECIFIED still return null.
	 */
	public static Integer getScanCustomAction2Int(EnumAntiMalwareScanCustomAction scanAction) {
		return getInt(scanAction, 3);
	}

	/**
	 * configType 1 and 2 produce the same result. Any other configType returns null, and a null
	 * configType throws NullPointerException on unboxing. The default 4 is the CLEAN code.
	 */
	public static Integer getScanActionForVirus(EnumAntiMalwareScanCustomAction scanAction, Integer configType) {
		Integer returnValue = null;
		if (configType.intValue() == 1) {
			returnValue = getInt(scanAction, 4);
		} else if (configType.intValue() == 2) {
			returnValue = getInt(scanAction, 4);
		}
        return returnValue;
	}

	/**
	 * Same rules as getScanActionForVirus, but the default is 3, the QUARANTINE code.
	 */
	public static Integer getScanActionForTrojans(EnumAntiMalwareScanCustomAction scanAction, Integer configType) {
		Integer returnValue = null;
		if (configType.intValue() == 1) {
			returnValue = getInt(scanAction, 3);
		} else if (configType.intValue() == 2) {
			returnValue = getInt(scanAction, 3);
		}
        return returnValue;
	}

	/**
	 * Same rules as getScanActionForVirus, with default 3 (QUARANTINE).
	 */
	public static Integer getScanActionForPacker(EnumAntiMalwareScanCustomAction scanAction, Integer configType) {
		Integer returnValue = null;
		if (configType.intValue() == 1) {
			returnValue = getInt(scanAction, 3);
		} else if (configType.intValue() == 2) {
			returnValue = getInt(scanAction, 3);
		}
        return returnValue;
	}

	/**
	 * Same rules as getScanActionForVirus, with default 3 (QUARANTINE).
	 */
	public static Integer getScanActionForSpyware(EnumAntiMalwareScanCustomAction scanAction, Integer configType) {
		Integer returnValue = null;
		if (configType.intValue() == 1) {
			returnValue = getInt(scanAction, 3);
		} else if (configType.intValue() == 2) {
			returnValue = getInt(scanAction, 3);
		}
        return returnValue;
	}

	/**
	 * Same rules as getScanActionForVirus, with default 4 (CLEAN).
	 */
	public static Integer getScanActionForOtherThreats(EnumAntiMalwareScanCustomAction scanAction, Integer configType) {
		Integer returnValue = null;
		if (configType.intValue() == 1) {
			returnValue = getInt(scanAction, 4);
		} else if (configType.intValue() == 2) {
			returnValue = getInt(scanAction, 4);
		}
        return returnValue;
	}

	/**
	 * Only configType 2 yields a value; configType 1 returns null here. The default 2 is the
	 * DELETE code.
	 */
	public static Integer getScanActionForCookie(EnumAntiMalwareScanCustomAction scanAction, Integer configType) {
		Integer returnValue = null;
		if (configType.intValue() == 2) {
			returnValue = getInt(scanAction, 2);
		}
        return returnValue;
	}

	/**
	 * Null is encoded as 1 (PASS), while UNSPECIFIED gives null. DELETE and CLEAN match no branch
	 * here, so they also come out as 1.
	 */
	public static Integer getUnscannableCustomActionInt(EnumAntiMalwareScanCustomAction scanAction) {
		int returnValue = 1;
		if (scanAction == null) {
			return new Integer(returnValue);
		}
		if (EnumAntiMalwareScanCustomAction.UNSPECIFIED.equals(scanAction)) return null;
		if (EnumAntiMalwareScanCustomAction.PASS.equals(scanAction)) returnValue = 1;
		else if (EnumAntiMalwareScanCustomAction.QUARANTINE.equals(scanAction)) returnValue = 3;
		else if (EnumAntiMalwareScanCustomAction.DENY_ACCESS.equals(scanAction)) returnValue = 5;
        return new Integer(returnValue);
	}

	/**
	 * Null, UNSPECIFIED and CLEAN all yield 0. Read back through
	 * getEnumAntiMalwareScanCustomAction, 0 becomes UNSPECIFIED, so CLEAN does not survive a round
	 * trip through this method.
	 */
	public static Integer getScanCustomActionForGenericInt(EnumAntiMalwareScanCustomAction scanAction) {
		int returnValue = 0;
		if (scanAction == null) {
			return new Integer(returnValue);
		}
		if (EnumAntiMalwareScanCustomAction.UNSPECIFIED.equals(scanAction)) returnValue = 0;
		else if (EnumAntiMalwareScanCustomAction.PASS.equals(scanAction)) returnValue = 1;
		else if (EnumAntiMalwareScanCustomAction.DELETE.equals(scanAction)) returnValue = 2;
		else if (EnumAntiMalwareScanCustomAction.QUARANTINE.equals(scanAction)) returnValue = 3;
		else if (EnumAntiMalwareScanCustomAction.DENY_ACCESS.equals(scanAction)) returnValue = 5;
        return new Integer(returnValue);
	}

	/**
	 * A null code gives UNSPECIFIED only when useUnspecified is true, and null otherwise. Code 0
	 * gives UNSPECIFIED either way, and any code outside 0..5 gives null.
	 */
	public static EnumAntiMalwareScanCustomAction getEnumAntiMalwareScanCustomAction(Integer scanAction, boolean useUnspecified) {
		EnumAntiMalwareScanCustomAction returnValue = null;
		if (scanAction == null) {
			return (useUnspecified) ? EnumAntiMalwareScanCustomAction.UNSPECIFIED : null;
		}
		switch (scanAction.intValue()) {
			case 0: returnValue = EnumAntiMalwareScanCustomAction.UNSPECIFIED; break;
			case 1: returnValue = EnumAntiMalwareScanCustomAction.PASS; break;
			case 2: returnValue = EnumAntiMalwareScanCustomAction.DELETE; break;
			case 3: returnValue = EnumAntiMalwareScanCustomAction.QUARANTINE; break;
			case 4: returnValue = EnumAntiMalwareScanCustomAction.CLEAN; break;
			case 5: returnValue = EnumAntiMalwareScanCustomAction.DENY_ACCESS; break;
		}
        return returnValue;
	}
	
}
