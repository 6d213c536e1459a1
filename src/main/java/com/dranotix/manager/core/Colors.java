/*
 * Fixed RGB colors for graphs of alerts, events and host states. Equal severities share one value
 * across kinds: alert critical, event error and host critical are the same, as are the three
 * warnings, and event info matches host unmanaged.
 */
package com.dranotix.manager.core;

import java.awt.Color;

/**
 * The colors of states and severities in graphs.
 */
public final class Colors {

	public static final Color ALERT_CRITICAL = new Color(0xD0, 0x1F, 0x1F);
	public static final Color ALERT_WARNING = new Color(0xF5, 0xA6, 0x23);
	public static final Color EVENT_ERROR = new Color(0xD0, 0x1F, 0x1F);
	public static final Color EVENT_WARNING = new Color(0xF5, 0xA6, 0x23);
	public static final Color EVENT_INFO = new Color(0x3A, 0x7B, 0xD5);
	public static final Color HOST_CRITICAL = new Color(0xD0, 0x1F, 0x1F);
	public static final Color HOST_WARNING = new Color(0xF5, 0xA6, 0x23);
	public static final Color HOST_ONLINE = new Color(0x4C, 0xAF, 0x50);
	public static final Color HOST_UNMANAGED = new Color(0x3A, 0x7B, 0xD5);

	/**
	 * Private, so the class is never instantiated and only its constants are used.
	 */
	private Colors() {
	}
}
