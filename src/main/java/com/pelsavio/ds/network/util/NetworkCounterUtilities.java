package com.pelsavio.ds.network.util;

import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.CounterFilter;
import com.dranotix.manager.core.util.CounterIP;
import com.dranotix.manager.core.util.CounterUtilities;
import com.dranotix.manager.core.util.CounterPort;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.LimitFilter;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.network.db.NetworkLogSummaries;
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

	private NetworkCounterUtilities() {
	}

	public static long getCounterPacketPreventedSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session)
			throws SQLException {
		return PluginCounterUtilities.count(NetworkCounterFilter.PACKET_PREVENT, timeFilter, hostFilter, tagFilter, null, session);
	}

	public static long getCounterPacketDetectOnlySum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter, ITNSession session)
			throws SQLException {
		return PluginCounterUtilities.count(NetworkCounterFilter.PACKET_DETECT, timeFilter, hostFilter, tagFilter, null, session);
	}

	public static long getCounterPayloadPreventedSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter,
			PayloadOptionsFilter payloadOptionsFilter, ITNSession session) throws SQLException {
		return PluginCounterUtilities.count(NetworkCounterFilter.PAYLOAD_PREVENT, timeFilter, hostFilter, tagFilter,
				options(NetworkCounterFilter.PAYLOAD_PREVENT, payloadOptionsFilter, null), session);
	}

	public static long getCounterPayloadDetectedSum(TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter,
			PayloadOptionsFilter payloadOptionsFilter, ITNSession session) throws SQLException {
		return PluginCounterUtilities.count(NetworkCounterFilter.PAYLOAD_DETECT, timeFilter, hostFilter, tagFilter,
				options(NetworkCounterFilter.PAYLOAD_DETECT, payloadOptionsFilter, null), session);
	}

	/** The events counted per firewall rule, named by the rule. */
	public static List<CounterPacketFilter> getCounterPacketFilters(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter,
			TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		FirewallNameProvider names = new FirewallNameProvider(session);
		List<CounterPacketFilter> counters = new ArrayList<>();
		for (Group group : PluginCounterUtilities.countBy(counterFilter, timeFilter, hostFilter, tagFilter, null, session, "PacketFilterID")) {
			Integer id = (Integer) group.getValue(0);
			if (id != null) {
				counters.add(new CounterPacketFilter(id, names.getName(id), group.getCount()));
			}
		}
		return PluginCounterUtilities.finish(counters, limitFilter);
	}

	/** The events counted per time slice of the time filter (hours or days), oldest first. */
	public static List<CounterPacket> getCounterPackets(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter,
			TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		List<CounterPacket> counters = new ArrayList<>();
		for (TimeFilter slice : PluginCounterUtilities.slices(timeFilter)) {
			counters.add(new CounterPacket(String.valueOf(slice.getFrom().getTime()), slice(slice, locale),
					PluginCounterUtilities.count(counterFilter, slice, hostFilter, tagFilter, null, session)));
		}
		CounterUtilities.setPercentOfTotal(counters);
		return counters;
	}

	/** The events of the agent's own checks counted per reason code. */
	public static List<CounterPacketError> getCounterPacketErrors(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter,
			TagFilter tagFilter, LimitFilter limitFilter, Locale locale, ITNSession session) throws SQLException {
		List<CounterPacketError> counters = new ArrayList<>();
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
		DPINameProvider names = new DPINameProvider(session);
		List<CounterPayload> counters = new ArrayList<>();
		for (Group group : PluginCounterUtilities.countBy(counterFilter, timeFilter, hostFilter, tagFilter,
				options(counterFilter, payloadOptionsFilter, connectionTypeID == null ? null : new Where("ConnectionTypeID", connectionTypeID)),
				session, PAYLOAD_RULE_COLUMN)) {
			Integer id = (Integer) group.getValue(0);
			if (id != null) {
				counters.add(new CounterPayload(id.toString(), names.getName(id), group.getCount()));
			}
		}
		return PluginCounterUtilities.finish(counters, limitFilter);
	}

	/** The DPI events (of one rule, when not null) counted per time slice of the time filter, oldest first. */
	public static List<CounterPayload> getCounterPayload(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter,
			TagFilter tagFilter, LimitFilter limitFilter, PayloadOptionsFilter payloadOptionsFilter, Integer payloadFilter2ID, Locale locale,
			ITNSession session) throws SQLException {
		Consumer<Criteria> options = options(counterFilter, payloadOptionsFilter,
				payloadFilter2ID == null ? null : new Where(PAYLOAD_RULE_COLUMN, payloadFilter2ID));
		List<CounterPayload> counters = new ArrayList<>();
		for (TimeFilter slice : PluginCounterUtilities.slices(timeFilter)) {
			counters.add(new CounterPayload(String.valueOf(slice.getFrom().getTime()), slice(slice, locale),
					PluginCounterUtilities.count(counterFilter, slice, hostFilter, tagFilter, options, session)));
		}
		CounterUtilities.setPercentOfTotal(counters);
		return counters;
	}

	/** The DPI events counted per application type, named by the application type. */
	public static List<CounterApplicationType> getApplicationTypes(CounterFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter,
			TagFilter tagFilter, LimitFilter limitFilter, PayloadOptionsFilter payloadOptionsFilter, Locale locale, ITNSession session)
			throws SQLException {
		ConnectionTypeNameProvider names = new ConnectionTypeNameProvider(session);
		List<CounterApplicationType> counters = new ArrayList<>();
		for (Group group : PluginCounterUtilities.countBy(counterFilter, timeFilter, hostFilter, tagFilter,
				options(counterFilter, payloadOptionsFilter, null), session, "ConnectionTypeID")) {
			Integer id = (Integer) group.getValue(0);
			if (id != null) {
				counters.add(new CounterApplicationType(id, names.getName(id), group.getCount()));
			}
		}
		return PluginCounterUtilities.finish(counters, limitFilter);
	}

	/** The options filter's condition on the rule column, and the extra condition, for the DPI events. */
	private static Consumer<Criteria> options(CounterFilter counterFilter, PayloadOptionsFilter payloadOptionsFilter, Where extra) {
		return criteria -> {
			if (payloadOptionsFilter != null) {
				payloadOptionsFilter.appendToCriteria(criteria, counterFilter.getTable(), PAYLOAD_RULE_COLUMN);
			}
			if (extra != null) {
				criteria.and(extra);
			}
		};
	}

	/** The start of a time slice in the locale. */
	private static String slice(TimeFilter slice, Locale locale) {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale == null ? Locale.ENGLISH : locale).format(slice.getFrom());
	}
}
