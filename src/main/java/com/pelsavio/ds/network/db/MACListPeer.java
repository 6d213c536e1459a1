/*
 * Static helpers that load, query and delete MAC lists by passing MACList's class, a fresh
 * instance or its table name to the matching PersistentPeer call.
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
 * MAC list peer.
 */
public class MACListPeer extends PersistentPeer {

	public static MACList retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (MACList) PersistentPeer.retrieveByPK(new MACList(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<MACList> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(MACList.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(MACList.TABLE_NAME, where, session);
	}

	public static MACList createOrRetrieveMACList(IParameters parameters, ITNSession session) throws SQLException {
		Integer id = PluginDBUtilities.getInteger(parameters, "macListID");
		// A null or zero macListID means a new list, so 0 gives a fresh MACList; any other value,
		// such as 7, is loaded by primary key and readParameters can then overwrite its fields.
		return id == null || id.intValue() == 0 ? new MACList() : retrieveByPK(id, session);
	}
}
