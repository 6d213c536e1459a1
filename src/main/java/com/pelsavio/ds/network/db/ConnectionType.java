/*
 * Maps one row of the connectiontypes table. The SchemaColumn constants describe the columns,
 * initSchemaTable groups them into one shared SchemaTable, and the typed getters and setters read
 * and write the row through getProperty and setProperty. readParameters fills the object from a
 * transport: it derives the two ICMP type columns from a single ICMP kind through
 * ConnectionTypeBeanConstantMap, and it turns the ignore flag into a recommendations mode. The
 * static schema table is built when the class loads, and it is rebuilt when it is found null or
 * when reinitialize is called.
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
 * An application type: the protocol, ports and direction of the traffic the DPI rules assigned to it
 * inspect.
 */
public class ConnectionType extends TNPersistentObject {

	public static String TABLE_NAME = "connectiontypes";

	public static final SchemaColumn<Integer> CONNECTIONTYPEID = new SchemaColumn<Integer>("ConnectionTypeID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	/** 1 incoming, 2 outgoing. */
	public static final SchemaColumn<Integer> DIRECTION = new SchemaColumn<Integer>("Direction", Types.INTEGER, PersistentObject.integer0, false);

	/** The unique ID a security update gives the objects it issues. */
	public static final SchemaColumn<String> TBUID = new SchemaColumn<String>("TBUID", Types.VARCHAR, null, true, 64, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Boolean> AUTHORITATIVE = new SchemaColumn<Boolean>("Authoritative", Types.BOOLEAN, Boolean.FALSE, false);

	/** {@link PluginDBUtilities#RECOMMENDATIONS_MODE_IGNORE} keeps recommendation scans from recommending it. */
	public static final SchemaColumn<Integer> RECOMMENDATIONSMODE = new SchemaColumn<Integer>("RecommendationsMode", Types.INTEGER, PersistentObject.integer0, false);

	/** The IP protocol number: 1 ICMP, 6 TCP, 17 UDP, 0x1106 TCP and UDP. */
	public static final SchemaColumn<Integer> PROTOCOL = new SchemaColumn<Integer>("Protocol", Types.INTEGER, PersistentObject.integer0, false);

	/** For ICMP: the ICMP type of the request, and below of its reply. */
	public static final SchemaColumn<Integer> ICMPTYPE1 = new SchemaColumn<Integer>("IcmpType1", Types.INTEGER, null, true);

	/**
	 * This is the reply type. For any protocol other than ICMP, readParameters leaves both ICMP
	 * columns null.
	 */
	public static final SchemaColumn<Integer> ICMPTYPE2 = new SchemaColumn<Integer>("IcmpType2", Types.INTEGER, null, true);

	/** 0 any port, 1 the ports listed in Ports, 3 the port list PortListID. */
	public static final SchemaColumn<Integer> PORTTYPE = new SchemaColumn<Integer>("PortType", Types.INTEGER, PersistentObject.integer0, false);

	/**
	 * The column is nullable, since only port type 3 uses a port list.
	 */
	public static final SchemaColumn<Integer> PORTLISTID = new SchemaColumn<Integer>("PortListID", Types.INTEGER, null, true);

	/**
	 * The port text for port type 1. readParameters stores it as given, and it is not parsed here.
	 */
	public static final SchemaColumn<String> PORTS = new SchemaColumn<String>("Ports", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> ENGINEXML = new SchemaColumn<String>("EngineXML", Types.VARCHAR, null, true, 4000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> VIRTUALPORTNAME = new SchemaColumn<String>("VirtualPortName", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	static {
		// This block runs at class load, after all the column constants above are set, because
		// static initialisers run in the order they are declared.
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		// Rebuilds the shared table, which replaces the one that every ConnectionType instance
		// returns.
		ConnectionType.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		// Rebuilds the table when it is null, so this method does not hand back null as long as
		// initSchemaTable succeeds.
		if (ConnectionType.schemaTable == null) {
			ConnectionType.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// The array lists every column constant. A column added above must also be listed here, or
		// the table will not include it.
		ConnectionType.schemaTable = new SchemaTable(ConnectionType.TABLE_NAME,
				new SchemaColumn[] { CONNECTIONTYPEID, NAME, DESCRIPTION, DIRECTION, TBUID, AUTHORITATIVE, RECOMMENDATIONSMODE, PROTOCOL, ICMPTYPE1, ICMPTYPE2, PORTTYPE, PORTLISTID, PORTS, ENGINEXML, VIRTUALPORTNAME });
	}

	public Integer getConnectionTypeID() {
		return (Integer) getProperty(CONNECTIONTYPEID);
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

	/**
	 * Unboxes straight to int. The column is not nullable and defaults to 0; the other int getters
	 * work the same way.
	 */
	public int getDirection() {
		return (Integer) getProperty(DIRECTION);
	}

	public void setDirection(int direction) {
		setProperty(DIRECTION, direction);
	}

	public String getTBUID() {
		return (String) getProperty(TBUID);
	}

	public void setTBUID(String tbuid) {
		setProperty(TBUID, tbuid);
	}

	public boolean isAuthoritative() {
		return (Boolean) getProperty(AUTHORITATIVE);
	}

	public void setAuthoritative(boolean authoritative) {
		setProperty(AUTHORITATIVE, authoritative);
	}

	public int getRecommendationsMode() {
		return (Integer) getProperty(RECOMMENDATIONSMODE);
	}

	public void setRecommendationsMode(int recommendationsMode) {
		setProperty(RECOMMENDATIONSMODE, recommendationsMode);
	}

	public int getProtocol() {
		return (Integer) getProperty(PROTOCOL);
	}

	public void setProtocol(int protocol) {
		setProperty(PROTOCOL, protocol);
	}

	public Integer getIcmpType1() {
		return (Integer) getProperty(ICMPTYPE1);
	}

	public void setIcmpType1(Integer icmpType1) {
		setProperty(ICMPTYPE1, icmpType1);
	}

	public Integer getIcmpType2() {
		return (Integer) getProperty(ICMPTYPE2);
	}

	public void setIcmpType2(Integer icmpType2) {
		setProperty(ICMPTYPE2, icmpType2);
	}

	public int getPortType() {
		return (Integer) getProperty(PORTTYPE);
	}

	public void setPortType(int portType) {
		setProperty(PORTTYPE, portType);
	}

	public Integer getPortListID() {
		return (Integer) getProperty(PORTLISTID);
	}

	public void setPortListID(Integer portListID) {
		setProperty(PORTLISTID, portListID);
	}

	public String getPorts() {
		return (String) getProperty(PORTS);
	}

	public void setPorts(String ports) {
		setProperty(PORTS, ports);
	}

	public String getEngineXML() {
		return (String) getProperty(ENGINEXML);
	}

	public void setEngineXML(String engineXML) {
		setProperty(ENGINEXML, engineXML);
	}

	public String getVirtualPortName() {
		return (String) getProperty(VIRTUALPORTNAME);
	}

	public void setVirtualPortName(String virtualPortName) {
		setProperty(VIRTUALPORTNAME, virtualPortName);
	}

	/**
	 * Only RECOMMENDATIONS_MODE_IGNORE counts as ignoring. FOLLOW, or any other stored mode, gives
	 * false.
	 */
	public boolean isIgnoreRecommendations() {
		return getRecommendationsMode() == PluginDBUtilities.RECOMMENDATIONS_MODE_IGNORE;
	}

	/**
	 * Takes the values of an application type transport (ApplicationTypeParameters). The ICMP
	 * type is kept for ICMP only; the engine XML and virtual port name only when given.
	 */
	public void readParameters(IParameters parameters) {
		setName(parameters.getParameterAsString("name"));
		setDescription(parameters.getParameterAsString("description"));
		setDirection(parameters.getParameterAsInt("direction"));
		setTBUID(parameters.getParameterAsString("TBUID"));
		setAuthoritative(parameters.getParameterAsBoolean("authoritative"));
		// The boolean picks one of only two modes, so any other mode stored earlier is replaced.
		setRecommendationsMode(parameters.getParameterAsBoolean("ignoreRecommendations") ? PluginDBUtilities.RECOMMENDATIONS_MODE_IGNORE
				: PluginDBUtilities.RECOMMENDATIONS_MODE_FOLLOW);
		setProtocol(parameters.getParameterAsInt("protocol"));
		// Example: protocol 1 with icmpType 1 gives the types 13 and 14. An icmpType out of range,
		// such as 9, falls back to echo and gives 8 and 0.
		if (getProtocol() == ConnectionTypeBeanConstantMap.PROTOCOL_ICMP) {
			int icmp = parameters.getParameterAsInt("icmpType");
			setIcmpType1(ConnectionTypeBeanConstantMap.icmpToIcmpType1(icmp));
			setIcmpType2(ConnectionTypeBeanConstantMap.icmpToIcmpType2(icmp));
		} else {
			// Any other protocol, for example 6, clears both ICMP types, so values left from an
			// earlier ICMP setting do not remain.
			setIcmpType1(null);
			setIcmpType2(null);
		}
		setPortType(parameters.getParameterAsInt("portType"));
		// Unlike PortType, this column is nullable, so the helper's Integer result is stored as it
		// is.
		setPortListID(PluginDBUtilities.getInteger(parameters, "portListID"));
		setPorts(parameters.getParameterAsString("ports"));
		// This tests whether the parameter is present, not what its value is. A transport without
		// engineXML leaves the stored XML untouched, while one that carries it overwrites it.
		if (parameters.getParameter("engineXML") != null) {
			setEngineXML(parameters.getParameterAsString("engineXML"));
		}
		// Uses the same presence test as the engine XML, so an absent parameter keeps the stored
		// name.
		if (parameters.getParameter("virtualPortName") != null) {
			setVirtualPortName(parameters.getParameterAsString("virtualPortName"));
		}
	}
}
