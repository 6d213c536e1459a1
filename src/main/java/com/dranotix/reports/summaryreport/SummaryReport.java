/*
 * Builds a summary report as a byte array by gathering alert and system event counts for each time
 * period, drawing bar and pie graphs from them, and handing the results to a report template.
 * generateReport first merges the data from every provider registered for this report into one
 * map, then queries alerts, system events, managed hosts and top alert and event types itself. It
 * copies module values into the template parameters only when that module's visibility flag is
 * true. The two private helpers turn the period totals into pie images. Those are opened as
 * streams and closed in the finally block once the template has produced its output.
 */
package com.dranotix.reports.summaryreport;

import com.dranotix.commoncore.images.BarGraph;
import com.dranotix.commoncore.images.Graph;
import com.dranotix.commoncore.images.GraphCache;
import com.dranotix.commoncore.images.MultiValueBar;
import com.dranotix.commoncore.images.PieGraph;
import com.dranotix.commoncore.images.PieSection;
import com.dranotix.commoncore.util.DateUtilities;
import com.dranotix.manager.core.Colors;
import com.dranotix.manager.core.alerts.AlertSummary;
import com.dranotix.manager.core.alerts.AlertUtilities;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.reports.AbstractReportDataProvider;
import com.dranotix.manager.core.reports.EventInformationBean;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportData;
import com.dranotix.manager.core.reports.ReportDataSource;
import com.dranotix.manager.core.reports.ReportManager;
import com.dranotix.manager.core.reports.ReportTemplate;
import com.dranotix.manager.core.reports.ReportUtilities;
import com.dranotix.manager.core.util.CounterForReport;
import com.dranotix.manager.core.util.CounterUtilities;
import com.dranotix.manager.core.util.LimitFilter;
import com.dranotix.manager.core.util.SystemEventSummary;
import com.dranotix.manager.core.util.SystemEventUtilities;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;
import com.pelsavio.ds.platform.objects.PlatformResources;
import com.pelsavio.ds.platform.objects.audit.SystemEventType;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A report whose core content is computed here from alert, system event and host queries, while
 * module sections come from the pluggable data providers looked up by the name "SummaryReport".
 */
public class SummaryReport extends Report {
    /**
     * Runs in three stages: collect provider data, compute the built-in graphs and totals, then
     * fill the parameter map and render the template. Provider data is gathered first so that the
     * later visibility checks can read it. Inherited state such as timeFilter, hostFilter, locale
     * and connection drives every query. An IOException is rethrown wrapped in a plain Exception,
     * and any other exception escapes unchanged.
     */
    protected byte[] generateReport() throws Exception {
        List<SummaryTotalBean> summaryTotalList = new ArrayList<SummaryTotalBean>();
        // One filter built with 5 is shared by the top alert query and the trimming of the top
        // events list, so both lists use the same limit.
        LimitFilter utilLimitFilter = new LimitFilter(5);
        // Both history bar graphs share these pixel sizes, and both pies share the two that
        // follow.
        int barGraphWidth = 500;
        int barGraphHeight = 150;
        int pieGraphWidth = 300;
        int pieGraphHeight = 120;
        // The four image streams are declared outside the try block so the finally block can close
        // whichever of them were created before any failure.
        ByteArrayInputStream alertSeverityPieGraphInputStream = null;
        ByteArrayInputStream eventTypePieGraphInputStream = null;
        ByteArrayInputStream alertHistoryBarGraphInputStream = null;
        ByteArrayInputStream eventHistoryBarGraphInputStream = null;
        byte[] bytes = new byte[0];
        // Every module flag starts false, so a module whose provider never reports a flag stays
        // hidden in the template.
        Boolean isFWVisible = Boolean.FALSE;
        Boolean isDPIVisible = Boolean.FALSE;
        Boolean isAMVisible = Boolean.FALSE;
        Boolean isWRSVisible = Boolean.FALSE;
        Boolean isIMVisible = Boolean.FALSE;
        Boolean isLIVisible = Boolean.FALSE;

        try {
            // Holds everything the template reads; the summary list, the graphs, the flags and the
            // subreport paths all end up here.
            Map<String, Object> parameters = new HashMap<String, Object>();
            // Each factory yields a provider whose getReportData(this) returns a map of values
            // keyed by name for one module.
            List<AbstractReportDataProvider.AbstractReportDataProviderFactory> reportDataProviderFactoryList = ReportData.getProviderFactoryList("SummaryReport");
            Map<String, Object> moduleParameter = new HashMap<String, Object>();
            for (AbstractReportDataProvider.AbstractReportDataProviderFactory providerFactory : reportDataProviderFactoryList) {
                // putAll merges all provider maps into one, so if two providers return the same
                // key, the value from the later factory in the list wins.
                moduleParameter.putAll(providerFactory.createReportDataProvider().getReportData(this));
            }
            // alert totals for period and bar graph
            Calendar startPeriod = timeFilter.getFromCalendar();
            // endPeriod is taken from a second call rather than aliased to startPeriod, because
            // the loop advances the two calendars independently and needs them to be separate
            // objects.
            Calendar endPeriod = timeFilter.getFromCalendar();
            // Moves endPeriod one unit ahead, so the first window runs from the start of the range
            // to one period later. The return value is ignored here, so the first window is
            // queried even when the range is shorter than one unit.
            incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnit, 1);
            BarGraph barGraph = new BarGraph(locale);
            int alertCriticalsInPeriod = 0;
            int alertWarningsInPeriod = 0;
            // Each pass queries the window [startPeriod, endPeriod] and then slides both ends
            // forward by one unit. With a day unit the windows are day 1 to day 2, then day 2 to
            // day 3, and so on. The do-while always produces at least one bar, and the loop ends
            // when advancing endPeriod returns true.
            do {
                AlertSummary alertSummary = AlertUtilities.getAlertSummaryForHistory(startPeriod.getTime(), endPeriod.getTime(), hostFilter, hostGroups, securityProfiles, includeNonHost, locale, connection);
                // The criticals and warnings from every window are summed here for the severity
                // pie and for the alerts-raised total.
                alertCriticalsInPeriod = alertCriticalsInPeriod + alertSummary.getCriticals();
                alertWarningsInPeriod = alertWarningsInPeriod + alertSummary.getWarnings();
                // The values array and the colour array are matched by position, warnings first
                // and criticals second, so reordering one array means reordering the other.
                barGraph.addBar(new MultiValueBar(DateUtilities.getBarGraphLabel(reportPeriodUnit, connection, startPeriod), DateUtilities
                        .getBarGraphSecondaryLabel(reportPeriodUnit, connection, startPeriod, endPeriod), new float[] {alertSummary.getWarnings(), alertSummary.getCriticals()}, new Color[] {
                        com.dranotix.manager.core.Colors.ALERT_WARNING, com.dranotix.manager.core.Colors.ALERT_CRITICAL}));
                // startPeriod is advanced before the loop test advances endPeriod, keeping the two
                // one unit apart for the next window.
                incrementPeriod(startPeriod, timeFilter.getToCalendar(), reportPeriodUnit, 1);
            } while (!incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnit, 1));

            barGraph.setWidth(barGraphWidth);
            barGraph.setHeight(barGraphHeight);
            barGraph.setEnableSecondaryAxisLabel(true);
            // The image is read by getImage only after GraphCache.render has been called on the
            // graph.
            GraphCache.render(barGraph, connection.getContext());
            alertHistoryBarGraphInputStream = new ByteArrayInputStream(barGraph.getImage());

            // Arguments go warnings first and criticals second, matching the helper's parameter
            // order even though the helper draws criticals first.
            alertSeverityPieGraphInputStream = renderAlertSeverityPie(alertWarningsInPeriod, alertCriticalsInPeriod, pieGraphWidth, pieGraphHeight);

            // system event totals over period and bar graph
            startPeriod = timeFilter.getFromCalendar();
            // Resets both calendars to the start of the range, because the alert loop left them
            // past its end.
            endPeriod = timeFilter.getFromCalendar();
            incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnit, 1);
            barGraph = new BarGraph(locale);
            int eventErrorsInPeriod = 0;
            int eventWarningsInPeriod = 0;
            eventWarningsInPeriod = 0;
            int eventInfosInPeriod = 0;
            // Uses the same sliding-window scheme as the alert loop, but with the system event
            // summary and three counts per window.
            do {
                SystemEventSummary systemEventSummary = SystemEventUtilities.getSystemEventSummary(startPeriod.getTime(), endPeriod.getTime(), hostFilter, tagFilter, includeNonHost, connection);
                eventErrorsInPeriod = eventErrorsInPeriod + systemEventSummary.getErrors();
                eventWarningsInPeriod = eventWarningsInPeriod + systemEventSummary.getWarnings();
                eventInfosInPeriod = eventInfosInPeriod + systemEventSummary.getInfos();
                // The values and colours are again matched by position: info, then warning, then
                // error.
                barGraph.addBar(new MultiValueBar(DateUtilities.getBarGraphLabel(reportPeriodUnit, connection, startPeriod), DateUtilities.getBarGraphSecondaryLabel(reportPeriodUnit, connection,
                        startPeriod, endPeriod), new float[] {systemEventSummary.getInfos(), systemEventSummary.getWarnings(), systemEventSummary.getErrors()}, new Color[] {
                        com.dranotix.manager.core.Colors.EVENT_INFO, com.dranotix.manager.core.Colors.EVENT_WARNING, com.dranotix.manager.core.Colors.EVENT_ERROR}));
                incrementPeriod(startPeriod, timeFilter.getToCalendar(), reportPeriodUnit, 1);
            } while (!incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnit, 1));

            barGraph.setWidth(barGraphWidth);
            barGraph.setHeight(barGraphHeight);
            barGraph.setEnableSecondaryAxisLabel(true);
            GraphCache.render(barGraph, connection.getContext());
            eventHistoryBarGraphInputStream = new ByteArrayInputStream(barGraph.getImage());

            // Uses the event totals summed over all windows, so the pie shows the same counts as
            // the bars added together.
            eventTypePieGraphInputStream = renderSystemEventTypePie(eventErrorsInPeriod, eventWarningsInPeriod, eventInfosInPeriod, pieGraphWidth, pieGraphHeight);

            // number of hosts being managed
            Criteria managedHosts = new Criteria();
            // The count is limited to hosts matching the agent-activated clause, then narrowed
            // further by the host filter, host groups and security profiles, and hidden hosts are
            // excluded by the count call.
            managedHosts.setWhere(Host.generateAgentActivatedWhere());
            hostFilter.appendToCriteria(managedHosts, "hosts", "HostID", hostGroups, securityProfiles);
            int numberHostsManaged = HostPeer.doCountNoHidden(managedHosts, connection);

            // top alert types
            List<CounterForReport> topAlerts = ReportUtilities.convertCountersToCounterForReports(AlertUtilities.getCounterAlertTypes(timeFilter, hostFilter, null, includeNonHost, utilLimitFilter,
                    locale, connection));
            // top events
            HashMap<Integer, Long> systemEventTotals = SystemEventUtilities.getSystemEventTotals(timeFilter.getFrom(), timeFilter.getTo(), hostFilter, tagFilter, null, includeNonHost, connection);
            HashMap<Integer, EventInformationBean> eventsByNumber = new HashMap<Integer, EventInformationBean>();
            // Builds one bean per event number, carrying its total, a localized title and a dot
            // icon coloured by severity.
            for (Integer systemEventNumber : systemEventTotals.keySet()) {
                EventInformationBean eventInformationBean = new EventInformationBean(locale);
                eventInformationBean.setValue(systemEventTotals.get(systemEventNumber));
                eventInformationBean.setNumber(systemEventNumber);
                SystemEventType type = SystemEventType.getType(systemEventNumber);
                if (type != null) {
                    eventInformationBean.setText(type.getTitleResource().getString(locale));
                    // Severities 1, 2 and 3 map to the info, warning and error colours. A
                    // registered type with any other severity gets a title but no icon path.
                    if (type.getSeverity() == 1) {
                        eventInformationBean.setIconPath(PlatformAssetPaths.getDotIconAssetPath(Colors.EVENT_INFO).getResourcePath());
                    } else if (type.getSeverity() == 2) {
                        eventInformationBean.setIconPath(PlatformAssetPaths.getDotIconAssetPath(Colors.EVENT_WARNING).getResourcePath());
                    } else if (type.getSeverity() == 3) {
                        eventInformationBean.setIconPath(PlatformAssetPaths.getDotIconAssetPath(Colors.EVENT_ERROR).getResourcePath());
                    }
                } else {
                    // An event number with no registered type still appears in the list, shown
                    // with the localized N/A text and the info icon.
                    log.debug("System Event Type ID: " + systemEventNumber + " is not registered.");
                    eventInformationBean.setText(PlatformResources.NA.getString(locale));
                    eventInformationBean.setIconPath(PlatformAssetPaths.getDotIconAssetPath(Colors.EVENT_INFO).getResourcePath());
                }
                eventsByNumber.put(systemEventNumber, eventInformationBean);
            }
            // Runs over every bean before the list is sorted and trimmed, so whatever it computes
            // covers all event numbers, not only those that remain after trimming.
            com.dranotix.manager.core.util.CounterUtilities.setPercentOfTotal(eventsByNumber.values());
            List<EventInformationBean> sortedEventsByNumber = ReportUtilities.eventReportGenerateSortedEvents(eventsByNumber);

            // Trimming happens after sorting, so the kept entries are taken from the head of the
            // sorted order.
            utilLimitFilter.filterList(sortedEventsByNumber);
            // The order of adds to summaryTotalList is the order of its rows. Managed hosts and
            // alerts come first, then module totals in the order anti-malware, web reputation,
            // firewall, DPI, integrity and log inspection, and the event count comes last.
            summaryTotalList.add(new SummaryTotalBean(reportResourceManager.getString("summaryReport.numberOfManagedHosts"), numberHostsManaged));
            summaryTotalList.add(new SummaryTotalBean(reportResourceManager.getString("summaryReport.numberOfAlertsRaised"), (alertCriticalsInPeriod + alertWarningsInPeriod)));

            // The anti-malware and web reputation sections are entered when either flag key
            // exists; each flag is then read only if its own key is present, otherwise it keeps
            // its false default.
            if (moduleParameter.containsKey("isAMVisible") || moduleParameter.containsKey("isWRSVisible")) {
                if (moduleParameter.containsKey("isAMVisible"))
                    isAMVisible = (Boolean) moduleParameter.get("isAMVisible");
                if (moduleParameter.containsKey("isWRSVisible"))
                    isWRSVisible = (Boolean) moduleParameter.get("isWRSVisible");

                if (isAMVisible) {
                    if (moduleParameter.containsKey("antimalwareEventSum")) {
                        // Module totals must be stored as Long in the provider map, because the
                        // cast fails on any other type.
                        summaryTotalList.add(new SummaryTotalBean(reportResourceManager.getString("summaryReport.antimalwareEventsTotal"), (Long) moduleParameter.get("antimalwareEventSum")));
                    }
                    if (moduleParameter.containsKey("uncleanableAntimalwareEventSum")) {
                        summaryTotalList.add(new SummaryTotalBean(reportResourceManager.getString("summaryReport.uncleanableAntiMalwareEventsTotal"), (Long) moduleParameter
                                .get("uncleanableAntimalwareEventSum")));
                    }
                    // Module lists are passed to the template under the same key names that the
                    // providers used.
                    if (moduleParameter.containsKey("topInfectedComputers")) {
                        parameters.put("topInfectedComputers", moduleParameter.get("topInfectedComputers"));
                    }
                    if (moduleParameter.containsKey("topMalWares")) {
                        parameters.put("topMalWares", moduleParameter.get("topMalWares"));
                    }
                    if (moduleParameter.containsKey("topWebReputationUrls")) {
                        parameters.put("topWebReputationUrls", moduleParameter.get("topWebReputationUrls"));
                    }
                    if (moduleParameter.containsKey("antimalwareHistoryBarGraphInputStream")) {
                        // Keys ending in "InputStream" are renamed without that suffix, matching
                        // the "HistoryBarGraph" names used for the built-in graphs.
                        parameters.put("antimalwareHistoryBarGraph", moduleParameter.get("antimalwareHistoryBarGraphInputStream"));
                    }
                    if (moduleParameter.containsKey("antimalwareCleanedIconPath")) {
                        parameters.put("antimalwareCleanedIconPath", moduleParameter.get("antimalwareCleanedIconPath"));
                    }
                    if (moduleParameter.containsKey("antimalwareDeletedIconPath")) {
                        parameters.put("antimalwareDeletedIconPath", moduleParameter.get("antimalwareDeletedIconPath"));
                    }
                    if (moduleParameter.containsKey("antimalwareQuarantinedIconPath")) {
                        parameters.put("antimalwareQuarantinedIconPath", moduleParameter.get("antimalwareQuarantinedIconPath"));
                    }
                    if (moduleParameter.containsKey("antimalwarePassedIconPath")) {
                        parameters.put("antimalwarePassedIconPath", moduleParameter.get("antimalwarePassedIconPath"));
                    }
                    if (moduleParameter.containsKey("antimalwareUncleanableIconPath")) {
                        parameters.put("antimalwareUncleanableIconPath", moduleParameter.get("antimalwareUncleanableIconPath"));
                    }
                    if (moduleParameter.containsKey("antimalwareAccessDeniedIconPath")) {
                        parameters.put("antimalwareAccessDeniedIconPath", moduleParameter.get("antimalwareAccessDeniedIconPath"));
                    }
                    if (moduleParameter.containsKey("antimalwareTerminatedIconPath")) {
                        parameters.put("antimalwareTerminatedIconPath", moduleParameter.get("antimalwareTerminatedIconPath"));
                    }
                    if (moduleParameter.containsKey("antimalwareEventIconPath")) {
                        parameters.put("antimalwareEventIconPath", moduleParameter.get("antimalwareEventIconPath"));
                    }
                }
                // Web reputation values are copied only when its own flag is true, even if
                // anti-malware is hidden.
                if (isWRSVisible) {

                    if (moduleParameter.containsKey("webReputationEventSum")) {
                        summaryTotalList.add(new SummaryTotalBean(reportResourceManager.getString("summaryReport.webReputationEventsTotal"), (Long) moduleParameter.get("webReputationEventSum")));
                    }

                    if (moduleParameter.containsKey("webReputationHistoryBarGraphInputStream")) {
                        parameters.put("webReputationHistoryBarGraph", moduleParameter.get("webReputationHistoryBarGraphInputStream"));
                    }
                    if (moduleParameter.containsKey("webReputationEventIconPath")) {
                        parameters.put("webReputationEventIconPath", moduleParameter.get("webReputationEventIconPath"));
                    }
                    if (moduleParameter.containsKey("webReputationDangerousIconPath")) {
                        parameters.put("webReputationDangerousIconPath", moduleParameter.get("webReputationDangerousIconPath"));
                    }
                    if (moduleParameter.containsKey("webReputationHighlySuspiciousIconPath")) {
                        parameters.put("webReputationHighlySuspiciousIconPath", moduleParameter.get("webReputationHighlySuspiciousIconPath"));
                    }
                    if (moduleParameter.containsKey("webReputationSuspiciousIconPath")) {
                        parameters.put("webReputationSuspiciousIconPath", moduleParameter.get("webReputationSuspiciousIconPath"));
                    }
                    if (moduleParameter.containsKey("webReputationBlockedIconPath")) {
                        parameters.put("webReputationBlockedIconPath", moduleParameter.get("webReputationBlockedIconPath"));
                    }
                    if (moduleParameter.containsKey("webReputationUntestedIconPath")) {
                        parameters.put("webReputationUntestedIconPath", moduleParameter.get("webReputationUntestedIconPath"));
                    }
                }
            }


            // Firewall and DPI use the same either-key pattern as the anti-malware block, and each
            // flag gates only its own values.
            if (moduleParameter.containsKey("isFWVisible") || moduleParameter.containsKey("isDPIVisible")) {
                if (moduleParameter.containsKey("isFWVisible"))
                    isFWVisible = (Boolean) moduleParameter.get("isFWVisible");
                if (moduleParameter.containsKey("isDPIVisible"))
                    isDPIVisible = (Boolean) moduleParameter.get("isDPIVisible");

                if (isFWVisible) {

                    if (moduleParameter.containsKey("deniedPacketsTotal")) {
                        // The firewall totals add up to three rows, each present only when its
                        // provider supplied the key.
                        summaryTotalList.add(new SummaryTotalBean(reportResourceManager.getString("summaryReport.deniedPacketsTotal"), (Long) moduleParameter.get("deniedPacketsTotal")));
                    }
                    if (moduleParameter.containsKey("logOnlyPacketsTotal")) {
                        summaryTotalList.add(new SummaryTotalBean(reportResourceManager.getString("summaryReport.logOnlyPacketsTotal"), (Long) moduleParameter.get("logOnlyPacketsTotal")));
                    }
                    if (moduleParameter.containsKey("attacksDetectedByTrafficAnalysis")) {
                        summaryTotalList.add(new SummaryTotalBean(reportResourceManager.getString("summaryReport.attacksDetectedByTrafficAnalysis"), (Long) moduleParameter
                                .get("attacksDetectedByTrafficAnalysis")));
                    }
                    if (moduleParameter.containsKey("topDeniedPackets")) {
                        parameters.put("topDeniedPackets", moduleParameter.get("topDeniedPackets"));
                    }
                    if (moduleParameter.containsKey("topDetectedPackets")) {
                        parameters.put("topDetectedPackets", moduleParameter.get("topDetectedPackets"));
                    }
                    if (moduleParameter.containsKey("topTrafficAnalysis")) {
                        parameters.put("topTrafficAnalysis", moduleParameter.get("topTrafficAnalysis"));
                    }
                    if (moduleParameter.containsKey("trafficAnalysisHistoryBarGraphInputStream")) {
                        parameters.put("trafficAnalysisHistoryBarGraph", moduleParameter.get("trafficAnalysisHistoryBarGraphInputStream"));
                    }
                    if (moduleParameter.containsKey("packetHistoryBarGraphInputStream")) {
                        parameters.put("packetHistoryBarGraph", moduleParameter.get("packetHistoryBarGraphInputStream"));
                    }
                    if (moduleParameter.containsKey("firewallDetectionChartIconPath")) {
                        parameters.put("firewallDetectionChartIconPath", moduleParameter.get("firewallDetectionChartIconPath"));
                    }
                    if (moduleParameter.containsKey("firewallPreventionChartIconPath")) {
                        parameters.put("firewallPreventionChartIconPath", moduleParameter.get("firewallPreventionChartIconPath"));
                    }

                }
                // DPI adds the prevented and detected payload totals and copies its payload graph,
                // top lists and chart icon paths.
                if (isDPIVisible) {

                    if (moduleParameter.containsKey("payloadPreventedSum")) {
                        summaryTotalList.add(new SummaryTotalBean(reportResourceManager.getString("summaryReport.preventModePayloadTotal"), (Long) moduleParameter.get("payloadPreventedSum")));
                    }
                    if (moduleParameter.containsKey("payloadDetectedSum")) {
                        summaryTotalList.add(new SummaryTotalBean(reportResourceManager.getString("summaryReport.detectModePayloadTotal"), (Long) moduleParameter.get("payloadDetectedSum")));
                    }


                    if (moduleParameter.containsKey("payloadHistoryBarGraphInputStream")) {
                        parameters.put("payloadHistoryBarGraph", moduleParameter.get("payloadHistoryBarGraphInputStream"));
                    }
                    if (moduleParameter.containsKey("topPreventedPayload")) {
                        parameters.put("topPreventedPayload", moduleParameter.get("topPreventedPayload"));
                    }
                    if (moduleParameter.containsKey("topDetectedPayload")) {
                        parameters.put("topDetectedPayload", moduleParameter.get("topDetectedPayload"));
                    }

                    if (moduleParameter.containsKey("payloadFilterChartPreventIconPath")) {
                        parameters.put("payloadFilterChartPreventIconPath", moduleParameter.get("payloadFilterChartPreventIconPath"));
                    }
                    if (moduleParameter.containsKey("payloadFilterChartDetectIconPath")) {
                        parameters.put("payloadFilterChartDetectIconPath", moduleParameter.get("payloadFilterChartDetectIconPath"));
                    }

                    if (moduleParameter.containsKey("packetFilterIconPath")) {
                        parameters.put("packetFilterIconPath", moduleParameter.get("packetFilterIconPath"));
                    }
                    if (moduleParameter.containsKey("payloadFilterIconPath")) {
                        parameters.put("payloadFilterIconPath", moduleParameter.get("payloadFilterIconPath"));
                    }
                    if (moduleParameter.containsKey("trafficAnalysisIconPath")) {
                        parameters.put("trafficAnalysisIconPath", moduleParameter.get("trafficAnalysisIconPath"));
                    }
                    if (moduleParameter.containsKey("packetFilterIconPath")) {
                        parameters.put("packetFilterIconPath", moduleParameter.get("packetFilterIconPath"));
                    }
                    if (moduleParameter.containsKey("payloadFilterIconPath")) {
                        parameters.put("payloadFilterIconPath", moduleParameter.get("payloadFilterIconPath"));
                    }
                }
            }


            // Integrity monitoring has a single flag key, so its presence alone decides whether
            // this block runs.
            if (moduleParameter.containsKey("isIMVisible")) {
                isIMVisible = (Boolean) moduleParameter.get("isIMVisible");
                if (isIMVisible) {
                    if (moduleParameter.containsKey("integrityEventSum")) {
                        summaryTotalList.add(new SummaryTotalBean(reportResourceManager.getString("summaryReport.integrityEventsTotal"), (Long) moduleParameter.get("integrityEventSum")));
                    }
                    if (moduleParameter.containsKey("topIntegrityEvents")) {
                        parameters.put("topIntegrityEvents", moduleParameter.get("topIntegrityEvents"));
                    }
                    if (moduleParameter.containsKey("integrityHistoryBarGraphInputStream")) {
                        parameters.put("integrityHistoryBarGraph", moduleParameter.get("integrityHistoryBarGraphInputStream"));
                    }
                    if (moduleParameter.containsKey("integrityEventIconPath")) {
                        parameters.put("integrityEventIconPath", moduleParameter.get("integrityEventIconPath"));
                    }
                    if (moduleParameter.containsKey("integrityCriticalIconPath")) {
                        parameters.put("integrityCriticalIconPath", moduleParameter.get("integrityCriticalIconPath"));
                    }
                    if (moduleParameter.containsKey("integrityHighIconPath")) {
                        parameters.put("integrityHighIconPath", moduleParameter.get("integrityHighIconPath"));
                    }
                    if (moduleParameter.containsKey("integrityMediumIconPath")) {
                        parameters.put("integrityMediumIconPath", moduleParameter.get("integrityMediumIconPath"));
                    }
                    if (moduleParameter.containsKey("integrityLowIconPath")) {
                        parameters.put("integrityLowIconPath", moduleParameter.get("integrityLowIconPath"));
                    }

                }
            }

            // Log inspection follows the same single-flag pattern as integrity monitoring.
            if (moduleParameter.containsKey("isLIVisible")) {
                isLIVisible = (Boolean) moduleParameter.get("isLIVisible");
                if (isLIVisible) {

                    if (moduleParameter.containsKey("logInspectionEventSum")) {
                        summaryTotalList.add(new SummaryTotalBean(reportResourceManager.getString("summaryReport.logInspectionEventsTotal"), (Long) moduleParameter.get("logInspectionEventSum")));
                    }
                    if (moduleParameter.containsKey("topLogInspectionEvents")) {
                        parameters.put("topLogInspectionEvents", moduleParameter.get("topLogInspectionEvents"));
                    }
                    if (moduleParameter.containsKey("logInspectionHistoryBarGraphInputStream")) {
                        parameters.put("logInspectionHistoryBarGraph", moduleParameter.get("logInspectionHistoryBarGraphInputStream"));
                    }

                    if (moduleParameter.containsKey("logInspectionLowIconPath")) {
                        parameters.put("logInspectionLowIconPath", moduleParameter.get("logInspectionLowIconPath"));
                    }
                    if (moduleParameter.containsKey("logInspectionMediumIconPath")) {
                        parameters.put("logInspectionMediumIconPath", moduleParameter.get("logInspectionMediumIconPath"));
                    }
                    if (moduleParameter.containsKey("logInspectionHighIconPath")) {
                        parameters.put("logInspectionHighIconPath", moduleParameter.get("logInspectionHighIconPath"));
                    }
                    if (moduleParameter.containsKey("logInspectionCriticalIconPath")) {
                        parameters.put("logInspectionCriticalIconPath", moduleParameter.get("logInspectionCriticalIconPath"));
                    }
                    if (moduleParameter.containsKey("logInspectionEventIconPath")) {
                        parameters.put("logInspectionEventIconPath", moduleParameter.get("logInspectionEventIconPath"));
                    }

                }
            }

            // The event total is the sum of the three per-period severity sums, so it always
            // matches the event pie.
            summaryTotalList.add(new SummaryTotalBean(reportResourceManager.getString("summaryReport.numberOfEvents"), (eventErrorsInPeriod + eventWarningsInPeriod + eventInfosInPeriod)));

            // The template reads the flags under longer names, for example isFWVisible becomes
            // isFirewallVisible; false is passed for any module that reported nothing.
            parameters.put("isFirewallVisible", isFWVisible);
            parameters.put("isDPIVisible", isDPIVisible);
            parameters.put("isIntegrityVisible", isIMVisible);
            parameters.put("isLogInspectionVisible", isLIVisible);
            parameters.put("isAntiMalwareVisible", isAMVisible);


            // The four built-in graphs are passed as the open streams, which stay open until the
            // finally block.
            parameters.put("eventTypePieGraph", eventTypePieGraphInputStream);
            parameters.put("eventHistoryBarGraph", eventHistoryBarGraphInputStream);
            parameters.put("alertHistoryBarGraph", alertHistoryBarGraphInputStream);
            parameters.put("alertSeverityPieGraph", alertSeverityPieGraphInputStream);
            // Subreport template paths are resolved for the report's locale.
            parameters.put("commonReportDetail1Path", ReportManager.getProprietaryTemplatePath("CommonReportDetail1.jasper", locale));
            parameters.put("summaryReport3Path", ReportManager.getProprietaryTemplatePath("SummaryReport3.jasper", locale));
            parameters.put("summaryReport1Path", ReportManager.getProprietaryTemplatePath("SummaryReport1.jasper", locale));
            parameters.put("summaryReport2Path", ReportManager.getProprietaryTemplatePath("SummaryReport2.jasper", locale));
            parameters.put("summaryReport5Path", ReportManager.getProprietaryTemplatePath("SummaryReport5.jasper", locale));
            parameters.put("summaryTotalListPath", ReportManager.getProprietaryTemplatePath("SummaryTotalList.jasper", locale));


            // The traffic analysis icon paths are set whether or not the firewall section is
            // visible.
            parameters.put("trafficAnalysisAgentProbeFingerprintIconPath", PlatformAssetPaths.getDotIconAssetPath(
                    NetworkPluginConstants.COLOR_AGENT_PROBE_FINGERPRINT).getResourcePath());
            parameters.put("trafficAnalysisAgentProbeScanIconPath", PlatformAssetPaths.getDotIconAssetPath(
                    NetworkPluginConstants.COLOR_AGENT_PROBE_SCAN).getResourcePath());
            parameters.put("trafficAnalysisAgentProbeNullIconPath", PlatformAssetPaths.getDotIconAssetPath(
                    NetworkPluginConstants.COLOR_AGENT_PROBE_NULL).getResourcePath());
            parameters.put("trafficAnalysisAgentProbeSynFinIconPath", PlatformAssetPaths.getDotIconAssetPath(
                    NetworkPluginConstants.COLOR_AGENT_PROBE_SYNFIN).getResourcePath());
            parameters.put("trafficAnalysisAgentProbeXmasIconPath", PlatformAssetPaths.getDotIconAssetPath(
                    NetworkPluginConstants.COLOR_AGENT_PROBE_XMAS).getResourcePath());
            parameters.put("infectedHostIconPath", PlatformAssetPaths.ICON_HOST.getResourcePath());
            // Passed as a localized string, while the summary list row for managed hosts holds the
            // raw count.
            parameters.put("numberHostsManaged", getLocalizedString(numberHostsManaged));
            parameters.put("topAlerts", topAlerts);
            parameters.put("topEvents", sortedEventsByNumber);
            parameters.put("summaryTotalList", summaryTotalList);
            // The shared header parameters are added last, after all report-specific values are in
            // place.
            addCommonHeaderParameters(parameters);
            // The data source carries only the parameter map; all rows reach the template through
            // lists held inside it.
            ReportDataSource dataSource = new ReportDataSource();
            dataSource.setParameters(parameters);
            ReportTemplate template = ReportManager.loadReportTemplate(repositoryKey, locale);
            // Produces the final output in the requested format, encrypting it with the report
            // password when encryptReport asks for that.
            bytes = template.generateReportAsByteArray(format, dataSource, encryptReport, reportPassword, connection);
        } catch (IOException e) {
            throw new Exception(e);
        } finally {
            // Each stream is null-checked because a failure partway through leaves the streams
            // that come later still unassigned. Streams supplied by providers are not closed here.
            if (eventTypePieGraphInputStream != null) {
                eventTypePieGraphInputStream.close();
            }
            if (eventHistoryBarGraphInputStream != null) {
                eventHistoryBarGraphInputStream.close();
            }
            if (alertHistoryBarGraphInputStream != null) {
                alertHistoryBarGraphInputStream.close();
            }
            if (alertSeverityPieGraphInputStream != null) {
                alertSeverityPieGraphInputStream.close();
            }
        }

        // Reaching this line means the template call completed, so bytes holds its output rather
        // than the initial empty array.
        return bytes;
    }

    /**
     * Draws a two-slice pie, critical then warning, with the legend on the right showing
     * whole-number values. It returns the rendered image as a new stream that the caller must
     * close.
     */
    private ByteArrayInputStream renderAlertSeverityPie(int alertWarningsInPeriod, int alertCriticalsInPeriod, int pieGraphWidth, int pieGraphHeight) throws Exception {
        ByteArrayInputStream alertSeverityPieGraphInputStream;
        PieGraph pieGraph = new PieGraph(locale);
        pieGraph.addSection(new PieSection(reportResourceManager.getString("summaryReport.alertCritical"), alertCriticalsInPeriod, com.dranotix.manager.core.Colors.ALERT_CRITICAL, null, null));
        pieGraph.addSection(new PieSection(reportResourceManager.getString("summaryReport.alertWarning"), alertWarningsInPeriod, com.dranotix.manager.core.Colors.ALERT_WARNING, null, null));
        pieGraph.setWidth(pieGraphWidth);
        pieGraph.setHeight(pieGraphHeight);
        pieGraph.setLegendPosition(Graph.LegendPosition.RIGHT);
        pieGraph.setLegendPrecision(0);
        pieGraph.setLegendShowValues(true);
        GraphCache.render(pieGraph, connection.getContext());
        alertSeverityPieGraphInputStream = new ByteArrayInputStream(pieGraph.getImage());
        return alertSeverityPieGraphInputStream;
    }

    /**
     * Draws a three-slice pie in the order error, warning, info, with the same legend settings as
     * the alert pie. It returns the image as a stream that the caller closes.
     */
    private ByteArrayInputStream renderSystemEventTypePie(int eventErrorsInPeriod, int eventWarningsInPeriod, int eventInfosInPeriod, int pieGraphWidth, int pieGraphHeight) throws Exception {
        ByteArrayInputStream eventTypePieGraphInputStream;
        PieGraph pieGraph = new PieGraph(locale);
        pieGraph.addSection(new PieSection(reportResourceManager.getString("summaryReport.eventError"), eventErrorsInPeriod, com.dranotix.manager.core.Colors.EVENT_ERROR, null, null));
        pieGraph.addSection(new PieSection(reportResourceManager.getString("summaryReport.eventWarning"), eventWarningsInPeriod, com.dranotix.manager.core.Colors.EVENT_WARNING, null, null));
        pieGraph.addSection(new PieSection(reportResourceManager.getString("summaryReport.eventInfo"), eventInfosInPeriod, com.dranotix.manager.core.Colors.EVENT_INFO, null, null));
        pieGraph.setWidth(pieGraphWidth);
        pieGraph.setHeight(pieGraphHeight);
        pieGraph.setLegendPosition(Graph.LegendPosition.RIGHT);
        pieGraph.setLegendPrecision(0);
        pieGraph.setLegendShowValues(true);
        GraphCache.render(pieGraph, connection.getContext());
        eventTypePieGraphInputStream = new ByteArrayInputStream(pieGraph.getImage());
        return eventTypePieGraphInputStream;
    }

    /**
     * Answers true unconditionally for this report.
     */
    protected boolean reportContainsFoldableCounterData() {
        return true;
    }
}
