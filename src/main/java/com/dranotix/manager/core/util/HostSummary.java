package com.dranotix.manager.core.util;

/**
 * How many of some hosts are in each status: critical (red), warning (yellow), online (green) and
 * unmanaged (grey: no activated agent).
 */
public class HostSummary {

	private int criticals;
	private int warnings;
	private int onlines;
	private int unmanageds;

	void add(int light) {
		switch (light) {
			case com.dranotix.manager.core.db.Host.LIGHT_RED:
				criticals++;
				break;
			case com.dranotix.manager.core.db.Host.LIGHT_YELLOW:
				warnings++;
				break;
			case com.dranotix.manager.core.db.Host.LIGHT_GREEN:
				onlines++;
				break;
			default:
				unmanageds++;
		}
	}

	public int getCriticals() {
		return criticals;
	}

	public int getWarnings() {
		return warnings;
	}

	public int getOnlines() {
		return onlines;
	}

	public int getUnmanageds() {
		return unmanageds;
	}
}
