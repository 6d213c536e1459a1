/*
 * Thin static wrappers that run the generic PersistentPeer lookup, select and delete against
 * SecurityProfileLogInspectionRule. LogInspectionRecommendationPlugins uses doSelect to collect
 * the rule IDs assigned to a profile chain.
 */
package com.pelsavio.ds.loginspection.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * Assigns a log inspection rule to a security profile peer.
 */
public class SecurityProfileLogInspectionRulePeer extends PersistentPeer {

	public static SecurityProfileLogInspectionRule retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (SecurityProfileLogInspectionRule) PersistentPeer.retrieveByPK(new SecurityProfileLogInspectionRule(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<SecurityProfileLogInspectionRule> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		// The generic select returns an untyped List that is cast here without a check, hence the
		// suppressed warning.
		return PersistentPeer.doSelect(SecurityProfileLogInspectionRule.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(SecurityProfileLogInspectionRule.TABLE_NAME, where, session);
	}
}
