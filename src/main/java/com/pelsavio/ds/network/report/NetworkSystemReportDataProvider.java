/*
 * Fills the system report's data map with firewall and DPI figures. The nested Factory ties this
 * provider to the "SystemReport" type and returns a new provider on each call. getReportData reads
 * the report's connection and its time, host and tag filters. The configuration counts are
 * whole-table counts that ignore those filters. The two event totals go through
 * NetworkCounterUtilities with the filters, and each adds a prevented sum to a detected-only sum.
 */
package com.pelsavio.ds.network.report;

import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.reports.AbstractReportDataProvider;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.MACList;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.db.StatefulFilter;
import com.pelsavio.ds.network.util.NetworkCounterUtilities;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * The firewall and intrusion prevention part of the system report: the numbers of firewall rules,
 * stateful configurations, DPI rules, application types and MAC lists, and of the firewall and
 * DPI events of the report's computers and time.
 */
public class NetworkSystemReportDataProvider extends AbstractReportDataProvider {

	/** Makes the provider for the system report. */
	public static class Factory extends AbstractReportDataProviderFactory {

		@Override
		public String getReportType() {
			// The report type this factory is registered for; it must match the name the report
			// framework uses for the system report.
			return "SystemReport";
		}

		@Override
		public AbstractReportDataProvider createReportDataProvider() {
			// Each call returns a fresh provider, so providers share no state between reports.
			return new NetworkSystemReportDataProvider();
		}
	}

	@Override
	public Map<String, Object> getReportData(Report report) throws Exception {
		// Every query below runs on this report connection, and the session context for the
		// settings and visibility checks also comes from it.
		TNConnection connection = report.getConnection();
		TimeFilter time = report.getTimeFilter();
		HostFilter hosts = report.getHostFilter();
		TagFilter tags = report.getTagFilter();
		// Read once and passed to both visibility checks, so firewall and DPI follow the same
		// administrator setting; the false argument is the fallback value for this setting.
		boolean hideUnlicensed = Security.getAdministratorSettingAsBoolean(connection.getContext(), PlatformSettingsKeys.HIDE_UNLICENSED_MODULES, false);
		Map<String, Object> data = new HashMap<>();
		// The visibility flags are stored whatever their value, and the counts below are computed
		// either way.
		data.put("isFWVisible", ManagerGlobals.isVisible(NetworkPluginConstants.FW, hideUnlicensed, connection.getContext()));
		data.put("isDPIVisible", ManagerGlobals.isVisible(NetworkPluginConstants.DPI, hideUnlicensed, connection.getContext()));
		// A new, empty Criteria puts no condition on the count, so these five configuration counts
		// take in every row of their tables regardless of the report's time, host and tag filters.
		data.put("applicationTypes", PersistentPeer.doCount(ConnectionType.class, new Criteria(), connection));
		data.put("mACLists", PersistentPeer.doCount(MACList.class, new Criteria(), connection));
		data.put("packetFilters", PersistentPeer.doCount(PacketFilter.class, new Criteria(), connection));
		data.put("statefulFilters", PersistentPeer.doCount(StatefulFilter.class, new Criteria(), connection));
		data.put("payloadFilters", PersistentPeer.doCount(PayloadFilter2.class, new Criteria(), connection));
		// The firewall event total is the prevented sum plus the detect-only sum, e.g. 120
		// prevented and 30 detected store 150; the long sum is cast to int before it is put in the
		// map.
		data.put("packetLogs", (int) (NetworkCounterUtilities.getCounterPacketPreventedSum(time, hosts, tags, connection)
				+ NetworkCounterUtilities.getCounterPacketDetectOnlySum(time, hosts, tags, connection)));
		// The null options filter makes the options consumer add no rule condition, so both DPI
		// sums cover the events of every rule and of the engine's own checks.
		data.put("payloadLogs", (int) (NetworkCounterUtilities.getCounterPayloadPreventedSum(time, hosts, tags, null, connection)
				+ NetworkCounterUtilities.getCounterPayloadDetectedSum(time, hosts, tags, null, connection)));
		return data;
	}
}
