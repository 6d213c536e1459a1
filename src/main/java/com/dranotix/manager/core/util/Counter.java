package com.dranotix.manager.core.util;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * One row of a statistics widget: a key, its text, its count (and the count of the previous
 * period), and its share of the total (a fraction from 0 to 1).
 */
public class Counter {

	private final String key;
	private String text;
	private long value;
	private Locale locale = Locale.ENGLISH;
	private long previousValue;
	private String description;
	private float percentOfTotal;

	public Counter(String key, String text, long value) {
		this.key = key;
		this.text = text;
		this.value = value;
	}

	/** A counter whose text and value are set afterwards; its value is shown in the locale. */
	public Counter(Locale locale) {
		this(null, null, 0);
		this.locale = locale;
	}

	public String getKey() {
		return key;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public String getValueString() {
		return NumberFormat.getIntegerInstance(locale).format(value);
	}

	public long getPreviousValue() {
		return previousValue;
	}

	public void setPreviousValue(long previousValue) {
		this.previousValue = previousValue;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getPercentOfTotal() {
		return percentOfTotal;
	}

	/** The share of the total as a fraction from 0 to 1. */
	public void setPercentOfTotal(float percentOfTotal) {
		this.percentOfTotal = percentOfTotal;
	}

	/** The share of the total as a percentage with one decimal, e.g. "25.0%". */
	public String getPercentOfTotalString() {
		return String.format(Locale.ENGLISH, "%.1f%%", percentOfTotal * 100f);
	}
}
