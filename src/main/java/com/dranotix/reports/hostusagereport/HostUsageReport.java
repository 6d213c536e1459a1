/*
 * Builds a CSV report, encoded as UTF-8 with a byte order mark, of host protection usage segments
 * that overlap the report's time filter. generateReport sets the shared fields (date range,
 * extension list, tenant mode, output buffer), writes the header row, then calls processTenant
 * once per tenant in sorted order. processTenant appends one row per usage record and depends on
 * those fields being set first. It resolves host and host group names through getHostMap and
 * getHostGroupMap, which read each tenant's own database. A failure for one tenant is logged and
 * the remaining tenants are still reported.
 */
package com.dranotix.reports.hostusagereport;

import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.Tenants;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.HostGroupPeer;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.TenantHostUsage;
import com.dranotix.manager.core.db.TenantHostUsageExtension;
import com.dranotix.manager.core.db.TenantHostUsageExtensionUtil;
import com.dranotix.manager.core.db.TenantHostUsagePeer;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportUtilities;
import com.dranotix.manager.core.util.HostGroupUtilities;
import com.dranotix.manager.core.util.HostNameProvider;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.T0Connection;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TenantInfo;
import com.pelsavio.ds.utils.io.SanitizeStringUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report showing the server and agent add/delete information from the tenant 
 * host usage tables.
 */
public class HostUsageReport extends Report {

    // One formatter per report instance (each report runs on its own instance);
    // SimpleDateFormat is not safe to share between threads.
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy/MM/dd");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat(
            "HH:mm:ss");

    // Host usage extensions, each reported as an extra column
    private Collection<TenantHostUsageExtensionUtil> utilList = null;

    // Output fields; is initially filled with headers, then agent information if available is added
    private StringBuilder output = null;

    // Minimum date (StartTime) to be reported on
    private Date minDate = null;
    // Maximum date (EndTime) to be reported on
    private Date maxDate = null;

    /**
     * When true, every row and the header start with two extra columns, tenant name and tenant ID.
     */
    private boolean isMultiTenantMode = false;

    /**
     * Returns the whole CSV as bytes; the usage rows themselves are added by processTenant through
     * the shared output buffer.
     */
    @Override
    protected byte[] generateReport() throws Exception {
        Context context = null;
        T0Connection t0Connection = null;

        try {
            // Read once per report so the header and every row iterate the same extension
            // collection.
            utilList = TenantHostUsagePeer.usageExtensionList.getAll();

            minDate = timeFilter.getFrom();
            maxDate = timeFilter.getTo();

            log.debug("minDate = " + minDate + " maxDate = " + maxDate);

            Date currentTimestamp = new Date();
            // Caps the range at the current time so open records are not counted into the future;
            // e.g. a filter ending at month end, run on the 10th, stops segments at the run time
            // on the 10th.
            if (maxDate.getTime() > currentTimestamp.getTime()) {
                maxDate = currentTimestamp;
            }

            isMultiTenantMode = ManagerGlobals.isMultiTenant(context);

            /*
             * Fill the headers and comma separated values
             */
            output = new StringBuilder();
            // UTF-8 byte order mark
            output.append("\uFEFF");
            // The header column order here must match the cell order written per row in
            // processTenant.
            if (isMultiTenantMode) {
                output.append(reportResourceManager.getString("hostUsageReport.title.tenant"));
                output.append(",");
                output.append(reportResourceManager.getString("hostUsageReport.title.tenantID"));
                output.append(",");
            }
            output.append(reportResourceManager.getString("hostUsageReport.title.id"));
            output.append(",");
            output.append(reportResourceManager.getString("hostUsageReport.title.hostname"));
            output.append(",");
            output.append(reportResourceManager.getString("hostUsageReport.title.displayName"));
            output.append(",");
            output.append(reportResourceManager.getString("hostUsageReport.title.hostGroup"));
            output.append(",");
            output.append(reportResourceManager.getString("hostUsageReport.title.instanceSize"));
            output.append(",");
            output.append(reportResourceManager.getString("hostUsageReport.title.startDate"));
            output.append(",");
            output.append(reportResourceManager.getString("hostUsageReport.title.startTime"));
            output.append(",");
            output.append(reportResourceManager.getString("hostUsageReport.title.stopDate"));
            output.append(",");
            output.append(reportResourceManager.getString("hostUsageReport.title.stopTime"));
            output.append(",");
            output.append(reportResourceManager.getString("hostUsageReport.title.duration"));
            output.append(",");
            output.append(reportResourceManager.getString("hostUsageReport.title.cloudaccountidentifier"));

            // Each extension adds one column titled with its module code, and processTenant fills
            // a cell for it in the same iteration order.
            for (TenantHostUsageExtensionUtil<TenantHostUsageExtension> util: utilList) {
                output.append(",");
                output.append(util.getModuleCode().toString());
            }
            output.append("\n");

            // The T0 connection is used to query usage records for all tenants and is passed to
            // processTenant; it is closed in the finally block.
            context = Tenants.getT0SystemContext();
            t0Connection = context.beginT0Connection();
            List<TenantInfo> tenants = new ArrayList<>();

            // multi tenant mode logged by t0
            if (connection.isT0Context()) {
                // A T0 login reports every database-ready tenant.
                tenants.addAll(Tenants.getAllTenantInfoDatabaseReady());
            }
            // only the current tenant otherwise
            else {
            	// Any other login reports only its own tenant.
            	tenants.add(connection.getContext().getTenantInfo());

            }
            // Orders T0 first, then the other tenants ascending by tenant name.
            Collections.sort(tenants, (o1, o2) -> {
                if (o1.getID().equals(TenantInfo.T0_ID)) {
                    return -1;
                } else if (o2.getID().equals(TenantInfo.T0_ID)) {
                    return 1;
                }
                return o1.getTenantName().compareTo(o2.getTenantName());
            });

            for (TenantInfo tenantInfo : tenants) {
                log.debug("processing tenant " + tenantInfo);
                processTenant(tenantInfo.getID(), tenantInfo.getTenantName(), t0Connection);
            }

            // Encoded as UTF8 to agree with the byte order mark written at the start of the
            // buffer.
            return output.toString().getBytes("UTF8");
        } finally {
            // context is still null if an exception happened before the T0 context was obtained,
            // so there is nothing to close.
            if (context != null) {
                context.close(t0Connection);
            }
        }
    }

    /**
     * Queries this tenant's usage records that overlap minDate to maxDate, ordered by host ID and
     * then protection start. The result keeps each host's segments together and in time order. Any
     * exception is caught and logged, and rows already appended for this tenant stay in output.
     */
    private void processTenant(Integer tenantID, String tenantName, T0Connection t0Connection) {

        try {
            Criteria criteria = TenantHostUsagePeer.getOverlappingRecords(minDate, maxDate).and(TenantHostUsage.TENANTID.eq(tenantID)).criteria().orderBy(TenantHostUsage.HOSTID, true)
                    .orderBy(TenantHostUsage.PROTECTIONSTART, true);
                    
            List<TenantHostUsage> hostList = TenantHostUsagePeer.doSelect(criteria, t0Connection);

            // getHostMap adds a placeholder for every host ID found in hostList, so the lookup
            // below finds an entry for each record.
            Map<Integer, Host> hostMap = getHostMap(tenantID, hostList);
            Map<Integer, HostGroup> hostGroupMap = getHostGroupMap(tenantID);

            for (TenantHostUsage host : hostList) {
                Host hostDetails = hostMap.get(host.getHostID());
                // The host group map resolves the host's group ID to the group's full name in the
                // report locale.
                String hostgroupName = HostGroupPeer.getFullNameOfHostGroup(locale, hostGroupMap, hostDetails.getHostGroupID());

                Date startDate = host.getProtectionStartDate();
                // A segment that began before the range is reported from minDate; e.g. protection
                // started two days before the range, so its start shows as the range start.
                if (startDate.getTime() < minDate.getTime()) {
                    startDate = minDate;
                }

                Date stopDate = host.getProtectionStopDate();
                // no stop date yet; report up to the end of the range
                if (stopDate == null) {
                    stopDate = maxDate;
                }
                // After both clips the segment lies inside the range. The duration computed next
                // is the difference rounded to whole seconds, e.g. 90400 ms becomes 90.
                if (stopDate.getTime() > maxDate.getTime()) {
                    stopDate = maxDate;
                }

                // Calculate the duration for this time segment; in sec.
                long duration = Math.round((stopDate.getTime() - startDate.getTime()) / 1000.0);

                if (isMultiTenantMode) {
                    output.append("\"");
                    // Text values pass through ReportUtilities.preventFormula and are wrapped in
                    // double quotes.
                    output.append(ReportUtilities.preventFormula(tenantName));
                    output.append("\"");
                    output.append(",");
                    output.append("\"");
                    // if null, tenantid is 0
                    output.append(tenantID == null ? 0 : tenantID.intValue());
                    output.append("\"");
                    output.append(",");
                }
                output.append("\"");
                output.append(host.getHostID().toString());
                output.append("\"");
                output.append(",");
                output.append("\"");
                output.append(hostDetails == null ? "" : ReportUtilities.preventFormula(hostDetails.getHostname()));
                output.append("\"");
                output.append(",");
                output.append("\"");
                output.append(hostDetails == null ? "" : ReportUtilities.preventFormula(hostDetails.getDisplayname()));
                output.append("\"");
                output.append(",");
                output.append("\"");
                output.append(hostgroupName == null ? "" : ReportUtilities.preventFormula(hostgroupName));
                output.append("\"");
                output.append(",");
                output.append("\"");
                output.append(ReportUtilities.preventFormula(host.getInstanceType()));
                output.append("\"");
                output.append(",");
                // Dates, times and the duration are written unquoted; the formatters use the JVM
                // default time zone.
                output.append(dateFormat.format(startDate));
                output.append(",");
                output.append(timeFormat.format(startDate));
                output.append(",");
                output.append(dateFormat.format(stopDate));
                output.append(",");
                output.append(timeFormat.format(stopDate));
                output.append(",");
                output.append(Long.toString(duration));
                output.append(",");
                output.append("\"");
                output.append(host.getCloudAccountIdentifier() == null ? "" : ReportUtilities.preventFormula(host.getCloudAccountIdentifier()));
                output.append("\"");

                // Print the selected modules for this protected server
                for (TenantHostUsageExtensionUtil<TenantHostUsageExtension> util: utilList) {
                    output.append(",");
                    // When an extension has no data for this host, the cell is left empty but the
                    // comma still keeps the columns aligned; otherwise 1 means the module is
                    // enabled and 0 means it is not.
                    TenantHostUsageExtension extension = util.getExtension(host);
                    if (extension != null) {
                        output.append(extension.isModuleEnabled() ? "1" : "0");
                    }
                }
                output.append("\n");
            }
        } catch (Exception exception) {
            // The tenant name is passed through the sanitizer before it is logged.
            log.error("Could not load data for tenant " + SanitizeStringUtils.sanitizeEmailAddressForLog(tenantName) + " (ID: " + tenantID + ").", exception);
        }
    }

    /**
     * Loads every host group of the tenant on a connection from that tenant's system context;
     * try-with-resources closes the connection.
     */
    private Map<Integer, HostGroup> getHostGroupMap(Integer tenantID) throws SQLException {
        Context context = Tenants.getTenantSystemContext(tenantID);
        try (TNConnection connection = context.beginConnection()) {
            List<HostGroup> hostGroupList = HostGroupPeer.doSelect(new Criteria(), connection);
            return HostGroupUtilities.getHostGroupMap(hostGroupList);
        }
    }

    /**
     * Maps host ID to Host for the tenant's current hosts and fills in entries for usage records
     * whose host is not among them.
     */
    private Map<Integer, Host> getHostMap(Integer tenantID, List<TenantHostUsage> hostList) throws SQLException {

        Context context = Tenants.getTenantSystemContext(tenantID);
        try (TNConnection connection = context.beginConnection()) {
            // Only display name, group ID, host ID and hostname are populated, which covers every
            // host field the report reads.
            Criteria criteria = new Criteria().addPropertiesToPopulate(new String[] {"DisplayName", "HostGroupID", "HostID", "Hostname"});

            List<Host> hostObjectList = HostPeer.doSelect(criteria, false, false, connection);

            Map<Integer, Host> hostMap = new HashMap<>();
            for (Host host : hostObjectList) {
                hostMap.put(host.getHostID(), host);
            }

            // add placeholder hosts for usage records whose host no longer exists
            HostNameProvider hostNameProvider = new HostNameProvider(connection);
            for (TenantHostUsage hostUsage : hostList) {
                Host host = hostMap.get(hostUsage.getHostID());
                // A placeholder has only its ID and a name from HostNameProvider. It is stored in
                // the map, so later records for the same missing host reuse it.
                if (host == null) {
                    host = new Host();
                    host.setHostID(hostUsage.getHostID());
                    host.setHostname(hostNameProvider.getName(hostUsage.getHostID(), locale));
                    hostMap.put(host.getHostID(), host);
                }
            }
            return hostMap;
        }
    }
}
