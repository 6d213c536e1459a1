/*
 * Maps one row of securityprofilepayloadfilter2s, which ties a security profile to a
 * PayloadFilter2 rule, with a flag for applying it on all interface types. The column constants
 * exist before the static block, which turns them into the shared schema table. getSchemaTable
 * returns that table, rebuilding it when null, and reinitialize rebuilds it unconditionally.
 * Getters and setters work through the inherited property store by column, and only the row ID
 * lacks a setter.
 */
package com.pelsavio.ds.network.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * Assigns a DPI rule to a security profile.
 */
public class SecurityProfilePayloadFilter2 extends TNPersistentObject {

	public static String TABLE_NAME = "securityprofilepayloadfilter2s";

	public static final SchemaColumn<Integer> SECURITYPROFILEPAYLOADFILTER2ID = new SchemaColumn<Integer>("SecurityProfilePayloadFilter2ID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<Integer> SECURITYPROFILEID = new SchemaColumn<Integer>("SecurityProfileID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("securityprofiles", "SecurityProfileID", SchemaColumn.CASCADE);

	/**
	 * Targets the PayloadFilter2 key column object with CASCADE, whereas SECURITYPROFILEID gives
	 * its target as table and column strings.
	 */
	public static final SchemaColumn<Integer> PAYLOADFILTER2ID = new SchemaColumn<Integer>("PayloadFilter2ID", Types.INTEGER, PersistentObject.integer0, false).foreignKey(PayloadFilter2.PAYLOADFILTER2ID, SchemaColumn.CASCADE);

	/** True when the assignment holds on every interface type of the profile. */
	public static final SchemaColumn<Boolean> ALLINTERFACETYPES = new SchemaColumn<Boolean>("AllInterfaceTypes", Types.BOOLEAN, Boolean.FALSE, false);

	static {
		// Depends on textual order: the column constants above are already initialised here, so
		// the schema array built from them holds no null entries.
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		SecurityProfilePayloadFilter2.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (SecurityProfilePayloadFilter2.schemaTable == null) {
			SecurityProfilePayloadFilter2.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		SecurityProfilePayloadFilter2.schemaTable = new SchemaTable(SecurityProfilePayloadFilter2.TABLE_NAME,
				new SchemaColumn[] { SECURITYPROFILEPAYLOADFILTER2ID, SECURITYPROFILEID, PAYLOADFILTER2ID, ALLINTERFACETYPES });
	}

	public Integer getSecurityProfilePayloadFilter2ID() {
		return (Integer) getProperty(SECURITYPROFILEPAYLOADFILTER2ID);
	}

	public int getSecurityProfileID() {
		return (Integer) getProperty(SECURITYPROFILEID);
	}

	public void setSecurityProfileID(int securityProfileID) {
		setProperty(SECURITYPROFILEID, securityProfileID);
	}

	/**
	 * The int return unboxes the stored Integer; a null would throw NullPointerException, whereas
	 * the ID getter returns Integer and can yield null.
	 */
	public int getPayloadFilter2ID() {
		return (Integer) getProperty(PAYLOADFILTER2ID);
	}

	public void setPayloadFilter2ID(int payloadFilter2ID) {
		setProperty(PAYLOADFILTER2ID, payloadFilter2ID);
	}

	public boolean getAllInterfaceTypes() {
		return (Boolean) getProperty(ALLINTERFACETYPES);
	}

	public void setAllInterfaceTypes(boolean allInterfaceTypes) {
		setProperty(ALLINTERFACETYPES, allInterfaceTypes);
	}
}
