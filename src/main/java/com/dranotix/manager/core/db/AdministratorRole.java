package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A role: the rights of the administrators who have it and the computers, groups and policies they
 * may see (all of them with AllHosts / AllSecurityProfiles, else those of the role's bridge rows).
 * A delegate manages only administrators whose role is equal to or lesser than its own.
 */
public class AdministratorRole extends TNPersistentObject {

	public static String TABLE_NAME = "administratorroles";

	public static final SchemaColumn<Integer> ADMINISTRATORROLEID = new SchemaColumn<Integer>("AdministratorRoleID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, "", false, 2000, new SchemaColumn.TrimOption(false));

	/** True for a built-in role that may not be changed. */
	public static final SchemaColumn<Boolean> READONLY = new SchemaColumn<Boolean>("ReadOnly", Types.BOOLEAN, false, false);

	public static final SchemaColumn<Boolean> ALLHOSTS = new SchemaColumn<Boolean>("AllHosts", Types.BOOLEAN, false, false);

	public static final SchemaColumn<Boolean> ALLSECURITYPROFILES = new SchemaColumn<Boolean>("AllSecurityProfiles", Types.BOOLEAN, false, false);

	public static final SchemaColumn<Boolean> DELEGATE = new SchemaColumn<Boolean>("Delegate", Types.BOOLEAN, false, false);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		AdministratorRole.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (AdministratorRole.schemaTable == null) {
			AdministratorRole.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		AdministratorRole.schemaTable = new SchemaTable(AdministratorRole.TABLE_NAME,
				new SchemaColumn[] {
						ADMINISTRATORROLEID, NAME, DESCRIPTION, READONLY, ALLHOSTS, ALLSECURITYPROFILES, DELEGATE
				}
		);
	}

	public Integer getAdministratorRoleID() {
		return (Integer)getProperty(ADMINISTRATORROLEID);
	}

	public String getName() {
		return (String)getProperty(NAME);
	}

	public void setName(String value) {
		setProperty(NAME, value);
	}

	public String getDescription() {
		return (String)getProperty(DESCRIPTION);
	}

	public void setDescription(String value) {
		setProperty(DESCRIPTION, value);
	}

	public boolean getReadOnly() {
		return (Boolean)getProperty(READONLY);
	}

	public void setReadOnly(boolean value) {
		setProperty(READONLY, value);
	}

	public boolean getAllHosts() {
		return (Boolean)getProperty(ALLHOSTS);
	}

	public void setAllHosts(boolean value) {
		setProperty(ALLHOSTS, value);
	}

	public boolean getAllSecurityProfiles() {
		return (Boolean)getProperty(ALLSECURITYPROFILES);
	}

	public void setAllSecurityProfiles(boolean value) {
		setProperty(ALLSECURITYPROFILES, value);
	}

	public boolean getDelegate() {
		return (Boolean)getProperty(DELEGATE);
	}

	public void setDelegate(boolean value) {
		setProperty(DELEGATE, value);
	}
}
