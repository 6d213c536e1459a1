/*
 * Maps one row of the managernodes table, a host name and its numeric ID, kept in the primary
 * database. The static SchemaColumn constants describe the two columns. initSchemaTable bundles
 * them into one SchemaTable that every instance shares. The accessors read and write column values
 * through the inherited getProperty and setProperty, and only the host name has a setter.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.Types;

/**
 * A manager node (a server running the manager) of the installation; kept in the primary database.
 */
public class ManagerNode extends PersistentObject<IDBSession> {

	public static String TABLE_NAME = "managernodes";

	public static final SchemaColumn<Integer> MANAGERNODEID = new SchemaColumn<Integer>("ManagerNodeID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> MANAGERHOSTNAME = new SchemaColumn<String>("ManagerHostname", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	static {
		// This runs at class load, in textual order, so both column constants above are already
		// set when they go into the array; declaring a column after this block would put null into
		// the table.
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		// Replaces the shared static table, so the new one applies to every ManagerNode instance
		// at once.
		ManagerNode.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// Builds the table on first demand if the field is still null, so callers never receive
		// null here.
		if (ManagerNode.schemaTable == null) {
			ManagerNode.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		ManagerNode.schemaTable = new SchemaTable(ManagerNode.TABLE_NAME,
				new SchemaColumn[] {
						MANAGERNODEID, MANAGERHOSTNAME
				}
		);
	}

	public Integer getManagerNodeID() {
		return (Integer)getProperty(MANAGERNODEID);
	}

	public String getManagerHostname() {
		return (String)getProperty(MANAGERHOSTNAME);
	}

	public void setManagerHostname(String value) {
		setProperty(MANAGERHOSTNAME, value);
	}
}
