/*
 * Maps one row of the schedules table: a name, a description and a 168-character on/off string for
 * the hours of the week. The column constants go into a SchemaTable built at class load.
 * readParameters checks the hour string before it sets any field. A bad request therefore throws
 * ValidationException and leaves the object as it was.
 */
package com.dranotix.manager.core.db;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;

/**
 * A weekly schedule: for each of the 168 hours of the week (Sunday 0:00 first) whether it is on,
 * as a string of 168 '0' and '1' characters.
 */
public class Schedule extends TNPersistentObject {

	public static String TABLE_NAME = "schedules";

	public static final SchemaColumn<Integer> SCHEDULEID = new SchemaColumn<Integer>("ScheduleID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, "", false, 2000, new SchemaColumn.TrimOption(false));

	/**
	 * The 168 comes from 7 days × 24 hours. By the class rule, 0-based character 33 (24 + 9)
	 * stands for Monday 9:00 to 10:00.
	 */
	public static final SchemaColumn<String> HOUROFWEEK = new SchemaColumn<String>("HourOfWeek", Types.VARCHAR, "", false, 168, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		Schedule.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (Schedule.schemaTable == null) {
			// Builds the table on first demand if it is still null, so a non-null table is always
			// returned.
			Schedule.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		Schedule.schemaTable = new SchemaTable(Schedule.TABLE_NAME,
				new SchemaColumn[] {
						SCHEDULEID, NAME, DESCRIPTION, HOUROFWEEK
				}
		);
	}

	public Integer getScheduleID() {
		return (Integer)getProperty(SCHEDULEID);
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

	/**
	 * Returns the raw string; any length or character check happens only in readParameters.
	 */
	public String getHourOfWeek() {
		return (String)getProperty(HOUROFWEEK);
	}

	public void setHourOfWeek(String value) {
		setProperty(HOUROFWEEK, value);
	}

	/** Takes the name, description and hours of the parameters. */
	public void readParameters(IParameters parameters) throws ValidationException {
		String hours = parameters.getParameterAsString("hourOfWeek");
		// The pattern must match the whole string, so it needs exactly 168 characters, each '0' or
		// '1'. A 167-character string, a 169-character string, or a '2' anywhere is rejected, as
		// is a missing parameter.
		if (hours == null || !hours.matches("[01]{168}")) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.schedule.invalidHourOfWeek"));
		}
		// The name is stored as given; only a missing description is replaced by "".
		setName(parameters.getParameterAsString("name"));
		String description = parameters.getParameterAsString("description");
		setDescription(description == null ? "" : description);
		// The hour string is set last, after the check above has passed.
		setHourOfWeek(hours);
	}
}
