/*
 * Static select of hostscanports rows through PersistentPeer. HostScan.getHostScanPorts builds the
 * Criteria it receives.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;

import java.sql.SQLException;
import java.util.List;

/**
 * HostScanPort Peer.
 */
public class HostScanPortPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<HostScanPort> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(HostScanPort.class, criteria, session);
	}
}
