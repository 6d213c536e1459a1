/*
 * Queries and deletes firewall events and fills in their readable fields. populateSummaryFields
 * turns each event's codes into localized text through NetworkLogSummaries and the given
 * providers, and addPacketLogData attaches separately stored packet data; both change the events
 * in place and touch different fields.
 */
package com.pelsavio.ds.network.db;

import com.dranotix.manager.core.tagging.TagSummaryProvider;
import com.dranotix.manager.core.util.HostNameProvider;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.network.events.PacketLogJSONEvent;
import com.pelsavio.ds.network.util.FirewallNameProvider;
import com.pelsavio.manager.core.util.PluginDBUtilities;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

/**
 * Firewall event peer.
 */
public class PacketLogPeer extends PersistentPeer {

	/** The firewall events that match, with the packet data sent with them. */
	@SuppressWarnings("unchecked")
	public static List<PacketLogJSONEvent> doSelectWithData(Criteria criteria, ITNSession session) throws SQLException {
		// Rows come back as PacketLogJSONEvent objects; the raw list is cast, hence the suppressed
		// warning.
		return PersistentPeer.doSelect(PacketLogJSONEvent.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(PacketLogJSONEvent.TABLE_NAME, where, session);
	}

	/** Sets the events' host names, reasons (the rule's name when a rule logged it), texts and tags. */
	public static void populateSummaryFields(List<PacketLogJSONEvent> events, HostNameProvider hostNames, FirewallNameProvider ruleNames,
			TagSummaryProvider tags, ITNSession session) throws SQLException {
		// The locale is looked up once and used for every event in the list.
		Locale locale = PluginDBUtilities.getLocale(session);
		for (PacketLogJSONEvent event : events) {
			event.setSummaryHostname(hostNames.getName(event.getHostID(), locale));
			String rule = ruleNames.getName(event.getPacketFilterID());
			// A non-null rule name wins; without one, the agent's reason code is formatted
			// instead.
			event.setSummaryReason(rule != null ? rule : NetworkLogSummaries.reason(event.getReason(), locale));
			// Codes 0 to 4 map to their action text; any other, e.g. 5, becomes the unknown text
			// with that number, and detect-only wraps either result.
			event.setSummaryAction(NetworkLogSummaries.action("packetLog", event.getAction(), event.getDetectOnly(), locale));
			event.setSummaryDirection(NetworkLogSummaries.direction(event.getDirection(), locale));
			event.setSummaryFlow(NetworkLogSummaries.flow(event.getFlow(), locale));
			event.setSummaryFrame(NetworkLogSummaries.frame(event.getFrame()));
			event.setSummaryProtocol(NetworkLogSummaries.protocol(event.getProtocol()));
			event.setSummaryTags(tags.getSummaryTags(PacketLogJSONEvent.TABLE_NAME, event.getPacketLogID(), session));
		}
	}

	/** Adds to the events that have packet data sent apart that data (their agent log data). */
	public static void addPacketLogData(List<PacketLogJSONEvent> events, ITNSession session) throws SQLException {
		for (PacketLogJSONEvent event : events) {
			// One LogData.getData call per event, in list order, replacing each event's agent log
			// data.
			event.setAgentLogData(LogData.getData(event.getPacketLogDataID(), session));
		}
	}
}
