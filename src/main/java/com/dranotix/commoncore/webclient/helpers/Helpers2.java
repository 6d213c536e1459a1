package com.dranotix.commoncore.webclient.helpers;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.mt.Context;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Builds the lists of screens: the sort and search go into the query, the grouping and the page
 * are applied to the rows read.
 */
public class Helpers2 {

	private Helpers2() {
	}

	/**
	 * Adds to the criteria the sort (a column, "-" before it for descending) and the search (the
	 * rows whose Name contains the text); null for none.
	 */
	public static void preSelect(Criteria criteria, String sorting, Paging2 paging, String search, Grouping2 grouping) {
		if (sorting != null && !sorting.isEmpty()) {
			boolean descending = sorting.startsWith("-");
			criteria.orderBy(null, descending ? sorting.substring(1) : sorting, Types.VARCHAR, !descending);
		}
		if (search != null && !search.isEmpty()) {
			criteria.where(Where.AND, new Where("Name", Where.Operator.LIKE_CASE_INSENSITIVE, Types.VARCHAR, "%" + search + "%"));
		}
	}

	/**
	 * Puts the rows of a group together (in the order of their first row), then keeps the page's
	 * rows; null for none.
	 */
	public static <T> void postSelect(List<T> rows, Criteria criteria, String sorting, Paging2 paging, String search, Grouping2 grouping, Context context) {
		if (grouping != null) {
			List<Object> groups = new ArrayList<>();
			for (T row : rows) {
				Object group = property(row, grouping.getProperty());
				if (!groups.contains(group)) {
					groups.add(group);
				}
			}
			rows.sort(Comparator.comparingInt(row -> groups.indexOf(property(row, grouping.getProperty()))));
		}
		if (paging != null) {
			List<T> page = new ArrayList<>(rows.subList(Math.min(paging.getFirst(), rows.size()), Math.min(paging.getFirst() + paging.getPageSize(), rows.size())));
			rows.clear();
			rows.addAll(page);
		}
	}

	private static Object property(Object row, String name) {
		try {
			return PropertyUtils.getProperty(row, name);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No property " + name + " of " + row.getClass().getName(), e);
		}
	}
}
