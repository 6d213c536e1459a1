package com.dranotix.manager.core.db;

import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * Administrator Peer: selects, counts and deletes administrators.
 */
public class AdministratorPeer extends PersistentPeer {

	/** @throws SQLException when there is no such row */
	public static Administrator retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (Administrator) PersistentPeer.retrieveByPK(new Administrator(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<Administrator> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(Administrator.class, criteria, session);
	}

	public static int doCount(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doCount(Administrator.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(Administrator.TABLE_NAME, where, session);
	}

	/**
	 * The administrator of the parameters' administratorID, or a new one when it is absent or 0.
	 * 
	 * @throws SQLException when the ID names no administrator
	 */
	public static Administrator createOrRetrieveAdministrator(IParameters parameters, ITNSession session) throws SQLException {
		Object id = parameters.getParameter("administratorID");
		if (id instanceof Number && ((Number) id).intValue() > 0) {
			return retrieveByPK(((Number) id).intValue(), session);
		}
		return new Administrator();
	}
}
