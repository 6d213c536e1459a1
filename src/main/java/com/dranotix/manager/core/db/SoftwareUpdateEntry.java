/*
 * Maps the softwareupdateentries table of agent software on offer to a persistent object bound to
 * IDBSession rather than to TNPersistentObject. The static block builds one shared SchemaTable
 * from the column constants when the class loads. getSchemaTable, getSchemaTableStatic and
 * reinitialize hand out or rebuild that one table. SoftwareUpdateEntryPeer reads these rows to
 * pick the newest version per platform.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.Types;

import java.util.Date;

/**
 * Agent software the update server offers (one row per platform, agent type and version); kept in
 * the primary database.
 */
public class SoftwareUpdateEntry extends PersistentObject<IDBSession> {

	public static String TABLE_NAME = "softwareupdateentries";

	public static final SchemaColumn<Integer> SOFTWAREUPDATEENTRYID = new SchemaColumn<Integer>("SoftwareUpdateEntryID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/**
	 * SoftwareUpdateEntryPeer.getLatestVersionMap groups entries by this value alone, so entries
	 * of different agent types on one platform compete for the same slot.
	 */
	public static final SchemaColumn<String> PLATFORM = new SchemaColumn<String>("Platform", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Integer> AGENTTYPE = new SchemaColumn<Integer>("AgentType", Types.INTEGER, PersistentObject.integer0, false);

	/**
	 * Kept as text; which version is newer is decided by
	 * StringUtilities.compareSoftwareVersionStrings in the peer, not by the column's own order.
	 */
	public static final SchemaColumn<String> VERSION = new SchemaColumn<String>("Version", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/**
	 * Defaults to null, unlike the other columns; getLatestVersionMap does not read it.
	 */
	public static final SchemaColumn<Date> AVAILABLE = new SchemaColumn<Date>("Available", Types.TIMESTAMP, null, true);

	static {
		// Comes after the column constants because static initialisers run in textual order and
		// initSchemaTable reads them.
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		SoftwareUpdateEntry.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (SoftwareUpdateEntry.schemaTable == null) {
			SoftwareUpdateEntry.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		SoftwareUpdateEntry.schemaTable = new SchemaTable(SoftwareUpdateEntry.TABLE_NAME,
				new SchemaColumn[] {
						SOFTWAREUPDATEENTRYID, NAME, PLATFORM, AGENTTYPE, VERSION, AVAILABLE
				}
		);
	}

	public Integer getSoftwareUpdateEntryID() {
		return (Integer)getProperty(SOFTWAREUPDATEENTRYID);
	}

	public String getName() {
		return (String)getProperty(NAME);
	}

	public void setName(String value) {
		setProperty(NAME, value);
	}

	public String getPlatform() {
		return (String)getProperty(PLATFORM);
	}

	public void setPlatform(String value) {
		setProperty(PLATFORM, value);
	}

	public int getAgentType() {
		return (Integer)getProperty(AGENTTYPE);
	}

	public void setAgentType(int value) {
		setProperty(AGENTTYPE, value);
	}

	public String getVersion() {
		return (String)getProperty(VERSION);
	}

	public void setVersion(String value) {
		setProperty(VERSION, value);
	}

	public Date getAvailable() {
		return (Date)getProperty(AVAILABLE);
	}

	public void setAvailable(Date value) {
		setProperty(AVAILABLE, value);
	}
}
