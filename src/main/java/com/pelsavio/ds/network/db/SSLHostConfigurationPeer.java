/*
 * Gives static lookup by primary key, select by criteria and delete by condition for
 * SSLHostConfiguration rows. Each call hands this entity's prototype, class or table name, plus
 * the caller's session, to the matching PersistentPeer method. Nothing is kept between calls, so
 * the three methods are independent and can run in any order.
 */
package com.pelsavio.ds.network.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * SSL host configuration peer.
 */
public class SSLHostConfigurationPeer extends PersistentPeer {

	/**
	 * Passes a new SSLHostConfiguration along with the key and casts the returned object back to
	 * that type.
	 */
	public static SSLHostConfiguration retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (SSLHostConfiguration) PersistentPeer.retrieveByPK(new SSLHostConfiguration(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<SSLHostConfiguration> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(SSLHostConfiguration.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(SSLHostConfiguration.TABLE_NAME, where, session);
	}
}
