/*
 * Maps one row of the scheduledtasks table: a name and the ID of the Schedule that times the task.
 * The column constants are put into a SchemaTable at class load, and typed accessors go through
 * getProperty and setProperty. The ScheduleID column has the same name as the ID column of
 * Schedule, which holds its 168-hour on/off string. ScheduledTaskPeer only counts these rows.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A task the manager runs on a schedule (e.g. a recurring report or a component update check).
 */
public class ScheduledTask extends TNPersistentObject {

	public static String TABLE_NAME = "scheduledtasks";

	public static final SchemaColumn<Integer> SCHEDULEDTASKID = new SchemaColumn<Integer>("ScheduledTaskID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/**
	 * Holds a Schedule's ScheduleID. It is an Integer, so getScheduleID can return null.
	 */
	public static final SchemaColumn<Integer> SCHEDULEID = new SchemaColumn<Integer>("ScheduleID", Types.INTEGER, null, true);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		// Replaces the shared static table for all instances.
		ScheduledTask.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (ScheduledTask.schemaTable == null) {
			ScheduledTask.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		ScheduledTask.schemaTable = new SchemaTable(ScheduledTask.TABLE_NAME,
				new SchemaColumn[] {
						SCHEDULEDTASKID, NAME, SCHEDULEID
				}
		);
	}

	/**
	 * The ID has no setter, so it is only read.
	 */
	public Integer getScheduledTaskID() {
		return (Integer)getProperty(SCHEDULEDTASKID);
	}

	public String getName() {
		return (String)getProperty(NAME);
	}

	public void setName(String value) {
		setProperty(NAME, value);
	}

	public Integer getScheduleID() {
		return (Integer)getProperty(SCHEDULEID);
	}

	/**
	 * Accepts null, because the value is stored as an Integer and never unboxed here.
	 */
	public void setScheduleID(Integer value) {
		setProperty(SCHEDULEID, value);
	}
}
