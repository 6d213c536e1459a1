/*
 * Static data access for DPI events, built on the event table named by
 * PayloadLogJSONEvent.TABLE_NAME: it selects and deletes events, fills their display summaries,
 * and attaches their packet data. populateSummaryFields takes names from the given providers and
 * formats reasons, actions, directions and flows through NetworkLogSummaries in the session's
 * locale.
 */
package com.pelsavio.ds.network.db;

import com.dranotix.manager.core.tagging.TagSummaryProvider;
import com.dranotix.manager.core.util.HostNameProvider;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.network.events.PayloadLogJSONEvent;
import com.pelsavio.ds.network.util.ConnectionTypeNameProvider;
import com.pelsavio.ds.network.util.DPINameProvider;
import com.pelsavio.manager.core.util.PluginDBUtilities;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

/**
 * DPI event peer.
 */
public class PayloadLogPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<PayloadLogJSONEvent> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(PayloadLogJSONEvent.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(PayloadLogJSONEvent.TABLE_NAME, where, session);
	}

	/**
	 * Sets the events' host names, reasons (the DPI rule's name when a rule logged it, else the
	 * application type and the engine's reason), texts and tags.
	 */
	public static void populateSummaryFields(List<PayloadLogJSONEvent> events, HostNameProvider hostNames, DPINameProvider ruleNames,
			ConnectionTypeNameProvider applicationTypeNames, TagSummaryProvider tags, ITNSession session) throws SQLException {
		// The locale is looked up once and reused for every event in the list.
		Locale locale = PluginDBUtilities.getLocale(session);
		for (PayloadLogJSONEvent event : events) {
			event.setSummaryHostname(hostNames.getName(event.getHostID(), locale));
			String rule = ruleNames.getName(event.getPayloadFilterID());
			String applicationType = applicationTypeNames.getName(event.getConnectionTypeID());
			String reason = NetworkLogSummaries.reason(event.getReason(), locale);
			// The rule name wins when one exists; otherwise, with an application type named "Web
			// Server" and reason text R, the result is "Web Server: R", and with neither a rule
			// nor an application type it is just R.
			event.setSummaryReason(rule != null ? rule : applicationType != null ? applicationType + ": " + reason : reason);
			event.setSummaryAction(NetworkLogSummaries.action("payloadLog", event.getAction(), event.getDetectOnly(), locale));
			event.setSummaryDirection(NetworkLogSummaries.direction(event.getDirection(), locale));
			event.setSummaryFlow(NetworkLogSummaries.flow(event.getFlow(), locale));
			event.setSummaryProtocol(NetworkLogSummaries.protocol(event.getProtocol()));
			// The tags are looked up once per event, by table name and event ID.
			event.setSummaryTags(tags.getSummaryTags(PayloadLogJSONEvent.TABLE_NAME, event.getPayloadLogID(), session));
		}
	}

	/** Adds to the events that have packet data sent apart that data (their agent log data). */
	public static void addPayloadLogData(List<PayloadLogJSONEvent> events, ITNSession session) throws SQLException {
		for (PayloadLogJSONEvent event : events) {
			// Calls LogData.getData for every event in the list, using whatever payload log data
			// ID the event holds, and stores the result as that event's agent log data.
			event.setAgentLogData(LogData.getData(event.getPayloadLogDataID(), session));
		}
	}
}
