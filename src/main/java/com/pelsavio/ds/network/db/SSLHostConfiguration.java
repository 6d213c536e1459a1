/*
 * Maps rows of the sslhostconfigurations table. Each row ties a host to an SSLCredential and picks
 * the ports and interfaces the DPI engine inspects SSL traffic on. The host and credential columns
 * are foreign keys declared with CASCADE. Ports are chosen by PortType together with either the
 * Ports text or PortListID. The schema table is built at class load and rebuilt lazily or on
 * reinitialize, in the same way as the other persistent objects of this package.
 */
package com.pelsavio.ds.network.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * Has the DPI engine of a host inspect the SSL traffic on some ports with a credential.
 */
public class SSLHostConfiguration extends TNPersistentObject {

	public static String TABLE_NAME = "sslhostconfigurations";

	public static final SchemaColumn<Integer> SSLHOSTCONFIGURATIONID = new SchemaColumn<Integer>("SSLHostConfigurationID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	/**
	 * Not nullable and defaults to 0, so an unsaved object has a host ID of 0 until setHostID is
	 * called.
	 */
	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("hosts", "HostID", SchemaColumn.CASCADE);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	/**
	 * Defaults to FALSE, so a new configuration is disabled until it is switched on.
	 */
	public static final SchemaColumn<Boolean> ENABLED = new SchemaColumn<Boolean>("Enabled", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Integer> MODE = new SchemaColumn<Integer>("Mode", Types.INTEGER, PersistentObject.integer0, false);

	/** 0 any port, 1 the ports listed in Ports, 3 the port list PortListID. */
	public static final SchemaColumn<Integer> PORTTYPE = new SchemaColumn<Integer>("PortType", Types.INTEGER, PersistentObject.integer0, false);

	/**
	 * Nullable free text of up to 2000 characters; it only matters when PortType selects listed
	 * ports.
	 */
	public static final SchemaColumn<String> PORTS = new SchemaColumn<String>("Ports", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	/**
	 * Nullable; it only matters when PortType selects a port list.
	 */
	public static final SchemaColumn<Integer> PORTLISTID = new SchemaColumn<Integer>("PortListID", Types.INTEGER, null, true);

	/**
	 * Not nullable, defaults to 0, and references SSLCredential's ID through a foreign key
	 * declared with CASCADE.
	 */
	public static final SchemaColumn<Integer> SSLCREDENTIALID = new SchemaColumn<Integer>("SSLCredentialID", Types.INTEGER, PersistentObject.integer0, false).foreignKey(SSLCredential.SSLCREDENTIALID, SchemaColumn.CASCADE);

	/** True when it holds on every interface of the host. */
	public static final SchemaColumn<Boolean> ALLINTERFACES = new SchemaColumn<Boolean>("AllInterfaces", Types.BOOLEAN, Boolean.FALSE, false);

	static {
		// Runs after all the column constants above are assigned, because static initialisers run
		// in textual order.
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		SSLHostConfiguration.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		// Lazily builds the table if the static field is still null.
		if (SSLHostConfiguration.schemaTable == null) {
			SSLHostConfiguration.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// Only the columns in this array make up the table, so a new column must be added here as
		// well as declared above.
		SSLHostConfiguration.schemaTable = new SchemaTable(SSLHostConfiguration.TABLE_NAME,
				new SchemaColumn[] { SSLHOSTCONFIGURATIONID, HOSTID, NAME, DESCRIPTION, ENABLED, MODE, PORTTYPE, PORTS, PORTLISTID, SSLCREDENTIALID, ALLINTERFACES });
	}

	public Integer getSSLHostConfigurationID() {
		return (Integer) getProperty(SSLHOSTCONFIGURATIONID);
	}

	/**
	 * Unboxes the stored Integer; the column is not nullable and defaults to 0.
	 */
	public int getHostID() {
		return (Integer) getProperty(HOSTID);
	}

	public void setHostID(int hostID) {
		setProperty(HOSTID, hostID);
	}

	public String getName() {
		return (String) getProperty(NAME);
	}

	public void setName(String name) {
		setProperty(NAME, name);
	}

	public String getDescription() {
		return (String) getProperty(DESCRIPTION);
	}

	public void setDescription(String description) {
		setProperty(DESCRIPTION, description);
	}

	public boolean getEnabled() {
		return (Boolean) getProperty(ENABLED);
	}

	public void setEnabled(boolean enabled) {
		setProperty(ENABLED, enabled);
	}

	public int getMode() {
		return (Integer) getProperty(MODE);
	}

	public void setMode(int mode) {
		setProperty(MODE, mode);
	}

	/**
	 * Returns 0, 1 or 3 as the PortType column describes; the code here does not check the value.
	 */
	public int getPortType() {
		return (Integer) getProperty(PORTTYPE);
	}

	public void setPortType(int portType) {
		setProperty(PORTTYPE, portType);
	}

	public String getPorts() {
		return (String) getProperty(PORTS);
	}

	public void setPorts(String ports) {
		setProperty(PORTS, ports);
	}

	public Integer getPortListID() {
		return (Integer) getProperty(PORTLISTID);
	}

	public void setPortListID(Integer portListID) {
		setProperty(PORTLISTID, portListID);
	}

	public int getSSLCredentialID() {
		return (Integer) getProperty(SSLCREDENTIALID);
	}

	public void setSSLCredentialID(int sslCredentialID) {
		setProperty(SSLCREDENTIALID, sslCredentialID);
	}

	public boolean getAllInterfaces() {
		return (Boolean) getProperty(ALLINTERFACES);
	}

	public void setAllInterfaces(boolean allInterfaces) {
		setProperty(ALLINTERFACES, allInterfaces);
	}
}
