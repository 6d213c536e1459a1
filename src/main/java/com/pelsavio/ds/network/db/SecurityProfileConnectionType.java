/*
 * Maps one row of securityprofileconnectiontypes, which links a security profile to a connection
 * type, with a flag for applying the link on all interface types. The column constants are built
 * first. The static block then puts them into the shared schema table that getSchemaTable returns,
 * and reinitialize rebuilds that table from the same constants. Getters and setters read and write
 * the inherited property store keyed by column. Only the row ID has no setter.
 */
package com.pelsavio.ds.network.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * Assigns an application type to a security profile.
 */
public class SecurityProfileConnectionType extends TNPersistentObject {

	public static String TABLE_NAME = "securityprofileconnectiontypes";

	public static final SchemaColumn<Integer> SECURITYPROFILECONNECTIONTYPEID = new SchemaColumn<Integer>("SecurityProfileConnectionTypeID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	/**
	 * Names its foreign key target by table and column strings, whereas CONNECTIONTYPEID below
	 * refers to the ConnectionType column object; both use the CASCADE option.
	 */
	public static final SchemaColumn<Integer> SECURITYPROFILEID = new SchemaColumn<Integer>("SecurityProfileID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("securityprofiles", "SecurityProfileID", SchemaColumn.CASCADE);

	public static final SchemaColumn<Integer> CONNECTIONTYPEID = new SchemaColumn<Integer>("ConnectionTypeID", Types.INTEGER, PersistentObject.integer0, false).foreignKey(ConnectionType.CONNECTIONTYPEID, SchemaColumn.CASCADE);

	/** True when the assignment holds on every interface type of the profile. */
	public static final SchemaColumn<Boolean> ALLINTERFACETYPES = new SchemaColumn<Boolean>("AllInterfaceTypes", Types.BOOLEAN, Boolean.FALSE, false);

	static {
		// Runs after the column constants because static initialisers run in textual order, so no
		// entry in the array built here is null.
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		SecurityProfileConnectionType.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (SecurityProfileConnectionType.schemaTable == null) {
			SecurityProfileConnectionType.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		SecurityProfileConnectionType.schemaTable = new SchemaTable(SecurityProfileConnectionType.TABLE_NAME,
				new SchemaColumn[] { SECURITYPROFILECONNECTIONTYPEID, SECURITYPROFILEID, CONNECTIONTYPEID, ALLINTERFACETYPES });
	}

	public Integer getSecurityProfileConnectionTypeID() {
		return (Integer) getProperty(SECURITYPROFILECONNECTIONTYPEID);
	}

	/**
	 * Unboxes the stored Integer to int, so a null value would throw NullPointerException here;
	 * the ID getter returns Integer and passes null through.
	 */
	public int getSecurityProfileID() {
		return (Integer) getProperty(SECURITYPROFILEID);
	}

	public void setSecurityProfileID(int securityProfileID) {
		setProperty(SECURITYPROFILEID, securityProfileID);
	}

	public int getConnectionTypeID() {
		return (Integer) getProperty(CONNECTIONTYPEID);
	}

	public void setConnectionTypeID(int connectionTypeID) {
		setProperty(CONNECTIONTYPEID, connectionTypeID);
	}

	public boolean getAllInterfaceTypes() {
		return (Boolean) getProperty(ALLINTERFACETYPES);
	}

	public void setAllInterfaceTypes(boolean allInterfaceTypes) {
		setProperty(ALLINTERFACETYPES, allInterfaceTypes);
	}
}
