package com.dranotix.manager.core.util;

/**
 * A counter as a report template shows it: its text, its count and its share of the total, as
 * text.
 */
public class CounterForReport {

	private final String text;
	private final String value;
	private final String percentOfTotal;

	public CounterForReport(Counter counter) {
		this.text = counter.getText();
		this.value = counter.getValueString();
		this.percentOfTotal = counter.getPercentOfTotalString();
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	public String getPercentOfTotal() {
		return percentOfTotal;
	}
}
