/*
 * Static data access for the payloadfilter2s table: it loads a rule by primary key, selects rules
 * by criteria and deletes rows that match a where clause, all through PersistentPeer.
 * createOrRetrievePayloadFilter2 returns a new, unsaved rule when the parameters carry no ID or an
 * ID of 0, and otherwise loads the stored rule.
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
 * DPI rule peer.
 */
public class PayloadFilter2Peer extends PersistentPeer {

	public static PayloadFilter2 retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (PayloadFilter2) PersistentPeer.retrieveByPK(new PayloadFilter2(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<PayloadFilter2> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(PayloadFilter2.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(PayloadFilter2.TABLE_NAME, where, session);
	}

	public static PayloadFilter2 createOrRetrievePayloadFilter2(IParameters parameters, ITNSession session) throws SQLException {
		Integer id = PluginDBUtilities.getInteger(parameters, "payloadFilter2ID");
		// An ID of 0 counts as "no ID" in the same way as a missing one, so it always gives a
		// fresh object instead of a lookup.
		return id == null || id.intValue() == 0 ? new PayloadFilter2() : retrieveByPK(id, session);
	}

	/**
	 * Selects DPI rules to apply overrides to (PayloadFilter2OverridePeer.apply); the criteria
	 * names the columns the caller reads, the ID among them.
	 */
	public static List<PayloadFilter2> doSelectForOverride(Criteria criteria, ITNSession session) throws SQLException {
		// Delegates directly to doSelect, so the criteria alone decide which columns are
		// populated.
		return doSelect(criteria, session);
	}
}
