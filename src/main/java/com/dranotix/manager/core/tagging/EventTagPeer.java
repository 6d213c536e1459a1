/*
 * Selects the event tags that match the criteria through the generic PersistentPeer selection and
 * returns them typed as EventTag, which makes the cast of the generic result unchecked.
 */
package com.dranotix.manager.core.tagging;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;

import java.sql.SQLException;
import java.util.List;

/**
 * Selects event tags.
 */
public class EventTagPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<EventTag> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(EventTag.class, criteria, session);
	}
}
