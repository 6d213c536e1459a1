package com.pelsavio.ds.integrity.db;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One attribute of an entity an integrity event reports (e.g. size, lastModified, sha256) with its
 * value as the agent sent it and as it is shown: attributes named for a time (…Time, …Modified,
 * …Created) that hold epoch milliseconds are shown as a date in the locale.
 */
public class IntegrityEventAttribute {

	private final String name;
	private final String value;
	private final String friendlyValue;

	public IntegrityEventAttribute(String name, String value, Locale locale) {
		this.name = name;
		this.value = value;
		this.friendlyValue = friendly(name, value, locale);
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getFriendlyValue() {
		return friendlyValue;
	}

	private static String friendly(String name, String value, Locale locale) {
		if (value != null && name != null && (name.endsWith("Time") || name.endsWith("Modified") || name.endsWith("Created"))
				&& value.matches("\\d{1,15}")) {
			return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale).format(new Date(Long.parseLong(value)));
		}
		return value;
	}
}
