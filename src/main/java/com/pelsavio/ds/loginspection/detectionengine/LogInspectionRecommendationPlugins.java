package com.pelsavio.ds.loginspection.detectionengine;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.loginspection.db.SecurityProfileLogInspectionRule;
import com.pelsavio.ds.loginspection.db.SecurityProfileLogInspectionRulePeer;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * The log inspection plugin's parts of recommendation scans.
 */
public final class LogInspectionRecommendationPlugins {

	private LogInspectionRecommendationPlugins() {
	}

	/** What log inspection rule recommendations are compared with: the rules a computer has. */
	public static final class LogInspectionRecommendationStringGenerator {

		private LogInspectionRecommendationStringGenerator() {
		}

		/**
		 * The IDs of the log inspection rules the computer has: those of the profiles of its profile chain (none
		 * when the chain is null; computers have no log inspection rules of their own). The set may be changed by
		 * the caller.
		 */
		public static Set<Integer> getAssigned(int hostID, LinkedList<Integer> profileChain, ITNSession session) throws SQLException {
			Set<Integer> assigned = new HashSet<>();
			for (SecurityProfileLogInspectionRule row : SecurityProfileLogInspectionRulePeer.doSelect(new Criteria(new Where("SecurityProfileID", Where.IN, Types.INTEGER,
					profileChain == null ? Collections.emptyList() : profileChain)).addPropertyToPopulate("LogInspectionRuleID"), session)) {
				assigned.add(row.getLogInspectionRuleID());
			}
			return assigned;
		}
	}
}
