/*
 * Typed access to CloudInstance rows on ITNSession sessions: select, delete by a Where, and lookup
 * of a computer's row.
 */
package com.dranotix.manager.core.db.cloud;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * CloudInstance Peer.
 */
public class CloudInstancePeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<CloudInstance> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(CloudInstance.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(CloudInstance.TABLE_NAME, where, session);
	}

	/** The cloud record of the computer, or null when it has none. */
	public static CloudInstance retrieveByHostID(Integer hostID, ITNSession session) throws SQLException {
		// No ordering is set, so if a computer has several rows, the database decides which one
		// comes first.
		List<CloudInstance> found = doSelect(new Criteria().where("HostID", hostID), session);
		// An empty result gives null rather than an exception.
		return found.isEmpty() ? null : found.get(0);
	}
}
