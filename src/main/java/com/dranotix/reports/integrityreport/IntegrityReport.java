/*
 * Builds an integrity report as a byte array. generateReport walks the time filter's range one
 * reporting unit at a time and adds one stacked severity bar per window through
 * addBarForPeriodIntegrity. It then renders that chart to an image and collects three counter
 * lists, for rules, hosts and keys, each capped at 25 entries. It fills the base class's host,
 * security profile and host group collections, and gathers the chart, counters, host map,
 * subreport paths and severity icon paths into one parameter map. That map is handed to the
 * template loaded for the report's repository key and locale. The filters, connection, locale and
 * output options it relies on are fields of the Report base.
 */
package com.dranotix.reports.integrityreport;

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
import com.pelsavio.ds.integrity.IntegrityPluginConstants;
import com.pelsavio.ds.integrity.util.IntegrityCounterUtilities;
import com.pelsavio.ds.integrity.util.IntegrityOptionsFilter;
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

public class IntegrityReport extends Report {
    protected byte[] generateReport() throws Exception {
        // Caps each of the three counter lists below at 25 entries; the bar chart does not use
        // this limit.
        LimitFilter limitFilter = new LimitFilter(25);
        Calendar startPeriod = timeFilter.getFromCalendar();
        // Both periods begin at the range start, and endPeriod is then moved one reporting unit
        // forward, so the first window spans one unit from the start.
        Calendar endPeriod = timeFilter.getFromCalendar();
        incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);

        BarGraph b = new BarGraph(locale);
        // The do-while draws at least one bar, even for a range shorter than one unit. Start and
        // end advance together, so consecutive bars cover consecutive windows. The loop ends once
        // incrementPeriod returns true for endPeriod, which is checked against the range end.
        do {
            addBarForPeriodIntegrity(b, reportPeriodUnitForCounters, startPeriod, endPeriod, hostFilter, tagFilter, connection);
            incrementPeriod(startPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);
        } while (!incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1));

        // The secondary axis label is enabled so the period labels built in
        // addBarForPeriodIntegrity are drawn.
        b.setWidth(1100);
        b.setHeight(300);
        b.setEnableSecondaryAxisLabel(true);
        // Rendering must come before getImage, because that image supplies the bytes the template
        // reads as integrityBarGraph.
        GraphCache.render(b, connection.getContext());
        ByteArrayInputStream integrityBarGraphInputStream = new ByteArrayInputStream(b.getImage());

        // All three lists share the report's time, host and tag filters and the 25-entry cap.
        List<CounterForReport> counterIntegrityRules = ReportUtilities.convertCountersToCounterForReports(IntegrityCounterUtilities.getCounterIntegrityRules(timeFilter, hostFilter, tagFilter, limitFilter, new IntegrityOptionsFilter(), locale, connection));
        List<CounterForReport> counterIntegrityByHost = ReportUtilities.convertCountersToCounterForReports(IntegrityCounterUtilities.getCounterHostsIntegrity(timeFilter, hostFilter, tagFilter, limitFilter, locale, connection));
        List<CounterForReport> counterIntegrityKeys = ReportUtilities.convertCountersToCounterForReports(IntegrityCounterUtilities.getCounterIntegrityKeys(timeFilter, hostFilter, tagFilter, limitFilter, locale, connection));

        // Fills hosts, securityProfiles and hostGroups, and hosts later becomes hostMap. The null
        // and the fresh empty lists take outputs that are not read here.
        HostPeer.populateSummaryFields(hosts, securityProfiles, hostGroups, null, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), connection, 0);

        Map<String, Object> parameters = new HashMap<String, Object>();
        // Subreport template paths are resolved for the report's locale.
        parameters.put("commonReportHostPath", ReportManager.getProprietaryTemplatePath("CommonReportHost.jasper", locale));
        parameters.put("commonReportDetail1Path", ReportManager.getProprietaryTemplatePath("CommonReportDetail1.jasper", locale));

        // The icons use the same severity colours as the bars, so table markers match the chart.
        parameters.put("lowIconPath", PlatformAssetPaths.getDotIconAssetPath(IntegrityPluginConstants.COLOR_INTEGRITY_SEVERITY_LOW).getResourcePath());
        parameters.put("mediumIconPath", PlatformAssetPaths.getDotIconAssetPath(IntegrityPluginConstants.COLOR_INTEGRITY_SEVERITY_MEDIUM).getResourcePath());
        parameters.put("highIconPath", PlatformAssetPaths.getDotIconAssetPath(IntegrityPluginConstants.COLOR_INTEGRITY_SEVERITY_HIGH).getResourcePath());
        parameters.put("criticalIconPath", PlatformAssetPaths.getDotIconAssetPath(IntegrityPluginConstants.COLOR_INTEGRITY_SEVERITY_CRITICAL).getResourcePath());

        //parameters for summary page
        parameters.put("integrityBarGraph", integrityBarGraphInputStream);

        parameters.put("counterIntegrityRules", counterIntegrityRules);
        parameters.put("counterIntegrityByHost", counterIntegrityByHost);
        parameters.put("hostMap", ReportUtilities.getHostMap(hosts));

        parameters.put("counterIntegrityKeys", counterIntegrityKeys);

        addCommonHeaderParameters(parameters);

        ReportDataSource dataSource = new ReportDataSource();
        dataSource.setParameters(parameters);

        ReportTemplate template = ReportManager.loadReportTemplate(repositoryKey, locale);

        // Output format, encryption and password all come from the report's settings.
        byte[] bytes = template.generateReportAsByteArray(format, dataSource, encryptReport, reportPassword, connection);

        // The stream is closed only after generation, because the template reads it during
        // generateReportAsByteArray.
        integrityBarGraphInputStream.close();
        return bytes;
    }

    /**
     * Always returns true, marking this report as carrying foldable counter data.
     */
    protected boolean reportContainsFoldableCounterData() {
        return true;
    }

    /**
     * Adds one stacked bar for the window from startPeriod to endPeriod. Every input arrives as a
     * parameter, so it reads no report fields. Each of the four severity sums runs its own lookup
     * over a new TimeFilter for the same window.
     */
    public static void addBarForPeriodIntegrity(BarGraph b, int calendarUnit, Calendar startPeriod, Calendar endPeriod, HostFilter hostFilter, TagFilter tagFilter, TNSession connection) throws SQLException {
        long sumSeverityLow = IntegrityCounterUtilities.getCounterIntegritySeverityLowSum(new TimeFilter(startPeriod.getTime(), endPeriod.getTime()), hostFilter, tagFilter, connection);
        long sumSeverityMedium = IntegrityCounterUtilities.getCounterIntegritySeverityMediumSum(new TimeFilter(startPeriod.getTime(), endPeriod.getTime()), hostFilter, tagFilter, connection);
        long sumSeverityHigh = IntegrityCounterUtilities.getCounterIntegritySeverityHighSum(new TimeFilter(startPeriod.getTime(), endPeriod.getTime()), hostFilter, tagFilter, connection);
        long sumSeverityCritical = IntegrityCounterUtilities.getCounterIntegritySeverityCriticalSum(new TimeFilter(startPeriod.getTime(), endPeriod.getTime()), hostFilter, tagFilter, connection);
        // Values and colours are parallel arrays in low, medium, high, critical order, so index i
        // of one pairs with index i of the other. The main label comes from the start date alone,
        // and the secondary label from both ends.
        b.addBar(new MultiValueBar(DateUtilities.getBarGraphLabel(calendarUnit, connection, startPeriod), DateUtilities.getBarGraphSecondaryLabel(calendarUnit, connection, startPeriod, endPeriod), new float[]{sumSeverityLow, sumSeverityMedium, sumSeverityHigh, sumSeverityCritical}, new Color[]{IntegrityPluginConstants.COLOR_INTEGRITY_SEVERITY_LOW, IntegrityPluginConstants.COLOR_INTEGRITY_SEVERITY_MEDIUM, IntegrityPluginConstants.COLOR_INTEGRITY_SEVERITY_HIGH, IntegrityPluginConstants.COLOR_INTEGRITY_SEVERITY_CRITICAL}));
    }
}
