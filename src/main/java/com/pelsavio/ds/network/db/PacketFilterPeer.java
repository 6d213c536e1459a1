/*
 * Static helpers that load, query and delete firewall rules by passing PacketFilter's class, a
 * fresh instance or its table name to the matching PersistentPeer call.
 */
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
 * Firewall rule peer.
 */
public class PacketFilterPeer extends PersistentPeer {

	public static PacketFilter retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (PacketFilter) PersistentPeer.retrieveByPK(new PacketFilter(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<PacketFilter> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(PacketFilter.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(PacketFilter.TABLE_NAME, where, session);
	}

	public static PacketFilter createOrRetrievePacketFilter(IParameters parameters, ITNSession session) throws SQLException {
		Integer id = PluginDBUtilities.getInteger(parameters, "packetFilterID");
		// A null or zero packetFilterID means a new rule, so 0 gives a fresh PacketFilter; any
		// other value, such as 12, is loaded by primary key, ready for readParameters to overwrite
		// its fields.
		return id == null || id.intValue() == 0 ? new PacketFilter() : retrieveByPK(id, session);
	}
}
