package com.dranotix.reports.loginspectiondetailedreport;

import java.util.Comparator;

/**
 * Orders severity counters by ID as integers, highest first. A non-numeric ID throws
 * NumberFormatException.
 */
public class SeverityCounterComparator implements Comparator<CounterBean> {
	public int compare(final CounterBean c1, final CounterBean c2) {
		int ID1 = 0;
		int ID2 = 0;

		ID1 = Integer.parseInt(c1.getID());
		ID2 = Integer.parseInt(c2.getID());

		if (ID1 > ID2) {
			return -1;
		} else if (ID1 < ID2) {
			return 1;
		} else {
			return 0;
		}
	}
}
