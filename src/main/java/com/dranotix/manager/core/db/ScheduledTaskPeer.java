/*
 * Counts the scheduledtasks rows that match a Criteria for a tenant session.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;

import java.sql.SQLException;
/**
 * ScheduledTask Peer.
 */
public class ScheduledTaskPeer extends PersistentPeer {

	/**
	 * Returns whatever count PersistentPeer.doCount gives for ScheduledTask rows.
	 */
	public static int doCount(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doCount(ScheduledTask.class, criteria, session);
	}
}
