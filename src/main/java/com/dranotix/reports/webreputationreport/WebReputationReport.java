/*
 * Builds a web reputation report as a byte array. It counts the hosts matched by the host filter
 * into protected, unprotected and not-capable groups, and renders those counts as a pie chart
 * image. It also fetches the top computers and top URLs by web reputation events for the time,
 * host and tag filters. All of these, plus template and icon paths, go into one parameter map that
 * the loaded report template turns into output in the requested format.
 */
package com.dranotix.reports.webreputationreport;

import com.dranotix.commoncore.images.Graph;
import com.dranotix.commoncore.images.GraphCache;
import com.dranotix.commoncore.images.PieGraph;
import com.dranotix.commoncore.images.PieSection;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportDataSource;
import com.dranotix.manager.core.reports.ReportManager;
import com.dranotix.manager.core.reports.ReportTemplate;
import com.dranotix.manager.core.reports.ReportUtilities;
import com.dranotix.manager.core.util.CounterForReport;
import com.dranotix.manager.core.util.HostProtectionSummary;
import com.dranotix.manager.core.util.HostUtilities;
import com.dranotix.manager.core.util.LimitFilter;
import com.pelsavio.ds.antimalware.AntiMalwarePluginConstants;
import com.pelsavio.ds.antimalware.util.AntiMalwareCounterUtilities;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report for Web Reputation plugin.
 *
 */
public class WebReputationReport extends Report {

    /**
     * Runs the steps in a fixed order: the pie image and both top lists must exist before the
     * parameter map is filled and the template is run.
     */
    @Override
    protected byte[] generateReport() throws Exception {
        // set pie graph size
        int pieGraphWidth = 480;
        int pieGraphHeight = 180;

        // The same limit of 25 caps both the top-computers list and the top-URLs list.
        LimitFilter utilLimitFilter = new LimitFilter(25);

        // get host protection summary for the filter
        HostProtectionSummary hostProtectionSummary = HostUtilities.getHostProtectionSummary(hostFilter,
                null, connection, AntiMalwarePluginConstants.WRS);

        // generate pie graph (based on results from the above)
        PieGraph pieGraph = new PieGraph(locale);
        // The three sections take their sizes from the protection summary, so their sum is the
        // number of hosts the summary counted for this filter.
        pieGraph.addSection(new PieSection(reportResourceManager.getString("webReputationReport.computerProtectionStatus.protected"), hostProtectionSummary.getProtected(), AntiMalwarePluginConstants.COLOR_HOST_PROTECTED));
        pieGraph.addSection(new PieSection(reportResourceManager.getString("webReputationReport.computerProtectionStatus.unProtected"), hostProtectionSummary.getUnprotected(), AntiMalwarePluginConstants.COLOR_HOST_UNPROTECTED));
        pieGraph.addSection(new PieSection(reportResourceManager.getString("webReputationReport.computerProtectionStatus.notCapable"), hostProtectionSummary.getNotCapable(), AntiMalwarePluginConstants.COLOR_HOST_NOT_CAPABLE));
        pieGraph.setLegendPosition(Graph.LegendPosition.RIGHT);
        // A precision of 0 shows the legend values as whole host counts, with no decimals.
        pieGraph.setLegendPrecision(0);
        pieGraph.setLegendShowValues(true);
        pieGraph.setWidth(pieGraphWidth);
        pieGraph.setHeight(pieGraphHeight);
        // The graph is rendered here so that the next line's getImage call has image bytes to wrap
        // in a stream for the template.
        GraphCache.render(pieGraph, connection.getContext());
        ByteArrayInputStream hostStatusPieGraphInputStream = new ByteArrayInputStream(pieGraph.getImage());

        // get top computers by web reputation events
        List<CounterForReport> topComputers = ReportUtilities.convertCountersToCounterForReports(AntiMalwareCounterUtilities.getCounterHostsWebReputation(timeFilter, hostFilter, tagFilter, utilLimitFilter, locale, connection));

        // get top web reputation URLs
        List<CounterForReport> topUrls = ReportUtilities.convertCountersToCounterForReports(AntiMalwareCounterUtilities.getCounterWebReputationUrls(timeFilter, hostFilter, tagFilter, utilLimitFilter, locale, connection));

        // set the parameters to send to the report generator
        Map<String, Object> parameters = new HashMap<String, Object>();
        // The map keys are the parameter names the template reads; this one is a locale-specific
        // path to a compiled sub-template.
        parameters.put("webReputationReport1Path", ReportManager.getProprietaryTemplatePath("WebReputationReport1.jasper", locale));
        parameters.put("webReputationEventIconPath", ReportUtilities.mapReportIconAssetPathToPath(AntiMalwarePluginConstants.FEATURE_ICON_WRS));
        parameters.put("hostIconPath", PlatformAssetPaths.ICON_HOST.getResourcePath());
        // The stream is handed over open, because the template reads the image from it during
        // generation.
        parameters.put("hostStatusPieGraph", hostStatusPieGraphInputStream);
        parameters.put("topComputers", topComputers);
        parameters.put("topUrls", topUrls);

        this.addCommonHeaderParameters(parameters);

        // generate report
        ReportDataSource dataSource = new ReportDataSource();
        dataSource.setParameters(parameters);
        ReportTemplate template = ReportManager.loadReportTemplate(this.repositoryKey, this.locale);
        // The output format, the encryption flag and the password come from the report's own
        // fields, so the same data can be produced as any supported format.
        byte[] bytes = template.generateReportAsByteArray(this.format, dataSource, this.encryptReport, this.reportPassword, this.connection);

        // The stream is closed only after the template has finished reading it.
        hostStatusPieGraphInputStream.close();

        return bytes;
    }
}
