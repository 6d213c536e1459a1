/*
 * Maps one row of the hostpayloadfilter2s table, which links a host ID to a DPI rule ID. Both
 * links are foreign keys with CASCADE, so deleting either the host or the rule removes the row.
 * PayloadFilter2DeleteCommand checks these rows before it deletes a rule, and
 * HostPayloadFilter2Peer reads their rule IDs.
 */
package com.pelsavio.ds.network.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * Assigns a DPI rule to a host itself (besides the rules of its security profiles).
 */
public class HostPayloadFilter2 extends TNPersistentObject {

	public static String TABLE_NAME = "hostpayloadfilter2s";

	public static final SchemaColumn<Integer> HOSTPAYLOADFILTER2ID = new SchemaColumn<Integer>("HostPayloadFilter2ID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("hosts", "HostID", SchemaColumn.CASCADE);

	/**
	 * This refers to PayloadFilter2's ID column constant directly, whereas HOSTID names its target
	 * by table and column.
	 */
	public static final SchemaColumn<Integer> PAYLOADFILTER2ID = new SchemaColumn<Integer>("PayloadFilter2ID", Types.INTEGER, PersistentObject.integer0, false).foreignKey(PayloadFilter2.PAYLOADFILTER2ID, SchemaColumn.CASCADE);

	static {
		// This block runs after the column constants above are set, and the table needs them.
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		HostPayloadFilter2.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (HostPayloadFilter2.schemaTable == null) {
			HostPayloadFilter2.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// The table has three columns. A new column must be added to this array as well.
		HostPayloadFilter2.schemaTable = new SchemaTable(HostPayloadFilter2.TABLE_NAME,
				new SchemaColumn[] { HOSTPAYLOADFILTER2ID, HOSTID, PAYLOADFILTER2ID });
	}

	public Integer getHostPayloadFilter2ID() {
		return (Integer) getProperty(HOSTPAYLOADFILTER2ID);
	}

	/**
	 * Unboxes to int. The column is not nullable and defaults to 0, and the rule ID getter works
	 * the same way.
	 */
	public int getHostID() {
		return (Integer) getProperty(HOSTID);
	}

	public void setHostID(int hostID) {
		setProperty(HOSTID, hostID);
	}

	public int getPayloadFilter2ID() {
		return (Integer) getProperty(PAYLOADFILTER2ID);
	}

	public void setPayloadFilter2ID(int payloadFilter2ID) {
		setProperty(PAYLOADFILTER2ID, payloadFilter2ID);
	}
}
