package com.dranotix.manager.core.util;

import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.PersistentReadableObject;
import com.dranotix.persistence1.SchemaColumn;
import com.pelsavio.ds.network.util.PayloadOptionsFilter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Counts the rows of a counter filter's event table that pass the time (on LogDate), host (on
 * HostID), tag and payload-options filters.
 */
public class CounterUtilities {

	private CounterUtilities() {
	}

	/** The criteria for the counter filter's rows that pass the filters. */
	private static Criteria criteria(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter,
			PayloadOptionsFilter payloadOptionsFilter, String column, ITNSession session) throws SQLException {
		String table = counterFilter.getTable();
		Criteria criteria = new Criteria(counterFilter.getWhere());
		if (timeFilter != null) {
			timeFilter.appendToCriteria(criteria, table, "LogDate");
		}
		if (hostFilter != null) {
			hostFilter.appendToCriteria(criteria, table, "HostID", session);
		}
		if (tagFilter != null) {
			PersistentReadableObject<?> prototype = newInstance(counterFilter);
			tagFilter.appendToCriteria(criteria, table, prototype.getSchemaTable().getPrimaryKey().getName(), session);
		}
		if (payloadOptionsFilter != null) {
			payloadOptionsFilter.appendToCriteria(criteria, table, column);
		}
		return criteria;
	}

	private static PersistentReadableObject<?> newInstance(CounterFilter counterFilter) {
		try {
			return counterFilter.getEntity().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot make a " + counterFilter.getEntity().getName(), e);
		}
	}

	/** The number of the counter filter's rows that pass the filters. */
	public static long getCounterSum(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter,
			PayloadOptionsFilter payloadOptionsFilter, String column, ITNSession session) throws SQLException {
		return PersistentPeer.doCount(counterFilter.getEntity(),
				criteria(counterFilter, timeFilter, hostFilter, tagFilter, payloadOptionsFilter, column, session), session);
	}

	/**
	 * The counter filter's rows that pass the filters, counted per host: the most first, at most
	 * as many as the limit filter keeps, each with its share of the total.
	 */
	@SuppressWarnings("unchecked")
	public static List<CounterHost> getCounterHosts(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter,
			TagFilter tagFilter, LimitFilter limitFilter, PayloadOptionsFilter payloadOptionsFilter, String column, Locale locale,
			ITNSession session) throws SQLException {
		String table = counterFilter.getTable();
		Criteria criteria = criteria(counterFilter, timeFilter, hostFilter, tagFilter, payloadOptionsFilter, column, session);
		criteria.addPropertyToPopulate("HostID");
		criteria.withCount(table, "HostID");
		List<PersistentReadableObject<?>> groups = PersistentPeer.doSelect(counterFilter.getEntity(), criteria, session);
		HostNameProvider names = new HostNameProvider(session);
		long total = 0;
		List<CounterHost> counters = new ArrayList<>();
		for (PersistentReadableObject<?> group : groups) {
			SchemaColumn<?> hostColumn = group.getSchemaTable().get("HostID");
			Integer hostID = (Integer) group.getProperty(hostColumn);
			counters.add(new CounterHost(hostID, names.getName(hostID, locale), group.getWithCount()));
			total += group.getWithCount();
		}
		counters.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
		for (CounterHost counter : counters) {
			counter.setPercentOfTotal(total == 0 ? 0 : (float) counter.getValue() / total);
		}
		if (limitFilter != null) {
			limitFilter.filterList(counters);
		}
		return counters;
	}

	/** Sets each counter's share of the counters' total value (all 0 when the total is 0). */
	public static void setPercentOfTotal(Collection<? extends Counter> counters) {
		long total = 0;
		for (Counter counter : counters) {
			total += counter.getValue();
		}
		for (Counter counter : counters) {
			counter.setPercentOfTotal(total == 0 ? 0 : (float) counter.getValue() / total);
		}
	}
}
