/*
 * Builds an Excel workbook of rule recommendations for exactly one policy or one computer.
 * generateReport checks the host filter, selects the matching hosts, then sets up one
 * PayloadFilter2sBeanWrapper and uses it to fetch three rule lists, one per assignment filter
 * code. The hosts and the three lists go into the report parameters. The same lists also feed
 * three rule sheets that DPIRecommendationReportTemplate appends after the main report's pages. A
 * failure while fetching any rule list ends the whole report.
 */
package com.dranotix.reports.dpirecommendationreport;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportDataSource;
import com.dranotix.manager.core.reports.ReportManager;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public class DPIRecommendationReport extends Report {
    // template locations
    private static final String SUBREPORT_HOSTS = "DPIRecommendationReportHosts.jasper";
    /**
     * All three rule sheets share this template and differ only in their data source, while the
     * hosts template is passed to the main report as a path parameter.
     */
    private static final String SUBREPORT_RULES = "DPIRecommendationReportRules.jasper";

    /**
     * Always answers true to the base Report, without consulting any report state.
     */
    @Override
    protected boolean reportContainsFoldableCounterData() {
        return true;
    }

    @Override
    protected byte[] generateReport() throws Exception {
        // only a single policy (HOSTS_USING_SECURITY_PROFILE) or a single computer (SPECIFIC_HOST) can be reported on
        if ((this.hostFilter.getType() == HostFilter.HOSTS_USING_SECURITY_PROFILE &&
                this.hostFilter.getSecurityProfileID() != null) || 
                (this.hostFilter.getType() == HostFilter.SPECIFIC_HOST
                && this.hostFilter.getHostID() != null)) {

            // The criteria join host groups and security profiles and sort on the host name. The
            // filter then appends its own restriction on hosts.HostID before the select runs.
            Criteria crit = new Criteria();
            crit.join(HostGroup.class);
            crit.join(SecurityProfile.class);

            crit.orderBy("hosts", Host.getSchemaTableStatic().get("Hostname"), true);
            hostFilter.appendToCriteria(crit, "hosts", "HostID", this.connection);
            // Hidden hosts are excluded by this select. The summary fields are filled from the
            // report's profile and group lists, and the fresh empty collections and the 0 are
            // discarded after the call.
            hosts = HostPeer.doSelectNoHidden(crit, this.connection);
            HostPeer.populateSummaryFields(hosts, this.securityProfiles, this.hostGroups, new HashMap<Integer, List<String>>(), new ArrayList<Integer>(), 
                    new ArrayList<Integer>(), new ArrayList<Integer>(), new ArrayList<Integer>(), new ArrayList<Integer>(), this.connection, 0);
            
            // One wrapper serves all three lists. init fixes the host or policy and loads
            // assignments once, and each getAssignmentRules call only changes the assign filter
            // and reselects.
            PayloadFilter2sBeanWrapper wrapper = new PayloadFilter2sBeanWrapper();
            wrapper.init(hostFilter, dsmResourceManager, connection);
            // assign filters: assigned (16), recommended for assignment (33), recommended for unassignment (18)
            List<PayloadFilter2> assignedRules = getAssignmentRules(wrapper, 16, connection);
            List<PayloadFilter2> recommenddedAssignRules = getAssignmentRules(wrapper, 33, connection);
            List<PayloadFilter2> recommenddedUnassignRules = getAssignmentRules(wrapper, 18, connection);
            
            Map<String,Object> parameters = new HashMap<String,Object>();
            // If no profile in securityProfiles has the filter's security profile ID, the policy
            // text passed to the template stays empty.
            String securityProfileText = "";
            for(SecurityProfile profile : securityProfiles) {
                if (profile.getSecurityProfileID().equals(hostFilter.getSecurityProfileID())) {
                    securityProfileText = profile.getName();
                    break;
                }
            }
            parameters.put("securityProfileText", securityProfileText);
            parameters.put("dpiRecommentationReportHostsPath", ReportManager.getProprietaryTemplatePath(SUBREPORT_HOSTS));
            parameters.put("realIconPath", ManagerGlobals.getRealPath("/"));
            parameters.put("hosts", hosts);
            parameters.put("assignedRules", assignedRules);
            parameters.put("recommenddedAssignRules", recommenddedAssignRules);
            parameters.put("recommenddedUnassignRules", recommenddedUnassignRules);
            addCommonHeaderParameters(parameters);
            
            ReportDataSource dataSource = new ReportDataSource();
            dataSource.setParameters(parameters);
            // The main template is loaded from repositoryKey and reads the hosts sub-template path
            // and the icon root from the parameters set above.
            JasperReport report = (JasperReport)JRLoader.loadObjectFromLocation(ReportManager.getProprietaryTemplatePath(repositoryKey));
            DPIRecommendationReportTemplate template = new DPIRecommendationReportTemplate(report);

            // Order matters here. The first entry has no template, so it only names the main
            // report's pages, and the three rule sheets follow in the order their pages are
            // appended.
            List<ExcelReportSheet> subreports = new ArrayList<ExcelReportSheet>();
            subreports.add(new ExcelReportSheet("Computers Using Policy", null, null));
            subreports.add(new ExcelReportSheet("Rules Assigned", SUBREPORT_RULES, new ReportDataSource(assignedRules)));
            subreports.add(new ExcelReportSheet("Recommended for Assignment", SUBREPORT_RULES, new ReportDataSource(recommenddedAssignRules)));
            subreports.add(new ExcelReportSheet("Recommended for Unassignment", SUBREPORT_RULES, new ReportDataSource(recommenddedUnassignRules)));
            
            return template.generateReportAsByteArray(dataSource, subreports);
        }else{
            // Any other filter type, or a matching type whose ID is null, is refused before any
            // query runs.
            throw new ValidationException(new Resource(CoreNamespace.CNS, "error.reportMustOnePolicyOnly"));
        }
    }
    
    /**
     * On failure this logs and throws, so no report is produced with a missing rule list.
     */
    private List<PayloadFilter2> getAssignmentRules(PayloadFilter2sBeanWrapper wrapper, int assignFilter, TNSession session){
        // The checked exception is rethrown unchecked, so generateReport needs no handler for each
        // list, and the first failing filter ends the run.
        try{
            wrapper.filterRules(session, assignFilter);
            return wrapper.getList();
        }catch(Exception ex){
            log.warn("Rules filter error. " + ex.getMessage(), ex);
            throw new IllegalStateException("Rules filter error. " + ex.getMessage(), ex);
        }
    }
}
