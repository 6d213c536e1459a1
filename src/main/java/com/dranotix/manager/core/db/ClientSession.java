/*
 * Maps one row of clientsessions, recording which administrator signed in and when. When the class
 * loads, the static block builds the shared SchemaTable from the three column constants, and the
 * schema methods read or rebuild that static table. Accessors read and write through getProperty
 * and setProperty, keyed by those constants, and the session ID has no setter.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

import java.util.Date;

/**
 * A sign-in of an administrator: who signed in and when.
 */
public class ClientSession extends TNPersistentObject {

	public static String TABLE_NAME = "clientsessions";

	public static final SchemaColumn<Integer> CLIENTSESSIONID = new SchemaColumn<Integer>("ClientSessionID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Foreign key to administrators.AdministratorID with the CASCADE option; not nullable, default
	 * 0.
	 */
	public static final SchemaColumn<Integer> ADMINISTRATORID = new SchemaColumn<Integer>("AdministratorID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("administrators", "AdministratorID", SchemaColumn.CASCADE);

	/**
	 * Sign-in time. The column is declared not nullable with a null default, so its value comes
	 * from setCreated.
	 */
	public static final SchemaColumn<Date> CREATED = new SchemaColumn<Date>("Created", Types.TIMESTAMP, null, false);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		ClientSession.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// Builds the table on demand when the field is null.
		if (ClientSession.schemaTable == null) {
			ClientSession.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		ClientSession.schemaTable = new SchemaTable(ClientSession.TABLE_NAME,
				new SchemaColumn[] {
						CLIENTSESSIONID, ADMINISTRATORID, CREATED
				}
		);
	}

	public Integer getClientSessionID() {
		return (Integer)getProperty(CLIENTSESSIONID);
	}

	public Integer getAdministratorID() {
		return (Integer)getProperty(ADMINISTRATORID);
	}

	public void setAdministratorID(Integer value) {
		setProperty(ADMINISTRATORID, value);
	}

	public Date getCreated() {
		return (Date)getProperty(CREATED);
	}

	public void setCreated(Date value) {
		setProperty(CREATED, value);
	}
}
