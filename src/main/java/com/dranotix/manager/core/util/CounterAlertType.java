package com.dranotix.manager.core.util;

/**
 * A count of the alerts of one type, with their severity, the share still open and how long they
 * were open on average (seconds).
 */
public class CounterAlertType extends Counter {

	private final Integer severity;
	private final long averageTimeOpen;
	private final float percentOpen;

	public CounterAlertType(String key, String text, long value, Integer severity, long averageTimeOpen, float percentOpen) {
		super(key, text, value);
		this.severity = severity;
		this.averageTimeOpen = averageTimeOpen;
		this.percentOpen = percentOpen;
	}

	public Integer getSeverity() {
		return severity;
	}

	public long getAverageTimeOpen() {
		return averageTimeOpen;
	}

	public float getPercentOpen() {
		return percentOpen;
	}
}
