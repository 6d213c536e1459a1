package com.pelsavio.ds.platform.objects.diagnostics;

import com.pelsavio.ds.platform.objects.Resource;

import java.util.Locale;

/**
 * One fact of the system information: a key, a localised name and a value (a Resource is
 * localised too).
 */
public class SystemInformationItem {

	private final String key;
	private final Resource name;
	private final Object value;

	public SystemInformationItem(String key, Resource name, Object value) {
		this.key = key;
		this.name = name;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getName(Locale locale) {
		return name.getString(locale);
	}

	public String getValue(Locale locale) {
		return value instanceof Resource ? ((Resource) value).getString(locale) : String.valueOf(value);
	}
}
