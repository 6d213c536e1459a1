package com.dranotix.manager.core.db;

import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * SecurityProfile Peer: selects policies.
 */
public class SecurityProfilePeer extends PersistentPeer {

	/** @throws SQLException when there is no such row */
	public static SecurityProfile retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (SecurityProfile) PersistentPeer.retrieveByPK(new SecurityProfile(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<SecurityProfile> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(SecurityProfile.class, criteria, session);
	}

	public static int doCount(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doCount(SecurityProfile.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(SecurityProfile.TABLE_NAME, where, session);
	}

	/** As doSelect; with sortByName true the policies come sorted by name. */
	public static List<SecurityProfile> doSelect(Criteria criteria, boolean sortByName, ITNSession session) throws SQLException {
		if (sortByName) {
			criteria.orderBy(SecurityProfile.NAME, true);
		}
		return doSelect(criteria, session);
	}

	/** The policy's ID followed by those of its parents, nearest first; empty for null. */
	public static List<Integer> getInheritanceChain(Integer securityProfileID, ITNSession session) throws SQLException {
		List<Integer> chain = new ArrayList<Integer>();
		Integer id = securityProfileID;
		while (id != null && !chain.contains(id)) {
			chain.add(id);
			id = retrieveByPK(id, session).getParentSecurityProfileID();
		}
		return chain;
	}

	/**
	 * The policy of the parameters' securityProfileID, or a new one when it is absent or 0.
	 * 
	 * @throws SQLException when the ID names no policy
	 */
	public static SecurityProfile createOrRetrieveSecurityProfile(IParameters parameters, ITNSession session) throws SQLException {
		Object id = parameters.getParameter("securityProfileID");
		if (id instanceof Number && ((Number) id).intValue() > 0) {
			return retrieveByPK(((Number) id).intValue(), session);
		}
		return new SecurityProfile();
	}
}
