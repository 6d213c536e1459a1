package com.pelsavio.ds.integrity.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * An entity of a computer's integrity baseline: a file, registry key, service ... (its Type) by its key, with the
 * attributes (hash, size, permissions ...) the agent recorded for it.
 */
public class Entity extends TNPersistentObject {

	public static String TABLE_NAME = "entitys";

	public static final SchemaColumn<Integer> ENTITYID = new SchemaColumn<Integer>("EntityID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("hosts", "HostID", SchemaColumn.CASCADE);

	public static final SchemaColumn<String> TYPE = new SchemaColumn<String>("Type", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> KEYY = new SchemaColumn<String>("Keyy", Types.VARCHAR, "", false, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> ATTRIBUTES = new SchemaColumn<String>("Attributes", Types.VARCHAR, "", false, 4000, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	private String summaryType;

	@Override
	public void reinitialize() {
		Entity.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (Entity.schemaTable == null) {
			Entity.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		Entity.schemaTable = new SchemaTable(Entity.TABLE_NAME,
				new SchemaColumn[] {
						ENTITYID, HOSTID, TYPE, KEYY, ATTRIBUTES
				}
		);
	}

	public Integer getEntityID() {
		return (Integer)getProperty(ENTITYID);
	}

	public Integer getHostID() {
		return (Integer)getProperty(HOSTID);
	}

	public void setHostID(Integer value) {
		setProperty(HOSTID, value);
	}

	public String getType() {
		return (String)getProperty(TYPE);
	}

	public void setType(String value) {
		setProperty(TYPE, value);
	}

	public String getKeyy() {
		return (String)getProperty(KEYY);
	}

	public void setKeyy(String value) {
		setProperty(KEYY, value);
	}

	public String getAttributes() {
		return (String)getProperty(ATTRIBUTES);
	}

	public void setAttributes(String value) {
		setProperty(ATTRIBUTES, value);
	}

	/** The type's name in the locale, once the summary fields are filled (EntityPeer.populateSummaryFields). */
	public String getSummaryType() {
		return summaryType;
	}

	void setSummaryType(String summaryType) {
		this.summaryType = summaryType;
	}
}
