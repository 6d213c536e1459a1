/*
 * Static select and delete helpers for hostrecommendations, each passing the HostRecommendation
 * class or table name to PersistentPeer.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * HostRecommendation Peer.
 */
public class HostRecommendationPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<HostRecommendation> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(HostRecommendation.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		// Deletes by table name, so the Where must use this table's column names, such as HostID.
		return PersistentPeer.doDelete(HostRecommendation.TABLE_NAME, where, session);
	}
}
