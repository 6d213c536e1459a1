package com.dranotix.manager.core.db;

import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * Schedule Peer.
 */
public class SchedulePeer extends PersistentPeer {

	/** @throws SQLException when there is no such row */
	public static Schedule retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (Schedule) PersistentPeer.retrieveByPK(new Schedule(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<Schedule> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(Schedule.class, criteria, session);
	}

	public static int doCount(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doCount(Schedule.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(Schedule.TABLE_NAME, where, session);
	}

	/**
	 * The Schedule of the parameters' scheduleID, or a new one when it is absent or 0.
	 * 
	 * @throws SQLException when the ID names none
	 */
	public static Schedule createOrRetrieveSchedule(IParameters parameters, ITNSession session) throws SQLException {
		Object id = parameters.getParameter("scheduleID");
		if (id instanceof Number && ((Number) id).intValue() > 0) {
			return retrieveByPK(((Number) id).intValue(), session);
		}
		return new Schedule();
	}
}
