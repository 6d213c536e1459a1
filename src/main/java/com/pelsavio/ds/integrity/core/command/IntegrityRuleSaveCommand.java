package com.pelsavio.ds.integrity.core.command;

import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.integrity.db.SecurityProfileIntegrityRule;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.manager.core.command.PluginEntitySaveCommand;

/**
 * Saves an integrity rule; the hosts of the profiles it is assigned to need an update when it changes.
 */
public class IntegrityRuleSaveCommand extends PluginEntitySaveCommand<IntegrityRule> {

	/**
	 * @param fromSecurityUpdate true when a security update being applied saves it (no rights check)
	 */
	public IntegrityRuleSaveCommand(IntegrityRule integrityRule, boolean fromSecurityUpdate, ILimitedContext context) {
		super(integrityRule, fromSecurityUpdate, false, SecurityProfileIntegrityRule.class, context, "IntegrityRuleID");
	}
}
