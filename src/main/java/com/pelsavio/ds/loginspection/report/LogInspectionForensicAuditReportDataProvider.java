/*
 * Supplies the forensic audit report with the log inspection visibility flag and, for each host,
 * the log inspection rules assigned along its policy chain.
 * ForensicAuditReport.getHostProfileChains yields the host keys and chains. getAssignedObjects is
 * then called once per host with the profile-to-rule link class, the link's rule ID column and the
 * rule class. The result maps each host key to a list of CollectionBean.
 */
package com.pelsavio.ds.loginspection.report;

import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.reports.AbstractReportDataProvider;
import com.dranotix.manager.core.reports.CollectionBean;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.security.Security;
import com.dranotix.reports.forensicauditreport.ForensicAuditReport;
import com.dranotix.reports.forensicauditreport.ForensicAuditReport.AuditProfileChain;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.ds.loginspection.db.SecurityProfileLogInspectionRule;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The log inspection part of the forensic audit report: per computer, the log inspection rules of its
 * policy chain as of the report's time.
 */
public class LogInspectionForensicAuditReportDataProvider extends AbstractReportDataProvider {

	/** Makes the provider for the forensic audit report. */
	public static class Factory extends AbstractReportDataProviderFactory {

		@Override
		public String getReportType() {
			return "ForensicAuditReport";
		}

		@Override
		public AbstractReportDataProvider createReportDataProvider() {
			return new LogInspectionForensicAuditReportDataProvider();
		}
	}

	@Override
	public Map<String, Object> getReportData(Report report) throws Exception {
		TNConnection connection = report.getConnection();
		boolean hideUnlicensed = Security.getAdministratorSettingAsBoolean(connection.getContext(), PlatformSettingsKeys.HIDE_UNLICENSED_MODULES, false);
		// Uses the same Integer keys as the chain map, and every host in that map gets an entry.
		Map<Integer, ArrayList<CollectionBean>> rules = new HashMap<>();
		for (Map.Entry<Integer, AuditProfileChain> host : ForensicAuditReport.getHostProfileChains(report).entrySet()) {
			// "LogInspectionRuleID" names the column of SecurityProfileLogInspectionRule that
			// refers to LogInspectionRule, so it must match that link class's column name.
			rules.put(host.getKey(), ForensicAuditReport.getAssignedObjects(host.getValue(), SecurityProfileLogInspectionRule.class, "LogInspectionRuleID", LogInspectionRule.class, connection));
		}
		Map<String, Object> data = new HashMap<>();
		data.put("isLogInspectionVisible", ManagerGlobals.isVisible(LogInspectionPluginConstants.LI, hideUnlicensed, connection.getContext()));
		// The rules are gathered whatever the visibility flag says; nothing here skips the
		// per-host lookups when the module is hidden.
		data.put("assignedLogInspectionRulesForHost", rules);
		return data;
	}
}
