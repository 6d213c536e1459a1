/*
 * Deletes log inspection rules by ID under the common object delete right. Before a rule is
 * deleted, it is checked against the security profiles that use it.
 */
package com.pelsavio.ds.loginspection.core.command;

import com.dranotix.manager.core.command.EntityDeleteCommand;
import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.ds.loginspection.db.SecurityProfileLogInspectionRule;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.List;

/**
 * Deletes log inspection rules that no security profile has (their overrides go with them).
 */
public class LogInspectionRuleDeleteCommand extends EntityDeleteCommand<LogInspectionRule> {

	public LogInspectionRuleDeleteCommand(List<Integer> ids, ILimitedContext context) {
		super(ids, LogInspectionRule.class, Rights.Right.COMMON_OBJECT_DELETE, context);
	}

	/**
	 * The per-rule hook of the delete command.
	 */
	@Override
	protected void checkDelete(LogInspectionRule logInspectionRule, TNTransaction transaction) throws Exception {
		// Passes the rule's name and ID to checkNotUsed, which searches
		// SecurityProfileLogInspectionRule by its LogInspectionRuleID column.
		checkNotUsed(logInspectionRule.getName(), logInspectionRule.getLogInspectionRuleID(), SecurityProfileLogInspectionRule.class, transaction, "LogInspectionRuleID");
	}
}
