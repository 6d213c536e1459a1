package com.dranotix.manager.core.alerts;

import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.db.Host;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.alerts.AbstractAlertType.Severity;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Raises and dismisses the alerts of a tenant: an alert is raised when its condition begins and
 * dismissed when it ends.
 */
public class Alerts {

	/** The conditions alerts are raised for. */
	public enum Type {
		/** A computer whose activated agent no longer answers. */
		COMPUTER_OFFLINE(Severity.CRITICAL, true),
		/** No protection module is licensed. */
		NOT_LICENSED(Severity.WARNING, false);

		private final Severity severity;
		private final boolean host;

		Type(Severity severity, boolean host) {
			this.severity = severity;
			this.host = host;
		}

		public Severity getSeverity() {
			return severity;
		}

		/** True for an alert about a computer, false for one about the manager. */
		public boolean isHost() {
			return host;
		}
	}

	private Alerts() {
	}

	/** Looks at the conditions now and raises or dismisses the tenant's alerts to match. */
	@SuppressWarnings("unchecked")
	public static synchronized void poke(ILimitedContext context) throws SQLException {
		Set<String> conditions = new HashSet<>();
		if (!ManagerGlobals.canUpdateAnyProtectionModule(context)) {
			conditions.add(key(Type.NOT_LICENSED.name(), null));
		}
		TNTransaction transaction = context.beginTransaction();
		try {
			for (Host host : (List<Host>) PersistentPeer.doSelect(Host.class,
					new Criteria().where("AgentStateCode", Host.AGENT_STATE_OFFLINE).where("Hidden", Boolean.FALSE), transaction)) {
				conditions.add(key(Type.COMPUTER_OFFLINE.name(), host.getHostID()));
			}
			Date now = new Date();
			for (Alert open : (List<Alert>) PersistentPeer.doSelect(Alert.class, new Criteria(new Where("Dismissed", Where.IS_NULL)), transaction)) {
				if (!conditions.remove(key(open.getType(), open.getHostID()))) {
					open.setDismissed(now);
					open.save(transaction);
				}
			}
			for (String condition : conditions) {
				String[] parts = condition.split(":", -1);
				Alert alert = new Alert();
				alert.setType(parts[0]);
				alert.setSeverity(Type.valueOf(parts[0]).getSeverity().getValue());
				alert.setHostID(parts[1].isEmpty() ? null : Integer.valueOf(parts[1]));
				alert.setRaised(now);
				alert.save(transaction);
			}
			context.commit(transaction);
		} finally {
			transaction.close();
		}
	}

	private static String key(String type, Integer hostID) {
		return type + ":" + (hostID == null ? "" : hostID.toString());
	}
}
