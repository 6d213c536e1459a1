/*
 * Builds an alert report for the report's time range and returns it as bytes. The range is split
 * into report periods: each period gets one bar of warning and critical counts, and those counts
 * are summed into the severity pie graph and the alert total. A separate alert state for the whole
 * range supplies the alert list and the alert types by frequency. The rendered graph images,
 * template paths, headings and data all go into one parameter map, which the main template turns
 * into the output format.
 */
package com.dranotix.reports.alertreport;

import com.dranotix.commoncore.images.BarGraph;
import com.dranotix.commoncore.images.Graph;
import com.dranotix.commoncore.images.GraphCache;
import com.dranotix.commoncore.images.MultiValueBar;
import com.dranotix.commoncore.images.PieGraph;
import com.dranotix.commoncore.images.PieSection;
import com.dranotix.commoncore.util.DateUtilities;
import com.dranotix.manager.core.Colors;
import com.dranotix.manager.core.alerts.AlertItem;
import com.dranotix.manager.core.alerts.AlertState;
import com.dranotix.manager.core.alerts.AlertSummary;
import com.dranotix.manager.core.alerts.AlertUtilities;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportDataSource;
import com.dranotix.manager.core.reports.ReportManager;
import com.dranotix.manager.core.reports.ReportTemplate;
import com.dranotix.manager.core.reports.ReportUtilities;
import com.dranotix.manager.core.util.CounterAlertType;
import com.dranotix.manager.core.util.LimitFilter;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Report of the alerts in a date range: an alert history bar graph, an alert
 * severity pie graph, the alert types by frequency and the list of alerts.
 */

public class AlertReport extends Report {
    /**
     * Generates the report and returns it as a byte array.
     */
    @Override
    protected byte[] generateReport() throws Exception {
        // A LimitFilter built with no arguments, used only for the alert-type lookup below.
        LimitFilter utilLimitFilter = new LimitFilter();
        int barGraphWidth = 1000;
        int barGraphHeight = 300;
        int pieGraphWidth = 450;
        int pieGraphHeight = 180;
        Calendar startPeriod = timeFilter.getFromCalendar();
        Calendar endPeriod = timeFilter.getFromCalendar();

        // Moves endPeriod one unit ahead, so the first bar covers from startPeriod to one unit
        // later. The return value is ignored here, so the loop below always adds at least one bar.
        incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnit, 1);

        // alert history bar graph, one bar per report period
        BarGraph barGraph = new BarGraph(locale);
        // Running totals across all periods. They feed the pie graph and the alert total, so those
        // figures come from the per-period history summaries and not from the alert list.
        int alertCriticalsInPeriod = 0;
        int alertWarningsInPeriod = 0;
        // Each pass adds a bar for the period from startPeriod to endPeriod, then moves both ends
        // forward by one unit. The loop ends the first time advancing endPeriod returns true.
        do {
            AlertSummary alertSummary = AlertUtilities.getAlertSummaryForHistory(startPeriod.getTime(), endPeriod.getTime(), this.hostFilter, this.hostGroups, this.securityProfiles, this.includeNonHost, this.locale, this.connection);
            // For example, periods with criticals 2, 0 and 1 and warnings 4, 3 and 0 end with 3
            // criticals and 7 warnings in the pie, and 10 as the total.
            alertCriticalsInPeriod += alertSummary.getCriticals();
            alertWarningsInPeriod += alertSummary.getWarnings();
            // Values and colors match by index: warnings first, then criticals.
            barGraph.addBar(new MultiValueBar(DateUtilities.getBarGraphLabel(reportPeriodUnit, connection.getContext(), startPeriod),
                    DateUtilities.getBarGraphSecondaryLabel(reportPeriodUnit, connection.getContext(), startPeriod, endPeriod),
                    new float[]{alertSummary.getWarnings(), alertSummary.getCriticals()},
                    new Color[]{Colors.ALERT_WARNING, Colors.ALERT_CRITICAL}));
            incrementPeriod(startPeriod, timeFilter.getToCalendar(), reportPeriodUnit, 1);
        } while (!incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnit, 1));
        // Size and axis settings are applied before the graph is rendered, and the image bytes are
        // read only after rendering.
        barGraph.setWidth(barGraphWidth);
        barGraph.setHeight(barGraphHeight);
        barGraph.setEnableSecondaryAxisLabel(true);
        GraphCache.render(barGraph, connection.getContext());
        ByteArrayInputStream alertHistoryBarGraphInputStream = new ByteArrayInputStream(barGraph.getImage());

        // alert severity pie graph
        PieGraph pieGraph = new PieGraph(locale);
        // Both sections are added even when a count is zero.
        pieGraph.addSection(new PieSection(reportResourceManager.getString("alertReport.alertCritical"),
                alertCriticalsInPeriod,
                Colors.ALERT_CRITICAL,
                null, null));
        pieGraph.addSection(new PieSection(reportResourceManager.getString("alertReport.alertWarning"),
                alertWarningsInPeriod,
                Colors.ALERT_WARNING,
                null, null));
        pieGraph.setWidth(pieGraphWidth);
        pieGraph.setHeight(pieGraphHeight);
        pieGraph.setLegendPosition(Graph.LegendPosition.RIGHT);
        // Precision 0 shows the legend values as whole counts.
        pieGraph.setLegendPrecision(0);
        pieGraph.setLegendShowValues(true);
        GraphCache.render(pieGraph, connection.getContext());
        ByteArrayInputStream alertSeverityPieGraphInputStream = new ByteArrayInputStream(pieGraph.getImage());

        // Covers the whole time filter rather than one period.
        AlertState alertState = AlertUtilities.getAlertState(timeFilter, false, this.hostFilter, this.includeNonHost, null, false, false, this.locale, connection);

        List<AlertItem> alertItemsList = AlertItem.convertList(alertState.getAlerts(), connection);
        List<CounterAlertType> alertTypes = AlertUtilities.getCounterAlertTypes(timeFilter, this.hostFilter, alertState, this.includeNonHost, utilLimitFilter, locale, connection);
        // Sorts alerts by date, and by ID when the dates are equal. A TreeSet drops any item that
        // compares equal, so two items with the same date and ID keep only the first one added.
        TreeSet<AlertItem> alertItems = new TreeSet<AlertItem>((AlertItem alertItem1, AlertItem alertItem2)
                -> (alertItem1).getAlertDate().compareTo((alertItem2).getAlertDate()) == 0 ? (alertItem1).getID().compareTo((alertItem2).getID()) : (alertItem1).getAlertDate().compareTo((alertItem2).getAlertDate()));
        for (AlertItem alertItem : alertItemsList) {
            alertItems.add(alertItem);
        }

        // map the parameters
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("alertHistoryBarGraph", alertHistoryBarGraphInputStream);
        parameters.put("alertSeverityPieGraph", alertSeverityPieGraphInputStream);
        parameters.put("alertReportPath1", ReportManager.getProprietaryTemplatePath("AlertReport1.jasper", this.locale));
        parameters.put("alertReportPath2", ReportManager.getProprietaryTemplatePath("AlertReport2.jasper", this.locale));
        parameters.put("criticalAlertIconPath", com.pelsavio.ds.platform.objects.PlatformAssetPaths.ICON_ALERT_CRITICAL.getResourcePath());
        parameters.put("warningAlertIconPath", com.pelsavio.ds.platform.objects.PlatformAssetPaths.ICON_ALERT_WARNING.getResourcePath());
        parameters.put("summaryTitle", ReportUtilities.getHeadingText(timeFilter, "alertReport.summary", false, this.reportResourceManager));
        parameters.put("alertsTitle", ReportUtilities.getHeadingText(timeFilter, "alertReport.alerts", false, this.reportResourceManager));
        parameters.put("alertTypesByFrequencyTitle", ReportUtilities.getHeadingTextWithTimeRangeAfter(timeFilter, "alertReport.alertTypesByFrequency", false, this.reportResourceManager));
        // Critical and warning totals from the loop, formatted by getLocalizedString.
        parameters.put("alertTotal", getLocalizedString(alertCriticalsInPeriod
                + alertWarningsInPeriod));
        parameters.put("alertTypes", alertTypes);
        parameters.put("alertItems", alertItems);

        // Runs after the report-specific entries are in the map.
        addCommonHeaderParameters(parameters);

        ReportDataSource dataSource = new ReportDataSource();
        dataSource.setParameters(parameters);

        // AlertReport1 and AlertReport2 are passed only as paths, while the main template is
        // loaded here.
        ReportTemplate template = ReportManager.loadReportTemplate("AlertReport.jasper", this.locale);
        byte[] bytes = template.generateReportAsByteArray(this.format, dataSource, this.encryptReport, this.reportPassword, this.connection);
        // The streams are closed only after the report bytes have been produced.
        alertHistoryBarGraphInputStream.close();
        alertSeverityPieGraphInputStream.close();
        return bytes;
    }
}
