/*
 * Reads HostBridge rows: doSelect passes the HostBridge class and the caller's criteria to the
 * shared PersistentPeer query and returns the typed list it builds.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;

import java.sql.SQLException;
import java.util.List;

/**
 * HostBridge Peer.
 */
public class HostBridgePeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<HostBridge> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(HostBridge.class, criteria, session);
	}
}
