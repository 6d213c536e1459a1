package com.dranotix.manager.webclient.webservice.manager.factory;
import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.resources.ResourceManager;
import com.dranotix.commoncore.util.DateUtilities;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.Counter;
import com.dranotix.manager.core.util.CounterAlertType;
import com.dranotix.manager.core.util.CounterHost;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.HostUtilities;
import com.dranotix.manager.core.util.IDFilter;
import com.dranotix.manager.core.util.IDFilter2;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.manager.webclient.webservice.manager.CounterAlertTypeTransport;
import com.dranotix.manager.webclient.webservice.manager.CounterHostTransport;
import com.dranotix.manager.webclient.webservice.manager.CounterTransport;
import com.dranotix.manager.webclient.webservice.manager.CounterWithIDTransport;
import com.dranotix.manager.webclient.webservice.manager.EnumEditableSettingUnit;
import com.dranotix.manager.webclient.webservice.manager.EnumHostFilterType;
import com.dranotix.manager.webclient.webservice.manager.EnumJobType;
import com.dranotix.manager.webclient.webservice.manager.EnumOperator;
import com.dranotix.manager.webclient.webservice.manager.EnumTagFilterType;
import com.dranotix.manager.webclient.webservice.manager.EnumTimeFilterType;
import com.dranotix.manager.webclient.webservice.manager.HostFilterTransport;
import com.dranotix.manager.webclient.webservice.manager.IDFilterTransport;
import com.dranotix.manager.webclient.webservice.manager.IDFilterTransport2;
import com.dranotix.manager.webclient.webservice.manager.JobProgressTransport;
import com.dranotix.manager.webclient.webservice.manager.SystemEventTransport;
import com.dranotix.manager.webclient.webservice.manager.SystemInformationTransport;
import com.dranotix.manager.webclient.webservice.manager.TagFilterTransport;
import com.dranotix.manager.webclient.webservice.manager.TimeFilterTransport;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.antimalware.util.CounterAntiMalwareDetectedMalware;
import com.pelsavio.ds.integrity.util.CounterIntegrityRule;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.loginspection.util.CounterLogInspectionRule;
import com.pelsavio.ds.network.util.CounterApplicationType;
import com.pelsavio.ds.network.util.CounterPacketFilter;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.diagnostics.SystemInformationGroup;
import com.pelsavio.ds.platform.objects.diagnostics.SystemInformationItem;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.UserContext;
import com.pelsavio.ds.ui1.util.PropertyUtilities;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Converts between internal counters, filters, events and job data and the transport
 * objects used by the web service.
 */
public class Converter {

	protected static final Log log = LogFactory.getLog(Converter.class);

	public static JobProgressTransport getJobProgressTransport(HostUtilities.JobProgress jp) {
		JobProgressTransport jpt = new JobProgressTransport();
		jpt.setComplete(jp.getComplete());
		jpt.setPending(jp.getPending());
		jpt.setUnable(jp.getUnable());
		jpt.setError(jp.getError());
		return jpt;
	}

	/**
	 * Only UPDATE has an internal equivalent; every other job type maps to null. The argument must
	 * be non-null.
	 */
	public static HostUtilities.JobType getJobType(EnumJobType ejt) {
		if (ejt.equals(EnumJobType.UPDATE)) {
			return HostUtilities.JobType.UPDATE;
		}
		return null;
	}

	public static IDFilter getIDFilter(IDFilterTransport transport) throws ValidationException {
		if (transport == null) {
			return null;
		}

		Where.Operator operator = getOperator(transport.getOperator());
		if (operator == null) {
			// Both checks use the same message key. The argument names the missing field,
			// "operator" or "id".
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidIDFilterOperator",
					new Object[] { "operator" }));
		}
		if (transport.getId() == null) {
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidIDFilterOperator",
					new Object[] { "id" }));
		}
		return new IDFilter(transport.getId(), operator);
	}

	public static IDFilter2 getIDFilter2(IDFilterTransport2 transport) throws ValidationException {
		if (transport == null) {
			return null;
		}

		Where.Operator operator = getOperator(transport.getOperator());
		if (operator == null) {
			// Same rules as getIDFilter: a missing operator or ID is rejected rather than returned
			// as null.
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidIDFilterOperator",
					new Object[] { "operator" }));
		}
		if (transport.getId() == null) {
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidIDFilterOperator",
					new Object[] { "id" }));
		}
		return new IDFilter2(transport.getId(), operator);
	}
	
    /**
     * A null or unrecognised operator yields null. The ID filter converters turn that null into a
     * ValidationException.
     */
    public static Where.Operator getOperator(EnumOperator transport) {
        Where.Operator returnOperator = null;
        if(EnumOperator.GREATER_THAN.equals(transport)) {
        	return Where.Operator.GREATER_THAN;
        }
        if(EnumOperator.LESS_THAN.equals(transport)) {
        	return Where.Operator.LESS_THAN;
        }
        if(EnumOperator.EQUAL.equals(transport)) {
        	return Where.Operator.EQUAL;
        }       
    	return returnOperator;
    }
    
	public static TimeFilter getTimeFilter(TimeFilterTransport timeFilter, TimeFilterTransport previousTimeFilter)
	throws ValidationException {
		TimeFilter returnFilter = null;
		// Both filters must be non-null. Only when both are custom ranges is a comparison filter
		// built; otherwise the previous filter is ignored.
		if (EnumTimeFilterType.CUSTOM_RANGE.equals(timeFilter.getType())
				&& EnumTimeFilterType.CUSTOM_RANGE.equals(previousTimeFilter.getType())) {
			if (timeFilter.getRangeFrom() == null
					|| timeFilter.getRangeTo() == null
					|| previousTimeFilter.getRangeFrom() == null
					|| previousTimeFilter.getRangeTo() == null) {
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidTimeFilter",
						new Object[] { timeFilter.getType().toString(), "rangeFrom and rangeTo" }));
			}
			// Equal from and to times are accepted; only from strictly after to is rejected, for
			// either range.
			if (timeFilter.getRangeFrom().getTimeInMillis() > timeFilter.getRangeTo().getTimeInMillis()
					|| previousTimeFilter.getRangeFrom().getTimeInMillis() > previousTimeFilter.getRangeTo()
							.getTimeInMillis()) {
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,
						"error.webservice.invalidTimeFilterFromAfterTo"));
			}
			returnFilter = new TimeFilter(timeFilter.getRangeFrom().getTime(), timeFilter.getRangeTo().getTime(),
					previousTimeFilter.getRangeFrom().getTime(), previousTimeFilter.getRangeTo().getTime());
		} else {
			returnFilter = getTimeFilter(timeFilter);
		}
		return returnFilter;
	}

	public static TimeFilter getTimeFilter(TimeFilterTransport transport) throws ValidationException {
		// A missing filter means no time restriction. A filter with a null type is rejected
		// instead.
		if (transport == null) {
			return null;
		}
		TimeFilter returnFilter = null;
		if (transport.getType() == null) {
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidTimeFilterNullType"));
		}
		if (EnumTimeFilterType.SPECIFIC_TIME.equals(transport.getType())) {
			if (transport.getSpecificTime() == null) {
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidTimeFilter",
						new Object[] { transport.getType().toString(), "specificTime" }));
			}
			returnFilter = new TimeFilter(transport.getSpecificTime().getTime());
		} else if (EnumTimeFilterType.CUSTOM_RANGE.equals(transport.getType())) {
			if (transport.getRangeFrom() == null || transport.getRangeTo() == null) {
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidTimeFilter",
						new Object[] { transport.getType().toString(), "rangeFrom and rangeTo" }));
			}
			if (transport.getRangeFrom().getTimeInMillis() > transport.getRangeTo().getTimeInMillis()) {
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,
						"error.webservice.invalidTimeFilterFromAfterTo"));
			}
			returnFilter = new TimeFilter(transport.getRangeFrom().getTime(), transport.getRangeTo().getTime());
		} else {
			// Relative ranges end now, except PREVIOUS_MONTH, which ends at the start of the
			// current month. A type matched by no branch leaves from null with timeRange 0.
			EnumTimeFilterType type = transport.getType();
			Date from = null;
			Date to = new Date();
			int timeRange = 0;

			if (EnumTimeFilterType.LAST_HOUR.equals(type)) {
				from = DateUtilities.getOneHourAgo();
				timeRange = 0;
			} else if (EnumTimeFilterType.LAST_24_HOURS.equals(type)) {
				from = DateUtilities.get24HoursAgo();
				timeRange = 1;
			} else if (EnumTimeFilterType.LAST_7_DAYS.equals(type)) {
				from = DateUtilities.getOneWeekAgo();
				timeRange = 2;
			} else if (EnumTimeFilterType.PREVIOUS_MONTH.equals(type)) {
				from = DateUtilities.getStartOfPreviousMonth();
				to = DateUtilities.getStartOfCurrentMonth();
				timeRange = 5;
			}
			returnFilter = new TimeFilter(from, to, timeRange);
		}
		return returnFilter;
	}

	public static TagFilter getTagFilter(TagFilterTransport t, ILimitedContext context) {
		int type = 0;
		// Types other than UNTAGGED and TAGS map to 0. The type itself must be non-null.
		if (t.getType().equals(EnumTagFilterType.UNTAGGED)) {
			type = 1;
		} else if (t.getType().equals(EnumTagFilterType.TAGS)) {
			type = 2;
		}
		// Null tags are passed as an empty string rather than null.
		if (t.getTags() == null) {
			return new TagFilter(type, "", context);
		}
		return new TagFilter(type, t.getTags(), context);
	}
	
	public static List<CounterTransport> getCounterTransports(List<? extends Counter> counters) {
		List<CounterTransport> returnList = new ArrayList<CounterTransport>();
		Iterator<? extends Counter> it = counters.iterator();
		Counter c;
		CounterTransport ct;
		while (it.hasNext()) {
			c = it.next();
			ct = new CounterTransport();
			transcribeBaseCounter(c, ct);
			returnList.add(ct);
		}
		return returnList;
	}

	public static List<CounterHostTransport> getCounterHostTransports(List<? extends Counter> counters) {
		List<CounterHostTransport> returnList = new ArrayList<CounterHostTransport>();
		if (counters.isEmpty()) {
			return returnList;
		}
		Counter c;
		CounterHostTransport ct;
		// Only the first element decides the branch. When it is a CounterHost, every element must
		// be one, or the cast below throws ClassCastException.
		if (counters.get(0) instanceof CounterHost) {
			for (Iterator<? extends Counter> it = counters.iterator(); it.hasNext(); returnList.add(ct)) {
				c = it.next();
				ct = new CounterHostTransport();
				transcribeBaseCounter(c, ct);
				CounterHost ch = (CounterHost) c;
				Integer hostID = ch.getHostID();
				if (hostID != null) {
					ct.setHostID(hostID);
				}
				ct.setIcon(ch.getIcon());
			}
		} else {
			for (Iterator<? extends Counter> it = counters.iterator(); it.hasNext(); returnList.add(ct)) {
				c = it.next();
				ct = new CounterHostTransport();
				transcribeBaseCounter(c, ct);
			}
		}
		return returnList;
	}

	// Counter class -> name of the property that holds the item ID
	private static final Map<Class<?>, String[]> counterWithIDClassMap = new HashMap<Class<?>, String[]>();
	static {
		counterWithIDClassMap.put(CounterHost.class, new String[] { "hostID" });
		counterWithIDClassMap.put(CounterPacketFilter.class, new String[] { "packetFilterID" });
		counterWithIDClassMap.put(CounterApplicationType.class, new String[] { "applicationTypeID" });
		counterWithIDClassMap.put(CounterIntegrityRule.class, new String[] { "integrityRuleID" });
		counterWithIDClassMap.put(CounterLogInspectionRule.class, new String[] { "logInspectionRuleID" });
		counterWithIDClassMap.put(CounterAntiMalwareDetectedMalware.class, new String[] { "hostID" });
	}

	/**
	 * Returns the first entry whose class the counter is an instance of. HashMap order is
	 * unspecified, so no key class should be a subtype of another, or the chosen property would
	 * vary between runs.
	 */
	protected static Map.Entry<Class<?>, String[]> lookupTransformEntry(Counter testCounter,
			Map<Class<?>, String[]> lookupMap) {
		Map.Entry<Class<?>, String[]> returnEntry = null;
		Map.Entry<Class<?>, String[]> entry;
		for (Iterator<Map.Entry<Class<?>, String[]>> it = lookupMap.entrySet().iterator();; it.hasNext()) {
			if (!it.hasNext()) {
				break;
			}
			entry = it.next();
			if (entry.getKey().isInstance(testCounter)) {
				returnEntry = entry;
				break;
			}
		}

		return returnEntry;
	}

	public static List<CounterWithIDTransport> getCounterWithIDTransports(List<? extends Counter> counters)
			throws ValidationException {
		List<CounterWithIDTransport> returnList = new ArrayList<CounterWithIDTransport>();
		if (counters.isEmpty()) {
			return returnList;
		}
		Counter c;
		CounterWithIDTransport ct;
		// The property name is chosen from the first counter only, so every counter in the list
		// must expose that same property. Lists whose first element matches no entry get only the
		// base counter fields.
		Map.Entry<Class<?>, String[]> transformEntry = lookupTransformEntry(counters.get(0),
				counterWithIDClassMap);
		if (transformEntry != null) {
			for (Iterator<? extends Counter> it = counters.iterator(); it.hasNext(); returnList.add(ct)) {
				c = it.next();
				ct = new CounterWithIDTransport();
				transcribeBaseCounter(c, ct);
				try {
					// A failed reflective read, or a value that is not an Integer, surfaces as an
					// invalidInput ValidationException. A null ID leaves the item ID unset.
					Integer itemID = (Integer) PropertyUtilities.getProperty(c, transformEntry.getValue()[0]);
					if (itemID != null) {
						ct.setItemID(itemID);
					}
				} catch (Exception ex) {
					throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidInput"));
				}
			}
		} else {
			for (Iterator<? extends Counter> it = counters.iterator(); it.hasNext(); returnList.add(ct)) {
				c = it.next();
				ct = new CounterWithIDTransport();
				transcribeBaseCounter(c, ct);
			}
		}
		return returnList;
	}

	public static List<CounterAlertTypeTransport> getCounterAlertTypeTransports(List<? extends Counter> counters)
			throws ValidationException {
		List<CounterAlertTypeTransport> returnList = new ArrayList<CounterAlertTypeTransport>();
		if (counters.isEmpty()) {
			return returnList;
		}
		Counter c;
		CounterAlertTypeTransport ct;
		// As with hosts, the first element decides, and all elements must then be CounterAlertType
		// for the cast to succeed.
		if (counters.get(0) instanceof CounterAlertType) {
			for (Iterator<? extends Counter> it = counters.iterator(); it.hasNext(); returnList.add(ct)) {
				c = it.next();
				ct = new CounterAlertTypeTransport();
				transcribeBaseCounter(c, ct);
				CounterAlertType ca = (CounterAlertType) c;
				Integer val = ca.getSeverity();
				if (val != null) {
					ct.setSeverity(val);
				}
				ct.setAverageTimeOpen(ca.getAverageTimeOpen());
				ct.setPercentOpen(ca.getPercentOpen());
			}
		} else {
			for (Iterator<? extends Counter> it = counters.iterator(); it.hasNext(); returnList.add(ct)) {
				c = it.next();
				ct = new CounterAlertTypeTransport();
				transcribeBaseCounter(c, ct);
			}
		}
		return returnList;
	}

	/**
	 * Shared by every counter list converter. A field added here reaches all counter transport
	 * types.
	 */
	public static void transcribeBaseCounter(Counter c, CounterTransport ct) {
		ct.setDescription(c.getDescription());
		ct.setPercentOfTotal(c.getPercentOfTotal());
		ct.setPercentOfTotalString(c.getPercentOfTotalString());
		ct.setText(c.getText());
		ct.setValue(c.getValue());
		ct.setValueString(c.getValueString());
		ct.setPreviousValue(c.getPreviousValue());
	}

	public static List<SystemInformationTransport> getSystemInformationTransports(List<SystemInformationGroup> infoGroups,
			ResourceManager rm) {
		List<SystemInformationTransport> returnList = new ArrayList<SystemInformationTransport>();
		getSystemInformationTransports(infoGroups, "", "", returnList, rm);
		// The top level starts with empty prefixes, so the first keys and names carry no leading
		// separator.
		return returnList;
	}

	public static void getSystemInformationTransports(List<SystemInformationGroup> infoGroups, String keyPrefix,
			String namePrefix, List<SystemInformationTransport> outList, ResourceManager rm) {
		// Separators are added only when missing, so prefixes passed down by the recursion are not
		// doubled. For example, key prefix "a", group "b" and item "c" give "a.b.c", and names
		// join as "Group > Sub > Item".
		if (keyPrefix.length() > 0 && !keyPrefix.endsWith(".")) {
			keyPrefix = keyPrefix + ".";
		}
		if (namePrefix.length() > 0 && !namePrefix.endsWith(" > ")) {
			namePrefix = namePrefix + " > ";
		}
		Iterator<SystemInformationGroup> infoGroupIterator = infoGroups.iterator();
		SystemInformationGroup infoGroup;
		SystemInformationTransport st;
		String name;
		// after each group's items, recurse into its subgroups
		for (; infoGroupIterator.hasNext(); getSystemInformationTransports(infoGroup.getSubGroups(), keyPrefix
				+ infoGroup.getKey(), namePrefix + infoGroup.getName(rm.getLocale()), outList, rm)) {
			infoGroup = infoGroupIterator.next();
			for (Iterator<SystemInformationItem> informationItems = infoGroup.getItems().iterator(); informationItems
					.hasNext(); outList.add(st)) {
				SystemInformationItem informationItem = informationItems.next();
				st = new SystemInformationTransport();
				st.setKey(keyPrefix + infoGroup.getKey() + "." + informationItem.getKey());
				name = namePrefix + infoGroup.getName(rm.getLocale()) + " > " + informationItem.getName(rm.getLocale());
				// Strips one trailing colon from the item label, so "Total:" becomes "Total".
				if (name.endsWith(":")) {
					st.setName(name.substring(0, name.length() - 1));
				} else {
					st.setName(name);
				}
				st.setValue(informationItem.getValue(rm.getLocale()));
			}

		}

	}

	public static HostFilter getHostFilter(HostFilterTransport transport, UserContext context)
			throws ValidationException {
		// A null transport yields a filter of type 0 with no group, profile or host ID rather than
		// an error.
		if (transport == null) {
			return new HostFilter(0, null, null, null, context);
		}
		if (transport.getType() == null) {
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidHostFilterNullType"));
		}
		// Each type that needs an ID is checked before the filter is built, so HostFilter never
		// gets a null ID for those types.
		if (EnumHostFilterType.HOSTS_USING_SECURITY_PROFILE.equals(transport.getType())
				&& transport.getSecurityProfileID() == null) {
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidHostFilter",
					new Object[] { transport.getType().toString(), "securityProfileID" }));
		}
		if (EnumHostFilterType.SPECIFIC_HOST.equals(transport.getType()) && transport.getHostID() == null) {
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidHostFilter",
					new Object[] { transport.getType().toString(), "hostID" }));
		}
		HostFilter hf = new HostFilter(getInt(transport.getType()), transport.getHostGroupID(), transport
				.getSecurityProfileID(), transport.getHostID(), context);
		return hf;
	}

	// Internal target type names -> names exposed by the web service
	static Map<String, String> systemEventTargetTypeMap = new HashMap<>();
	static {
		systemEventTargetTypeMap.put("PayloadFilter2", "DPIRule");
		systemEventTargetTypeMap.put("ConnectionType", "ApplicationType");
		systemEventTargetTypeMap.put("PacketFilter", "FirewallRule");
		systemEventTargetTypeMap.put("StatefulFilter", "StatefulConfiguration");
		systemEventTargetTypeMap.put("PacketLog", "FirewallEvent");
		systemEventTargetTypeMap.put("PayloadLog", "DPIEvent");
	}

	public static SystemEventTransport getSystemEventTransport(SystemEvent se) {
		SystemEventTransport returnTransport = new SystemEventTransport();
		returnTransport.setSystemEventID(se.getSystemEventID());
		returnTransport.setActionPerformedBy(se.getSummaryActionBy());
		returnTransport.setDescription(se.getSummaryDescription());
		returnTransport.setEvent(se.getSummaryTitle());
		returnTransport.setEventID(se.getNumber());
		returnTransport.setEventOrigin(getEventOrigin(se.getOrigin()));
		returnTransport.setTarget(se.getTargetName());
		returnTransport.setTargetID(se.getTargetID());

		String rawValue = se.getTargetType();
		// Target types without a mapping are passed through unchanged.
		String mapedValue = systemEventTargetTypeMap.get(rawValue);
		if (mapedValue == null) {
			returnTransport.setTargetType(rawValue);
		} else {
			returnTransport.setTargetType(mapedValue);
		}

		if (se.getTime() != null) {
			// The calendar takes the JVM default time zone and locale. A null event time leaves
			// the transport time unset.
			Calendar c = new GregorianCalendar();
			c.setTime(se.getTime());
			returnTransport.setTime(c);
		}
		returnTransport.setType(se.getSummarySeverity());
		returnTransport.setManagerHostname(se.getSummaryManagerNode());
		returnTransport.setTags(se.getSummaryTags());
		return returnTransport;
	}

	public static List<SystemEventTransport> getSystemEventTransports(List<SystemEvent> ses) {
		List<SystemEventTransport> returnList = new ArrayList<>();
		// Order is preserved, one transport per event.
		for (SystemEvent element : ses) {
			returnList.add(getSystemEventTransport(element));
		}
		return returnList;
	}

	// Conversion factors between the units of one group
	private static HashMap<EnumEditableSettingUnit, Long> unitFactors = new HashMap<>();
	private static Set<EnumEditableSettingUnit> timeUnitGroup = new HashSet<>();
	/**
	 * Units may be converted only within one group. At present the only group is the time units.
	 */
	private static Set<Set<EnumEditableSettingUnit>> convertableUnitGroups = new HashSet<>();
	static {
		timeUnitGroup.add(EnumEditableSettingUnit.SECONDS);
		timeUnitGroup.add(EnumEditableSettingUnit.MINUTES);
		timeUnitGroup.add(EnumEditableSettingUnit.HOURS);
		timeUnitGroup.add(EnumEditableSettingUnit.DAYS);
		timeUnitGroup.add(EnumEditableSettingUnit.WEEKS);
		timeUnitGroup.add(EnumEditableSettingUnit.YEARS);
		convertableUnitGroups.add(timeUnitGroup);

		// Each factor is the unit's length in seconds. A value converts by multiplying by its
		// unit's factor and dividing by the target's factor: 2 HOURS is 7200 seconds, which is 120
		// MINUTES.
		unitFactors.put(EnumEditableSettingUnit.SECONDS, 1L);
		unitFactors.put(EnumEditableSettingUnit.MINUTES, 60L);
		unitFactors.put(EnumEditableSettingUnit.HOURS, 3600L);
		unitFactors.put(EnumEditableSettingUnit.DAYS, 86400L);
		unitFactors.put(EnumEditableSettingUnit.WEEKS, 604800L);
		unitFactors.put(EnumEditableSettingUnit.YEARS, 4492800L);
	}

}
