package com.pelsavio.ds.integrity.util;

import com.dranotix.persistence1.ITNSession;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.manager.core.util.EntityNameProvider;

/**
 * The names of integrity rules by ID, for event summaries.
 */
public class IntegrityMonitoringNameProvider extends EntityNameProvider {

	public IntegrityMonitoringNameProvider(ITNSession session) {
		super(session, IntegrityRule.class);
	}
}
