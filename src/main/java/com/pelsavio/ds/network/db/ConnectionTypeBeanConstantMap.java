package com.pelsavio.ds.network.db;

/**
 * The codes of application types: the ICMP kinds an ICMP application type is given by, and the ICMP
 * message types (request, reply) each of them stands for.
 */
public final class ConnectionTypeBeanConstantMap {

	/** The IP protocol number of ICMP. */
	public static final int PROTOCOL_ICMP = 1;

	/** The ICMP request and reply types of the kinds 0 echo, 1 timestamp, 2 information, 3 address mask, 4 mobile registration. */
	private static final int[][] ICMP_TYPES = { { 8, 0 }, { 13, 14 }, { 15, 16 }, { 17, 18 }, { 35, 36 } };

	private ConnectionTypeBeanConstantMap() {
	}

	/** The ICMP kind of a request and reply type pair; 0 (echo) for a pair of no known kind. */
	public static int icmpType1and2toIcmp(Integer icmpType1, Integer icmpType2) {
		for (int kind = 0; kind < ICMP_TYPES.length; kind++) {
			if (icmpType1 != null && icmpType2 != null && ICMP_TYPES[kind][0] == icmpType1.intValue()
					&& ICMP_TYPES[kind][1] == icmpType2.intValue()) {
				return kind;
			}
		}
		return 0;
	}

	/** The ICMP request type of a kind (echo for an unknown kind). */
	public static Integer icmpToIcmpType1(int icmp) {
		return ICMP_TYPES[icmp >= 0 && icmp < ICMP_TYPES.length ? icmp : 0][0];
	}

	/** The ICMP reply type of a kind (echo for an unknown kind). */
	public static Integer icmpToIcmpType2(int icmp) {
		return ICMP_TYPES[icmp >= 0 && icmp < ICMP_TYPES.length ? icmp : 0][1];
	}
}
