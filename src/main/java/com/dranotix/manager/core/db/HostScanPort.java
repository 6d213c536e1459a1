/*
 * Maps the hostscanports table: one row per open port a scan found, tied to its scan by HostScanID
 * and holding the IP address as text and the port number. HostScan.getHostScanPorts loads the rows
 * of one scan, ordered by IP.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A port found open by a port scan of a computer, on one of its IP addresses.
 */
public class HostScanPort extends TNPersistentObject {

	public static String TABLE_NAME = "hostscanports";

	public static final SchemaColumn<Integer> HOSTSCANPORTID = new SchemaColumn<Integer>("HostScanPortID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Declared as a foreign key to hostscans.HostScanID with the CASCADE option, which ties each
	 * port row to a single scan.
	 */
	public static final SchemaColumn<Integer> HOSTSCANID = new SchemaColumn<Integer>("HostScanID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("hostscans", "HostScanID", SchemaColumn.CASCADE);

	/**
	 * Text of up to 254 characters, so ordering by this column is textual, not numeric.
	 */
	public static final SchemaColumn<String> IP = new SchemaColumn<String>("IP", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Integer> PORT = new SchemaColumn<Integer>("Port", Types.INTEGER, PersistentObject.integer0, false);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		HostScanPort.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// The static block fills the field, so this branch only rebuilds the table when it is
		// null, which keeps the accessor from returning null.
		if (HostScanPort.schemaTable == null) {
			HostScanPort.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		HostScanPort.schemaTable = new SchemaTable(HostScanPort.TABLE_NAME,
				new SchemaColumn[] {
						HOSTSCANPORTID, HOSTSCANID, IP, PORT
				}
		);
	}

	public Integer getHostScanPortID() {
		return (Integer)getProperty(HOSTSCANPORTID);
	}

	public Integer getHostScanID() {
		return (Integer)getProperty(HOSTSCANID);
	}

	public void setHostScanID(Integer value) {
		setProperty(HOSTSCANID, value);
	}

	public String getIP() {
		return (String)getProperty(IP);
	}

	public void setIP(String value) {
		setProperty(IP, value);
	}

	public Integer getPort() {
		return (Integer)getProperty(PORT);
	}

	public void setPort(Integer value) {
		setProperty(PORT, value);
	}
}
