package com.pelsavio.ds.integrity.util;

import com.dranotix.manager.core.util.CounterFilter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Select;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.integrity.events.IntegrityJSONEvent;

/**
 * What the integrity counters count: the events of rules, all events (counted per key), the
 * events of the rules against ransomware, and the events of each severity (1 low to 4 critical).
 */
public final class IntegrityCounterFilter {

	public static final CounterFilter INTEGRITYRULES = new CounterFilter("INTEGRITYRULES", IntegrityJSONEvent.class,
			new Where("IntegrityRuleID", Where.IS_NOT_NULL));
	public static final CounterFilter INTEGRITYKEYS = new CounterFilter("INTEGRITYKEYS", IntegrityJSONEvent.class, null);

	/** The events of the rules with "ransomware" in their names. */
	public static final CounterFilter RANSOMWARE_INTEGRITY = new CounterFilter("RANSOMWARE_INTEGRITY", IntegrityJSONEvent.class,
			new Where(IntegrityJSONEvent.TABLE_NAME, "IntegrityRuleID", Where.IN, Select.SelectHelper.create(IntegrityRule.TABLE_NAME,
					"IntegrityRuleID", new Criteria(new Where("Name", Where.Operator.LIKE_CASE_INSENSITIVE, Types.VARCHAR, "%ransomware%")))));

	public static final CounterFilter INTEGRITY_SEVERITY_LOW = severity("INTEGRITY_SEVERITY_LOW", 1);
	public static final CounterFilter INTEGRITY_SEVERITY_MEDIUM = severity("INTEGRITY_SEVERITY_MEDIUM", 2);
	public static final CounterFilter INTEGRITY_SEVERITY_HIGH = severity("INTEGRITY_SEVERITY_HIGH", 3);
	public static final CounterFilter INTEGRITY_SEVERITY_CRITICAL = severity("INTEGRITY_SEVERITY_CRITICAL", 4);

	private IntegrityCounterFilter() {
	}

	private static CounterFilter severity(String name, int severity) {
		return new CounterFilter(name, IntegrityJSONEvent.class, new Where("Severity", Integer.valueOf(severity)));
	}
}
