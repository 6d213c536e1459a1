/*
 * Maps one row of the hostproperties table: a text value for a computer, keyed by namespace and
 * name. Column constants feed a single static SchemaTable built at class load and rebuilt lazily
 * or by reinitialize. Values are always stored as VARCHAR text, and any parsing into numbers is
 * left to the reader. HostID is the only column this class gives a setter.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A value a feature keeps about a computer (e.g. when its events were last fetched), by the
 * feature's namespace and a name. Values that are numbers read back as Long.
 */
public class HostProperty extends TNPersistentObject {

	public static String TABLE_NAME = "hostproperties";

	public static final SchemaColumn<Integer> HOSTPROPERTYID = new SchemaColumn<Integer>("HostPropertyID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Points at the HostID column of the hosts table, declared with the CASCADE option.
	 */
	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("hosts", "HostID", SchemaColumn.CASCADE);

	public static final SchemaColumn<String> NAMESPACE = new SchemaColumn<String>("Namespace", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/**
	 * Text of up to 4000 characters, against 254 for the namespace and the name.
	 */
	public static final SchemaColumn<String> VALUE = new SchemaColumn<String>("Value", Types.VARCHAR, "", false, 4000, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		HostProperty.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// If the table is somehow null, it is rebuilt here instead of being returned as null.
		if (HostProperty.schemaTable == null) {
			HostProperty.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// The order of this array is the column order; add any new column constant here too.
		HostProperty.schemaTable = new SchemaTable(HostProperty.TABLE_NAME,
				new SchemaColumn[] {
						HOSTPROPERTYID, HOSTID, NAMESPACE, NAME, VALUE
				}
		);
	}

	public Integer getHostPropertyID() {
		return (Integer)getProperty(HOSTPROPERTYID);
	}

	public Integer getHostID() {
		return (Integer)getProperty(HOSTID);
	}

	public void setHostID(Integer value) {
		setProperty(HOSTID, value);
	}

	public String getNamespace() {
		return (String)getProperty(NAMESPACE);
	}

	public String getName() {
		return (String)getProperty(NAME);
	}

	public String getValue() {
		// Returns the raw text; nothing is converted here.
		return (String)getProperty(VALUE);
	}
}
