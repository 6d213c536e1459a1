package com.dranotix.manager.core.reports;

import com.dranotix.commoncore.resources.ResourceManager;
import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.util.Counter;
import com.dranotix.manager.core.util.CounterForReport;
import com.dranotix.manager.core.util.TimeFilter;
import com.pelsavio.ds.platform.objects.AssetPath;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What the reports share: their output formats, counter rows, headings and event tables.
 */
public class ReportUtilities {

	/** The formats a report is generated in. */
	public enum ReportFormat {
		PDF, CSV, XLS
	}

	private ReportUtilities() {
	}

	/** The counters as template rows, in the same order. */
	public static List<CounterForReport> convertCountersToCounterForReports(List<? extends Counter> counters) {
		List<CounterForReport> rows = new ArrayList<>(counters.size());
		for (Counter counter : counters) {
			rows.add(new CounterForReport(counter));
		}
		return rows;
	}

	/** The hosts' names by host ID, in the order of the list; empty for no list. */
	public static Map<Integer, String> getHostMap(List<Host> hosts) {
		Map<Integer, String> map = new LinkedHashMap<>();
		if (hosts != null) {
			for (Host host : hosts) {
				map.put(host.getHostID(), host.getName());
			}
		}
		return map;
	}

	/**
	 * The heading of the resource key, formatted with the start ({0}) and end ({1}) of the time
	 * range; showTimes gives the times of day too.
	 */
	public static String getHeadingText(TimeFilter timeFilter, String key, boolean showTimes, ResourceManager resourceManager) {
		String[] range = formatRange(timeFilter, showTimes, resourceManager.getLocale());
		return resourceManager.format(key, range);
	}

	/** The heading of the resource key followed by the time range, e.g. "Top 25 events (1 Jan 2024 - 31 Jan 2024)". */
	public static String getHeadingTextWithTimeRangeAfter(TimeFilter timeFilter, String key, boolean showTimes, ResourceManager resourceManager) {
		String[] range = formatRange(timeFilter, showTimes, resourceManager.getLocale());
		String heading = resourceManager.getString(key);
		return range[0].isEmpty() && range[1].isEmpty() ? heading : heading + " (" + range[0] + " - " + range[1] + ")";
	}

	private static String[] formatRange(TimeFilter timeFilter, boolean showTimes, Locale locale) {
		DateFormat format = showTimes ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale) : DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
		return new String[] { timeFilter == null || timeFilter.getFrom() == null ? "" : format.format(timeFilter.getFrom()),
				timeFilter == null || timeFilter.getTo() == null ? "" : format.format(timeFilter.getTo()) };
	}

	/** The file of an icon of the web application, for templates that draw it. */
	public static String mapReportIconAssetPathToPath(AssetPath assetPath) {
		return ManagerGlobals.getRealPath(assetPath.getResourcePath());
	}

	/**
	 * The value made safe for a spreadsheet cell: text that a spreadsheet would take as a formula
	 * (starting with =, +, -, @, tab or carriage return) gets a leading apostrophe.
	 */
	public static String preventFormula(String value) {
		if (value != null && !value.isEmpty() && "=+-@\t\r".indexOf(value.charAt(0)) >= 0) {
			return "'" + value;
		}
		return value;
	}

	/** The rows, the most events first (then by text). */
	public static List<EventInformationBean> eventReportGenerateSortedEvents(HashMap<Integer, EventInformationBean> events) {
		List<EventInformationBean> sorted = new ArrayList<>(events.values());
		sorted.sort((a, b) -> a.getValue() != b.getValue() ? Long.compare(b.getValue(), a.getValue())
				: String.valueOf(a.getText()).compareToIgnoreCase(String.valueOf(b.getText())));
		return sorted;
	}

	/** Removes the rows that counted no event. */
	public static void removeEventBeansWithZeroTimes(HashMap<Integer, EventInformationBean> events) {
		events.values().removeIf(bean -> bean.getValue() == 0);
	}
}
