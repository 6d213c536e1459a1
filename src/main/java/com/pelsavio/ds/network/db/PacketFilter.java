/*
 * Maps one row of the packetfilters table onto an object holding a firewall rule's settings. The
 * static SchemaColumn constants describe the columns, initSchemaTable gathers them into one
 * SchemaTable shared by every instance, and each getter and setter hands its constant to
 * getProperty or setProperty. Columns read as int or boolean are unboxed on the way out, while the
 * protocol, ICMP, schedule and list references are Integer so they can come back null.
 * readParameters fills every column except the ID from one parameter set, which is how a rule
 * created or loaded by PacketFilterPeer gets its new values.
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
 * A firewall rule: what it does (FilterAction) with the packets that match its frame, protocol,
 * address, MAC and port conditions, each of which can be negated.
 */
public class PacketFilter extends TNPersistentObject {

	/**
	 * Both the SchemaTable built below and PacketFilterPeer.doDelete read this name, so changing
	 * it moves both together.
	 */
	public static String TABLE_NAME = "packetfilters";

	/**
	 * The primary key has a getter but no setter, and readParameters never writes it, so editing a
	 * rule through this class keeps whatever ID the object already holds.
	 */
	public static final SchemaColumn<Integer> PACKETFILTERID = new SchemaColumn<Integer>("PacketFilterID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	/**
	 * Alert, AnyFlags and DisabledLog are Boolean columns; their getters cast the stored value and
	 * unbox it, so a null there would throw NullPointerException rather than read as false.
	 */
	public static final SchemaColumn<Boolean> ALERT = new SchemaColumn<Boolean>("Alert", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> ANYFLAGS = new SchemaColumn<Boolean>("AnyFlags", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> DISABLEDLOG = new SchemaColumn<Boolean>("DisabledLog", Types.BOOLEAN, Boolean.FALSE, false);

	/** 0 log only, 1 allow, 2 deny, 3 force allow, 4 bypass. */
	public static final SchemaColumn<Integer> FILTERACTION = new SchemaColumn<Integer>("FilterAction", Types.INTEGER, PersistentObject.integer0, false);

	/** 0 lowest to 4 highest. */
	public static final SchemaColumn<Integer> PRIORITY = new SchemaColumn<Integer>("Priority", Types.INTEGER, PersistentObject.integer0, false);

	/** 1 incoming, 2 outgoing. */
	public static final SchemaColumn<Integer> PACKETDIRECTION = new SchemaColumn<Integer>("PacketDirection", Types.INTEGER, PersistentObject.integer0, false);

	/** The Ethernet frame type number (e.g. 0x0800 for IP). */
	public static final SchemaColumn<Integer> FRAME = new SchemaColumn<Integer>("Frame", Types.INTEGER, PersistentObject.integer0, false);

	/**
	 * Stored apart from Frame, so changing Frame leaves this flag as it was; readParameters writes
	 * both on each call from separate parameters.
	 */
	public static final SchemaColumn<Boolean> FRAMENOT = new SchemaColumn<Boolean>("FrameNot", Types.BOOLEAN, Boolean.FALSE, false);

	/**
	 * An int column kept beside Frame; nothing in this class ties the two values together, and
	 * each is set from its own parameter.
	 */
	public static final SchemaColumn<Integer> FRAMETYPE = new SchemaColumn<Integer>("FrameType", Types.INTEGER, PersistentObject.integer0, false);

	/**
	 * An int, while Protocol next to it is a nullable Integer; the two come from separate
	 * parameters and neither is checked against the other here.
	 */
	public static final SchemaColumn<Integer> PROTOCOLTYPE = new SchemaColumn<Integer>("ProtocolType", Types.INTEGER, PersistentObject.integer0, false);

	/**
	 * Unlike the int columns, this one can hold null, which is what gets stored when
	 * PluginDBUtilities.getInteger returns null for the protocol parameter; getProtocol then
	 * returns null instead of failing on unboxing.
	 */
	public static final SchemaColumn<Integer> PROTOCOL = new SchemaColumn<Integer>("Protocol", Types.INTEGER, null, true);

	public static final SchemaColumn<Boolean> PROTOCOLNOT = new SchemaColumn<Boolean>("ProtocolNot", Types.BOOLEAN, Boolean.FALSE, false);

	/**
	 * ICMP type and code are both nullable Integers read through PluginDBUtilities.getInteger, so
	 * either can stay unset while IcmpNot beside them always stores a boolean.
	 */
	public static final SchemaColumn<Integer> ICMPTYPE = new SchemaColumn<Integer>("IcmpType", Types.INTEGER, null, true);

	public static final SchemaColumn<Integer> ICMPCODE = new SchemaColumn<Integer>("IcmpCode", Types.INTEGER, null, true);

	public static final SchemaColumn<Boolean> ICMPNOT = new SchemaColumn<Boolean>("IcmpNot", Types.BOOLEAN, Boolean.FALSE, false);

	/** The TCP flags to match, as their header bits (FIN 0x01 ... URG 0x20). */
	public static final SchemaColumn<Integer> TCPFLAGS = new SchemaColumn<Integer>("TcpFlags", Types.INTEGER, PersistentObject.integer0, false);

	/**
	 * Kept apart from TcpFlags, so a flags value such as 0x12 (SYN 0x02 plus ACK 0x10, which is
	 * 18) is stored the same whether this is true or false.
	 */
	public static final SchemaColumn<Boolean> TCPNOT = new SchemaColumn<Boolean>("TcpNot", Types.BOOLEAN, Boolean.FALSE, false);

	/**
	 * A nullable schedule reference by ID; readParameters stores null here whenever
	 * PluginDBUtilities.getInteger yields null for scheduleID.
	 */
	public static final SchemaColumn<Integer> SCHEDULEID = new SchemaColumn<Integer>("ScheduleID", Types.INTEGER, null, true);

	/** How the source address is given: a single address, a masked one, a range or an IP list. */
	public static final SchemaColumn<Integer> SOURCEIPTYPE = new SchemaColumn<Integer>("SourceIPType", Types.INTEGER, PersistentObject.integer0, false);

	/**
	 * SourceIP, SourceIPMask and the two range ends are free text that this class never parses or
	 * checks, and all four are written on each readParameters call whatever SourceIPType holds.
	 */
	public static final SchemaColumn<String> SOURCEIP = new SchemaColumn<String>("SourceIP", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> SOURCEIPMASK = new SchemaColumn<String>("SourceIPMask", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> SOURCEIPRANGEFROM = new SchemaColumn<String>("SourceIPRangeFrom", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> SOURCEIPRANGETO = new SchemaColumn<String>("SourceIPRangeTo", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	/**
	 * The IP list reference is an Integer so it can be null while the address is given in one of
	 * the text forms.
	 */
	public static final SchemaColumn<Integer> SOURCEIPLISTID = new SchemaColumn<Integer>("SourceIPListID", Types.INTEGER, null, true);

	public static final SchemaColumn<Boolean> SOURCEIPNOT = new SchemaColumn<Boolean>("SourceIPNot", Types.BOOLEAN, Boolean.FALSE, false);

	/**
	 * Like SourceIPType, a plain int that this class stores without checking it against SourceMAC
	 * or SourceMACListID.
	 */
	public static final SchemaColumn<Integer> SOURCEMACTYPE = new SchemaColumn<Integer>("SourceMACType", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<String> SOURCEMAC = new SchemaColumn<String>("SourceMAC", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	/**
	 * Nullable Integer filled through PluginDBUtilities.getInteger, so it is null whenever that
	 * helper returns null, unlike the int columns that getParameterAsInt fills.
	 */
	public static final SchemaColumn<Integer> SOURCEMACLISTID = new SchemaColumn<Integer>("SourceMACListID", Types.INTEGER, null, true);

	public static final SchemaColumn<Boolean> SOURCEMACNOT = new SchemaColumn<Boolean>("SourceMACNot", Types.BOOLEAN, Boolean.FALSE, false);

	/**
	 * The port selector is an int stored as given; SourcePorts and SourcePortListID below are
	 * written regardless of its value.
	 */
	public static final SchemaColumn<Integer> SOURCEPORTTYPE = new SchemaColumn<Integer>("SourcePortType", Types.INTEGER, PersistentObject.integer0, false);

	/**
	 * The ports are kept as one string, not split or parsed in this class, next to a nullable port
	 * list ID.
	 */
	public static final SchemaColumn<String> SOURCEPORTS = new SchemaColumn<String>("SourcePorts", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Integer> SOURCEPORTLISTID = new SchemaColumn<Integer>("SourcePortListID", Types.INTEGER, null, true);

	public static final SchemaColumn<Boolean> SOURCEPORTNOT = new SchemaColumn<Boolean>("SourcePortNot", Types.BOOLEAN, Boolean.FALSE, false);

	/**
	 * From here to DestinationPortNot the destination columns repeat the source set one for one:
	 * address type, address, mask, range ends, list ID and negation, then the MAC and port groups.
	 */
	public static final SchemaColumn<Integer> DESTINATIONIPTYPE = new SchemaColumn<Integer>("DestinationIPType", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<String> DESTINATIONIP = new SchemaColumn<String>("DestinationIP", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESTINATIONIPMASK = new SchemaColumn<String>("DestinationIPMask", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESTINATIONIPRANGEFROM = new SchemaColumn<String>("DestinationIPRangeFrom", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESTINATIONIPRANGETO = new SchemaColumn<String>("DestinationIPRangeTo", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Integer> DESTINATIONIPLISTID = new SchemaColumn<Integer>("DestinationIPListID", Types.INTEGER, null, true);

	public static final SchemaColumn<Boolean> DESTINATIONIPNOT = new SchemaColumn<Boolean>("DestinationIPNot", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Integer> DESTINATIONMACTYPE = new SchemaColumn<Integer>("DestinationMACType", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<String> DESTINATIONMAC = new SchemaColumn<String>("DestinationMAC", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Integer> DESTINATIONMACLISTID = new SchemaColumn<Integer>("DestinationMACListID", Types.INTEGER, null, true);

	public static final SchemaColumn<Boolean> DESTINATIONMACNOT = new SchemaColumn<Boolean>("DestinationMACNot", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Integer> DESTINATIONPORTTYPE = new SchemaColumn<Integer>("DestinationPortType", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<String> DESTINATIONPORTS = new SchemaColumn<String>("DestinationPorts", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Integer> DESTINATIONPORTLISTID = new SchemaColumn<Integer>("DestinationPortListID", Types.INTEGER, null, true);

	public static final SchemaColumn<Boolean> DESTINATIONPORTNOT = new SchemaColumn<Boolean>("DestinationPortNot", Types.BOOLEAN, Boolean.FALSE, false);

	static {
		// Every column constant is declared above this block, so initSchemaTable sees them all
		// set; a column declared below it would enter the array as null.
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		// Builds a new SchemaTable and stores it in the static field, so the change reaches every
		// PacketFilter, not only this instance.
		PacketFilter.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		// Builds the table on first use if the static field is still null, then returns the single
		// instance shared by all rules.
		if (PacketFilter.schemaTable == null) {
			PacketFilter.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// Each column constant appears once in this array; a new column has to be declared above
		// the static block and listed here, or the SchemaTable will not contain it.
		PacketFilter.schemaTable = new SchemaTable(PacketFilter.TABLE_NAME,
				new SchemaColumn[] { PACKETFILTERID, NAME, DESCRIPTION, ALERT, ANYFLAGS, DISABLEDLOG, FILTERACTION, PRIORITY, PACKETDIRECTION, FRAME, FRAMENOT, FRAMETYPE, PROTOCOLTYPE, PROTOCOL, PROTOCOLNOT, ICMPTYPE, ICMPCODE, ICMPNOT, TCPFLAGS, TCPNOT, SCHEDULEID, SOURCEIPTYPE, SOURCEIP, SOURCEIPMASK, SOURCEIPRANGEFROM, SOURCEIPRANGETO, SOURCEIPLISTID, SOURCEIPNOT, SOURCEMACTYPE, SOURCEMAC, SOURCEMACLISTID, SOURCEMACNOT, SOURCEPORTTYPE, SOURCEPORTS, SOURCEPORTLISTID, SOURCEPORTNOT, DESTINATIONIPTYPE, DESTINATIONIP, DESTINATIONIPMASK, DESTINATIONIPRANGEFROM, DESTINATIONIPRANGETO, DESTINATIONIPLISTID, DESTINATIONIPNOT, DESTINATIONMACTYPE, DESTINATIONMAC, DESTINATIONMACLISTID, DESTINATIONMACNOT, DESTINATIONPORTTYPE, DESTINATIONPORTS, DESTINATIONPORTLISTID, DESTINATIONPORTNOT });
	}

	/**
	 * No setter exists for the ID and readParameters does not touch it, so this reads whatever key
	 * the object already carries.
	 */
	public Integer getPacketFilterID() {
		return (Integer) getProperty(PACKETFILTERID);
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
	 * Boolean getters cast getProperty's result to Boolean and unbox it, so a null stored value
	 * throws NullPointerException here; setAlert boxes its argument on the way in.
	 */
	public boolean getAlert() {
		return (Boolean) getProperty(ALERT);
	}

	public void setAlert(boolean alert) {
		setProperty(ALERT, alert);
	}

	public boolean getAnyFlags() {
		return (Boolean) getProperty(ANYFLAGS);
	}

	public void setAnyFlags(boolean anyFlags) {
		setProperty(ANYFLAGS, anyFlags);
	}

	public boolean getDisabledLog() {
		return (Boolean) getProperty(DISABLEDLOG);
	}

	public void setDisabledLog(boolean disabledLog) {
		setProperty(DISABLEDLOG, disabledLog);
	}

	/**
	 * Returns the raw action code; setFilterAction hands its int straight to setProperty with no
	 * range check of its own, so any int passed in is what gets stored.
	 */
	public int getFilterAction() {
		return (Integer) getProperty(FILTERACTION);
	}

	public void setFilterAction(int filterAction) {
		setProperty(FILTERACTION, filterAction);
	}

	/**
	 * Priority is stored as the plain int given; this class does not clamp it to the 0 to 4 range.
	 */
	public int getPriority() {
		return (Integer) getProperty(PRIORITY);
	}

	public void setPriority(int priority) {
		setProperty(PRIORITY, priority);
	}

	/**
	 * Returns the direction code unboxed, so the column must hold a value for this not to throw.
	 */
	public int getPacketDirection() {
		return (Integer) getProperty(PACKETDIRECTION);
	}

	public void setPacketDirection(int packetDirection) {
		setProperty(PACKETDIRECTION, packetDirection);
	}

	/**
	 * Holds the frame type as a number, for example IPv6 as 0x86DD, which is 34525 in decimal.
	 */
	public int getFrame() {
		return (Integer) getProperty(FRAME);
	}

	public void setFrame(int frame) {
		setProperty(FRAME, frame);
	}

	public boolean getFrameNot() {
		return (Boolean) getProperty(FRAMENOT);
	}

	public void setFrameNot(boolean frameNot) {
		setProperty(FRAMENOT, frameNot);
	}

	public int getFrameType() {
		return (Integer) getProperty(FRAMETYPE);
	}

	public void setFrameType(int frameType) {
		setProperty(FRAMETYPE, frameType);
	}

	public int getProtocolType() {
		return (Integer) getProperty(PROTOCOLTYPE);
	}

	public void setProtocolType(int protocolType) {
		setProperty(PROTOCOLTYPE, protocolType);
	}

	/**
	 * Returns Integer rather than int, so a rule with no protocol gives null instead of throwing
	 * on unboxing.
	 */
	public Integer getProtocol() {
		return (Integer) getProperty(PROTOCOL);
	}

	public void setProtocol(Integer protocol) {
		setProperty(PROTOCOL, protocol);
	}

	public boolean getProtocolNot() {
		return (Boolean) getProperty(PROTOCOLNOT);
	}

	public void setProtocolNot(boolean protocolNot) {
		setProperty(PROTOCOLNOT, protocolNot);
	}

	public Integer getIcmpType() {
		return (Integer) getProperty(ICMPTYPE);
	}

	public void setIcmpType(Integer icmpType) {
		setProperty(ICMPTYPE, icmpType);
	}

	public Integer getIcmpCode() {
		return (Integer) getProperty(ICMPCODE);
	}

	public void setIcmpCode(Integer icmpCode) {
		setProperty(ICMPCODE, icmpCode);
	}

	public boolean getIcmpNot() {
		return (Boolean) getProperty(ICMPNOT);
	}

	public void setIcmpNot(boolean icmpNot) {
		setProperty(ICMPNOT, icmpNot);
	}

	/**
	 * The flags come back as one bit set; testing a single flag means masking it, e.g. 0x12 & 0x02
	 * is 0x02, so SYN is among them.
	 */
	public int getTcpFlags() {
		return (Integer) getProperty(TCPFLAGS);
	}

	public void setTcpFlags(int tcpFlags) {
		setProperty(TCPFLAGS, tcpFlags);
	}

	public boolean getTcpNot() {
		return (Boolean) getProperty(TCPNOT);
	}

	public void setTcpNot(boolean tcpNot) {
		setProperty(TCPNOT, tcpNot);
	}

	public Integer getScheduleID() {
		return (Integer) getProperty(SCHEDULEID);
	}

	public void setScheduleID(Integer scheduleID) {
		setProperty(SCHEDULEID, scheduleID);
	}

	/**
	 * Returns the selector as an int; the address getters below return their values whatever it
	 * is, so choosing which one applies is not done in this class.
	 */
	public int getSourceIPType() {
		return (Integer) getProperty(SOURCEIPTYPE);
	}

	public void setSourceIPType(int sourceIPType) {
		setProperty(SOURCEIPTYPE, sourceIPType);
	}

	public String getSourceIP() {
		return (String) getProperty(SOURCEIP);
	}

	public void setSourceIP(String sourceIP) {
		setProperty(SOURCEIP, sourceIP);
	}

	public String getSourceIPMask() {
		return (String) getProperty(SOURCEIPMASK);
	}

	public void setSourceIPMask(String sourceIPMask) {
		setProperty(SOURCEIPMASK, sourceIPMask);
	}

	public String getSourceIPRangeFrom() {
		return (String) getProperty(SOURCEIPRANGEFROM);
	}

	public void setSourceIPRangeFrom(String sourceIPRangeFrom) {
		setProperty(SOURCEIPRANGEFROM, sourceIPRangeFrom);
	}

	public String getSourceIPRangeTo() {
		return (String) getProperty(SOURCEIPRANGETO);
	}

	public void setSourceIPRangeTo(String sourceIPRangeTo) {
		setProperty(SOURCEIPRANGETO, sourceIPRangeTo);
	}

	public Integer getSourceIPListID() {
		return (Integer) getProperty(SOURCEIPLISTID);
	}

	public void setSourceIPListID(Integer sourceIPListID) {
		setProperty(SOURCEIPLISTID, sourceIPListID);
	}

	public boolean getSourceIPNot() {
		return (Boolean) getProperty(SOURCEIPNOT);
	}

	public void setSourceIPNot(boolean sourceIPNot) {
		setProperty(SOURCEIPNOT, sourceIPNot);
	}

	public int getSourceMACType() {
		return (Integer) getProperty(SOURCEMACTYPE);
	}

	public void setSourceMACType(int sourceMACType) {
		setProperty(SOURCEMACTYPE, sourceMACType);
	}

	public String getSourceMAC() {
		return (String) getProperty(SOURCEMAC);
	}

	public void setSourceMAC(String sourceMAC) {
		setProperty(SOURCEMAC, sourceMAC);
	}

	public Integer getSourceMACListID() {
		return (Integer) getProperty(SOURCEMACLISTID);
	}

	public void setSourceMACListID(Integer sourceMACListID) {
		setProperty(SOURCEMACLISTID, sourceMACListID);
	}

	public boolean getSourceMACNot() {
		return (Boolean) getProperty(SOURCEMACNOT);
	}

	public void setSourceMACNot(boolean sourceMACNot) {
		setProperty(SOURCEMACNOT, sourceMACNot);
	}

	public int getSourcePortType() {
		return (Integer) getProperty(SOURCEPORTTYPE);
	}

	public void setSourcePortType(int sourcePortType) {
		setProperty(SOURCEPORTTYPE, sourcePortType);
	}

	public String getSourcePorts() {
		return (String) getProperty(SOURCEPORTS);
	}

	public void setSourcePorts(String sourcePorts) {
		setProperty(SOURCEPORTS, sourcePorts);
	}

	public Integer getSourcePortListID() {
		return (Integer) getProperty(SOURCEPORTLISTID);
	}

	public void setSourcePortListID(Integer sourcePortListID) {
		setProperty(SOURCEPORTLISTID, sourcePortListID);
	}

	public boolean getSourcePortNot() {
		return (Boolean) getProperty(SOURCEPORTNOT);
	}

	public void setSourcePortNot(boolean sourcePortNot) {
		setProperty(SOURCEPORTNOT, sourcePortNot);
	}

	/**
	 * The destination getters and setters mirror the source ones exactly, with the same int,
	 * Integer and boolean types.
	 */
	public int getDestinationIPType() {
		return (Integer) getProperty(DESTINATIONIPTYPE);
	}

	public void setDestinationIPType(int destinationIPType) {
		setProperty(DESTINATIONIPTYPE, destinationIPType);
	}

	public String getDestinationIP() {
		return (String) getProperty(DESTINATIONIP);
	}

	public void setDestinationIP(String destinationIP) {
		setProperty(DESTINATIONIP, destinationIP);
	}

	public String getDestinationIPMask() {
		return (String) getProperty(DESTINATIONIPMASK);
	}

	public void setDestinationIPMask(String destinationIPMask) {
		setProperty(DESTINATIONIPMASK, destinationIPMask);
	}

	public String getDestinationIPRangeFrom() {
		return (String) getProperty(DESTINATIONIPRANGEFROM);
	}

	public void setDestinationIPRangeFrom(String destinationIPRangeFrom) {
		setProperty(DESTINATIONIPRANGEFROM, destinationIPRangeFrom);
	}

	public String getDestinationIPRangeTo() {
		return (String) getProperty(DESTINATIONIPRANGETO);
	}

	public void setDestinationIPRangeTo(String destinationIPRangeTo) {
		setProperty(DESTINATIONIPRANGETO, destinationIPRangeTo);
	}

	public Integer getDestinationIPListID() {
		return (Integer) getProperty(DESTINATIONIPLISTID);
	}

	public void setDestinationIPListID(Integer destinationIPListID) {
		setProperty(DESTINATIONIPLISTID, destinationIPListID);
	}

	public boolean getDestinationIPNot() {
		return (Boolean) getProperty(DESTINATIONIPNOT);
	}

	public void setDestinationIPNot(boolean destinationIPNot) {
		setProperty(DESTINATIONIPNOT, destinationIPNot);
	}

	public int getDestinationMACType() {
		return (Integer) getProperty(DESTINATIONMACTYPE);
	}

	public void setDestinationMACType(int destinationMACType) {
		setProperty(DESTINATIONMACTYPE, destinationMACType);
	}

	public String getDestinationMAC() {
		return (String) getProperty(DESTINATIONMAC);
	}

	public void setDestinationMAC(String destinationMAC) {
		setProperty(DESTINATIONMAC, destinationMAC);
	}

	public Integer getDestinationMACListID() {
		return (Integer) getProperty(DESTINATIONMACLISTID);
	}

	public void setDestinationMACListID(Integer destinationMACListID) {
		setProperty(DESTINATIONMACLISTID, destinationMACListID);
	}

	public boolean getDestinationMACNot() {
		return (Boolean) getProperty(DESTINATIONMACNOT);
	}

	public void setDestinationMACNot(boolean destinationMACNot) {
		setProperty(DESTINATIONMACNOT, destinationMACNot);
	}

	public int getDestinationPortType() {
		return (Integer) getProperty(DESTINATIONPORTTYPE);
	}

	public void setDestinationPortType(int destinationPortType) {
		setProperty(DESTINATIONPORTTYPE, destinationPortType);
	}

	public String getDestinationPorts() {
		return (String) getProperty(DESTINATIONPORTS);
	}

	public void setDestinationPorts(String destinationPorts) {
		setProperty(DESTINATIONPORTS, destinationPorts);
	}

	public Integer getDestinationPortListID() {
		return (Integer) getProperty(DESTINATIONPORTLISTID);
	}

	public void setDestinationPortListID(Integer destinationPortListID) {
		setProperty(DESTINATIONPORTLISTID, destinationPortListID);
	}

	public boolean getDestinationPortNot() {
		return (Boolean) getProperty(DESTINATIONPORTNOT);
	}

	public void setDestinationPortNot(boolean destinationPortNot) {
		setProperty(DESTINATIONPORTNOT, destinationPortNot);
	}

	/** Takes the values of a firewall rule transport (FirewallRuleParameters), by lowerCamel property name. */
	public void readParameters(IParameters parameters) {
		// Reads every column except PacketFilterID, in declaration order; strings and nullable
		// Integers can end up null, while int and boolean columns take whatever getParameterAsInt
		// and getParameterAsBoolean return.
		setName(parameters.getParameterAsString("name"));
		setDescription(parameters.getParameterAsString("description"));
		// Boolean flags go through getParameterAsBoolean, and the setters box the primitive result
		// before storing it.
		setAlert(parameters.getParameterAsBoolean("alert"));
		setAnyFlags(parameters.getParameterAsBoolean("anyFlags"));
		setDisabledLog(parameters.getParameterAsBoolean("disabledLog"));
		// Action, priority, direction, frame and the type selectors go through getParameterAsInt,
		// so they are stored as primitive ints and never as null.
		setFilterAction(parameters.getParameterAsInt("filterAction"));
		setPriority(parameters.getParameterAsInt("priority"));
		setPacketDirection(parameters.getParameterAsInt("packetDirection"));
		setFrame(parameters.getParameterAsInt("frame"));
		setFrameNot(parameters.getParameterAsBoolean("frameNot"));
		setFrameType(parameters.getParameterAsInt("frameType"));
		setProtocolType(parameters.getParameterAsInt("protocolType"));
		// Nullable columns go through PluginDBUtilities.getInteger instead, so a protocol missing
		// from the parameters can be stored as null rather than as a number.
		setProtocol(PluginDBUtilities.getInteger(parameters, "protocol"));
		setProtocolNot(parameters.getParameterAsBoolean("protocolNot"));
		setIcmpType(PluginDBUtilities.getInteger(parameters, "icmpType"));
		setIcmpCode(PluginDBUtilities.getInteger(parameters, "icmpCode"));
		setIcmpNot(parameters.getParameterAsBoolean("icmpNot"));
		// tcpFlags arrives as one combined int, e.g. 18 for SYN plus ACK, and is stored unchanged.
		setTcpFlags(parameters.getParameterAsInt("tcpFlags"));
		setTcpNot(parameters.getParameterAsBoolean("tcpNot"));
		setScheduleID(PluginDBUtilities.getInteger(parameters, "scheduleID"));
		// Every source address field is written on each call whatever sourceIPType says, so values
		// for the unused forms are replaced by whatever the parameters hold for them.
		setSourceIPType(parameters.getParameterAsInt("sourceIPType"));
		setSourceIP(parameters.getParameterAsString("sourceIP"));
		setSourceIPMask(parameters.getParameterAsString("sourceIPMask"));
		setSourceIPRangeFrom(parameters.getParameterAsString("sourceIPRangeFrom"));
		setSourceIPRangeTo(parameters.getParameterAsString("sourceIPRangeTo"));
		setSourceIPListID(PluginDBUtilities.getInteger(parameters, "sourceIPListID"));
		setSourceIPNot(parameters.getParameterAsBoolean("sourceIPNot"));
		setSourceMACType(parameters.getParameterAsInt("sourceMACType"));
		setSourceMAC(parameters.getParameterAsString("sourceMAC"));
		setSourceMACListID(PluginDBUtilities.getInteger(parameters, "sourceMACListID"));
		setSourceMACNot(parameters.getParameterAsBoolean("sourceMACNot"));
		setSourcePortType(parameters.getParameterAsInt("sourcePortType"));
		setSourcePorts(parameters.getParameterAsString("sourcePorts"));
		setSourcePortListID(PluginDBUtilities.getInteger(parameters, "sourcePortListID"));
		setSourcePortNot(parameters.getParameterAsBoolean("sourcePortNot"));
		// The destination group is read the same way as the source group, field for field.
		setDestinationIPType(parameters.getParameterAsInt("destinationIPType"));
		setDestinationIP(parameters.getParameterAsString("destinationIP"));
		setDestinationIPMask(parameters.getParameterAsString("destinationIPMask"));
		setDestinationIPRangeFrom(parameters.getParameterAsString("destinationIPRangeFrom"));
		setDestinationIPRangeTo(parameters.getParameterAsString("destinationIPRangeTo"));
		setDestinationIPListID(PluginDBUtilities.getInteger(parameters, "destinationIPListID"));
		setDestinationIPNot(parameters.getParameterAsBoolean("destinationIPNot"));
		setDestinationMACType(parameters.getParameterAsInt("destinationMACType"));
		setDestinationMAC(parameters.getParameterAsString("destinationMAC"));
		setDestinationMACListID(PluginDBUtilities.getInteger(parameters, "destinationMACListID"));
		setDestinationMACNot(parameters.getParameterAsBoolean("destinationMACNot"));
		setDestinationPortType(parameters.getParameterAsInt("destinationPortType"));
		setDestinationPorts(parameters.getParameterAsString("destinationPorts"));
		setDestinationPortListID(PluginDBUtilities.getInteger(parameters, "destinationPortListID"));
		setDestinationPortNot(parameters.getParameterAsBoolean("destinationPortNot"));
	}
}
