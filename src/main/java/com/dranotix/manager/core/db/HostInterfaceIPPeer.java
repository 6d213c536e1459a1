package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;

import java.sql.SQLException;
import java.util.List;

/**
 * HostInterfaceIP Peer.
 */
public class HostInterfaceIPPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<HostInterfaceIP> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(HostInterfaceIP.class, criteria, session);
	}

	/** Fills each address's summary: the address without an IPv6 zone (fe80::1%eth0 is fe80::1), in lower case. */
	public static void populateSummaryFields(List<HostInterfaceIP> hostInterfaceIPs, ITNSession session) {
		for (HostInterfaceIP ip : hostInterfaceIPs) {
			ip.populateSummaryIP();
		}
	}
}
