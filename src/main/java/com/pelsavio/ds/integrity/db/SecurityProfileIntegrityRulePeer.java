/*
 * Static helpers that load, select and delete SecurityProfileIntegrityRule rows. Each one
 * delegates to PersistentPeer with this row type or its table name.
 */
package com.pelsavio.ds.integrity.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * Assigns an integrity rule to a security profile peer.
 */
public class SecurityProfileIntegrityRulePeer extends PersistentPeer {

	public static SecurityProfileIntegrityRule retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (SecurityProfileIntegrityRule) PersistentPeer.retrieveByPK(new SecurityProfileIntegrityRule(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<SecurityProfileIntegrityRule> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		// The unchecked warning is suppressed because the delegate's result is returned as a typed
		// list without a check.
		return PersistentPeer.doSelect(SecurityProfileIntegrityRule.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		// Deletes by table name, so every securityprofileintegrityrules row that matches the Where
		// is removed.
		PersistentPeer.doDelete(SecurityProfileIntegrityRule.TABLE_NAME, where, session);
	}
}
