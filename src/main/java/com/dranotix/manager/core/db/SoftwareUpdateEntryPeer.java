/*
 * Selects and deletes software update entries through PersistentPeer and reduces all rows to the
 * newest entry per platform.
 */
package com.dranotix.manager.core.db;

import com.dranotix.commoncore.util.StringUtilities;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SoftwareUpdateEntry Peer.
 */
public class SoftwareUpdateEntryPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<SoftwareUpdateEntry> doSelect(Criteria criteria, IDBSession session) throws SQLException {
		return PersistentPeer.doSelect(SoftwareUpdateEntry.class, criteria, session);
	}

	public static int doDelete(Where where, IDBSession session) throws SQLException {
		return PersistentPeer.doDelete(SoftwareUpdateEntry.TABLE_NAME, where, session);
	}

	/** The newest entry of each platform, by platform. */
	public static Map<String, SoftwareUpdateEntry> getLatestVersionMap(IDBSession session) throws SQLException {
		Map<String, SoftwareUpdateEntry> latest = new HashMap<String, SoftwareUpdateEntry>();
		for (SoftwareUpdateEntry entry : doSelect(new Criteria(), session)) {
			SoftwareUpdateEntry known = latest.get(entry.getPlatform());
			// Only a result of exactly 1 replaces the kept entry, so of two entries whose versions
			// compare equal, the one read first stays; with A read before B on one platform, B
			// wins only if its version compares greater.
			if (known == null || StringUtilities.compareSoftwareVersionStrings(entry.getVersion(), known.getVersion()) == 1) {
				latest.put(entry.getPlatform(), entry);
			}
		}
		// A platform with no rows has no key, and an empty table gives an empty map.
		return latest;
	}
}
