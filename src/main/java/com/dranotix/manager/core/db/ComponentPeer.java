/*
 * Static access to components rows: fetch one by key, select by Criteria and delete by Where. Each
 * method delegates to PersistentPeer with Component or its TABLE_NAME.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * Component Peer.
 */
public class ComponentPeer extends PersistentPeer {

	/** @throws SQLException when there is no such row */
	public static Component retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		// Gives PersistentPeer a fresh Component to fill from the row with that key.
		return (Component) PersistentPeer.retrieveByPK(new Component(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<Component> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(Component.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(Component.TABLE_NAME, where, session);
	}
}
