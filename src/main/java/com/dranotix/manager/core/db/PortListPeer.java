package com.dranotix.manager.core.db;

import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * PortList Peer.
 */
public class PortListPeer extends PersistentPeer {

	/** @throws SQLException when there is no such row */
	public static PortList retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (PortList) PersistentPeer.retrieveByPK(new PortList(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<PortList> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(PortList.class, criteria, session);
	}

	public static int doCount(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doCount(PortList.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(PortList.TABLE_NAME, where, session);
	}

	/**
	 * The PortList of the parameters' portListID, or a new one when it is absent or 0.
	 * 
	 * @throws SQLException when the ID names none
	 */
	public static PortList createOrRetrievePortList(IParameters parameters, ITNSession session) throws SQLException {
		Object id = parameters.getParameter("portListID");
		if (id instanceof Number && ((Number) id).intValue() > 0) {
			return retrieveByPK(((Number) id).intValue(), session);
		}
		return new PortList();
	}
}
