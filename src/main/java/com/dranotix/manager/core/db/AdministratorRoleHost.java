/*
 * Maps administratorrolehosts, with one row per pairing of a role and a computer. It has a
 * generated key and two non-nullable foreign keys declared with the CASCADE option against
 * administratorroles and hosts. The column constants feed a SchemaTable that is built when the
 * class loads, rebuilt by reinitialize and rebuilt on demand if found null. The getters and
 * setters go through the inherited property store.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A computer the administrators of a role may see.
 */
public class AdministratorRoleHost extends TNPersistentObject {

	public static String TABLE_NAME = "administratorrolehosts";

	public static final SchemaColumn<Integer> ADMINISTRATORROLEHOSTID = new SchemaColumn<Integer>("AdministratorRoleHostID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Not nullable and declared as a CASCADE foreign key on
	 * administratorroles.AdministratorRoleID, so each row belongs to an existing role.
	 */
	public static final SchemaColumn<Integer> ADMINISTRATORROLEID = new SchemaColumn<Integer>("AdministratorRoleID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("administratorroles", "AdministratorRoleID", SchemaColumn.CASCADE);

	/**
	 * Not nullable and declared as a CASCADE foreign key on hosts.HostID.
	 */
	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("hosts", "HostID", SchemaColumn.CASCADE);

	static {
		// Static initialisers run in textual order, so the three column constants are set before
		// the array is built.
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		AdministratorRoleHost.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// Rebuilds the table if it is null, so getSchemaTable never returns null.
		if (AdministratorRoleHost.schemaTable == null) {
			AdministratorRoleHost.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		AdministratorRoleHost.schemaTable = new SchemaTable(AdministratorRoleHost.TABLE_NAME,
				new SchemaColumn[] {
						ADMINISTRATORROLEHOSTID, ADMINISTRATORROLEID, HOSTID
				}
		);
	}

	public Integer getAdministratorRoleHostID() {
		// getProperty returns Object, so each getter casts to Integer.
		return (Integer)getProperty(ADMINISTRATORROLEHOSTID);
	}

	public Integer getAdministratorRoleID() {
		return (Integer)getProperty(ADMINISTRATORROLEID);
	}

	public void setAdministratorRoleID(Integer value) {
		setProperty(ADMINISTRATORROLEID, value);
	}

	public Integer getHostID() {
		return (Integer)getProperty(HOSTID);
	}

	public void setHostID(Integer value) {
		setProperty(HOSTID, value);
	}
}
