/*
 * Static access to the hostinterfaces table: selecting and deleting rows by criteria, and building
 * each interface's summary display name. The summary step first maps type IDs to type names,
 * reading all types when none are passed in, then labels each interface with its display name (or
 * its name) followed by the type name.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HostInterface Peer.
 */
public class HostInterfacePeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<HostInterface> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(HostInterface.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(HostInterface.TABLE_NAME, where, session);
	}

	/** Fills the interfaces' summary fields; interfaceTypes null reads the types. */
	public static void populateSummaryFields(List<HostInterface> hostInterfaces, List<InterfaceType> interfaceTypes, ITNSession session) throws SQLException {
		Map<Integer, String> types = new HashMap<Integer, String>();
		// A null list triggers a read of every interface type. An empty list is used as given, so
		// no type names are found and no labels get a type.
		for (InterfaceType type : interfaceTypes != null ? interfaceTypes : InterfaceTypePeer.doSelect(new Criteria(), session)) {
			types.put(type.getInterfaceTypeID(), type.getName());
		}
		for (HostInterface hostInterface : hostInterfaces) {
			// An empty display name counts as missing, the same as null.
			String name = hostInterface.getDisplayName() == null || hostInterface.getDisplayName().isEmpty() ? hostInterface.getName() : hostInterface.getDisplayName();
			String type = hostInterface.getInterfaceTypeID() == null ? null : types.get(hostInterface.getInterfaceTypeID());
			// Example: display name "", name "eth0", type ID 2 mapped to "LAN" gives "eth0 (LAN)";
			// with a null or unmapped type ID it is just "eth0".
			hostInterface.setSummaryDisplayName(type == null ? name : name + " (" + type + ")");
		}
	}
}
