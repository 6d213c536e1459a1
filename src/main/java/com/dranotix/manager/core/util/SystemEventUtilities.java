package com.dranotix.manager.core.util;

import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.Date;

/**
 * Counts of system events.
 */
public class SystemEventUtilities {

	private SystemEventUtilities() {
	}

	/**
	 * The system events from (inclusive) to (exclusive) counted by severity: the events of the
	 * filter's hosts, and with includeNonHost the events about anything else too.
	 */
	public static SystemEventSummary getSystemEventSummary(Date from, Date to, HostFilter hostFilter, TagFilter tagFilter,
			boolean includeNonHost, ITNSession session) throws SQLException {
		int[] counts = new int[3];
		for (int severity = SystemEvent.SEVERITY_INFO; severity <= SystemEvent.SEVERITY_ERROR; severity++) {
			Criteria criteria = new Criteria(new Where("systemevents", "Severity", Where.EQUAL, Types.INTEGER, severity));
			new TimeFilter(from, to).appendToCriteria(criteria, "systemevents", "Time");
			Criteria hostCriteria = new Criteria();
			if (hostFilter != null) {
				hostFilter.appendToCriteria(hostCriteria, "systemevents", "TargetID", true, session);
			}
			Where hostEvents = new Where(hostCriteria.getWhere(), Where.AND, new Where("systemevents", "TargetType", Where.EQUAL, Types.VARCHAR, "Host"));
			criteria.where(Where.AND, includeNonHost
					? new Where(hostEvents, Where.OR, new Where("systemevents", "TargetType", Where.NOT_EQUAL, Types.VARCHAR, "Host"))
					: hostEvents);
			if (tagFilter != null) {
				tagFilter.appendToCriteria(criteria, "systemevents", "SystemEventID", session);
			}
			counts[severity] = PersistentPeer.doCount(SystemEvent.class, criteria, session);
		}
		return new SystemEventSummary(counts[SystemEvent.SEVERITY_ERROR], counts[SystemEvent.SEVERITY_WARNING], counts[SystemEvent.SEVERITY_INFO]);
	}
}
