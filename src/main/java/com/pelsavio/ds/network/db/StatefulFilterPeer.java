/*
 * Data access for StatefulFilter rows: each method hands the StatefulFilter type, a fresh
 * StatefulFilter or its TABLE_NAME to the matching PersistentPeer call with the caller's session.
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
 * Stateful configuration peer.
 */
public class StatefulFilterPeer extends PersistentPeer {

	public static StatefulFilter retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		// A new StatefulFilter is passed as the object to fill, and the result is cast back to
		// that type.
		return (StatefulFilter) PersistentPeer.retrieveByPK(new StatefulFilter(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<StatefulFilter> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(StatefulFilter.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(StatefulFilter.TABLE_NAME, where, session);
	}

	public static StatefulFilter createOrRetrieveStatefulFilter(IParameters parameters, ITNSession session) throws SQLException {
		Integer id = PluginDBUtilities.getInteger(parameters, "statefulFilterID");
		// A null or 0 ID gives a new StatefulFilter with no database call, while any other value,
		// say 12, is looked up through retrieveByPK.
		return id == null || id.intValue() == 0 ? new StatefulFilter() : retrieveByPK(id, session);
	}
}
