/*
 * Maps the systemversions table, one row per manager version recorded. SystemVersionPeer reads the
 * newest or oldest row by ordering on SystemVersionID, and its recordVersion saves a new instance
 * with the version string and the current time only when the newest row's version differs. The
 * schema table is built in the static block, and it is rebuilt by reinitialize, or by
 * getSchemaTableStatic when it is null.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.Types;

import java.util.Date;

/**
 * A version of the manager installed (kept in the primary database): a row is added at the first start of each new version.
 */
public class SystemVersion extends PersistentObject<IDBSession> {

	public static String TABLE_NAME = "systemversions";

	public static final SchemaColumn<Integer> SYSTEMVERSIONID = new SchemaColumn<Integer>("SystemVersionID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> VERSION = new SchemaColumn<String>("Version", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/**
	 * Set by recordVersion to the moment the new version's row is created.
	 */
	public static final SchemaColumn<Date> INSTALLED = new SchemaColumn<Date>("Installed", Types.TIMESTAMP, null, false);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		SystemVersion.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	/**
	 * Static so that SystemVersionPeer can name the SystemVersionID column when it builds its
	 * ordering criteria, without needing an instance.
	 */
	public static SchemaTable getSchemaTableStatic() {
		if (SystemVersion.schemaTable == null) {
			SystemVersion.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		SystemVersion.schemaTable = new SchemaTable(SystemVersion.TABLE_NAME,
				new SchemaColumn[] {
						SYSTEMVERSIONID, VERSION, INSTALLED
				}
		);
	}

	public Integer getSystemVersionID() {
		return (Integer)getProperty(SYSTEMVERSIONID);
	}

	public String getVersion() {
		return (String)getProperty(VERSION);
	}

	public void setVersion(String value) {
		setProperty(VERSION, value);
	}

	public Date getInstalled() {
		return (Date)getProperty(INSTALLED);
	}

	public void setInstalled(Date value) {
		setProperty(INSTALLED, value);
	}
}
