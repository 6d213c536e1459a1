/*
 * Selects and deletes integrity events in their table, and prepares selected events for display by
 * setting their summary fields. The summary fields come from host names, rule names, localized
 * resources and tags. populateSummaryFields needs its three providers, and it asks the tag
 * provider once per event, with the session.
 */
package com.pelsavio.ds.integrity.db;

import com.dranotix.manager.core.tagging.TagSummaryProvider;
import com.dranotix.manager.core.util.HostNameProvider;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.integrity.IntegrityPluginConstants;
import com.pelsavio.ds.integrity.events.IntegrityJSONEvent;
import com.pelsavio.ds.integrity.util.IntegrityMonitoringNameProvider;
import com.pelsavio.ds.platform.objects.Resource;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

/**
 * Integrity event peer.
 */
public class IntegrityEventPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<IntegrityJSONEvent> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(IntegrityJSONEvent.class, criteria, session);
	}

	/**
	 * Deletes every integrity event row that matches where, without loading the events first.
	 */
	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(IntegrityJSONEvent.TABLE_NAME, where, session);
	}

	/**
	 * Sets the events' host names, reasons (the rule's name), changes, types and tags in the
	 * locale, and with withDescription their descriptions ("File C:\\a.exe: Updated").
	 */
	public static void populateSummaryFields(List<IntegrityJSONEvent> events, Locale locale, HostNameProvider hostNames,
			IntegrityMonitoringNameProvider ruleNames, TagSummaryProvider tags, boolean withDescription, ITNSession session) throws SQLException {
		for (IntegrityJSONEvent event : events) {
			event.setSummaryLocale(locale);
			event.setSummaryHostname(hostNames.getName(event.getHostID(), locale));
			event.setSummaryReason(ruleNames.getName(event.getIntegrityRuleID()));
			// A null change counts as 0, which falls outside 1 to 4 and so reads the unknown text;
			// a change of 3 reads all.integrityEvent.change.3.
			int change = event.getChange() == null ? 0 : event.getChange().intValue();
			event.setSummaryChange(new Resource(IntegrityPluginConstants.NAMESPACE,
					change >= 1 && change <= 4 ? "all.integrityEvent.change." + change : "all.integrityEvent.change.unknown").getString(locale));
			event.setSummaryType(event.getType());
			if (withDescription) {
				// Reads back the summary change set above, so it must stay after that step; the
				// resource gets the type, the key and the localized change as its three arguments.
				event.setSummaryDescription(new Resource(IntegrityPluginConstants.NAMESPACE, "all.integrityEvent.description",
						new Object[] { event.getType(), event.getKey(), event.getSummaryChange() }).getString(locale));
			}
			event.setSummaryTags(tags.getSummaryTags(IntegrityJSONEvent.TABLE_NAME, event.getIntegrityEventID(), session));
		}
	}
}
