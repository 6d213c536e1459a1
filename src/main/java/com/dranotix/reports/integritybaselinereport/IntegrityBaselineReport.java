/*
 * Builds an integrity baseline report and returns it as bytes. It settles the host list, loads
 * each host's baseline entities sorted by type then key, fills in their summary fields and wraps
 * each host in a CompositeHostBean. The bean list and the header and subreport parameters then go
 * to the template loaded for this report's repository key and locale. Hosts, filter, connection,
 * locale, format and encryption settings all come from inherited Report state.
 */
package com.dranotix.reports.integritybaselinereport;

import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportDataSource;
import com.dranotix.manager.core.reports.ReportManager;
import com.dranotix.manager.core.reports.ReportTemplate;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.OrderBy;
import com.dranotix.persistence1.Types;
import com.pelsavio.ds.integrity.HostBaseline;
import com.pelsavio.ds.integrity.db.Entity;
import com.pelsavio.ds.integrity.db.EntityPeer;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegrityBaselineReport extends Report {

    protected byte[] generateReport() throws Exception {
        //retrieve our list of hosts unless a non-empty host collection was given
        if (this.hosts == null || this.hosts.isEmpty() || this.hostFilter.getType() != HostFilter.ALL_HOSTS) {
            Criteria crit = new Criteria();
            //sort the list by hostname ascending
            crit.orderBy("hosts", Host.getSchemaTableStatic().get("Hostname"), true);
            this.hostFilter.appendToCriteria(crit, "hosts", "HostID", this.hostGroups, this.securityProfiles);
            // Replaces this.hosts, so the loop below and the later clear act on the queried list.
            this.hosts = HostPeer.doSelectNoHidden(crit, this.connection);
        }

        ArrayList<CompositeHostBean> hostList = new ArrayList<CompositeHostBean>(this.hosts.size());
        for (Host host : this.hosts) {
            //sort the entities by type/key
            OrderBy orderBy = new OrderBy("entitys", "Type", Types.VARCHAR, true);
            orderBy.add("entitys", "Keyy", Types.VARCHAR, true);

            List<Entity> entities = new HostBaseline(host, true, new Criteria().setOrderBy(orderBy), this.connection).getEntities();
            // Must run before the beans are rendered, since each bean holds this same list.
            EntityPeer.populateSummaryFields(entities, this.locale, this.connection);
            CompositeHostBean hostBean = new CompositeHostBean(host.getHostname(), PlatformAssetPaths.ICON_HOST.getResourcePath(), entities);
            hostList.add(hostBean);
        }

        Map<String, Object> parameters = new HashMap<String, Object>();

        // Lets the main template locate its compiled subreport.
        parameters.put("integrityBaselineReport1Path", ReportManager.getProprietaryTemplatePath("IntegrityBaselineReport1.jasper"));

        // Safe after the loop because hostList already holds its own beans; an emptied collection
        // also forces a re-query on the next run.
        this.hosts.clear();

        addCommonHeaderParameters(parameters);


        ReportDataSource dataSource = new ReportDataSource(hostList);
        dataSource.setParameters(parameters);
        ReportTemplate template = ReportManager.loadReportTemplate(this.repositoryKey, this.locale);
        // Encryption flag and password pass straight through to the template.
        byte[] bytes = template.generateReportAsByteArray(this.format, dataSource, this.encryptReport, this.reportPassword, this.connection);

        return bytes;
    }
}
