/*
 * Builds a forensic audit report that shows each selected computer as it was recorded at a chosen
 * time, rebuilt from XML snapshots stored on system events rather than from current rows.
 * generateReport first merges the maps returned by registered data providers. For each computer it
 * picks an audit date, rebuilds the computer with its interfaces and IPs from the snapshot at that
 * date, and attaches per-module assignment lists from the merged map. The beans, display flags and
 * template paths then go to a template that renders the output bytes. The static helpers pick
 * audit dates by the same update-then-report-time rule, walk a policy chain through parent links
 * at that date, and gather what the chain's policies assign.
 */
package com.dranotix.reports.forensicauditreport;

import com.dranotix.commoncore.util.DateUtilities;
import com.dranotix.commoncore.util.StringUtilities;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostInterface;
import com.dranotix.manager.core.db.HostInterfaceIP;
import com.dranotix.manager.core.db.HostInterfaceIPPeer;
import com.dranotix.manager.core.db.HostInterfacePeer;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.SystemEventPeer;
import com.dranotix.manager.core.reports.AbstractReportDataProvider;
import com.dranotix.manager.core.reports.CollectionBean;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportData;
import com.dranotix.manager.core.reports.ReportDataSource;
import com.dranotix.manager.core.reports.ReportManager;
import com.dranotix.manager.core.reports.ReportTemplate;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.PersistentReadableObject;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.AssetPath;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;
import com.pelsavio.ds.platform.objects.PlatformResources;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Report whose generateReport reads the inherited fields hosts, hostFilter, timeFilter,
 * connection, locale and reportResourceManager; the static helpers need only a Report or a
 * connection and are not called from generateReport itself.
 */
public class ForensicAuditReport extends Report {
    /** The class logger. */
    protected static Log log = LogFactory.getLog(ForensicAuditReport.class);

    /**
     * Builds the report, fetches all the necessary data and parameters, runs the report and returns the report data in
     * a byte array.
     */
    protected byte[] generateReport() throws Exception {
        // Every provider factory registered under "ForensicAuditReport" contributes one map;
        // putAll merges them, so when two providers return the same key the one later in the list
        // wins.
        List<AbstractReportDataProvider.AbstractReportDataProviderFactory> reportDataProviderFactoryList = ReportData.getProviderFactoryList("ForensicAuditReport");
        Map<String, Object> moduleParameter = new HashMap<String, Object>();
        for (AbstractReportDataProvider.AbstractReportDataProviderFactory providerFactory : reportDataProviderFactoryList) {
            moduleParameter.putAll(providerFactory.createReportDataProvider().getReportData(this));
        }
        // The report time is the chosen time plus one minute, and the queries below use
        // less-than-or-equal, so for a chosen 10:00 an agent update logged at 10:00:40 still
        // counts.
        Calendar auditCalendar = Calendar.getInstance();
        auditCalendar.setTimeInMillis(timeFilter.getSpecificDate().getTime());
        auditCalendar.add(Calendar.MINUTE, 1);

        Date reportAuditDate = auditCalendar.getTime();
        Criteria crit = new Criteria();
        // A preset host list is used as is only when it is non-empty and the filter is ALL_HOSTS;
        // otherwise computers are selected by the filter, hidden ones excluded, ordered by
        // hostname ascending.
        if (hosts == null || hosts.isEmpty() || hostFilter.getType() != HostFilter.ALL_HOSTS) {
            crit.orderBy("hosts", Host.getSchemaTableStatic().get("Hostname"), true);
            hostFilter.appendToCriteria(crit, "hosts", "HostID", hostGroups, securityProfiles);
            hosts = HostPeer.doSelectNoHidden(crit, connection);
        }

        ArrayList<CompositeHostBean> hostList = new ArrayList<CompositeHostBean>(hosts.size());
        CompositeHostBean hostBean = null;
        // Insertion point for computers whose agent type is 1: each is inserted here and the index
        // advanced, so they lead the list in their original order, e.g. A(0), B(1), C(1) becomes
        // B, C, A.
        int currentGatewayIndex = 0;
        for (Host host : hosts) {
            Host historicalHost = null;
            // Each computer starts from its own copy of the report time, since auditDate may be
            // moved back to an update time below.
            Date auditDate = (Date) reportAuditDate.clone();
            boolean foundAuditEventBeforeUpdateEvent = true;
            Date agentUpdateDate = null;
            // The criteria object is reused, so clearing drops the host-filter conditions and
            // ordering from the selection above before building the event query.
            crit.clear();
            crit.where("TargetType", "Host");
            crit.where(Where.AND, new Where("TargetID", host.getHostID()));
            crit.where(Where.AND, new Where("Time", Where.LESS_THAN_OR_EQUAL_TO, Types.TIMESTAMP, auditDate));
            crit.where(Where.AND, new Where("Number", SystemEvent.Type.AGENT_UPDATED.getNumber()));
            // Newest first, so element 0 is the latest AGENT_UPDATED event for this computer at or
            // before the report time.
            crit.orderBy(SystemEvent.getSchemaTableStatic().get("Time"), false);
            List<SystemEvent> agentUpdatedEvents = SystemEventPeer.doSelect(crit, connection);
            if (agentUpdatedEvents.size() > 0) {
                agentUpdateDate = agentUpdatedEvents.get(0).getTime();
                // With an update found, the configuration is looked up as of that update rather
                // than as of the report time.
                auditDate = (Date) agentUpdateDate.clone();
            }
            agentUpdatedEvents.clear();

            // get the most recent auditable system event before the audit date
            SystemEvent lastAuditableHostEvent = null;
            // A snapshot is used only when the event says it is auditable and converts to a
            // non-null Host; either failure leaves historicalHost null and triggers the fallback
            // below.
            SystemEvent systemEvent = SystemEventPeer.getLastAuditableSystemEventBeforeDate(Host.class, SystemEvent.targetIDIntegerToLong(host.getHostID()), auditDate, connection);
            if ((systemEvent != null) && systemEvent.isAuditable()) {
                historicalHost = (Host) systemEvent.snapshotToIAuditable();
                if (historicalHost != null) {
                    lastAuditableHostEvent = systemEvent;
                } else {
                    log.debug("Couldn't get valid auditable info for host (1) from system event: " + systemEvent.getSystemEventID());
                }
            }

            // An update existed but no snapshot could be read at its time: retry at the report
            // time and clear the flag so the label says the update happened but its configuration
            // is missing.
            if ((historicalHost == null) && (agentUpdateDate != null)) {
                auditDate = (Date) reportAuditDate.clone();
                foundAuditEventBeforeUpdateEvent = false;
                lastAuditableHostEvent = null;

                // get the most recent auditable system event before the report date
                SystemEvent systemEvent1 = SystemEventPeer.getLastAuditableSystemEventBeforeDate(Host.class, SystemEvent.targetIDIntegerToLong(host.getHostID()), auditDate, connection);
                if (systemEvent1 == null) {
                    log.debug("systemEvent(lastAuditableHostEvent) is null");
                }
                if ((systemEvent1 != null) && systemEvent1.isAuditable()) {
                    historicalHost = (Host) systemEvent1.snapshotToIAuditable();
                    if (historicalHost != null) {
                        lastAuditableHostEvent = systemEvent1;
                    } else {
                        log.debug("Couldn't get valid auditable info for host (2) from system event: " + systemEvent1.getSystemEventID());
                    }
                }
            }
            // Both must be set for the detailed view; a computer with neither an update-time nor a
            // report-time snapshot falls to the else branch.
            if (historicalHost != null && lastAuditableHostEvent != null) {
                // The interfaces and IPs come from the same snapshot document as the host, so they
                // match the host's recorded state instead of current rows.
                Document hostSnapshot = StringUtilities.parseXmlFile(lastAuditableHostEvent.getObjectXML(), false);
                // Summary fields are filled as of auditDate, which is the update time or, after
                // the fallback, the report time.
                historicalHost.populateSummaryFieldsFromHistory(auditDate, connection);

                List<HostInterface> hostInterfaces = SystemEventPeer.getPersistentObjectsFromSnapshot(HostInterface.class, hostSnapshot);
                List<HostInterfaceIP> hostInterfaceIPs = SystemEventPeer.getPersistentObjectsFromSnapshot(HostInterfaceIP.class, hostSnapshot);
                HostInterfacePeer.populateSummaryFields(hostInterfaces, null, connection);
                HostInterfaceIPPeer.populateSummaryFields(hostInterfaceIPs, connection);
                // Case-insensitive, so display names "eth0", "ETH1" and "eth2" sort in that order
                // regardless of case.
                Collections.sort(hostInterfaces, (interfaceA, interfaceB) -> interfaceA.getSummaryDisplayName().compareToIgnoreCase(interfaceB.getSummaryDisplayName()));

                hostBean = new CompositeHostBean(historicalHost, locale);
                // The locked flag is shown as the localized yes or no string.
                hostBean.setLockedString(historicalHost.getLocked() ? PlatformResources.YES.getString(locale) : PlatformResources.NO.getString(locale));
                // Three labels: update found with a snapshot at its time (shows that time), update
                // found but snapshot only at the report time (shows update and chosen time), or no
                // update at all (shows the chosen time).
                if (agentUpdateDate != null) {
                    if (foundAuditEventBeforeUpdateEvent) {
                        hostBean.setAgentUpdatedString(reportResourceManager.format("forensicAuditReport.agentUpdatedWithConfigurationAt", new Object[]{DateUtilities.getDatetime(connection, auditDate)}));
                    } else {
                        hostBean.setAgentUpdatedString(reportResourceManager.format("forensicAuditReport.agentUpdatedButMissingConfiguration", new Object[]{DateUtilities.getDatetime(connection, agentUpdateDate), DateUtilities.getDatetime(connection, timeFilter.getSpecificDate())}));
                    }
                } else {
                    hostBean.setAgentUpdatedString(reportResourceManager.format("forensicAuditReport.noInfoAboutAgentUpdated", new Object[]{DateUtilities.getDatetime(connection, timeFilter.getSpecificDate())}));
                }

                // Interface ID to bean, so each IP can be attached to its parent interface in one
                // pass.
                HashMap<Integer, CompositeHostInterfaceBean> hostInterfaceBeanMap = new HashMap<Integer, CompositeHostInterfaceBean>();
                CompositeHostInterfaceBean hostInterfaceBean = null;
                for (HostInterface hostInterface : hostInterfaces) {
                    hostInterfaceBean = new CompositeHostInterfaceBean(hostInterface);
                    hostInterfaceBeanMap.put(hostInterface.getHostInterfaceID(), hostInterfaceBean);
                    hostBean.addCompositeHostInterfaceBean(hostInterfaceBean);
                }

                for (HostInterfaceIP hostInterfaceIP : hostInterfaceIPs) {
                    CompositeHostInterfaceBean currentHostInterface = hostInterfaceBeanMap.get(hostInterfaceIP.getHostInterfaceID());
                    // An IP whose interface ID has no bean in this snapshot is left out of the
                    // report.
                    if (currentHostInterface != null) {
                        currentHostInterface.addHostInterfaceIP(hostInterfaceIP);
                    }
                }
                Map<Integer, ArrayList<CollectionBean>> assignedConnectionTypesForHostMap;
                ArrayList<CollectionBean> connectionTypes;
                Map<Integer, ArrayList<CollectionBean>> assignedPacketFiltersForHostMap;
                ArrayList<CollectionBean> packetFilters;
                Map<Integer, ArrayList<CollectionBean>> assignedStatefulFiltersForHostMap;
                ArrayList<CollectionBean> statefulFilters;
                Map<Integer, ArrayList<CollectionBean>> assignedPayloadFiltersForHostMap;
                ArrayList<CollectionBean> payloadFilters;
                Map<Integer, ArrayList<CollectionBean>> assignedIntegrityRulesForHostMap;
                ArrayList<CollectionBean> integrityRules;
                Map<Integer, ArrayList<CollectionBean>> assignedLogInspectionRulesForHostMap;
                ArrayList<CollectionBean> logInspectionRules;
                // Each assignment map is keyed by the computer's current host ID; a module whose
                // provider did not supply the key leaves that list unset, and a computer missing
                // from a supplied map gets a null list.
                if (moduleParameter.containsKey("assignedConnectionTypesForHost")) {
                    assignedConnectionTypesForHostMap = (Map<Integer, ArrayList<CollectionBean>>)moduleParameter.get("assignedConnectionTypesForHost");
                    connectionTypes = assignedConnectionTypesForHostMap.get(host.getHostID());
                    hostBean.setAssignedConnectionTypes(connectionTypes);
                }
                if (moduleParameter.containsKey("assignedPacketFiltersForHost")) {
                    assignedPacketFiltersForHostMap = (Map<Integer, ArrayList<CollectionBean>>)moduleParameter.get("assignedPacketFiltersForHost");
                    packetFilters = assignedPacketFiltersForHostMap.get(host.getHostID());
                    hostBean.setAssignedPacketFilters(packetFilters);
                }
                if (moduleParameter.containsKey("assignedStatefulFiltersForHost")) {
                    assignedStatefulFiltersForHostMap = (Map<Integer, ArrayList<CollectionBean>>)moduleParameter.get("assignedStatefulFiltersForHost");
                    statefulFilters = assignedStatefulFiltersForHostMap.get(host.getHostID());
                    hostBean.setAssignedStatefulFilters(statefulFilters);
                }
                if (moduleParameter.containsKey("assignedPayloadFiltersForHost")) {
                    assignedPayloadFiltersForHostMap = (Map<Integer, ArrayList<CollectionBean>>)moduleParameter.get("assignedPayloadFiltersForHost");
                    payloadFilters = assignedPayloadFiltersForHostMap.get(host.getHostID());
                    hostBean.setAssignedPayloadFilters(payloadFilters);
                }
                if (moduleParameter.containsKey("assignedIntegrityRulesForHost")) {
                    assignedIntegrityRulesForHostMap = (Map<Integer, ArrayList<CollectionBean>>)moduleParameter.get("assignedIntegrityRulesForHost");
                    integrityRules = assignedIntegrityRulesForHostMap.get(host.getHostID());
                    hostBean.setAssignedIntegrityRules(integrityRules);
                }
                if (moduleParameter.containsKey("assignedLogInspectionRulesForHost")) {
                    assignedLogInspectionRulesForHostMap = (Map<Integer, ArrayList<CollectionBean>>)moduleParameter.get("assignedLogInspectionRulesForHost");
                    logInspectionRules = assignedLogInspectionRulesForHostMap.get(host.getHostID());
                    hostBean.setAssignedLogInspectionRules(logInspectionRules);
                }
                // Agent type is read from the historical snapshot here but from the current row in
                // the else branch; both use the same front-insertion rule.
                if (historicalHost.getAgentType() == 1) {
                    hostList.add(currentGatewayIndex++, hostBean);
                } else {
                    hostList.add(hostBean);
                }
            } else {
                // No snapshot at all: the current row is shown with the no-audit-info label and
                // setDisplayHost(false).
                hostBean = new CompositeHostBean(host, locale);
                hostBean.setAgentUpdatedString(reportResourceManager.getString("forensicAuditReport.noAuditInfo"));
                hostBean.setDisplayHost(false);
                if (host.getAgentType() == 1) {
                    hostList.add(currentGatewayIndex++, hostBean);
                } else {
                    hostList.add(hostBean);
                }
            }
        }
        // Each module section defaults to hidden unless a provider supplied its flag, which is
        // cast to Boolean.
        Boolean isIntegrityVisible = Boolean.FALSE;
        Boolean isLogInspectionVisible = Boolean.FALSE;
        Boolean isFirewallVisible = Boolean.FALSE;
        Boolean isDPIVisible = Boolean.FALSE;

        Map<String, Object> parameters = new HashMap<String, Object>();
        if(moduleParameter.containsKey("isFirewallVisible")) {
            isFirewallVisible = (Boolean)moduleParameter.get("isFirewallVisible");
        }
        if(moduleParameter.containsKey("isDPIVisible")) {
            isDPIVisible = (Boolean)moduleParameter.get("isDPIVisible");
        }
        if(moduleParameter.containsKey("isIntegrityVisible")) {
            isIntegrityVisible = (Boolean)moduleParameter.get("isIntegrityVisible");
        }
        if(moduleParameter.containsKey("isLogInspectionVisible")) {
            isLogInspectionVisible = (Boolean)moduleParameter.get("isLogInspectionVisible");
        }
        parameters.put("isIntegrityVisible", isIntegrityVisible);
        parameters.put("isLogInspectionVisible", isLogInspectionVisible);
        parameters.put("isFirewallVisible", isFirewallVisible);
        parameters.put("isDPIVisible", isDPIVisible);

        parameters.put("descriptionBlurb", reportResourceManager.getString("forensicAuditReport.descriptionBlurb"));
        // Counts every selected computer, including those without audit info, and must be read
        // before hosts is cleared below.
        parameters.put("hostTotal", String.valueOf(hosts.size()));
        parameters.put("interfaceIconPath", PlatformAssetPaths.ICON_INTERFACE_SINGLE.getResourcePath());
        parameters.put("disabledInterfaceIconPath", PlatformAssetPaths.ICON_INTERFACE_SINGLE_OFFLINE.getResourcePath());
        parameters.put("interfaceIPIconPath", new AssetPath(CoreNamespace.CNS, "images/icons/ip.svg").getResourcePath());
        parameters.put("disabledInterfaceIPIconPath", new AssetPath(CoreNamespace.CNS, "images/icons/ip_offline.svg").getResourcePath());


        // Subreport template paths are resolved per locale and passed as parameters.
        parameters.put("forensicAuditReportAssignmentsPath", ReportManager.getProprietaryTemplatePath("ForensicAuditReportAssignments.jasper", locale));
        parameters.put("forensicAuditReportInterfacesPath", ReportManager.getProprietaryTemplatePath("ForensicAuditReportInterfaces.jasper", locale));

        parameters.put("forensicAuditReportFiltersPath", ReportManager.getProprietaryTemplatePath("ForensicAuditReportFilters.jasper", locale));
        parameters.put("forensicAuditReportFiltersNoSummaryPath", ReportManager.getProprietaryTemplatePath("ForensicAuditReportFiltersNoSummary.jasper", locale));
        parameters.put("forensicAuditReportPayloadFiltersPath", ReportManager.getProprietaryTemplatePath("ForensicAuditReportPayloadFilters.jasper", locale));


        parameters.put("forensicAuditReportInterfaceIPsPath", ReportManager.getProprietaryTemplatePath("ForensicAuditReportInterfaceIPs.jasper", locale));


        parameters.put("all.nA", PlatformResources.NA.getString(locale));
        // Clearing empties the hosts field, so a later call on this object re-selects computers by
        // the filter at the check near the top.
        hosts.clear();
        addCommonHeaderParameters(parameters);

        // The data source rows are the composite beans in their final order: agent type 1 first,
        // then the rest.
        ReportDataSource dataSource = new ReportDataSource(hostList);
        dataSource.setParameters(parameters);

        ReportTemplate template = ReportManager.loadReportTemplate(repositoryKey, locale);

        // The template renders in the requested format, encrypted with reportPassword when
        // encryptReport is set.
        byte[] bytes = template.generateReportAsByteArray(format, dataSource, encryptReport, reportPassword, connection);

        return bytes;
    }

    /**
     * Walks from the leaf policy up through parent links using each policy's snapshot as of
     * auditDate, leaf first and root last; e.g. leaf 7 with parent 3 and root 3 gives
     * profileIDChain [7, 3]. A null leaf gives an empty chain with a null leafProfileID.
     */
    public static AuditProfileChain getProfileChain(Integer leafProfileID, Date auditDate, TNConnection con) throws SQLException, SAXException, IOException, ParserConfigurationException {
        AuditProfileChain returnChain = new AuditProfileChain();
        if (leafProfileID == null) {
            return returnChain;
        }
        returnChain.leafProfileID = leafProfileID;
        Integer currentProfileID = leafProfileID;
        // get the profile chain
        while (currentProfileID != null) {
            // Kept for the log message because currentProfileID is reset before the lookup result
            // is known.
            Integer lookupProfileID = currentProfileID;
            SystemEvent systemEvent = SystemEventPeer.getLastAuditableSystemEventBeforeDate(SecurityProfile.class, SystemEvent.targetIDIntegerToLong(currentProfileID), auditDate, con);
            SecurityProfile currentSecurityProfile = null;
            // Reset first so the walk stops whenever no usable snapshot is found; only a
            // successful snapshot sets the next ID.
            currentProfileID = null;
            if (systemEvent != null && systemEvent.isAuditable()) {
                currentSecurityProfile = (SecurityProfile) systemEvent.snapshotToIAuditable();
                if (currentSecurityProfile != null) {
                    // The ID recorded is the one read from the snapshot, and the parsed snapshot
                    // is kept so callers can read the policy's recorded XML.
                    returnChain.profileIDChain.add(currentSecurityProfile.getSecurityProfileID());
                    returnChain.profileMap.put(currentSecurityProfile.getSecurityProfileID(), currentSecurityProfile);
                    returnChain.securityProfileSnapshotMap.put(currentSecurityProfile.getSecurityProfileID(), StringUtilities.parseXmlFile(systemEvent.getObjectXML(), false));
                    currentProfileID = currentSecurityProfile.getParentSecurityProfileID();
                }
            } else {
                // A snapshot that is auditable but converts to null also ends the walk, without
                // this log line.
                log.debug("Couldn't get valid auditable info for security profile ("+lookupProfileID+") from system event: " + (systemEvent != null ? systemEvent.getSystemEventID() : "<none found>"));
            }
        }
        return returnChain;
    }

    /**
     * The policy chain (see getProfileChain) of each computer of the report's host filter by host
     * ID, as of the time the report shows the computer at: its last agent update at or before the
     * report's time (one minute past the chosen time) when a snapshot of the computer exists then,
     * else the report's time. A computer without a snapshot gets no chain.
     */
    public static Map<Integer, AuditProfileChain> getHostProfileChains(Report report) throws Exception {
        TNConnection con = report.getConnection();
        Calendar auditCalendar = Calendar.getInstance();
        auditCalendar.setTime(report.getTimeFilter().getSpecificDate());
        auditCalendar.add(Calendar.MINUTE, 1);
        Date reportAuditDate = auditCalendar.getTime();
        Criteria crit = new Criteria();
        // Unlike generateReport, this always selects by the filter and applies no hostname
        // ordering.
        report.getHostFilter().appendToCriteria(crit, "hosts", "HostID", con);
        Map<Integer, AuditProfileChain> chains = new HashMap<Integer, AuditProfileChain>();
        for (Host host : HostPeer.doSelectNoHidden(crit, con)) {
            Long targetID = SystemEvent.targetIDIntegerToLong(host.getHostID());
            Criteria updates = new Criteria().where("TargetType", "Host").where(Where.AND, new Where("TargetID", host.getHostID()))
                    .where(Where.AND, new Where("Time", Where.LESS_THAN_OR_EQUAL_TO, Types.TIMESTAMP, reportAuditDate))
                    .where(Where.AND, new Where("Number", SystemEvent.Type.AGENT_UPDATED.getNumber()))
                    .orderBy(SystemEvent.getSchemaTableStatic().get("Time"), false);
            // Only the newest update at or before the report time is needed.
            updates.setMaxRows(1);
            List<SystemEvent> agentUpdatedEvents = SystemEventPeer.doSelect(updates, con);
            Date auditDate = agentUpdatedEvents.isEmpty() ? null : agentUpdatedEvents.get(0).getTime();
            // Without an update there is no earlier date to try, so the lookup starts at the
            // report time.
            SystemEvent snapshot = auditDate == null ? null : SystemEventPeer.getLastAuditableSystemEventBeforeDate(Host.class, targetID, auditDate, con);
            Host historicalHost = snapshot == null ? null : (Host) snapshot.snapshotToIAuditable();
            if (historicalHost == null) {
                // Same fallback as in generateReport: if no snapshot is available at the update
                // time, the report time becomes the audit date for both the host and its chain.
                auditDate = reportAuditDate;
                snapshot = SystemEventPeer.getLastAuditableSystemEventBeforeDate(Host.class, targetID, auditDate, con);
                historicalHost = snapshot == null ? null : (Host) snapshot.snapshotToIAuditable();
            }
            if (historicalHost != null) {
                // The chain is built at the same audit date as the host snapshot and keyed by
                // current host ID; computers without a snapshot are absent from the map.
                chains.put(host.getHostID(), getProfileChain(historicalHost.getSecurityProfileID(), auditDate, con));
            }
        }
        return chains;
    }

    /**
     * The objects (e.g. rules) that the policies of the chain assign through the assignment
     * entity (a table of SecurityProfileID and idColumn), as rows of the report: CollectionBeans
     * of an AssignedObjectBean (the object and the names of the policies assigning it, nearest
     * policy first) and of those policies. The assignments are those the policies have now: a
     * policy's snapshot keeps only the policy.
     */
    public static ArrayList<CollectionBean> getAssignedObjects(AuditProfileChain chain, Class<?> assignmentType, String idColumn, Class<?> objectType,
            TNConnection con) throws SQLException {
        // Insertion-ordered, so rows come out in first-seen order: objects assigned by the leaf
        // policy first, then those first met higher up the chain.
        Map<Object, CollectionBean> beans = new LinkedHashMap<Object, CollectionBean>();
        // Policies are visited leaf to root, which gives the assigned-by names their nearest-first
        // order.
        for (Integer profileID : chain.profileIDChain) {
            SecurityProfile profile = chain.profileMap.get(profileID);
            for (Object row : PersistentPeer.doSelect(assignmentType, new Criteria().where("SecurityProfileID", profileID), con)) {
                PersistentReadableObject<?> assignment = (PersistentReadableObject<?>) row;
                // The object ID is read from the assignment row by the column name idColumn, and
                // the same column name is then used to look up the object.
                Object id = assignment.getProperty(assignment.getSchemaTable().get(idColumn));
                CollectionBean bean = beans.get(id);
                if (bean == null) {
                    List<?> objects = PersistentPeer.doSelect(objectType, new Criteria().where(idColumn, id), con);
                    // An ID with no matching object is skipped without a bean, so later policies
                    // assigning it repeat the lookup and skip it too.
                    if (objects.isEmpty()) {
                        continue;
                    }
                    bean = new CollectionBean(new AssignedObjectBean(objects.get(0), profile.getName()));
                    beans.put(id, bean);
                } else {
                    AssignedObjectBean assigned = (AssignedObjectBean) bean.getObject();
                    // A later policy appends its name, e.g. "Leaf" becomes "Leaf, Parent" when
                    // both assign the same object.
                    assigned.setAssignedBy(assigned.getAssignedBy() + ", " + profile.getName());
                }
                // Each assigning policy, first or later, is added to the bean's collection in
                // chain order.
                bean.addToCollection(profile);
            }
        }
        // A new list of the beans in insertion order.
        return new ArrayList<CollectionBean>(beans.values());
    }

    // general data objects
    public static class AuditProfileChain {
        /**
         * Stays null when getProfileChain is given a null leaf.
         */
        public Integer leafProfileID = null;
        /**
         * Profile IDs from leaf to root, as read from the snapshots.
         */
        public LinkedList<Integer> profileIDChain = new LinkedList<Integer>();
        /**
         * Snapshot-built policies keyed by their IDs from profileIDChain.
         */
        public Map<Integer, SecurityProfile> profileMap = new HashMap<Integer, SecurityProfile>();
        /**
         * Parsed snapshot XML of each policy in the chain, keyed the same way.
         */
        public Map<Integer, Document> securityProfileSnapshotMap = new HashMap<Integer, Document>();
    }
}
