package com.pelsavio.manager.core.util;

import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.Counter;
import com.dranotix.manager.core.util.CounterFilter;
import com.dranotix.manager.core.util.CounterKey;
import com.dranotix.manager.core.util.CounterUtilities;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.LimitFilter;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.PersistentReadableObject;
import com.dranotix.persistence1.SchemaTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

/**
 * Counting the events of the plugins: the rows of a counter filter that pass the time (on LogDate),
 * host (on HostID) and tag filters, grouped by columns, and the time slices of activity graphs.
 */
public final class PluginCounterUtilities {

	/** The values of the grouped columns of a group of rows, and how many rows it has. */
	public static class Group {
		private final Object[] values;
		private final long count;

		Group(Object[] values, long count) {
			this.values = values;
			this.count = count;
		}

		public Object getValue(int column) {
			return values[column];
		}

		public long getCount() {
			return count;
		}
	}

	private PluginCounterUtilities() {
	}

	/**
	 * The rows of the counter filter that pass the filters (and the extra condition, when not
	 * null) in groups of equal values of the columns.
	 */
	@SuppressWarnings("unchecked")
	public static List<Group> countBy(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter,
			Consumer<Criteria> extra, ITNSession session, String... columns) throws SQLException {
		SchemaTable table = schemaOf(counterFilter);
		Criteria criteria = criteria(counterFilter, table, timeFilter, hostFilter, tagFilter, extra, session);
		for (String column : columns) {
			criteria.addPropertyToPopulate(column);
		}
		criteria.withCount(table.getName(), columns[0]);
		List<Group> groups = new ArrayList<>();
		for (PersistentReadableObject<?> row : (List<PersistentReadableObject<?>>) PersistentPeer.doSelect(counterFilter.getEntity(), criteria,
				session)) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				values[i] = row.getProperty(table.get(columns[i]));
			}
			groups.add(new Group(values, row.getWithCount()));
		}
		return groups;
	}

	/** The number of rows of the counter filter that pass the filters and the extra condition. */
	public static long count(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, Consumer<Criteria> extra,
			ITNSession session) throws SQLException {
		return PersistentPeer.doCount(counterFilter.getEntity(),
				criteria(counterFilter, schemaOf(counterFilter), timeFilter, hostFilter, tagFilter, extra, session), session);
	}

	/** Sorts the counters, most first, sets their shares of the total and keeps as many as the limit filter does. */
	public static <C extends Counter> List<C> finish(List<C> counters, LimitFilter limitFilter) {
		counters.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
		CounterUtilities.setPercentOfTotal(counters);
		if (limitFilter != null) {
			limitFilter.filterList(counters);
		}
		return counters;
	}

	/**
	 * The time slices of the time filter's range, oldest first: hours for a range of up to two
	 * days, days for longer ones. A filter without a range covers the last 24 hours.
	 */
	public static List<TimeFilter> slices(TimeFilter timeFilter) {
		Date to = timeFilter != null && timeFilter.getTo() != null ? timeFilter.getTo() : new Date();
		Date from = timeFilter != null && timeFilter.getFrom() != null ? timeFilter.getFrom() : new Date(to.getTime() - 24L * 3600 * 1000);
		int unit = to.getTime() - from.getTime() <= 48L * 3600 * 1000 ? Calendar.HOUR_OF_DAY : Calendar.DAY_OF_MONTH;
		List<TimeFilter> slices = new ArrayList<>();
		Calendar start = Calendar.getInstance();
		start.setTime(from);
		while (start.getTime().before(to)) {
			Calendar end = (Calendar) start.clone();
			end.add(unit, 1);
			slices.add(new TimeFilter(start.getTime(), end.getTime().after(to) ? to : end.getTime()));
			start = end;
		}
		return slices;
	}

	private static Criteria criteria(CounterFilter counterFilter, SchemaTable table, TimeFilter timeFilter, HostFilter hostFilter,
			TagFilter tagFilter, Consumer<Criteria> extra, ITNSession session) throws SQLException {
		Criteria criteria = new Criteria(counterFilter.getWhere());
		if (timeFilter != null) {
			timeFilter.appendToCriteria(criteria, table.getName(), "LogDate");
		}
		if (hostFilter != null) {
			hostFilter.appendToCriteria(criteria, table.getName(), "HostID", session);
		}
		if (tagFilter != null) {
			tagFilter.appendToCriteria(criteria, table.getName(), table.getPrimaryKey().getName(), session);
		}
		if (extra != null) {
			extra.accept(criteria);
		}
		return criteria;
	}

	private static SchemaTable schemaOf(CounterFilter counterFilter) throws SQLException {
		try {
			return counterFilter.getEntity().getDeclaredConstructor().newInstance().getSchemaTable();
		} catch (ReflectiveOperationException e) {
			throw new SQLException("Cannot make a " + counterFilter.getEntity().getName(), e);
		}
	}

	/** The number of rows of each counter filter that pass the filters, in the filters' order (e.g. the stack of a graph's bar). */
	public static float[] counts(CounterFilter[] counterFilters, TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session)
			throws SQLException {
		float[] counts = new float[counterFilters.length];
		for (int i = 0; i < counterFilters.length; i++) {
			counts[i] = count(counterFilters[i], timeFilter, hostFilter, tagFilter, null, session);
		}
		return counts;
	}

	/** The rows of the counter filter that pass the filters counted per value of the column, named by the value. */
	public static List<CounterKey> countKeys(CounterFilter counterFilter, String column, TimeFilter timeFilter, HostFilter hostFilter,
			TagFilter tagFilter, LimitFilter limitFilter, ITNSession session) throws SQLException {
		List<CounterKey> counters = new ArrayList<>();
		for (Group group : countBy(counterFilter, timeFilter, hostFilter, tagFilter, null, session, column)) {
			String key = (String) group.getValue(0);
			if (key != null) {
				counters.add(new CounterKey(key, key, group.getCount()));
			}
		}
		return finish(counters, limitFilter);
	}
}
