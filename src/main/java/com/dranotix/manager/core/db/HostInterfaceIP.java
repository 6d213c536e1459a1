/*
 * Maps one row of the hostinterfaceips table, one address of an interface that it references
 * through HostInterfaceID. It follows the same scheme as the other rows: column constants, one
 * static SchemaTable built at load and rebuilt lazily, and accessors by column. It also holds a
 * display form of the address that stays null until populateSummaryIP derives it from the stored
 * IP.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

import java.util.Locale;

/**
 * An IP address of a computer's interface.
 */
public class HostInterfaceIP extends TNPersistentObject {

	public static String TABLE_NAME = "hostinterfaceips";

	public static final SchemaColumn<Integer> HOSTINTERFACEIPID = new SchemaColumn<Integer>("HostInterfaceIPID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<Integer> HOSTINTERFACEID = new SchemaColumn<Integer>("HostInterfaceID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("hostinterfaces", "HostInterfaceID", SchemaColumn.CASCADE);

	public static final SchemaColumn<String> IP = new SchemaColumn<String>("IP", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	/**
	 * Not a column; it is null until populateSummaryIP runs.
	 */
	private String summaryIP;

	@Override
	public void reinitialize() {
		HostInterfaceIP.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (HostInterfaceIP.schemaTable == null) {
			HostInterfaceIP.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		HostInterfaceIP.schemaTable = new SchemaTable(HostInterfaceIP.TABLE_NAME,
				new SchemaColumn[] {
						HOSTINTERFACEIPID, HOSTINTERFACEID, IP
				}
		);
	}

	public Integer getHostInterfaceIPID() {
		return (Integer)getProperty(HOSTINTERFACEIPID);
	}

	public Integer getHostInterfaceID() {
		return (Integer)getProperty(HOSTINTERFACEID);
	}

	public void setHostInterfaceID(Integer value) {
		setProperty(HOSTINTERFACEID, value);
	}

	public String getIP() {
		return (String)getProperty(IP);
	}

	public void setIP(String value) {
		setProperty(IP, value);
	}

	/** The address as shown, once the summary fields are filled (HostInterfaceIPPeer.populateSummaryFields). */
	public String getSummaryIP() {
		return summaryIP;
	}

	/**
	 * Package-private; it is run for each address by the peer's populateSummaryFields.
	 */
	void populateSummaryIP() {
		String ip = getIP();
		// Deletes everything from the first '%' to the end and then lowercases with a fixed locale
		// so the result does not depend on the default locale. For example "FE80::1%eth0" becomes
		// "fe80::1"; an address with no '%' is only lowercased, and a null IP gives a null
		// summary.
		summaryIP = ip == null ? null : ip.replaceFirst("%.*$", "").toLowerCase(Locale.ENGLISH);
	}
}
