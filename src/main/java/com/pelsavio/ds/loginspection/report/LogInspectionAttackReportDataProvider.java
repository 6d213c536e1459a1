/*
 * Supplies the attack report with one value: whether the log inspection module is to be shown. The
 * value comes from the administrator's hide-unlicensed-modules setting and the connection's
 * context. The nested Factory ties this provider to a report type string, and each
 * createReportDataProvider call returns a new instance.
 */
package com.pelsavio.ds.loginspection.report;

import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.reports.AbstractReportDataProvider;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.security.Security;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * The log inspection part of the attack report: whether the module is shown.
 */
public class LogInspectionAttackReportDataProvider extends AbstractReportDataProvider {

	/** Makes the provider for the attack report. */
	public static class Factory extends AbstractReportDataProviderFactory {

		@Override
		public String getReportType() {
			// The report type this factory declares; it is the only link between this provider and
			// the attack report.
			return "AttackReport";
		}

		@Override
		public AbstractReportDataProvider createReportDataProvider() {
			return new LogInspectionAttackReportDataProvider();
		}
	}

	@Override
	public Map<String, Object> getReportData(Report report) throws Exception {
		TNConnection connection = report.getConnection();
		// Read on every call from the connection's context, with false passed as the fallback
		// value.
		boolean hideUnlicensed = Security.getAdministratorSettingAsBoolean(connection.getContext(), PlatformSettingsKeys.HIDE_UNLICENSED_MODULES, false);
		Map<String, Object> data = new HashMap<>();
		// The attack and forensic reports read the flag under this key, while the summary and
		// system reports use isLIVisible, so the two spellings are not interchangeable.
		data.put("isLogInspectionVisible", ManagerGlobals.isVisible(LogInspectionPluginConstants.LI, hideUnlicensed, connection.getContext()));
		return data;
	}
}
