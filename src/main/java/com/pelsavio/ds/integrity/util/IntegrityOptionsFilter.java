package com.pelsavio.ds.integrity.util;

import com.dranotix.persistence1.Criteria;

/**
 * Narrows the integrity events counted per rule. This base filter has no options: every event of
 * a rule passes; reports extend it with their own conditions.
 */
public class IntegrityOptionsFilter {

	public IntegrityOptionsFilter() {
	}

	/** ANDs to the criteria the condition on the events of the table; nothing for the base filter. */
	public void appendToCriteria(Criteria criteria, String table) {
	}
}
