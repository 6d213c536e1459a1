package com.dranotix.reports.hostusagecumulativereport;

import com.dranotix.commoncore.resources.ResourceManager;
import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.Tenants;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.TenantHostUsage;
import com.dranotix.manager.core.db.TenantHostUsageExtension;
import com.dranotix.manager.core.db.TenantHostUsageExtensionUtil;
import com.dranotix.manager.core.db.TenantHostUsagePeer;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportUtilities;
import com.dranotix.manager.core.util.HostNameProvider;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.T0Connection;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TenantInfo;
import com.pelsavio.ds.utils.io.SanitizeStringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a UTF-8 CSV of protected hours per host and report group, followed by a subtotal row per
 * tenant, a grand total row and a grand total in blocks of 100 hours. The fields hold state for
 * one generateReport run.
 */
public class HostUsageCumulativeReport extends Report {
    private Collection<TenantHostUsageExtensionUtil> utilList = null;
    private StringBuilder output = null;

    private final String TOKEN = ",";
    private final String NEWLINE = "\n";
    private Date minDate = null;
    private Date maxDate = null;
    private boolean isMultiTenantMode = false;

    private final Integer ENTERPRISE_GROUPID = 100;
    /**
     * The column order of every row follows this array. ENTERPRISE_GROUPID must stay last because
     * its value ends the row with NEWLINE, and element 0 supplies the duration billed to group
     * 100.
     */
    private final Integer[] REPORT_GROUP = {1, 2, 3, 4, ENTERPRISE_GROUPID};
    private final Integer[] ENTERPRISE_BILLED_BY_GROUPID = {1, 2, 3};

    private Map<Integer, Long> totalSummaryHour = new HashMap<Integer, Long>();

    @Override
    protected byte[] generateReport() throws Exception {
        Context context = null;
        T0Connection t0Connection = null;
        try {
            // gather module info for host usage.
            utilList = TenantHostUsagePeer.usageExtensionList.getAll();

            minDate = timeFilter.getFrom();
            maxDate = timeFilter.getTo();
            log.debug("minDate = " + minDate + " maxDate = " + maxDate);

            // "To" date should not be set into the future! Set it back to "current date"...
            Date now = new Date();
            // Open records run to maxDate, so a future "To" date would bill hours that have not
            // happened yet.
            if (maxDate.getTime() > now.getTime()) {
                maxDate = now;
            }

            isMultiTenantMode = ManagerGlobals.isMultiTenant(context);
            output = new StringBuilder();
            // The BOM must be the first thing written, ahead of the header row.
            printOutput("\ufeff");  // byte-order-mark to help Excel determine encoding

            // Print the header row for the csv file
            printHeader();

            context = Tenants.getT0SystemContext();
            t0Connection = context.beginT0Connection();

            // get list of all tenants, the primary tenant first, the rest sorted by name.
            List<TenantInfo> tenantInfoList = new ArrayList<TenantInfo>();
            tenantInfoList.addAll(Tenants.getAllTenantInfoDatabaseReady());

            // The tenant with ID 0 sorts first and all others sort by tenant name.
            Collections.sort(tenantInfoList, (tenant1, tenant2) -> {
                            if (tenant1.getID().equals(TenantInfo.T0_ID))
                                return -1;
                            if (tenant2.getID().equals(TenantInfo.T0_ID))
                                return 1;
                            return tenant1.getTenantName().compareTo(tenant2.getTenantName());
                        }
            );

            for (TenantInfo t : tenantInfoList) {
                log.debug("processing tenant " + t);
                processTenant(t.getID(), t.getTenantName(), t0Connection);
            }

            // Print total summary usage statistics
            printTotalSummaryUsage();

            // UTF-8 here matches the BOM written at the start.
            byte[] data;
            data = output.toString().getBytes("UTF8");
            return data;
        } finally {
            // The connection is closed only if the system context was obtained.
            if (context != null) {
                context.close(t0Connection);
            }
        }
    }

    /**
     * <p>
     * Sum up the protection time of each host of the tenant by report group.
     * When groups 1, 2 and 3 are all enabled for a usage record, that record
     * is billed by group 100 instead.
     * </p>
     *
     */
    private void processTenant(Integer tenantId, String tenantName, T0Connection t0Connection) {
        try {
            // host usage is of overlapping with minDate and maxDate.
            Criteria criteria = TenantHostUsagePeer.getOverlappingRecords(minDate, maxDate)
                    .and(TenantHostUsage.TENANTID.eq(tenantId))
                    .criteria()
                    .orderBy(TenantHostUsage.HOSTID, true)
                    .orderBy(TenantHostUsage.PROTECTIONSTART, true);


            // Find the complete host usage list in the specified time range.
            List<TenantHostUsage> hostUsageList = TenantHostUsagePeer.doSelect(criteria, t0Connection);
            // Every host ID in hostUsageList gets an entry, including hosts no longer in the host
            // table, so currentHost below is not left unresolved for them.
            Map<Integer, Host> hostMap = getHostMap(tenantId, hostUsageList);

            Map<Integer, Long> hostSummaryDuration = new HashMap<Integer, Long>();// summary by hostID, key is reportGroup
            Map<Integer, Long> groupAggregationDuration = new HashMap<Integer, Long>();// aggregation by host protection time.
            Map<Integer, Long> tenantSummaryHour = new HashMap<Integer, Long>();// summary by tenant(host), key is reportGroup

            for (int i = 0; i < hostUsageList.size(); i++) {
                TenantHostUsage hostUsage = hostUsageList.get(i);

                Host currentHost = hostMap.get(hostUsage.getHostID());

                Date protectionStartDate = hostUsage.getProtectionStartDate();
                // Each record is clipped to [minDate, maxDate], and a null stop date means the
                // host is still protected and counts up to maxDate.
                if (protectionStartDate.getTime() < minDate.getTime()) {
                    protectionStartDate = minDate;
                }
                Date protectionStopDate = hostUsage.getProtectionStopDate();
                if (protectionStopDate == null) {
                    protectionStopDate = maxDate;
                }

                if (protectionStopDate.getTime() > maxDate.getTime()) {
                    protectionStopDate = maxDate;
                }

                // The duration is rounded to the nearest second, so 90,500 ms becomes 91 s.
                long protectionDurationSeconds = Math.round((protectionStopDate.getTime() - protectionStartDate.getTime()) / 1000.0);

                // group usage each host by reporting group
                for (TenantHostUsageExtensionUtil<TenantHostUsageExtension> util : utilList) {
                    TenantHostUsageExtension usage = util.getExtension(hostUsage);
                    if (usage == null)
                        continue;

                    // Modules whose report group is below 1 are never counted.
                    if (util.getReportGroupId() < 1) {
                        log.debug("Ignore report group is 0, the module code is" + util.getModuleCode());
                        continue;
                    }
                    if (usage.isModuleEnabled()) {
                        // the first enabled module of a group sets the group's duration
                        if (groupAggregationDuration.get(util.getReportGroupId()) == null) {
                            groupAggregationDuration.put(util.getReportGroupId(), protectionDurationSeconds);
                        }
                    }
                }

                // Special case: if module groups 1, 2 and 3 are all enabled,
                // all of them are billed by the module group 100.
                // Ignore the true usage by module group 1,2, and 3.
                billedEnterpriseDuration(groupAggregationDuration);
                // Merge host summary list(duration seconds) by module group
                mergeDurationMap(hostSummaryDuration, groupAggregationDuration);
                // reset for the next usage record
                groupAggregationDuration.clear();

                // print host usage when next host usage record is a different host
                if (i == hostUsageList.size() - 1 || !currentHost.getHostID().equals(hostUsageList.get(i + 1).getHostID())) {
                    printHostSummaryUsage(hostSummaryDuration, tenantSummaryHour, tenantName, currentHost);
                    hostSummaryDuration.clear();
                }
            }

            // Print tenant summary usage statistics
            // tenantSummaryHour is the second level of hour converter.
            printTenantSummaryUsage(tenantSummaryHour, tenantName);
        } catch (Exception ex) {
            // A failing tenant is logged and skipped. Host rows already printed for it stay in the
            // output, but its subtotal is never printed or added to the grand total.
            log.error("Could not load data for tenant " + SanitizeStringUtils.sanitizeEmailAddressForLog(tenantName) + " (ID: " + tenantId + ").", ex);
        }
    }

    private Map<Integer, Host> getHostMap(Integer tenantId, List<TenantHostUsage> hostUsageList) throws SQLException {
        Context context = null;
        TNConnection tnConnection = null;
        try {
            context = Tenants.getTenantSystemContext(tenantId);
            tnConnection = context.beginConnection();

            Criteria criteria = new Criteria()
                    .addPropertiesToPopulate(new String[]{"HostID", "Hostname", "DisplayName"});
            List<Host> hosts = HostPeer.doSelect(criteria, false, false, tnConnection);

            Map<Integer, Host> hostMap = new HashMap<Integer, Host>();
            for (Host h : hosts) {
                hostMap.put(h.getHostID(), h);
            }

            // former host usage may be no reference in host table.
            HostNameProvider provider = new HostNameProvider(tnConnection);
            for (TenantHostUsage hostUsage : hostUsageList) {
                Host h = hostMap.get(hostUsage.getHostID());
                // Usage can point to hosts deleted from the host table. They get a placeholder
                // Host whose name comes from HostNameProvider.
                if (h == null) {
                    h = new Host();
                    h.setHostID(hostUsage.getHostID());
                    h.setHostname(provider.getName(hostUsage.getHostID(), locale));
                    hostMap.put(h.getHostID(), h);
                }
            }
            return hostMap;
        } finally {
            if (context != null) {
                context.close(tnConnection);
            }
        }
    }

    /**
     * This adds values per key into cumulativeDuration. Keys that exist only in cumulativeDuration
     * are left as they are. It is used for both seconds and hours.
     */
    private void mergeDurationMap(Map<Integer, Long> cumulativeDuration, Map<Integer, Long> singleRecordDuration) {
        for (Integer key : singleRecordDuration.keySet()) {
            Long duration = cumulativeDuration.get(key);
            if (duration != null) {
                long sum = Long.sum(duration, singleRecordDuration.get(key));
                cumulativeDuration.put(key, sum);
            } else {
                cumulativeDuration.put(key, singleRecordDuration.get(key));
            }
        }
    }

    /**
     * The map is left unchanged unless groups 1, 2 and 3 are all present. Then group 100 receives
     * group 1's duration and groups 1 to 3 are set to 0, so {1:3600, 2:3600, 3:3600} becomes {1:0,
     * 2:0, 3:0, 100:3600}. Group 4 is never touched.
     */
    private void billedEnterpriseDuration(Map<Integer, Long> aggregateDuration) {
        for (Integer group : ENTERPRISE_BILLED_BY_GROUPID) {
            if (aggregateDuration.get(group) == null) {
                return;
            }
        }
        // group 100 takes the duration of the first module group
        aggregateDuration.put(ENTERPRISE_GROUPID, aggregateDuration.get(REPORT_GROUP[0]));

        for (Integer group : ENTERPRISE_BILLED_BY_GROUPID) {
            aggregateDuration.put(group, 0L);
        }
    }

    /**
     * Print host summary usage during time interval for the current host.
     * This host duration summary can be used in second level summary(tenant
     * usage), Convert to hour in host level so the hour increase at least 1
     * hour.
     */
    private void printHostSummaryUsage(Map<Integer, Long> hostSummaryDuration, Map<Integer, Long> tenantSummaryHour, String tenantName, Host host) {
        if (isMultiTenantMode) {
            printOutput(ReportUtilities.preventFormula(tenantName), TOKEN);
        }
        printOutput(host == null ? "" : ReportUtilities.preventFormula(host.getHostname()), TOKEN);
        printOutput(host == null ? "" : host.getHostID().toString(), TOKEN);

        // Hours are rounded up per host before they are summed. Two hosts with 1800 s each
        // therefore add 1 + 1 = 2 hours to the tenant, not 1.
        Map<Integer, Long> hostSummaryHour = convertToHour(hostSummaryDuration);
        printValueByGroup(hostSummaryHour);

        // The tenant subtotal is a sum of host hours that are already rounded, and it is not
        // rounded again.
        mergeDurationMap(tenantSummaryHour, hostSummaryHour);
    }

    /**
     * Print tenant summary usage during time interval. This tenant
     * duration summary can be used in second level summary(total usage),
     * No convert to hour in this method.
     */
    private void printTenantSummaryUsage(Map<Integer, Long> tenantSummaryHour, String tenantName) {
        printSubTotalTitle(reportResourceManager.format("hostUsageCumulativeReport.subtotal.tenant", new Object[]{ReportUtilities.preventFormula(tenantName)}));
        printValueByGroup(tenantSummaryHour);
        printOutput(NEWLINE);

        mergeDurationMap(totalSummaryHour, tenantSummaryHour);
    }

    /**
     * Print Total Summary usage for all tenants, in hours and in
     * blocks of 100 hours.
     */
    private void printTotalSummaryUsage() {
        printSubTotalTitle(reportResourceManager.getString("hostUsageCumulativeReport.subtotal.grand"));
        printValueByGroup(totalSummaryHour);

        // Blocks are computed only from the grand total, not per tenant.
        Map<Integer, Long> totalSummaryBlock = convertToBlock(totalSummaryHour);
        printSubTotalTitle(reportResourceManager.getString("hostUsageCumulativeReport.subtotal.totalBlocks"));
        printValueByGroup(totalSummaryBlock);
    }

    /**
     * Print the header row for the CSV file.
     */
    private void printHeader() {
        // Print the column headers
        if (isMultiTenantMode) {
            printOutput(reportResourceManager.getString("hostUsageCumulativeReport.title.tenant"), TOKEN);
        }
        printOutput(reportResourceManager.getString("hostUsageCumulativeReport.title.hostname"), TOKEN);
        printOutput(reportResourceManager.getString("hostUsageCumulativeReport.title.id"), TOKEN);
        // Header columns use the same REPORT_GROUP order as printValueByGroup, which keeps values
        // under the right titles.
        for (Integer reportGroupId : REPORT_GROUP) {
            if (!reportGroupId.equals(ENTERPRISE_GROUPID)) {
                printOutput(reportResourceManager.getString("hostUsageCumulativeReport.group." + reportGroupId.toString()), TOKEN);
            } else {
                printOutput(reportResourceManager.getString("hostUsageCumulativeReport.group." + reportGroupId.toString()), NEWLINE);
            }
        }
    }

    private Map<Integer, Long> convertToHour(Map<Integer, Long> summaryDuration) {
        Map<Integer, Long> summaryHour = new HashMap<Integer, Long>();
        for (Integer key : REPORT_GROUP) {
            // A group with no recorded duration prints 0.
            Long hour = (summaryDuration.get(key) == null) ? 0 : getHour(summaryDuration.get(key));
            summaryHour.put(key, hour);// host level hour summary.
        }
        return summaryHour;
    }

    private Map<Integer, Long> convertToBlock(Map<Integer, Long> summaryDuration) {
        Map<Integer, Long> summaryBlock = new HashMap<Integer, Long>();
        for (Integer key : REPORT_GROUP) {
            Long hour = (summaryDuration.get(key) == null) ? 0 : getBlock(summaryDuration.get(key));
            summaryBlock.put(key, hour);
        }
        return summaryBlock;
    }

    public void setTimeFilter(TimeFilter timeFilter) {
        this.timeFilter = timeFilter;
    }

    public void setReportResourceManager(ResourceManager reportResourceManager) {
        this.reportResourceManager = reportResourceManager;
    }

    /**
     * Partial hours round up, so 3601 s gives 2 hours and 0 s gives 0.
     */
    private Long getHour(Long duration) {
        double hour = (double) duration / 60 / 60;
        return (long) Math.ceil(hour);
    }

    /**
     * Partial blocks round up, so 250 hours gives 3 blocks and 100 hours gives 1.
     */
    private Long getBlock(Long hour) {
        double block = (double) hour / 100;
        return (long) Math.ceil(block);
    }

    private void printOutput(String string) {
        output.append(string);
    }

    private void printOutput(String string, String token) {
        output.append(string);
        output.append(token);
    }

    private void printSubTotalTitle(String title) {
        // the title fills the first column, the other leading columns stay empty
        output.append(title);
        output.append(TOKEN);
        output.append(TOKEN);
        // The extra separator covers the tenant column, so group values line up under the header
        // in both modes.
        if (isMultiTenantMode) {
            output.append(TOKEN);
        }
    }

    private void printValueByGroup(Map<Integer, Long> summaryHour) {
        for (Integer reportGroupId : REPORT_GROUP) {
            // A missing group prints 0, and the last group ends the row.
            Long hour = (summaryHour.get(reportGroupId) == null) ? 0 : summaryHour.get(reportGroupId);
            if (!reportGroupId.equals(ENTERPRISE_GROUPID)) {
                printOutput(hour.toString(), TOKEN);
            } else {
                printOutput(hour.toString(), NEWLINE);
            }
        }
    }
}
