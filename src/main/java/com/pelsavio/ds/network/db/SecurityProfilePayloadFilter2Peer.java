/*
 * Gives static lookup, select and delete for SecurityProfilePayloadFilter2 rows by forwarding to
 * PersistentPeer. It also provides getPayloadFilter2Ids, which runs doSelect with the caller's
 * condition, asks only for the PayloadFilter2ID property, and collects that value from each
 * returned row.
 */
package com.pelsavio.ds.network.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Assigns a DPI rule to a security profile peer.
 */
public class SecurityProfilePayloadFilter2Peer extends PersistentPeer {

	public static SecurityProfilePayloadFilter2 retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (SecurityProfilePayloadFilter2) PersistentPeer.retrieveByPK(new SecurityProfilePayloadFilter2(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<SecurityProfilePayloadFilter2> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(SecurityProfilePayloadFilter2.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(SecurityProfilePayloadFilter2.TABLE_NAME, where, session);
	}

	/** The PayloadFilter2IDs of the rows that match the condition. */
	public static Collection<Integer> getPayloadFilter2Ids(Where where, ITNSession session) throws SQLException {
		// A List keeps duplicates and row order: if two profiles hold the same rule, its ID
		// appears twice, and no matching row gives an empty list.
		List<Integer> ids = new ArrayList<>();
		// The property string must stay equal to the column name declared in PAYLOADFILTER2ID, or
		// the value read back by getPayloadFilter2ID would not be the one requested.
		for (SecurityProfilePayloadFilter2 row : doSelect(new Criteria(where).addPropertyToPopulate("PayloadFilter2ID"), session)) {
			ids.add(row.getPayloadFilter2ID());
		}
		return ids;
	}
}
