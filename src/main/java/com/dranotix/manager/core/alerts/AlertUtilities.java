package com.dranotix.manager.core.alerts;

import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.util.CounterAlertType;
import com.dranotix.manager.core.util.CounterUtilities;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.LimitFilter;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Reads alerts for host filters and counts them by type.
 */
public class AlertUtilities {

	private AlertUtilities() {
	}

	/**
	 * The open alerts of the filter's computers (and, with includeNonHost, those about the
	 * manager), as the 9-argument getAlertState reads them.
	 */
	public static AlertState getAlertState(HostFilter hostFilter, boolean includeNonHost, Set<Alerts.Type> types, boolean fromLastEvaluation,
			boolean oldestFirst, Locale locale, TNSession session) throws SQLException {
		return getAlertState(null, true, hostFilter, includeNonHost, types, fromLastEvaluation, oldestFirst, locale, session);
	}

	/**
	 * The alerts of the filter's computers (and, with includeNonHost, those about the manager)
	 * raised in the time range, newest first, with their type names in the locale.
	 *
	 * @param timeFilter the range the alerts were raised in; null for any time
	 * @param openOnly leaves out the alerts whose condition has ended
	 * @param types the types to read; null for every type
	 * @param fromLastEvaluation reads the alerts as the last look at the conditions left them;
	 *            false looks at the conditions now first (Alerts.poke)
	 * @param oldestFirst sorts the oldest first instead
	 */
	public static AlertState getAlertState(TimeFilter timeFilter, boolean openOnly, HostFilter hostFilter, boolean includeNonHost, Set<Alerts.Type> types,
			boolean fromLastEvaluation, boolean oldestFirst, Locale locale, TNSession session) throws SQLException {
		if (!fromLastEvaluation) {
			Alerts.poke(session.getContext());
		}
		Criteria criteria = criteria(hostFilter, includeNonHost, session);
		if (timeFilter != null) {
			timeFilter.appendToCriteria(criteria, Alert.TABLE_NAME, "Raised");
		}
		if (openOnly) {
			criteria.and(new Where(Alert.TABLE_NAME, "Dismissed", Where.IS_NULL));
		}
		List<Alert> alerts = new ArrayList<>();
		for (Alert alert : select(criteria, !oldestFirst, session)) {
			if (types == null || types.contains(Alerts.Type.valueOf(alert.getType()))) {
				alert.setSummaryTypeName(new Resource(CoreNamespace.CNS, "alert.type." + alert.getType()).getString(locale));
				alerts.add(alert);
			}
		}
		return new AlertState(alerts);
	}

	/**
	 * How many critical and warning alerts of the filter's computers (and, with includeNonHost,
	 * about the manager) were raised from "from" (inclusive) until "to" (exclusive).
	 */
	public static AlertSummary getAlertSummaryForHistory(Date from, Date to, HostFilter hostFilter, List<HostGroup> hostGroups,
			List<SecurityProfile> securityProfiles, boolean includeNonHost, Locale locale, TNSession session) throws SQLException {
		Criteria criteria = criteria(hostFilter, includeNonHost, session);
		new TimeFilter(from, to).appendToCriteria(criteria, Alert.TABLE_NAME, "Raised");
		AlertSummary summary = new AlertSummary();
		for (Alert alert : select(criteria, true, session)) {
			summary.add(alert.getSeverity());
		}
		return summary;
	}

	/**
	 * The alerts raised in the time range, counted by type (most first, up to the limit): each
	 * with its severity, how long its alerts were open on average (seconds, those still open until
	 * now) and the share of them still open (0 to 1).
	 *
	 * @param state the alerts to count; null reads those of the filters
	 */
	public static List<CounterAlertType> getCounterAlertTypes(TimeFilter timeFilter, HostFilter hostFilter, AlertState state, boolean includeNonHost,
			LimitFilter limitFilter, Locale locale, TNSession session) throws SQLException {
		List<Alert> alerts;
		if (state != null) {
			alerts = state.getAlerts();
		} else {
			Criteria criteria = criteria(hostFilter, includeNonHost, session);
			if (timeFilter != null) {
				timeFilter.appendToCriteria(criteria, Alert.TABLE_NAME, "Raised");
			}
			alerts = select(criteria, true, session);
		}
		long now = System.currentTimeMillis();
		Map<String, long[]> byType = new LinkedHashMap<>();
		for (Alert alert : alerts) {
			// count, open, total milliseconds open, severity
			long[] sums = byType.computeIfAbsent(alert.getType(), t -> new long[] { 0, 0, 0, alert.getSeverity() });
			Date end = alert.getDismissed();
			sums[0]++;
			sums[1] += end == null ? 1 : 0;
			sums[2] += (end == null ? now : end.getTime()) - alert.getRaised().getTime();
		}
		List<CounterAlertType> counters = new ArrayList<>();
		for (Map.Entry<String, long[]> type : byType.entrySet()) {
			long[] sums = type.getValue();
			counters.add(new CounterAlertType(type.getKey(), new Resource(CoreNamespace.CNS, "alert.type." + type.getKey()).getString(locale), sums[0],
					Integer.valueOf((int) sums[3]), sums[2] / sums[0] / 1000, (float) sums[1] / sums[0]));
		}
		counters.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
		if (limitFilter != null) {
			limitFilter.filterList(counters);
		}
		CounterUtilities.setPercentOfTotal(counters);
		return counters;
	}

	/** The alerts of the filter's computers, or (with includeNonHost) about no computer. */
	private static Criteria criteria(HostFilter hostFilter, boolean includeNonHost, TNSession session) throws SQLException {
		Criteria hosts = new Criteria();
		hostFilter.appendToCriteria(hosts, Alert.TABLE_NAME, "HostID", true, session);
		Where nonHost = new Where(Alert.TABLE_NAME, "HostID", Where.IS_NULL);
		return new Criteria(includeNonHost ? new Where(hosts.getWhere(), Where.OR, nonHost) : hosts.getWhere());
	}

	@SuppressWarnings("unchecked")
	private static List<Alert> select(Criteria criteria, boolean newestFirst, TNSession session) throws SQLException {
		criteria.orderBy(Alert.TABLE_NAME, Alert.RAISED, !newestFirst).orderBy(Alert.TABLE_NAME, Alert.ALERTID, !newestFirst);
		return PersistentPeer.doSelect(Alert.class, criteria, session);
	}
}
