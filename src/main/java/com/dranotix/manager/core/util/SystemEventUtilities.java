package com.dranotix.manager.core.util;

import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;

import com.pelsavio.ds.platform.objects.audit.SystemEventType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Counts of system events.
 */
public class SystemEventUtilities {

	private SystemEventUtilities() {
	}

	/**
	 * The system events from (inclusive) to (exclusive) counted by severity: the events of the
	 * filter's hosts, and with includeNonHost the events about anything else or nothing too.
	 */
	public static SystemEventSummary getSystemEventSummary(Date from, Date to, HostFilter hostFilter, TagFilter tagFilter,
			boolean includeNonHost, ITNSession session) throws SQLException {
		int[] counts = new int[3];
		for (int severity = SystemEvent.SEVERITY_INFO; severity <= SystemEvent.SEVERITY_ERROR; severity++) {
			Criteria criteria = new Criteria(new Where("systemevents", "Severity", Where.EQUAL, Types.INTEGER, severity));
			new TimeFilter(from, to).appendToCriteria(criteria, "systemevents", "Time");
			criteria.where(Where.AND, targetCondition(hostFilter, includeNonHost, session));
			if (tagFilter != null) {
				tagFilter.appendToCriteria(criteria, "systemevents", "SystemEventID", session);
			}
			counts[severity] = PersistentPeer.doCount(SystemEvent.class, criteria, session);
		}
		return new SystemEventSummary(counts[SystemEvent.SEVERITY_ERROR], counts[SystemEvent.SEVERITY_WARNING], counts[SystemEvent.SEVERITY_INFO]);
	}

	/** The events of the filter's hosts, and with includeNonHost the events about anything else or nothing too. */
	private static Where targetCondition(HostFilter hostFilter, boolean includeNonHost, ITNSession session) throws SQLException {
		Criteria hostCriteria = new Criteria();
		if (hostFilter != null) {
			hostFilter.appendToCriteria(hostCriteria, "systemevents", "TargetID", true, session);
		}
		Where hostEvents = new Where(hostCriteria.getWhere(), Where.AND, new Where("systemevents", "TargetType", Where.EQUAL, Types.VARCHAR, "Host"));
		return includeNonHost
				? new Where(hostEvents, Where.OR, new Where(new Where("systemevents", "TargetType", Where.NOT_EQUAL, Types.VARCHAR, "Host"), Where.OR,
						new Where("systemevents", "TargetType", Where.IS_NULL)))
				: hostEvents;
	}

	/**
	 * The system events from (inclusive) to (exclusive) counted by event number: the events of
	 * the filter's hosts, and with includeNonHost the events about anything else or nothing too.
	 *
	 * @param numbers the event numbers to count; null for every number
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<Integer, Long> getSystemEventTotals(Date from, Date to, HostFilter hostFilter, TagFilter tagFilter, List<Integer> numbers,
			boolean includeNonHost, ITNSession session) throws SQLException {
		Criteria criteria = new Criteria();
		new TimeFilter(from, to).appendToCriteria(criteria, "systemevents", "Time");
		criteria.where(Where.AND, targetCondition(hostFilter, includeNonHost, session));
		if (numbers != null) {
			criteria.and(new Where("systemevents", "Number", Where.IN, Types.INTEGER, numbers));
		}
		if (tagFilter != null) {
			tagFilter.appendToCriteria(criteria, "systemevents", "SystemEventID", session);
		}
		criteria.addPropertyToPopulate(SystemEvent.NUMBER);
		HashMap<Integer, Long> totals = new HashMap<>();
		for (SystemEvent event : (List<SystemEvent>) PersistentPeer.doSelect(SystemEvent.class, criteria, session)) {
			totals.merge(event.getNumber(), 1L, Long::sum);
		}
		return totals;
	}

	/**
	 * The events of the filter's hosts in the time range counted per event type (most first, up
	 * to the limit), each named by the given name of its number or else its title.
	 */
	public static List<CounterSystemEvent> getSystemEventCounts(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter,
			SystemEventType[] types, Map<Integer, String> names, Locale locale, ITNSession session) throws SQLException {
		List<CounterSystemEvent> counters = new ArrayList<>();
		for (SystemEventType type : types) {
			Criteria criteria = new Criteria(new Where("systemevents", "Number", Where.EQUAL, Types.INTEGER, type.getNumber()));
			criteria.and(new Where("systemevents", "TargetType", Where.EQUAL, Types.VARCHAR, "Host"));
			if (timeFilter != null) {
				timeFilter.appendToCriteria(criteria, "systemevents", "Time");
			}
			if (hostFilter != null) {
				hostFilter.appendToCriteria(criteria, "systemevents", "TargetID", session);
			}
			if (tagFilter != null) {
				tagFilter.appendToCriteria(criteria, "systemevents", "SystemEventID", session);
			}
			String name = names.get(type.getNumber());
			counters.add(new CounterSystemEvent(String.valueOf(type.getNumber()), name != null ? name : type.getTitleResource().getString(locale),
					PersistentPeer.doCount(SystemEvent.class, criteria, session), null, null, locale));
		}
		counters.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
		if (limitFilter != null) {
			limitFilter.filterList(counters);
		}
		CounterUtilities.setPercentOfTotal(counters);
		return counters;
	}
}
