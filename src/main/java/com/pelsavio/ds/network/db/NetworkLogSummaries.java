package com.pelsavio.ds.network.db;

import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.platform.objects.Resource;

import java.util.Locale;

/**
 * The texts of the coded fields of firewall and DPI events. Actions of firewall events: 0 log
 * only, 1 allow, 2 deny, 3 force allow, 4 bypass; of DPI events: 0 log only, 1 drop, 2 reset.
 */
public final class NetworkLogSummaries {

	private NetworkLogSummaries() {
	}

	public static String action(String kind, int action, boolean detectOnly, Locale locale) {
		String text = text("all." + kind + ".action.", action, 0, kind.equals("packetLog") ? 4 : 2, locale);
		return detectOnly ? new Resource(NetworkPluginConstants.NAMESPACE, "all.networkEvent.detectOnly", new Object[] { text }).getString(locale)
				: text;
	}

	/** 1 incoming, 2 outgoing. */
	public static String direction(int direction, Locale locale) {
		return text("all.networkEvent.direction.", direction, 1, 2, locale);
	}

	/** 0 the connection's flow, 1 the reverse flow; "" when not applicable. */
	public static String flow(int flow, Locale locale) {
		return flow < 0 ? "" : text("all.networkEvent.flow.", flow, 0, 1, locale);
	}

	/** The agent's reason code of an event no rule caused. */
	public static String reason(int reason, Locale locale) {
		return new Resource(NetworkPluginConstants.NAMESPACE, "all.networkEvent.reason", new Object[] { Integer.valueOf(reason) }).getString(locale);
	}

	/** The name of an IP protocol, or its number. */
	public static String protocol(int protocol) {
		switch (protocol) {
			case 1:
				return "ICMP";
			case 2:
				return "IGMP";
			case 6:
				return "TCP";
			case 17:
				return "UDP";
			case 58:
				return "ICMPv6";
			default:
				return String.valueOf(protocol);
		}
	}

	/** The name of an Ethernet frame type, or its number in hexadecimal. */
	public static String frame(int frame) {
		switch (frame) {
			case 0x0800:
				return "IP";
			case 0x0806:
				return "ARP";
			case 0x8035:
				return "REVARP";
			case 0x86DD:
				return "IPv6";
			default:
				return String.format("0x%04X", frame);
		}
	}

	private static String text(String prefix, int code, int first, int last, Locale locale) {
		return code < first || code > last
				? new Resource(NetworkPluginConstants.NAMESPACE, "all.networkEvent.unknown", new Object[] { Integer.valueOf(code) }).getString(locale)
				: new Resource(NetworkPluginConstants.NAMESPACE, prefix + code).getString(locale);
	}
}
