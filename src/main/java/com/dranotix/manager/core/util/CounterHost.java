/*
 * Holds a count for one host, keyed by its host ID as text, with an icon set after construction.
 */
package com.dranotix.manager.core.util;

/**
 * A count for one host.
 */
public class CounterHost extends Counter {

	private final Integer hostID;
	private String icon;

	public CounterHost(Integer hostID, String text, long value) {
		// A null host ID gives the key "null".
		super(String.valueOf(hostID), text, value);
		this.hostID = hostID;
	}

	public Integer getHostID() {
		return hostID;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
