/*
 * Static helpers that load, select and delete LogInspectionRule rows. They pass the entity's
 * class, a template instance or its table name to the generic PersistentPeer methods, and one of
 * them turns request parameters into a rule to edit.
 */
package com.pelsavio.ds.loginspection.db;

import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.manager.core.util.PluginDBUtilities;

import java.sql.SQLException;
import java.util.List;

/**
 * Log inspection rule peer.
 */
public class LogInspectionRulePeer extends PersistentPeer {

	public static LogInspectionRule retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		// A fresh instance is given as the template the generic lookup fills, and the result is
		// cast back.
		return (LogInspectionRule) PersistentPeer.retrieveByPK(new LogInspectionRule(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<LogInspectionRule> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(LogInspectionRule.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(LogInspectionRule.TABLE_NAME, where, session);
	}

	public static LogInspectionRule createOrRetrieveLogInspectionRule(IParameters parameters, ITNSession session) throws SQLException {
		Integer id = PluginDBUtilities.getInteger(parameters, "logInspectionRuleID");
		// A missing or zero ID means a new, unsaved rule. For example, 7 loads row 7 through
		// retrieveByPK, while 0 or an absent parameter yields new LogInspectionRule().
		return id == null || id.intValue() == 0 ? new LogInspectionRule() : retrieveByPK(id, session);
	}
}
