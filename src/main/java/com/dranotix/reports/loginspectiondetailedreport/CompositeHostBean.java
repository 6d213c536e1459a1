package com.dranotix.reports.loginspectiondetailedreport;

import com.dranotix.commoncore.resources.ResourceManager;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.loginspection.events.LogInspectionJSONEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Per-host row for the report. It holds the host's events plus severity and description tallies
 * built from them.
 */
public class CompositeHostBean {

	private ResourceManager rm = null;
	private String hostName = null;
	private String hostIconPath = null;
	private HashMap<String, Integer> totalSeverityInternal = null;
	private HashMap<String, Integer> totalDescInternal = null;
	private List<CounterBean> totalSeverity = null;
	private List<CounterBean> totalDesc = null;
	private List<LogInspectionJSONEvent> logInspectionEvents = null;

	public CompositeHostBean(final Locale locale) {
		this.rm = ResourceManager.getInstance(locale, LogInspectionPluginConstants.NAMESPACE);

		this.totalDescInternal = new HashMap<String, Integer>();
		this.totalSeverityInternal = new HashMap<String, Integer>();

		this.totalSeverity = new ArrayList<CounterBean>();
		this.totalDesc = new ArrayList<CounterBean>();
	}

	public String getHostName() {
		return this.hostName;
	}

	public void setHostName(final String hostName) {
		this.hostName = hostName;
	}

	public String getHostIconPath() {
		return this.hostIconPath;
	}

	public void setHostIconPath(final String path) {
		this.hostIconPath = path;
	}

	public Collection<CounterBean> getTotalSeverity() {
		return this.totalSeverity;
	}

	public Collection<CounterBean> getTotalDesc() {
		return this.totalDesc;
	}

	/**
	 * Adds one to the count for ID in total, starting at 1 for a new key. A null ID is skipped, so
	 * events without a value are not counted.
	 */
	public void addInternalTotal(final HashMap<String, Integer> total, final String ID) {
		// Operate on the passed-in special HashMap, if this event has an associated string value
		// with the corresponding key
		if (ID != null) {
			// Count associated objects for this key.
			int count = 0;
			if (total.containsKey(ID)) {
				count = total.get(ID).intValue();
			}

			++count;
			total.put(ID, Integer.valueOf(count));
		}
	}

	/**
	 * Appends one CounterBean per map entry in HashMap iteration order, so the description list is
	 * left unsorted.
	 */
	public void addDescTotal(final HashMap<String, Integer> internalTotal,
			final Collection<CounterBean> counterBean) {
		for (Iterator<String> iter = internalTotal.keySet().iterator(); iter.hasNext();) {
			final String key = iter.next();
			final Integer value = internalTotal.get(key);

			// Consolidate the distributed elements of the Map for external display
			// --Must include both a unique name (for display) and a unique ID (for sorting)
			final CounterBean counter = new CounterBean(key);
			counter.setCount(value);
			counter.setName(key);

			// Store in Collection for use by the Report Generator
			counterBean.add(counter);
		}
	}

	public void addSeverityTotal(final HashMap<String, Integer> internalTotal,
			final Collection<CounterBean> counterBean) {
		for (Iterator<String> iter = internalTotal.keySet().iterator(); iter.hasNext();) {
			final String key = iter.next();
			final Integer value = internalTotal.get(key);

			// Consolidate the distributed elements of the Map for external display
			// --Must include both a unique name (for display) and a unique ID (for sorting)
			final CounterBean counter = new CounterBean(key);
			// The display name comes from the resource key for the level, e.g. level 5 is looked
			// up as "all.logInspection.severity.5".
			counter.setName(rm.getString("all.logInspection.severity." + key));
			counter.setCount(value);

			// Store in Collection for use by the Report Generator
			counterBean.add(counter);
		}
	}

	/**
	 * setLogInspectionEvents must be called first. Counts accumulate in the maps and counters are
	 * appended, so each extra call re-counts every event and adds another set of counters.
	 */
	public void populateCounters() {

		// Gather aggregate counters together.
		for (LogInspectionJSONEvent event : logInspectionEvents) {

			// The level must be non-null. Its string becomes the CounterBean ID, which
			// SeverityCounterComparator parses as an integer.
			addInternalTotal(totalSeverityInternal, event.getOSSECLevel().toString());
			addInternalTotal(totalDescInternal, event.getOSSECDescription());
		}

		// Store the counters
		addSeverityTotal(totalSeverityInternal, totalSeverity);
		addDescTotal(totalDescInternal, totalDesc);

		// Sort the Severity Summary
		SeverityCounterComparator comparator = new SeverityCounterComparator();
		// Sorts numerically, highest first: levels 3, 10, 7 come out as 10, 7, 3, not in string
		// order.
		Collections.sort(totalSeverity, comparator);
	}

	/**
	 * Throws if no event list has been set.
	 */
	public String getLogInspectionEventCount() {
		final String retString = String.valueOf(logInspectionEvents.size());

		return retString;
	}

	public Collection<LogInspectionJSONEvent> getLogInspectionEvents() {
		return logInspectionEvents;
	}

	public void setLogInspectionEvents(final List<LogInspectionJSONEvent> logInspectionEvents) {
		this.logInspectionEvents = logInspectionEvents;
	}

}
