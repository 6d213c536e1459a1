/*
 * Holds fixed counts of system events for the error, warning and info severities.
 */
package com.dranotix.manager.core.util;

/**
 * How many system events there are of each severity.
 */
public class SystemEventSummary {

	private final int errors;
	private final int warnings;
	private final int infos;

	public SystemEventSummary(int errors, int warnings, int infos) {
		this.errors = errors;
		this.warnings = warnings;
		this.infos = infos;
	}

	public int getErrors() {
		return errors;
	}

	public int getWarnings() {
		return warnings;
	}

	public int getInfos() {
		return infos;
	}

	/**
	 * Plain int addition, so a sum past Integer.MAX_VALUE wraps to a negative total.
	 */
	public int getTotal() {
		return errors + warnings + infos;
	}
}
