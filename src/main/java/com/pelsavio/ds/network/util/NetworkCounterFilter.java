package com.pelsavio.ds.network.util;

import com.dranotix.manager.core.util.CounterFilter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Select;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.events.PacketLogJSONEvent;
import com.pelsavio.ds.network.events.PayloadLogJSONEvent;

/**
 * What the firewall (packet) and DPI (payload) counters count. Prevented events are those the
 * agent stopped, detected ones those it only reported (detect only); FILTERS are the events a rule
 * logged, STATICCODES those the agent's own checks logged. The SOURCEIPS and DESTINATIONPORTS
 * filters count the same events as their prevent or detect filter, grouped by address or port.
 */
public final class NetworkCounterFilter {

	public static final CounterFilter PACKET = new CounterFilter("PACKET", PacketLogJSONEvent.class, null);
	public static final CounterFilter PACKET_DETECT = packet("PACKET_DETECT", true, null);
	public static final CounterFilter PACKET_PREVENT = packet("PACKET_PREVENT", false, null);
	public static final CounterFilter PACKET_DETECT_FILTERS = packet("PACKET_DETECT_FILTERS", true, Where.IS_NOT_NULL);
	public static final CounterFilter PACKET_PREVENT_FILTERS = packet("PACKET_PREVENT_FILTERS", false, Where.IS_NOT_NULL);
	public static final CounterFilter PACKET_DETECT_STATICCODES = packet("PACKET_DETECT_STATICCODES", true, Where.IS_NULL);
	public static final CounterFilter PACKET_PREVENT_STATICCODES = packet("PACKET_PREVENT_STATICCODES", false, Where.IS_NULL);
	public static final CounterFilter PACKET_DETECT_SOURCEIPS = packet("PACKET_DETECT_SOURCEIPS", true, null);
	public static final CounterFilter PACKET_PREVENT_SOURCEIPS = packet("PACKET_PREVENT_SOURCEIPS", false, null);
	public static final CounterFilter PACKET_DETECT_DESTINATIONPORTS = packet("PACKET_DETECT_DESTINATIONPORTS", true, null);
	public static final CounterFilter PACKET_PREVENT_DESTINATIONPORTS = packet("PACKET_PREVENT_DESTINATIONPORTS", false, null);

	public static final CounterFilter PAYLOAD = new CounterFilter("PAYLOAD", PayloadLogJSONEvent.class, null);
	public static final CounterFilter PAYLOAD_DETECT = payload("PAYLOAD_DETECT", true, null);
	public static final CounterFilter PAYLOAD_PREVENT = payload("PAYLOAD_PREVENT", false, null);
	public static final CounterFilter PAYLOAD_DETECT_FILTERS = payload("PAYLOAD_DETECT_FILTERS", true, Where.IS_NOT_NULL);
	public static final CounterFilter PAYLOAD_PREVENT_FILTERS = payload("PAYLOAD_PREVENT_FILTERS", false, Where.IS_NOT_NULL);
	public static final CounterFilter PAYLOAD_DETECT_STATICCODES = payload("PAYLOAD_DETECT_STATICCODES", true, Where.IS_NULL);
	public static final CounterFilter PAYLOAD_PREVENT_STATICCODES = payload("PAYLOAD_PREVENT_STATICCODES", false, Where.IS_NULL);
	public static final CounterFilter PAYLOAD_STATICCODES = new CounterFilter("PAYLOAD_STATICCODES", PayloadLogJSONEvent.class,
			new Where("PayloadFilter2ID", Where.IS_NULL));
	public static final CounterFilter PAYLOAD_DETECT_SOURCEIPS = payload("PAYLOAD_DETECT_SOURCEIPS", true, null);
	public static final CounterFilter PAYLOAD_PREVENT_SOURCEIPS = payload("PAYLOAD_PREVENT_SOURCEIPS", false, null);

	/** The events of the DPI rules against ransomware (rules with "ransomware" in their names). */
	public static final CounterFilter RANSOMWARE_PAYLOAD = new CounterFilter("RANSOMWARE_PAYLOAD", PayloadLogJSONEvent.class,
			new Where(PayloadLogJSONEvent.TABLE_NAME, "PayloadFilter2ID", Where.IN, Select.SelectHelper.create(PayloadFilter2.TABLE_NAME,
					"PayloadFilter2ID", new Criteria(new Where("Name", Where.Operator.LIKE_CASE_INSENSITIVE, Types.VARCHAR, "%ransomware%")))));

	private NetworkCounterFilter() {
	}

	private static CounterFilter packet(String name, boolean detectOnly, Where.Operator rule) {
		return new CounterFilter(name, PacketLogJSONEvent.class, where(detectOnly, "PacketFilterID", rule));
	}

	private static CounterFilter payload(String name, boolean detectOnly, Where.Operator rule) {
		return new CounterFilter(name, PayloadLogJSONEvent.class, where(detectOnly, "PayloadFilter2ID", rule));
	}

	/** DetectOnly is the flag, and with an operator the rule column IS (NOT) NULL. */
	private static Where where(boolean detectOnly, String ruleColumn, Where.Operator rule) {
		Where where = new Where("DetectOnly", Boolean.valueOf(detectOnly));
		return rule == null ? where : new Where(where, Where.AND, new Where(ruleColumn, rule));
	}
}
