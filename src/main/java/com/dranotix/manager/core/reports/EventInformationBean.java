package com.dranotix.manager.core.reports;

import com.dranotix.manager.core.util.Counter;

import java.util.Locale;

/**
 * A row of an event report table: how many system events there are of one event number, by one
 * administrator or on one host (the value), with their text.
 */
public class EventInformationBean extends Counter {

	private Integer id;
	private Integer number;
	private String iconPath;

	public EventInformationBean(Locale locale) {
		super(locale);
	}

	/** A row of the administrator or host with the ID, starting at no events. */
	public EventInformationBean(Integer id, String name, String iconPath, Locale locale) {
		super(locale);
		this.id = id;
		this.iconPath = iconPath;
		setText(name);
	}

	/** The administrator or host ID, null for a row of an event number. */
	public Integer getID() {
		return id;
	}

	/** The event number of the row, null for a row of an administrator or host. */
	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/** Counts one more event. */
	public void incrementTimes() {
		setValue(getValue() + 1);
	}
}
