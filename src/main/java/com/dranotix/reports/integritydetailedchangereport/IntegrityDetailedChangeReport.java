/*
 * Builds a detailed integrity change report: for each selected host it loads that host's integrity
 * events within the report's time and tag filters, caps them per host and across the whole report,
 * and tallies them by change code and summary type. Each host's events and counts go into a
 * CompositeHostBean. The list of beans and the subreport template paths then feed a report
 * template, which renders the result as bytes in the requested format. Both caps come from hidden
 * system settings, and a default applies when a setting is absent or cannot be parsed.
 */
package com.dranotix.reports.integritydetailedchangereport;

import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportDataSource;
import com.dranotix.manager.core.reports.ReportManager;
import com.dranotix.manager.core.reports.ReportTemplate;
import com.dranotix.manager.core.tagging.TagSummaryProvider;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.HostNameProvider;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.events.api.eventattributes.IntegrityEventAttributes;
import com.pelsavio.ds.integrity.db.IntegrityEventPeer;
import com.pelsavio.ds.integrity.db.settings.IntegritySettingHidden;
import com.pelsavio.ds.integrity.events.IntegrityJSONEvent;
import com.pelsavio.ds.integrity.util.IntegrityMonitoringNameProvider;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegrityDetailedChangeReport extends Report {

    public IntegrityDetailedChangeReport() {
        super();
    }

    /**
     * Returns the report-wide cap. Zero, negative and unparsable values all keep the default of
     * 10000. For example, "500" gives 500, "0" gives 10000, and "abc" throws a
     * NumberFormatException that is logged and gives 10000.
     */
    public int loadMaxEvents() {
    	int maxEvents = 10000; // maximum Integrity events for the entire report
    	try {
    		String maxEventsString = Settings.loadT0SystemSettingFromT0AsString(IntegritySettingHidden.integrityDetailedChangeReportMaxEventsOverride);
    		if ((maxEventsString != null) && (maxEventsString.length() > 0)) {
    			if (Integer.parseInt(maxEventsString) > 0) {
    				maxEvents = Integer.parseInt(maxEventsString);
    			}
    		}
        } catch (Exception e) {
            log.warn("Error parsing max events string.", e);
        }
        
        return maxEvents;
    }
    
    /**
     * Unlike loadMaxEvents, any parsed integer is accepted here, including zero or a negative
     * value. generateReport applies the per-host cap only when it is above zero, so "-1" removes
     * the per-host limit entirely, while "abc" logs a warning and keeps 2000.
     */
    public int loadMaxEventsPerHost() {
    	int maxEventsPerHost = 2000; // maximum Integrity events for a single host
    	try {
    		String maxEventsString = Settings.loadT0SystemSettingFromT0AsString(IntegritySettingHidden.integrityDetailedChangeReportMaxEventsPerHostOverride);
    		if ((maxEventsString != null) && (maxEventsString.length() > 0)) {
    			maxEventsPerHost = Integer.parseInt(maxEventsString);
    		}
        } catch (Exception e) {
            log.warn("Error parsing max events per host string.", e);
        }

        return maxEventsPerHost;
    }

    protected byte[] generateReport() throws Exception {
        final int maxEvents = loadMaxEvents();
        final int maxEventsPerHost = loadMaxEventsPerHost();
        
        // Load the necessary data from the database
        Criteria crit = new Criteria();
        // The existing host list is kept only when it is non-empty and the filter selects all
        // hosts. Otherwise hosts are re-queried through the filter, ordered by hostname, and
        // joined to groups and profiles so that the group and profile conditions can apply.
        if (hosts == null || hosts.isEmpty() || hostFilter.getType() != HostFilter.ALL_HOSTS) {
            crit.join(HostGroup.class);
            crit.join(SecurityProfile.class);
            crit.orderBy("hosts", Host.getSchemaTableStatic().get("Hostname"), true);
            hostFilter.appendToCriteria(crit, "hosts", "HostID", hostGroups, securityProfiles);
            hosts = HostPeer.doSelectNoHidden(crit, connection);
        }

        // The same Criteria object is reused for the per-host event queries below.
        crit.clear();

        ArrayList<CompositeHostBean> hostList = new ArrayList<CompositeHostBean>(hosts.size());

        int total = 0; // running tally of sum(hostEvents)
        for (Host host : hosts) {
            // Cleared on each pass so that one host's HostID condition does not carry into the
            // next host's query.
            crit.clear();
            crit.orderBy("integrityevents", "LogDate", IntegrityEventAttributes.getType("LogDate"), true);
            crit.where("integrityevents", "HostID", Where.EQUAL, IntegrityEventAttributes.getType("HostID"), host.getHostID());
            timeFilter.appendToCriteria(crit, "integrityevents", "LogDate");
            tagFilter.appendToCriteria(crit, "integrityevents", "TagSetID", connection);
            if (maxEventsPerHost > 0) {
                // One row beyond the per-host limit is fetched so that the size check below can
                // tell an overflowing host from one that is exactly at the limit. The extra row is
                // removed there.
                crit.setMaxRows(maxEventsPerHost + 1);
            }
            
            List<IntegrityJSONEvent> integrityEvents = IntegrityEventPeer.doSelect(crit, connection);

            // fill in display fields
            IntegrityEventPeer.populateSummaryFields(
                    integrityEvents,
                    locale,
                    new HostNameProvider(lightHosts, connection),
                    new IntegrityMonitoringNameProvider(connection),
                    new TagSummaryProvider(),
                    true, connection);

            // For example, with a cap of 2000 the query can return 2001 rows. Removing index 2000,
            // which is the 2001st row, leaves exactly 2000 events.
            if (maxEventsPerHost > 0 && integrityEvents.size() > maxEventsPerHost) {
            	log.info("Too many integrity events in report for host " + host.getHostname());
            	integrityEvents.remove(maxEventsPerHost);
            }

            // Both tallies count only the events kept after the per-host trim, so they always
            // agree with the total set just below.
            HashMap<Integer, Integer> changeCountMap = new HashMap<Integer, Integer>();
            HashMap<String, Integer> typeCountMap = new HashMap<String, Integer>();
            
            for (IntegrityJSONEvent integrityEvent : integrityEvents) {
                Integer change = integrityEvent.getChange();
                Integer changeCount = changeCountMap.get(change);
                if (changeCount == null) {
                    changeCountMap.put(change, 1);
                } else {
                    changeCountMap.put(change, changeCount + 1);
                }
                String type = integrityEvent.getSummaryType();
                Integer typeCount = typeCountMap.get(type);
                if (typeCount == null) {
                    typeCountMap.put(type, 1);
                } else {
                    typeCountMap.put(type, typeCount + 1);
                }
            }

            // change codes: 1 created, 2 updated, 3 deleted, 4 renamed
            int totalCreated = 0;
            // A change code that never occurs leaves its count at zero. Codes outside 1 to 4 still
            // count toward totalChanges but toward none of these four totals.
            if (changeCountMap.get(1) != null) {
                totalCreated = changeCountMap.get(1);
            }
            int totalUpdated = 0;
            if (changeCountMap.get(2) != null) {
                totalUpdated = changeCountMap.get(2);
            }
            int totalDeleted = 0;
            if (changeCountMap.get(3) != null) {
                totalDeleted = changeCountMap.get(3);
            }
            int totalRenamed = 0;
            if (changeCountMap.get(4) != null) {
                totalRenamed = changeCountMap.get(4);
            }

            // Type names are sorted in natural String order so the per-type rows appear in a
            // stable alphabetical order. Each count is passed through getLocalizedString, as are
            // the host totals.
            ArrayList<String> typeNames = new ArrayList<String>(typeCountMap.keySet());
            Collections.sort(typeNames);
            ArrayList<TypeBean> types = new ArrayList<TypeBean>();
            for (String name : typeNames) {
                types.add(new TypeBean(name, getLocalizedString(typeCountMap.get(name))));
            }

            CompositeHostBean chb = new CompositeHostBean();
            chb.setHostName(host.getHostname());
            chb.setHostIconPath(PlatformAssetPaths.ICON_HOST.getResourcePath());
            chb.setIntegrityEvents(integrityEvents);
            // Events with any change code count toward this total, so it can exceed the sum of the
            // four per-code totals below.
            chb.setTotalChanges(getLocalizedString(integrityEvents.size()));
            chb.setTotalCreated(getLocalizedString(totalCreated));
            chb.setTotalUpdated(getLocalizedString(totalUpdated));
            chb.setTotalDeleted(getLocalizedString(totalDeleted));
            chb.setTotalRenamed(getLocalizedString(totalRenamed));
            chb.setTypes(types);
            
            hostList.add(chb);
            
            total += integrityEvents.size();
            
            // The cap is checked only after a host's events are added, so the host that pushes the
            // total over the limit stays in the report in full and every later host is skipped.
            // For example, with a cap of 10000, a running total of 9500 plus a host with 2000
            // events gives 11500; that host is kept, the log reports 11500, and the loop stops.
            if (maxEvents > 0 && total > maxEvents) {
            	log.info("Too many integrity events in report, will proceed with cap of " + total + " (max: " + maxEvents + ")");
            	break;
            }
        }
        HostPeer.populateSummaryFields(hosts, securityProfiles, hostGroups, null, new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), connection, 0);

        // Template paths and the count of hosts reported as parameters
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("commonReportCounterListPath", ReportManager.getProprietaryTemplatePath("CommonReportCounterList.jasper", locale));
        parameters.put("commonReportDescription1Path", ReportManager.getProprietaryTemplatePath("CommonReportDescription1.jasper", locale));
        parameters.put("integrityDetailedChangeReport1Path", ReportManager.getProprietaryTemplatePath("IntegrityDetailedChangeReport1.jasper", locale));
        // This counts the hosts actually placed in the report, which can be fewer than the hosts
        // selected when the overall cap ended the loop early.
        parameters.put("hostTotal", String.valueOf(hostList.size()));

        hosts.clear(); // releasing memory
        addCommonHeaderParameters(parameters);
        ReportDataSource dataSource = new ReportDataSource(hostList);
        dataSource.setParameters(parameters);

        ReportTemplate template = ReportManager.loadReportTemplate(this.repositoryKey, this.locale);
        // The repository key and locale choose the main template, while format, encryption flag
        // and password are passed through unchanged to rendering.
        byte[] bytes = template.generateReportAsByteArray(this.format, dataSource, this.encryptReport, this.reportPassword, connection);
        return bytes;
    }
}
