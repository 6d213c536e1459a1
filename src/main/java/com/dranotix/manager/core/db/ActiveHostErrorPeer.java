package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;

import java.sql.SQLException;
import java.util.List;

/**
 * ActiveHostError Peer.
 */
public class ActiveHostErrorPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<ActiveHostError> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(ActiveHostError.class, criteria, session);
	}

	/**
	 * Gives the errors an appliance keeps about a computer it protects to that computer (their
	 * TargetHostID), so that they show with the computer they are about. The errors are not saved.
	 */
	public static void remapHostIDs(List<ActiveHostError> errors, ITNSession session) {
		for (ActiveHostError error : errors) {
			if (error.getTargetHostID() != null) {
				error.setHostID(error.getTargetHostID());
			}
		}
	}
}
