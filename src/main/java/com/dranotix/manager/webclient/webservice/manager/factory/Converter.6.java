package com.dranotix.manager.webclient.webservice.manager.factory;
import com.dranotix.manager.core.db.settings.Setting;
import com.dranotix.manager.webclient.webservice.manager.EnumApplicationTypeProtocolType;
import com.dranotix.manager.webclient.webservice.manager.EnumCompareResults;
import com.dranotix.manager.webclient.webservice.manager.EnumDPIRuleAction;
import com.dranotix.manager.webclient.webservice.manager.EnumDPIRuleIf;
import com.dranotix.manager.webclient.webservice.manager.EnumDPIRulePriority;
import com.dranotix.manager.webclient.webservice.manager.EnumDPIRuleSeverity;
import com.dranotix.manager.webclient.webservice.manager.EnumDPIRuleTemplateType;
import com.dranotix.manager.webclient.webservice.manager.EnumEditableSettingStoredScope;
import com.dranotix.manager.webclient.webservice.manager.EnumEventOrigin;
import com.dranotix.manager.webclient.webservice.manager.EnumFirewallRuleAction;
import com.dranotix.manager.webclient.webservice.manager.EnumFirewallRuleFrameType;
import com.dranotix.manager.webclient.webservice.manager.EnumFirewallRuleIPType;
import com.dranotix.manager.webclient.webservice.manager.EnumFirewallRulePriority;
import com.dranotix.manager.webclient.webservice.manager.EnumFirewallRuleProtocolType;
import com.dranotix.manager.webclient.webservice.manager.EnumMACType;
import com.dranotix.manager.webclient.webservice.manager.EnumPortType;
import com.dranotix.manager.webclient.webservice.manager.EnumProtocolIcmpType;

/**
 * Static two-way mappings between the web-service enums and the integer or string codes they are
 * stored as. Each getInt or getString returns null for a null enum. Most reverse lookups return
 * null for an unknown code, except getIcmpType and getProtocolType, which fall back to a fixed
 * constant.
 */
public class Converter
{
	/**
	 * Maps the stored origin code to its enum. -1 is UNKNOWN, and any value outside -1 to 3
	 * returns null rather than UNKNOWN.
	 */
	public static EnumEventOrigin getEventOrigin(int val)
	{
		EnumEventOrigin returnValue = null;
		if (val == -1)
		{
			returnValue = EnumEventOrigin.UNKNOWN;
		}
		else if (val == 0)
		{
			returnValue = EnumEventOrigin.AGENT;
		}
		else if (val == 1)
		{
			returnValue = EnumEventOrigin.GUESTAGENT;
		}
		else if (val == 2)
		{
			returnValue = EnumEventOrigin.APPLIANCEAGENT;
		}
		else if (val == 3)
		{
			returnValue = EnumEventOrigin.MANAGER;
		}
		return returnValue;
	}

	/**
	 * Only the exact values -1, 0, 1 and 2 are mapped. A compareTo-style result such as -5 or 3
	 * returns null, so callers must normalise to the sign first.
	 */
	public static EnumCompareResults getEnumCompareResults(int val)
	{
		EnumCompareResults returnValue = null;
		if (val == -1)
		{
			returnValue = EnumCompareResults.LESS_THAN;
		}
		else if (val == 0)
		{
			returnValue = EnumCompareResults.EQUAL_TO;
		}
		else if (val == 1)
		{
			returnValue = EnumCompareResults.GREATER_THAN;
		}
		else if (val == 2)
		{
			returnValue = EnumCompareResults.INCOMPATABLE;
		}
		return returnValue;
	}

	/**
	 * Codes run 0 to 4 in declaration order and must match getIcmpType. An unlisted non-null
	 * constant becomes 0.
	 */
	public static Integer getInt(EnumProtocolIcmpType icmpType)
	{
		// if icmpType is NULL, then return null
		if (icmpType == null) { return null; }

		int returnValue = 0;
		if (EnumProtocolIcmpType.ICMP_ECHO.equals(icmpType))
		{
			returnValue = 0;
		}
		if (EnumProtocolIcmpType.ICMP_TIMESTAMP.equals(icmpType))
		{
			returnValue = 1;
		}
		if (EnumProtocolIcmpType.ICMP_INFORMATION.equals(icmpType))
		{
			returnValue = 2;
		}
		if (EnumProtocolIcmpType.ICMP_ADDRESS_MASK.equals(icmpType))
		{
			returnValue = 3;
		}
		if (EnumProtocolIcmpType.ICMP_MOBILE_REGISTRATION.equals(icmpType))
		{
			returnValue = 4;
		}
		return new Integer(returnValue);
	}

	/**
	 * An unrecognised code falls back to ICMP_ECHO rather than null, so a bad stored value cannot
	 * be told apart from a real 0.
	 */
	public static EnumProtocolIcmpType getIcmpType(int val)
	{
		EnumProtocolIcmpType returnValue = EnumProtocolIcmpType.ICMP_ECHO;
		// The ifs are independent rather than chained. At most one can match, so the last match
		// wins only in theory.
		if (val == 0)
		{
			returnValue = EnumProtocolIcmpType.ICMP_ECHO;
		}
		if (val == 1)
		{
			returnValue = EnumProtocolIcmpType.ICMP_TIMESTAMP;
		}
		if (val == 2)
		{
			returnValue = EnumProtocolIcmpType.ICMP_INFORMATION;
		}
		if (val == 3)
		{
			returnValue = EnumProtocolIcmpType.ICMP_ADDRESS_MASK;
		}
		if (val == 4)
		{
			returnValue = EnumProtocolIcmpType.ICMP_MOBILE_REGISTRATION;
		}
		return returnValue;
	}

	public static Integer getInt(EnumApplicationTypeProtocolType protocol)
	{
		// if protocol is NULL, then return null
		if (protocol == null) { return null; }

		int returnValue = 6;
		if (EnumApplicationTypeProtocolType.UDP.equals(protocol))
		{
			returnValue = 17;
		}
		else if (EnumApplicationTypeProtocolType.ICMP.equals(protocol))
		{
			returnValue = 1;
		}
		else if (EnumApplicationTypeProtocolType.TCP.equals(protocol))
		{
			returnValue = 6;
		}
		else if (EnumApplicationTypeProtocolType.TCP_UDP.equals(protocol))
		{
			// 0x1106 packs both protocol numbers used above: high byte 0x11 is 17 (UDP) and low
			// byte 0x06 is 6 (TCP), so TCP_UDP becomes 4358. getProtocolType must test the same
			// constant for the round trip to hold.
			returnValue = 0x1106; 
		}
		return new Integer(returnValue);
	}

	/**
	 * Unlike most reverse lookups here, an unrecognised number never yields null. It falls back to
	 * TCP, so 0 or 58 both come back as TCP.
	 */
	public static EnumApplicationTypeProtocolType getProtocolType(int val)
	{
		EnumApplicationTypeProtocolType returnValue = EnumApplicationTypeProtocolType.TCP;
		if (val == 17)
		{
			returnValue = EnumApplicationTypeProtocolType.UDP;
		}
		else if (val == 1)
		{
			returnValue = EnumApplicationTypeProtocolType.ICMP;
		}
		else if (val == 6)
		{
			returnValue = EnumApplicationTypeProtocolType.TCP;
		}
		else if (val == 0x1106)
		{
			returnValue = EnumApplicationTypeProtocolType.TCP_UDP;
		}
		return returnValue;
	}

	/**
	 * Code 2 is skipped, so DEFINED_LIST is 3 while PORTS is 1. getEnumPortType must keep the same
	 * gaps or values stop round-tripping.
	 */
	public static Integer getInt(EnumPortType portType)
	{
		// if portType is NULL, then return null
		if (portType == null) { return null; }

		int returnValue = 0;
		if (EnumPortType.ANY.equals(portType))
		{
			returnValue = 0;
		}
		else if (EnumPortType.DEFINED_LIST.equals(portType))
		{
			returnValue = 3;
		}
		else if (EnumPortType.PORTS.equals(portType))
		{
			returnValue = 1;
		}
		return new Integer(returnValue);
	}

	/**
	 * Code 2 or any other unlisted value returns null.
	 */
	public static EnumPortType getEnumPortType(int val)
	{
		EnumPortType returnValue = null;
		if (val == 0)
		{
			returnValue = EnumPortType.ANY;
		}
		else if (val == 3)
		{
			returnValue = EnumPortType.DEFINED_LIST;
		}
		else if (val == 1)
		{
			returnValue = EnumPortType.PORTS;
		}
		return returnValue;
	}

	/**
	 * A non-null constant not listed below is stored as 1, the same code as ALLOW.
	 */
	public static Integer getInt(EnumFirewallRuleAction action)
	{
		// if action is NULL, then return null
		if (action == null) { return null; }

		int returnValue = 1;
		if (EnumFirewallRuleAction.LOG_ONLY.equals(action))
		{
			returnValue = 0;
		}
		else if (EnumFirewallRuleAction.ALLOW.equals(action))
		{
			returnValue = 1;
		}
		else if (EnumFirewallRuleAction.DENY.equals(action))
		{
			returnValue = 2;
		}
		else if (EnumFirewallRuleAction.FORCE_ALLOW.equals(action))
		{
			returnValue = 3;
		}
		else if (EnumFirewallRuleAction.BYPASS.equals(action))
		{
			returnValue = 4;
		}
		return new Integer(returnValue);
	}

	/**
	 * Codes outside 0 to 4 return null. This is the inverse of getInt(EnumFirewallRuleAction).
	 */
	public static EnumFirewallRuleAction getEnumFirewallRuleAction(int val)
	{
		EnumFirewallRuleAction returnValue = null;
		switch (val)
		{
		case 0:
			returnValue = EnumFirewallRuleAction.LOG_ONLY;
			break;
		case 1:
			returnValue = EnumFirewallRuleAction.ALLOW;
			break;
		case 2:
			returnValue = EnumFirewallRuleAction.DENY;
			break;
		case 3:
			returnValue = EnumFirewallRuleAction.FORCE_ALLOW;
			break;
		case 4:
			returnValue = EnumFirewallRuleAction.BYPASS;
			break;
		}
		return returnValue;
	}

	/**
	 * Codes rise with priority, from 0 for LOWEST to 4 for HIGHEST. An unlisted non-null constant
	 * becomes 0.
	 */
	public static Integer getInt(EnumFirewallRulePriority priority)
	{
		// if priority is NULL, then return null
		if (priority == null) { return null; }

		int returnValue = 0;
		if (EnumFirewallRulePriority.LOWEST.equals(priority))
		{
			returnValue = 0;
		}
		else if (EnumFirewallRulePriority.LOW.equals(priority))
		{
			returnValue = 1;
		}
		else if (EnumFirewallRulePriority.NORMAL.equals(priority))
		{
			returnValue = 2;
		}
		else if (EnumFirewallRulePriority.HIGH.equals(priority))
		{
			returnValue = 3;
		}
		else if (EnumFirewallRulePriority.HIGHEST.equals(priority))
		{
			returnValue = 4;
		}
		return new Integer(returnValue);
	}

	public static EnumFirewallRulePriority getEnumFirewallRulePriority(int val)
	{
		EnumFirewallRulePriority returnValue = null;
		switch (val)
		{
		case 0:
			returnValue = EnumFirewallRulePriority.LOWEST;
			break;
		case 1:
			returnValue = EnumFirewallRulePriority.LOW;
			break;
		case 2:
			returnValue = EnumFirewallRulePriority.NORMAL;
			break;
		case 3:
			returnValue = EnumFirewallRulePriority.HIGH;
			break;
		case 4:
			returnValue = EnumFirewallRulePriority.HIGHEST;
			break;
		}
		return returnValue;
	}

	/**
	 * A non-null constant not listed below is stored as 1 (IP). IPV4 and IPV6 take 4 and 5, after
	 * ARP and REVARP, and OTHER is 255.
	 */
	public static Integer getInt(EnumFirewallRuleFrameType frameType)
	{
		// if frameType is NULL, then return null
		if (frameType == null) { return null; }

		int returnValue = 1;
		if (EnumFirewallRuleFrameType.ANY.equals(frameType))
		{
			returnValue = 0;
		}
		else if (EnumFirewallRuleFrameType.IP.equals(frameType))
		{
			returnValue = 1;
		}
		else if (EnumFirewallRuleFrameType.IPV4.equals(frameType))
		{
			returnValue = 4; 
		}
		else if (EnumFirewallRuleFrameType.IPV6.equals(frameType))
		{
			returnValue = 5; 
		}
		else if (EnumFirewallRuleFrameType.ARP.equals(frameType))
		{
			returnValue = 2;
		}
		else if (EnumFirewallRuleFrameType.REVARP.equals(frameType))
		{
			returnValue = 3;
		}
		else if (EnumFirewallRuleFrameType.OTHER.equals(frameType))
		{
			returnValue = 255;
		}
		return new Integer(returnValue);
	}

	/**
	 * Codes 6 to 254 and anything above 255 return null.
	 */
	public static EnumFirewallRuleFrameType getEnumFirewallRuleFrameType(int val)
	{
		EnumFirewallRuleFrameType returnValue = null;
		switch (val)
		{
		case 0:
			returnValue = EnumFirewallRuleFrameType.ANY;
			break;
		case 1:
			returnValue = EnumFirewallRuleFrameType.IP;
			break;
		case 2:
			returnValue = EnumFirewallRuleFrameType.ARP;
			break;
		case 3:
			returnValue = EnumFirewallRuleFrameType.REVARP;
			break;
		case 4:
			returnValue = EnumFirewallRuleFrameType.IPV4;
			break;
		case 5:
			returnValue = EnumFirewallRuleFrameType.IPV6;
			break;
		case 0xff:
			returnValue = EnumFirewallRuleFrameType.OTHER;
			break;
		}
		return returnValue;
	}

	/**
	 * These codes are their own numbering, not the ones in
	 * getInt(EnumApplicationTypeProtocolType). TCP is 4 and UDP is 6 here, but 6 and 17 there, so
	 * the two mappings must not be mixed.
	 */
	public static Integer getInt(EnumFirewallRuleProtocolType protocol)
	{
		// if protocol is NULL, then return null
		if (protocol == null) { return null; }

		int returnValue = 0;
		if (EnumFirewallRuleProtocolType.ANY.equals(protocol))
		{
			returnValue = 0;
		}
		else if (EnumFirewallRuleProtocolType.ANY.equals(protocol))
		{
			returnValue = 0;
		}
		else if (EnumFirewallRuleProtocolType.ICMP.equals(protocol))
		{
			returnValue = 1;
		}
		else if (EnumFirewallRuleProtocolType.ICMPV6.equals(protocol))
		{
			returnValue = 58; 
		}
		else if (EnumFirewallRuleProtocolType.IGMP.equals(protocol))
		{
			returnValue = 2;
		}
		else if (EnumFirewallRuleProtocolType.GGP.equals(protocol))
		{
			returnValue = 3;
		}
		else if (EnumFirewallRuleProtocolType.TCP.equals(protocol))
		{
			returnValue = 4; 
		}
		else if (EnumFirewallRuleProtocolType.PUP.equals(protocol))
		{
			returnValue = 5; 
		}
		else if (EnumFirewallRuleProtocolType.UDP.equals(protocol))
		{
			returnValue = 6; 
		}
		else if (EnumFirewallRuleProtocolType.IDP.equals(protocol))
		{
			returnValue = 7;
		}
		else if (EnumFirewallRuleProtocolType.ND.equals(protocol))
		{
			returnValue = 8;
		}
		else if (EnumFirewallRuleProtocolType.RAW.equals(protocol))
		{
			returnValue = 9;
		}
		else if (EnumFirewallRuleProtocolType.TCP_UDP.equals(protocol))
		{
			returnValue = 10;
		}
		else if (EnumFirewallRuleProtocolType.OTHER.equals(protocol))
		{
			returnValue = 255;
		}
		return new Integer(returnValue);
	}

	/**
	 * 0xff is 255, the same code getInt gives OTHER. Codes not listed return null.
	 */
	public static EnumFirewallRuleProtocolType getEnumFirewallRuleProtocolType(int val)
	{
		EnumFirewallRuleProtocolType returnValue = null;
		switch (val)
		{
		case 0:
			returnValue = EnumFirewallRuleProtocolType.ANY;
			break;
		case 1:
			returnValue = EnumFirewallRuleProtocolType.ICMP;
			break;
		case 2:
			returnValue = EnumFirewallRuleProtocolType.IGMP;
			break;
		case 3:
			returnValue = EnumFirewallRuleProtocolType.GGP;
			break;
		case 4:
			returnValue = EnumFirewallRuleProtocolType.TCP;
			break;
		case 5:
			returnValue = EnumFirewallRuleProtocolType.PUP;
			break;
		case 6:
			returnValue = EnumFirewallRuleProtocolType.UDP;
			break;
		case 7:
			returnValue = EnumFirewallRuleProtocolType.IDP;
			break;
		case 8:
			returnValue = EnumFirewallRuleProtocolType.ND;
			break;
		case 9:
			returnValue = EnumFirewallRuleProtocolType.RAW;
			break;
		case 10:
			returnValue = EnumFirewallRuleProtocolType.TCP_UDP;
			break;
		case 0xff:
			returnValue = EnumFirewallRuleProtocolType.OTHER;
			break;
		}
		return returnValue;
	}

	public static Integer getInt(EnumFirewallRuleIPType ipType)
	{
		// if ipType is NULL, then return null
		if (ipType == null) { return null; }

		int returnValue = 0;
		if (EnumFirewallRuleIPType.ANY.equals(ipType))
		{
			returnValue = 0;
		}
		else if (EnumFirewallRuleIPType.MASKED_IP.equals(ipType))
		{
			returnValue = 1;
		}
		else if (EnumFirewallRuleIPType.RANGE.equals(ipType))
		{
			returnValue = 2;
		}
		else if (EnumFirewallRuleIPType.DEFINED_LIST.equals(ipType))
		{
			returnValue = 3;
		}
		else if (EnumFirewallRuleIPType.SINGLE_IP.equals(ipType))
		{
			returnValue = 4;
		}
		return new Integer(returnValue);
	}

	/**
	 * Codes outside 0 to 4 return null. The order here must match getInt(EnumFirewallRuleIPType).
	 */
	public static EnumFirewallRuleIPType getEnumFirewallRuleIPType(int val)
	{
		EnumFirewallRuleIPType returnValue = null;
		switch (val)
		{
		case 0:
			returnValue = EnumFirewallRuleIPType.ANY;
			break;
		case 1:
			returnValue = EnumFirewallRuleIPType.MASKED_IP;
			break;
		case 2:
			returnValue = EnumFirewallRuleIPType.RANGE;
			break;
		case 3:
			returnValue = EnumFirewallRuleIPType.DEFINED_LIST;
			break;
		case 4:
			returnValue = EnumFirewallRuleIPType.SINGLE_IP;
			break;
		}
		return returnValue;
	}

	/**
	 * As with port types, code 2 is unused and DEFINED_LIST is 3. getEnumMACType relies on the
	 * same numbering.
	 */
	public static Integer getInt(EnumMACType macType)
	{
		// if macType is null, then return null
		if (macType == null) { return null; }

		int returnValue = 0;
		if (EnumMACType.ANY.equals(macType))
		{
			returnValue = 0;
		}
		else if (EnumMACType.MAC.equals(macType))
		{
			returnValue = 1;
		}
		else if (EnumMACType.DEFINED_LIST.equals(macType))
		{
			returnValue = 3;
		}
		return new Integer(returnValue);
	}

	public static EnumMACType getEnumMACType(int val)
	{
		EnumMACType returnValue = null;
		switch (val)
		{
		case 0:
			returnValue = EnumMACType.ANY;
			break;
		case 1:
			returnValue = EnumMACType.MAC;
			break;
		case 3:
			returnValue = EnumMACType.DEFINED_LIST;
			break;
		}
		return returnValue;
	}

	public static EnumEditableSettingStoredScope getEnumEditableSettingStoredScope(Setting.Scope scope)
	{
		EnumEditableSettingStoredScope returnValue = null;
		// Switching on a null scope throws NullPointerException rather than returning null. Scope
		// constants other than the three listed return null.
		switch (scope)
		{
		case SYSTEM:
			returnValue = EnumEditableSettingStoredScope.SYSTEM;
			break;
		case HOST:
			returnValue = EnumEditableSettingStoredScope.HOST;
			break;
		// The stored scope SECURITYPROFILE is exposed under the shorter name PROFILE.
		case SECURITYPROFILE:
			returnValue = EnumEditableSettingStoredScope.PROFILE;
			break;
		}
		return returnValue;
	}

	/**
	 * Same 0 to 4 scale as firewall priorities. An unlisted non-null constant maps to 2 (NORMAL).
	 */
	public static Integer getInt(EnumDPIRulePriority priority)
	{
		// if priority is NULL, then return null
		if (priority == null) { return null; }

		int returnValue = 2;
		if (EnumDPIRulePriority.LOWEST.equals(priority))
		{
			returnValue = 0;
		}
		else if (EnumDPIRulePriority.LOW.equals(priority))
		{
			returnValue = 1;
		}
		else if (EnumDPIRulePriority.NORMAL.equals(priority))
		{
			returnValue = 2;
		}
		else if (EnumDPIRulePriority.HIGH.equals(priority))
		{
			returnValue = 3;
		}
		else if (EnumDPIRulePriority.HIGHEST.equals(priority))
		{
			returnValue = 4;
		}
		return new Integer(returnValue);
	}

	/**
	 * Codes outside 0 to 4 return null.
	 */
	public static EnumDPIRulePriority getEnumDPIRulePriority(int val)
	{
		EnumDPIRulePriority returnValue = null;
		switch (val)
		{
		case 0:
			returnValue = EnumDPIRulePriority.LOWEST;
			break;
		case 1:
			returnValue = EnumDPIRulePriority.LOW;
			break;
		case 2:
			returnValue = EnumDPIRulePriority.NORMAL;
			break;
		case 3:
			returnValue = EnumDPIRulePriority.HIGH;
			break;
		case 4:
			returnValue = EnumDPIRulePriority.HIGHEST;
			break;
		}
		return returnValue;
	}

	/**
	 * An unlisted non-null constant maps to 0, the CUSTOM_XML code.
	 */
	public static Integer getInt(EnumDPIRuleTemplateType templateType)
	{
		// if templateType is NULL, then return null
		if (templateType == null) { return null; }

		int returnValue = 0;
		if (EnumDPIRuleTemplateType.CUSTOM_XML.equals(templateType))
		{
			returnValue = 0;
		}
		else if (EnumDPIRuleTemplateType.SIGNATURE.equals(templateType))
		{
			returnValue = 1;
		}
		else if (EnumDPIRuleTemplateType.START_END_PATTERNS.equals(templateType))
		{
			returnValue = 2;
		}
		return new Integer(returnValue);
	}

	public static EnumDPIRuleTemplateType getEnumDPIRuleTemplateType(int val)
	{
		EnumDPIRuleTemplateType returnValue = null;
		switch (val)
		{
		case 0:
			returnValue = EnumDPIRuleTemplateType.CUSTOM_XML;
			break;
		case 1:
			returnValue = EnumDPIRuleTemplateType.SIGNATURE;
			break;
		case 2:
			returnValue = EnumDPIRuleTemplateType.START_END_PATTERNS;
			break;
		}
		return returnValue;
	}

	/**
	 * Severity codes start at 1, not 0. A non-null constant not listed maps to 2 (MEDIUM).
	 */
	public static Integer getInt(EnumDPIRuleSeverity severity)
	{
		// if severity is NULL, then return null
		if (severity == null) { return null; }

		int returnValue = 2;
		if (EnumDPIRuleSeverity.LOW.equals(severity))
		{
			returnValue = 1;
		}
		else if (EnumDPIRuleSeverity.MEDIUM.equals(severity))
		{
			returnValue = 2;
		}
		else if (EnumDPIRuleSeverity.HIGH.equals(severity))
		{
			returnValue = 3;
		}
		else if (EnumDPIRuleSeverity.CRITICAL.equals(severity))
		{
			returnValue = 4;
		}
		return new Integer(returnValue);
	}

	/**
	 * Code 0 is not a severity and returns null, as does any value above 4.
	 */
	public static EnumDPIRuleSeverity getEnumDPIRuleSeverity(int val)
	{
		EnumDPIRuleSeverity returnValue = null;
		switch (val)
		{
		case 1:
			returnValue = EnumDPIRuleSeverity.LOW;
			break;
		case 2:
			returnValue = EnumDPIRuleSeverity.MEDIUM;
			break;
		case 3:
			returnValue = EnumDPIRuleSeverity.HIGH;
			break;
		case 4:
			returnValue = EnumDPIRuleSeverity.CRITICAL;
			break;
		}
		return returnValue;
	}
	
	/**
	 * These strings are the stored form read back by getEnumDPIRuleIf. An unlisted non-null
	 * constant becomes "pgall".
	 */
	public static String getString(EnumDPIRuleIf ruleIf)
	{
		// if ruleIf is NULL, then return null
		if (ruleIf == null) { return null; }

		String returnValue = "pgall";
		if (EnumDPIRuleIf.ALL_PATTERNS_FOUND.equals(ruleIf))
		{
			returnValue = "pgall";
		}
		else if (EnumDPIRuleIf.ANY_PATTERNS_FOUND.equals(ruleIf))
		{
			returnValue = "pgany";
		}
		else if (EnumDPIRuleIf.NO_PATTERNS_FOUND.equals(ruleIf))
		{
			returnValue = "pgnone";
		}
		return returnValue;
	}

	/**
	 * Matching is exact and case-sensitive. A null, empty or unknown string returns null, because
	 * the literal is the receiver of equals.
	 */
	public static EnumDPIRuleIf getEnumDPIRuleIf(String msg)
	{
		EnumDPIRuleIf returnValue = null;
		if ("pgall".equals(msg))
		{
			returnValue = EnumDPIRuleIf.ALL_PATTERNS_FOUND;
		}
		else if ("pgany".equals(msg))
		{
			returnValue = EnumDPIRuleIf.ANY_PATTERNS_FOUND;
		}
		else if ("pgnone".equals(msg))
		{
			returnValue = EnumDPIRuleIf.NO_PATTERNS_FOUND;
		}
		return returnValue;
	}

	/**
	 * An unlisted non-null constant is stored as "drop", the DROP_CLOSE form.
	 */
	public static String getString(EnumDPIRuleAction action)
	{
		// if action is NULL, then return null
		if (action == null) { return null; }

		String returnValue = "drop";
		if (EnumDPIRuleAction.DROP_CLOSE.equals(action))
		{
			returnValue = "drop";
		}
		else if (EnumDPIRuleAction.LOG_ONLY.equals(action))
		{
			returnValue = "log";
		}
		return returnValue;
	}

	/**
	 * Only the exact strings "drop" and "log" are recognised. Anything else, including null,
	 * returns null.
	 */
	public static EnumDPIRuleAction getEnumDPIRuleAction(String msg)
	{
		EnumDPIRuleAction returnValue = null;
		if ("drop".equals(msg))
		{
			returnValue = EnumDPIRuleAction.DROP_CLOSE;
		}
		else if ("log".equals(msg))
		{
			returnValue = EnumDPIRuleAction.LOG_ONLY;
		}
		return returnValue;
	}

}
