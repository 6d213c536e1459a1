/*
 * Builds a report on the hosts chosen by the inherited host filter, or on a supplied host list. It
 * loads the hosts, their group counts, open errors, interfaces, bridges, IPs and latest scans, and
 * nests them into composite beans. Those beans become the data source of a Jasper template. CSV
 * and XLS output is built from the plain host list instead. One Criteria object is reused for most
 * queries and cleared before each, so each query starts without the previous joins, filters or
 * ordering. A static helper turns a host's agent-communications setting into a localized label.
 */
package com.dranotix.reports.hostreport;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.images.Graph;
import com.dranotix.commoncore.images.GraphCache;
import com.dranotix.commoncore.images.PieGraph;
import com.dranotix.commoncore.images.PieSection;
import com.dranotix.commoncore.util.DateUtilities;
import com.dranotix.manager.core.Colors;
import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.db.ActiveHostError;
import com.dranotix.manager.core.db.ActiveHostErrorPeer;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostAssetImportance;
import com.dranotix.manager.core.db.HostAssetImportancePeer;
import com.dranotix.manager.core.db.HostBridge;
import com.dranotix.manager.core.db.HostBridgePeer;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.HostInterface;
import com.dranotix.manager.core.db.HostInterfaceIP;
import com.dranotix.manager.core.db.HostInterfaceIPPeer;
import com.dranotix.manager.core.db.HostInterfacePeer;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.HostScan;
import com.dranotix.manager.core.db.HostScanPeer;
import com.dranotix.manager.core.db.HostScanPort;
import com.dranotix.manager.core.db.InterfaceType;
import com.dranotix.manager.core.db.InterfaceTypePeer;
import com.dranotix.manager.core.db.Schedule;
import com.dranotix.manager.core.db.SchedulePeer;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.db.settings.SystemSettingEditable;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;
import com.dranotix.manager.core.reports.CollectionBean;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportDataSource;
import com.dranotix.manager.core.reports.ReportManager;
import com.dranotix.manager.core.reports.ReportTemplate;
import com.dranotix.manager.core.reports.ReportUtilities;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.HostGroupUtilities;
import com.dranotix.manager.core.util.HostSummary;
import com.dranotix.manager.core.util.HostUtilities;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Joins;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.AssetPath;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Reads inherited state (connection, locale, format, hosts, hostFilter, hostGroups,
 * securityProfiles, reportResourceManager) and overwrites the inherited hosts list when it has to
 * load hosts from the filter.
 */
public class HostReport extends Report {

    /**
     * Returns the finished report bytes: CSV or XLS from the generators, or otherwise from the
     * template engine, which is given the composite host beans plus a parameter map.
     */
    protected byte[] generateReport() throws Exception {
        // create the following for the host details reports
        TreeSet<HostGroupBean> hostsByGroup = new TreeSet<>(
                (first, second)-> first.getKey().compareToIgnoreCase(second.getKey())
        );

        // generate criteria for builders
        Criteria hostCriteria = new Criteria();
        HostFilter.appendToCriteriaHostViewRestrictions(connection.getContext(), hostCriteria,
                "hosts", "HostID", hostGroups, securityProfiles);
        // Lookup map of all accessible groups, passed to each selected group when its summary
        // fields are filled in below.
        Map<Integer, HostGroup> hostGroupMap = HostGroupUtilities.getHostGroupMap(hostGroups);
        HostSummary hostSummary = HostUtilities.getHostSummary(hostFilter, connection);

        // genereate the host status pie graph
        PieGraph pieGraph = new PieGraph(locale);
        // One slice per host state, each sized by the matching count in the summary computed from
        // the same filter.
        pieGraph.addSection(new PieSection(reportResourceManager.getString("hostReport.red"), hostSummary.getCriticals(), Colors.HOST_CRITICAL));
        pieGraph.addSection(new PieSection(reportResourceManager.getString("hostReport.yellow"), hostSummary.getWarnings(), Colors.HOST_WARNING));
        pieGraph.addSection(new PieSection(reportResourceManager.getString("hostReport.green"), hostSummary.getOnlines(), Colors.HOST_ONLINE));
        pieGraph.addSection(new PieSection(reportResourceManager.getString("hostReport.blue"), hostSummary.getUnmanageds(), Colors.HOST_UNMANAGED));
        pieGraph.setLegendPosition(Graph.LegendPosition.RIGHT);
        // Precision 0 shows legend values as whole host counts.
        pieGraph.setLegendPrecision(0);
        pieGraph.setLegendShowValues(true);
        pieGraph.setWidth(480);
        pieGraph.setHeight(180);
        // Rendering must happen before getImage, which supplies the PNG bytes wrapped in the
        // stream below.
        GraphCache.render(pieGraph, connection.getContext());
        ByteArrayInputStream hostStatusPieGraphInputStream = new ByteArrayInputStream(pieGraph.getImage());

        // main host criteria
        Criteria crit = new Criteria();
        
        // load the hosts from the filter if none were supplied or the filter type is not 0
        if (hosts == null || hosts.isEmpty() || hostFilter.getType() != HostFilter.ALL_HOSTS) {
            // create the list of hosts for the report
            crit.join(HostGroup.class);
            // Joining groups and security profiles lets the filter restrict on their columns;
            // hosts come back sorted by hostname ascending.
            crit.join(SecurityProfile.class);
            crit.orderBy("hosts", Host.getSchemaTableStatic().get("Hostname"), true);
            hostFilter.appendToCriteria(crit, "hosts", "HostID", hostGroups, securityProfiles);
            hosts = HostPeer.doSelectNoHidden(crit, connection);
        }

        // A limit of zero or below turns the check off. For example, with a limit of 500 and 501
        // hosts, a ValidationException is thrown carrying 500 for the message. The check runs
        // after loading, so it also covers a supplied host list.
        int maximumNumberOfHostsPerReport =
                Settings.loadT0SystemSettingFromT0AsInt(SystemSettingHidden.maximumNumberOfHostsPerReport);
        if ((maximumNumberOfHostsPerReport > 0) && (hosts.size() > maximumNumberOfHostsPerReport)) {
            throw new ValidationException(
                    new Resource(CoreNamespace.CNS, "error.reportTooManyHosts")
                            .setFormatObjects(new Object[]{maximumNumberOfHostsPerReport}));
        }

        // Counts selected hosts per group ID. For example, hosts in groups 5, 5 and 7 give {5=2,
        // 7=1}.
        Map<Integer, Integer> selectedHostGroups = new HashMap<>();
        for (Host currentHost : hosts) {
            Integer hostGroupId = currentHost.getHostGroupID();
            if (!selectedHostGroups.containsKey(hostGroupId)) {
                selectedHostGroups.put(hostGroupId, new Integer(1));
            } else if (selectedHostGroups.containsKey(hostGroupId)) {
                selectedHostGroups.put(hostGroupId, Integer.valueOf(selectedHostGroups.get(hostGroupId).intValue() + 1));
            }
        }

        // Only groups holding at least one selected host get a bean. Summary fields are populated
        // first because getSummaryName depends on them. The TreeSet treats keys that match
        // ignoring case as duplicates and keeps only the first.
        for (HostGroup hg : hostGroups) {
            Integer hostGroupId = hg.getHostGroupID();
            if (selectedHostGroups.containsKey(hostGroupId)) {
                hg.populateSummaryFields(hostGroupMap, connection);
                hostsByGroup.add(new HostGroupBean(hg.getSummaryName(), getLocalizedString(selectedHostGroups.get(hostGroupId).intValue()), hg.getDescription()));
            }
        }

        // generate active host errors
        List<ActiveHostError> activeHostErrors = new ArrayList<>();
        crit.clear();
        hostFilter.appendToCriteria(crit, "activehosterrors", "HostID", hostGroups, securityProfiles);
        // Only errors with no end time, meaning still open, are kept, ordered newest start time
        // first.
        crit.where(Where.AND, new Where("EndTime", Where.IS_NULL));
        crit.orderBy(ActiveHostError.getSchemaTableStatic().get("StartTime"), false);
        activeHostErrors.addAll(ActiveHostErrorPeer.doSelect(crit, connection));
        // Host IDs on the errors are remapped before the list is handed to the host summary
        // population below.
        ActiveHostErrorPeer.remapHostIDs(activeHostErrors, connection);

        crit.clear();
        // The cleared criteria has no conditions, so all schedules and all asset importance rows
        // are loaded.
        List<Schedule> schedules = SchedulePeer.doSelect(crit, connection);
        List<HostAssetImportance> assetImportances = HostAssetImportancePeer.doSelect(crit, connection);

        // populate the host summary of each
        HostPeer.populateSummaryFields(hosts, securityProfiles, hostGroups, null, null, null, schedules, activeHostErrors, assetImportances, connection, 0);

        // generate host interface records
        List<HostInterface> hostInterfaces = new ArrayList<>();
        crit.clear();
        hostFilter.appendToCriteria(crit, "hostinterfaces", "HostID", hostGroups, securityProfiles);
        crit.orderBy(HostInterface.getSchemaTableStatic().getSchemaColumn("DisplayName"), true);
        hostInterfaces.addAll(HostInterfacePeer.doSelect(crit, connection));
        // Interfaces are loaded for all filtered hosts, sorted by display name, which sets the
        // order they are attached to beans below.
        HostInterfacePeer.populateSummaryFields(hostInterfaces, null, connection);

        // generate bridge beans
        List<HostBridge> hostBridges = new ArrayList<>();
        crit.clear();
        hostFilter.appendToCriteria(crit, "hostbridges", "HostID", hostGroups, securityProfiles);
        crit.orderBy(HostBridge.getSchemaTableStatic().get("DisplayName"), true);
        hostBridges.addAll(HostBridgePeer.doSelect(crit, connection));

        // generate host interface IPs
        crit.clear();
        // The left join to hostinterfaces lets the host filter, which keys on that table's HostID,
        // restrict the IP rows.
        crit.join(Joins.LEFT, HostInterface.class, "HostInterfaceID", "hostinterfaceips", "HostInterfaceID");
        hostFilter.appendToCriteria(crit, "hostinterfaces", "HostID", hostGroups, securityProfiles);
        crit.orderBy(HostInterfaceIP.getSchemaTableStatic().get("IP"), true);
        List<HostInterfaceIP> hostInterfaceIPs = HostInterfaceIPPeer.doSelect(crit, connection);
        HostInterfaceIPPeer.populateSummaryFields(hostInterfaceIPs, connection);

        // generate interface types
        crit.clear();
        // All interface types, searched linearly for each interface below.
        List<InterfaceType> interfaceTypes = InterfaceTypePeer.doSelect(crit, connection);

        // generate the composite host records from the list of hosts above
        ArrayList<CompositeHostBean> hostList = new ArrayList<CompositeHostBean>(hosts.size());
        HashMap<Integer, CompositeHostBean> hostBeanMap = new HashMap<>();
        CompositeHostBean hostBean = null;
        int currentGatewayIndex = 0;
        for (Host host : hosts) {
            // Platform summary fields are localized before the bean copies the host.
            host.populatePlatformSummaryFields(locale);
            hostBean = new CompositeHostBean(host);
            hostBean.setHostIconPath(ManagerGlobals.getRealPath(host.getSummaryMergedHostLightIcon()));

        	// Only the host's latest scan is used. When there is none, the bean keeps no scan
        	// date, ports or scanned-port count.
        	HostScan hostScan = HostScanPeer.getHostScanOfLatestScanForHost(host.getHostID(), connection);
            if(hostScan != null) {
                String hostScanDate = DateUtilities.getDatetime(connection, hostScan.getScanDate());
                crit.clear();
                crit.orderBy(HostScanPort.getSchemaTableStatic().get("IP"), true);
                List<HostScanPort> hostScanPorts = hostScan.getHostScanPorts(connection);
                hostBean.setScanDate(hostScanDate);
                hostBean.setScannedPorts(hostScan.getScannedPorts());
                hostBean.setHostScanPorts(hostScanPorts);
        	}

            // The map lets interfaces and bridges be attached to their host's bean by host ID.
            hostBeanMap.put(host.getHostID(), hostBean);
            // agent type 1 hosts are kept at the front of the list
            if (host.getAgentType() == 1) {
                // Agent-type-1 hosts are inserted at a moving index, so they keep their relative
                // order ahead of the rest. For example, types 0,1,0,1 for A,B,C,D give B, D, A, C.
                hostList.add(currentGatewayIndex++, hostBean);
            } else {
                hostList.add(hostBean);
            }
        }

        // generate the composite hostBridge records from the list of hosts above
        HashMap<Integer, CollectionBean> bridgeBeanMap = new HashMap<>();
        CollectionBean bridgeBean = null;
        // Bridge beans start empty and receive their interfaces in the next loop.
        for (HostBridge bridge : hostBridges) {
            bridgeBean = new CollectionBean(bridge);
            bridgeBeanMap.put(bridge.getHostBridgeID(), bridgeBean);
        }

        // generate the composite hostInterface records from the list of hosts above
        HashMap<Integer, CompositeHostInterfaceBean> hostInterfaceBeanMap = new HashMap<>();
        CompositeHostInterfaceBean hostInterfaceBean = null;
        for (HostInterface hostInterface : hostInterfaces) {
            hostInterfaceBean = new CompositeHostInterfaceBean(hostInterface);

            //		  Populate the Interface Type field for the hostInterface
            String interfaceTypeString = "";
            // A null type ID yields the localized default label. A non-null ID that matches no
            // loaded type leaves the label empty.
            if (hostInterface.getInterfaceTypeID() != null) {
                for (InterfaceType interfaceType : interfaceTypes) {
                    if (hostInterface.getInterfaceTypeID().equals(interfaceType.getInterfaceTypeID())) {
                        interfaceTypeString = interfaceType.getName();
                        break;
                    }
                }
            } else {
                interfaceTypeString = reportResourceManager.getString("hostReport.default");
            }
            hostInterfaceBean.setInterfaceType(interfaceTypeString);

            hostInterfaceBeanMap.put(hostInterface.getHostInterfaceID(), hostInterfaceBean);

            // group the hostInterfaces into hostBridges or hosts so they can get appended to the composite hosts later
            // append to the appropriate bridgeBeanMap entry
            Integer hostBridgeID = hostInterface.getHostBridgeID();
            // An interface on a bridge is attached only through that bridge, not directly to the
            // host. If the bridge was not loaded, the interface is left out of the nested data. An
            // interface with no bridge goes straight to its host's bean when that host is in the
            // report.
            if (hostBridgeID != null) {
                CollectionBean currentBridgeBean = bridgeBeanMap.get(hostBridgeID);
                if (currentBridgeBean != null) currentBridgeBean.addToCollection(hostInterfaceBean);
            } else {
                CompositeHostBean currentHostBean = hostBeanMap.get(hostInterface.getHostID());
                if (currentHostBean != null) {
                    currentHostBean.addCompositeHostInterfaceBean(hostInterfaceBean);
                }
            }
        }

        // add the interfaceIPs to their appropriate host interface
        for (HostInterfaceIP hostInterfaceIP : hostInterfaceIPs) {
            // IPs whose interface was not loaded are skipped.
            CompositeHostInterfaceBean currentHostInterface = hostInterfaceBeanMap.get(hostInterfaceIP.getHostInterfaceID());
            if (currentHostInterface != null) currentHostInterface.addHostInterfaceIP(hostInterfaceIP);
        }

        // add the bridgeBeans to their appropriate host beans
        for (CollectionBean bridge : bridgeBeanMap.values()) {
            // Bridges that received no interfaces are not attached to any host.
            if (bridge.getCollection().size() > 0) {
                CompositeHostBean currentHostBean = hostBeanMap.get(((HostBridge) bridge.getObject()).getHostID());
                if (currentHostBean != null) currentHostBean.addBridgeBean(bridge);
            }
        }

        hostInterfaces.clear();

        if (format == ReportUtilities.ReportFormat.CSV) {
        	// CSV output is built from the host list alone, without the composite beans.
        	return GenerateCSV.generate(hosts, connection);
        } else if (format == ReportUtilities.ReportFormat.XLS) {
            return GenerateXLS.generate(hosts, connection);
        } else {
            // create and populate the report data source
            Map<String, Object> parameters = new HashMap<String, Object>();
            // The pie chart image stream is passed to the template as a parameter.
            parameters.put("hostStatusPieGraph", hostStatusPieGraphInputStream);
            // The total is taken here, before hosts is cleared a few lines later; reversing that
            // order would report zero.
            parameters.put("hostTotal", getLocalizedString(hosts.size()));
            parameters.put("interfaceIconPath", PlatformAssetPaths.ICON_INTERFACE_SINGLE.getResourcePath());
            parameters.put("disabledInterfaceIconPath", PlatformAssetPaths.ICON_INTERFACE_SINGLE_OFFLINE.getResourcePath());
            parameters.put("bridgeIconPath", new AssetPath(CoreNamespace.CNS, "images/icons/bridge.svg").getResourcePath());
            parameters.put("hostsByGroupDataSource", new JRBeanCollectionDataSource(hostsByGroup));
            parameters.put("interfaceIPIconPath", new AssetPath(CoreNamespace.CNS, "images/icons/ip.svg").getResourcePath());
            parameters.put("disabledInterfaceIPIconPath", new AssetPath(CoreNamespace.CNS, "images/icons/ip_offline.svg").getResourcePath());
            // Subreport template paths are resolved per locale.
            parameters.put("hostReport1Path", ReportManager.getProprietaryTemplatePath("HostReport1.jasper", locale));
            parameters.put("hostReport2Path", ReportManager.getProprietaryTemplatePath("HostReport2.jasper", locale));
            parameters.put("hostReport3Path", ReportManager.getProprietaryTemplatePath("HostReport3.jasper", locale));
            parameters.put("hostReport4Path", ReportManager.getProprietaryTemplatePath("HostReport4.jasper", locale));
            parameters.put("hostReport5Path", ReportManager.getProprietaryTemplatePath("HostReport5.jasper", locale));
            hosts.clear();
            // Shared header parameters are added to the same map after the report-specific ones.
            addCommonHeaderParameters(parameters);
            ReportDataSource dataSource = new ReportDataSource(hostList);
            dataSource.setParameters(parameters);
            ReportTemplate template = ReportManager.loadReportTemplate(repositoryKey, locale);
            // The format, encryption flag and password are passed straight to the template engine,
            // which produces the final bytes.
            byte[] bytes = template.generateReportAsByteArray(format, dataSource, encryptReport, reportPassword, connection);
            // The graph stream is closed only after generation, since the template reads it during
            // rendering.
            hostStatusPieGraphInputStream.close();
            return bytes;
        }
    }

    /**
     * The setting is resolved for the host together with its security profile. Values 1, 2 and 3
     * map to the agent-initiated, manager-initiated and both labels; any other value yields an
     * empty string.
     */
    public static String getAgentCommunications(Host host, TNSession session) throws SQLException {
        int direction = Settings.loadHostSettingWithSecurityProfile(SystemSettingEditable.agentCommunications, host.getHostID(), host.getSecurityProfileID(), session).getValueAsInt();
        switch (direction) {
            case 1:
                return new Resource(CoreNamespace.CNS, "settings.agentCommAgentInitiated").getString(session);
            case 2:
                return new Resource(CoreNamespace.CNS, "settings.agentCommDsmInitiated").getString(session);
            case 3:
                return new Resource(CoreNamespace.CNS, "settings.agentCommBoth").getString(session);
            default:
                return "";
        }
    }

}
