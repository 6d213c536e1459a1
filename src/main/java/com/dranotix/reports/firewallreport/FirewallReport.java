/*
 * Builds the firewall report: it draws three bar graphs of packet counts per period (all packets,
 * prevented and detected), gathers ten counter lists, and hands the images, counters, icon paths
 * and sub-template paths to a report template that returns the finished document as bytes.
 * generateReport drives all of this, reading the time, host and tag filters, locale, connection
 * and output options it inherits. The two static helpers each add one bar for one period to a
 * graph and are called once per period from the graph loops. Each graph loop moves its start and
 * end calendars forward, so both are taken again from the time filter before the next loop.
 */
package com.dranotix.reports.firewallreport;

import com.dranotix.commoncore.images.BarGraph;
import com.dranotix.commoncore.images.GraphCache;
import com.dranotix.commoncore.images.MultiValueBar;
import com.dranotix.commoncore.util.DateUtilities;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.db.settings.SystemSettingEditable;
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
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.util.NetworkCounterUtilities;
import com.pelsavio.ds.network.util.NetworkReportUtilities;
import com.pelsavio.ds.platform.objects.AssetPath;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import com.pelsavio.ds.utils.featureflags.FeatureFlagClient;
import com.pelsavio.manager.core.featureflags.DsmFeatureFlags;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on inherited fields for filters, locale, connection, host collections and output options,
 * and supplies generateReport to produce the report bytes.
 */
public class FirewallReport extends Report {
    /**
     * Token marking where an IP address goes in the configured whois setting; it is removed from
     * the setting value, leaving the text around it.
     */
    final String IP_PLACEHOLDER_STRING = "[IP]";

    /**
     * Runs in a fixed order: the three graphs, then the counters, then the host summary, then the
     * whois setting, then the parameter map and the template. Every result ends up as a map entry,
     * and the return value is the template output in the inherited format, encrypted with the
     * inherited password when encryptReport asks for it.
     */
    protected byte[] generateReport() throws Exception {

        // The same limit of 25 is passed to every one of the ten counter queries below.
        LimitFilter utilLimitFilter = new LimitFilter(25);

        Calendar startPeriod = timeFilter.getFromCalendar();
        // Start and end both begin at the range start, and the end is pushed one period ahead, so
        // the first window is one unit wide.
        Calendar endPeriod = timeFilter.getFromCalendar();
        incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);

        BarGraph b = new BarGraph(locale); // bar graph for all packets
        // Each pass adds one bar for the window from startPeriod to endPeriod, then moves both
        // forward one unit, giving adjacent windows: with a daily unit starting on day 1, bars
        // cover day 1 to 2, then day 2 to 3. The loop stops once incrementPeriod on endPeriod
        // returns true; being a do-while, it adds at least one bar even when the range is shorter
        // than one unit.
        do {
            NetworkReportUtilities.addBarForPeriodPacket(b, reportPeriodUnitForCounters, startPeriod, endPeriod, hostFilter, tagFilter, connection);
            incrementPeriod(startPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);
        } while (!incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1));

        // All three graphs share this size and show the secondary axis label, which comes from the
        // second label each bar is built with.
        b.setWidth(550);
        b.setHeight(150);
        b.setEnableSecondaryAxisLabel(true);
        // getImage is read only after render has run with the connection's context.
        GraphCache.render(b, connection.getContext());

        // generate input stream for all packets image
        ByteArrayInputStream packetBarGraphInputStream = new ByteArrayInputStream(b.getImage());

        // The previous loop moved the calendars forward, so both are taken again from the time
        // filter before this graph is built.
        startPeriod = timeFilter.getFromCalendar();
        endPeriod = timeFilter.getFromCalendar();
        incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);

        b = new BarGraph(locale); // bar graph for packet prevention
        do {
            // Prevented packets per period, split by the helper into static-code and filter sums.
            addBarForPeriodPacketPrevent(b, reportPeriodUnitForCounters, startPeriod, endPeriod, hostFilter, tagFilter, connection);
            incrementPeriod(startPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);
        } while (!incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1));

        b.setWidth(550);
        b.setHeight(150);
        b.setEnableSecondaryAxisLabel(true);
        GraphCache.render(b, connection.getContext());

        // generate input stream for packet prevention image
        ByteArrayInputStream preventPacketBarGraphInputStream = new ByteArrayInputStream(b.getImage());

        startPeriod = timeFilter.getFromCalendar();
        endPeriod = timeFilter.getFromCalendar();
        incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);

        b = new BarGraph(locale); // bar graph for packet detection
        do {
            // Detected packets per period, split the same way into static-code and filter sums.
            addBarForPeriodPacketDetect(b, reportPeriodUnitForCounters, startPeriod, endPeriod, hostFilter, tagFilter, connection);
            incrementPeriod(startPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);
        } while (!incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1));

        b.setWidth(550);
        b.setHeight(150);
        b.setEnableSecondaryAxisLabel(true);
        GraphCache.render(b, connection.getContext());

        // generate input stream for packet detection image
        ByteArrayInputStream detectPacketBarGraphInputStream = new ByteArrayInputStream(b.getImage());

        // get all vital counters
        List<CounterForReport> counterPacketErrors = ReportUtilities.convertCountersToCounterForReports(NetworkCounterUtilities.getCounterPacketErrorsPrevented(timeFilter, hostFilter, tagFilter, utilLimitFilter, locale, connection));
        // The counter lists come in prevented/detected pairs over the same filters: packet errors,
        // packet filters, hosts, IP addresses and destination ports.
        List<CounterForReport> counterPacketErrorsDetected = ReportUtilities.convertCountersToCounterForReports(NetworkCounterUtilities.getCounterPacketErrorsDetected(timeFilter, hostFilter, tagFilter, utilLimitFilter, locale, connection));
        List<CounterForReport> counterPacketFiltersDeny = ReportUtilities.convertCountersToCounterForReports(NetworkCounterUtilities.getCounterPacketFiltersPrevented(timeFilter, hostFilter, tagFilter, utilLimitFilter, locale, connection));
        List<CounterForReport> counterPacketFiltersLogOnly = ReportUtilities.convertCountersToCounterForReports(NetworkCounterUtilities.getCounterPacketFiltersDetected(timeFilter, hostFilter, tagFilter, utilLimitFilter, locale, connection));
        List<CounterForReport> counterPacketFilterDenyByHost = ReportUtilities.convertCountersToCounterForReports(NetworkCounterUtilities.getCounterHostsPacketPrevented(timeFilter, hostFilter, tagFilter, utilLimitFilter, locale, connection));
        List<CounterForReport> counterPacketFilterLogOnlyByHost = ReportUtilities.convertCountersToCounterForReports(NetworkCounterUtilities.getCounterHostsPacketDetected(timeFilter, hostFilter, tagFilter, utilLimitFilter, locale, connection));
        List<CounterForReport> counterPacketFilterDenyByIP = ReportUtilities.convertCountersToCounterForReports(NetworkCounterUtilities.getCounterIPsPacketPrevented(timeFilter, hostFilter, tagFilter, utilLimitFilter, locale, connection));
        List<CounterForReport> counterPacketFilterLogOnlyByIP = ReportUtilities.convertCountersToCounterForReports(NetworkCounterUtilities.getCounterIPsPacketDetected(timeFilter, hostFilter, tagFilter, utilLimitFilter, locale, connection));
        List<CounterForReport> counterPacketFilterDenyByDestinationPort = ReportUtilities.convertCountersToCounterForReports(NetworkCounterUtilities.getCounterPortsPacketPrevented(timeFilter, hostFilter, tagFilter, utilLimitFilter, locale, connection));
        List<CounterForReport> counterPacketFilterLogOnlyByDestinationPort = ReportUtilities.convertCountersToCounterForReports(NetworkCounterUtilities.getCounterPortsPacketDetected(timeFilter, hostFilter, tagFilter, utilLimitFilter, locale, connection));

        // Receives the inherited hosts, security profile and host group collections, and runs
        // before getHostMap reads hosts further down.
        HostPeer.populateSummaryFields(hosts, securityProfiles, hostGroups,
                null, new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), connection, 0);

        String whoisURL = "";

        // The whois link is looked up only when the tenant's whois feature flag is on, with false
        // as the default; otherwise whoisURL stays empty.
        if (FeatureFlagClient.instance().boolVariation(DsmFeatureFlags.ENABLE_WHOIS_FEATURE.getKey(), connection.getContext().getTenantInfo().getID(), false)) {
            // Removing the placeholder keeps the rest of the setting: a value of the form
            // prefix[IP] becomes just prefix.
            whoisURL = Settings.loadSystemSetting(SystemSettingEditable.whoisIP, connection).getValueAsString().replace(IP_PLACEHOLDER_STRING, "");
        }

        //put parameters
        Map<String, Object> parameters = new HashMap<>();

        parameters.put("whoisURL", whoisURL);

        // Sub-template paths are resolved for the report locale.
        parameters.put("commonReportHostPath", ReportManager.getProprietaryTemplatePath("CommonReportHosts.jasper", locale));
        parameters.put("commonReportDetail1Path", ReportManager.getProprietaryTemplatePath("CommonReportDetail.jasper", locale));
        parameters.put("commonReportNetByModePath", ReportManager.getProprietaryTemplatePath("CommonReportNetByMode.jasper", locale));

        // These dot icons use the same color constants as the bar segments built in the helpers
        // below, so the legend dots match the graph colors for filter-prevented, static-prevented,
        // filter-detected and static-detected packets.
        parameters.put("denyFilterIconPath", PlatformAssetPaths.getDotIconAssetPath(NetworkPluginConstants.COLOR_PACKET_FILTER_PREVENTED).getResourcePath());
        parameters.put("packetRejectionIconPath", PlatformAssetPaths.getDotIconAssetPath(NetworkPluginConstants.COLOR_PACKET_STATIC_PREVENTED).getResourcePath());
        parameters.put("logOnlyIconPath", PlatformAssetPaths.getDotIconAssetPath(NetworkPluginConstants.COLOR_PACKET_FILTER_DETECTED).getResourcePath());
        parameters.put("packetDetectedRejectionIconPath", PlatformAssetPaths.getDotIconAssetPath(NetworkPluginConstants.COLOR_PACKET_STATIC_DETECTED).getResourcePath());
        parameters.put("packetFilterIconPath", ReportUtilities.mapReportIconAssetPathToPath(NetworkPluginConstants.FEATURE_ICON_FW));
        parameters.put("packetRejectionTypeIconPath", ReportUtilities.mapReportIconAssetPathToPath(new AssetPath(NetworkPluginConstants.NAMESPACE, "images/icons/stateful_configuration.svg")));
        parameters.put("detectionIconPath", PlatformAssetPaths.getDotIconAssetPath(NetworkPluginConstants.COLOR_PACKET_DETECTED).getResourcePath());
        parameters.put("preventionIconPath", PlatformAssetPaths.getDotIconAssetPath(NetworkPluginConstants.COLOR_PACKET_PREVENTED).getResourcePath());
        // The three graph streams go into the map unread; the template reads them while it
        // generates the report.
        parameters.put("packetBarGraph", packetBarGraphInputStream);
        parameters.put("deniedPacketBarGraph", preventPacketBarGraphInputStream);
        parameters.put("logOnlyPacketBarGraph", detectPacketBarGraphInputStream);
        parameters.put("counterPacketErrors", counterPacketErrors);
        parameters.put("counterPacketErrorsDetected", counterPacketErrorsDetected);
        parameters.put("counterPacketFiltersDeny", counterPacketFiltersDeny);
        parameters.put("counterPacketFiltersLogOnly", counterPacketFiltersLogOnly);
        parameters.put("counterPacketFilterDenyByHost", counterPacketFilterDenyByHost);
        parameters.put("counterPacketFilterLogOnlyByHost", counterPacketFilterLogOnlyByHost);
        parameters.put("counterPacketFilterDenyByIP", counterPacketFilterDenyByIP);
        parameters.put("counterPacketFilterLogOnlyByIP", counterPacketFilterLogOnlyByIP);
        parameters.put("counterPacketFilterDenyByDestinationPort", counterPacketFilterDenyByDestinationPort);
        parameters.put("counterPacketFilterLogOnlyByDestinationPort", counterPacketFilterLogOnlyByDestinationPort);
        parameters.put("hostMap", ReportUtilities.getHostMap(hosts));

        addCommonHeaderParameters(parameters);

        ReportDataSource dataSource = new ReportDataSource();
        dataSource.setParameters(parameters);

        // The template is loaded by the inherited repository key and the report locale.
        ReportTemplate template = ReportManager.loadReportTemplate(repositoryKey, locale);
        // The image streams in the parameter map must stay open until this call returns, so they
        // are closed only afterwards.
        byte[] bytes = template.generateReportAsByteArray(
                format, dataSource, encryptReport, reportPassword, connection);

        //Close streams
        preventPacketBarGraphInputStream.close();
        detectPacketBarGraphInputStream.close();

        return bytes;
    }

    /**
     * Always returns true, telling the inherited report code that this report holds foldable
     * counter data.
     */
    protected boolean reportContainsFoldableCounterData() {
        return true;
    }

    /**
     * Adds one bar for the window from startPeriod to endPeriod. The detected static-code sum and
     * detected filter sum become the bar's two values in that order, each drawn in the color at
     * the same index. The long sums widen to float, which holds whole numbers exactly only up to
     * 16,777,216. The main label comes from the start date; the secondary label comes from both
     * start and end.
     */
    public static void addBarForPeriodPacketDetect(BarGraph b, int calendarUnit, Calendar startPeriod, Calendar endPeriod, HostFilter utilHostFilter, TagFilter tagFilter, TNSession session) throws SQLException {
        long filterSum = NetworkCounterUtilities.getCounterPacketDetectedFilterSum(new TimeFilter(startPeriod.getTime(), endPeriod.getTime()), utilHostFilter, tagFilter, session);
        long staticSum = NetworkCounterUtilities.getCounterPacketDetectedStaticCodeSum(new TimeFilter(startPeriod.getTime(), endPeriod.getTime()), utilHostFilter, tagFilter, session);
        b.addBar(new MultiValueBar(
                DateUtilities.getBarGraphLabel(calendarUnit, session, startPeriod),
                DateUtilities.getBarGraphSecondaryLabel(calendarUnit, session, startPeriod, endPeriod),
                new float[]{staticSum, filterSum},
                new Color[]{NetworkPluginConstants.COLOR_PACKET_STATIC_DETECTED,
                        NetworkPluginConstants.COLOR_PACKET_FILTER_DETECTED}));

    }

    /**
     * Same shape as the detected helper, but uses the prevented filter and static-code sums with
     * the prevented colors, again with the static value first.
     */
    public static void addBarForPeriodPacketPrevent(BarGraph b, int calendarUnit, Calendar startPeriod, Calendar endPeriod, HostFilter utilHostFilter, TagFilter tagFilter, TNSession session) throws SQLException {
        long filterSum = NetworkCounterUtilities.getCounterPacketPreventedFilterSum(new TimeFilter(startPeriod.getTime(), endPeriod.getTime()), utilHostFilter, tagFilter, session);
        long staticSum = NetworkCounterUtilities.getCounterPacketPreventedStaticCodeSum(new TimeFilter(startPeriod.getTime(), endPeriod.getTime()), utilHostFilter, tagFilter, session);
        b.addBar(new MultiValueBar(
                DateUtilities.getBarGraphLabel(calendarUnit, session, startPeriod),
                DateUtilities.getBarGraphSecondaryLabel(calendarUnit, session, startPeriod, endPeriod),
                new float[]{staticSum, filterSum},
                new Color[]{NetworkPluginConstants.COLOR_PACKET_STATIC_PREVENTED,
                        NetworkPluginConstants.COLOR_PACKET_FILTER_PREVENTED}));

    }
}
