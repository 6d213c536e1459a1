package com.pelsavio.ds.loginspection.core.command;

import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.ds.loginspection.db.SecurityProfileLogInspectionRule;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.manager.core.command.PluginEntitySaveCommand;

/**
 * Saves a log inspection rule; the hosts of the profiles it is assigned to need an update when it
 * changes.
 */
public class LogInspectionRuleSaveCommand extends PluginEntitySaveCommand<LogInspectionRule> {

	/**
	 * @param fromSecurityUpdate true when a security update being applied saves it (no rights check)
	 */
	public LogInspectionRuleSaveCommand(LogInspectionRule logInspectionRule, boolean fromSecurityUpdate, ILimitedContext context) {
		super(logInspectionRule, fromSecurityUpdate, false, SecurityProfileLogInspectionRule.class, context, "LogInspectionRuleID");
	}
}
