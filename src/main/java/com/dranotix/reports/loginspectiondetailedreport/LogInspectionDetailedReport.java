package com.dranotix.reports.loginspectiondetailedreport;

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
import com.pelsavio.ds.events.api.eventattributes.LogInspectionEventAttributes;
import com.pelsavio.ds.loginspection.db.LogInspectionEventPeer;
import com.pelsavio.ds.loginspection.db.settings.LogInspectionSettingHidden;
import com.pelsavio.ds.loginspection.events.LogInspectionJSONEvent;
import com.pelsavio.ds.loginspection.util.LogInspectionNameProvider;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogInspectionDetailedReport extends Report {

    /**
     * Overall event cap for the report, default 10000. A negative or unparsable setting keeps the
     * default. 0 is accepted and turns the cap off, since generateReport only applies values above
     * 0.
     */
    public int loadMaxEvents() {
        int maxEvents = 10000;
        try {
            String maxEventsString = Settings.loadT0SystemSettingFromT0AsString(LogInspectionSettingHidden.logInspectionDetailedChangeReportMaxEventsOverride);
            if(maxEventsString != null && maxEventsString.length() > 0 && Integer.parseInt(maxEventsString) >= 0) {
                maxEvents = Integer.parseInt(maxEventsString);
            }
        } catch(Exception e) {
            // if that fails, use the default
            log.warn("Error parsing max events string.", e);
        }
        return maxEvents;
    }

    /**
     * Per-host cap, default 2000. Unlike loadMaxEvents, any parsable value is taken, so 0 or a
     * negative number turns the per-host cap off. Unparsable text keeps the default.
     */
    public int loadMaxEventsPerHost() {
        // default number if something stops us from loading from the settings
        int maxEventsPerHost = 2000;
        try {
            String maxEventsString = Settings.loadT0SystemSettingFromT0AsString(LogInspectionSettingHidden.logInspectionDetailedChangeReportMaxEventsPerHostOverride);
            if(maxEventsString != null && maxEventsString.length() > 0) {
                maxEventsPerHost = Integer.parseInt(maxEventsString);
            }
        } catch(Exception e) {
            // if that fails, use the default
            log.warn("Error parsing max events per host string.", e);
        }
        return maxEventsPerHost;
    }
	@Override
	protected byte[] generateReport() throws Exception {
		
		int maxEvents = loadMaxEvents();
		int maxEventsPerHost = loadMaxEventsPerHost();

		// Generate the report:
		// this will generate data for entities (hosts)
		// and for each host, find related events according to filters
		final Criteria crit = new Criteria();

		// get the hosts (if we dont already have a list of hosts passed in!)
		if(hosts == null || hosts.isEmpty() || hostFilter.getType() != HostFilter.ALL_HOSTS) {
			// Hosts are queried when none were passed in or the filter type is non-zero. Results
			// are sorted by host name.
			crit.join(HostGroup.class);
			crit.join(SecurityProfile.class);
			crit.orderBy("hosts", Host.getSchemaTableStatic().get("Hostname"), true);
			hostFilter.appendToCriteria(crit, "hosts", "HostID", hostGroups, securityProfiles);

			// build a collection of hosts to track
			hosts = HostPeer.doSelectNoHidden(crit, connection);

			// clear the criteria so we can use it again
			crit.clear();
		}

		final ArrayList<CompositeHostBean> hostList = new ArrayList<CompositeHostBean>(hosts.size());

		// for each host
		int total = 0;
		for(Host host: hosts) {

			// The same Criteria is reused across hosts, so it is emptied here to keep the previous
			// host's conditions out of this query.
			crit.clear();
			// Events come in LogDate order. The time and tag filters add their conditions to this
			// same query.
			crit.orderBy("loginspectionevents", "LogDate", LogInspectionEventAttributes.getType("LogDate"), true);
			crit.where("loginspectionevents", "HostID", Where.EQUAL, LogInspectionEventAttributes.getType("HostID"), host.getHostID());
			timeFilter.appendToCriteria(crit, "loginspectionevents", "LogDate");
			tagFilter.appendToCriteria(crit, "loginspectionevents", "TagSetID", connection);

			// Set max rows allowed
			if(maxEventsPerHost > 0) {
				// add one so that we know if we cap it out or not (one pretend extra item off the end)
				crit.setMaxRows(maxEventsPerHost + 1);
			}

			// build a collection of events
			List<LogInspectionJSONEvent> logInspectionEvents = LogInspectionEventPeer.doSelect(crit, connection);

			// update records with summaries generated by providers, i.e. human readable strings of non human readable data
			LogInspectionEventPeer.populateSummaryFields(logInspectionEvents, new HostNameProvider(lightHosts, connection), new LogInspectionNameProvider(connection), new TagSummaryProvider(), connection);
			
			// check if we went over
			if(maxEventsPerHost > 0 && logInspectionEvents.size() > maxEventsPerHost) {
				// With a cap of 2000, up to 2001 rows are fetched, and 2001 means the cap was hit.
				// The extra row is dropped, so a capped host carries maxEventsPerHost events.
				log.info("Too many log inspection events in report for host " + host.getHostname());
				logInspectionEvents.remove(maxEventsPerHost);
			}
			
			final CompositeHostBean chb = new CompositeHostBean(locale);
			chb.setHostName(host.getHostname());
			chb.setHostIconPath(PlatformAssetPaths.ICON_HOST.getResourcePath());
			chb.setLogInspectionEvents(logInspectionEvents);
			// Counters are built from the fetched list only, so they cover just the events that
			// were kept.
			chb.populateCounters();

			// Add list of events to the Host Object
			hostList.add(chb);
			
			// how many events are we at, in this report
			total+= logInspectionEvents.size();
			
			// if we are at the max, don't keep going
			if(maxEvents > 0 && total > maxEvents) {
				// The check runs after the host is added, so the host that crosses the cap stays
				// in full. With a max of 10000, totals of 9500 then +1200 give 10700 events shown.
				// Later hosts are dropped, and hostTotal counts only the hosts kept.
				log.info("Too many log inspection events in report, will proceed with cap of " + total + " (max: " + maxEvents + ")");
				// we're done!  Give up on the remaining hosts.
				break;
			}
		}

		// Build Parameters
		final Map<String, Object> parameters = new HashMap<String, Object>();
		// --add the path to the common template for the counter list to the parameter list
		parameters.put("commonReportCounterListPath", ReportManager.getProprietaryTemplatePath("CommonReportCounterList.jasper", locale));
		// --add the path to the common template for "descriptive summary" to the parameter list
		parameters.put("commonReportDescription1Path", ReportManager.getProprietaryTemplatePath("CommonReportDescription1.jasper", locale));
		// --add the path to the template for this type of report
		parameters.put("loginspectionDetailedReport1Path", ReportManager.getProprietaryTemplatePath("LogInspectionDetailedReport1.jasper", locale));
		// --how many in total, so numbers shown in footer are correct
		parameters.put("hostTotal", String.valueOf(hostList.size()));

		// clear the collection, no longer needed
		hosts.clear();

		// add various common header params from report data
		addCommonHeaderParameters(parameters);

		// Load the Report Template
		final ReportDataSource dataSource = new ReportDataSource(hostList);
		dataSource.setParameters(parameters);
		final ReportTemplate template = ReportManager.loadReportTemplate(repositoryKey, locale);

		// Generate the report as a byte array in the requested format.
		byte[] bytes = template.generateReportAsByteArray(format, dataSource, encryptReport, reportPassword, connection);

		return bytes;
	}
}
