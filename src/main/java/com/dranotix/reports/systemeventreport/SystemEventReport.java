/*
 * Builds a system event report as a byte array: a bar graph of info, warning and error counts per
 * time period, then three top lists of events grouped by event number, by administrator and by
 * host. The graph is filled period by period from SystemEventUtilities summaries, while the top
 * lists come from a single query of all matching events, which are counted into three maps of
 * EventInformationBean. The time, tag and host filters and the includeNonHost flag inherited from
 * Report shape both the graph and the event query. The rendered graph image, the sorted lists and
 * the localized headings are passed as parameters to the report template, which produces the
 * output in the chosen format.
 */
package com.dranotix.reports.systemeventreport;

import com.dranotix.commoncore.images.BarGraph;
import com.dranotix.commoncore.images.GraphCache;
import com.dranotix.commoncore.images.MultiValueBar;
import com.dranotix.commoncore.util.DateUtilities;
import com.dranotix.manager.core.Colors;
import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.db.Administrator;
import com.dranotix.manager.core.db.AdministratorPeer;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.ManagerNodePeer;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.SystemEventPeer;
import com.dranotix.manager.core.reports.EventInformationBean;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportDataSource;
import com.dranotix.manager.core.reports.ReportManager;
import com.dranotix.manager.core.reports.ReportTemplate;
import com.dranotix.manager.core.reports.ReportUtilities;
import com.dranotix.manager.core.tagging.TagSummaryProvider;
import com.dranotix.manager.core.util.AuditAdministratorProvider;
import com.dranotix.manager.core.util.AuditManagerNodeProvider;
import com.dranotix.manager.core.util.CounterUtilities;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.LimitFilter;
import com.dranotix.manager.core.util.SystemEventSummary;
import com.dranotix.manager.core.util.SystemEventUtilities;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemEventReport extends Report {

    /* (non-Javadoc)
    * @see com.dranotix.manager.core.reports.Report#generateReport()
    */
    @Override
    protected byte[] generateReport() throws Exception {
        List<EventInformationBean> sortedEventsByNumber = null;
        List<EventInformationBean> sortedEventsByAdministrator = null;
        List<EventInformationBean> sortedEventsByHost = null;

        Calendar startPeriod = timeFilter.getFromCalendar();
        // endPeriod starts at the same from-time as startPeriod and is moved one period ahead, so
        // each pass of the loop covers one reportPeriodUnit window.
        Calendar endPeriod = timeFilter.getFromCalendar();
        incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnit, 1);

        BarGraph b = new BarGraph(locale);
        // Each pass asks for the summary of one window, adds one bar, then advances both bounds by
        // one unit. The loop ends once incrementPeriod returns true while moving the end bound
        // toward the to-calendar.
        do {
            SystemEventSummary ses = SystemEventUtilities.getSystemEventSummary(startPeriod.getTime(), endPeriod.getTime(), this.hostFilter, this.tagFilter, this.includeNonHost, this.connection);

            // One tooltip per period is shared by all three bar segments. The value and color
            // arrays are in matching order: info, warning, error.
            String tooltip = DateUtilities.getBarGraphTooltip(reportPeriodUnit, connection, startPeriod, endPeriod);
            b.addBar(new MultiValueBar(DateUtilities.getBarGraphLabel(reportPeriodUnit, connection, startPeriod),
                            DateUtilities.getBarGraphSecondaryLabel(reportPeriodUnit, connection, startPeriod, endPeriod),
                            new float[]{ses.getInfos(), ses.getWarnings(), ses.getErrors()},
                            new Color[]{Colors.EVENT_INFO, Colors.EVENT_WARNING, Colors.EVENT_ERROR},
                            new String[]{tooltip, tooltip, tooltip}, new String[]{"", "", ""}));


            incrementPeriod(startPeriod, timeFilter.getToCalendar(), reportPeriodUnit, 1);
        } while (!incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnit, 1));

        b.setWidth(500);
        b.setHeight(150);
        b.setEnableSecondaryAxisLabel(true);
        // The graph must be rendered here before getImage is read on the next line.
        GraphCache.render(b, connection.getContext());
        ByteArrayInputStream eventBarGraphInputStream = new ByteArrayInputStream(b.getImage());

        Criteria eventCriteria = new Criteria();

        timeFilter.appendToCriteria(eventCriteria, "systemevents", "Time");
        tagFilter.appendToCriteria(eventCriteria, "systemevents", "TagSetID", connection);

        Criteria tempCrit = new Criteria();
        hostFilter.appendToCriteria(tempCrit, "systemevents", "TargetID", hostGroups, securityProfiles);

        // If the host filter produced a clause and includeNonHost is off, events must match that
        // clause and have TargetType Host. If includeNonHost is on, events that are not host
        // events are also kept. With no host clause, only the TargetType Host restriction applies,
        // and only when includeNonHost is off.
        if (tempCrit.getWhere() != null) {
            if (!includeNonHost) {
                eventCriteria.where(Where.AND, new Where(tempCrit.getWhere(), Where.AND, new Where("TargetType", Where.EQUAL, Types.VARCHAR, Host.class.getSimpleName())));
            } else {
                eventCriteria.where(Where.AND, new Where(new Where(tempCrit.getWhere(), Where.AND, new Where("TargetType", Where.EQUAL, Types.VARCHAR, Host.class.getSimpleName())), Where.OR, new Where("TargetType", Where.NOT_EQUAL, Types.VARCHAR, Host.class.getSimpleName())));
            }
        } else {
            if (!includeNonHost) {
                eventCriteria.where(Where.AND, new Where("TargetType", Where.EQUAL, Types.VARCHAR, Host.class.getSimpleName()));
            }
        }

        // Only these columns are loaded for each event, so any new property read from SystemEvent
        // below must also be added here.
        eventCriteria.addPropertyToPopulate("Number");
        eventCriteria.addPropertyToPopulate("TargetID");
        eventCriteria.addPropertyToPopulate("TargetType");
        eventCriteria.addPropertyToPopulate("AdministratorID");
        eventCriteria.addPropertyToPopulate("Origin");
        eventCriteria.addPropertyToPopulate("TagSetID");
        eventCriteria.addPropertyToPopulate("ManagerHostName");
        eventCriteria.addPropertyToPopulate("DescriptionResourceKey");
        eventCriteria.addPropertyToPopulate("DescriptionToFormat");
        eventCriteria.addPropertyToPopulate("DescriptionResourceNamespace");
        eventCriteria.addPropertyToPopulate("Time");
        eventCriteria.addPropertyToPopulate("ManagerNodeID");

        List<SystemEvent> systemEvents = SystemEventPeer.doSelect(eventCriteria, connection);
        // All administrators are loaded with an empty criteria. They are used both to fill in
        // event summary fields and to seed the per-administrator map.
        List<Administrator> administrators = AdministratorPeer.doSelect(new Criteria(), connection);

        // Fills in derived fields such as the summary title that is read in the counting loop
        // below.
        SystemEventPeer.populateSummaryFields(systemEvents, administrators, new AuditAdministratorProvider(), false, ManagerNodePeer.doSelectFromTNSession(new Criteria(), connection), new AuditManagerNodeProvider(), new TagSummaryProvider(), connection);

        Criteria hostCriteria = new Criteria();
        hostFilter.appendToCriteria(hostCriteria, "hosts", "HostID", hostGroups, securityProfiles);
        // Host view restrictions apply only to the host list. Events for hosts outside it get no
        // host entry and are skipped in the by-host count, but they still count in the by-number
        // list.
        HostFilter.appendToCriteriaHostViewRestrictions(connection.getContext(), hostCriteria, "hosts", "HostID", hostGroups, securityProfiles, true, connection);
        List<Host> allHosts = HostPeer.doSelectNoHidden(hostCriteria, connection);

        /* Group the event counts by number, administrator and host. */
        HashMap<Integer, EventInformationBean> eventsByNumber = new HashMap<Integer, EventInformationBean>();
        // Seeding one entry per administrator means only events whose AdministratorID matches a
        // loaded administrator are counted. Entries that get no events are removed later by
        // removeEventBeansWithZeroTimes.
        HashMap<Integer, EventInformationBean> eventsByAdministrator = new HashMap<Integer, EventInformationBean>(administrators.size());
        for (Administrator administrator : administrators) {
            eventsByAdministrator.put(Integer.valueOf(administrator.getAdministratorID()), new EventInformationBean(administrator.getAdministratorID(), administrator.getUsername(), PlatformAssetPaths.ICON_USER.getResourcePath(), locale));
        }
        HashMap<Integer, EventInformationBean> eventsByHost = new HashMap<Integer, EventInformationBean>();
        for (Host host : allHosts) {
            host.populatePluginAgentType(connection);
            eventsByHost.put(Integer.valueOf(host.getHostID()), new EventInformationBean(host.getHostID(), host.getName(), ManagerGlobals.getRealPath(host.getIcon()), locale));
        }
        /* Now populate event bean counts. */
        for (SystemEvent se : systemEvents) {
            // The first occurrence of a number creates its bean with value 1, and later ones
            // increment it. For example, three events with number 5 yield one bean with 3 times.
            // Because every entry starts at 1, this map needs no zero-times cleanup.
            if (eventsByNumber.containsKey(se.getNumber())) {
                eventsByNumber.get(se.getNumber()).incrementTimes();
            } else {
                EventInformationBean ei = new EventInformationBean(locale);
                ei.setNumber(se.getNumber());
                ei.setValue(1L);
                ei.setText(se.getSummaryTitle());

                // Severity: 1 = info, 2 = warning, 3 = error
                if (se.getSeverity() == 1) {
                    ei.setIconPath(PlatformAssetPaths.getDotIconAssetPath(Colors.EVENT_INFO).getResourcePath());
                } else if (se.getSeverity() == 2) {
                    ei.setIconPath(PlatformAssetPaths.getDotIconAssetPath(Colors.EVENT_WARNING).getResourcePath());
                } else if (se.getSeverity() == 3) {
                    // Severities other than 1, 2 or 3 leave the bean without an icon.
                    ei.setIconPath(PlatformAssetPaths.getDotIconAssetPath(Colors.EVENT_ERROR).getResourcePath());
                }

                eventsByNumber.put(se.getNumber(), ei);
            }
            if (se.getAdministratorID() != null) {
                EventInformationBean adminEventInfo = eventsByAdministrator.get(se.getAdministratorID());
                if (adminEventInfo != null) {
                    adminEventInfo.incrementTimes();
                }
            }
            if (Host.class.getSimpleName().equals(se.getTargetType())) {
                // A null TargetID looks up the null key, which is never stored, so the lookup
                // returns null and the event is not counted for any host.
                EventInformationBean hostEventInfo = eventsByHost.get(se.getTargetID() == null ? null : se.getTargetID().intValue());
                if (hostEventInfo != null) {
                    hostEventInfo.incrementTimes();
                }
            }
        }

        // The list headings refer to a top 25, which matches the limit of 25 given here.
        LimitFilter limitFilter = new LimitFilter(25);

        // Percentages are computed over the whole map before sorting and trimming, so each shown
        // percentage is relative to all events, not just the listed ones.
        CounterUtilities.setPercentOfTotal(eventsByNumber.values());
        sortedEventsByNumber = ReportUtilities.eventReportGenerateSortedEvents(eventsByNumber);
        limitFilter.filterList(sortedEventsByNumber);

        // Zero-count administrator entries are dropped before the percentages are computed and the
        // list is sorted, so administrators with no events do not appear in the list.
        ReportUtilities.removeEventBeansWithZeroTimes(eventsByAdministrator);
        CounterUtilities.setPercentOfTotal(eventsByAdministrator.values());
        sortedEventsByAdministrator = ReportUtilities.eventReportGenerateSortedEvents(eventsByAdministrator);
        limitFilter.filterList(sortedEventsByAdministrator);

        // The same cleanup applies to hosts: hosts that had no matching host events are removed
        // before ranking.
        ReportUtilities.removeEventBeansWithZeroTimes(eventsByHost);
        CounterUtilities.setPercentOfTotal(eventsByHost.values());
        sortedEventsByHost = ReportUtilities.eventReportGenerateSortedEvents(eventsByHost);
        limitFilter.filterList(sortedEventsByHost);


        /* Pass in parameters */
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("commonReportDetail1Path", ReportManager.getProprietaryTemplatePath("CommonReportDetail1.jasper", locale));
        // The template reads the graph image from this stream, which is why the stream is closed
        // only after generation finishes.
        parameters.put("eventBarGraph", eventBarGraphInputStream);
        parameters.put("eventsByNumber", sortedEventsByNumber);
        parameters.put("eventsByAdministrator", sortedEventsByAdministrator);
        parameters.put("eventsByHost", sortedEventsByHost);
        parameters.put("eventsByTypeTitle", ReportUtilities.getHeadingText(timeFilter, "systemEventReport.EventsByType", false, reportResourceManager));
        // The three top-list headings use the variant that places the time range after the heading
        // text, while the events-by-type heading uses getHeadingText.
        parameters.put("eventsByNumberTitle", ReportUtilities.getHeadingTextWithTimeRangeAfter(timeFilter, "systemEventReport.top25EventsByNumber", false, reportResourceManager));
        parameters.put("eventsByAdministratorTitle", ReportUtilities.getHeadingTextWithTimeRangeAfter(timeFilter, "systemEventReport.top25EventsByAdministrator", false, reportResourceManager));
        parameters.put("eventsByHostTitle", ReportUtilities.getHeadingTextWithTimeRangeAfter(timeFilter, "systemEventReport.top25EventsByHost", false, reportResourceManager));
        parameters.put("eventChartErrorIconPath", PlatformAssetPaths.getDotIconAssetPath(Colors.EVENT_ERROR).getResourcePath());
        parameters.put("eventChartWarningIconPath", PlatformAssetPaths.getDotIconAssetPath(Colors.EVENT_WARNING).getResourcePath());
        parameters.put("eventChartInfoIconPath", PlatformAssetPaths.getDotIconAssetPath(Colors.EVENT_INFO).getResourcePath());
        // Adds the header entries shared by all reports to the same parameter map before it is
        // handed to the data source.
        addCommonHeaderParameters(parameters);

        ReportDataSource dataSource = new ReportDataSource();
        dataSource.setParameters(parameters);
        // The template is chosen by this report's repositoryKey and locale. The format, encryption
        // flag and password then control the bytes that are returned.
        ReportTemplate template = ReportManager.loadReportTemplate(this.repositoryKey, locale);
        byte[] bytes = template.generateReportAsByteArray(this.format, dataSource, this.encryptReport, this.reportPassword, this.connection);

        // Closed after generation because the template consumed the image during
        // generateReportAsByteArray.
        eventBarGraphInputStream.close();
        return bytes;
    }
}
