/*
 * Static lookup, select and delete helpers for interfacetypes, each passing the work to
 * PersistentPeer.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * InterfaceType Peer.
 */
public class InterfaceTypePeer extends PersistentPeer {

	/** @throws SQLException when there is no such row */
	public static InterfaceType retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		// Loads the row into a fresh InterfaceType and casts the result back to that type.
		return (InterfaceType) PersistentPeer.retrieveByPK(new InterfaceType(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<InterfaceType> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(InterfaceType.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		// Deletes by table name, so the Where must use interfacetypes columns, such as
		// SecurityProfileID to remove all types of one policy.
		return PersistentPeer.doDelete(InterfaceType.TABLE_NAME, where, session);
	}
}
