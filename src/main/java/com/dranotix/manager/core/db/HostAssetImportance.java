/*
 * Maps rows of the hostassetimportances table to objects that each hold an ID, a name and an
 * integer value. The static block builds the SchemaTable from the three column constants.
 * getSchemaTableStatic builds it again if it is still null, and reinitialize rebuilds it on
 * demand. All accessors read and write columns through the inherited getProperty and setProperty.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A level of asset importance computers are given (e.g. High), with its weight in ranking their events.
 */
public class HostAssetImportance extends TNPersistentObject {

	public static String TABLE_NAME = "hostassetimportances";

	/**
	 * Key column; the class has no setter for it, so the ID is only read here.
	 */
	public static final SchemaColumn<Integer> HOSTASSETIMPORTANCEID = new SchemaColumn<Integer>("HostAssetImportanceID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Integer> VALUE = new SchemaColumn<Integer>("Value", Types.INTEGER, PersistentObject.integer0, false);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		HostAssetImportance.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// Builds the table on first request if it is still null.
		if (HostAssetImportance.schemaTable == null) {
			HostAssetImportance.initSchemaTable();
		}
		return schemaTable;
	}

	/**
	 * The array fixes which columns the SchemaTable has; a new column constant must be listed here
	 * to become part of the table.
	 */
	private static void initSchemaTable() {
		HostAssetImportance.schemaTable = new SchemaTable(HostAssetImportance.TABLE_NAME,
				new SchemaColumn[] {
						HOSTASSETIMPORTANCEID, NAME, VALUE
				}
		);
	}

	public Integer getHostAssetImportanceID() {
		return (Integer)getProperty(HOSTASSETIMPORTANCEID);
	}

	public String getName() {
		return (String)getProperty(NAME);
	}

	public void setName(String value) {
		setProperty(NAME, value);
	}

	public Integer getValue() {
		return (Integer)getProperty(VALUE);
	}

	public void setValue(Integer value) {
		setProperty(VALUE, value);
	}
}
