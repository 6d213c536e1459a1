/*
 * Turns NetworkCounterFilter definitions into event counts for the time, host and tag filters.
 * Queries go through PluginCounterUtilities: count returns one total, countBy groups on one column
 * and returns Group rows whose first value is the group key, and slices splits a time filter into
 * sub-filters. Lists built from groups are handed to finish with the limit filter, while the
 * time-slice lists get their percentages from CounterUtilities.setPercentOfTotal. For DPI queries,
 * options builds a Criteria consumer that joins the rule table for a PayloadOptionsFilter and ANDs
 * any extra condition, and the Prevented and Detected wrappers fix the filter before calling the
 * generic methods. The traffic analysis host counts instead query system events directly.
 */
package com.pelsavio.ds.network.util;

import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.CounterFilter;
import com.dranotix.manager.core.util.CounterHost;
import com.dranotix.manager.core.util.CounterIP;
import com.dranotix.manager.core.util.CounterUtilities;
import com.dranotix.manager.core.util.CounterPort;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.HostNameProvider;
import com.dranotix.manager.core.util.LimitFilter;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.NetworkLogSummaries;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.platform.objects.audit.SystemEventType;
import com.pelsavio.manager.core.util.PluginCounterUtilities;
import com.pelsavio.manager.core.util.PluginCounterUtilities.Group;

import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * The firewall and DPI statistics: counts of the events of a NetworkCounterFilter in the time,
 * host and tag filters, in total or per rule, reason code, source IP, destination port,
 * application type or time slice.
 */
public final class NetworkCounterUtilities {

	/** The rule column of the DPI events, which a PayloadOptionsFilter narrows. */
	private static final String PAYLOAD_RULE_COLUMN = "PayloadFilter2ID";

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private NetworkCounterUtilities() {
	}

	public static long getCounterPacketPreventedSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session)
			throws SQLException {
		// Firewall events whose DetectOnly is false, within the three filters; no options consumer
		// is passed, so no rule table is joined.
		return PluginCounterUtilities.count(NetworkCounterFilter.PACKET_PREVENT, timeFilter, hostFilter, tagFilter, null, session);
	}

	public static long getCounterPacketDetectOnlySum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session)
			throws SQLException {
		// PACKET_DETECT differs from PACKET_PREVENT only in its DetectOnly value, so adding this
		// sum to the prevented one counts each event with either flag value once, as the system
		// report does.
		return PluginCounterUtilities.count(NetworkCounterFilter.PACKET_DETECT, timeFilter, hostFilter, tagFilter, null, session);
	}

	public static long getCounterPayloadPreventedSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter,
			PayloadOptionsFilter payloadOptionsFilter, ITNSession session) throws SQLException {
		// The options consumer narrows the prevented DPI events to the rules the options filter
		// selects; with a null options filter and no extra condition it adds nothing, and every
		// prevented DPI event is counted.
		return PluginCounterUtilities.count(NetworkCounterFilter.PAYLOAD_PREVENT, timeFilter, hostFilter, tagFilter,
				options(NetworkCounterFilter.PAYLOAD_PREVENT, payloadOptionsFilter, null), session);
	}

	public static long getCounterPayloadDetectedSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter,
			PayloadOptionsFilter payloadOptionsFilter, ITNSession session) throws SQLException {
		// This mirrors the prevented DPI sum with PAYLOAD_DETECT, so both sums apply the same
		// options filter and can be compared.
		return PluginCounterUtilities.count(NetworkCounterFilter.PAYLOAD_DETECT, timeFilter, hostFilter, tagFilter,
				options(NetworkCounterFilter.PAYLOAD_DETECT, payloadOptionsFilter, null), session);
	}

	/** The events counted per firewall rule, named by the rule. */
	public static List<CounterPacketFilter> getCounterPacketFilters(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter,
			TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		// Built once before the loop and reused for each rule ID in the groups.
		FirewallNameProvider names = new FirewallNameProvider(session);
		List<CounterPacketFilter> counters = new ArrayList<>();
		// Groups on PacketFilterID, so the method fits only filters that allow a rule ID: with a
		// STATICCODES filter (PacketFilterID IS NULL) every key is null, and the list stays empty.
		for (Group group : PluginCounterUtilities.countBy(counterFilter, timeFilter, hostFilter, tagFilter, null, session, "PacketFilterID")) {
			Integer id = (Integer) group.getValue(0);
			// A null ID marks events the agent's own checks logged rather than a rule; they have
			// no rule name and are left out.
			if (id != null) {
				counters.add(new CounterPacketFilter(id, names.getName(id), group.getCount()));
			}
		}
		// Each grouped list ends in finish together with the limit filter, unlike the time-slice
		// lists, which skip it.
		return PluginCounterUtilities.finish(counters, limitFilter);
	}

	/** The events counted per time slice of the time filter (hours or days), oldest first. */
	public static List<CounterPacket> getCounterPackets(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter,
			TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		List<CounterPacket> counters = new ArrayList<>();
		// One count query per slice, so n slices cost n queries, and the counters follow the order
		// in which slices returns the slices.
		for (TimeFilter slice : PluginCounterUtilities.slices(timeFilter)) {
			// The key is the slice start in epoch milliseconds (a slice starting 3600000 ms after
			// the epoch gets the key "3600000"), and the text is that start formatted by slice().
			counters.add(new CounterPacket(String.valueOf(slice.getFrom().getTime()), slice(slice, locale),
					PluginCounterUtilities.count(counterFilter, slice, hostFilter, tagFilter, null, session)));
		}
		// Percentages are computed over all slices, and the limit filter is not applied, so the
		// list has exactly one entry per slice.
		CounterUtilities.setPercentOfTotal(counters);
		return counters;
	}

	/** The events of the agent's own checks counted per reason code. */
	public static List<CounterPacketError> getCounterPacketErrors(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter,
			TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		List<CounterPacketError> counters = new ArrayList<>();
		// Groups on the Reason column; the code itself, e.g. 7, becomes the key "7", and
		// NetworkLogSummaries.reason turns it into the localized text.
		for (Group group : PluginCounterUtilities.countBy(counterFilter, timeFilter, hostFilter, tagFilter, null, session, "Reason")) {
			int reason = ((Integer) group.getValue(0)).intValue();
			counters.add(new CounterPacketError(String.valueOf(reason), NetworkLogSummaries.reason(reason, locale), group.getCount()));
		}
		return PluginCounterUtilities.finish(counters, limitFilter);
	}

	/** The DPI events of the engine's own checks counted per reason code. */
	public static List<CounterPayloadStaticCode> getCounterPayloadStaticCodes(CounterFilter counterFilter, TimeFilter timeFilter,
			HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		List<CounterPayloadStaticCode> counters = new ArrayList<>();
		// Same Reason grouping as the firewall version, but it builds CounterPayloadStaticCode
		// counters, meant for the DPI STATICCODES filters.
		for (Group group : PluginCounterUtilities.countBy(counterFilter, timeFilter, hostFilter, tagFilter, null, session, "Reason")) {
			int reason = ((Integer) group.getValue(0)).intValue();
			counters.add(new CounterPayloadStaticCode(String.valueOf(reason), NetworkLogSummaries.reason(reason, locale), group.getCount()));
		}
		return PluginCounterUtilities.finish(counters, limitFilter);
	}

	/** The events counted per source IP address. */
	public static List<CounterIP> getCounterIPs(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter,
			LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		List<CounterIP> counters = new ArrayList<>();
		// Groups on SourceIP; the address string is both the key and the text of each counter, and
		// events with no address are skipped.
		for (Group group : PluginCounterUtilities.countBy(counterFilter, timeFilter, hostFilter, tagFilter, null, session, "SourceIP")) {
			String ip = (String) group.getValue(0);
			if (ip != null) {
				counters.add(new CounterIP(ip, ip, group.getCount()));
			}
		}
		return PluginCounterUtilities.finish(counters, limitFilter);
	}

	/** The events counted per destination port. */
	public static List<CounterPort> getCounterPorts(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter,
			LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		List<CounterPort> counters = new ArrayList<>();
		// Groups on DestinationPort; port 443 becomes both key and text "443", and events without
		// a port are dropped.
		for (Group group : PluginCounterUtilities.countBy(counterFilter, timeFilter, hostFilter, tagFilter, null, session, "DestinationPort")) {
			Integer port = (Integer) group.getValue(0);
			if (port != null) {
				counters.add(new CounterPort(port.toString(), port.toString(), group.getCount()));
			}
		}
		return PluginCounterUtilities.finish(counters, limitFilter);
	}

	/**
	 * The DPI events counted per rule, named by the rule; with an application type, only its
	 * rules' events.
	 */
	public static List<CounterPayload> getCounterPayloadFilter2s(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter,
			TagFilter tagFilter, LimitFilter limitFilter, PayloadOptionsFilter payloadOptionsFilter, Locale locale, ITNSession session,
			Integer connectionTypeID) throws SQLException {
		// One rule name provider serves all groups of this query.
		DPINameProvider names = new DPINameProvider(session);
		List<CounterPayload> counters = new ArrayList<>();
		// The options consumer joins the rule table when an options filter is given and, when an
		// application type ID is given, ANDs ConnectionTypeID equal to it; with ID 5, only events
		// matching ConnectionTypeID 5 are grouped by rule.
		for (Group group : PluginCounterUtilities.countBy(counterFilter, timeFilter, hostFilter, tagFilter,
				options(counterFilter, payloadOptionsFilter, connectionTypeID == null ? null : new Where("ConnectionTypeID", connectionTypeID)),
				session, PAYLOAD_RULE_COLUMN)) {
			Integer id = (Integer) group.getValue(0);
			// Events of the engine's own checks have a null rule ID and are left out, as in the
			// firewall rule list.
			if (id != null) {
				counters.add(new CounterPayloadFilter2(id, names.getName(id), group.getCount()));
			}
		}
		return PluginCounterUtilities.finish(counters, limitFilter);
	}

	/** The DPI events (of one rule, when not null) counted per time slice of the time filter, oldest first. */
	public static List<CounterPayload> getCounterPayload(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter,
			TagFilter tagFilter, LimitFilter limitFilter, PayloadOptionsFilter payloadOptionsFilter, Integer payloadFilter2ID, Locale locale,
			ITNSession session) throws SQLException {
		// Built once and shared by every slice query, so each slice carries the same options
		// filter and rule condition; with payloadFilter2ID 12, every slice counts only the events
		// of rule 12.
		Consumer<Criteria> options = options(counterFilter, payloadOptionsFilter,
				payloadFilter2ID == null ? null : new Where(PAYLOAD_RULE_COLUMN, payloadFilter2ID));
		List<CounterPayload> counters = new ArrayList<>();
		for (TimeFilter slice : PluginCounterUtilities.slices(timeFilter)) {
			// The slice key and text are built as in getCounterPackets, so firewall and DPI time
			// series line up slice by slice.
			counters.add(new CounterPayload(String.valueOf(slice.getFrom().getTime()), slice(slice, locale),
					PluginCounterUtilities.count(counterFilter, slice, hostFilter, tagFilter, options, session)));
		}
		// As with the firewall slices, percentages are computed over all slices and no limit is
		// applied.
		CounterUtilities.setPercentOfTotal(counters);
		return counters;
	}

	/** The DPI events counted per application type, named by the application type. */
	public static List<CounterApplicationType> getApplicationTypes(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter,
			TagFilter tagFilter, LimitFilter limitFilter, PayloadOptionsFilter payloadOptionsFilter, Locale locale, ITNSession session)
			throws SQLException {
		ConnectionTypeNameProvider names = new ConnectionTypeNameProvider(session);
		List<CounterApplicationType> counters = new ArrayList<>();
		// Groups on ConnectionTypeID with the options filter but no extra condition; events
		// without an application type have a null key and are skipped below.
		for (Group group : PluginCounterUtilities.countBy(counterFilter, timeFilter, hostFilter, tagFilter,
				options(counterFilter, payloadOptionsFilter, null), session, "ConnectionTypeID")) {
			Integer id = (Integer) group.getValue(0);
			if (id != null) {
				counters.add(new CounterApplicationType(id, names.getName(id), group.getCount()));
			}
		}
		return PluginCounterUtilities.finish(counters, limitFilter);
	}

	/** The report counters of the firewall and DPI events (prevented, or detected only), per reason, rule, host, IP, port or application type. */
	public static List<CounterPacketError> getCounterPacketErrorsPrevented(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		// The Prevented wrappers pair each generic method with the matching PREVENT filter:
		// STATICCODES for reason codes, FILTERS for rules, and SOURCEIPS or DESTINATIONPORTS for
		// addresses and ports.
		return getCounterPacketErrors(NetworkCounterFilter.PACKET_PREVENT_STATICCODES, timeFilter, hostFilter, tagFilter, limitFilter, locale, session);
	}

	public static List<CounterPacketFilter> getCounterPacketFiltersPrevented(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		return getCounterPacketFilters(NetworkCounterFilter.PACKET_PREVENT_FILTERS, timeFilter, hostFilter, tagFilter, limitFilter, locale, session);
	}

	public static List<CounterHost> getCounterHostsPacketPrevented(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		// Host counts go to the core CounterUtilities; firewall events pass neither an options
		// filter nor a rule column, because no rule table applies to them here.
		return CounterUtilities.getCounterHosts(NetworkCounterFilter.PACKET_PREVENT, timeFilter, hostFilter, tagFilter, limitFilter, null, null, locale, session);
	}

	public static List<CounterIP> getCounterIPsPacketPrevented(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		return getCounterIPs(NetworkCounterFilter.PACKET_PREVENT_SOURCEIPS, timeFilter, hostFilter, tagFilter, limitFilter, locale, session);
	}

	public static List<CounterPort> getCounterPortsPacketPrevented(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		return getCounterPorts(NetworkCounterFilter.PACKET_PREVENT_DESTINATIONPORTS, timeFilter, hostFilter, tagFilter, limitFilter, locale, session);
	}

	public static List<CounterPayloadStaticCode> getCounterPayloadStaticCodesPrevented(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		return getCounterPayloadStaticCodes(NetworkCounterFilter.PAYLOAD_PREVENT_STATICCODES, timeFilter, hostFilter, tagFilter, limitFilter, locale, session);
	}

	public static List<CounterIP> getCounterIPsPayloadPrevented(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		return getCounterIPs(NetworkCounterFilter.PAYLOAD_PREVENT_SOURCEIPS, timeFilter, hostFilter, tagFilter, limitFilter, locale, session);
	}

	public static List<CounterHost> getCounterHostsPayloadPrevented(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, PayloadOptionsFilter payloadOptionsFilter, Locale locale, ITNSession session) throws SQLException {
		// Unlike the firewall host counts, the DPI host counts pass the options filter together
		// with the rule column name PayloadFilter2ID.
		return CounterUtilities.getCounterHosts(NetworkCounterFilter.PAYLOAD_PREVENT, timeFilter, hostFilter, tagFilter, limitFilter, payloadOptionsFilter, PAYLOAD_RULE_COLUMN, locale, session);
	}

	public static List<CounterApplicationType> getApplicationTypesPrevented(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, PayloadOptionsFilter payloadOptionsFilter, Locale locale, ITNSession session) throws SQLException {
		// Application types are counted with PAYLOAD_PREVENT itself, not a FILTERS variant, so
		// events of the engine's own checks are included as long as they have an application type.
		return getApplicationTypes(NetworkCounterFilter.PAYLOAD_PREVENT, timeFilter, hostFilter, tagFilter, limitFilter, payloadOptionsFilter, locale, session);
	}

	public static List<CounterPayload> getCounterPayloadFilter2sPrevented(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, PayloadOptionsFilter payloadOptionsFilter, Locale locale, ITNSession session, Integer connectionTypeID) throws SQLException {
		return getCounterPayloadFilter2s(NetworkCounterFilter.PAYLOAD_PREVENT_FILTERS, timeFilter, hostFilter, tagFilter, limitFilter, payloadOptionsFilter, locale, session, connectionTypeID);
	}

	/** The number of the firewall events of rules (so the other sums: of the agent's own checks, of DPI rules, of the DPI engine's checks). */
	public static long getCounterPacketPreventedFilterSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session) throws SQLException {
		// Events with a rule ID; together with the STATICCODES sum below, this splits
		// PACKET_PREVENT on whether PacketFilterID is null, e.g. 80 rule events and 20 check
		// events make the 100 of getCounterPacketPreventedSum.
		return PluginCounterUtilities.count(NetworkCounterFilter.PACKET_PREVENT_FILTERS, timeFilter, hostFilter, tagFilter, null, session);
	}

	public static long getCounterPacketPreventedStaticCodeSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session) throws SQLException {
		return PluginCounterUtilities.count(NetworkCounterFilter.PACKET_PREVENT_STATICCODES, timeFilter, hostFilter, tagFilter, null, session);
	}

	public static long getCounterPayloadPreventedStaticCodeSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session) throws SQLException {
		// The static-code sum takes no options filter, so unlike the filter sum below it is never
		// narrowed by rule options.
		return PluginCounterUtilities.count(NetworkCounterFilter.PAYLOAD_PREVENT_STATICCODES, timeFilter, hostFilter, tagFilter, null, session);
	}

	public static long getCounterPayloadPreventedFilterSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, PayloadOptionsFilter payloadOptionsFilter, ITNSession session) throws SQLException {
		// options receives the same filter that is counted, so the table it hands to the options
		// filter is the table of the counted events.
		return PluginCounterUtilities.count(NetworkCounterFilter.PAYLOAD_PREVENT_FILTERS, timeFilter, hostFilter, tagFilter, options(NetworkCounterFilter.PAYLOAD_PREVENT_FILTERS, payloadOptionsFilter, null), session);
	}

	public static List<CounterPacketError> getCounterPacketErrorsDetected(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		// The Detected methods below mirror the Prevented ones above with the DETECT filters; each
		// pair differs only in the DetectOnly value of its filter.
		return getCounterPacketErrors(NetworkCounterFilter.PACKET_DETECT_STATICCODES, timeFilter, hostFilter, tagFilter, limitFilter, locale, session);
	}

	public static List<CounterPacketFilter> getCounterPacketFiltersDetected(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		return getCounterPacketFilters(NetworkCounterFilter.PACKET_DETECT_FILTERS, timeFilter, hostFilter, tagFilter, limitFilter, locale, session);
	}

	public static List<CounterHost> getCounterHostsPacketDetected(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		return CounterUtilities.getCounterHosts(NetworkCounterFilter.PACKET_DETECT, timeFilter, hostFilter, tagFilter, limitFilter, null, null, locale, session);
	}

	public static List<CounterIP> getCounterIPsPacketDetected(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		return getCounterIPs(NetworkCounterFilter.PACKET_DETECT_SOURCEIPS, timeFilter, hostFilter, tagFilter, limitFilter, locale, session);
	}

	public static List<CounterPort> getCounterPortsPacketDetected(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		return getCounterPorts(NetworkCounterFilter.PACKET_DETECT_DESTINATIONPORTS, timeFilter, hostFilter, tagFilter, limitFilter, locale, session);
	}

	public static List<CounterPayloadStaticCode> getCounterPayloadStaticCodesDetected(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		return getCounterPayloadStaticCodes(NetworkCounterFilter.PAYLOAD_DETECT_STATICCODES, timeFilter, hostFilter, tagFilter, limitFilter, locale, session);
	}

	public static List<CounterIP> getCounterIPsPayloadDetected(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		return getCounterIPs(NetworkCounterFilter.PAYLOAD_DETECT_SOURCEIPS, timeFilter, hostFilter, tagFilter, limitFilter, locale, session);
	}

	public static List<CounterHost> getCounterHostsPayloadDetected(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, PayloadOptionsFilter payloadOptionsFilter, Locale locale, ITNSession session) throws SQLException {
		// As with the prevented DPI host counts, the options filter and the rule column are passed
		// to the core method.
		return CounterUtilities.getCounterHosts(NetworkCounterFilter.PAYLOAD_DETECT, timeFilter, hostFilter, tagFilter, limitFilter, payloadOptionsFilter, PAYLOAD_RULE_COLUMN, locale, session);
	}

	public static List<CounterApplicationType> getApplicationTypesDetected(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, PayloadOptionsFilter payloadOptionsFilter, Locale locale, ITNSession session) throws SQLException {
		return getApplicationTypes(NetworkCounterFilter.PAYLOAD_DETECT, timeFilter, hostFilter, tagFilter, limitFilter, payloadOptionsFilter, locale, session);
	}

	public static List<CounterPayload> getCounterPayloadFilter2sDetected(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, LimitFilter limitFilter, PayloadOptionsFilter payloadOptionsFilter, Locale locale, ITNSession session, Integer connectionTypeID) throws SQLException {
		return getCounterPayloadFilter2s(NetworkCounterFilter.PAYLOAD_DETECT_FILTERS, timeFilter, hostFilter, tagFilter, limitFilter, payloadOptionsFilter, locale, session, connectionTypeID);
	}

	public static long getCounterPacketDetectedFilterSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session) throws SQLException {
		return PluginCounterUtilities.count(NetworkCounterFilter.PACKET_DETECT_FILTERS, timeFilter, hostFilter, tagFilter, null, session);
	}

	public static long getCounterPacketDetectedStaticCodeSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session) throws SQLException {
		return PluginCounterUtilities.count(NetworkCounterFilter.PACKET_DETECT_STATICCODES, timeFilter, hostFilter, tagFilter, null, session);
	}

	public static long getCounterPayloadDetectedStaticCodeSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session) throws SQLException {
		return PluginCounterUtilities.count(NetworkCounterFilter.PAYLOAD_DETECT_STATICCODES, timeFilter, hostFilter, tagFilter, null, session);
	}

	public static long getCounterPayloadDetectedFilterSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, PayloadOptionsFilter payloadOptionsFilter, ITNSession session) throws SQLException {
		// Built like the prevented DPI filter sum, but with PAYLOAD_DETECT_FILTERS both as the
		// counted filter and as the table source for options.
		return PluginCounterUtilities.count(NetworkCounterFilter.PAYLOAD_DETECT_FILTERS, timeFilter, hostFilter, tagFilter, options(NetworkCounterFilter.PAYLOAD_DETECT_FILTERS, payloadOptionsFilter, null), session);
	}

	/**
	 * The options filter's condition on the rule column (the rules' table joined, so that it may
	 * name their columns), and the extra condition, for the DPI events.
	 */
	private static Consumer<Criteria> options(CounterFilter counterFilter, PayloadOptionsFilter payloadOptionsFilter, Where extra) {
		// Returns a lambda, so nothing is added until the count query applies it to its criteria;
		// the captured arguments are read at that point.
		return criteria -> {
			if (payloadOptionsFilter != null) {
				// Without an options filter no join is made, so calls with a null options filter
				// query only the event table plus any extra condition.
				criteria.join(PayloadFilter2.class);
				// The condition is tied to the counted filter's table and the PayloadFilter2ID
				// column, so callers must pass the same filter they count.
				payloadOptionsFilter.appendToCriteria(criteria, counterFilter.getTable(), PAYLOAD_RULE_COLUMN);
			}
			if (extra != null) {
				// The extra condition is ANDed after the options condition, so an event must
				// satisfy both.
				criteria.and(extra);
			}
		};
	}

	/** The start of a time slice in the locale. */
	private static String slice(TimeFilter slice, Locale locale) {
		// A null locale falls back to English; short date and short time are used, so in English a
		// slice starting at nine in the morning shows its date followed by "9:00 AM".
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale == null ? Locale.ENGLISH : locale).format(slice.getFrom());
	}

	/** The hosts by their number of traffic analysis (reconnaissance) system events, most first. */
	@SuppressWarnings("unchecked")
	public static List<CounterHost> getCounterHostsTrafficAnalysis(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter,
			LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		// Collects the event numbers of all traffic analysis event types for a single IN
		// condition.
		List<Integer> numbers = new ArrayList<>();
		for (SystemEventType type : NetworkPluginConstants.trafficAnalysisEvents) {
			numbers.add(type.getNumber());
		}
		// Only system events with those numbers and a TargetType of "Host" are selected, so
		// TargetID holds a host ID, and the host filter below can apply to it.
		Criteria criteria = new Criteria(new Where(SystemEvent.TABLE_NAME, "Number", Where.IN, Types.INTEGER, numbers));
		criteria.and(new Where(SystemEvent.TABLE_NAME, "TargetType", Where.EQUAL, Types.VARCHAR, "Host"));
		// Each filter is optional, and a null one leaves that dimension open; the host filter
		// applies to TargetID and the tag filter to SystemEventID.
		if (timeFilter != null) {
			timeFilter.appendToCriteria(criteria, SystemEvent.TABLE_NAME, "Time");
		}
		if (hostFilter != null) {
			hostFilter.appendToCriteria(criteria, SystemEvent.TABLE_NAME, "TargetID", session);
		}
		if (tagFilter != null) {
			tagFilter.appendToCriteria(criteria, SystemEvent.TABLE_NAME, "SystemEventID", session);
		}
		// Only TargetID is populated and the count is taken on it, so each returned SystemEvent is
		// read as one host, with getWithCount as its number of events.
		criteria.addPropertyToPopulate(SystemEvent.TARGETID);
		criteria.withCount(SystemEvent.TABLE_NAME, "TargetID");
		HostNameProvider names = new HostNameProvider(session);
		List<CounterHost> counters = new ArrayList<>();
		for (SystemEvent group : (List<SystemEvent>) PersistentPeer.doSelect(SystemEvent.class, criteria, session)) {
			// The target ID is converted to an Integer, which is the form used both as the
			// CounterHost key and for the name lookup.
			Integer hostID = Integer.valueOf(group.getTargetID().intValue());
			counters.add(new CounterHost(hostID, names.getName(hostID, locale), group.getWithCount()));
		}
		// Like the grouped event lists, the host list ends in finish with the limit filter.
		return PluginCounterUtilities.finish(counters, limitFilter);
	}
}
