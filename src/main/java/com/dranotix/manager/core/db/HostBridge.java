/*
 * Maps rows of the hostbridges table, each holding its own ID, the ID of the host it belongs to
 * and a display name. The static block builds the SchemaTable from these three columns.
 * getSchemaTableStatic builds it again if it is still null, and reinitialize rebuilds it on
 * demand. Accessors go through the inherited getProperty and setProperty.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A network bridge of a computer; its interfaces name it by HostBridgeID.
 */
public class HostBridge extends TNPersistentObject {

	public static String TABLE_NAME = "hostbridges";

	public static final SchemaColumn<Integer> HOSTBRIDGEID = new SchemaColumn<Integer>("HostBridgeID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Declared as a foreign key to hosts.HostID with the CASCADE option, so each bridge row is
	 * tied to a row of the hosts table.
	 */
	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("hosts", "HostID", SchemaColumn.CASCADE);

	public static final SchemaColumn<String> DISPLAYNAME = new SchemaColumn<String>("DisplayName", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		HostBridge.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (HostBridge.schemaTable == null) {
			HostBridge.initSchemaTable();
		}
		return schemaTable;
	}

	/**
	 * The array fixes which columns the table has; a new column constant must be added here to be
	 * part of the schema.
	 */
	private static void initSchemaTable() {
		HostBridge.schemaTable = new SchemaTable(HostBridge.TABLE_NAME,
				new SchemaColumn[] {
						HOSTBRIDGEID, HOSTID, DISPLAYNAME
				}
		);
	}

	/**
	 * There is no setter for the ID, so it is only read here.
	 */
	public Integer getHostBridgeID() {
		return (Integer)getProperty(HOSTBRIDGEID);
	}

	public Integer getHostID() {
		return (Integer)getProperty(HOSTID);
	}

	public void setHostID(Integer value) {
		setProperty(HOSTID, value);
	}

	public String getDisplayName() {
		return (String)getProperty(DISPLAYNAME);
	}

	public void setDisplayName(String value) {
		setProperty(DISPLAYNAME, value);
	}
}
