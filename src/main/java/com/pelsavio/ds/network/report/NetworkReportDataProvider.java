package com.pelsavio.ds.network.report;

import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.reports.AbstractReportDataProvider;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportUtilities;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.LimitFilter;
import com.dranotix.manager.core.util.TimeFilter;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.util.NetworkCounterUtilities;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The firewall and intrusion prevention part of the attack report: whether the modules are shown,
 * the events the firewall rules and the agent's own (stateful) checks denied or only logged, the
 * events of the DPI engine's own checks, and the top five of them.
 */
public class NetworkReportDataProvider extends AbstractReportDataProvider {

	/** Makes the provider for the attack report. */
	public static class Factory extends AbstractReportDataProviderFactory {

		@Override
		public String getReportType() {
			return "AttackReport";
		}

		@Override
		public AbstractReportDataProvider createReportDataProvider() {
			return new NetworkReportDataProvider();
		}
	}

	@Override
	public Map<String, Object> getReportData(Report report) throws Exception {
		TNConnection connection = report.getConnection();
		TimeFilter time = report.getTimeFilter();
		HostFilter hosts = report.getHostFilter();
		TagFilter tags = report.getTagFilter();
		Locale locale = report.getLocale();
		LimitFilter top5 = new LimitFilter(5);
		boolean hideUnlicensed = Security.getAdministratorSettingAsBoolean(connection.getContext(), PlatformSettingsKeys.HIDE_UNLICENSED_MODULES, false);
		Map<String, Object> data = new HashMap<>();
		data.put("isFirewallVisible", ManagerGlobals.isVisible(NetworkPluginConstants.FW, hideUnlicensed, connection.getContext()));
		data.put("isDPIVisible", ManagerGlobals.isVisible(NetworkPluginConstants.DPI, hideUnlicensed, connection.getContext()));
		data.put("denyFilterPrevent", NetworkCounterUtilities.getCounterPacketPreventedFilterSum(time, hosts, tags, connection));
		data.put("denyFilterDetect", NetworkCounterUtilities.getCounterPacketDetectedFilterSum(time, hosts, tags, connection));
		data.put("statefulPrevent", NetworkCounterUtilities.getCounterPacketPreventedStaticCodeSum(time, hosts, tags, connection));
		data.put("statefulDetect", NetworkCounterUtilities.getCounterPacketDetectedStaticCodeSum(time, hosts, tags, connection));
		data.put("top5FirewallStatefuls", ReportUtilities.convertCountersToCounterForReports(
				NetworkCounterUtilities.getCounterPacketErrorsPrevented(time, hosts, tags, top5, locale, connection)));
		data.put("top5FirewallStatefulHosts", ReportUtilities.convertCountersToCounterForReports(
				NetworkCounterUtilities.getCounterHostsPacketPrevented(time, hosts, tags, top5, locale, connection)));
		data.put("payloadStaticCodePrevent", NetworkCounterUtilities.getCounterPayloadPreventedStaticCodeSum(time, hosts, tags, connection));
		data.put("payloadStaticCodeDetect", NetworkCounterUtilities.getCounterPayloadDetectedStaticCodeSum(time, hosts, tags, connection));
		data.put("top5PayloadStaticCodes", ReportUtilities.convertCountersToCounterForReports(
				NetworkCounterUtilities.getCounterPayloadStaticCodesPrevented(time, hosts, tags, top5, locale, connection)));
		return data;
	}
}
