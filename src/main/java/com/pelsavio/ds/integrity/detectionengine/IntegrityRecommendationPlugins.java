package com.pelsavio.ds.integrity.detectionengine;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.integrity.db.SecurityProfileIntegrityRule;
import com.pelsavio.ds.integrity.db.SecurityProfileIntegrityRulePeer;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * The integrity monitoring plugin's parts of recommendation scans.
 */
public final class IntegrityRecommendationPlugins {

	private IntegrityRecommendationPlugins() {
	}

	/** What integrity rule recommendations are compared with: the rules a computer has. */
	public static final class IntegrityRecommendationStringGenerator {

		private IntegrityRecommendationStringGenerator() {
		}

		/**
		 * The IDs of the integrity rules the computer has: those of the profiles of its profile chain (none
		 * when the chain is null; computers have no integrity rules of their own). The set may be changed by
		 * the caller.
		 */
		public static Set<Integer> getAssigned(int hostID, LinkedList<Integer> profileChain, ITNSession session) throws SQLException {
			Set<Integer> assigned = new HashSet<>();
			for (SecurityProfileIntegrityRule row : SecurityProfileIntegrityRulePeer.doSelect(new Criteria(new Where("SecurityProfileID", Where.IN, Types.INTEGER,
					profileChain == null ? Collections.emptyList() : profileChain)).addPropertyToPopulate("IntegrityRuleID"), session)) {
				assigned.add(row.getIntegrityRuleID());
			}
			return assigned;
		}
	}
}
