/*
 * Maps the securityprofilesettings table, which holds a policy's own value for a host setting key,
 * to a persistent object. The static block builds one shared SchemaTable from the column constants
 * when the class loads. getSchemaTable and reinitialize hand out or rebuild that table for every
 * instance. The accessors read and write row values by column through getProperty and setProperty.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaIndex;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * The value a policy has of its own for a host setting (one row per setting key that is set).
 */
public class SecurityProfileSetting extends TNPersistentObject {

	public static String TABLE_NAME = "securityprofilesettings";

	public static final SchemaColumn<Integer> SECURITYPROFILESETTINGID = new SchemaColumn<Integer>("SecurityProfileSettingID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Ties each row to a row of securityprofiles by its SecurityProfileID, declared with the
	 * CASCADE option.
	 */
	public static final SchemaColumn<Integer> SECURITYPROFILEID = new SchemaColumn<Integer>("SecurityProfileID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("securityprofiles", "SecurityProfileID", SchemaColumn.CASCADE);

	public static final SchemaColumn<String> SETTINGKEY = new SchemaColumn<String>("SettingKey", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/**
	 * Rows written through SecurityProfileSettingPeer.saveValue never hold an empty value, since
	 * an empty or null value deletes the row instead.
	 */
	public static final SchemaColumn<String> SETTINGVALUE = new SchemaColumn<String>("SettingValue", Types.VARCHAR, "", false, 4000, new SchemaColumn.TrimOption(false));

	static {
		// Static initialisers run in textual order, so the column constants above are already set
		// here; moving this block above them would build the table from nulls.
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		// Rebuilds the one table shared by all instances, not a table of this object.
		SecurityProfileSetting.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (SecurityProfileSetting.schemaTable == null) {
			SecurityProfileSetting.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// The index spans the profile ID and then the setting key, the pair
		// SecurityProfileSettingPeer looks rows up by.
		SecurityProfileSetting.schemaTable = new SchemaTable(SecurityProfileSetting.TABLE_NAME,
				new SchemaColumn[] {
						SECURITYPROFILESETTINGID, SECURITYPROFILEID, SETTINGKEY, SETTINGVALUE
				},
				new SchemaIndex[] {
						new SchemaIndex("securityprofilesettings_securityprofileid_key", true, new SchemaIndex.Column[] {new SchemaIndex.Column(SECURITYPROFILEID, true), new SchemaIndex.Column(SETTINGKEY, true)})
				}
		);
	}

	public Integer getSecurityProfileSettingID() {
		return (Integer)getProperty(SECURITYPROFILESETTINGID);
	}

	public Integer getSecurityProfileID() {
		return (Integer)getProperty(SECURITYPROFILEID);
	}

	public void setSecurityProfileID(Integer value) {
		setProperty(SECURITYPROFILEID, value);
	}

	public String getSettingKey() {
		return (String)getProperty(SETTINGKEY);
	}

	public void setSettingKey(String value) {
		setProperty(SETTINGKEY, value);
	}

	public String getSettingValue() {
		return (String)getProperty(SETTINGVALUE);
	}

	public void setSettingValue(String value) {
		setProperty(SETTINGVALUE, value);
	}
}
