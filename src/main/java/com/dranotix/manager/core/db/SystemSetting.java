package com.dranotix.manager.core.db;

import com.dranotix.manager.core.db.settings.ISettingInfo;
import com.dranotix.manager.core.db.settings.SystemSettingEditable;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

import java.util.Hashtable;
import java.util.Map;

/**
 * The stored value of one system setting of the tenant (one row per setting key that has been
 * saved; a key with no row has its default). The class also keeps the setting infos of every
 * feature by key.
 */
public class SystemSetting extends TNPersistentObject {

	public static String TABLE_NAME = "systemsettings";

	public static final SchemaColumn<Integer> SYSTEMSETTINGID = new SchemaColumn<Integer>("SystemSettingID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> SETTINGKEY = new SchemaColumn<String>("SettingKey", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false)).uniqueKey();

	public static final SchemaColumn<String> SETTINGVALUE = new SchemaColumn<String>("SettingValue", Types.VARCHAR, null, true, 4000, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	private static final Hashtable<String, ISettingInfo> settingInfoMap = new Hashtable<String, ISettingInfo>();

	static {
		// The core's editable settings are always known; features add theirs.
		updateSettingInfoMap(SystemSettingEditable.settingsMap);
	}

	@Override
	public void reinitialize() {
		SystemSetting.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (SystemSetting.schemaTable == null) {
			SystemSetting.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		SystemSetting.schemaTable = new SchemaTable(SystemSetting.TABLE_NAME,
				new SchemaColumn[] {
						SYSTEMSETTINGID, SETTINGKEY, SETTINGVALUE
				}
		);
	}

	/** The setting infos of every feature by key (the map itself, not a copy). */
	public static Hashtable<String, ISettingInfo> getSettingInfoMap() {
		return settingInfoMap;
	}

	/** Adds a feature's setting infos to those of every feature. */
	public static void updateSettingInfoMap(Map<String, ISettingInfo> map) {
		settingInfoMap.putAll(map);
	}

	public void setSettingKey(String key) {
		setProperty(SETTINGKEY, key);
	}

	public String getSettingKey() {
		return (String)getProperty(SETTINGKEY);
	}

	public void setSettingValue(String value) {
		setProperty(SETTINGVALUE, value);
	}

	public String getSettingValue() {
		return (String)getProperty(SETTINGVALUE);
	}
}
