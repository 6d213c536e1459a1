/*
 * Builds the summary report's firewall, traffic analysis and DPI data as one map, filling each
 * module's section only when its visibility check passes. Sums and top-five lists come from
 * NetworkCounterUtilities and SystemEventUtilities over the report's time, host and tag filters.
 * Three history graphs are rendered by the report from per-period lambdas that rerun the same sums
 * for each period. The colors given to a graph line up position by position with the values its
 * lambda returns.
 */
package com.pelsavio.ds.network.report;

import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.reports.AbstractReportDataProvider;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportUtilities;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.CounterSystemEvent;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.LimitFilter;
import com.dranotix.manager.core.util.SystemEventUtilities;
import com.dranotix.manager.core.util.TimeFilter;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.util.NetworkCounterUtilities;
import com.pelsavio.ds.platform.objects.AssetPath;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.audit.SystemEventType;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The firewall, traffic analysis and intrusion prevention part of the summary report: whether the
 * modules are shown, the packets denied and only logged, the agents' probe and scan events, the
 * DPI events prevented and only detected, their top five and history graphs.
 */
public class NetworkSummaryReportDataProvider extends AbstractReportDataProvider {

	/** Makes the provider for the summary report. */
	public static class Factory extends AbstractReportDataProviderFactory {

		@Override
		public String getReportType() {
			return "SummaryReport";
		}

		@Override
		public AbstractReportDataProvider createReportDataProvider() {
			return new NetworkSummaryReportDataProvider();
		}
	}

	private static final AssetPath FEATURE_ICON_DPI = new AssetPath(NetworkPluginConstants.NAMESPACE, "/images/icons/intrusion_prevention.svg");

	/** The colors of the traffic analysis events, in the order of NetworkPluginConstants.trafficAnalysisEvents. */
	private static final Color[] TRAFFIC_ANALYSIS_COLORS = { NetworkPluginConstants.COLOR_AGENT_PROBE_FINGERPRINT, NetworkPluginConstants.COLOR_AGENT_PROBE_NULL,
			NetworkPluginConstants.COLOR_AGENT_PROBE_SCAN, NetworkPluginConstants.COLOR_AGENT_PROBE_SYNFIN, NetworkPluginConstants.COLOR_AGENT_PROBE_XMAS };

	@Override
	public Map<String, Object> getReportData(Report report) throws Exception {
		TNConnection connection = report.getConnection();
		TimeFilter time = report.getTimeFilter();
		HostFilter hosts = report.getHostFilter();
		TagFilter tags = report.getTagFilter();
		Locale locale = report.getLocale();
		LimitFilter top5 = new LimitFilter(5);
		boolean hideUnlicensed = Security.getAdministratorSettingAsBoolean(connection.getContext(), PlatformSettingsKeys.HIDE_UNLICENSED_MODULES, false);
		// When a module is hidden, its keys are left out of the map altogether rather than set to
		// zero; only the two visibility flags are always present.
		boolean firewall = ManagerGlobals.isVisible(NetworkPluginConstants.FW, hideUnlicensed, connection.getContext());
		boolean dpi = ManagerGlobals.isVisible(NetworkPluginConstants.DPI, hideUnlicensed, connection.getContext());
		Map<String, Object> data = new HashMap<>();
		data.put("isFWVisible", firewall);
		data.put("isDPIVisible", dpi);
		if (firewall) {
			// These totals cover the whole time filter; the graph below recomputes the same two
			// sums for each period.
			data.put("deniedPacketsTotal", NetworkCounterUtilities.getCounterPacketPreventedSum(time, hosts, tags, connection));
			data.put("logOnlyPacketsTotal", NetworkCounterUtilities.getCounterPacketDetectOnlySum(time, hosts, tags, connection));
			data.put("topDeniedPackets", ReportUtilities.convertCountersToCounterForReports(
					NetworkCounterUtilities.getCounterIPsPacketPrevented(time, hosts, tags, top5, locale, connection)));
			data.put("topDetectedPackets", ReportUtilities.convertCountersToCounterForReports(
					NetworkCounterUtilities.getCounterIPsPacketDetected(time, hosts, tags, top5, locale, connection)));
			// The lambda is called with each period's time filter in place of the report's. It
			// returns the prevented sum and then the log-only sum, matching the prevented and
			// detected colors in order, with longs converted to floats.
			data.put("packetHistoryBarGraphInputStream", report.renderHistoryBarGraph(
					new Color[] { NetworkPluginConstants.COLOR_PACKET_PREVENTED, NetworkPluginConstants.COLOR_PACKET_DETECTED },
					period -> new float[] { NetworkCounterUtilities.getCounterPacketPreventedSum(period, hosts, tags, connection),
							NetworkCounterUtilities.getCounterPacketDetectOnlySum(period, hosts, tags, connection) }));
			data.put("firewallPreventionChartIconPath", PlatformAssetPaths.getDotIconAssetPath(NetworkPluginConstants.COLOR_PACKET_PREVENTED).getResourcePath());
			data.put("firewallDetectionChartIconPath", PlatformAssetPaths.getDotIconAssetPath(NetworkPluginConstants.COLOR_PACKET_DETECTED).getResourcePath());
			// The firewall feature icon is mapped through ReportUtilities, unlike the colored dot
			// icons above, which use their resource path.
			data.put("packetFilterIconPath", ReportUtilities.mapReportIconAssetPathToPath(NetworkPluginConstants.FEATURE_ICON_FW));

			// The five kinds of traffic analysis events, most first: all of them fit the top five.
			List<CounterSystemEvent> probes = SystemEventUtilities.getSystemEventCounts(time, hosts, tags, top5, NetworkPluginConstants.trafficAnalysisEvents,
					Collections.emptyMap(), locale, connection);
			// Sum of the returned counts, put as the total of attacks the traffic analysis
			// detected.
			long probeSum = 0;
			for (CounterSystemEvent probe : probes) {
				probeSum += probe.getValue();
			}
			data.put("attacksDetectedByTrafficAnalysis", probeSum);
			data.put("topTrafficAnalysis", ReportUtilities.convertCountersToCounterForReports(probes));
			// Event numbers are kept in the order of trafficAnalysisEvents so the graph's value
			// array lines up with TRAFFIC_ANALYSIS_COLORS.
			List<Integer> numbers = new ArrayList<>();
			for (SystemEventType type : NetworkPluginConstants.trafficAnalysisEvents) {
				numbers.add(type.getNumber());
			}
			data.put("trafficAnalysisHistoryBarGraphInputStream", report.renderHistoryBarGraph(TRAFFIC_ANALYSIS_COLORS, period -> {
				// Totals for the period are keyed by event number.
				Map<Integer, Long> totals = SystemEventUtilities.getSystemEventTotals(period.getFrom(), period.getTo(), hosts, tags, numbers, false, connection);
				float[] values = new float[numbers.size()];
				for (int i = 0; i < values.length; i++) {
					// A kind with no events in the period has no entry and gets 0. Example: with
					// five kinds and totals holding only the second as n, values is 0, n, 0, 0, 0.
					values[i] = totals.getOrDefault(numbers.get(i), 0L);
				}
				return values;
			}));
			data.put("trafficAnalysisIconPath", PlatformAssetPaths.ICON_ATTACK.getResourcePath());
		}
		if (dpi) {
			// The DPI sums and lists pass null for the rule filter argument, the slot the attack
			// report fills with a family filter.
			data.put("payloadPreventedSum", NetworkCounterUtilities.getCounterPayloadPreventedSum(time, hosts, tags, null, connection));
			data.put("payloadDetectedSum", NetworkCounterUtilities.getCounterPayloadDetectedSum(time, hosts, tags, null, connection));
			data.put("topPreventedPayload", ReportUtilities.convertCountersToCounterForReports(
					NetworkCounterUtilities.getCounterPayloadFilter2sPrevented(time, hosts, tags, top5, null, locale, connection, null)));
			data.put("topDetectedPayload", ReportUtilities.convertCountersToCounterForReports(
					NetworkCounterUtilities.getCounterPayloadFilter2sDetected(time, hosts, tags, top5, null, locale, connection, null)));
			// Same per-period pattern as the packet graph: the prevented sum, then the detected
			// sum, matching the prevent and detect-only colors.
			data.put("payloadHistoryBarGraphInputStream", report.renderHistoryBarGraph(
					new Color[] { NetworkPluginConstants.COLOR_PAYLOAD_FILTER_PREVENT, NetworkPluginConstants.COLOR_PAYLOAD_FILTER_DETECT_ONLY },
					period -> new float[] { NetworkCounterUtilities.getCounterPayloadPreventedSum(period, hosts, tags, null, connection),
							NetworkCounterUtilities.getCounterPayloadDetectedSum(period, hosts, tags, null, connection) }));
			data.put("payloadFilterChartPreventIconPath", PlatformAssetPaths.getDotIconAssetPath(NetworkPluginConstants.COLOR_PAYLOAD_FILTER_PREVENT).getResourcePath());
			data.put("payloadFilterChartDetectIconPath", PlatformAssetPaths.getDotIconAssetPath(NetworkPluginConstants.COLOR_PAYLOAD_FILTER_DETECT_ONLY).getResourcePath());
			// Uses the DPI feature icon defined in this class, mapped the same way as the firewall
			// icon.
			data.put("payloadFilterIconPath", ReportUtilities.mapReportIconAssetPathToPath(FEATURE_ICON_DPI));
		}
		return data;
	}
}
