/*
 * Supplies the system report with the log inspection visibility flag, the total number of log
 * inspection rules, and the number of log inspection events within the report's time, host and tag
 * filters. Unlike the summary report, both counts are computed whether or not the module is
 * visible.
 */
package com.pelsavio.ds.loginspection.report;

import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.reports.AbstractReportDataProvider;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.security.Security;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.ds.loginspection.util.LogInspectionCounterUtilities;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * The log inspection part of the system report: the number of log inspection rules and of the log inspection
 * events of the report's computers and time.
 */
public class LogInspectionSystemReportDataProvider extends AbstractReportDataProvider {

	/** Makes the provider for the system report. */
	public static class Factory extends AbstractReportDataProviderFactory {

		@Override
		public String getReportType() {
			return "SystemReport";
		}

		@Override
		public AbstractReportDataProvider createReportDataProvider() {
			return new LogInspectionSystemReportDataProvider();
		}
	}

	@Override
	public Map<String, Object> getReportData(Report report) throws Exception {
		TNConnection connection = report.getConnection();
		boolean hideUnlicensed = Security.getAdministratorSettingAsBoolean(connection.getContext(), PlatformSettingsKeys.HIDE_UNLICENSED_MODULES, false);
		Map<String, Object> data = new HashMap<>();
		data.put("isLIVisible", ManagerGlobals.isVisible(LogInspectionPluginConstants.LI, hideUnlicensed, connection.getContext()));
		// An empty Criteria adds no condition, so every LogInspectionRule row reachable through
		// the connection is counted, not only the rules of the report's computers.
		data.put("logInspectionRules", PersistentPeer.doCount(LogInspectionRule.class, new Criteria(), connection));
		// The int cast keeps only the low 32 bits of the long sum, so a total above
		// Integer.MAX_VALUE does not come through unchanged.
		data.put("logInspectionEvents", (int) LogInspectionCounterUtilities.getCounterLogInspectionSum(report.getTimeFilter(), report.getHostFilter(), report.getTagFilter(), connection));
		return data;
	}
}
