package com.pelsavio.ds.network.util;

import com.dranotix.persistence1.Criteria;

/**
 * Narrows the DPI events counted by their rules. This base filter has no options: every DPI event
 * passes; reports extend it with their own conditions.
 */
public class PayloadOptionsFilter {

	public PayloadOptionsFilter() {
	}

	/** ANDs to the criteria the condition on table.column (the events' rule ID); nothing for the base filter. */
	public void appendToCriteria(Criteria criteria, String table, String column) {
	}
}
