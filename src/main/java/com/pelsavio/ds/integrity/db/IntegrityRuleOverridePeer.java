package com.pelsavio.ds.integrity.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.manager.core.util.PluginDBUtilities;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * IntegrityRuleOverride peer.
 */
public class IntegrityRuleOverridePeer extends PersistentPeer {

	public static IntegrityRuleOverride retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (IntegrityRuleOverride) PersistentPeer.retrieveByPK(new IntegrityRuleOverride(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<IntegrityRuleOverride> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(IntegrityRuleOverride.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(IntegrityRuleOverride.TABLE_NAME, where, session);
	}

	/** The overrides set on the host (when not null) and on the profiles of the chain. */
	public static List<IntegrityRuleOverride> getIntegrityRuleOverridesFor(Integer hostID, LinkedList<Integer> profileChain, ITNSession session) throws SQLException {
		return doSelect(new Criteria(PluginDBUtilities.getOverridesWhere(hostID, profileChain)), session);
	}

	/**
	 * Changes the recommendations mode of the rules in memory by their overrides: the host's
	 * override wins over the profiles', a profile's over those it inherits. With inheritedOnly,
	 * the host overrides are left out.
	 */
	public static void apply(List<IntegrityRule> rules, List<IntegrityRuleOverride> overrides, boolean inheritedOnly, LinkedList<Integer> profileChain) {
		List<IntegrityRuleOverride> ordered = PluginDBUtilities.inPrecedence(overrides, IntegrityRuleOverride::getHostID, IntegrityRuleOverride::getSecurityProfileID, inheritedOnly,
				profileChain);
		for (IntegrityRule rule : rules) {
			for (IntegrityRuleOverride override : ordered) {
				if (override.getIntegrityRuleID() == rule.getIntegrityRuleID().intValue() && override.getRecommendationsMode() != null) {
					rule.setRecommendationsMode(override.getRecommendationsMode().intValue());
					break;
				}
			}
		}
	}
}
