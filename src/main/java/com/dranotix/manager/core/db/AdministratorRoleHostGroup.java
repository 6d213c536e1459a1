/*
 * Maps administratorrolehostgroups, with one row per pairing of a role and a host group. The role
 * column is a required foreign key, and the group column is a nullable foreign key, both declared
 * with the CASCADE option. The column constants feed a SchemaTable built when the class loads,
 * rebuilt by reinitialize and rebuilt on demand if found null. Values pass through the inherited
 * getProperty and setProperty.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A group whose computers (and those of its subgroups) the administrators of a role may see; a null
 * HostGroupID stands for the computers in no group.
 */
public class AdministratorRoleHostGroup extends TNPersistentObject {

	public static String TABLE_NAME = "administratorrolehostgroups";

	public static final SchemaColumn<Integer> ADMINISTRATORROLEHOSTGROUPID = new SchemaColumn<Integer>("AdministratorRoleHostGroupID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Not nullable and declared as a CASCADE foreign key on
	 * administratorroles.AdministratorRoleID.
	 */
	public static final SchemaColumn<Integer> ADMINISTRATORROLEID = new SchemaColumn<Integer>("AdministratorRoleID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("administratorroles", "AdministratorRoleID", SchemaColumn.CASCADE);

	/**
	 * Nullable with no default, unlike the role column, so a row can hold the null group; when it
	 * is set, it must name a row in hostgroups.
	 */
	public static final SchemaColumn<Integer> HOSTGROUPID = new SchemaColumn<Integer>("HostGroupID", Types.INTEGER, null, true).foreignKey("hostgroups", "HostGroupID", SchemaColumn.CASCADE);

	static {
		// Runs after the column constants above are initialised, since static initialisers run in
		// textual order.
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		AdministratorRoleHostGroup.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// Rebuilds the table if it is null, so callers always receive a table.
		if (AdministratorRoleHostGroup.schemaTable == null) {
			AdministratorRoleHostGroup.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		AdministratorRoleHostGroup.schemaTable = new SchemaTable(AdministratorRoleHostGroup.TABLE_NAME,
				new SchemaColumn[] {
						ADMINISTRATORROLEHOSTGROUPID, ADMINISTRATORROLEID, HOSTGROUPID
				}
		);
	}

	public Integer getAdministratorRoleHostGroupID() {
		return (Integer)getProperty(ADMINISTRATORROLEHOSTGROUPID);
	}

	public Integer getAdministratorRoleID() {
		return (Integer)getProperty(ADMINISTRATORROLEID);
	}

	public void setAdministratorRoleID(Integer value) {
		setProperty(ADMINISTRATORROLEID, value);
	}

	public Integer getHostGroupID() {
		// May return null, which is the value for computers that are in no group.
		return (Integer)getProperty(HOSTGROUPID);
	}

	public void setHostGroupID(Integer value) {
		setProperty(HOSTGROUPID, value);
	}
}
