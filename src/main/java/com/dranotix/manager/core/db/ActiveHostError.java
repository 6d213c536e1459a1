/*
 * Maps the activehosterrors table. Static SchemaColumn constants describe each column, a static
 * SchemaTable groups them, and typed getters and setters read and write values through the
 * inherited getProperty and setProperty. The schema table is built when the class loads, rebuilt
 * by reinitialize, and built again on demand if it is found null.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

import java.util.Date;

/**
 * An error of a computer (e.g. a configuration that failed to apply) from when it started until it ended (null while it lasts).
 * An appliance keeps the errors about a computer it protects with TargetHostID set to that computer.
 */
public class ActiveHostError extends TNPersistentObject {

	public static String TABLE_NAME = "activehosterrors";

	public static final SchemaColumn<Integer> ACTIVEHOSTERRORID = new SchemaColumn<Integer>("ActiveHostErrorID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Not nullable and declared as a foreign key on hosts.HostID with the CASCADE option, so every
	 * error row is tied to an existing host.
	 */
	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("hosts", "HostID", SchemaColumn.CASCADE);

	/**
	 * Nullable with no default, so an error that is not about a protected computer leaves it null.
	 */
	public static final SchemaColumn<Integer> TARGETHOSTID = new SchemaColumn<Integer>("TargetHostID", Types.INTEGER, null, true);

	public static final SchemaColumn<Date> STARTTIME = new SchemaColumn<Date>("StartTime", Types.TIMESTAMP, null, false);

	/**
	 * Nullable so that an error still in progress can be stored without an end.
	 */
	public static final SchemaColumn<Date> ENDTIME = new SchemaColumn<Date>("EndTime", Types.TIMESTAMP, null, true);

	/**
	 * Up to 2000 characters, defaulting to the empty string when no value is set.
	 */
	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, "", false, 2000, new SchemaColumn.TrimOption(false));

	static {
		// Static initialisers run in textual order, so the column constants above are already set
		// when the array in initSchemaTable is built.
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		ActiveHostError.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// Guards against a null table, for example when getSchemaTable is reached before the
		// static block has finished.
		if (ActiveHostError.schemaTable == null) {
			ActiveHostError.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		ActiveHostError.schemaTable = new SchemaTable(ActiveHostError.TABLE_NAME,
				new SchemaColumn[] {
						ACTIVEHOSTERRORID, HOSTID, TARGETHOSTID, STARTTIME, ENDTIME, DESCRIPTION
				}
		);
	}

	public Integer getActiveHostErrorID() {
		// getProperty returns Object, so each getter casts to the column's Java type.
		return (Integer)getProperty(ACTIVEHOSTERRORID);
	}

	public Integer getHostID() {
		return (Integer)getProperty(HOSTID);
	}

	public void setHostID(Integer value) {
		setProperty(HOSTID, value);
	}

	public Integer getTargetHostID() {
		return (Integer)getProperty(TARGETHOSTID);
	}

	public void setTargetHostID(Integer value) {
		setProperty(TARGETHOSTID, value);
	}

	public Date getStartTime() {
		return (Date)getProperty(STARTTIME);
	}

	public void setStartTime(Date value) {
		setProperty(STARTTIME, value);
	}

	public Date getEndTime() {
		return (Date)getProperty(ENDTIME);
	}

	public void setEndTime(Date value) {
		setProperty(ENDTIME, value);
	}

	public String getDescription() {
		return (String)getProperty(DESCRIPTION);
	}

	public void setDescription(String value) {
		setProperty(DESCRIPTION, value);
	}
}
