/*
 * Maps the hostrecommendations table, one row per recommendation a scan made for a computer, to a
 * persistent object with typed getters and setters over its columns. The static block builds the
 * SchemaTable from the column constants, and getSchemaTable hands that table to the persistence
 * layer. HostRecoMemQuery reads only rows whose Resolved is false, filters them by HostID and
 * ElementType name, and marks rows resolved by setting Resolved and saving them.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A recommendation of the last recommendation scan of a computer: to assign (Assign) or to unassign
 * the rule or application type ObjectID of an element type. An administrator resolves it.
 */
public class HostRecommendation extends TNPersistentObject {

	/**
	 * HostRecoMemQuery uses this name to qualify HostID in its IN subquery over the computers of a
	 * policy.
	 */
	public static String TABLE_NAME = "hostrecommendations";

	public static final SchemaColumn<Integer> HOSTRECOMMENDATIONID = new SchemaColumn<Integer>("HostRecommendationID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Declared as a foreign key to hosts.HostID with the CASCADE option.
	 */
	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("hosts", "HostID", SchemaColumn.CASCADE);

	/** The name of a SecurityConfigurationElementAssignmentAction.ElementType. */
	public static final SchemaColumn<String> ELEMENTTYPE = new SchemaColumn<String>("ElementType", Types.VARCHAR, "", false, 64, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Integer> OBJECTID = new SchemaColumn<Integer>("ObjectID", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Boolean> ASSIGN = new SchemaColumn<Boolean>("Assign", Types.BOOLEAN, false, false);

	public static final SchemaColumn<Boolean> RESOLVED = new SchemaColumn<Boolean>("Resolved", Types.BOOLEAN, false, false);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		HostRecommendation.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// The static block fills the field, so this branch only rebuilds the table when it is
		// null, which keeps the accessor from returning null.
		if (HostRecommendation.schemaTable == null) {
			HostRecommendation.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		HostRecommendation.schemaTable = new SchemaTable(HostRecommendation.TABLE_NAME,
				new SchemaColumn[] {
						HOSTRECOMMENDATIONID, HOSTID, ELEMENTTYPE, OBJECTID, ASSIGN, RESOLVED
				}
		);
	}

	public Integer getHostRecommendationID() {
		return (Integer)getProperty(HOSTRECOMMENDATIONID);
	}

	public Integer getHostID() {
		return (Integer)getProperty(HOSTID);
	}

	public void setHostID(Integer value) {
		setProperty(HOSTID, value);
	}

	/**
	 * Holds the enum name. HostRecoMemQuery queries with type.name() and maps back with
	 * ElementType.getByName, so stored values must match those names exactly.
	 */
	public String getElementType() {
		return (String)getProperty(ELEMENTTYPE);
	}

	public void setElementType(String value) {
		setProperty(ELEMENTTYPE, value);
	}

	public Integer getObjectID() {
		return (Integer)getProperty(OBJECTID);
	}

	public void setObjectID(Integer value) {
		setProperty(OBJECTID, value);
	}

	/**
	 * Unboxes the stored Boolean, whose column defaults to false.
	 */
	public boolean getAssign() {
		return (Boolean)getProperty(ASSIGN);
	}

	public void setAssign(boolean value) {
		setProperty(ASSIGN, value);
	}

	public boolean getResolved() {
		return (Boolean)getProperty(RESOLVED);
	}

	/**
	 * HostRecoMemQuery.resolveHostRecommendation sets this to true and saves the row. Once it is
	 * true, the row drops out of every query there, since each one adds Resolved = false.
	 */
	public void setResolved(boolean value) {
		setProperty(RESOLVED, value);
	}
}
