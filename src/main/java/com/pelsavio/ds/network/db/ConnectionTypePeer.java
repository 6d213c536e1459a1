package com.pelsavio.ds.network.db;

import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.manager.core.util.PluginDBUtilities;

import java.sql.SQLException;
import java.util.List;

/**
 * Application type peer: selects, creates and deletes application types.
 */
public class ConnectionTypePeer extends PersistentPeer {

	public static ConnectionType retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (ConnectionType) PersistentPeer.retrieveByPK(new ConnectionType(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<ConnectionType> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(ConnectionType.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(ConnectionType.TABLE_NAME, where, session);
	}

	/** The stored application type with the parameters' connectionTypeID, or a new one when it has none. */
	public static ConnectionType createOrRetrieveConnectionType(IParameters parameters, ITNSession session) throws SQLException {
		Integer id = PluginDBUtilities.getInteger(parameters, "connectionTypeID");
		return id == null || id.intValue() == 0 ? new ConnectionType() : retrieveByPK(id, session);
	}

	/**
	 * Selects application types to apply overrides to (ConnectionTypeOverridePeer.apply); the
	 * criteria names the columns the caller reads, the ID among them.
	 */
	public static List<ConnectionType> doSelectForOverride(Criteria criteria, ITNSession session) throws SQLException {
		return doSelect(criteria, session);
	}
}
