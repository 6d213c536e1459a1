package com.dranotix.manager.core.db;

import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * IPList Peer.
 */
public class IPListPeer extends PersistentPeer {

	/** @throws SQLException when there is no such row */
	public static IPList retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (IPList) PersistentPeer.retrieveByPK(new IPList(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<IPList> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(IPList.class, criteria, session);
	}

	public static int doCount(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doCount(IPList.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(IPList.TABLE_NAME, where, session);
	}

	/**
	 * The IPList of the parameters' IPListID, or a new one when it is absent or 0.
	 * 
	 * @throws SQLException when the ID names none
	 */
	public static IPList createOrRetrieveIPList(IParameters parameters, ITNSession session) throws SQLException {
		Object id = parameters.getParameter("IPListID");
		if (id instanceof Number && ((Number) id).intValue() > 0) {
			return retrieveByPK(((Number) id).intValue(), session);
		}
		return new IPList();
	}
}
