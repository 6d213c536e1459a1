/*
 * Builds a payload intrusion report, judging by the counter calls. Ten counter lists are gathered
 * first: prevented and detected events, each grouped by filter, static code, host, source IP and
 * application type. Three bar graphs follow, each with one bar per time window: a combined one, a
 * prevented one and a detected one. Everything is then put into one parameter map that a localized
 * report template turns into bytes. The time, host and tag filters, the locale, the connection and
 * the host lists are inherited from Report and shared by every step. The two static helpers at the
 * end supply the bars for the prevented and detected graphs.
 */
package com.dranotix.reports.ipsreport;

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
import com.pelsavio.ds.network.util.PayloadOptionsFilter;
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

public class IPSReport extends Report {

    /**
     * Placeholder text that the whois system setting holds; generateReport removes it from the
     * loaded setting before passing the text to the template.
     */
    final String IP_PLACEHOLDER_STRING = "[IP]";
    @Override
    protected byte[] generateReport() throws Exception {

        // this can be used to control the number rows returned
        LimitFilter utilLimitFilter = new LimitFilter(25);

        // intrusion payload by filter sigs
        List<CounterForReport> counterPayloadPreventFilter = ReportUtilities.convertCountersToCounterForReports(
                                                                NetworkCounterUtilities.getCounterPayloadFilter2sPrevented(timeFilter,
                                                                                                 hostFilter,
                                                                                                 tagFilter,
                                                                                                 utilLimitFilter,
                                                                                                 new PayloadOptionsFilter(),
                                                                                                 locale,
                                                                                                 connection, null));
        // intrusion payload sigs with static code
        List<CounterForReport> counterPayloadPreventStatic = ReportUtilities.convertCountersToCounterForReports(
                                                                NetworkCounterUtilities.getCounterPayloadStaticCodesPrevented(timeFilter,
                                                                                                 hostFilter,
                                                                                                 tagFilter,
                                                                                                 utilLimitFilter,
                                                                                                 locale,
                                                                                                 connection));
        // intrusion payload by host
        List<CounterForReport> counterPayloadPreventByHost = ReportUtilities.convertCountersToCounterForReports(
                                                                NetworkCounterUtilities.getCounterHostsPayloadPrevented(timeFilter,
                                                                                                 hostFilter,
                                                                                                 tagFilter,
                                                                                                 utilLimitFilter,
                                                                                                 new PayloadOptionsFilter(),
                                                                                                 locale,
                                                                                                 connection));

        // intrusion payload by source IP
        List<CounterForReport> counterPayloadPreventByIP = ReportUtilities.convertCountersToCounterForReports(
                                                                NetworkCounterUtilities.getCounterIPsPayloadPrevented(timeFilter,
                                                                                                 hostFilter,
                                                                                                 tagFilter,
                                                                                                 utilLimitFilter,
                                                                                                 locale,
                                                                                                 connection));

        // intrusion payload by Application Types
        List<CounterForReport> counterPayloadPreventByApplicationType = ReportUtilities.convertCountersToCounterForReports(
                                                                NetworkCounterUtilities.getApplicationTypesPrevented(timeFilter,
                                                                                                 hostFilter,
                                                                                                 tagFilter,
                                                                                                 utilLimitFilter,
                                                                                                 new PayloadOptionsFilter(),
                                                                                                 locale,
                                                                                                 connection));
        // intrusion payload by filter sigs
        List<CounterForReport> counterPayloadDetectFilter = ReportUtilities.convertCountersToCounterForReports(
                                                                NetworkCounterUtilities.getCounterPayloadFilter2sDetected(timeFilter,
                                                                                                 hostFilter,
                                                                                                 tagFilter,
                                                                                                 utilLimitFilter,
                                                                                                 new PayloadOptionsFilter(),
                                                                                                 locale,
                                                                                                 connection, null));

        // intrusion payload by filter sigs with static code
        List<CounterForReport> counterPayloadDetectStatic = ReportUtilities.convertCountersToCounterForReports(
                                                                NetworkCounterUtilities.getCounterPayloadStaticCodesDetected(timeFilter,
                                                                                                 hostFilter,
                                                                                                 tagFilter,
                                                                                                 utilLimitFilter,
                                                                                                 locale,
                                                                                                 connection));
        // intrusion payload by host
        List<CounterForReport> counterPayloadDetectByHost = ReportUtilities.convertCountersToCounterForReports(
                                                                NetworkCounterUtilities.getCounterHostsPayloadDetected(timeFilter,
                                                                                                 hostFilter,
                                                                                                 tagFilter,
                                                                                                 utilLimitFilter,
                                                                                                 new PayloadOptionsFilter(),
                                                                                                 locale,
                                                                                                 connection));
        // intrusion payload by source IP
        List<CounterForReport> counterPayloadDetectByIP = ReportUtilities.convertCountersToCounterForReports(
                                                                NetworkCounterUtilities.getCounterIPsPayloadDetected(timeFilter,
                                                                                                 hostFilter,
                                                                                                 tagFilter,
                                                                                                 utilLimitFilter,
                                                                                                 locale,
                                                                                                 connection));

        // intrusion payload by Application Types
        List<CounterForReport> counterPayloadDetectByApplicationType = ReportUtilities.convertCountersToCounterForReports(
                                                                NetworkCounterUtilities.getApplicationTypesDetected(timeFilter,
                                                                                                 hostFilter,
                                                                                                 tagFilter,
                                                                                                 utilLimitFilter,
                                                                                                 new PayloadOptionsFilter(),
                                                                                                 locale,
                                                                                                 connection));

        // The window for the first bar starts at the filter's from calendar; the same three steps
        // reset the window before each of the three graph loops.
        Calendar startPeriod = timeFilter.getFromCalendar();
        Calendar endPeriod = timeFilter.getFromCalendar();
        // The end bound is advanced with an amount of 1 before the loop starts, so the first bar's
        // window runs from the from calendar to one period unit later. The filter's to calendar is
        // given as the limit.
        incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);

        BarGraph b = new BarGraph(locale);
        // A do-while always adds at least one bar, even when the whole time range is shorter than
        // one period unit.
        do
        {

            // The combined graph uses the shared helper from NetworkReportUtilities, while the
            // prevented and detected graphs below use this class's own static methods with the
            // same argument list.
            NetworkReportUtilities.addBarForPeriodPayload( b,
                                          reportPeriodUnitForCounters,
                                          startPeriod,
                                          endPeriod,
                                          hostFilter,
                                          tagFilter,
                                          connection);

            // The start bound moves forward by one unit after each bar, so consecutive bars cover
            // adjacent windows.
            incrementPeriod(startPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);
        }
        while (!incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1));

        // All three graphs use the same 550 by 150 size and secondary axis labels. The secondary
        // labels show the text from DateUtilities.getBarGraphSecondaryLabel in the helpers.
        b.setWidth(550);
        b.setHeight(150);
        b.setEnableSecondaryAxisLabel(true);
        // Rendering through GraphCache comes before getImage, and the bytes are wrapped in a
        // stream because the template receives the image as an input stream parameter.
        GraphCache.render(b, connection.getContext());
        ByteArrayInputStream payloadBarGraphInputStream = new ByteArrayInputStream(b.getImage());

        // The bounds are fetched again from the time filter so this graph starts at the beginning
        // of the range, not where the previous loop stopped. Each bar therefore lines up with the
        // matching bar of the combined graph.
        startPeriod = timeFilter.getFromCalendar();
        endPeriod = timeFilter.getFromCalendar();
        incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);

        b = new BarGraph(locale);
        do
        {

            // Each bar stacks the prevented static-code sum and the prevented filter sum for one
            // window; see addBarForPeriodPayloadPrevent below.
            addBarForPeriodPayloadPrevent( b,
                                          reportPeriodUnitForCounters,
                                          startPeriod,
                                          endPeriod,
                                          hostFilter,
                                          tagFilter,
                                          connection);

            incrementPeriod(startPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);
        }
        while (!incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1));

        b.setWidth(550);
        b.setHeight(150);
        b.setEnableSecondaryAxisLabel(true);
        GraphCache.render(b, connection.getContext());
        ByteArrayInputStream preventPayloadBarGraphInputStream = new ByteArrayInputStream(b.getImage());


        // The bounds are reset a third time for the detected graph, for the same reason as before
        // the prevented graph.
        startPeriod = timeFilter.getFromCalendar();
        endPeriod = timeFilter.getFromCalendar();
        incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);

        b = new BarGraph(locale);
        do
        {

            // Same window walk as the prevented graph, but the two sums come from the detected
            // counters and use the detected colors.
            addBarForPeriodPayloadDetect( b,
                                          reportPeriodUnitForCounters,
                                          startPeriod,
                                          endPeriod,
                                          hostFilter,
                                          tagFilter,
                                          connection);

            incrementPeriod(startPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);
        }
        while (!incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1));

        b.setWidth(550);
        b.setHeight(150);
        b.setEnableSecondaryAxisLabel(true);
        GraphCache.render(b, connection.getContext());
        ByteArrayInputStream detectPayloadBarGraphInputStream = new ByteArrayInputStream(b.getImage());
        // Fills summary fields for the inherited hosts, security profiles and host groups, and
        // passes empty lists for the remaining collections plus a trailing 0. It runs before
        // getHostMap reads the hosts list further down.
        HostPeer.populateSummaryFields(hosts, securityProfiles, hostGroups, null, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), connection, 0);

        Map<String, Object> parameters = new HashMap<String, Object>();
        // Stays empty unless the feature flag below is on, so the template always receives a
        // non-null whoisURL string.
        String whoisURL ="";
        FeatureFlagClient featureFlagClient = FeatureFlagClient.instance();
        // The flag is evaluated for the current tenant's ID, with false as the default value, so
        // the whois setting is read only when the flag resolves to true.
        if (featureFlagClient.boolVariation(DsmFeatureFlags.ENABLE_WHOIS_FEATURE.getKey(), connection.getContext().getTenantInfo().getID(), false)) {
            // The setting's text has the placeholder replaced by nothing. For example, a stored
            // value of the form prefix[IP]suffix becomes prefixsuffix. This leaves a base text
            // that the template can combine with an address.
            whoisURL = Settings.loadSystemSetting(SystemSettingEditable.whoisIP, connection).getValueAsString().replace( IP_PLACEHOLDER_STRING,"");
        }

        // The paths of three shared subreport templates are resolved for the current locale and
        // passed as parameters, so the main template can embed them.
        parameters.put("commonReportHostPath", ReportManager.getProprietaryTemplatePath("CommonReportHost.jasper", locale));
        parameters.put("commonReportDetail1Path", ReportManager.getProprietaryTemplatePath("CommonReportDetail1.jasper", locale));
        parameters.put("commonReportNetByModePath", ReportManager.getProprietaryTemplatePath("CommonReportNetByMode.jasper", locale));
        // The three graph streams are keyed by the names the template binds them to. The combined
        // graph goes under payloadBarGraph.
        parameters.put("payloadBarGraph", payloadBarGraphInputStream);
        parameters.put("payloadPreventBarGraph", preventPayloadBarGraphInputStream);
        parameters.put("payloadDetectBarGraph", detectPayloadBarGraphInputStream);
        // The ten counter lists go in under names that repeat their variable names, so renaming a
        // key here also means changing the template that reads it.
        parameters.put("counterPayloadPreventFilter", counterPayloadPreventFilter);
        parameters.put("counterPayloadPreventStatic", counterPayloadPreventStatic);
        parameters.put("counterPayloadPreventByHost", counterPayloadPreventByHost);
        parameters.put("counterPayloadPreventByIP", counterPayloadPreventByIP);
        parameters.put("counterPayloadPreventByApplicationType", counterPayloadPreventByApplicationType);
        parameters.put("counterPayloadDetectFilter", counterPayloadDetectFilter);
        parameters.put("counterPayloadDetectStatic", counterPayloadDetectStatic);
        parameters.put("counterPayloadDetectByHost", counterPayloadDetectByHost);
        parameters.put("counterPayloadDetectByIP", counterPayloadDetectByIP);
        parameters.put("counterPayloadDetectByApplicationType", counterPayloadDetectByApplicationType);
        // Legend dot icons are looked up by the same color constants the bars are drawn with. The
        // filter-prevented and static-prevented icons match the two segment colors used in
        // addBarForPeriodPayloadPrevent.
        parameters.put("payloadChartPreventIconPath", PlatformAssetPaths.getDotIconAssetPath(NetworkPluginConstants.COLOR_PAYLOAD_FILTER_PREVENT).getResourcePath());
        parameters.put("payloadChartDetectIconPath", PlatformAssetPaths.getDotIconAssetPath(NetworkPluginConstants.COLOR_PAYLOAD_FILTER_DETECT_ONLY).getResourcePath());
        parameters.put("payloadFilterChartIconPath", PlatformAssetPaths.getDotIconAssetPath(NetworkPluginConstants.COLOR_PAYLOAD_FILTER_PREVENTED).getResourcePath());
        parameters.put("payloadStaticChartIconPath", PlatformAssetPaths.getDotIconAssetPath(NetworkPluginConstants.COLOR_PAYLOAD_STATIC_PREVENTED).getResourcePath());
        parameters.put("whoisURL", whoisURL);
        // Built from the hosts list after populateSummaryFields has run on it above.
        parameters.put("hostMap", ReportUtilities.getHostMap(hosts));

        // The shared header entries from the base class go into the same map after the
        // report-specific ones, before the map is handed to the data source.
        addCommonHeaderParameters(parameters);

        ReportDataSource dataSource = new ReportDataSource();
        dataSource.setParameters(parameters);
        // The template is looked up by the report's repository key and locale. It produces the
        // output in the chosen format, encrypted with the report password when encryptReport is
        // set.
        ReportTemplate template = ReportManager.loadReportTemplate(repositoryKey, locale);
        byte[] bytes = template.generateReportAsByteArray(format, dataSource, encryptReport, reportPassword, connection);
        payloadBarGraphInputStream.close();

        return bytes;
    }

    @Override
    protected boolean reportContainsFoldableCounterData() {
        // Always returns true, which tells the base Report that this report's data includes
        // counters that can be folded.
        return true;
    }


    /**
     * Builds one stacked bar of prevented events for the window from startPeriod to endPeriod. Two
     * sums are taken over the same TimeFilter window and host and tag filters. The static-code sum
     * is the first segment and the filter sum is the second, each with its own prevented color.
     * For example, a window with 4 static-code and 10 filter preventions gives the values {4, 10}.
     * The two long sums become float values through Java's implicit widening, which rounds any
     * value above 16,777,216 to the nearest float. Neither calendar is changed here; the caller
     * moves the window forward.
     */
    public static void addBarForPeriodPayloadPrevent(BarGraph b, int calendarUnit, Calendar startPeriod, Calendar endPeriod, HostFilter hostFilter, TagFilter tagFilter, TNSession session) throws SQLException
    {

        // Only the filter sum query takes a PayloadOptionsFilter, and it gets a fresh default one;
        // the static-code sum query has no such argument.
        long filterSum = NetworkCounterUtilities.getCounterPayloadPreventedFilterSum(
                                                                              new TimeFilter(
                                                                                      startPeriod.getTime(),
                                                                                      endPeriod.getTime()
                                                                                            ),
                                                                              hostFilter,
                                                                              tagFilter,
                                                                              new PayloadOptionsFilter(),
                                                                              session
                                                                              );

        long staticSum = NetworkCounterUtilities.getCounterPayloadPreventedStaticCodeSum(
                                                                              new TimeFilter(
                                                                                      startPeriod.getTime(),
                                                                                      endPeriod.getTime()
                                                                                            ),
                                                                              hostFilter,
                                                                              tagFilter,
                                                                              session
                                                                              );
        // The primary label comes from the start of the window alone. The secondary label uses
        // both bounds, so it can describe the whole span under the bar. The order of the values
        // array must match the order of the colors array.
        b.addBar(new MultiValueBar(DateUtilities.getBarGraphLabel(calendarUnit, session, startPeriod),
                                   DateUtilities.getBarGraphSecondaryLabel(calendarUnit, session, startPeriod, endPeriod),
                                   new float[] {staticSum, filterSum},
                                   new Color[] {NetworkPluginConstants.COLOR_PAYLOAD_STATIC_PREVENTED,
                                                NetworkPluginConstants.COLOR_PAYLOAD_FILTER_PREVENTED}));
    }

    /**
     * Builds the detected counterpart of addBarForPeriodPayloadPrevent, with the same window,
     * filters and value order. It differs only in the two counter queries and the detected colors.
     * For example, 0 static-code and 7 filter detections give the values {0, 7}, so only the
     * filter segment has height.
     */
    public static void addBarForPeriodPayloadDetect(BarGraph b, int calendarUnit, Calendar startPeriod, Calendar endPeriod, HostFilter hostFilter, TagFilter tagFilter, TNSession session) throws SQLException
    {

        long filterSum = NetworkCounterUtilities.getCounterPayloadDetectedFilterSum(
                                                                              new TimeFilter(
                                                                                      startPeriod.getTime(),
                                                                                      endPeriod.getTime()
                                                                                            ),
                                                                              hostFilter,
                                                                              tagFilter,
                                                                              new PayloadOptionsFilter(),
                                                                              session
                                                                              );

        long staticSum = NetworkCounterUtilities.getCounterPayloadDetectedStaticCodeSum(
                                                                              new TimeFilter(
                                                                                      startPeriod.getTime(),
                                                                                      endPeriod.getTime()
                                                                                            ),
                                                                              hostFilter,
                                                                              tagFilter,
                                                                              session
                                                                              );
        // Static-code first and filter second, the same as in the prevented bar, so the stack
        // order matches between the prevented and detected graphs.
        b.addBar(new MultiValueBar(DateUtilities.getBarGraphLabel(calendarUnit, session, startPeriod),
                                   DateUtilities.getBarGraphSecondaryLabel(calendarUnit, session, startPeriod, endPeriod),
                                   new float[] {staticSum, filterSum},
                                   new Color[] {NetworkPluginConstants.COLOR_PAYLOAD_STATIC_DETECTED,
                                                NetworkPluginConstants.COLOR_PAYLOAD_FILTER_DETECTED}));
    }
}
