/*
 * Gives static lookup by primary key, select by criteria and delete by condition for
 * SecurityProfileConnectionType rows. Each call forwards to PersistentPeer with this entity's
 * prototype, class or table name and the caller's session. No state is held here.
 */
package com.pelsavio.ds.network.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * Assigns an application type to a security profile peer.
 */
public class SecurityProfileConnectionTypePeer extends PersistentPeer {

	public static SecurityProfileConnectionType retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (SecurityProfileConnectionType) PersistentPeer.retrieveByPK(new SecurityProfileConnectionType(), primaryKeyID, session);
	}

	/**
	 * The element type rests on the class argument rather than on a compile-time check, which is
	 * why the unchecked warning is suppressed.
	 */
	@SuppressWarnings("unchecked")
	public static List<SecurityProfileConnectionType> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(SecurityProfileConnectionType.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(SecurityProfileConnectionType.TABLE_NAME, where, session);
	}
}
