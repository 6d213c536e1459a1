package com.dranotix.manager.webclient.webservice.manager.factory;

import com.dranotix.commoncore.detectionengine.SecurityConfigurationElementAssignmentAction;
import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostComponent;
import com.dranotix.manager.core.db.HostInterface;
import com.dranotix.manager.webclient.webservice.manager.ApplicationTypeOverrideTransport;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareConfigType;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareCpuUsage;
import com.dranotix.manager.webclient.webservice.manager.EnumEditableSettingUnit;
import com.dranotix.manager.webclient.webservice.manager.EnumHostDetailLevel;
import com.dranotix.manager.webclient.webservice.manager.EnumHostFilterType;
import com.dranotix.manager.webclient.webservice.manager.EnumHostLight;
import com.dranotix.manager.webclient.webservice.manager.EnumWebReputationEventRisk;
import com.dranotix.manager.webclient.webservice.manager.HostCloudDataHolder;
import com.dranotix.manager.webclient.webservice.manager.HostDetailTransport;
import com.dranotix.manager.webclient.webservice.manager.HostInterfaceTransport;
import com.pelsavio.ds.antimalware.AntiMalwarePluginConstants;
import com.pelsavio.ds.integrity.IntegrityPluginConstants;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.ConnectionTypeOverride;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Static helpers that convert between web-service transport types, their enums and internal
 * integer codes.
 */
public class Converter
{

	/**
	 * Factor for each unit, relative to the shared base of its group. unitConversion rejects any
	 * unit that has no entry here.
	 */
	private static HashMap<EnumEditableSettingUnit, Long>	unitFactors;

	/**
	 * Sets of units that may be converted into one another. Units in different sets are never
	 * converted.
	 */
	private static Set<Set<EnumEditableSettingUnit>> 	convertableUnitGroups;

public static Integer getConfigurationTypeInt(EnumAntiMalwareConfigType configurationType)
	{
		// Null and any unmatched constant both give 1. getEnumAntiMalwareConfigType maps 1 and 2
		// back, so the two methods round-trip.
		int returnValue = 1; // default to RTS
        
        if (configurationType == null) {
            return new Integer(returnValue);
        }
        
		if (EnumAntiMalwareConfigType.CONFIGURATIONTYPE_RTS.equals(configurationType))
		{
			returnValue = 1;
		}
		else if (EnumAntiMalwareConfigType.CONFIGURATIONTYPE_ODS.equals(configurationType))
		{
			returnValue = 2;
		}
		return new Integer(returnValue);
	}

	public static EnumAntiMalwareConfigType getEnumAntiMalwareConfigType(Integer configurationType)
	{
		// Null, and any code other than 1 or 2, gives RTS.
		EnumAntiMalwareConfigType returnValue = EnumAntiMalwareConfigType.CONFIGURATIONTYPE_RTS;
		if (configurationType!=null) {
			if (configurationType.intValue() == 1)
			{
				returnValue = EnumAntiMalwareConfigType.CONFIGURATIONTYPE_RTS;
			}
			else if (configurationType.intValue() == 2)
			{
				returnValue = EnumAntiMalwareConfigType.CONFIGURATIONTYPE_ODS;			
			}
		}
		return returnValue;
	}

	public static Integer getCpuUsage(EnumAntiMalwareCpuUsage cpuUsage)
	{
		// Null and any unmatched constant both give 2. getEnumAntiMalwareCpuUsage maps 1 to 3
		// back, so the two methods round-trip.
		int returnValue = 2; // default to MEDIUM
        
        if (cpuUsage == null) {
            return new Integer(returnValue);
        }
        
		if (EnumAntiMalwareCpuUsage.CPUUSAGE_LOW.equals(cpuUsage))
		{
			returnValue = 1;
		}
		else if (EnumAntiMalwareCpuUsage.CPUUSAGE_MEDIUM.equals(cpuUsage))
		{
			returnValue = 2;
		}
		else if (EnumAntiMalwareCpuUsage.CPUUSAGE_HIGH.equals(cpuUsage))
		{
			returnValue = 3;
		}
		return new Integer(returnValue);
	}

	public static EnumAntiMalwareCpuUsage getEnumAntiMalwareCpuUsage(Integer cpuUsage)
	{
		// Null, and any code outside 1 to 3, gives MEDIUM.
		EnumAntiMalwareCpuUsage returnValue = EnumAntiMalwareCpuUsage.CPUUSAGE_MEDIUM;
		if (cpuUsage!=null) {
			if (cpuUsage.intValue() == 1)
			{
				returnValue = EnumAntiMalwareCpuUsage.CPUUSAGE_LOW;
			}
			else if (cpuUsage.intValue() == 2)
			{
				returnValue = EnumAntiMalwareCpuUsage.CPUUSAGE_MEDIUM;			
			}
			else if (cpuUsage.intValue() == 3)
			{
				returnValue = EnumAntiMalwareCpuUsage.CPUUSAGE_HIGH;			
			}
		}
		return returnValue;
	}

	public static EnumWebReputationEventRisk getEnumWebReputationEventRisk(Integer risk)
	{
		// Codes 2 to 6 map to a risk. Null, 1 and any other code give null, so callers must accept
		// a null risk.
		if (risk != null)
		{
			switch (risk.intValue())
			{
				// 2 = suspicious
				case 2:
					return EnumWebReputationEventRisk.SUSPICIOUS;
				// 3 = highly suspicious
				case 3:
					return EnumWebReputationEventRisk.HIGHLYSUSPICIOUS;
				// 4 = dangerous
				case 4:
					return EnumWebReputationEventRisk.DANGEROUS;
				// 5 = untested
				case 5:
					return EnumWebReputationEventRisk.UNTESTED;
				// 6 = blocked by administrator
				case 6:
					return EnumWebReputationEventRisk.BLOCKEDBYADMINISTRATOR;
				default:
					return null;
			}
		}
		return null;
	}

	/**
	 * @param inputList
	 * @return int array
	 */
	public static int[] toIntArray(List<Integer> inputList)
	{
		// inputList must be non-null, and a null element throws NullPointerException when unboxed.
		int[] returnArray = new int[inputList.size()];
		for (int i = 0; i < returnArray.length; i++)
		{
			returnArray[i] = inputList.get(i).intValue();
		}
		return returnArray;
	}

	/**
	 * Converts any HostFilterType object and returns the Integer representation including some enum-checking and null-checking
	 * 
	 * @param hft EnumHostFilterType to be converted to an Integer
	 * @return Integer value
	 */
	public static Integer getInt(EnumHostFilterType hft)
	{
		// Null maps to null, not to the ALL_HOSTS code.
		if (hft == null)
		{
			return null;
		}

		// The codes produced are 0, 1, 2, 4, 5 and 6, and 3 is never produced. A non-null constant
		// not listed here gives 0, the same code as ALL_HOSTS.
		int returnValue = 0;
		
		if (EnumHostFilterType.ALL_HOSTS.equals(hft))
		{
			returnValue = 0;
		}
		else if (EnumHostFilterType.HOSTS_IN_GROUP.equals(hft))
		{
			returnValue = 1;
		}
		else if (EnumHostFilterType.HOSTS_IN_GROUP_AND_ALL_SUBGROUPS.equals(hft))
		{
			returnValue = 5;
		}		
		
		else if (EnumHostFilterType.HOSTS_USING_SECURITY_PROFILE.equals(hft))
		{
			returnValue = 2;
		}
		else if (EnumHostFilterType.MY_HOSTS.equals(hft))
		{
			returnValue = 4;
		}
		else if (EnumHostFilterType.SPECIFIC_HOST.equals(hft))
		{
			returnValue = 6;
		}
		return new Integer(returnValue);
	}

	/**
	 * Converts a primitive int array to a List<Integer>
	 * 
	 * @param inputArray array ints
	 * @return list of integers
	 */
	public static List<Integer> toIntegerList(int[] inputArray)
	{
		// A null array gives an empty list, not null.
		List<Integer> returnList = new ArrayList<Integer>();
		if (inputArray != null)
		{
			for (int i : inputArray)
			{
				returnList.add(new Integer(i));
			}
		}
		return returnList;
	}

	/**
	 * Convert from one unit to another
	 * 
	 * @param value the value to be converted
	 * @param fromUnit the unit that <code>value</code> is currently in
	 * @param toUnit the unit to convert <code>value</code> to
	 * @return the converted value
	 * @throws ValidationException Thrown if the conversion is not possible
	 */
	public static String unitConversion(String value, EnumEditableSettingUnit fromUnit, EnumEditableSettingUnit toUnit)
		throws ValidationException
	{
		// A conversion is allowed only when one group holds both units and both units have a
		// factor. Any other pair is rejected as an invalid conversion, including a unit paired
		// with itself when it belongs to no group.
		boolean conversionPath = false;
		// Determine the two units are in in the same group
		for (Set<EnumEditableSettingUnit> conversionGroup : convertableUnitGroups) 
		{
			// The loop does not stop at the first match; finding any group that holds both units
			// is enough.
			if(conversionGroup.contains(fromUnit)&&conversionGroup.contains(toUnit))
			{
				conversionPath = true;
			}
		}
		
		// Look up the values
		Long fromFactor = unitFactors.get(fromUnit);
		Long toFactor = unitFactors.get(toUnit);
		
		if((fromFactor==null)||(toFactor==null))
		{
			conversionPath = false;
		}
		// can't convert from unit to a different unit if one or the other isn't in the table
		if(conversionPath)
		{
			long fromValue = 0;
			try
			{
				// A null or non-numeric value, including a decimal such as "1.5", fails here and
				// is reported as an invalid number.
				fromValue= Long.parseLong(value);
			}
			catch(NumberFormatException ne)
			{
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidConversion", new Object[]
					{ value, fromUnit.toString(), toUnit.toString(), "invalid number" }));
			}

			// The value is first scaled by fromFactor and must then divide exactly by toFactor.
			// With factors 60 and 3600, "120" becomes 7200 and returns "2", while "90" becomes
			// 5400, leaves 1800 and is rejected as a loss of precision.
			fromValue = fromValue*fromFactor;

			if((fromValue%toFactor)!=0)
			{
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidConversion", new Object[]
					{ value, fromUnit.toString(), toUnit.toString(), "loss of precision" }));
			}
			
			// The remainder check above guarantees that this division is exact.
			long toValue = fromValue/toFactor;
			String returnValue = String.valueOf(toValue);
			return returnValue;
		}
		else
		{
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidConversion", new Object[]
				{ value, fromUnit.toString(), toUnit.toString(), "invalid conversion" }));
		}
	}

	public static HostInterfaceTransport getHostInterfaceTransport(HostInterface hostInterface)
	{
		// hostInterface must be non-null; its fields are copied one to one.
		HostInterfaceTransport returnTransport = new HostInterfaceTransport();
		returnTransport.setName(hostInterface.getName());
		returnTransport.setInterfaceTypeId(hostInterface.getInterfaceTypeID());
		returnTransport.setMac(hostInterface.getMAC());
		returnTransport.setDhcp(hostInterface.getDHCP());
		returnTransport.setNotAvailable(hostInterface.getNotAvailable());
		returnTransport.setDisplayName(hostInterface.getDisplayName());
		returnTransport.setHostBridgeId(hostInterface.getHostBridgeID());
		returnTransport.setVirtualDeviceKey(hostInterface.getVirtualDeviceKey());

		return returnTransport;
	}

	/**
	 * Builds the web-service view of a host from its summary values. host and session are
	 * required, while cloudDataHolder may be null.
	 */
	public static HostDetailTransport getHostDetailTransport(Host host, HostCloudDataHolder cloudDataHolder, TNSession session) throws SQLException
	{
		HostDetailTransport returnTransport = new HostDetailTransport();
		returnTransport.setID(host.getHostID());
		returnTransport.setName(host.getHostname());
		returnTransport.setDisplayName(host.getDisplayname());
		returnTransport.setDescription(host.getDescription());
		returnTransport.setExternal(host.getExternal());
		returnTransport.setExternalID(host.getExternalID());
		returnTransport.setHostGroupID(host.getHostGroupID());
		returnTransport.setSecurityProfileID(host.getSecurityProfileID());
		returnTransport.setPlatform(host.getSummaryAgentReportedHostType());
		returnTransport.setHostType(getEnumHostType(host));
		returnTransport.setLight(new Integer(host.getSummaryMergedHostLight()));

        EnumHostLight lightColor = EnumHostLight.GREEN;
        // Merged light codes map 1 to YELLOW, 2 to RED and 3 to GREY. Code 0 and any other value
        // stay GREEN, while setLight above still carries the raw code.
        if (host.getSummaryMergedHostLight() == 1) {
            lightColor = EnumHostLight.YELLOW;
        }
        if (host.getSummaryMergedHostLight() == 2) {
            lightColor = EnumHostLight.RED;
        }
        if (host.getSummaryMergedHostLight() == 3) {
            lightColor = EnumHostLight.GREY;
        }
        returnTransport.setHostLight(lightColor);

		// session must be non-null, because its locale is used to build the overall status text.
		returnTransport.setOverallStatus(host.getLegacySummaryMergedHostStatus(session.getLocale()));
		returnTransport.setOverallAntiMalwareStatus(host.getSummaryMergedTooltip(AntiMalwarePluginConstants.AM));
		returnTransport.setOverallDpiStatus(host.getSummaryMergedTooltip(NetworkPluginConstants.DPI));
		returnTransport.setOverallFirewallStatus(host.getSummaryMergedTooltip(NetworkPluginConstants.FW));
		returnTransport.setOverallIntegrityMonitoringStatus(host.getSummaryMergedTooltip(IntegrityPluginConstants.IM));
		returnTransport.setOverallLogInspectionStatus(host.getSummaryMergedTooltip(LogInspectionPluginConstants.LI));
		returnTransport.setOverallWebReputationStatus(host.getSummaryMergedTooltip(AntiMalwarePluginConstants.WRS));
		returnTransport.setLocked(host.getLocked());

		// A null interface list leaves the field unset, while an empty list gives an empty array.
		List<HostInterface> his = host.getHostInterfaces(session);
		if (his != null)
		{
			List<HostInterfaceTransport> hostInterfaces = new ArrayList<HostInterfaceTransport>();
			for (HostInterface hostInterface : his)
			{
				hostInterfaces.add(Converter.getHostInterfaceTransport(hostInterface));
			}
			returnTransport.setHostInterfaces(hostInterfaces.toArray(new HostInterfaceTransport[0]));
		}
        // A stored time of 0 means none was recorded, so the calendar field stays unset rather
        // than showing the epoch. The timestamp blocks below follow the same rule.
        if (host.getSummaryMergedLastAgentCommunicationLong() != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(host.getSummaryMergedLastAgentCommunicationLong()));
            returnTransport.setOverallLastSuccessfulCommunication(c);
        }
		if (host.getSummaryMergedLastSuccessfulUpdateLong() != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(host.getSummaryMergedLastSuccessfulUpdateLong()));
            returnTransport.setOverallLastSuccessfulUpdate(c);
        }
		returnTransport.setSecurityProfileName(host.getSummarySecurityProfile());
		returnTransport.setHostGroupName(host.getSummaryHostGroup());
		returnTransport.setOverallVersion(host.getSummaryMergedAgentVersion());
		returnTransport.setLastIPUsed(host.getLastIPUsed());
		returnTransport.setAntiMalwareEngineVersion(host.getSummaryEngineVSAPIVersion());
		returnTransport.setAntiMalwareClassicPatternVersion(host.getSummaryPatternVirusVersion());
		returnTransport.setAntiMalwareSpywarePatternVersion(host.getSummaryPatternSpywareVersion());
		returnTransport.setAntiMalwareIntelliTrapExceptionVersion(host.getSummaryPatternIntelliTrapExVersion());
		returnTransport.setAntiMalwareIntelliTrapVersion(host.getSummaryPatternIntelliTrapVersion());
		returnTransport.setAntiMalwareSmartScanPatternVersion(host.getSummaryPatterniCRCNonCRCVersion());
        if (host.getSummaryLastModifiedLong() != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(host.getSummaryLastModifiedLong()));
            returnTransport.setOverallLastUpdateRequired(c);
        }
		if (host.getSummaryMergedLastDetectionEngineExecutionLong()!=0) {
			Calendar c = new GregorianCalendar();
	        c.setTime(new Date(host.getSummaryMergedLastDetectionEngineExecutionLong()));
			returnTransport.setOverallLastRecommendationScan(c);
        }

        // The summary property is cast to Long, so a value stored under another type throws
        // ClassCastException. A missing property counts as 0 and leaves the field unset.
        Long antiMalwareEventFetchValue = (Long)host.getSummaryProperty(AntiMalwarePluginConstants.NAMESPACE.toString(), "summaryMergedLastAMEventFetchLong");
        long summaryMergedLastAntiMalwareEventFetch = antiMalwareEventFetchValue != null ? antiMalwareEventFetchValue : 0;
        if (summaryMergedLastAntiMalwareEventFetch != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(summaryMergedLastAntiMalwareEventFetch));
            returnTransport.setLastAntiMalwareEvent(c);
        }
    
        Long webReputationEventFetchValue = (Long)host.getSummaryProperty(AntiMalwarePluginConstants.NAMESPACE.toString(), "summaryMergedLastWRSEventFetchLong");
        long summaryMergedLastWebReputationEventFetch = webReputationEventFetchValue != null ? webReputationEventFetchValue : 0;
        if (summaryMergedLastWebReputationEventFetch != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(summaryMergedLastWebReputationEventFetch));
            returnTransport.setLastWebReputationEvent(c);
        }

        Long tempValue = (Long)host.getSummaryProperty(NetworkPluginConstants.NAMESPACE.toString(), "summaryMergedLastFWEventFetchLong");
        long summaryMergedLastFWEventFetch = 0;
        if (tempValue != null) {
            summaryMergedLastFWEventFetch=tempValue;
        }
        if (summaryMergedLastFWEventFetch != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(summaryMergedLastFWEventFetch));
            returnTransport.setLastFirewallEvent(c);
        }

        tempValue = (Long)host.getSummaryProperty(NetworkPluginConstants.NAMESPACE.toString(), "summaryMergedLastDPIEventFetchLong");
        long summaryMergedLastDPIEventFetch = 0;
        if (tempValue != null) {
            summaryMergedLastDPIEventFetch=tempValue;
        }
        if (summaryMergedLastDPIEventFetch != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(summaryMergedLastDPIEventFetch));
            returnTransport.setLastDpiEvent(c);
        }

        tempValue = (Long)host.getSummaryProperty(IntegrityPluginConstants.NAMESPACE.toString(), "summaryMergedLastIMEventFetchLong");
        long summaryLastIntegrityFetchLong = 0;
        if (tempValue != null) {
            summaryLastIntegrityFetchLong=tempValue;
        }
        if (summaryLastIntegrityFetchLong != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(summaryLastIntegrityFetchLong));
            returnTransport.setLastIntegrityMonitoringEvent(c);
        }

        tempValue = (Long)host.getSummaryProperty(LogInspectionPluginConstants.NAMESPACE.toString(), "summaryLastLIEventFetchLong");
        long summaryLastLogInspectionFetch = 0;
        if (tempValue != null) {
            summaryLastLogInspectionFetch=tempValue;
        }
        if (summaryLastLogInspectionFetch != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(summaryLastLogInspectionFetch));
            returnTransport.setLastLogInspectionEvent(c);
        }

        tempValue = (Long)host.getSummaryProperty(AntiMalwarePluginConstants.NAMESPACE.toString(),"summaryMergedLastAMManualScanCompleteLong");
        long summaryMergedLastAMManualScanComplete = 0;
        if (tempValue != null) {
            summaryMergedLastAMManualScanComplete = tempValue;
        }
        if (summaryMergedLastAMManualScanComplete != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(summaryMergedLastAMManualScanComplete));
            returnTransport.setLastAntiMalwareManualScan(c);
        }

        tempValue = (Long)host.getSummaryProperty(AntiMalwarePluginConstants.NAMESPACE.toString(),"summaryMergedLastAMScheduledScanCompleteLong");
        long summaryMergedLastAMScheduledScanComplete = 0;
        if (tempValue != null) {
            summaryMergedLastAMScheduledScanComplete = tempValue;
        }
        if (summaryMergedLastAMScheduledScanComplete != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(summaryMergedLastAMScheduledScanComplete));
            returnTransport.setLastAnitMalwareScheduledScan(c);
        }

        returnTransport.setVirtualName(host.getVirtualName());
        returnTransport.setVirtualUuid(host.getVirtualUuid());

        if (host.getSummaryHostComponent() != null) {
            List<HostComponent> hcs = host.getSummaryHostComponent();
            
            // The four arrays are parallel: index i in each array describes the same component, in
            // list order.
            int[] componentKlasses = new int[hcs.size()];
            int[] componentTypes = new int[hcs.size()];
            String[] componentNames = new String[hcs.size()];
            String[] componentVersions = new String[hcs.size()];

            int i=0;
            for (HostComponent hc : hcs) {
                componentKlasses[i]=hc.getSummaryKlass();
                componentTypes[i]=hc.getSummaryType();
                componentNames[i]=hc.getSummaryName();
                componentVersions[i]=hc.getSummaryVersion();
                i++;
            }

            returnTransport.setComponentKlasses(componentKlasses);
            returnTransport.setComponentTypes(componentTypes);
            returnTransport.setComponentNames(componentNames);
            returnTransport.setComponentVersions(componentVersions);
        }

        // Without cloud data, the cloud fields are left unset.
        if (cloudDataHolder != null) {
            returnTransport.setCloudObjectType(cloudDataHolder.getCloudObjectType());
            returnTransport.setCloudObjectInternalUniqueId(cloudDataHolder.getCloudObjectInternalUniqueId());
            returnTransport.setCloudObjectInstanceId(cloudDataHolder.getCloudObjectInstanceId());
            returnTransport.setCloudObjectImageId(cloudDataHolder.getCloudObjectImageId());
        }

		return returnTransport;
	}

	public static ApplicationTypeOverrideTransport getApplicationTypeOverrideTransport(
		ConnectionTypeOverride override)
	{
		ApplicationTypeOverrideTransport transport = new ApplicationTypeOverrideTransport();
		transport.setID(override.getConnectionTypeOverrideID());
		transport.setApplicationTypeID(override.getConnectionTypeID());
		transport.setSecurityProfileID(override.getSecurityProfileID());
		transport.setPortType(Converter.getEnumPortType(override.getPortType()));
		transport.setPorts(override.getPorts());
		transport.setPortListID(override.getPortListID());
		// transform recommendations mode 2 to the boolean "ignore recommendations"
        Integer recommendationsMode = override.getRecommendationsMode();
		// A null mode counts as not ignoring recommendations.
		transport.setIgnoreRecommendations(recommendationsMode != null && recommendationsMode.intValue() == 2);

		return transport;
	}
    
    public static int getConfigurationInformationProviderLevel(EnumHostDetailLevel hostDetailLevel) {
        // hostDetailLevel must be non-null, since equals is called on it.
        if (hostDetailLevel.equals(EnumHostDetailLevel.HIGH)) {
            return 2; 
        } else if (hostDetailLevel.equals(EnumHostDetailLevel.MEDIUM)) {
            return 1;
        }
        // low and all others
        return 0;
    }
    
    // Maps a legacy integer element type to its ElementType
    public static SecurityConfigurationElementAssignmentAction.ElementType getElementTypeByLegacyType(int type) throws Exception {
        String name;
        
        // Only legacy codes 1 to 5 have a name; any other code throws a plain Exception.
        switch (type) {
            case 1:
                name="APPLICATIONTYPE";
                break;
            case 2:
                name="PAYLOADFILTER";
                break;
            case 3:
                name="FIREWALLRULE";
                break;
            case 4:
                name="INTEGRITYRULE";
                break;
            case 5:
                name="LOGINSPECTIONRULE";
                break;
        default:
            throw new Exception("Unknown elementType "+type);
        }
        
        // A name that getByName cannot resolve throws IllegalArgumentException instead of
        // returning null.
        SecurityConfigurationElementAssignmentAction.ElementType elementType = SecurityConfigurationElementAssignmentAction.ElementType.getByName(name);
        if (elementType == null) {
        	throw new java.lang.IllegalArgumentException("Unknown type "+name);
        }
        
        return elementType;
    }
}
