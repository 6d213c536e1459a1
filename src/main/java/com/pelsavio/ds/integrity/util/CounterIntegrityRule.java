package com.pelsavio.ds.integrity.util;

import com.dranotix.manager.core.util.Counter;

/**
 * A count of the events of one integrity rule; the key is its ID.
 */
public class CounterIntegrityRule extends Counter {

	private final Integer integrityRuleID;

	public CounterIntegrityRule(Integer integrityRuleID, String text, long value) {
		super(String.valueOf(integrityRuleID), text, value);
		this.integrityRuleID = integrityRuleID;
	}

	public Integer getIntegrityRuleID() {
		return integrityRuleID;
	}
}
