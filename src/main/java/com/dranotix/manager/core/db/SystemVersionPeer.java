package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentPeer;
import com.pelsavio.ds.platform.objects.mt.T0Connection;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * SystemVersion Peer.
 */
public class SystemVersionPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<SystemVersion> doSelect(Criteria criteria, IDBSession session) throws SQLException {
		return PersistentPeer.doSelect(SystemVersion.class, criteria, session);
	}

	/** The version installed last, or null before the first start. */
	public static SystemVersion getLatest(T0Connection connection) throws SQLException {
		return first(false, connection);
	}

	/** The version installed first, or null before the first start. */
	public static SystemVersion getFirst(T0Connection connection) throws SQLException {
		return first(true, connection);
	}

	/** Adds a row for the version, now, when it is not the version installed last. */
	public static void recordVersion(String version, T0Connection connection) throws SQLException {
		SystemVersion latest = getLatest(connection);
		if (latest == null || !latest.getVersion().equals(version)) {
			SystemVersion installed = new SystemVersion();
			installed.setVersion(version);
			installed.setInstalled(new Date());
			installed.save(connection);
		}
	}

	private static SystemVersion first(boolean oldest, T0Connection connection) throws SQLException {
		Criteria criteria = new Criteria().orderBy(SystemVersion.getSchemaTableStatic().get("SystemVersionID"), oldest);
		criteria.setMaxRows(1);
		List<SystemVersion> versions = doSelect(criteria, connection);
		return versions.isEmpty() ? null : versions.get(0);
	}
}
