/*
 * Maps one row of the connectiontypeoverrides table, which ties a change to an application type
 * either to a security profile or to a host. Each value column is nullable, and a null value means
 * the application type keeps its own value. getPortType reports an absent port type as -1, and
 * ConnectionTypeOverridePeer.apply tests for that before it copies the port type, the ports and
 * the port list ID together. readParameters fills the row from a transport, and the schema table
 * is built at class load, in the same way as the other tables.
 */
package com.pelsavio.ds.network.db;

import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.pelsavio.manager.core.util.PluginDBUtilities;

/**
 * Changes an application type for the hosts of a security profile (and its sub-profiles) or for
 * one host: its ports and whether recommendation scans consider it. A null value changes nothing.
 */
public class ConnectionTypeOverride extends TNPersistentObject {

	public static String TABLE_NAME = "connectiontypeoverrides";

	public static final SchemaColumn<Integer> CONNECTIONTYPEOVERRIDEID = new SchemaColumn<Integer>("ConnectionTypeOverrideID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	/**
	 * With CASCADE, deleting the application type also deletes its overrides.
	 */
	public static final SchemaColumn<Integer> CONNECTIONTYPEID = new SchemaColumn<Integer>("ConnectionTypeID", Types.INTEGER, PersistentObject.integer0, false).foreignKey(ConnectionType.CONNECTIONTYPEID, SchemaColumn.CASCADE);

	/** The profile the override is set on, or null for a host override. */
	public static final SchemaColumn<Integer> SECURITYPROFILEID = new SchemaColumn<Integer>("SecurityProfileID", Types.INTEGER, null, true).foreignKey("securityprofiles", "SecurityProfileID", SchemaColumn.CASCADE);

	/** The host the override is set on, or null. */
	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, null, true).foreignKey("hosts", "HostID", SchemaColumn.CASCADE);

	/**
	 * A null value leaves the application type's own mode. readParameters only ever stores IGNORE
	 * or null here.
	 */
	public static final SchemaColumn<Integer> RECOMMENDATIONSMODE = new SchemaColumn<Integer>("RecommendationsMode", Types.INTEGER, null, true);

	/**
	 * A null value means the ports are not overridden. PORTS and PORTLISTID are copied only when
	 * this column is set.
	 */
	public static final SchemaColumn<Integer> PORTTYPE = new SchemaColumn<Integer>("PortType", Types.INTEGER, null, true);

	public static final SchemaColumn<String> PORTS = new SchemaColumn<String>("Ports", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Integer> PORTLISTID = new SchemaColumn<Integer>("PortListID", Types.INTEGER, null, true);

	static {
		// This block needs the column constants above, which are initialised before it runs.
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		ConnectionTypeOverride.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (ConnectionTypeOverride.schemaTable == null) {
			ConnectionTypeOverride.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// Every column constant must appear in this array, or the table will not include that
		// column.
		ConnectionTypeOverride.schemaTable = new SchemaTable(ConnectionTypeOverride.TABLE_NAME,
				new SchemaColumn[] { CONNECTIONTYPEOVERRIDEID, CONNECTIONTYPEID, SECURITYPROFILEID, HOSTID, RECOMMENDATIONSMODE, PORTTYPE, PORTS, PORTLISTID });
	}

	public Integer getConnectionTypeOverrideID() {
		return (Integer) getProperty(CONNECTIONTYPEOVERRIDEID);
	}

	/**
	 * Unboxes to int. The column is not nullable and defaults to 0.
	 */
	public int getConnectionTypeID() {
		return (Integer) getProperty(CONNECTIONTYPEID);
	}

	public void setConnectionTypeID(int connectionTypeID) {
		setProperty(CONNECTIONTYPEID, connectionTypeID);
	}

	public Integer getSecurityProfileID() {
		return (Integer) getProperty(SECURITYPROFILEID);
	}

	public void setSecurityProfileID(Integer securityProfileID) {
		setProperty(SECURITYPROFILEID, securityProfileID);
	}

	public Integer getHostID() {
		return (Integer) getProperty(HOSTID);
	}

	public void setHostID(Integer hostID) {
		setProperty(HOSTID, hostID);
	}

	public Integer getRecommendationsMode() {
		return (Integer) getProperty(RECOMMENDATIONSMODE);
	}

	public void setRecommendationsMode(Integer recommendationsMode) {
		setProperty(RECOMMENDATIONSMODE, recommendationsMode);
	}

	public void setPortType(Integer portType) {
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

	/** The overriding port type, or -1 when the port type is not overridden. */
	public int getPortType() {
		// The value is read as an Integer first, because unboxing a null straight into an int
		// would throw a NullPointerException.
		Integer portType = (Integer) getProperty(PORTTYPE);
		return portType == null ? -1 : portType.intValue();
	}

	/** Takes the values of an application type override transport (ApplicationTypeOverrideParameters). */
	public void readParameters(IParameters parameters) {
		// HostID and the override's own ID are not read here and keep whatever they held. A
		// missing securityProfileID stores whatever the helper returns for it.
		setConnectionTypeID(parameters.getParameterAsInt("connectionTypeID"));
		setSecurityProfileID(PluginDBUtilities.getInteger(parameters, "securityProfileID"));
		setPortType(PluginDBUtilities.getInteger(parameters, "portType"));
		setPorts(parameters.getParameterAsString("ports"));
		setPortListID(PluginDBUtilities.getInteger(parameters, "portListID"));
		// An unchecked ignore flag stores null, not FOLLOW. So an override can switch
		// recommendations off, but it can never force them back on.
		setRecommendationsMode(parameters.getParameterAsBoolean("ignoreRecommendations")
				? Integer.valueOf(PluginDBUtilities.RECOMMENDATIONS_MODE_IGNORE) : null);
	}
}
