/*
 * Holds static retrieve, select, count and delete helpers for the rights table. ensureRights first
 * loads every existing UniqueKey into a set. Then, for each new key, it saves a Right and links it
 * to every role that AdministratorRolePeer.fullAccessCriteria matches, saving one
 * AdministratorRoleRight row per role.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Right Peer: selects rights and adds the missing ones.
 */
public class RightPeer extends PersistentPeer {

	/** @throws SQLException when there is no such row */
	public static Right retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (Right) PersistentPeer.retrieveByPK(new Right(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<Right> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(Right.class, criteria, session);
	}

	public static int doCount(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doCount(Right.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(Right.TABLE_NAME, where, session);
	}

	/** Adds a Right row for each unique key that has none and grants it to the full access roles. */
	public static void ensureRights(Collection<String> uniqueKeys, ITNSession session) throws SQLException {
		// Every Right row is loaded once, so a key check costs no extra query.
		Set<String> existing = new HashSet<String>();
		for (Right right : doSelect(new Criteria(), session)) {
			existing.add(right.getUniqueKey());
		}
		for (String key : uniqueKeys) {
			// Set.add returns false both for stored keys and for keys repeated in the input. With
			// existing {"a"} and input ["a","b","b"], only "b" is saved, and only once.
			if (existing.add(key)) {
				Right right = new Right();
				right.setUniqueKey(key);
				// The grant rows read getRightID after this call, so the save has to come first.
				right.save(session);
				// The full-access roles are queried again for each new key, so the grants follow
				// the roles that exist at that moment.
				for (AdministratorRole role : AdministratorRolePeer.doSelect(AdministratorRolePeer.fullAccessCriteria(), session)) {
					AdministratorRoleRight granted = new AdministratorRoleRight();
					granted.setAdministratorRoleID(role.getAdministratorRoleID());
					granted.setRightID(right.getRightID());
					granted.save(session);
				}
			}
		}
	}
}
