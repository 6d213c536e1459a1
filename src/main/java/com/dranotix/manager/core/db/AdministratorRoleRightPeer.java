/*
 * Static query helpers for administratorrolerights rows. doSelect turns rows matching a Criteria
 * into AdministratorRoleRight objects, and doDelete removes rows matching a Where and returns the
 * int from PersistentPeer.doDelete. Both hand this class or its TABLE_NAME to PersistentPeer.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * AdministratorRoleRight Peer.
 */
public class AdministratorRoleRightPeer extends PersistentPeer {

	/**
	 * The annotation covers returning PersistentPeer's untyped result as a list of this row type.
	 */
	@SuppressWarnings("unchecked")
	public static List<AdministratorRoleRight> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(AdministratorRoleRight.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(AdministratorRoleRight.TABLE_NAME, where, session);
	}
}
