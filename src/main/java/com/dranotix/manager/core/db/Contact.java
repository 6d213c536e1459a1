/*
 * Maps one row of contacts: a name, a description, an e-mail address and an optional administrator
 * role ID. When the class loads, the static block builds the shared SchemaTable from the five
 * column constants. getSchemaTable, getSchemaTableStatic and reinitialize read or rebuild that one
 * static table. Accessors go through getProperty and setProperty, keyed by the column constants,
 * and the contact ID is read-only.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A person who is sent e-mail notifications without signing in, with the role whose alerts they get.
 */
public class Contact extends TNPersistentObject {

	public static String TABLE_NAME = "contacts";

	public static final SchemaColumn<Integer> CONTACTID = new SchemaColumn<Integer>("ContactID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/**
	 * Free text of up to 2000 characters, empty by default.
	 */
	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, "", false, 2000, new SchemaColumn.TrimOption(false));

	/**
	 * Stored as given, up to 254 characters; this class does no format check.
	 */
	public static final SchemaColumn<String> EMAILADDRESS = new SchemaColumn<String>("EmailAddress", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/**
	 * Nullable and, unlike the role columns of the link tables, declared without a foreign key. A
	 * row can therefore exist with no role, and no CASCADE option applies to it.
	 */
	public static final SchemaColumn<Integer> ADMINISTRATORROLEID = new SchemaColumn<Integer>("AdministratorRoleID", Types.INTEGER, null, true);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		Contact.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// Builds the table on demand when the field is null.
		if (Contact.schemaTable == null) {
			Contact.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		Contact.schemaTable = new SchemaTable(Contact.TABLE_NAME,
				new SchemaColumn[] {
						CONTACTID, NAME, DESCRIPTION, EMAILADDRESS, ADMINISTRATORROLEID
				}
		);
	}

	public Integer getContactID() {
		return (Integer)getProperty(CONTACTID);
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

	public String getEmailAddress() {
		return (String)getProperty(EMAILADDRESS);
	}

	public void setEmailAddress(String value) {
		setProperty(EMAILADDRESS, value);
	}

	/**
	 * May return null, because the column is nullable with a null default.
	 */
	public Integer getAdministratorRoleID() {
		return (Integer)getProperty(ADMINISTRATORROLEID);
	}

	public void setAdministratorRoleID(Integer value) {
		setProperty(ADMINISTRATORROLEID, value);
	}
}
