/*
 * Maps one row of statefulfilters: a name and description, on/off flags for FTP modes, fragmented
 * packets, ECN flags, per-protocol inspection and logging, connection limits and flood or storm
 * protection, plus the integer limits and thresholds that go with those flags. The column
 * constants feed the shared static schema table. Getters and setters read and write the inherited
 * property store by column, and readParameters copies a whole configuration from a parameter set
 * in one pass. No method here checks that flags and numbers agree or that numbers fall in any
 * range.
 */
package com.pelsavio.ds.network.db;

import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A stateful configuration: how the firewall tracks TCP, UDP and ICMP connections and the limits it
 * puts on them.
 */
public class StatefulFilter extends TNPersistentObject {

	public static String TABLE_NAME = "statefulfilters";

	/**
	 * There is no setter for this column, and its getter returns Integer rather than int, so a
	 * still-null ID comes back as null instead of failing on unboxing.
	 */
	public static final SchemaColumn<Integer> STATEFULFILTERID = new SchemaColumn<Integer>("StatefulFilterID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	/**
	 * Name defaults to an empty string and has a VARCHAR size of 254; Description below has a size
	 * of 2000.
	 */
	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/**
	 * Description is the one column apart from the ID whose default is null, so a fresh object
	 * holds no description until one is set.
	 */
	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	/**
	 * The four FTP flags cover each pairing of incoming or outgoing with active or passive mode;
	 * each is stored and read on its own.
	 */
	public static final SchemaColumn<Boolean> ALLOWINCOMINGACTIVEFTP = new SchemaColumn<Boolean>("AllowIncomingActiveFTP", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> ALLOWINCOMINGPASSIVEFTP = new SchemaColumn<Boolean>("AllowIncomingPassiveFTP", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> ALLOWOUTGOINGACTIVEFTP = new SchemaColumn<Boolean>("AllowOutgoingActiveFTP", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> ALLOWOUTGOINGPASSIVEFTP = new SchemaColumn<Boolean>("AllowOutgoingPassiveFTP", Types.BOOLEAN, Boolean.FALSE, false);

	/**
	 * Every Boolean column in this class defaults to FALSE, so a new object starts with every
	 * option switched off.
	 */
	public static final SchemaColumn<Boolean> DENYFRAGMENTEDPACKETS = new SchemaColumn<Boolean>("DenyFragmentedPackets", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> DENYTCPECNFLAGS = new SchemaColumn<Boolean>("DenyTcpECNFlags", Types.BOOLEAN, Boolean.FALSE, false);

	/**
	 * Inspection and logging form a separate pair for each of ICMP, TCP and UDP; nothing here
	 * makes logging depend on inspection being enabled.
	 */
	public static final SchemaColumn<Boolean> ENABLEICMPSTATEFULINSPECTION = new SchemaColumn<Boolean>("EnableICMPStatefulInspection", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> ENABLEICMPSTATEFULLOGGING = new SchemaColumn<Boolean>("EnableICMPStatefulLogging", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> ENABLETCPSTATEFULINSPECTION = new SchemaColumn<Boolean>("EnableTCPStatefulInspection", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> ENABLETCPSTATEFULLOGGING = new SchemaColumn<Boolean>("EnableTCPStatefulLogging", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> ENABLEUDPSTATEFULINSPECTION = new SchemaColumn<Boolean>("EnableUDPStatefulInspection", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> ENABLEUDPSTATEFULLOGGING = new SchemaColumn<Boolean>("EnableUDPStatefulLogging", Types.BOOLEAN, Boolean.FALSE, false);

	/**
	 * Each limit flag pairs with the matching ConnectionsTo count further down; the flag and the
	 * count are separate columns, and neither setter touches the other.
	 */
	public static final SchemaColumn<Boolean> LIMITHALFOPENCONNECTIONS = new SchemaColumn<Boolean>("LimitHalfOpenConnections", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> LIMITINCOMINGCONNECTIONS = new SchemaColumn<Boolean>("LimitIncomingConnections", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> LIMITOUTGOINGCONNECTIONS = new SchemaColumn<Boolean>("LimitOutgoingConnections", Types.BOOLEAN, Boolean.FALSE, false);

	/**
	 * SynFloodProtection pairs with SynFloodProtectionThreshold, and AckStormProtection pairs with
	 * AckStormProtectionThreshold and AckStormDropConnection; each value is stored independently.
	 */
	public static final SchemaColumn<Boolean> SYNFLOODPROTECTION = new SchemaColumn<Boolean>("SynFloodProtection", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> ACKSTORMPROTECTION = new SchemaColumn<Boolean>("AckStormProtection", Types.BOOLEAN, Boolean.FALSE, false);

	/**
	 * Kept apart from AckStormProtection, so this flag can be true while protection itself is
	 * false; this class does not combine them.
	 */
	public static final SchemaColumn<Boolean> ACKSTORMDROPCONNECTION = new SchemaColumn<Boolean>("AckStormDropConnection", Types.BOOLEAN, Boolean.FALSE, false);

	/**
	 * The five integer columns all default to PersistentObject.integer0, and nothing in this class
	 * bounds them, so a negative or very large value is stored as given.
	 */
	public static final SchemaColumn<Integer> LIMITHALFOPENCONNECTIONSTO = new SchemaColumn<Integer>("LimitHalfOpenConnectionsTo", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Integer> LIMITINCOMINGCONNECTIONSTO = new SchemaColumn<Integer>("LimitIncomingConnectionsTo", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Integer> LIMITOUTGOINGCONNECTIONSTO = new SchemaColumn<Integer>("LimitOutgoingConnectionsTo", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Integer> SYNFLOODPROTECTIONTHRESHOLD = new SchemaColumn<Integer>("SynFloodProtectionThreshold", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Integer> ACKSTORMPROTECTIONTHRESHOLD = new SchemaColumn<Integer>("AckStormProtectionThreshold", Types.INTEGER, PersistentObject.integer0, false);

	static {
		// Fills the shared schemaTable during class initialisation. This needs every column
		// constant above to exist already, which holds because static initialisers run in textual
		// order.
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		// Replaces the shared table with a new one built from the same constants, whether or not
		// one already exists, so every instance sees the rebuilt table.
		StatefulFilter.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		// Rebuilds on demand if the shared field is null, so this returns a table unless building
		// it fails.
		if (StatefulFilter.schemaTable == null) {
			StatefulFilter.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// Lists all 26 columns in declaration order: the ID, the two text columns, 18 flags and 5
		// integers. A new column constant becomes part of the schema table only once it is listed
		// here.
		StatefulFilter.schemaTable = new SchemaTable(StatefulFilter.TABLE_NAME,
				new SchemaColumn[] { STATEFULFILTERID, NAME, DESCRIPTION, ALLOWINCOMINGACTIVEFTP, ALLOWINCOMINGPASSIVEFTP, ALLOWOUTGOINGACTIVEFTP, ALLOWOUTGOINGPASSIVEFTP, DENYFRAGMENTEDPACKETS, DENYTCPECNFLAGS, ENABLEICMPSTATEFULINSPECTION, ENABLEICMPSTATEFULLOGGING, ENABLETCPSTATEFULINSPECTION, ENABLETCPSTATEFULLOGGING, ENABLEUDPSTATEFULINSPECTION, ENABLEUDPSTATEFULLOGGING, LIMITHALFOPENCONNECTIONS, LIMITINCOMINGCONNECTIONS, LIMITOUTGOINGCONNECTIONS, SYNFLOODPROTECTION, ACKSTORMPROTECTION, ACKSTORMDROPCONNECTION, LIMITHALFOPENCONNECTIONSTO, LIMITINCOMINGCONNECTIONSTO, LIMITOUTGOINGCONNECTIONSTO, SYNFLOODPROTECTIONTHRESHOLD, ACKSTORMPROTECTIONTHRESHOLD });
	}

	public Integer getStatefulFilterID() {
		return (Integer) getProperty(STATEFULFILTERID);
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
	 * The Boolean getters unbox the stored value: with the FALSE defaults a fresh object reads
	 * false, but a null stored value would throw NullPointerException.
	 */
	public boolean getAllowIncomingActiveFTP() {
		return (Boolean) getProperty(ALLOWINCOMINGACTIVEFTP);
	}

	public void setAllowIncomingActiveFTP(boolean allowIncomingActiveFTP) {
		setProperty(ALLOWINCOMINGACTIVEFTP, allowIncomingActiveFTP);
	}

	public boolean getAllowIncomingPassiveFTP() {
		return (Boolean) getProperty(ALLOWINCOMINGPASSIVEFTP);
	}

	public void setAllowIncomingPassiveFTP(boolean allowIncomingPassiveFTP) {
		setProperty(ALLOWINCOMINGPASSIVEFTP, allowIncomingPassiveFTP);
	}

	public boolean getAllowOutgoingActiveFTP() {
		return (Boolean) getProperty(ALLOWOUTGOINGACTIVEFTP);
	}

	public void setAllowOutgoingActiveFTP(boolean allowOutgoingActiveFTP) {
		setProperty(ALLOWOUTGOINGACTIVEFTP, allowOutgoingActiveFTP);
	}

	public boolean getAllowOutgoingPassiveFTP() {
		return (Boolean) getProperty(ALLOWOUTGOINGPASSIVEFTP);
	}

	public void setAllowOutgoingPassiveFTP(boolean allowOutgoingPassiveFTP) {
		setProperty(ALLOWOUTGOINGPASSIVEFTP, allowOutgoingPassiveFTP);
	}

	public boolean getDenyFragmentedPackets() {
		return (Boolean) getProperty(DENYFRAGMENTEDPACKETS);
	}

	public void setDenyFragmentedPackets(boolean denyFragmentedPackets) {
		setProperty(DENYFRAGMENTEDPACKETS, denyFragmentedPackets);
	}

	public boolean getDenyTcpECNFlags() {
		return (Boolean) getProperty(DENYTCPECNFLAGS);
	}

	public void setDenyTcpECNFlags(boolean denyTcpECNFlags) {
		setProperty(DENYTCPECNFLAGS, denyTcpECNFlags);
	}

	public boolean getEnableICMPStatefulInspection() {
		return (Boolean) getProperty(ENABLEICMPSTATEFULINSPECTION);
	}

	public void setEnableICMPStatefulInspection(boolean enableICMPStatefulInspection) {
		setProperty(ENABLEICMPSTATEFULINSPECTION, enableICMPStatefulInspection);
	}

	public boolean getEnableICMPStatefulLogging() {
		return (Boolean) getProperty(ENABLEICMPSTATEFULLOGGING);
	}

	public void setEnableICMPStatefulLogging(boolean enableICMPStatefulLogging) {
		setProperty(ENABLEICMPSTATEFULLOGGING, enableICMPStatefulLogging);
	}

	public boolean getEnableTCPStatefulInspection() {
		return (Boolean) getProperty(ENABLETCPSTATEFULINSPECTION);
	}

	public void setEnableTCPStatefulInspection(boolean enableTCPStatefulInspection) {
		setProperty(ENABLETCPSTATEFULINSPECTION, enableTCPStatefulInspection);
	}

	public boolean getEnableTCPStatefulLogging() {
		return (Boolean) getProperty(ENABLETCPSTATEFULLOGGING);
	}

	public void setEnableTCPStatefulLogging(boolean enableTCPStatefulLogging) {
		setProperty(ENABLETCPSTATEFULLOGGING, enableTCPStatefulLogging);
	}

	public boolean getEnableUDPStatefulInspection() {
		return (Boolean) getProperty(ENABLEUDPSTATEFULINSPECTION);
	}

	public void setEnableUDPStatefulInspection(boolean enableUDPStatefulInspection) {
		setProperty(ENABLEUDPSTATEFULINSPECTION, enableUDPStatefulInspection);
	}

	public boolean getEnableUDPStatefulLogging() {
		return (Boolean) getProperty(ENABLEUDPSTATEFULLOGGING);
	}

	public void setEnableUDPStatefulLogging(boolean enableUDPStatefulLogging) {
		setProperty(ENABLEUDPSTATEFULLOGGING, enableUDPStatefulLogging);
	}

	public boolean getLimitHalfOpenConnections() {
		return (Boolean) getProperty(LIMITHALFOPENCONNECTIONS);
	}

	public void setLimitHalfOpenConnections(boolean limitHalfOpenConnections) {
		setProperty(LIMITHALFOPENCONNECTIONS, limitHalfOpenConnections);
	}

	public boolean getLimitIncomingConnections() {
		return (Boolean) getProperty(LIMITINCOMINGCONNECTIONS);
	}

	public void setLimitIncomingConnections(boolean limitIncomingConnections) {
		setProperty(LIMITINCOMINGCONNECTIONS, limitIncomingConnections);
	}

	public boolean getLimitOutgoingConnections() {
		return (Boolean) getProperty(LIMITOUTGOINGCONNECTIONS);
	}

	public void setLimitOutgoingConnections(boolean limitOutgoingConnections) {
		setProperty(LIMITOUTGOINGCONNECTIONS, limitOutgoingConnections);
	}

	public boolean getSynFloodProtection() {
		return (Boolean) getProperty(SYNFLOODPROTECTION);
	}

	public void setSynFloodProtection(boolean synFloodProtection) {
		setProperty(SYNFLOODPROTECTION, synFloodProtection);
	}

	public boolean getAckStormProtection() {
		return (Boolean) getProperty(ACKSTORMPROTECTION);
	}

	public void setAckStormProtection(boolean ackStormProtection) {
		setProperty(ACKSTORMPROTECTION, ackStormProtection);
	}

	public boolean getAckStormDropConnection() {
		return (Boolean) getProperty(ACKSTORMDROPCONNECTION);
	}

	public void setAckStormDropConnection(boolean ackStormDropConnection) {
		setProperty(ACKSTORMDROPCONNECTION, ackStormDropConnection);
	}

	/**
	 * The int getters unbox the stored Integer in the same way, and the setters hand the int to
	 * setProperty, which boxes it.
	 */
	public int getLimitHalfOpenConnectionsTo() {
		return (Integer) getProperty(LIMITHALFOPENCONNECTIONSTO);
	}

	public void setLimitHalfOpenConnectionsTo(int limitHalfOpenConnectionsTo) {
		setProperty(LIMITHALFOPENCONNECTIONSTO, limitHalfOpenConnectionsTo);
	}

	public int getLimitIncomingConnectionsTo() {
		return (Integer) getProperty(LIMITINCOMINGCONNECTIONSTO);
	}

	public void setLimitIncomingConnectionsTo(int limitIncomingConnectionsTo) {
		setProperty(LIMITINCOMINGCONNECTIONSTO, limitIncomingConnectionsTo);
	}

	public int getLimitOutgoingConnectionsTo() {
		return (Integer) getProperty(LIMITOUTGOINGCONNECTIONSTO);
	}

	public void setLimitOutgoingConnectionsTo(int limitOutgoingConnectionsTo) {
		setProperty(LIMITOUTGOINGCONNECTIONSTO, limitOutgoingConnectionsTo);
	}

	/**
	 * Returned exactly as stored; this class gives the threshold no unit and no range.
	 */
	public int getSynFloodProtectionThreshold() {
		return (Integer) getProperty(SYNFLOODPROTECTIONTHRESHOLD);
	}

	public void setSynFloodProtectionThreshold(int synFloodProtectionThreshold) {
		setProperty(SYNFLOODPROTECTIONTHRESHOLD, synFloodProtectionThreshold);
	}

	/**
	 * Read alongside getAckStormProtection and getAckStormDropConnection by callers, since the
	 * three values are kept in separate columns.
	 */
	public int getAckStormProtectionThreshold() {
		return (Integer) getProperty(ACKSTORMPROTECTIONTHRESHOLD);
	}

	public void setAckStormProtectionThreshold(int ackStormProtectionThreshold) {
		setProperty(ACKSTORMPROTECTIONTHRESHOLD, ackStormProtectionThreshold);
	}

	/** Takes the values of a stateful configuration transport (StatefulConfigurationParameters). */
	public void readParameters(IParameters parameters) {
		// Sets all 25 columns except the ID, in schema order, so the object keeps its identity and
		// can be filled whether it is new or already loaded. Each key is the setter's property
		// name with a lower-case first letter. A key renamed on the sending side but not here
		// leaves that field to whatever IParameters returns for a missing key.
		setName(parameters.getParameterAsString("name"));
		// The description string is passed through unchanged, so whatever the parameters hold,
		// including an empty value, replaces the stored one.
		setDescription(parameters.getParameterAsString("description"));
		setAllowIncomingActiveFTP(parameters.getParameterAsBoolean("allowIncomingActiveFTP"));
		setAllowIncomingPassiveFTP(parameters.getParameterAsBoolean("allowIncomingPassiveFTP"));
		setAllowOutgoingActiveFTP(parameters.getParameterAsBoolean("allowOutgoingActiveFTP"));
		setAllowOutgoingPassiveFTP(parameters.getParameterAsBoolean("allowOutgoingPassiveFTP"));
		setDenyFragmentedPackets(parameters.getParameterAsBoolean("denyFragmentedPackets"));
		setDenyTcpECNFlags(parameters.getParameterAsBoolean("denyTcpECNFlags"));
		setEnableICMPStatefulInspection(parameters.getParameterAsBoolean("enableICMPStatefulInspection"));
		setEnableICMPStatefulLogging(parameters.getParameterAsBoolean("enableICMPStatefulLogging"));
		setEnableTCPStatefulInspection(parameters.getParameterAsBoolean("enableTCPStatefulInspection"));
		setEnableTCPStatefulLogging(parameters.getParameterAsBoolean("enableTCPStatefulLogging"));
		setEnableUDPStatefulInspection(parameters.getParameterAsBoolean("enableUDPStatefulInspection"));
		setEnableUDPStatefulLogging(parameters.getParameterAsBoolean("enableUDPStatefulLogging"));
		setLimitHalfOpenConnections(parameters.getParameterAsBoolean("limitHalfOpenConnections"));
		setLimitIncomingConnections(parameters.getParameterAsBoolean("limitIncomingConnections"));
		setLimitOutgoingConnections(parameters.getParameterAsBoolean("limitOutgoingConnections"));
		setSynFloodProtection(parameters.getParameterAsBoolean("synFloodProtection"));
		setAckStormProtection(parameters.getParameterAsBoolean("ackStormProtection"));
		setAckStormDropConnection(parameters.getParameterAsBoolean("ackStormDropConnection"));
		// Counts and thresholds are copied as read, with no check against their flags. For
		// example, limitHalfOpenConnections false with limitHalfOpenConnectionsTo 500 stores both
		// values unchanged.
		setLimitHalfOpenConnectionsTo(parameters.getParameterAsInt("limitHalfOpenConnectionsTo"));
		setLimitIncomingConnectionsTo(parameters.getParameterAsInt("limitIncomingConnectionsTo"));
		setLimitOutgoingConnectionsTo(parameters.getParameterAsInt("limitOutgoingConnectionsTo"));
		setSynFloodProtectionThreshold(parameters.getParameterAsInt("synFloodProtectionThreshold"));
		// Last of the 25 assignments; a column added to the schema array also needs its own line
		// here if it is to come from the parameters.
		setAckStormProtectionThreshold(parameters.getParameterAsInt("ackStormProtectionThreshold"));
	}
}
