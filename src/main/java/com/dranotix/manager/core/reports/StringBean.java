package com.dranotix.manager.core.reports;

/**
 * A report row of a key and its value, both text.
 */
public class StringBean {

	private final String key;
	private final String value;

	public StringBean(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/** The bean itself, for templates that hand the whole row to a sub-report. */
	public StringBean getMe() {
		return this;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
