/*
 * Static data-access helpers for NewsFeedEntry rows. They delegate to PersistentPeer for lookup by
 * primary key, criteria-based select and delete, and to PersistentPeerStreaming for a streamed
 * variant that fetches through doSelect.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.PersistentPeerStreaming;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.stream.Stream;

/**
 * News Feed entry Peer; adds the ability to retrieve and manipulate news feed entries
 */
public class NewsFeedEntryPeer extends PersistentPeer {

	public static NewsFeedEntry retrieveByPK(Long primaryKeyID, ITNSession session) throws SQLException {
		return (NewsFeedEntry) (PersistentPeer.retrieveByPK(new NewsFeedEntry(),
				primaryKeyID,  session));
	}

	@SuppressWarnings("unchecked")
	public static List<NewsFeedEntry> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(NewsFeedEntry.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(NewsFeedEntry.TABLE_NAME, where, session);
	}

	public static Stream<NewsFeedEntry> doStream(Criteria criteria, ITNSession session) {
		// Mutates the caller's criteria: when no order is set it adds ordering on NewsFeedEntryID,
		// so the stream follows the primary key; an order already present is left unchanged.
		if(criteria.getOrderBy() == null) {
			criteria.orderBy(NewsFeedEntry.NEWSFEEDENTRYID, true);
		}

		// doSelect serves as the fetch function; the cast is needed because the lambda's session
		// parameter is not typed as ITNSession.
		return PersistentPeerStreaming.doStream(criteria, session, (c,s)->NewsFeedEntryPeer.doSelect(c, (ITNSession)s));
	}
}
