/*
 * Describes the persisted row of one event tag to the persistence layer. The static column
 * constants make up a schema table, which is built when the class loads, and the typed getters and
 * setters read and write the row's values through those columns. TagFilter and TagSummaryProvider
 * query this table by TABLE_NAME and by the column names TargetTable, TargetID and Tag as plain
 * strings, so renaming a column also means changing those strings.
 */
package com.dranotix.manager.core.tagging;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaIndex;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A tag put on an event: the event's table and ID, and the tag's name.
 */
public class EventTag extends TNPersistentObject {

	/**
	 * TagFilter builds its subqueries with this name, so changing it changes those queries too.
	 */
	public static String TABLE_NAME = "eventtags";

	public static final SchemaColumn<Long> EVENTTAGID = new SchemaColumn<Long>("EventTagID", Types.BIGINT, PersistentObject.long0, false, 0, 0, 0, true, true, false);

	/** The table of the tagged event, e.g. packetlogs. */
	public static final SchemaColumn<String> TARGETTABLE = new SchemaColumn<String>("TargetTable", Types.VARCHAR, "", false, 64, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Long> TARGETID = new SchemaColumn<Long>("TargetID", Types.BIGINT, PersistentObject.long0, false);

	public static final SchemaColumn<String> TAG = new SchemaColumn<String>("Tag", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	static {
		EventTag.initSchemaTable();
	}

	private static SchemaTable schemaTable;

	public void reinitialize() {
		EventTag.initSchemaTable();
	}

	/**
	 * Builds the schema table if it is still null, so a caller never gets null back.
	 */
	public SchemaTable getSchemaTable() {
		if (EventTag.schemaTable == null)
			EventTag.initSchemaTable();
		return schemaTable;
	}

	/**
	 * The index lists TargetTable before TargetID, the pair that TagSummaryProvider filters one
	 * event's tags by.
	 */
	private static void initSchemaTable() {
		EventTag.schemaTable = new SchemaTable(EventTag.TABLE_NAME,
				new SchemaColumn[] { EVENTTAGID, TARGETTABLE, TARGETID, TAG },
				new SchemaIndex[] {
						new SchemaIndex("eventtags_target", false,
								new SchemaIndex.Column[] { new SchemaIndex.Column(TARGETTABLE, true), new SchemaIndex.Column(TARGETID, true) }) });
	}

	public Long getEventTagID() {
		return (Long) getProperty(EVENTTAGID);
	}

	public String getTargetTable() {
		return (String) getProperty(TARGETTABLE);
	}

	public void setTargetTable(String targetTable) {
		setProperty(TARGETTABLE, targetTable);
	}

	public Long getTargetID() {
		return (Long) getProperty(TARGETID);
	}

	public void setTargetID(Long targetID) {
		setProperty(TARGETID, targetID);
	}

	public String getTag() {
		return (String) getProperty(TAG);
	}

	public void setTag(String tag) {
		setProperty(TAG, tag);
	}
}
