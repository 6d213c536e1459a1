/*
 * Maps one row of the hostcomponents table to a persistent object. The static SchemaColumn
 * constants describe its six columns, initSchemaTable gathers them into the class's single
 * SchemaTable, and the getters and setters read and write values by column through the inherited
 * getProperty and setProperty. The static block builds the table when the class loads,
 * getSchemaTableStatic rebuilds it if it is ever null, and reinitialize rebuilds it on request.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A software component installed on a computer (agent module, engine or pattern) with its version,
 * as the agent reports it.
 */
public class HostComponent extends TNPersistentObject {

	public static String TABLE_NAME = "hostcomponents";

	public static final SchemaColumn<Integer> HOSTCOMPONENTID = new SchemaColumn<Integer>("HostComponentID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Ties each component to a computer by pointing at the HostID column of the hosts table,
	 * declared with the CASCADE option.
	 */
	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("hosts", "HostID", SchemaColumn.CASCADE);

	public static final SchemaColumn<Integer> KLASS = new SchemaColumn<Integer>("Klass", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Integer> TYPE = new SchemaColumn<Integer>("Type", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> VERSION = new SchemaColumn<String>("Version", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	/** Types of the anti-malware engine and pattern components. */
	public static final int TYPE_ENGINE_VSAPI = 1;
	public static final int TYPE_PATTERN_VIRUS = 2;
	public static final int TYPE_PATTERN_SPYWARE = 3;
	public static final int TYPE_PATTERN_INTELLITRAP_EXCEPTION = 4;
	public static final int TYPE_PATTERN_INTELLITRAP = 5;
	public static final int TYPE_PATTERN_SMART_SCAN = 6;

	@Override
	public void reinitialize() {
		// Builds a new SchemaTable from the same column constants, so the table's column list and
		// order stay as initSchemaTable defines them.
		HostComponent.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// Lazy guard: if the table is ever null when asked for, it is rebuilt here rather than
		// returned as null.
		if (HostComponent.schemaTable == null) {
			HostComponent.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// The order of this array is the column order of the table; add any new column constant
		// here as well, or it is not part of the table.
		HostComponent.schemaTable = new SchemaTable(HostComponent.TABLE_NAME,
				new SchemaColumn[] {
						HOSTCOMPONENTID, HOSTID, KLASS, TYPE, NAME, VERSION
				}
		);
	}

	public Integer getHostComponentID() {
		return (Integer)getProperty(HOSTCOMPONENTID);
	}

	public Integer getHostID() {
		return (Integer)getProperty(HOSTID);
	}

	public void setHostID(Integer value) {
		setProperty(HOSTID, value);
	}

	public int getSummaryKlass() {
		// The stored Integer is unboxed to int, so a null value here would throw
		// NullPointerException; the same holds for getSummaryType.
		return (Integer)getProperty(KLASS);
	}

	public int getSummaryType() {
		return (Integer)getProperty(TYPE);
	}

	public String getSummaryName() {
		return (String)getProperty(NAME);
	}

	public String getSummaryVersion() {
		return (String)getProperty(VERSION);
	}
}
