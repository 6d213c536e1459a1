/*
 * Static select helper for clientsessions. doSelect turns rows matching a Criteria into
 * ClientSession objects through PersistentPeer.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;

import java.sql.SQLException;
import java.util.List;

/**
 * ClientSession Peer.
 */
public class ClientSessionPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<ClientSession> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(ClientSession.class, criteria, session);
	}
}
