/*
 * Maps one row of the hostinterfaces table, a network interface that belongs to a computer through
 * HostID. Column constants feed a single static SchemaTable that is built at class load, rebuilt
 * lazily when null, and rebuilt by reinitialize, and every accessor reads or writes by column. The
 * interface type, bridge and virtual device key are nullable references. The summary display name
 * is not stored: it stays null until HostInterfacePeer.populateSummaryFields builds it from the
 * display name or name and the type's name.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A network interface of a computer, as its agent reports it.
 */
public class HostInterface extends TNPersistentObject {

	public static String TABLE_NAME = "hostinterfaces";

	public static final SchemaColumn<Integer> HOSTINTERFACEID = new SchemaColumn<Integer>("HostInterfaceID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Points at the HostID column of the hosts table, declared with the CASCADE option.
	 */
	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("hosts", "HostID", SchemaColumn.CASCADE);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DISPLAYNAME = new SchemaColumn<String>("DisplayName", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/**
	 * Nullable; HostInterfacePeer looks up the type's name by this ID, and a null ID or an unknown
	 * ID leaves the summary name without a type.
	 */
	public static final SchemaColumn<Integer> INTERFACETYPEID = new SchemaColumn<Integer>("InterfaceTypeID", Types.INTEGER, null, true);

	public static final SchemaColumn<String> MAC = new SchemaColumn<String>("MAC", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Boolean> DHCP = new SchemaColumn<Boolean>("DHCP", Types.BOOLEAN, false, false);

	public static final SchemaColumn<Boolean> NOTAVAILABLE = new SchemaColumn<Boolean>("NotAvailable", Types.BOOLEAN, false, false);

	/**
	 * Nullable, with no default value: an interface need not be on a bridge.
	 */
	public static final SchemaColumn<Integer> HOSTBRIDGEID = new SchemaColumn<Integer>("HostBridgeID", Types.INTEGER, null, true);

	public static final SchemaColumn<Integer> VIRTUALDEVICEKEY = new SchemaColumn<Integer>("VirtualDeviceKey", Types.INTEGER, null, true);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	/**
	 * Transient summary value, not a column of the table.
	 */
	private String summaryDisplayName;

	@Override
	public void reinitialize() {
		HostInterface.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (HostInterface.schemaTable == null) {
			HostInterface.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// The array order sets the column order; a new column constant must also be listed here to
		// be part of the table.
		HostInterface.schemaTable = new SchemaTable(HostInterface.TABLE_NAME,
				new SchemaColumn[] {
						HOSTINTERFACEID, HOSTID, NAME, DISPLAYNAME, INTERFACETYPEID, MAC, DHCP, NOTAVAILABLE, HOSTBRIDGEID, VIRTUALDEVICEKEY
				}
		);
	}

	public Integer getHostInterfaceID() {
		return (Integer)getProperty(HOSTINTERFACEID);
	}

	public Integer getHostID() {
		return (Integer)getProperty(HOSTID);
	}

	public void setHostID(Integer value) {
		setProperty(HOSTID, value);
	}

	public String getName() {
		return (String)getProperty(NAME);
	}

	public void setName(String value) {
		setProperty(NAME, value);
	}

	public String getDisplayName() {
		return (String)getProperty(DISPLAYNAME);
	}

	public void setDisplayName(String value) {
		setProperty(DISPLAYNAME, value);
	}

	public Integer getInterfaceTypeID() {
		return (Integer)getProperty(INTERFACETYPEID);
	}

	public void setInterfaceTypeID(Integer value) {
		setProperty(INTERFACETYPEID, value);
	}

	public String getMAC() {
		return (String)getProperty(MAC);
	}

	public void setMAC(String value) {
		setProperty(MAC, value);
	}

	public boolean getDHCP() {
		// Unboxes the stored Boolean, so a null value here or in getNotAvailable would throw
		// NullPointerException.
		return (Boolean)getProperty(DHCP);
	}

	public void setDHCP(boolean value) {
		setProperty(DHCP, value);
	}

	public boolean getNotAvailable() {
		return (Boolean)getProperty(NOTAVAILABLE);
	}

	public void setNotAvailable(boolean value) {
		setProperty(NOTAVAILABLE, value);
	}

	public Integer getHostBridgeID() {
		return (Integer)getProperty(HOSTBRIDGEID);
	}

	public void setHostBridgeID(Integer value) {
		setProperty(HOSTBRIDGEID, value);
	}

	public Integer getVirtualDeviceKey() {
		return (Integer)getProperty(VIRTUALDEVICEKEY);
	}

	public void setVirtualDeviceKey(Integer value) {
		setProperty(VIRTUALDEVICEKEY, value);
	}

	/** The name shown: the display name (the name when it has none) with its interface type, e.g. "eth0 (LAN)". */
	public String getSummaryDisplayName() {
		return summaryDisplayName;
	}

	/**
	 * Package-private so that only code in this package, such as HostInterfacePeer, sets the
	 * summary.
	 */
	void setSummaryDisplayName(String summaryDisplayName) {
		this.summaryDisplayName = summaryDisplayName;
	}
}
