package com.dranotix.manager.core.alerts;

import com.dranotix.manager.core.util.HostNameProvider;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An alert as it is shown: its type's name, its computer's name, its severity and when it was
 * raised. Items sort newest first, then by ID.
 */
public class AlertItem implements Comparable<AlertItem> {

	private final Integer id;
	private final String alertType;
	private final String alertTarget;
	private final int severity;
	private final String alertSeverity;
	private final Date alertDate;

	private AlertItem(Alert alert, String alertTarget, String alertSeverity) {
		this.id = alert.getAlertID();
		this.alertType = alert.getSummaryTypeName();
		this.alertTarget = alertTarget;
		this.severity = alert.getSeverity();
		this.alertSeverity = alertSeverity;
		this.alertDate = alert.getRaised();
	}

	/** The items of the alerts, with texts in the session's locale. */
	public static List<AlertItem> convertList(List<Alert> alerts, TNSession session) {
		HostNameProvider hostNames = new HostNameProvider(session);
		List<AlertItem> items = new ArrayList<>();
		for (Alert alert : alerts) {
			items.add(new AlertItem(alert, alert.getHostID() == null ? "" : hostNames.getName(alert.getHostID(), session.getLocale()),
					new Resource(CoreNamespace.CNS, "alert.severity." + alert.getSeverity()).getString(session.getLocale())));
		}
		return items;
	}

	public Integer getID() {
		return id;
	}

	public String getAlertType() {
		return alertType;
	}

	/** The computer's name; "" for an alert about the manager. */
	public String getAlertTarget() {
		return alertTarget;
	}

	public int getSeverity() {
		return severity;
	}

	public String getAlertSeverity() {
		return alertSeverity;
	}

	public Date getAlertDate() {
		return alertDate;
	}

	@Override
	public int compareTo(AlertItem other) {
		int byDate = other.alertDate.compareTo(alertDate);
		return byDate != 0 ? byDate : id.compareTo(other.id);
	}
}
