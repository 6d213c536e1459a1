/*
 * Builds the log inspection section of the summary report. It always stores the visibility flag
 * under isLIVisible. Only when the module is visible does it add the event total, the five most
 * frequent event descriptions, a history bar graph in four severity bands, and icon paths for the
 * feature and each severity. Every query shares the report's host and tag filters. SEVERITY_COLORS
 * feeds both the graph and the legend dots, so the two use the same colors.
 */
package com.pelsavio.ds.loginspection.report;

import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.reports.AbstractReportDataProvider;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportUtilities;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.CounterFilter;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.LimitFilter;
import com.dranotix.manager.core.util.TimeFilter;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.loginspection.util.LogInspectionCounterFilter;
import com.pelsavio.ds.loginspection.util.LogInspectionCounterUtilities;
import com.pelsavio.ds.platform.objects.AssetPath;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.manager.core.util.PluginCounterUtilities;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * The log inspection part of the summary report: whether the module is shown, the number of log
 * inspection events, the five most frequent event descriptions and the events by severity over
 * time.
 */
public class LogInspectionSummaryReportDataProvider extends AbstractReportDataProvider {

	/** Makes the provider for the summary report. */
	public static class Factory extends AbstractReportDataProviderFactory {

		@Override
		public String getReportType() {
			return "SummaryReport";
		}

		@Override
		public AbstractReportDataProvider createReportDataProvider() {
			return new LogInspectionSummaryReportDataProvider();
		}
	}

	private static final AssetPath FEATURE_ICON_LI = new AssetPath(LogInspectionPluginConstants.NAMESPACE, "/images/icons/log_inspection.svg");

	/**
	 * Ordered low to critical, the same order as SEVERITY_COLORS, whose entries the legend icons
	 * below take at indexes 0 to 3.
	 */
	private static final CounterFilter[] SEVERITIES = { LogInspectionCounterFilter.LOGANALYSIS_SEVERITY_LOW, LogInspectionCounterFilter.LOGANALYSIS_SEVERITY_MEDIUM,
			LogInspectionCounterFilter.LOGANALYSIS_SEVERITY_HIGH, LogInspectionCounterFilter.LOGANALYSIS_SEVERITY_CRITICAL };

	/** The colors of the severities low, medium, high and critical in graphs. */
	private static final Color[] SEVERITY_COLORS = { new Color(0x3A, 0x7B, 0xD5), new Color(0xF5, 0xD0, 0x23), new Color(0xF5, 0x8A, 0x23), new Color(0xD0, 0x1F, 0x1F) };

	@Override
	public Map<String, Object> getReportData(Report report) throws Exception {
		TNConnection connection = report.getConnection();
		TimeFilter time = report.getTimeFilter();
		HostFilter hosts = report.getHostFilter();
		TagFilter tags = report.getTagFilter();
		boolean hideUnlicensed = Security.getAdministratorSettingAsBoolean(connection.getContext(), PlatformSettingsKeys.HIDE_UNLICENSED_MODULES, false);
		boolean visible = ManagerGlobals.isVisible(LogInspectionPluginConstants.LI, hideUnlicensed, connection.getContext());
		Map<String, Object> data = new HashMap<>();
		data.put("isLIVisible", visible);
		// When the module is hidden, the database queries are skipped and the map holds only the
		// isLIVisible flag.
		if (visible) {
			data.put("logInspectionEventSum", LogInspectionCounterUtilities.getCounterLogInspectionSum(time, hosts, tags, connection));
			// Counts the events of all programs grouped by OSSECDescription and keeps at most five
			// groups through LimitFilter(5). It then converts those groups to the report's counter
			// type.
			data.put("topLogInspectionEvents", ReportUtilities.convertCountersToCounterForReports(PluginCounterUtilities.countKeys(
					LogInspectionCounterFilter.LOGINSPECTIONPROGRAMS, "OSSECDescription", time, hosts, tags, new LimitFilter(5), connection)));
			// The lambda receives each period the report asks for and counts the four severity
			// bands for that period. The period takes the place of the report's own time filter,
			// while the host and tag filters stay the same.
			data.put("logInspectionHistoryBarGraphInputStream", report.renderHistoryBarGraph(SEVERITY_COLORS,
					period -> PluginCounterUtilities.counts(SEVERITIES, period, hosts, tags, connection)));
			data.put("logInspectionEventIconPath", ReportUtilities.mapReportIconAssetPathToPath(FEATURE_ICON_LI));
			// Each legend dot takes the graph color at the same index: 0 low, 1 medium, 2 high, 3
			// critical.
			data.put("logInspectionLowIconPath", PlatformAssetPaths.getDotIconAssetPath(SEVERITY_COLORS[0]).getResourcePath());
			data.put("logInspectionMediumIconPath", PlatformAssetPaths.getDotIconAssetPath(SEVERITY_COLORS[1]).getResourcePath());
			data.put("logInspectionHighIconPath", PlatformAssetPaths.getDotIconAssetPath(SEVERITY_COLORS[2]).getResourcePath());
			data.put("logInspectionCriticalIconPath", PlatformAssetPaths.getDotIconAssetPath(SEVERITY_COLORS[3]).getResourcePath());
		}
		return data;
	}
}
