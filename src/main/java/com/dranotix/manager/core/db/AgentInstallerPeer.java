/*
 * Static access to agentinstallers rows: look up one installer by key, select or count installers
 * matching a Criteria, and delete rows matching a Where. Each method hands this class or its
 * TABLE_NAME to the matching PersistentPeer method, and doSelectNoAgentFile runs the same select
 * as doSelect.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * AgentInstaller Peer.
 */
public class AgentInstallerPeer extends PersistentPeer {

	/** @throws SQLException when there is no such row */
	public static AgentInstaller retrieveByPK(Integer primaryKeyID, IDBSession session) throws SQLException {
		// Gives PersistentPeer a new empty AgentInstaller to fill from the row with that key.
		return (AgentInstaller) PersistentPeer.retrieveByPK(new AgentInstaller(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<AgentInstaller> doSelect(Criteria criteria, IDBSession session) throws SQLException {
		return PersistentPeer.doSelect(AgentInstaller.class, criteria, session);
	}

	public static int doCount(Criteria criteria, IDBSession session) throws SQLException {
		// Counts matching rows without building AgentInstaller objects.
		return PersistentPeer.doCount(AgentInstaller.class, criteria, session);
	}

	public static int doDelete(Where where, IDBSession session) throws SQLException {
		return PersistentPeer.doDelete(AgentInstaller.TABLE_NAME, where, session);
	}

	/** The installers, without reading their files (which are read by AgentInstaller.getAgentFile). */
	public static List<AgentInstaller> doSelectNoAgentFile(Criteria criteria, IDBSession session) throws SQLException {
		// Same query as doSelect: the installer file is not a column, so a select never loads it.
		return doSelect(criteria, session);
	}
}
