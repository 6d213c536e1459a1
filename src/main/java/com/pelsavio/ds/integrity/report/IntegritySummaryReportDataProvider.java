/*
 * Builds the summary report's integrity data. It first checks whether the integrity module is
 * shown. Only when it is does it add the event total, the five most changed keys, a severity bar
 * graph over time and the icon paths, all limited by the report's host and tag filters. The
 * SEVERITIES and SEVERITY_COLORS arrays are paired by index, from low to critical, and feed both
 * the graph and the four dot icons.
 */
package com.pelsavio.ds.integrity.report;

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
import com.pelsavio.ds.integrity.IntegrityPluginConstants;
import com.pelsavio.ds.integrity.util.IntegrityCounterFilter;
import com.pelsavio.ds.integrity.util.IntegrityCounterUtilities;
import com.pelsavio.ds.platform.objects.AssetPath;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.manager.core.util.PluginCounterUtilities;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * The integrity monitoring part of the summary report: whether the module is shown, the number of
 * integrity events, the five most changed keys and the events by severity over time.
 */
public class IntegritySummaryReportDataProvider extends AbstractReportDataProvider {

	/** Makes the provider for the summary report. */
	public static class Factory extends AbstractReportDataProviderFactory {

		@Override
		public String getReportType() {
			return "SummaryReport";
		}

		@Override
		public AbstractReportDataProvider createReportDataProvider() {
			return new IntegritySummaryReportDataProvider();
		}
	}

	private static final AssetPath FEATURE_ICON_IM = new AssetPath(IntegrityPluginConstants.NAMESPACE, "/images/icons/integrity_monitoring.svg");

	/**
	 * Kept in the same order as SEVERITY_COLORS, so index i of each array names one severity.
	 * Reordering one array without the other mixes up the bars and their colours.
	 */
	private static final CounterFilter[] SEVERITIES = { IntegrityCounterFilter.INTEGRITY_SEVERITY_LOW, IntegrityCounterFilter.INTEGRITY_SEVERITY_MEDIUM,
			IntegrityCounterFilter.INTEGRITY_SEVERITY_HIGH, IntegrityCounterFilter.INTEGRITY_SEVERITY_CRITICAL };

	private static final Color[] SEVERITY_COLORS = { IntegrityPluginConstants.COLOR_INTEGRITY_SEVERITY_LOW, IntegrityPluginConstants.COLOR_INTEGRITY_SEVERITY_MEDIUM,
			IntegrityPluginConstants.COLOR_INTEGRITY_SEVERITY_HIGH, IntegrityPluginConstants.COLOR_INTEGRITY_SEVERITY_CRITICAL };

	@Override
	public Map<String, Object> getReportData(Report report) throws Exception {
		TNConnection connection = report.getConnection();
		TimeFilter time = report.getTimeFilter();
		HostFilter hosts = report.getHostFilter();
		TagFilter tags = report.getTagFilter();
		boolean hideUnlicensed = Security.getAdministratorSettingAsBoolean(connection.getContext(), PlatformSettingsKeys.HIDE_UNLICENSED_MODULES, false);
		boolean visible = ManagerGlobals.isVisible(IntegrityPluginConstants.IM, hideUnlicensed, connection.getContext());
		Map<String, Object> data = new HashMap<>();
		data.put("isIMVisible", visible);
		// When the module is hidden, the map holds only isIMVisible and no counters are queried.
		if (visible) {
			data.put("integrityEventSum", IntegrityCounterUtilities.getCounterIntegritySum(time, hosts, tags, connection));
			data.put("topIntegrityEvents", ReportUtilities.convertCountersToCounterForReports(
					IntegrityCounterUtilities.getCounterIntegrityKeys(time, hosts, tags, new LimitFilter(5), report.getLocale(), connection)));
			data.put("integrityHistoryBarGraphInputStream", report.renderHistoryBarGraph(SEVERITY_COLORS,
					period -> PluginCounterUtilities.counts(SEVERITIES, period, hosts, tags, connection)));
			data.put("integrityEventIconPath", ReportUtilities.mapReportIconAssetPathToPath(FEATURE_ICON_IM));
			// Indexes 0 to 3 are low, medium, high and critical, as in SEVERITY_COLORS, so each
			// dot icon matches its bar colour.
			data.put("integrityLowIconPath", PlatformAssetPaths.getDotIconAssetPath(SEVERITY_COLORS[0]).getResourcePath());
			data.put("integrityMediumIconPath", PlatformAssetPaths.getDotIconAssetPath(SEVERITY_COLORS[1]).getResourcePath());
			data.put("integrityHighIconPath", PlatformAssetPaths.getDotIconAssetPath(SEVERITY_COLORS[2]).getResourcePath());
			data.put("integrityCriticalIconPath", PlatformAssetPaths.getDotIconAssetPath(SEVERITY_COLORS[3]).getResourcePath());
		}
		return data;
	}
}
