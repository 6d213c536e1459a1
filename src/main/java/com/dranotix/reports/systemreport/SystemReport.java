/*
 * Builds the system summary report as a byte array in one pass through generateReport. It gathers
 * figures from module data providers, database peer counts, system events, alerts, manager globals
 * and version history. Each count becomes a localized string in one parameter map, and the
 * per-category breakdowns become sorted bean sets wrapped as Jasper data sources for subreports.
 * The host-view criteria object is reused throughout, cleared and re-restricted before every host
 * or event query. It reads the inherited connection, locale, host groups, security profiles,
 * hosts, filter and output settings, and fills the SystemReport.jasper template last.
 */
package com.dranotix.reports.systemreport;

import com.dranotix.commoncore.util.DateUtilities;
import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.alerts.AlertItem;
import com.dranotix.manager.core.alerts.AlertState;
import com.dranotix.manager.core.alerts.AlertUtilities;
import com.dranotix.manager.core.db.AdministratorPeer;
import com.dranotix.manager.core.db.AdministratorRole;
import com.dranotix.manager.core.db.AdministratorRolePeer;
import com.dranotix.manager.core.db.ContactPeer;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.IPListPeer;
import com.dranotix.manager.core.db.ManagerNode;
import com.dranotix.manager.core.db.ManagerNodePeer;
import com.dranotix.manager.core.db.PortListPeer;
import com.dranotix.manager.core.db.SchedulePeer;
import com.dranotix.manager.core.db.ScheduledTaskPeer;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.SystemEventPeer;
import com.dranotix.manager.core.db.SystemVersion;
import com.dranotix.manager.core.db.SystemVersionPeer;
import com.dranotix.manager.core.general.CredentialManager;
import com.dranotix.manager.core.reports.AbstractReportDataProvider;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportData;
import com.dranotix.manager.core.reports.ReportDataSource;
import com.dranotix.manager.core.reports.ReportManager;
import com.dranotix.manager.core.reports.ReportTemplate;
import com.dranotix.manager.core.reports.StringBean;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;
import com.pelsavio.ds.platform.objects.PlatformResources;
import com.pelsavio.ds.platform.objects.alerts.AbstractAlertType;
import com.pelsavio.ds.platform.objects.audit.SystemEventType;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.T0Connection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class SystemReport extends Report {

    /**
     * Returns only after every query and the template fill succeed; any database, provider or
     * template failure propagates as an Exception.
     */
    @Override
    protected byte[] generateReport() throws Exception {
        int totalHosts = 0;
        int activatedNonGatewayAgents = 0;
        int numberSecurityProfiles = 0;
        int hostsUsingSecurityProfiles = 0;
        int schedules = 0;
        int iPLists = 0;
        int portLists = 0;
        int administrators = 0;
        int contacts = 0;
        int administratorRoles = 0;
        int totalNumOfSystemEvent = 0;
        HashMap<String, Integer> eventsByType = new HashMap<String, Integer>();
        int alerts = 0;

        // Manager details start empty and are overwritten further down from ManagerGlobals and the
        // current credential.
        String managerURL = "";
        String managerPort = "";
        String heartbeatPort = "";
        String managerFingerprint = "";
        int scheduledTasks = 0;

        // Every alert lands in exactly one of these two, so critical plus warning always equals
        // the total alert count.
        int criticalAlerts = 0;
        int warningAlerts = 0;

        // Feature flags default to FALSE, so a feature whose provider supplies no flag key stays
        // hidden in the template.
        Boolean isFWVisible = Boolean.FALSE;
        Boolean isDPIVisible = Boolean.FALSE;
        Boolean isAMVisible = Boolean.FALSE;
        Boolean isWRSVisible = Boolean.FALSE;
        Boolean isIMVisible = Boolean.FALSE;
        Boolean isLIVisible = Boolean.FALSE;

        Map<String, Object> parameters = new HashMap<String, Object>();
        // Each breakdown is a TreeSet with a case-insensitive key comparator, so rows come out
        // alphabetical. TreeSet.add also drops an element that compares equal, so two rows whose
        // keys differ only by case keep just the first added, e.g. groups named "Servers" and
        // "servers" yield one row.
        TreeSet<HostGroupBean> hostsByGroup = new TreeSet<HostGroupBean>((a, b) -> a.getKey().compareToIgnoreCase(b.getKey()));
        TreeSet<StringBean> hostsBySecurityProfile = new TreeSet<StringBean>((a, b) -> a.getKey().compareToIgnoreCase(b.getKey()));
        TreeSet<StringBean> hostsByPlatform = new TreeSet<StringBean>((a, b) -> a.getKey().compareToIgnoreCase(b.getKey()));
        TreeSet<StringBean> administratorsByAdministratorRole = new TreeSet<StringBean>((a, b) -> a.getKey().compareToIgnoreCase(b.getKey()));
        TreeSet<StringBean> contactsByAdministratorRole = new TreeSet<StringBean>((a, b) -> a.getKey().compareToIgnoreCase(b.getKey()));
        // Manager nodes are ordered by hostname ignoring case; nodes whose hostnames match
        // ignoring case collapse into one entry.
        TreeSet<ManagerNode> managerNodes = new TreeSet<ManagerNode>((a, b) -> a.getManagerHostname().compareToIgnoreCase(b.getManagerHostname()));

        Map<String, Object> moduleParameter;
        //Dynamically invoke all modules that implements AbstractReportDataProviderFactory
        //and uses SystemReport as ReportType
        List<AbstractReportDataProvider.AbstractReportDataProviderFactory> reportDataProviderFactoryList = ReportData.getProviderFactoryList("SystemReport");
        // Results of all providers are merged with putAll, so when two providers return the same
        // key the later one in the factory list wins. With no factories the map stays empty, every
        // flag stays FALSE and no module counts are published.
        moduleParameter = new HashMap<String, Object>();
        for (AbstractReportDataProvider.AbstractReportDataProviderFactory providerFactory : reportDataProviderFactoryList) {
            moduleParameter.putAll(providerFactory.createReportDataProvider().getReportData(this));
        }

        // List counts (files, extensions, directories) are published whenever either flag key
        // exists, even if both flags are FALSE; event and config counts also need their own flag
        // to be TRUE. The casts mean a provider must return Boolean flags and Integer counts, or a
        // ClassCastException ends the report.
        if (moduleParameter.containsKey("isAMVisible") || moduleParameter.containsKey("isWRSVisible")) {
            if (moduleParameter.containsKey("isAMVisible")) {
                isAMVisible = (Boolean) moduleParameter.get("isAMVisible");
            }
            if (moduleParameter.containsKey("isWRSVisible")) {
                isWRSVisible = (Boolean) moduleParameter.get("isWRSVisible");
            }

            if (moduleParameter.containsKey("fileLists")) {
                parameters.put("fileLists", this.getLocalizedString(((Integer) moduleParameter.get("fileLists"))));
            }
            if (moduleParameter.containsKey("fileExtLists")) {
                parameters.put("fileExtLists", this.getLocalizedString(((Integer) moduleParameter.get("fileExtLists"))));
            }
            if (moduleParameter.containsKey("dirLists")) {
                parameters.put("dirLists", this.getLocalizedString(((Integer) moduleParameter.get("dirLists"))));
            }
            // Anti-malware event and config counts appear only when the anti-malware flag is TRUE.
            if (isAMVisible) {
                if (moduleParameter.containsKey("antiMalwareEvents")) {
                    parameters.put("antiMalwareEvents", this.getLocalizedString(((Integer) moduleParameter.get("antiMalwareEvents"))));
                }
                if (moduleParameter.containsKey("antiMalwareConfigs")) {
                    parameters.put("antiMalwareConfigs", this.getLocalizedString(((Integer) moduleParameter.get("antiMalwareConfigs"))));
                }
            }
            // Web reputation events are gated on their own flag.
            if (isWRSVisible) {
                if (moduleParameter.containsKey("webReputationEvents")) {
                    parameters.put("webReputationEvents", this.getLocalizedString(((Integer) moduleParameter.get("webReputationEvents"))));
                }
            }
        }

        // Integrity rule and event counts are published only when the flag key exists and its
        // value is TRUE.
        if (moduleParameter.containsKey("isIMVisible")) {
            if (moduleParameter.containsKey("isIMVisible")) {
                isIMVisible = (Boolean) moduleParameter.get("isIMVisible");
            }
            if (isIMVisible) {
                if (moduleParameter.containsKey("integrityRules")) {
                    parameters.put("integrityRules", this.getLocalizedString(((Integer) moduleParameter.get("integrityRules"))));
                }
                if (moduleParameter.containsKey("integrityEvents")) {
                    parameters.put("integrityEvents", this.getLocalizedString(((Integer) moduleParameter.get("integrityEvents"))));
                }
            }
        }

        // Log inspection counts follow the same pattern: flag key present and TRUE.
        if (moduleParameter.containsKey("isLIVisible")) {
            if (moduleParameter.containsKey("isLIVisible")) {
                isLIVisible = (Boolean) moduleParameter.get("isLIVisible");
            }
            if (isLIVisible) {
                if (moduleParameter.containsKey("logInspectionRules")) {
                    parameters.put("logInspectionRules", this.getLocalizedString(((Integer) moduleParameter.get("logInspectionRules"))));
                }
                if (moduleParameter.containsKey("logInspectionEvents")) {
                    parameters.put("logInspectionEvents", this.getLocalizedString(((Integer) moduleParameter.get("logInspectionEvents"))));
                }
            }
        }

        // Application types, MAC lists and rule contexts are shared by firewall and DPI, so they
        // are published when either flag key exists. Filter and log counts are gated separately on
        // the matching flag.
        if (moduleParameter.containsKey("isFWVisible") || moduleParameter.containsKey("isDPIVisible")) {
            if (moduleParameter.containsKey("isFWVisible")) {
                isFWVisible = (Boolean) moduleParameter.get("isFWVisible");
            }
            if (moduleParameter.containsKey("isDPIVisible")) {
                isDPIVisible = (Boolean) moduleParameter.get("isDPIVisible");
            }
            if (moduleParameter.containsKey("applicationTypes")) {
                parameters.put("applicationTypes", this.getLocalizedString(((Integer) moduleParameter.get("applicationTypes"))));
            }
            if (moduleParameter.containsKey("mACLists")) {
                parameters.put("mACLists", this.getLocalizedString(((Integer) moduleParameter.get("mACLists"))));
            }
            if (moduleParameter.containsKey("ruleContexts")) {
                parameters.put("ruleContexts", this.getLocalizedString(((Integer) moduleParameter.get("ruleContexts"))));
            }
            // Packet filter, stateful filter and packet log counts belong to the firewall flag.
            if (isFWVisible) {
                if (moduleParameter.containsKey("packetFilters")) {
                    parameters.put("packetFilters", this.getLocalizedString(((Integer) moduleParameter.get("packetFilters"))));
                }
                if (moduleParameter.containsKey("statefulFilters")) {
                    parameters.put("statefulFilters", this.getLocalizedString(((Integer) moduleParameter.get("statefulFilters"))));
                }

                if (moduleParameter.containsKey("packetLogs")) {
                    parameters.put("packetLogs", this.getLocalizedString(((Integer) moduleParameter.get("packetLogs"))));
                }
            }
            // Payload filter and payload log counts belong to the DPI flag.
            if (isDPIVisible) {
                if (moduleParameter.containsKey("payloadFilters")) {
                    parameters.put("payloadFilters", this.getLocalizedString(((Integer) moduleParameter.get("payloadFilters"))));
                }
                if (moduleParameter.containsKey("payloadLogs")) {
                    parameters.put("payloadLogs", this.getLocalizedString(((Integer) moduleParameter.get("payloadLogs"))));
                }
            }
        }

        // These peer calls get a criteria with no conditions, so the node list and counts built
        // from it cover every row rather than the selected hosts.
        Criteria blankCriteria = new Criteria();

        // manager nodes
        managerNodes.addAll(ManagerNodePeer.doSelectFromTNSession(blankCriteria, connection));

        // host(s)
        Criteria hostCriteria = new Criteria();
        // Restricts the "hosts" table by HostID to hosts visible under the selected groups and
        // profiles; totalHosts counts the non-hidden hosts in that view.
        HostFilter.appendToCriteriaHostViewRestrictions(connection.getContext(), hostCriteria, "hosts", "HostID", hostGroups, securityProfiles);
        totalHosts = HostPeer.doCountNoHidden(hostCriteria, connection);

        // host group(s)
        HashMap<Integer, HostGroup> hostGroupMap = new HashMap<Integer, HostGroup>(hostGroups.size());
        // Gives populateSummaryFields every selected group keyed by ID, so each group can be
        // summarized against the whole selection.
        for (HostGroup hg : hostGroups) {
            hostGroupMap.put(hg.getHostGroupID(), hg);
        }
        for (HostGroup hg : hostGroups) {
            // where() is called on the shared hostCriteria below, so the criteria is cleared and
            // the view restriction re-applied on each pass. Without this, group 3's condition
            // would be ANDed onto group 2's and its count would come out zero.
            hostCriteria.clear();
            HostFilter.appendToCriteriaHostViewRestrictions(connection.getContext(), hostCriteria, "hosts", "HostID", hostGroups, securityProfiles);
            hg.populateSummaryFields(hostGroupMap, connection);
            // A group with a null ID stands for ungrouped hosts: its count uses HostGroupID IS
            // NULL and it has no description.
            if (hg.getHostGroupID() != null) {
                hostsByGroup.add(new HostGroupBean(
                                 hg.getSummaryName(),
                                 this.getLocalizedString(HostPeer.doCountNoHidden(hostCriteria.where(Where.AND, new Where("HostGroupID", hg.getHostGroupID())), connection)),
                                 hg.getDescription()
                                 ));
            } else {
                hostsByGroup.add(new HostGroupBean(
                                 hg.getSummaryName(),
                                 this.getLocalizedString(HostPeer.doCountNoHidden(hostCriteria.where(Where.AND, new Where("HostGroupID", Where.IS_NULL)), connection)),
                                 null
                                 ));
            }

        }

        // security profile(s)
        for (SecurityProfile sp : securityProfiles) {
            // Same reset-then-restrict pattern, counting visible non-hidden hosts per security
            // profile ID. Profiles whose names match ignoring case share one row.
            hostCriteria.clear();
            HostFilter.appendToCriteriaHostViewRestrictions(connection.getContext(), hostCriteria, "hosts", "HostID", hostGroups, securityProfiles);
            hostsBySecurityProfile.add(new StringBean(
                                       sp.getName(),
                                       this.getLocalizedString(HostPeer.doCountNoHidden(hostCriteria.where(Where.AND, new Where("SecurityProfileID", sp.getSecurityProfileID())), connection))
                                       ));
        }

        // *** count hosts by type/platform
        HashMap<String, Integer> platformsCount = new HashMap<String, Integer>();
        // Platform counts come from the inherited hosts collection rather than a database count.
        // populatePlatformSummaryFields must run first so the short host type is filled in for the
        // report locale. Example: hosts reporting p, p, q give {p=2, q=1}.
        for (Host h : hosts) {
            h.populatePlatformSummaryFields(locale);
            String platform = h.getSummaryShortAgentReportedHostType();
            if (platformsCount.containsKey(platform)) {
                int count = platformsCount.get(platform).intValue();
                platformsCount.put(platform, new Integer(count + 1));
            } else {
                platformsCount.put(platform, new Integer(1));
            }
        }

        for (String platform : platformsCount.keySet()) {
            // Hosts with a null or empty platform are tallied but kept out of the platform table.
            if (platform != null && platform.length() > 0) {
                hostsByPlatform.add(new StringBean(
                                    platform,
                                    this.getLocalizedString(platformsCount.get(platform).intValue())
                                    ));
            }
        }

        // security profile(s)
        hostCriteria.clear();
        HostFilter.appendToCriteriaHostViewRestrictions(connection.getContext(), hostCriteria, "hosts", "HostID", hostGroups, securityProfiles);
        // The profile total is the size of the selected list, while hostsUsingSecurityProfiles
        // counts visible hosts that have any profile assigned.
        numberSecurityProfiles = securityProfiles.size();
        hostsUsingSecurityProfiles = HostPeer.doCountNoHidden(hostCriteria.where(Where.AND, new Where("SecurityProfileID", Where.IS_NOT_NULL)), connection);
        schedules = SchedulePeer.doCount(blankCriteria, connection);

        // IP list(s)
        iPLists = IPListPeer.doCount(blankCriteria, connection);

        // port lists(s)
        portLists = PortListPeer.doCount(blankCriteria, connection);

        // Administrators
        administrators = AdministratorPeer.doCount(blankCriteria, connection);

        // Contact(s)
        contacts = ContactPeer.doCount(blankCriteria, connection);

        // Roles are loaded once and reused by both per-role loops below.
        List<AdministratorRole> administratorRolesList = AdministratorRolePeer.doSelect(blankCriteria, connection);

        // by administrator role
        for (AdministratorRole ar : administratorRolesList) {
            // Each per-role count uses a fresh Criteria, so its role condition never sticks to a
            // shared criteria; these counts ignore the host view.
            administratorsByAdministratorRole.add(new StringBean(
                                                  ar.getName(),
                                                  this.getLocalizedString(AdministratorPeer.doCount(new Criteria().where("AdministratorRoleID", ar.getAdministratorRoleID()), connection))
                                                  ));
        }

        // contacts by administrator role
        for (AdministratorRole ar : administratorRolesList) {
            contactsByAdministratorRole.add(new StringBean(
                                            ar.getName(),
                                            this.getLocalizedString(ContactPeer.doCount(new Criteria().where("AdministratorRoleID", ar.getAdministratorRoleID()), connection))
                                            ));
        }
        // The role total is a separate count query, not the size of the loaded list.
        administratorRoles = AdministratorRolePeer.doCount(blankCriteria, connection);
        int info = 0, warning = 0, error = 0;
        hostCriteria.clear();
        // Builds the host-view restriction against event targets, using the "systemevents" table
        // and its TargetID column.
        HostFilter.appendToCriteriaHostViewRestrictions(connection.getContext(), hostCriteria, "systemevents", "TargetID", hostGroups, securityProfiles, true, connection);
        Criteria systemEventCriteria = new Criteria();
        // Four cases: with a restriction and no non-host events, only restricted events that
        // target a Host; with a restriction and non-host events, those events OR any event whose
        // target is not a Host. Without a restriction, only host-targeted events are kept, or,
        // when non-host events are included, no condition is added and all events count.
        if (hostCriteria.getWhere() != null) {
            if (!includeNonHost) {
                systemEventCriteria.where(hostCriteria.getWhere(), Where.AND, new Where("TargetType", Where.EQUAL, Types.VARCHAR, "Host"));
            } else {
                systemEventCriteria.where(new Where(hostCriteria.getWhere(), Where.AND, new Where("TargetType", Where.EQUAL, Types.VARCHAR, "Host")), Where.OR, new Where("TargetType", Where.NOT_EQUAL, Types.VARCHAR, "Host"));
            }
        } else {
            if (!includeNonHost) {
                systemEventCriteria.where(Where.AND, new Where("TargetType", Where.EQUAL, Types.VARCHAR, "Host"));
            }
        }
        // Requests the Number property plus a count, so each returned row carries the tally read
        // by getWithCount below.
        systemEventCriteria.addPropertyToPopulate("Number");
        systemEventCriteria.withCount("systemevents", "Number");
        List<SystemEvent> eventsList = SystemEventPeer.doSelect(systemEventCriteria, connection);

        // Event(s), by severity: 1 = info, 2 = warning, 3 = error
        for (SystemEvent event : eventsList) {
            // Severity 1 adds to info, 2 to warning and 3 to error; any other severity is ignored
            // and left out of the total. Example: rows tallying 5 info, 2 warning and 1 error give
            // a total of 8.
            SystemEventType eventType = event.getAsEnumType();
            if (eventType.getSeverity() == 1) {
                info += event.getWithCount();
            } else if (eventType.getSeverity() == 2) {
                warning += event.getWithCount();
            } else if (eventType.getSeverity() == 3) {
                error += event.getWithCount();
            }
        }

        totalNumOfSystemEvent = (info + warning + error);
        eventsByType.put(PlatformResources.EVENT_SEVERITY_INFO.getString(locale), info);
        eventsByType.put(PlatformResources.EVENT_SEVERITY_WARNING.getString(locale), warning);
        eventsByType.put(PlatformResources.EVENT_SEVERITY_ERROR.getString(locale), error);

        // ALERT(S)
        AlertState alertState;
        // The alert state uses the inherited host filter and the same includeNonHost choice as the
        // event query.
        alertState = AlertUtilities.getAlertState(hostFilter, includeNonHost, null, false, false, locale, connection);
        List<AlertItem> itemList = AlertItem.convertList(alertState.getAlerts(), connection);
        for (AlertItem item : itemList) {
            // Anything not CRITICAL is counted as a warning.
            if (item.getSeverity() == AbstractAlertType.Severity.CRITICAL.getValue()) {
                criticalAlerts++;
            } else {
                warningAlerts++;
            }
        }

        alerts = itemList.size();
        // Manager hostname and ports come from ManagerGlobals; the ports are turned into strings
        // here.
        managerURL = ManagerGlobals.getManagerHostname();
        managerPort = String.valueOf(ManagerGlobals.getManagerPort());
        heartbeatPort = String.valueOf(ManagerGlobals.getHeartbeatPort());

        SystemVersion currentVersion = null;
        SystemVersion initialVersion = null;

        // The fingerprint is read from the manager credential current for this connection's
        // context.
        managerFingerprint = CredentialManager.getCurrentDSMCredential(this.connection.getContext()).getFingerprint();

        // System versions are read through a separate tenantless (T0) connection from the Context
        T0Connection t0Connection = null;
        try {
            // The version reads run on their own T0 connection, and the finally block closes it
            // even if either lookup throws.
            t0Connection = connection.getContext().beginT0Connection(Context.suggestSecondaryConnectionName());

            // The latest version row gives the current version and the first row gives the initial
            // install.
            currentVersion = SystemVersionPeer.getLatest(t0Connection);
            initialVersion = SystemVersionPeer.getFirst(t0Connection);
        } finally {
            connection.getContext().close(t0Connection);
        }

        scheduledTasks = ScheduledTaskPeer.doCount(blankCriteria, connection);

        // These stay empty strings when no version row exists, so the template shows blanks
        // instead of failing.
        String currentVersionString = "";
        String currentIntallDateString = "";
        String initialVersionString = "";
        String initialIntallDateString = "";

        if (currentVersion != null) {
            currentVersionString = currentVersion.getVersion();
            // Install timestamps are formatted through DateUtilities with the report connection.
            currentIntallDateString = DateUtilities.getDatetime(connection, currentVersion.getInstalled());
        }

        if (initialVersion != null) {
            initialVersionString = initialVersion.getVersion();
            initialIntallDateString = DateUtilities.getDatetime(connection, initialVersion.getInstalled());
        }

        // Activated Non-Gateway Agents
        hostCriteria.clear();
        // Re-applies the host view after clearing, then counts visible non-hidden hosts that match
        // the agent-activated condition from Host.
        HostFilter.appendToCriteriaHostViewRestrictions(connection.getContext(), hostCriteria, "hosts", "HostID", hostGroups, securityProfiles);
        activatedNonGatewayAgents = HostPeer.doCountNoHidden(hostCriteria.where(Where.AND, Host.generateAgentActivatedWhere()), connection);
        // Every count enters the map as a localized string, so the template never formats numbers
        // itself.
        parameters.put("alerts", this.getLocalizedString(alerts));
        parameters.put("events", this.getLocalizedString(totalNumOfSystemEvent));
        parameters.put("alertCriticals", this.getLocalizedString(criticalAlerts));
        parameters.put("alertWarnings", this.getLocalizedString(warningAlerts));
        parameters.put("eventErrors", this.getLocalizedString(error));
        parameters.put("eventInfos", this.getLocalizedString(info));
        parameters.put("eventWarnings", this.getLocalizedString(warning));
        parameters.put("hosts", this.getLocalizedString(totalHosts));
        parameters.put("securityProfiles", this.getLocalizedString(numberSecurityProfiles));
        parameters.put("hostsUsingSecurityProfiles", this.getLocalizedString(hostsUsingSecurityProfiles));
        parameters.put("iPLists", this.getLocalizedString(iPLists));
        parameters.put("portLists", this.getLocalizedString(portLists));
        parameters.put("schedules", this.getLocalizedString(schedules));
        parameters.put("administrators", this.getLocalizedString(administrators));
        parameters.put("contacts", this.getLocalizedString(contacts));
        parameters.put("administratorRoles", this.getLocalizedString(administratorRoles));
        parameters.put("scheduledTasks", this.getLocalizedString(scheduledTasks));
        parameters.put("managerURL", managerURL);
        // managerPort and heartbeatPort are already strings, so String.valueOf returns them
        // unchanged.
        parameters.put("managerPort", String.valueOf(managerPort));
        parameters.put("heartbeatPort", String.valueOf(heartbeatPort));
        parameters.put("managerFingerprint", managerFingerprint);

        // Each data source walks its TreeSet in comparator order, so subreport rows appear sorted
        // by key ignoring case.
        parameters.put("hostsByGroupDataSource", new JRBeanCollectionDataSource(hostsByGroup));
        parameters.put("hostsBySecurityProfileDataSource", new JRBeanCollectionDataSource(hostsBySecurityProfile));
        parameters.put("hostsByPlatformDataSource", new JRBeanCollectionDataSource(hostsByPlatform));
        parameters.put("administratorsByAdministratorRoleDataSource", new JRBeanCollectionDataSource(administratorsByAdministratorRole));
        parameters.put("contactsByAdministratorRoleDataSource", new JRBeanCollectionDataSource(contactsByAdministratorRole));
        parameters.put("managerNodeDataSource", new JRBeanCollectionDataSource(managerNodes));
        // Subreport template paths are resolved for the report locale, and the main template
        // reaches them through these parameters.
        parameters.put("systemReport1Path", ReportManager.getProprietaryTemplatePath("SystemReport1.jasper", locale));
        parameters.put("systemReport2Path", ReportManager.getProprietaryTemplatePath("SystemReport2.jasper", locale));
        parameters.put("systemReport5Path", ReportManager.getProprietaryTemplatePath("SystemReport5.jasper", locale));
        parameters.put("systemReport6Path", ReportManager.getProprietaryTemplatePath("SystemReport6.jasper", locale));
        parameters.put("managerIconPath", PlatformAssetPaths.ICON_MANAGER.getResourcePath());

        parameters.put("currentVersion", currentVersionString);
        parameters.put("currentInstallDate", currentIntallDateString);
        parameters.put("initialVersion", initialVersionString);
        parameters.put("initialInstallDate", initialIntallDateString);
        parameters.put("activatedNonGatewayAgents", this.getLocalizedString(activatedNonGatewayAgents));

        // infrastructure parameter(s)
        parameters.put("dsmResourceManager", dsmResourceManager);
        parameters.put("dsmLocale", locale);
        parameters.put("dsmConnection", connection);

        // Template flag names differ from the provider keys, e.g. isFWVisible is published as
        // isFirewallVisible; the web reputation flag is not passed on.
        parameters.put("isFirewallVisible",isFWVisible);
        parameters.put("isDPIVisible",isDPIVisible);
        parameters.put("isIntegrityVisible",isIMVisible);
        parameters.put("isLogInspectionVisible",isLIVisible);
        parameters.put("isAntiMalwareVisible",isAMVisible);

        // Adds the shared header entries to the same map before it is wrapped in the data source.
        addCommonHeaderParameters(parameters);

        // The data source carries only parameters; all tabular rows travel as the bean data
        // sources inside the map.
        ReportDataSource dataSource = new ReportDataSource();
        dataSource.setParameters(parameters);

        ReportTemplate template = ReportManager.loadReportTemplate("SystemReport.jasper", locale);

        // Fills the locale's main template and renders it in the inherited output format,
        // encrypted with reportPassword when encryptReport is set.
        return template.generateReportAsByteArray(format, dataSource, encryptReport, reportPassword, connection);
    }

}
