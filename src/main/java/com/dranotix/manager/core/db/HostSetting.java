/*
 * Maps the hostsettings table: one row for each computer and setting key the computer sets for
 * itself, holding the value as text of up to 4000 characters. HostSettingPeer reads and writes
 * these rows by HostID and SettingKey. When asked to store an empty or null value, it deletes the
 * row instead.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaIndex;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * The value a computer has of its own for a host setting (one row per setting key that is set).
 */
public class HostSetting extends TNPersistentObject {

	public static String TABLE_NAME = "hostsettings";

	public static final SchemaColumn<Integer> HOSTSETTINGID = new SchemaColumn<Integer>("HostSettingID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Declared as a foreign key to hosts.HostID with the CASCADE option.
	 */
	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("hosts", "HostID", SchemaColumn.CASCADE);

	public static final SchemaColumn<String> SETTINGKEY = new SchemaColumn<String>("SettingKey", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> SETTINGVALUE = new SchemaColumn<String>("SettingValue", Types.VARCHAR, "", false, 4000, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		HostSetting.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// The static block fills the field, so this branch only rebuilds the table when it is
		// null, which keeps the accessor from returning null.
		if (HostSetting.schemaTable == null) {
			HostSetting.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		HostSetting.schemaTable = new SchemaTable(HostSetting.TABLE_NAME,
				new SchemaColumn[] {
						HOSTSETTINGID, HOSTID, SETTINGKEY, SETTINGVALUE
				},
				new SchemaIndex[] {
						new SchemaIndex("hostsettings_hostid_key", true, new SchemaIndex.Column[] {new SchemaIndex.Column(HOSTID, true), new SchemaIndex.Column(SETTINGKEY, true)})
				}
		);
	}

	public Integer getHostSettingID() {
		return (Integer)getProperty(HOSTSETTINGID);
	}

	public Integer getHostID() {
		return (Integer)getProperty(HOSTID);
	}

	public void setHostID(Integer value) {
		setProperty(HOSTID, value);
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

	/**
	 * HostSettingPeer.saveValue never passes an empty or null value here, because for those it
	 * deletes the row.
	 */
	public void setSettingValue(String value) {
		setProperty(SETTINGVALUE, value);
	}
}
