/*
 * Maps one row of administratorrolesecurityprofiles, linking an administrator role to a security
 * profile by their IDs. When the class loads, the static block builds the shared SchemaTable from
 * the three column constants. getSchemaTable, getSchemaTableStatic and reinitialize all read or
 * rebuild that single static table. Accessors go through getProperty and setProperty, keyed by the
 * column constants, and the row's own ID has a getter but no setter.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A policy the administrators of a role may see.
 */
public class AdministratorRoleSecurityProfile extends TNPersistentObject {

	public static String TABLE_NAME = "administratorrolesecurityprofiles";

	public static final SchemaColumn<Integer> ADMINISTRATORROLESECURITYPROFILEID = new SchemaColumn<Integer>("AdministratorRoleSecurityProfileID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Foreign key to administratorroles.AdministratorRoleID with the CASCADE option; not nullable,
	 * default 0.
	 */
	public static final SchemaColumn<Integer> ADMINISTRATORROLEID = new SchemaColumn<Integer>("AdministratorRoleID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("administratorroles", "AdministratorRoleID", SchemaColumn.CASCADE);

	/**
	 * Foreign key to securityprofiles.SecurityProfileID, declared the same way as the role column.
	 */
	public static final SchemaColumn<Integer> SECURITYPROFILEID = new SchemaColumn<Integer>("SecurityProfileID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("securityprofiles", "SecurityProfileID", SchemaColumn.CASCADE);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		// Replaces the static table with a new one built from the same column constants, and every
		// instance shares the result.
		AdministratorRoleSecurityProfile.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// Builds the table on demand when the field is null, before returning it.
		if (AdministratorRoleSecurityProfile.schemaTable == null) {
			AdministratorRoleSecurityProfile.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		AdministratorRoleSecurityProfile.schemaTable = new SchemaTable(AdministratorRoleSecurityProfile.TABLE_NAME,
				new SchemaColumn[] {
						ADMINISTRATORROLESECURITYPROFILEID, ADMINISTRATORROLEID, SECURITYPROFILEID
				}
		);
	}

	public Integer getAdministratorRoleSecurityProfileID() {
		return (Integer)getProperty(ADMINISTRATORROLESECURITYPROFILEID);
	}

	public Integer getAdministratorRoleID() {
		return (Integer)getProperty(ADMINISTRATORROLEID);
	}

	public void setAdministratorRoleID(Integer value) {
		setProperty(ADMINISTRATORROLEID, value);
	}

	public Integer getSecurityProfileID() {
		return (Integer)getProperty(SECURITYPROFILEID);
	}

	public void setSecurityProfileID(Integer value) {
		setProperty(SECURITYPROFILEID, value);
	}
}
