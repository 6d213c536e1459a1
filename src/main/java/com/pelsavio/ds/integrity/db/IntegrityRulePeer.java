/*
 * Static helpers that load, select and delete IntegrityRule rows by delegating to PersistentPeer.
 * They also turn request parameters into either a fresh rule or a stored one.
 */
package com.pelsavio.ds.integrity.db;

import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.manager.core.util.PluginDBUtilities;

import java.sql.SQLException;
import java.util.List;

/**
 * Integrity rule peer.
 */
public class IntegrityRulePeer extends PersistentPeer {

	public static IntegrityRule retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (IntegrityRule) PersistentPeer.retrieveByPK(new IntegrityRule(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<IntegrityRule> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(IntegrityRule.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(IntegrityRule.TABLE_NAME, where, session);
	}

	public static IntegrityRule createOrRetrieveIntegrityRule(IParameters parameters, ITNSession session) throws SQLException {
		Integer id = PluginDBUtilities.getInteger(parameters, "integrityRuleID");
		// The null check comes first, so intValue is never called on null. A missing or 0
		// integrityRuleID gives a new IntegrityRule object, while 7 loads the rule with primary
		// key 7.
		return id == null || id.intValue() == 0 ? new IntegrityRule() : retrieveByPK(id, session);
	}
}
