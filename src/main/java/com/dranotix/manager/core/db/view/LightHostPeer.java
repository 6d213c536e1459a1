package com.dranotix.manager.core.db.view;

import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;

import java.sql.SQLException;
import java.util.List;

/**
 * Reads computers as LightHosts (two columns of the hosts table).
 */
public class LightHostPeer {

	/** @throws SQLException when there is no such computer */
	public static LightHost retrieveByPK(int hostID, ITNSession session) throws SQLException {
		Criteria criteria = new Criteria().where("HostID", hostID).addPropertiesToPopulate(new String[] { "HostID", "SecurityProfileID" });
		List<Host> found = HostPeer.doSelect(criteria, session);
		if (found.isEmpty()) {
			throw new SQLException("No row in " + Host.TABLE_NAME + " with HostID = " + hostID);
		}
		return new LightHost(found.get(0).getHostID(), found.get(0).getSecurityProfileID());
	}
}
