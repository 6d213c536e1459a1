/*
 * Builds the attack report's firewall and DPI data as one map of named values. Per-category sums
 * come from NetworkCounterUtilities over the report's time, host and tag filters, totals and
 * prevention ratios are derived from them by putTotals and ratio, and top-five lists are converted
 * by ReportUtilities. DPI rule families are narrowed by RuleFilter, which turns a family and
 * severity into a subselect of rule IDs appended to each counter query. Traffic analysis counts
 * come from system events, matched back to their kinds by event number. Both visibility flags are
 * put, and every count is fetched whether or not a module is shown.
 */
package com.pelsavio.ds.network.report;

import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.reports.AbstractReportDataProvider;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportUtilities;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.CounterSystemEvent;
import com.dranotix.manager.core.util.CounterUtilities;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.LimitFilter;
import com.dranotix.manager.core.util.SystemEventUtilities;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Select;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.util.NetworkCounterFilter;
import com.pelsavio.ds.network.util.NetworkCounterUtilities;
import com.pelsavio.ds.network.util.PayloadOptionsFilter;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.audit.SystemEventType;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The firewall and intrusion prevention part of the attack report: whether the modules are shown,
 * the events the firewall rules and the agent's own (stateful) checks denied or only logged, the
 * reconnaissance the traffic analysis saw, the events of the DPI rules of each family by severity
 * and of the DPI engine's own checks, and the top five of them.
 */
public class NetworkReportDataProvider extends AbstractReportDataProvider {

	/** Makes the provider for the attack report. */
	public static class Factory extends AbstractReportDataProviderFactory {

		@Override
		public String getReportType() {
			// The report type string this factory's provider is created for; the summary and
			// forensic providers use their own strings.
			return "AttackReport";
		}

		@Override
		public AbstractReportDataProvider createReportDataProvider() {
			return new NetworkReportDataProvider();
		}
	}

	/**
	 * The families of DPI rules, as the report names them (plural, for the top 5 lists, after
	 * them): the rules of security updates by their category, and the custom rules, those the
	 * administrators write.
	 */
	private static final String[][] FAMILIES = { { "exploit", "Exploits" }, { "vulnerability", "Vulnerabilities" }, { "smart", "Smarts" },
			{ "policy", "Policies" }, { "info", "Infos" }, { "custom", "Customs" } };

	/** The severities of DPI rules (PayloadFilter2.SEVERITY), as the report names them. */
	private static final String[] SEVERITIES = { null, "Low", "Medium", "High", "Critical" };

	/** The traffic analysis events and the names the report gives their counts. */
	private static final SystemEventType[] PROBES = NetworkPluginConstants.trafficAnalysisEvents;
	/**
	 * Paired with PROBES by index, so it needs at least as many entries as PROBES holds; each name
	 * also builds a resource key and a data key.
	 */
	private static final String[] PROBE_NAMES = { "Fingerprint", "Null", "Scan", "SynFin", "Xmas" };

	@Override
	public Map<String, Object> getReportData(Report report) throws Exception {
		TNConnection connection = report.getConnection();
		TimeFilter time = report.getTimeFilter();
		HostFilter hosts = report.getHostFilter();
		TagFilter tags = report.getTagFilter();
		Locale locale = report.getLocale();
		// One limit object is shared by every top-five query below and by the trimming of the
		// probe list.
		LimitFilter top5 = new LimitFilter(5);
		boolean hideUnlicensed = Security.getAdministratorSettingAsBoolean(connection.getContext(), PlatformSettingsKeys.HIDE_UNLICENSED_MODULES, false);
		Map<String, Object> data = new HashMap<>();
		data.put("isFirewallVisible", ManagerGlobals.isVisible(NetworkPluginConstants.FW, hideUnlicensed, connection.getContext()));
		data.put("isDPIVisible", ManagerGlobals.isVisible(NetworkPluginConstants.DPI, hideUnlicensed, connection.getContext()));
		// Firewall-rule and stateful counts are kept in locals because each is put on its own and
		// also summed into the combined firewallStateful totals.
		long denyFilterPrevent = NetworkCounterUtilities.getCounterPacketPreventedFilterSum(time, hosts, tags, connection);
		long denyFilterDetect = NetworkCounterUtilities.getCounterPacketDetectedFilterSum(time, hosts, tags, connection);
		long statefulPrevent = NetworkCounterUtilities.getCounterPacketPreventedStaticCodeSum(time, hosts, tags, connection);
		long statefulDetect = NetworkCounterUtilities.getCounterPacketDetectedStaticCodeSum(time, hosts, tags, connection);
		data.put("denyFilterPrevent", denyFilterPrevent);
		data.put("denyFilterDetect", denyFilterDetect);
		data.put("statefulPrevent", statefulPrevent);
		data.put("statefulDetect", statefulDetect);
		// Example: 30 prevented by rules, 10 by stateful checks and 40 logged in all give
		// firewallStatefulPreventTotal 40, firewallStatefulPreventAndDetect 80 and
		// firewallStatefulRatio 50%.
		putTotals(data, "firewallStateful", denyFilterPrevent + statefulPrevent, denyFilterDetect + statefulDetect, locale);
		data.put("top5FirewallStatefuls", ReportUtilities.convertCountersToCounterForReports(
				NetworkCounterUtilities.getCounterPacketErrorsPrevented(time, hosts, tags, top5, locale, connection)));
		data.put("top5FirewallStatefulHosts", ReportUtilities.convertCountersToCounterForReports(
				NetworkCounterUtilities.getCounterHostsPacketPrevented(time, hosts, tags, top5, locale, connection)));

		// traffic analysis: the agents only detect (report) reconnaissance
		Map<Integer, String> probeNames = new HashMap<>();
		for (int i = 0; i < PROBES.length; i++) {
			// Display names are keyed by event number and read from the plugin's resources under
			// all.widget.trafficAnalysis.agentProbe followed by the kind's name, for example
			// agentProbeXmas.
			probeNames.put(PROBES[i].getNumber(), new Resource(NetworkPluginConstants.NAMESPACE,
					"all.widget.trafficAnalysis.agentProbe" + PROBE_NAMES[i]).getString(locale));
		}
		// The counts are fetched with null in place of a limit filter; the five-item limit is
		// applied to this same list afterwards.
		List<CounterSystemEvent> probes = SystemEventUtilities.getSystemEventCounts(time, hosts, tags, null, PROBES, probeNames, locale, connection);
		long probeTotal = 0;
		for (int i = 0; i < PROBES.length; i++) {
			long count = 0;
			for (CounterSystemEvent probe : probes) {
				// Counter keys hold the event number as text. A kind with no counter keeps 0, so
				// every kind still gets its data key.
				if (probe.getKey().equals(String.valueOf(PROBES[i].getNumber()))) {
					count = probe.getValue();
				}
			}
			data.put("trafficAnalysisAgentProbe" + PROBE_NAMES[i] + "Detect", count);
			probeTotal += count;
		}
		// Kinds with no events are dropped before the limit is applied, so they cannot appear
		// among the top five.
		probes.removeIf(probe -> probe.getValue() == 0);
		top5.filterList(probes);
		data.put("trafficAnalysisDetectTotal", probeTotal);
		// Because reconnaissance is only detected, the detect total and the prevent-and-detect
		// figure are the same number, and no ratio is put for it.
		data.put("trafficAnalysisPreventAndDetect", probeTotal);
		data.put("top5TrafficAnalysis", ReportUtilities.convertCountersToCounterForReports(probes));
		data.put("top5TrafficAnalysisHosts", ReportUtilities.convertCountersToCounterForReports(
				NetworkCounterUtilities.getCounterHostsTrafficAnalysis(time, hosts, tags, top5, locale, connection)));

		// the DPI rules by family and severity
		for (String[] family : FAMILIES) {
			// Severity 0 leaves the severity condition out, so these totals cover the whole
			// family; they are fetched separately rather than summed from the per-severity counts.
			long preventTotal = NetworkCounterUtilities.getCounterPayloadPreventedFilterSum(time, hosts, tags, new RuleFilter(family[0], 0), connection);
			long detectTotal = NetworkCounterUtilities.getCounterPayloadDetectedFilterSum(time, hosts, tags, new RuleFilter(family[0], 0), connection);
			// Starts at 1 because SEVERITIES[0] is null. For exploit with severity 4, the keys are
			// exploitCriticalPrevent and exploitCriticalDetect.
			for (int severity = 1; severity < SEVERITIES.length; severity++) {
				RuleFilter rules = new RuleFilter(family[0], severity);
				data.put(family[0] + SEVERITIES[severity] + "Prevent", NetworkCounterUtilities.getCounterPayloadPreventedFilterSum(time, hosts, tags, rules, connection));
				data.put(family[0] + SEVERITIES[severity] + "Detect", NetworkCounterUtilities.getCounterPayloadDetectedFilterSum(time, hosts, tags, rules, connection));
			}
			putTotals(data, family[0], preventTotal, detectTotal, locale);
			// Capitalized family name for the hosts key: vulnerability gives
			// top5VulnerabilityHosts, while the rules list takes the plural column and becomes
			// top5Vulnerabilities.
			String name = Character.toUpperCase(family[0].charAt(0)) + family[0].substring(1);
			data.put("top5" + family[1], ReportUtilities.convertCountersToCounterForReports(NetworkCounterUtilities.getCounterPayloadFilter2sPrevented(
					time, hosts, tags, top5, new RuleFilter(family[0], 0), locale, connection, null)));
			data.put("top5" + name + "Hosts", ReportUtilities.convertCountersToCounterForReports(NetworkCounterUtilities.getCounterHostsPayloadPrevented(
					time, hosts, tags, top5, new RuleFilter(family[0], 0), locale, connection)));
		}

		// the DPI engine's own checks
		long staticCodePrevent = NetworkCounterUtilities.getCounterPayloadPreventedStaticCodeSum(time, hosts, tags, connection);
		long staticCodeDetect = NetworkCounterUtilities.getCounterPayloadDetectedStaticCodeSum(time, hosts, tags, connection);
		data.put("payloadStaticCodePrevent", staticCodePrevent);
		data.put("payloadStaticCodeDetect", staticCodeDetect);
		// Static-code figures are put directly rather than through putTotals, so their keys are
		// payloadStaticCodePrevent, Detect, Total and Ratio instead of the PreventTotal family of
		// names.
		data.put("payloadStaticCodeTotal", staticCodePrevent + staticCodeDetect);
		data.put("payloadStaticCodeRatio", ratio(staticCodePrevent, staticCodePrevent + staticCodeDetect, locale));
		data.put("top5PayloadStaticCodes", ReportUtilities.convertCountersToCounterForReports(
				NetworkCounterUtilities.getCounterPayloadStaticCodesPrevented(time, hosts, tags, top5, locale, connection)));
		// Hosts are ranked through the generic CounterUtilities with the static-code prevention
		// counter filter, not through a NetworkCounterUtilities helper.
		data.put("top5PayloadStaticCodeHosts", ReportUtilities.convertCountersToCounterForReports(CounterUtilities.getCounterHosts(
				NetworkCounterFilter.PAYLOAD_PREVENT_STATICCODES, time, hosts, tags, top5, null, null, locale, connection)));
		// Both entries give the resource path of a dot icon in the chart color of prevented rule
		// events and prevented static-code events.
		data.put("payloadFilterIconPath", PlatformAssetPaths.getDotIconAssetPath(NetworkPluginConstants.COLOR_PAYLOAD_FILTER_PREVENTED).getResourcePath());
		data.put("payloadStaticCodeIconPath", PlatformAssetPaths.getDotIconAssetPath(NetworkPluginConstants.COLOR_PAYLOAD_STATIC_PREVENTED).getResourcePath());
		return data;
	}

	/** name + PreventTotal, DetectTotal, PreventAndDetect and Ratio (the share prevented). */
	private static void putTotals(Map<String, Object> data, String name, long prevent, long detect, Locale locale) {
		data.put(name + "PreventTotal", prevent);
		data.put(name + "DetectTotal", detect);
		data.put(name + "PreventAndDetect", prevent + detect);
		// Example: prevent 3 and detect 1 give PreventAndDetect 4 and Ratio 75%.
		data.put(name + "Ratio", ratio(prevent, prevent + detect, locale));
	}

	/** The part of the total as a percentage ("0%" of none). */
	static String ratio(long part, long total, Locale locale) {
		// A null locale falls back to English, and a zero total formats 0, which avoids dividing
		// by zero. The default percent format rounds to whole percents, so 1 of 3 gives 33%.
		return NumberFormat.getPercentInstance(locale == null ? Locale.ENGLISH : locale).format(total == 0 ? 0 : (double) part / total);
	}

	/**
	 * The events of the rules of one family (and severity, unless 0): custom rules are those not
	 * of a security update (not authoritative), the others those of an update with the category.
	 */
	private static class RuleFilter extends PayloadOptionsFilter {

		private final Where rules;

		RuleFilter(String family, int severity) {
			// Custom rules are matched by Authoritative false alone, with no category check; every
			// other family needs both Authoritative true and a Category equal to the family word.
			Where where = "custom".equals(family) ? new Where("Authoritative", Boolean.FALSE)
					: new Where(new Where("Authoritative", Boolean.TRUE), Where.AND, new Where("Category", Where.EQUAL, Types.VARCHAR, family));
			// Example: policy with severity 2 gives Authoritative true AND Category policy AND
			// Severity 2, while severity 0 keeps only the family condition.
			rules = severity == 0 ? where : new Where(where, Where.AND, new Where("Severity", Integer.valueOf(severity)));
		}

		@Override
		public void appendToCriteria(Criteria criteria, String table, String column) {
			// Adds a condition to the counter query that the caller's table column is among the
			// PayloadFilter2 IDs selected by the rule conditions, so only events of matching rules
			// are counted.
			criteria.and(new Where(table, column, Where.IN, Select.SelectHelper.create(PayloadFilter2.TABLE_NAME, "PayloadFilter2ID", new Criteria(rules))));
		}
	}
}
