package com.pelsavio.ds.network.db;

import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.manager.core.util.PluginDBUtilities;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * Application type override peer.
 */
public class ConnectionTypeOverridePeer extends PersistentPeer {

	public static ConnectionTypeOverride retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (ConnectionTypeOverride) PersistentPeer.retrieveByPK(new ConnectionTypeOverride(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<ConnectionTypeOverride> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(ConnectionTypeOverride.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(ConnectionTypeOverride.TABLE_NAME, where, session);
	}

	public static ConnectionTypeOverride createOrRetrieveConnectionTypeOverride(IParameters parameters, ITNSession session) throws SQLException {
		Integer id = PluginDBUtilities.getInteger(parameters, "connectionTypeOverrideID");
		return id == null || id.intValue() == 0 ? new ConnectionTypeOverride() : retrieveByPK(id, session);
	}

	/** The overrides set on the host (when not null) and on the profiles of the chain. */
	public static List<ConnectionTypeOverride> getConnectionTypeOverridesFor(Integer hostID, LinkedList<Integer> profileChain, ITNSession session)
			throws SQLException {
		return doSelect(new Criteria(PluginDBUtilities.getOverridesWhere(hostID, profileChain)), session);
	}

	/**
	 * Changes the application types in memory by their overrides: for each value, the host's
	 * override wins over the profiles', and a profile's over those of the profiles it inherits
	 * from. With inheritedOnly, the host overrides are left out.
	 */
	public static void apply(List<ConnectionType> connectionTypes, List<ConnectionTypeOverride> overrides, boolean inheritedOnly,
			LinkedList<Integer> profileChain) {
		List<ConnectionTypeOverride> ordered = PluginDBUtilities.inPrecedence(overrides, ConnectionTypeOverride::getHostID,
				ConnectionTypeOverride::getSecurityProfileID, inheritedOnly, profileChain);
		for (ConnectionType connectionType : connectionTypes) {
			boolean mode = false;
			boolean ports = false;
			for (ConnectionTypeOverride override : ordered) {
				if (override.getConnectionTypeID() != connectionType.getConnectionTypeID().intValue()) {
					continue;
				}
				if (!mode && override.getRecommendationsMode() != null) {
					connectionType.setRecommendationsMode(override.getRecommendationsMode().intValue());
					mode = true;
				}
				if (!ports && override.getPortType() != -1) {
					connectionType.setPortType(override.getPortType());
					connectionType.setPorts(override.getPorts());
					connectionType.setPortListID(override.getPortListID());
					ports = true;
				}
			}
		}
	}
}
