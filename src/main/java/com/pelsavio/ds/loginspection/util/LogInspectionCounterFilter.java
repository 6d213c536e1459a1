package com.pelsavio.ds.loginspection.util;

import com.dranotix.manager.core.util.CounterFilter;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.loginspection.db.LogInspectionEventPeer;
import com.pelsavio.ds.loginspection.events.LogInspectionJSONEvent;

/**
 * What the log inspection counters count: the events of rules, all events (counted per program),
 * and the events of each severity band of the matching rule's level (LogInspectionEventPeer).
 */
public final class LogInspectionCounterFilter {

	public static final CounterFilter LOGINSPECTIONRULES = new CounterFilter("LOGINSPECTIONRULES", LogInspectionJSONEvent.class,
			new Where("LogInspectionRuleID", Where.IS_NOT_NULL));
	public static final CounterFilter LOGINSPECTIONPROGRAMS = new CounterFilter("LOGINSPECTIONPROGRAMS", LogInspectionJSONEvent.class, null);

	public static final CounterFilter LOGANALYSIS_SEVERITY_LOW = level("LOGANALYSIS_SEVERITY_LOW", 0, LogInspectionEventPeer.LEVEL_MEDIUM);
	public static final CounterFilter LOGANALYSIS_SEVERITY_MEDIUM = level("LOGANALYSIS_SEVERITY_MEDIUM", LogInspectionEventPeer.LEVEL_MEDIUM,
			LogInspectionEventPeer.LEVEL_HIGH);
	public static final CounterFilter LOGANALYSIS_SEVERITY_HIGH = level("LOGANALYSIS_SEVERITY_HIGH", LogInspectionEventPeer.LEVEL_HIGH,
			LogInspectionEventPeer.LEVEL_CRITICAL);
	public static final CounterFilter LOGANALYSIS_SEVERITY_CRITICAL = level("LOGANALYSIS_SEVERITY_CRITICAL", LogInspectionEventPeer.LEVEL_CRITICAL,
			Integer.MAX_VALUE);

	private LogInspectionCounterFilter() {
	}

	/** The events whose level is at least from and below to. */
	private static CounterFilter level(String name, int from, int to) {
		return new CounterFilter(name, LogInspectionJSONEvent.class, new Where(new Where("OSSECLevel", Where.GREATER_THAN, Types.INTEGER,
				Integer.valueOf(from - 1)), Where.AND, new Where("OSSECLevel", Where.Operator.LESS_THAN, Types.INTEGER, Integer.valueOf(to))));
	}
}
