/*
 * Static access to the hostproperties table: doSelect returns the HostProperty objects matching a
 * criteria, and doDelete removes the rows matching a where clause and returns the count reported.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * HostProperty Peer.
 */
public class HostPropertyPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<HostProperty> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(HostProperty.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(HostProperty.TABLE_NAME, where, session);
	}
}
