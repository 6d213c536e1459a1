package com.dranotix.manager.core.alerts;

import java.util.List;

/**
 * The alerts read for a host filter (see AlertUtilities.getAlertState), newest first.
 */
public class AlertState {

	private final List<Alert> alerts;

	AlertState(List<Alert> alerts) {
		this.alerts = alerts;
	}

	public List<Alert> getAlerts() {
		return alerts;
	}
}
