package com.pelsavio.ds.loginspection.util;

import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.CounterFilter;
import com.dranotix.manager.core.util.CounterProgram;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.LimitFilter;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.persistence1.ITNSession;
import com.pelsavio.manager.core.util.PluginCounterUtilities;
import com.pelsavio.manager.core.util.PluginCounterUtilities.Group;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The log inspection statistics: counts of the log inspection events in the time, host and tag
 * filters, in total, per rule or per program that wrote the log.
 */
public final class LogInspectionCounterUtilities {

	private LogInspectionCounterUtilities() {
	}

	/** The number of log inspection events. */
	public static long getCounterLogInspectionSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session)
			throws SQLException {
		return PluginCounterUtilities.count(LogInspectionCounterFilter.LOGINSPECTIONPROGRAMS, timeFilter, hostFilter, tagFilter, null, session);
	}

	/** The events of rules (those the options filter lets pass) counted per rule, named by the rule. */
	public static List<CounterLogInspectionRule> getCounterLogInspectionRules(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter,
			LimitFilter limitFilter, LogInspectionOptionsFilter optionsFilter, Locale locale, ITNSession session) throws SQLException {
		CounterFilter counterFilter = LogInspectionCounterFilter.LOGINSPECTIONRULES;
		LogInspectionNameProvider names = new LogInspectionNameProvider(session);
		List<CounterLogInspectionRule> counters = new ArrayList<>();
		for (Group group : PluginCounterUtilities.countBy(counterFilter, timeFilter, hostFilter, tagFilter,
				criteria -> optionsFilter.appendToCriteria(criteria, counterFilter.getTable()), session, "LogInspectionRuleID")) {
			Integer id = (Integer) group.getValue(0);
			counters.add(new CounterLogInspectionRule(id, names.getName(id), group.getCount()));
		}
		return PluginCounterUtilities.finish(counters, limitFilter);
	}

	/** The events of the counter filter counted per program that wrote the log line. */
	public static List<CounterProgram> getCounterLogInspectionDescriptions(CounterFilter counterFilter, TimeFilter timeFilter,
			HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		List<CounterProgram> counters = new ArrayList<>();
		for (Group group : PluginCounterUtilities.countBy(counterFilter, timeFilter, hostFilter, tagFilter, null, session, "OSSECProgramName")) {
			String program = (String) group.getValue(0);
			if (program != null) {
				counters.add(new CounterProgram(program, program, group.getCount()));
			}
		}
		return PluginCounterUtilities.finish(counters, limitFilter);
	}
}
