/*
 * Static data-access helpers for activation code rows, each passing the ActivationCode class, a
 * fresh instance or its table name to the matching generic PersistentPeer call. The caller
 * supplies the session, and nothing is kept between calls.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * ActivationCode Peer.
 */
public class ActivationCodePeer extends PersistentPeer {

	/** @throws SQLException when there is no such row */
	public static ActivationCode retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		// An empty ActivationCode is handed to the generic lookup so it has an object of the right
		// type to fill; the filled object is cast back.
		return (ActivationCode) PersistentPeer.retrieveByPK(new ActivationCode(), primaryKeyID, session);
	}

	/**
	 * The generic doSelect gives back an untyped list; this hides the unchecked conversion to
	 * List<ActivationCode>.
	 */
	@SuppressWarnings("unchecked")
	public static List<ActivationCode> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(ActivationCode.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(ActivationCode.TABLE_NAME, where, session);
	}
}
