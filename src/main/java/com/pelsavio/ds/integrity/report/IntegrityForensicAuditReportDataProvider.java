/*
 * Builds the forensic audit report's integrity data. For each host whose profile chain the report
 * has, it gathers the integrity rules assigned through that chain, keyed by the host entry's key.
 * It also adds a flag saying whether the integrity module is shown. The nested Factory binds this
 * provider to the ForensicAuditReport type.
 */
package com.pelsavio.ds.integrity.report;

import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.reports.AbstractReportDataProvider;
import com.dranotix.manager.core.reports.CollectionBean;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.security.Security;
import com.dranotix.reports.forensicauditreport.ForensicAuditReport;
import com.dranotix.reports.forensicauditreport.ForensicAuditReport.AuditProfileChain;
import com.pelsavio.ds.integrity.IntegrityPluginConstants;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.integrity.db.SecurityProfileIntegrityRule;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The integrity part of the forensic audit report: per computer, the integrity rules of its
 * policy chain as of the report's time.
 */
public class IntegrityForensicAuditReportDataProvider extends AbstractReportDataProvider {

	/** Makes the provider for the forensic audit report. */
	public static class Factory extends AbstractReportDataProviderFactory {

		@Override
		public String getReportType() {
			return "ForensicAuditReport";
		}

		@Override
		public AbstractReportDataProvider createReportDataProvider() {
			return new IntegrityForensicAuditReportDataProvider();
		}
	}

	@Override
	public Map<String, Object> getReportData(Report report) throws Exception {
		TNConnection connection = report.getConnection();
		boolean hideUnlicensed = Security.getAdministratorSettingAsBoolean(connection.getContext(), PlatformSettingsKeys.HIDE_UNLICENSED_MODULES, false);
		Map<Integer, ArrayList<CollectionBean>> rules = new HashMap<>();
		// Each host entry gets its own list, and the rules are gathered whether or not the module
		// is visible.
		for (Map.Entry<Integer, AuditProfileChain> host : ForensicAuditReport.getHostProfileChains(report).entrySet()) {
			// The arguments name SecurityProfileIntegrityRule as the link row, IntegrityRuleID as
			// its column and IntegrityRule as the assigned object type.
			rules.put(host.getKey(), ForensicAuditReport.getAssignedObjects(host.getValue(), SecurityProfileIntegrityRule.class, "IntegrityRuleID", IntegrityRule.class, connection));
		}
		Map<String, Object> data = new HashMap<>();
		data.put("isIntegrityVisible", ManagerGlobals.isVisible(IntegrityPluginConstants.IM, hideUnlicensed, connection.getContext()));
		// The map is keyed by the same Integer keys that getHostProfileChains returned.
		data.put("assignedIntegrityRulesForHost", rules);
		return data;
	}
}
