package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.db.DBInstance;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Named locks shared by the manager nodes of a tenant database: one row per lock, held by one
 * node until it releases it or its lease ends.
 */
public class Locks extends TNPersistentObject {

	private static final Log log = LogFactory.getLog(Locks.class);

	public enum LockInstance {
		LOOK_FOR_JOBS_NEWSFEED_UPDATE,
		LOOK_FOR_JOBS_HOST
	}

	/** Identifies this manager node (this JVM) as a lock holder. */
	private static final String NODE = UUID.randomUUID().toString();

	public static String TABLE_NAME = "locks";

	public static final SchemaColumn<Integer> LOCKID = new SchemaColumn<Integer>("LockID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> LOCKNAME = new SchemaColumn<String>("LockName", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false)).uniqueKey();

	public static final SchemaColumn<String> LOCKEDBY = new SchemaColumn<String>("LockedBy", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Date> LOCKEDUNTIL = new SchemaColumn<Date>("LockedUntil", Types.TIMESTAMP, null, true);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		Locks.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (Locks.schemaTable == null) {
			Locks.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		Locks.schemaTable = new SchemaTable(Locks.TABLE_NAME,
				new SchemaColumn[] {
						LOCKID, LOCKNAME, LOCKEDBY, LOCKEDUNTIL
				}
		);
	}

	/**
	 * Takes the lock for this node for leaseMillis unless another node holds an unexpired lease.
	 * 
	 * @return true when this node now holds the lock
	 */
	public static boolean acquire(LockInstance lock, long leaseMillis, ILimitedContext context) throws SQLException {
		try (TNConnection connection = context.beginConnection()) {
			if (PersistentPeer.doCount(Locks.class, new Criteria(LOCKNAME.eq(lock.name())), connection) == 0) {
				Locks row = new Locks();
				row.setProperty(LOCKNAME, lock.name());
				try {
					row.save(connection);
				} catch (SQLException e) {
					// Another node inserted it at the same time (unique name); the update decides.
					log.debug("Lock row " + lock + " not inserted", e);
				}
			}
			Date now = new Date();
			return update(connection, " = ?, ", " = ? WHERE ", " = ? AND (" + quote(connection, LOCKEDUNTIL) + " IS NULL OR "
					+ quote(connection, LOCKEDUNTIL) + " < ? OR " + quote(connection, LOCKEDBY) + " = ?)",
					NODE, new Date(now.getTime() + leaseMillis), lock.name(), now, NODE) == 1;
		}
	}

	/** Ends this node's hold of the lock; nothing happens when another node holds it. */
	public static void release(LockInstance lock, ILimitedContext context) throws SQLException {
		try (TNConnection connection = context.beginConnection()) {
			update(connection, " = NULL, ", " = NULL WHERE ", " = ? AND " + quote(connection, LOCKEDBY) + " = ?", lock.name(), NODE);
		}
	}

	/** UPDATE locks SET LockedBy{setBy}LockedUntil{setUntil}LockName{where} with the values in order. */
	private static int update(TNConnection connection, String setBy, String setUntil, String where, Object... values) throws SQLException {
		DBInstance db = connection.getDBInstance();
		String sql = "UPDATE " + db.quote(TABLE_NAME) + " SET " + quote(connection, LOCKEDBY) + setBy + quote(connection, LOCKEDUNTIL) + setUntil
				+ quote(connection, LOCKNAME) + where;
		try (PreparedStatement statement = connection.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				db.setParameter(statement, i + 1, values[i], values[i] instanceof Date ? Types.TIMESTAMP : Types.VARCHAR);
			}
			return statement.executeUpdate();
		}
	}

	private static String quote(TNConnection connection, SchemaColumn<?> column) {
		return connection.getDBInstance().quote(column.getName());
	}
}
