/*
 * Maps one row of the administratorrolerights table, which links an administrator role to a right
 * by their two IDs. When the class loads, the static block builds one shared SchemaTable from the
 * three column constants. getSchemaTable, getSchemaTableStatic and reinitialize all read or
 * rebuild that one static table. Getters and setters go through getProperty and setProperty, keyed
 * by the column constants, and the row's own ID has a getter but no setter.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A right granted to a role.
 */
public class AdministratorRoleRight extends TNPersistentObject {

	public static String TABLE_NAME = "administratorrolerights";

	/**
	 * Row key, read only through getAdministratorRoleRightID because no setter exists.
	 */
	public static final SchemaColumn<Integer> ADMINISTRATORROLERIGHTID = new SchemaColumn<Integer>("AdministratorRoleRightID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Foreign key to administratorroles.AdministratorRoleID with the CASCADE option; not nullable,
	 * default 0.
	 */
	public static final SchemaColumn<Integer> ADMINISTRATORROLEID = new SchemaColumn<Integer>("AdministratorRoleID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("administratorroles", "AdministratorRoleID", SchemaColumn.CASCADE);

	public static final SchemaColumn<Integer> RIGHTID = new SchemaColumn<Integer>("RightID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("rights", "RightID", SchemaColumn.CASCADE);

	static {
		// Runs at class load, so the table exists before any instance or peer call asks for it.
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		AdministratorRoleRight.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// Builds the table on demand if the field is still null, so the method never returns a
		// table it has not built.
		if (AdministratorRoleRight.schemaTable == null) {
			AdministratorRoleRight.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		AdministratorRoleRight.schemaTable = new SchemaTable(AdministratorRoleRight.TABLE_NAME,
				new SchemaColumn[] {
						ADMINISTRATORROLERIGHTID, ADMINISTRATORROLEID, RIGHTID
				}
		);
	}

	public Integer getAdministratorRoleRightID() {
		return (Integer)getProperty(ADMINISTRATORROLERIGHTID);
	}

	public Integer getAdministratorRoleID() {
		return (Integer)getProperty(ADMINISTRATORROLEID);
	}

	public void setAdministratorRoleID(Integer value) {
		setProperty(ADMINISTRATORROLEID, value);
	}

	public Integer getRightID() {
		return (Integer)getProperty(RIGHTID);
	}

	public void setRightID(Integer value) {
		setProperty(RIGHTID, value);
	}
}
