/*
 * Maps one row of securityprofilepacketfilters, which ties a security profile to a packet filter
 * rule, with a flag for applying it on all interface types. The column constants are created
 * before the static block, which builds the shared schema table from them. getSchemaTable rebuilds
 * that table only if it is null; reinitialize rebuilds it every time. Accessors go through the
 * inherited property store by column, and the row ID is the one column with no setter.
 */
package com.pelsavio.ds.network.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * Assigns a firewall rule to a security profile.
 */
public class SecurityProfilePacketFilter extends TNPersistentObject {

	public static String TABLE_NAME = "securityprofilepacketfilters";

	public static final SchemaColumn<Integer> SECURITYPROFILEPACKETFILTERID = new SchemaColumn<Integer>("SecurityProfilePacketFilterID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<Integer> SECURITYPROFILEID = new SchemaColumn<Integer>("SecurityProfileID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("securityprofiles", "SecurityProfileID", SchemaColumn.CASCADE);

	/**
	 * Refers to the PacketFilter key column object with the CASCADE option, while
	 * SECURITYPROFILEID names its target by table and column strings.
	 */
	public static final SchemaColumn<Integer> PACKETFILTERID = new SchemaColumn<Integer>("PacketFilterID", Types.INTEGER, PersistentObject.integer0, false).foreignKey(PacketFilter.PACKETFILTERID, SchemaColumn.CASCADE);

	/** True when the assignment holds on every interface type of the profile. */
	public static final SchemaColumn<Boolean> ALLINTERFACETYPES = new SchemaColumn<Boolean>("AllInterfaceTypes", Types.BOOLEAN, Boolean.FALSE, false);

	static {
		// Must stay below the column constants: static initialisers run in textual order, and a
		// block placed earlier would put null columns into the array.
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		SecurityProfilePacketFilter.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (SecurityProfilePacketFilter.schemaTable == null) {
			SecurityProfilePacketFilter.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		SecurityProfilePacketFilter.schemaTable = new SchemaTable(SecurityProfilePacketFilter.TABLE_NAME,
				new SchemaColumn[] { SECURITYPROFILEPACKETFILTERID, SECURITYPROFILEID, PACKETFILTERID, ALLINTERFACETYPES });
	}

	public Integer getSecurityProfilePacketFilterID() {
		return (Integer) getProperty(SECURITYPROFILEPACKETFILTERID);
	}

	public int getSecurityProfileID() {
		return (Integer) getProperty(SECURITYPROFILEID);
	}

	public void setSecurityProfileID(int securityProfileID) {
		setProperty(SECURITYPROFILEID, securityProfileID);
	}

	/**
	 * Unboxes to int, so a null stored value throws NullPointerException, unlike
	 * getSecurityProfilePacketFilterID, which returns Integer.
	 */
	public int getPacketFilterID() {
		return (Integer) getProperty(PACKETFILTERID);
	}

	public void setPacketFilterID(int packetFilterID) {
		setProperty(PACKETFILTERID, packetFilterID);
	}

	public boolean getAllInterfaceTypes() {
		return (Boolean) getProperty(ALLINTERFACETYPES);
	}

	public void setAllInterfaceTypes(boolean allInterfaceTypes) {
		setProperty(ALLINTERFACETYPES, allInterfaceTypes);
	}
}
