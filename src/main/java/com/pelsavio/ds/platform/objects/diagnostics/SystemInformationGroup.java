/*
 * A tree node of system information: a key, a name localised on each call, and lists of items and
 * sub-groups that callers fill in place.
 */
package com.pelsavio.ds.platform.objects.diagnostics;

import com.pelsavio.ds.platform.objects.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A named group of system information items and sub-groups.
 */
public class SystemInformationGroup {

	private final String key;
	private final Resource name;
	/**
	 * getItems and getSubGroups return these very lists, so adding to them changes the group.
	 */
	private final List<SystemInformationItem> items = new ArrayList<>();
	private final List<SystemInformationGroup> subGroups = new ArrayList<>();

	public SystemInformationGroup(String key, Resource name) {
		this.key = key;
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Resolved through the Resource on every call, so the name follows the locale passed in.
	 */
	public String getName(Locale locale) {
		return name.getString(locale);
	}

	public List<SystemInformationItem> getItems() {
		return items;
	}

	public List<SystemInformationGroup> getSubGroups() {
		return subGroups;
	}
}
