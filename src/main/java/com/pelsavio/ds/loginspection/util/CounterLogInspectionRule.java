package com.pelsavio.ds.loginspection.util;

import com.dranotix.manager.core.util.Counter;

/**
 * A count of the events of one log inspection rule; the key is its ID.
 */
public class CounterLogInspectionRule extends Counter {

	private final Integer logInspectionRuleID;

	public CounterLogInspectionRule(Integer logInspectionRuleID, String text, long value) {
		super(String.valueOf(logInspectionRuleID), text, value);
		this.logInspectionRuleID = logInspectionRuleID;
	}

	public Integer getLogInspectionRuleID() {
		return logInspectionRuleID;
	}
}
