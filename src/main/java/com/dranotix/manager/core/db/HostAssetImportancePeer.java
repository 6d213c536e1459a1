/*
 * Typed select for HostAssetImportance rows: doSelect passes the class, criteria and session to
 * PersistentPeer.doSelect and returns the matching rows, letting an SQLException reach the caller.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;

import java.sql.SQLException;
import java.util.List;

/**
 * HostAssetImportance Peer.
 */
public class HostAssetImportancePeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<HostAssetImportance> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(HostAssetImportance.class, criteria, session);
	}
}
