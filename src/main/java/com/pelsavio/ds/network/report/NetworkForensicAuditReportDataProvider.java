/*
 * Builds per-computer data for the forensic audit report. For each computer's policy chain from
 * ForensicAuditReport, the assigned firewall rules, DPI rules and application types are read
 * through getAssignedObjects, and the stateful configuration is found by walking the chain itself.
 * Each result goes into its own map keyed by computer ID. The four maps plus two module visibility
 * flags form the returned data.
 */
package com.pelsavio.ds.network.report;

import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.reports.AbstractReportDataProvider;
import com.dranotix.manager.core.reports.CollectionBean;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.security.Security;
import com.dranotix.persistence1.Criteria;
import com.dranotix.reports.forensicauditreport.AssignedObjectBean;
import com.dranotix.reports.forensicauditreport.ForensicAuditReport;
import com.dranotix.reports.forensicauditreport.ForensicAuditReport.AuditProfileChain;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.db.SecurityProfileConnectionType;
import com.pelsavio.ds.network.db.SecurityProfilePacketFilter;
import com.pelsavio.ds.network.db.SecurityProfilePayloadFilter2;
import com.pelsavio.ds.network.db.StatefulFilter;
import com.pelsavio.ds.network.db.StatefulFilterPeer;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The firewall and intrusion prevention part of the forensic audit report: per computer, the
 * firewall rules, the stateful configuration, the DPI rules and the application types of its
 * policy chain as of the report's time.
 */
public class NetworkForensicAuditReportDataProvider extends AbstractReportDataProvider {

	/** Makes the provider for the forensic audit report. */
	public static class Factory extends AbstractReportDataProviderFactory {

		@Override
		public String getReportType() {
			return "ForensicAuditReport";
		}

		@Override
		public AbstractReportDataProvider createReportDataProvider() {
			return new NetworkForensicAuditReportDataProvider();
		}
	}

	@Override
	public Map<String, Object> getReportData(Report report) throws Exception {
		TNConnection connection = report.getConnection();
		// The administrator setting on hiding unlicensed modules defaults to false when absent,
		// and it feeds both visibility checks below.
		boolean hideUnlicensed = Security.getAdministratorSettingAsBoolean(connection.getContext(), PlatformSettingsKeys.HIDE_UNLICENSED_MODULES, false);
		Map<Integer, ArrayList<CollectionBean>> packetFilters = new HashMap<>();
		Map<Integer, ArrayList<CollectionBean>> statefulFilters = new HashMap<>();
		Map<Integer, ArrayList<CollectionBean>> payloadFilters = new HashMap<>();
		Map<Integer, ArrayList<CollectionBean>> connectionTypes = new HashMap<>();
		// Each entry pairs a computer ID with the chain of policies it takes its settings from.
		for (Map.Entry<Integer, AuditProfileChain> host : ForensicAuditReport.getHostProfileChains(report).entrySet()) {
			AuditProfileChain chain = host.getValue();
			// Each call names the policy join class, the ID column linking it to the object, and
			// the object class to load.
			packetFilters.put(host.getKey(), ForensicAuditReport.getAssignedObjects(chain, SecurityProfilePacketFilter.class, "PacketFilterID", PacketFilter.class, connection));
			payloadFilters.put(host.getKey(), ForensicAuditReport.getAssignedObjects(chain, SecurityProfilePayloadFilter2.class, "PayloadFilter2ID", PayloadFilter2.class, connection));
			connectionTypes.put(host.getKey(), ForensicAuditReport.getAssignedObjects(chain, SecurityProfileConnectionType.class, "ConnectionTypeID", ConnectionType.class, connection));
			// The stateful configuration is the nearest policy's that names one.
			ArrayList<CollectionBean> stateful = new ArrayList<>();
			for (Integer profileID : chain.profileIDChain) {
				SecurityProfile profile = chain.profileMap.get(profileID);
				// Policies that name no stateful configuration are passed over, so a configuration
				// named further along the chain can apply.
				if (profile.getStatefulFilterID() != null) {
					for (StatefulFilter filter : StatefulFilterPeer.doSelect(new Criteria().where("StatefulFilterID", profile.getStatefulFilterID()), connection)) {
						// Each bean holds the configuration together with the name of the policy
						// it came from, and the policy itself is added to the bean's collection.
						CollectionBean bean = new CollectionBean(new AssignedObjectBean(filter, profile.getName()));
						bean.addToCollection(profile);
						stateful.add(bean);
					}
					// The walk ends at the first policy that names a configuration, even if the
					// query returns no rows for it, which leaves the list empty.
					break;
				}
			}
			// A computer whose chain names no configuration still gets an entry, holding an empty
			// list.
			statefulFilters.put(host.getKey(), stateful);
		}
		Map<String, Object> data = new HashMap<>();
		// Visibility is checked once for the whole report, not per computer.
		data.put("isFirewallVisible", ManagerGlobals.isVisible(NetworkPluginConstants.FW, hideUnlicensed, connection.getContext()));
		data.put("isDPIVisible", ManagerGlobals.isVisible(NetworkPluginConstants.DPI, hideUnlicensed, connection.getContext()));
		data.put("assignedPacketFiltersForHost", packetFilters);
		data.put("assignedStatefulFiltersForHost", statefulFilters);
		data.put("assignedPayloadFiltersForHost", payloadFilters);
		data.put("assignedConnectionTypesForHost", connectionTypes);
		return data;
	}
}
