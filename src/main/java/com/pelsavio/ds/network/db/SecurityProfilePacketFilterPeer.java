/*
 * Gives static lookup by primary key, select by criteria and delete by condition for
 * SecurityProfilePacketFilter rows. Each call forwards to PersistentPeer with this entity's
 * prototype, class or table name and the caller's session. Calls share no state.
 */
package com.pelsavio.ds.network.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * Assigns a firewall rule to a security profile peer.
 */
public class SecurityProfilePacketFilterPeer extends PersistentPeer {

	public static SecurityProfilePacketFilter retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (SecurityProfilePacketFilter) PersistentPeer.retrieveByPK(new SecurityProfilePacketFilter(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<SecurityProfilePacketFilter> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(SecurityProfilePacketFilter.class, criteria, session);
	}

	/**
	 * Deletes by table name with the caller's condition, so any row the Where matches is affected.
	 */
	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(SecurityProfilePacketFilter.TABLE_NAME, where, session);
	}
}
