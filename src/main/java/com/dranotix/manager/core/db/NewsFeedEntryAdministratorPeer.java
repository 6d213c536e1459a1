package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * News Feed entry Administrator Peer; adds the ability to retrieve and manipulate the administrator read status of news feed entries.
 */
public class NewsFeedEntryAdministratorPeer extends PersistentPeer {
	public static NewsFeedEntryAdministrator retrieveByPK(Long primaryKeyID, ITNSession session) throws SQLException {
		return (NewsFeedEntryAdministrator) PersistentPeer.retrieveByPK(new NewsFeedEntryAdministrator(),
				primaryKeyID,  session);
	}

	@SuppressWarnings("unchecked")
	public static List<NewsFeedEntryAdministrator> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(NewsFeedEntryAdministrator.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(NewsFeedEntryAdministrator.TABLE_NAME, where, session);
	}

	/**
	 * Gets the <code>NewsFeedEntryAdministrator</code> with the given NewsFeedEntryID from the database for the given admin.
	 *
	 * @param entryID
	 * @param administratorID
	 * @param session
	 * @return NewsFeedEntryAdministrator
	 * @throws SQLException
	 */
	public static NewsFeedEntryAdministrator getNewsFeedEntryAdministrator(Long entryID, Integer administratorID, ITNSession session) throws SQLException {

		// Both conditions must hold: one entry and one administrator.
		Criteria criteria = NewsFeedEntryAdministrator.NEWSFEEDENTRYID.eq(entryID)
											.and(NewsFeedEntryAdministrator.ADMINISTRATORID.eq(administratorID))
											.criteria();

		// No ordering is set on this criteria, so if several rows matched, which one comes first
		// is not fixed here.
		List<NewsFeedEntryAdministrator> newsFeedEntryAdministratorList = doSelect(criteria, session);
		if (!newsFeedEntryAdministratorList.isEmpty()) {
			// Only the first row is returned, and any others are ignored.
			return newsFeedEntryAdministratorList.get(0);
		}

		// Returns null when the administrator has no row for this entry, so callers must check for
		// it.
		return null;
	}
}
