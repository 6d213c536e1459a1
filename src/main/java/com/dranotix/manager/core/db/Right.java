/*
 * Maps one row of the rights table: a generated ID and a string key. The column constants feed a
 * SchemaTable built at class load. RightPeer.ensureRights decides whether a Right exists by
 * comparing this key, so each key should appear in at most one row.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A right an administrator role can grant. UniqueKey is the ID of a Rights.Right.
 */
public class Right extends TNPersistentObject {

	public static String TABLE_NAME = "rights";

	public static final SchemaColumn<Integer> RIGHTID = new SchemaColumn<Integer>("RightID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * The uniqueKey() call marks this column. It is the only value RightPeer.ensureRights uses to
	 * tell one right from another.
	 */
	public static final SchemaColumn<String> UNIQUEKEY = new SchemaColumn<String>("UniqueKey", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false)).uniqueKey();

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		// Swaps in a freshly built static table that every Right instance shares.
		Right.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (Right.schemaTable == null) {
			Right.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		Right.schemaTable = new SchemaTable(Right.TABLE_NAME,
				new SchemaColumn[] {
						RIGHTID, UNIQUEKEY
				}
		);
	}

	/**
	 * There is no setter, so code only reads the ID and never assigns it.
	 */
	public Integer getRightID() {
		return (Integer)getProperty(RIGHTID);
	}

	public String getUniqueKey() {
		return (String)getProperty(UNIQUEKEY);
	}

	public void setUniqueKey(String value) {
		setProperty(UNIQUEKEY, value);
	}
}
