/*
 * Static access to the hostcomponents table: doSelect returns the HostComponent objects matching a
 * criteria, and doDelete removes the rows matching a where clause and returns the count the base
 * class reports.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * HostComponent Peer.
 */
public class HostComponentPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<HostComponent> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(HostComponent.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(HostComponent.TABLE_NAME, where, session);
	}
}
