/*
 * Reads and deletes log inspection events and fills their summary fields for display: the host
 * name, the rule name as the reason, a localised severity, and the tags. The severity comes from
 * the event's level, which the LEVEL constants cut into four bands: 0–6 is low, 7–10 medium, 11–12
 * high, and 13 or more critical.
 */
package com.pelsavio.ds.loginspection.db;

import com.dranotix.manager.core.tagging.TagSummaryProvider;
import com.dranotix.manager.core.util.HostNameProvider;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.loginspection.events.LogInspectionJSONEvent;
import com.pelsavio.ds.loginspection.util.LogInspectionNameProvider;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.manager.core.util.PluginDBUtilities;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

/**
 * Log inspection event peer.
 */
public class LogInspectionEventPeer extends PersistentPeer {

	/** The lowest levels of the severities medium, high and critical; the levels below medium are low. */
	public static final int LEVEL_MEDIUM = 7;
	/**
	 * Levels 11 and 12 are high.
	 */
	public static final int LEVEL_HIGH = 11;
	/**
	 * Level 13 and above is critical.
	 */
	public static final int LEVEL_CRITICAL = 13;

	@SuppressWarnings("unchecked")
	public static List<LogInspectionJSONEvent> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(LogInspectionJSONEvent.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(LogInspectionJSONEvent.TABLE_NAME, where, session);
	}

	/** Sets the events' host names, reasons (the rule's name), severities (from the level) and tags. */
	public static void populateSummaryFields(List<LogInspectionJSONEvent> events, HostNameProvider hostNames, LogInspectionNameProvider ruleNames,
			TagSummaryProvider tags, ITNSession session) throws SQLException {
		// One locale from the session serves every event in the loop.
		Locale locale = PluginDBUtilities.getLocale(session);
		for (LogInspectionJSONEvent event : events) {
			event.setSummaryHostname(hostNames.getName(event.getHostID(), locale));
			// The reason is the name of the event's log inspection rule.
			event.setSummaryReason(ruleNames.getName(event.getLogInspectionRuleID()));
			// intValue throws a NullPointerException when an event has no level.
			int level = event.getOSSECLevel().intValue();
			// Checked from the highest band down, so the first match wins. Level 12 fails the test
			// for 13, passes the test for 11, and is high, while level 6 and any negative level
			// are low.
			String severity = level >= LEVEL_CRITICAL ? "critical" : level >= LEVEL_HIGH ? "high" : level >= LEVEL_MEDIUM ? "medium" : "low";
			// The band completes a resource key such as all.logInspectionEvent.severity.high,
			// which is translated for the locale.
			event.setSummarySeverity(new Resource(LogInspectionPluginConstants.NAMESPACE, "all.logInspectionEvent.severity." + severity).getString(locale));
			// Tags are looked up separately for each event, by table name and event ID.
			event.setSummaryTags(tags.getSummaryTags(LogInspectionJSONEvent.TABLE_NAME, event.getLogInspectionEventID(), session));
		}
	}
}
