/*
 * Maps one row of administratorsettings: a name and value pair owned by one administrator. When
 * the class loads, the static block builds the shared SchemaTable from the four column constants,
 * and the schema methods read or rebuild that one static table. Values go in and out through
 * getProperty and setProperty, keyed by those constants. The setting's own ID is read-only here.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * One setting of an administrator (by the key of a PlatformSettingsKeys constant); a setting with no
 * row has its default.
 */
public class AdministratorSetting extends TNPersistentObject {

	public static String TABLE_NAME = "administratorsettings";

	public static final SchemaColumn<Integer> ADMINISTRATORSETTINGID = new SchemaColumn<Integer>("AdministratorSettingID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Foreign key to administrators.AdministratorID with the CASCADE option; not nullable, default
	 * 0.
	 */
	public static final SchemaColumn<Integer> ADMINISTRATORID = new SchemaColumn<Integer>("AdministratorID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("administrators", "AdministratorID", SchemaColumn.CASCADE);

	/**
	 * Setting key, up to 254 characters, not nullable and empty by default.
	 */
	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/**
	 * Every value is stored as a string of up to 4000 characters, whatever the setting means, and
	 * is empty by default.
	 */
	public static final SchemaColumn<String> VALUE = new SchemaColumn<String>("Value", Types.VARCHAR, "", false, 4000, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		AdministratorSetting.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// Builds the table on demand when the field is null.
		if (AdministratorSetting.schemaTable == null) {
			AdministratorSetting.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		AdministratorSetting.schemaTable = new SchemaTable(AdministratorSetting.TABLE_NAME,
				new SchemaColumn[] {
						ADMINISTRATORSETTINGID, ADMINISTRATORID, NAME, VALUE
				}
		);
	}

	public Integer getAdministratorSettingID() {
		return (Integer)getProperty(ADMINISTRATORSETTINGID);
	}

	public Integer getAdministratorID() {
		return (Integer)getProperty(ADMINISTRATORID);
	}

	public void setAdministratorID(Integer value) {
		setProperty(ADMINISTRATORID, value);
	}

	public String getName() {
		return (String)getProperty(NAME);
	}

	public void setName(String value) {
		setProperty(NAME, value);
	}

	public String getValue() {
		return (String)getProperty(VALUE);
	}

	public void setValue(String value) {
		setProperty(VALUE, value);
	}
}
