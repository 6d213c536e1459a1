package com.pelsavio.ds.loginspection.util;

import com.dranotix.persistence1.ITNSession;
import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.manager.core.util.EntityNameProvider;

/**
 * The names of log inspection rules by ID, for event summaries.
 */
public class LogInspectionNameProvider extends EntityNameProvider {

	public LogInspectionNameProvider(ITNSession session) {
		super(session, LogInspectionRule.class);
	}
}
