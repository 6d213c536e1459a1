/*
 * Counts integrity events inside a time, host and tag filter. The result is either one total,
 * counters grouped per rule or per entity key, or counters per host. Each method hands a counter
 * filter from IntegrityCounterFilter to PluginCounterUtilities or CounterUtilities. The grouped
 * methods turn each group's first value into a counter, then pass the list with the limit filter
 * through PluginCounterUtilities.finish. The class keeps no state, and every method queries
 * through the given session and may throw SQLException.
 */
package com.pelsavio.ds.integrity.util;

import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.CounterFilter;
import com.dranotix.manager.core.util.CounterHost;
import com.dranotix.manager.core.util.CounterKey;
import com.dranotix.manager.core.util.CounterUtilities;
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
 * The integrity statistics: counts of the integrity events in the time, host and tag filters, in
 * total, per rule or per key.
 */
public final class IntegrityCounterUtilities {

	/**
	 * Private, so the static helpers are never instantiated.
	 */
	private IntegrityCounterUtilities() {
	}

	/** The number of integrity events. */
	public static long getCounterIntegritySum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session)
			throws SQLException {
		// INTEGRITYKEYS has no condition of its own, so every integrity event inside the filters
		// counts, and the null adds no extra criteria.
		return PluginCounterUtilities.count(IntegrityCounterFilter.INTEGRITYKEYS, timeFilter, hostFilter, tagFilter, null, session);
	}

	/** The events of rules (those the options filter lets pass) counted per rule, named by the rule. */
	public static List<CounterIntegrityRule> getCounterIntegrityRules(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter,
			LimitFilter limitFilter, IntegrityOptionsFilter optionsFilter, Locale locale, ITNSession session) throws SQLException {
		// Kept in a local so the lambda below can give the options filter this same filter's
		// table.
		CounterFilter counterFilter = IntegrityCounterFilter.INTEGRITYRULES;
		// One name provider serves every group of this call and looks rule names up by ID through
		// the same session.
		IntegrityMonitoringNameProvider names = new IntegrityMonitoringNameProvider(session);
		List<CounterIntegrityRule> counters = new ArrayList<>();
		// Groups the events that have a rule (IntegrityRuleID not null) by rule ID, and lets the
		// options filter append its conditions for the counted table. The base
		// IntegrityOptionsFilter appends nothing.
		for (Group group : PluginCounterUtilities.countBy(counterFilter, timeFilter, hostFilter, tagFilter,
				criteria -> optionsFilter.appendToCriteria(criteria, counterFilter.getTable()), session, "IntegrityRuleID")) {
			// IntegrityRuleID is the only grouping column, so value 0 is the rule ID. For example,
			// a group with ID 17 and count 42 becomes a counter keyed "17" that carries the rule's
			// name and 42.
			Integer id = (Integer) group.getValue(0);
			counters.add(new CounterIntegrityRule(id, names.getName(id), group.getCount()));
		}
		// The collected counters go with the limit filter through finish, and its result is
		// returned.
		return PluginCounterUtilities.finish(counters, limitFilter);
	}

	/** The events of the counter filter counted per entity key (file path, registry key ...). */
	public static List<CounterKey> getCounterIntegrityKeys(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter,
			TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		List<CounterKey> counters = new ArrayList<>();
		// Groups by the Key column alone and adds no extra criteria.
		for (Group group : PluginCounterUtilities.countBy(counterFilter, timeFilter, hostFilter, tagFilter, null, session, "Key")) {
			String key = (String) group.getValue(0);
			// Events without a key form a null group, which is dropped rather than becoming a
			// counter with a null key and text.
			if (key != null) {
				// The key serves as both the counter's key and its shown text.
				counters.add(new CounterKey(key, key, group.getCount()));
			}
		}
		return PluginCounterUtilities.finish(counters, limitFilter);
	}

	/** The hosts by their number of integrity events (reports). */
	public static List<CounterHost> getCounterHostsIntegrity(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter,
			LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		// The per-host counts come from the core CounterUtilities over all integrity events in the
		// filters.
		return CounterUtilities.getCounterHosts(IntegrityCounterFilter.INTEGRITYKEYS, timeFilter, hostFilter, tagFilter, limitFilter, null, null,
				locale, session);
	}

	/** The integrity events counted per entity key (reports). */
	public static List<CounterKey> getCounterIntegrityKeys(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter,
			LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		// Delegates with INTEGRITYKEYS, so every integrity event in the filters is counted per
		// key.
		return getCounterIntegrityKeys(IntegrityCounterFilter.INTEGRITYKEYS, timeFilter, hostFilter, tagFilter, limitFilter, locale, session);
	}

	/** The number of integrity events of low severity (reports; so the others below). */
	public static long getCounterIntegritySeverityLowSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session)
			throws SQLException {
		// Counts events whose Severity equals exactly 1. Each of the four severity sums matches
		// one exact value, from 1 to 4.
		return PluginCounterUtilities.count(IntegrityCounterFilter.INTEGRITY_SEVERITY_LOW, timeFilter, hostFilter, tagFilter, null, session);
	}

	/**
	 * Counts events whose Severity equals exactly 2.
	 */
	public static long getCounterIntegritySeverityMediumSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session)
			throws SQLException {
		return PluginCounterUtilities.count(IntegrityCounterFilter.INTEGRITY_SEVERITY_MEDIUM, timeFilter, hostFilter, tagFilter, null, session);
	}

	/**
	 * Counts events whose Severity equals exactly 3.
	 */
	public static long getCounterIntegritySeverityHighSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session)
			throws SQLException {
		return PluginCounterUtilities.count(IntegrityCounterFilter.INTEGRITY_SEVERITY_HIGH, timeFilter, hostFilter, tagFilter, null, session);
	}

	/**
	 * Counts events whose Severity equals exactly 4.
	 */
	public static long getCounterIntegritySeverityCriticalSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session)
			throws SQLException {
		return PluginCounterUtilities.count(IntegrityCounterFilter.INTEGRITY_SEVERITY_CRITICAL, timeFilter, hostFilter, tagFilter, null, session);
	}
}
