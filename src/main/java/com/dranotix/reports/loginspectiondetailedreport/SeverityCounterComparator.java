/*
 * Orders counters by their IDs read as integers, highest first; the severity summary is sorted
 * with it.
 */
package com.dranotix.reports.loginspectiondetailedreport;

import java.util.Comparator;

public class SeverityCounterComparator implements Comparator<CounterBean> {
	public int compare(final CounterBean c1, final CounterBean c2) {
		// An ID that is not a decimal integer makes parseInt throw NumberFormatException, which
		// ends the sort.
		int id1 = Integer.parseInt(c1.getID());
		int id2 = Integer.parseInt(c2.getID());

		if (id1 > id2) {
			return -1;
		} else if (id1 < id2) {
			return 1;
		} else {
			return 0;
		}
	}
}
