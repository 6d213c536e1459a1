/*
 * Gives typed selects of Tenant rows on a primary-database session.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentPeer;

import java.sql.SQLException;
import java.util.List;

/**
 * Tenant Peer.
 */
public class TenantPeer extends PersistentPeer {

	/**
	 * Suppresses the unchecked conversion of the shared doSelect's result to List<Tenant>.
	 */
	@SuppressWarnings("unchecked")
	public static List<Tenant> doSelect(Criteria criteria, IDBSession session) throws SQLException {
		return PersistentPeer.doSelect(Tenant.class, criteria, session);
	}
}
