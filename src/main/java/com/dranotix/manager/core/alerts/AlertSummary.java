/*
 * Counts alerts by severity: a severity equal to the CRITICAL value adds a critical, and every
 * other value, whatever it is, adds a warning.
 */
package com.dranotix.manager.core.alerts;

import com.pelsavio.ds.platform.objects.alerts.AbstractAlertType;

/**
 * How many critical and warning alerts there were.
 */
public class AlertSummary {

	private int criticals;
	private int warnings;

	void add(int severity) {
		if (severity == AbstractAlertType.Severity.CRITICAL.getValue()) {
			criticals++;
		} else {
			warnings++;
		}
	}

	public int getCriticals() {
		return criticals;
	}

	public int getWarnings() {
		return warnings;
	}
}
