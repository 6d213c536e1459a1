package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentPeer;
import com.pelsavio.ds.platform.objects.mt.T0Connection;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.sql.SQLException;
import java.util.List;

/**
 * ManagerNode Peer.
 */
public class ManagerNodePeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<ManagerNode> doSelect(Criteria criteria, IDBSession session) throws SQLException {
		return PersistentPeer.doSelect(ManagerNode.class, criteria, session);
	}

	/** The manager nodes, read from the primary database on behalf of a tenant session. */
	public static List<ManagerNode> doSelectFromTNSession(Criteria criteria, TNSession session) throws SQLException {
		try (T0Connection connection = session.getContext().beginT0Connection()) {
			return doSelect(criteria, connection);
		}
	}

	/** Adds the manager running on the computer as a node of the installation, when it is not one yet. */
	public static void register(String managerHostname, IDBSession session) throws SQLException {
		if (doSelect(new Criteria().where("ManagerHostname", managerHostname), session).isEmpty()) {
			ManagerNode node = new ManagerNode();
			node.setManagerHostname(managerHostname);
			node.save(session);
		}
	}
}
