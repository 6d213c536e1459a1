/*
 * Gathers the integrity figures for the system report. The nested factory ties this provider to
 * the "SystemReport" type. getReportData puts three entries into one map: whether the integrity
 * module is visible, the total number of integrity rules, and the number of integrity events
 * within the report's time, host and tag filters.
 */
package com.pelsavio.ds.integrity.report;

import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.reports.AbstractReportDataProvider;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.security.Security;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.pelsavio.ds.integrity.IntegrityPluginConstants;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.integrity.util.IntegrityCounterUtilities;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * The integrity part of the system report: the number of integrity rules and of the integrity
 * events of the report's computers and time.
 */
public class IntegritySystemReportDataProvider extends AbstractReportDataProvider {

	/** Makes the provider for the system report. */
	public static class Factory extends AbstractReportDataProviderFactory {

		@Override
		public String getReportType() {
			// The report type this factory makes providers for.
			return "SystemReport";
		}

		@Override
		public AbstractReportDataProvider createReportDataProvider() {
			return new IntegritySystemReportDataProvider();
		}
	}

	@Override
	public Map<String, Object> getReportData(Report report) throws Exception {
		TNConnection connection = report.getConnection();
		// Whether unlicensed modules are hidden is an administrator setting that defaults to
		// false, and it feeds the visibility check below.
		boolean hideUnlicensed = Security.getAdministratorSettingAsBoolean(connection.getContext(), PlatformSettingsKeys.HIDE_UNLICENSED_MODULES, false);
		Map<String, Object> data = new HashMap<>();
		data.put("isIMVisible", ManagerGlobals.isVisible(IntegrityPluginConstants.IM, hideUnlicensed, connection.getContext()));
		// The Criteria is empty, so no condition narrows the count of integrity rules.
		data.put("integrityRules", PersistentPeer.doCount(IntegrityRule.class, new Criteria(), connection));
		// The long sum is cast to int, which keeps its low 32 bits, so the map holds an Integer.
		data.put("integrityEvents", (int) IntegrityCounterUtilities.getCounterIntegritySum(report.getTimeFilter(), report.getHostFilter(), report.getTagFilter(), connection));
		return data;
	}
}
