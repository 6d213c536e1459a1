/*
 * Typed static queries for Contact rows: doSelect returns the rows that match the criteria, and
 * doCount returns how many match. Each passes Contact.class and the caller's session to the
 * PersistentPeer method of the same name, and an SQLException reaches the caller.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;

import java.sql.SQLException;
import java.util.List;

/**
 * Contact Peer.
 */
public class ContactPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<Contact> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(Contact.class, criteria, session);
	}

	public static int doCount(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doCount(Contact.class, criteria, session);
	}
}
