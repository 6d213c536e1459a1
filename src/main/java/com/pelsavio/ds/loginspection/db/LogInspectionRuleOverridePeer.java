package com.pelsavio.ds.loginspection.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.manager.core.util.PluginDBUtilities;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * LogInspectionRuleOverride peer.
 */
public class LogInspectionRuleOverridePeer extends PersistentPeer {

	public static LogInspectionRuleOverride retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (LogInspectionRuleOverride) PersistentPeer.retrieveByPK(new LogInspectionRuleOverride(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<LogInspectionRuleOverride> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(LogInspectionRuleOverride.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(LogInspectionRuleOverride.TABLE_NAME, where, session);
	}

	/** The overrides set on the host (when not null) and on the profiles of the chain. */
	public static List<LogInspectionRuleOverride> getLogInspectionRuleOverridesFor(Integer hostID, LinkedList<Integer> profileChain, ITNSession session) throws SQLException {
		return doSelect(new Criteria(PluginDBUtilities.getOverridesWhere(hostID, profileChain)), session);
	}

	/**
	 * Changes the recommendations mode of the rules in memory by their overrides: the host's
	 * override wins over the profiles', a profile's over those it inherits. With inheritedOnly,
	 * the host overrides are left out.
	 */
	public static void apply(List<LogInspectionRule> rules, List<LogInspectionRuleOverride> overrides, boolean inheritedOnly, LinkedList<Integer> profileChain) {
		List<LogInspectionRuleOverride> ordered = PluginDBUtilities.inPrecedence(overrides, LogInspectionRuleOverride::getHostID, LogInspectionRuleOverride::getSecurityProfileID, inheritedOnly,
				profileChain);
		for (LogInspectionRule rule : rules) {
			for (LogInspectionRuleOverride override : ordered) {
				if (override.getLogInspectionRuleID() == rule.getLogInspectionRuleID().intValue() && override.getRecommendationsMode() != null) {
					rule.setRecommendationsMode(override.getRecommendationsMode().intValue());
					break;
				}
			}
		}
	}
}
