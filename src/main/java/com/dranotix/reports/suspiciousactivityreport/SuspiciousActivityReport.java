/*
 * Builds a suspicious application activity report for the current time, host and tag filters. It
 * looks up one connection type by a configured identifier. When that type exists, it gathers
 * prevented and detected payload counters limited to it, lists source ports for each payload
 * filter, and draws one bar per period. It then passes all of this to a report template as
 * parameters. When the type is missing, the lists stay empty, the graph parameter is null, and a
 * flag tells the template to hide those sections.
 */
package com.dranotix.reports.suspiciousactivityreport;

import com.dranotix.commoncore.images.BarGraph;
import com.dranotix.commoncore.images.GraphCache;
import com.dranotix.commoncore.images.MultiValueBar;
import com.dranotix.commoncore.util.DateUtilities;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportDataSource;
import com.dranotix.manager.core.reports.ReportManager;
import com.dranotix.manager.core.reports.ReportTemplate;
import com.dranotix.manager.core.reports.ReportUtilities;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.CounterForReport;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.LimitFilter;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.events.api.eventattributes.PayloadLogAttributes;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.ConnectionTypePeer;
import com.pelsavio.ds.network.db.PayloadLogPeer;
import com.pelsavio.ds.network.events.PayloadLogJSONEvent;
import com.pelsavio.ds.network.util.CounterPayload;
import com.pelsavio.ds.network.util.CounterPayloadFilter2;
import com.pelsavio.ds.network.util.NetworkCounterUtilities;
import com.pelsavio.ds.network.util.PayloadOptionsFilter;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report supplies the shared state used here, including timeFilter, hostFilter, tagFilter, locale,
 * connection and the template and output settings; generateReport reads them but never reassigns
 * them.
 */
public class SuspiciousActivityReport extends Report {

    @Override
    protected byte[] generateReport() throws Exception {
        // Stays null unless the connection type is found and the graph is drawn, so both the
        // template parameter and the final close must allow null.
        ByteArrayInputStream suspiciousActivityBarGraphInputStream = null;
        ReportDataSource ds = new ReportDataSource();
        Map<String, Object> reportParameters = new HashMap<String, Object>();
        Integer filterID = null;

        // The identifier comes from the resource bundle, so the report is tied to whichever
        // connection type that key names.
        String payloadFilterTbuid = reportResourceManager.getString("suspiciousActivityReport.suspiciousApplicationActivityConnectionTypeTBUID");
        List<ConnectionType> foundPayloadFilters = ConnectionTypePeer.doSelect(new Criteria(new Where("connectiontypes", "TBUID",
                Where.EQUAL,
                Types.VARCHAR, payloadFilterTbuid)), connection);
        // Only the first matching row is used; a null or empty result leaves filterID null, which
        // turns off every counter, port and graph step below.
        if (foundPayloadFilters != null && foundPayloadFilters.size() > 0) {
            //Payload Counters
            filterID = foundPayloadFilters.get(0).getConnectionTypeID();
        }

        // These six lists start empty, so the template gets empty collections rather than nulls
        // when the counter block is skipped.
        List<CounterPayload> counterPayloadPreventedList = new ArrayList<CounterPayload>();
        List<CounterPayload> counterPayloadDetectedList = new ArrayList<CounterPayload>();
        List<CounterForReport> counterPayloadPreventedFinalOrder = new ArrayList<CounterForReport>();
        List<CounterForReport> counterPayloadDetectedFinalOrder = new ArrayList<CounterForReport>();
        List<PayloadFilter2PortSummaryBean> payloadFilter2PreventedPortSummary = new ArrayList<PayloadFilter2PortSummaryBean>();
        List<PayloadFilter2PortSummaryBean> payloadFilter2DetectedPortSummary = new ArrayList<PayloadFilter2PortSummaryBean>();

        //Only gather counters when the suspicious activity connection type exists
        if (filterID != null && filterID > -1) {
            //returns a list of CounterPayloadFilter2 for each payloadfilter
            // Prevented
            counterPayloadPreventedList = NetworkCounterUtilities.
                    getCounterPayloadFilter2sPrevented(timeFilter, hostFilter, tagFilter, new LimitFilter(-1), new SuspiciousPayloadOptionsFilter(filterID),
                            locale, connection, null);
            counterPayloadDetectedList = NetworkCounterUtilities.
                    getCounterPayloadFilter2sDetected(timeFilter, hostFilter, tagFilter, new LimitFilter(-1), new SuspiciousPayloadOptionsFilter(filterID),
                            locale, connection, null);

            //Convert counter lists to CounterForReport lists
            counterPayloadPreventedFinalOrder = ReportUtilities.convertCountersToCounterForReports(counterPayloadPreventedList);
            // Detected
            counterPayloadDetectedFinalOrder = ReportUtilities.convertCountersToCounterForReports(counterPayloadDetectedList);

            // Payload summary table for ports
            //Get ports for this payload filter
            for (CounterPayload counterPayload : counterPayloadPreventedList) {
                // For the port summary list
                CounterPayloadFilter2 tmpCounterPayloadFilter2 = (CounterPayloadFilter2) counterPayload;
                // Each counter is cast to CounterPayloadFilter2, so the counter utilities must
                // return only that subtype; entries without a payload filter ID produce no port
                // summary row.
                if (tmpCounterPayloadFilter2.getPayloadFilter2ID() != null) {
                    // There is a valid payload filter
                    Integer payloadFilterID = tmpCounterPayloadFilter2.getPayloadFilter2ID();
                    // The log query matches on payload filter ID alone, so one row per matching
                    // payload log event comes back.
                    Criteria payloadFilterPortSummaryCriteria = new Criteria(new Where("PayloadFilter2ID", Where.EQUAL,
                            PayloadLogAttributes.
                            getType("PayloadFilter2ID"), payloadFilterID));
                    PayloadFilter2PortSummaryBean tmpPayloadFilterPortSummaryBean = new PayloadFilter2PortSummaryBean(payloadFilterID.toString());
                    tmpPayloadFilterPortSummaryBean.setName(tmpCounterPayloadFilter2.getText());
                    // Only SourcePort is requested, because the summary bean needs nothing else
                    // from each event.
                    payloadFilterPortSummaryCriteria.addPropertiesToPopulate(new String[] { "SourcePort" });
                    List<PayloadLogJSONEvent> payloadFilterPortSummaryEvents = PayloadLogPeer.doSelect(payloadFilterPortSummaryCriteria, connection);
                    for (PayloadLogJSONEvent tmpPayloadFilterPortSummary : payloadFilterPortSummaryEvents) {
                        // Every returned event adds its source port, so a filter with no logged
                        // events still appears, with no ports.
                        tmpPayloadFilterPortSummaryBean.addDetectedPort(tmpPayloadFilterPortSummary.getSourcePort());
                    }
                    payloadFilter2PreventedPortSummary.add(tmpPayloadFilterPortSummaryBean);
                }
            }
            // Repeats the port summary for detected counters, so a filter in both lists gets a
            // separate bean in each summary.
            for (CounterPayload counterPayload : counterPayloadDetectedList) {
                // For the port summary list
                CounterPayloadFilter2 tmpCounterPayloadFilter2 = (CounterPayloadFilter2) counterPayload;
                if (tmpCounterPayloadFilter2.getPayloadFilter2ID() != null) {
                    // There is a valid payload filter
                    Integer payloadFilterID = tmpCounterPayloadFilter2.getPayloadFilter2ID();
                    Criteria payloadFilterPortSummaryCriteria = new Criteria(new Where("PayloadFilter2ID", Where.EQUAL,
                            PayloadLogAttributes.
                            getType("PayloadFilter2ID"), payloadFilterID));
                    PayloadFilter2PortSummaryBean tmpPayloadFilterPortSummaryBean = new PayloadFilter2PortSummaryBean(payloadFilterID.toString());
                    tmpPayloadFilterPortSummaryBean.setName(tmpCounterPayloadFilter2.getText());
                    payloadFilterPortSummaryCriteria.addPropertiesToPopulate(new String[] { "SourcePort" });
                    List<PayloadLogJSONEvent> payloadFilterPortSummaryEvents = PayloadLogPeer.doSelect(payloadFilterPortSummaryCriteria, connection);
                    for (PayloadLogJSONEvent tmpPayloadFilterPortSummary : payloadFilterPortSummaryEvents) {
                        tmpPayloadFilterPortSummaryBean.addDetectedPort(tmpPayloadFilterPortSummary.getSourcePort());
                    }
                    payloadFilter2DetectedPortSummary.add(tmpPayloadFilterPortSummaryBean);
                }
            }

            //Bar graph creation for the active period
            Calendar fromTime = timeFilter.getFromCalendar();
            // endEvaluatedTime is advanced ahead of fromTime, so the two calendars bound a window
            // exactly one period unit long.
            Calendar endEvaluatedTime = timeFilter.getFromCalendar();
            // Moves the end one unit past the start before the loop, so the first bar covers the
            // first whole period.
            incrementPeriod(endEvaluatedTime, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);
            BarGraph b = new BarGraph(locale);
            // As a do-while, at least one bar is added even when the range is shorter than one
            // period unit.
            do {
                addBarForPeriodSuspiciousActivity(b, reportPeriodUnitForCounters, fromTime, endEvaluatedTime, hostFilter, tagFilter, filterID,
                        connection);
                // The start moves in step with the end, so the window slides forward one unit per
                // bar; the loop stops once incrementPeriod reports true for the end calendar.
                incrementPeriod(fromTime, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);
            } while (!incrementPeriod(endEvaluatedTime, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1));
            //Set graph visual properties
            b.setWidth(550);
            b.setHeight(150);
            b.setEnableSecondaryAxisLabel(true);
            // Rendering must happen before getImage below, which reads the finished image bytes.
            GraphCache.render(b, connection.getContext());

            // conversion of BarGraph image into inputstream
            suspiciousActivityBarGraphInputStream = new ByteArrayInputStream(b.getImage());
        }

        // Fills the header summary fields from the report's hosts, security profiles and host
        // groups, passing fresh empty lists for the other collection arguments.
        HostPeer.populateSummaryFields(hosts, securityProfiles, hostGroups,
                null, new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), connection, 0);
        // Sub-report template paths are resolved for the report locale and handed to the main
        // template as parameters.
        reportParameters.put("commonReportDetail1Path", ReportManager.getProprietaryTemplatePath("CommonReportDetail1.jasper", locale));
        reportParameters.put("suspiciousActivityReport2Path", ReportManager.getProprietaryTemplatePath("SuspiciousActivityReport2.jasper", locale));

        //Report Parameters
        reportParameters.put("suspiciousActivityBarGraph", suspiciousActivityBarGraphInputStream);
        // Pass info on counter images
        reportParameters.put("payloadChartPreventIconPath", PlatformAssetPaths.getDotIconAssetPath(
                NetworkPluginConstants.COLOR_PAYLOAD_FILTER_PREVENT).getResourcePath());
        // The two dot icons use the same prevent and detect colours as the bars, so legend and
        // graph match.
        reportParameters.put("payloadChartDetectIconPath", PlatformAssetPaths.getDotIconAssetPath(
                NetworkPluginConstants.COLOR_PAYLOAD_FILTER_DETECT_ONLY).getResourcePath());
        // These four lists are either filled above or left empty when the connection type is
        // missing.
        reportParameters.put("counterPayloadPreventFilter", counterPayloadPreventedFinalOrder);
        reportParameters.put("counterPayloadDetectFilter", counterPayloadDetectedFinalOrder);
        reportParameters.put("payloadFilter2PreventPortSummaries", payloadFilter2PreventedPortSummary);
        reportParameters.put("payloadFilter2DetectPortSummaries", payloadFilter2DetectedPortSummary);

        // Show or hide boxes
        reportParameters.put("suspiciousActivityTbuidPresent", (filterID != null && filterID > -1));

        addCommonHeaderParameters(reportParameters);

        ds.setParameters(reportParameters);

        // The template is loaded by the report's repository key and locale; generation honours the
        // output format and the optional password encryption.
        ReportTemplate reportTemplate = ReportManager.loadReportTemplate(repositoryKey, locale);
        byte[] retVal = reportTemplate.generateReportAsByteArray(format, ds, encryptReport, reportPassword, connection);
        // The graph stream is closed only after generation, since the template reads from it while
        // rendering.
        if (suspiciousActivityBarGraphInputStream != null) {
            suspiciousActivityBarGraphInputStream.close();
        }
        return retVal;

    }

    @Override
    protected boolean reportContainsFoldableCounterData() {
        // Always true, telling the Report framework that this report holds foldable counter data.
        return true;
    }

    /**
     * Adds a bar showing the prevented and detected suspicious activity for the given period of time.
     *
     * @param b                            the bar graph
     * @param calendarUnit                 the calendar unit
     * @param fromTime                     the first day
     * @param usedTime                     the last day
     * @param hf                           the host filter to limit the scope
     * @param tf                           the tag filter to limit the scope
     * @param payloadFilterID              the connection type ID used to filter payload filters
     * @param connection                   the session used for queries and labels
     * @throws SQLException
     */
    public void addBarForPeriodSuspiciousActivity(BarGraph b, int calendarUnit, Calendar fromTime, Calendar usedTime, HostFilter hf, TagFilter tf,
                                                  Integer payloadFilterID, TNSession connection)
            throws SQLException {
        // Each count is the size of the counter list for the period, so it counts counter entries
        // returned, not raw event totals.
        long payloadPrevented;
        long payloadDetected;

        // A new TimeFilter covers only this bar's window, taken from the Date values of both
        // calendars, unlike the whole-range filter in generateReport.
        payloadPrevented = NetworkCounterUtilities.
                getCounterPayloadFilter2sPrevented(new TimeFilter(fromTime.getTime(), usedTime.getTime()),
                        hf, tf, new LimitFilter(-1),
                        new SuspiciousPayloadOptionsFilter(payloadFilterID),
                        locale, connection, null).size();

        payloadDetected = NetworkCounterUtilities.
                getCounterPayloadFilter2sDetected(new TimeFilter(fromTime.getTime(), usedTime.getTime()),
                        hf, tf, new LimitFilter(-1),
                        new SuspiciousPayloadOptionsFilter(payloadFilterID),
                        locale, connection, null).size();

        // The value order matches the colour order, prevented first and detected second; the main
        // label comes from fromTime and the secondary label from the whole window.
        MultiValueBar values = new MultiValueBar(DateUtilities.getBarGraphLabel(calendarUnit, connection, fromTime),
                DateUtilities.getBarGraphSecondaryLabel(calendarUnit, connection, fromTime, usedTime), new float[] { payloadPrevented,
                payloadDetected }, new Color[] { NetworkPluginConstants.COLOR_PAYLOAD_FILTER_PREVENT,
                NetworkPluginConstants.COLOR_PAYLOAD_FILTER_DETECT_ONLY });
        // Bars are appended in call order, so the calling loop must go through periods
        // chronologically.
        b.addBar(values);
    }

    /**
     * Being an inner class, each instance is tied to an enclosing report instance, and
     * generateReport creates a new one for each counter query.
     */
    public class SuspiciousPayloadOptionsFilter extends PayloadOptionsFilter {
        private Integer filterID = null;

        /**
         * Callers pass an ID only after checking it is non-null and above -1.
         */
        public SuspiciousPayloadOptionsFilter(Integer tmpFilterID) {
            filterID = tmpFilterID;
        }

        @Override
        public void appendToCriteria(Criteria crit, String table, String column) {
            // The table and column arguments are not used; every query always gets an AND
            // condition that payloadfilter2s.ConnectionTypeID equals the stored ID.
            crit.where(Where.AND, new Where("payloadfilter2s", "ConnectionTypeID", Where.EQUAL, Types.INTEGER, filterID));
        }

    }

}
