/*
 * Deletes integrity rules by ID under the common object delete right, and refuses any rule that a
 * security profile still links to.
 */
package com.pelsavio.ds.integrity.core.command;

import com.dranotix.manager.core.command.EntityDeleteCommand;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.integrity.db.SecurityProfileIntegrityRule;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.List;

/**
 * Deletes integrity rules that no security profile has (their overrides go with them).
 */
public class IntegrityRuleDeleteCommand extends EntityDeleteCommand<IntegrityRule> {

	public IntegrityRuleDeleteCommand(List<Integer> ids, ILimitedContext context) {
		super(ids, IntegrityRule.class, Rights.Right.COMMON_OBJECT_DELETE, context);
	}

	/**
	 * Runs for each rule before it is deleted; checkNotUsed looks in SecurityProfileIntegrityRule
	 * by the IntegrityRuleID column, with the rule's name and ID passed along.
	 */
	@Override
	protected void checkDelete(IntegrityRule integrityRule, TNTransaction transaction) throws Exception {
		checkNotUsed(integrityRule.getName(), integrityRule.getIntegrityRuleID(), SecurityProfileIntegrityRule.class, transaction, "IntegrityRuleID");
	}
}
