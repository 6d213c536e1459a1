/*
 * Static reads of hostscans through PersistentPeer, plus a lookup of a computer's newest scan.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;

import java.sql.SQLException;
import java.util.List;

/**
 * HostScan Peer.
 */
public class HostScanPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<HostScan> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(HostScan.class, criteria, session);
	}

	/** The computer's most recent port scan, or null when it was never scanned. */
	public static HostScan getHostScanOfLatestScanForHost(Integer hostID, ITNSession session) throws SQLException {
		// Sorting by ScanDate with false puts the newest scan first. When two scans share a
		// ScanDate, the code sets no tie-break.
		Criteria criteria = new Criteria().where("HostID", hostID).orderBy(HostScan.getSchemaTableStatic().get("ScanDate"), false);
		// One row is enough, because only the first of the sorted scans is used.
		criteria.setMaxRows(1);
		List<HostScan> scans = doSelect(criteria, session);
		// An empty list means the computer has no scan rows, which gives null.
		return scans.isEmpty() ? null : scans.get(0);
	}
}
