/*
 * Maps one row of the hostgroups table, where groups form a tree through ParentHostGroupID. Column
 * constants feed a single static SchemaTable that is built at class load and rebuilt lazily or by
 * reinitialize, and the accessors go through getProperty and setProperty. Besides the stored
 * columns, each group carries a summary name that stays null until populateSummaryFields fills it
 * from a map of groups by ID and the session's locale.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.util.Map;

/**
 * A group of computers. Groups nest: ParentHostGroupID is null for a top level group.
 */
public class HostGroup extends TNPersistentObject {

	public static String TABLE_NAME = "hostgroups";

	public static final SchemaColumn<Integer> HOSTGROUPID = new SchemaColumn<Integer>("HostGroupID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, "", false, 2000, new SchemaColumn.TrimOption(false));

	/**
	 * Nullable with a null default: a new group is top level until a parent is set.
	 */
	public static final SchemaColumn<Integer> PARENTHOSTGROUPID = new SchemaColumn<Integer>("ParentHostGroupID", Types.INTEGER, null, true);

	public static final SchemaColumn<Boolean> EXTERNAL = new SchemaColumn<Boolean>("External", Types.BOOLEAN, false, false);

	public static final SchemaColumn<String> EXTERNALID = new SchemaColumn<String>("ExternalID", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	/**
	 * Not a column: it is never saved and is null until populateSummaryFields runs.
	 */
	private String summaryName;

	@Override
	public void reinitialize() {
		HostGroup.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (HostGroup.schemaTable == null) {
			HostGroup.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		HostGroup.schemaTable = new SchemaTable(HostGroup.TABLE_NAME,
				new SchemaColumn[] {
						HOSTGROUPID, NAME, DESCRIPTION, PARENTHOSTGROUPID, EXTERNAL, EXTERNALID
				}
		);
	}

	public Integer getHostGroupID() {
		return (Integer)getProperty(HOSTGROUPID);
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

	public Integer getParentHostGroupID() {
		return (Integer)getProperty(PARENTHOSTGROUPID);
	}

	public void setParentHostGroupID(Integer value) {
		setProperty(PARENTHOSTGROUPID, value);
	}

	public boolean getExternal() {
		// Unboxes the stored Boolean, so a null value would throw NullPointerException.
		return (Boolean)getProperty(EXTERNAL);
	}

	public void setExternal(boolean value) {
		setProperty(EXTERNAL, value);
	}

	public String getExternalID() {
		return (String)getProperty(EXTERNALID);
	}

	public void setExternalID(String value) {
		setProperty(EXTERNALID, value);
	}

	/** The group's full name, e.g. "Computers > Servers > Web" (after populateSummaryFields). */
	public String getSummaryName() {
		return summaryName;
	}

	/** Fills the summary fields from the groups by ID. */
	public void populateSummaryFields(Map<Integer, HostGroup> hostGroups, TNSession session) {
		// The map must hold every ancestor, since the walk stops at the first parent missing from
		// it. For example, with Web (3, parent 2) and Servers (2, no parent) both present, the
		// result is the root name followed by " > Servers > Web"; if Servers were missing it would
		// be the root name and " > Web".
		summaryName = HostGroupPeer.getFullNameOfHostGroup(session.getLocale(), hostGroups, getHostGroupID());
	}
}
