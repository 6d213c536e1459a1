/*
 * Maps the hostscans table: one row per port scan of a computer, with its HostID, the time it ran
 * and the scanned ports as text of up to 2000 characters. The open ports found live in
 * hostscanports rows that point back through HostScanID. getHostScanPorts loads those rows, and
 * HostScanPeer picks a computer's latest scan by ScanDate.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * A port scan of a computer: when it ran, the ports it scanned and (HostScanPort) the ports it found open.
 */
public class HostScan extends TNPersistentObject {

	public static String TABLE_NAME = "hostscans";

	public static final SchemaColumn<Integer> HOSTSCANID = new SchemaColumn<Integer>("HostScanID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Declared as a foreign key to hosts.HostID with the CASCADE option.
	 */
	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("hosts", "HostID", SchemaColumn.CASCADE);

	/**
	 * Has no default value, and HostScanPeer sorts on it to find a computer's latest scan.
	 */
	public static final SchemaColumn<Date> SCANDATE = new SchemaColumn<Date>("ScanDate", Types.TIMESTAMP, null, false);

	public static final SchemaColumn<String> SCANNEDPORTS = new SchemaColumn<String>("ScannedPorts", Types.VARCHAR, "", false, 2000, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		HostScan.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// The static block fills the field, so this branch only rebuilds the table when it is
		// null, which keeps the accessor from returning null.
		if (HostScan.schemaTable == null) {
			HostScan.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		HostScan.schemaTable = new SchemaTable(HostScan.TABLE_NAME,
				new SchemaColumn[] {
						HOSTSCANID, HOSTID, SCANDATE, SCANNEDPORTS
				}
		);
	}

	public Integer getHostScanID() {
		return (Integer)getProperty(HOSTSCANID);
	}

	public Integer getHostID() {
		return (Integer)getProperty(HOSTID);
	}

	public void setHostID(Integer value) {
		setProperty(HOSTID, value);
	}

	public Date getScanDate() {
		return (Date)getProperty(SCANDATE);
	}

	public void setScanDate(Date value) {
		setProperty(SCANDATE, value);
	}

	public String getScannedPorts() {
		return (String)getProperty(SCANNEDPORTS);
	}

	public void setScannedPorts(String value) {
		setProperty(SCANNEDPORTS, value);
	}

	/** The open ports found, by IP address. */
	public List<HostScanPort> getHostScanPorts(ITNSession session) throws SQLException {
		return HostScanPortPeer.doSelect(new Criteria().where("HostScanID", getHostScanID()).orderBy(HostScanPort.getSchemaTableStatic().get("IP"), true), session);
	}
}
