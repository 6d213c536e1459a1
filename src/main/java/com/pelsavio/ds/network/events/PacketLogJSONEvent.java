/*
 * Maps a firewall event to a row of the packetlogs table. Static SchemaColumn constants name each
 * column, its SQL type and its default. The static block builds from them one SchemaTable, indexed
 * on LogDate and HostID, that every instance shares through getSchemaTable. The typed getters and
 * setters read and write values through getProperty and setProperty keyed by those constants,
 * casting the result. Plain fields beside them hold display text and separately sent packet data
 * that callers fill in; they are not columns of the table.
 */
package com.pelsavio.ds.network.events;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaIndex;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

import java.util.Date;

/**
 * A firewall event: a packet a firewall rule (PacketFilterID) or the agent's own checks (Reason) logged.
 */
public class PacketLogJSONEvent extends TNPersistentObject {

	/**
	 * Not final; initSchemaTable reads it each time it runs, so the table built by reinitialize or
	 * getSchemaTable uses its value at that moment.
	 */
	public static String TABLE_NAME = "packetlogs";

	/**
	 * The only column with no setter in this class; its value is read through getPacketLogID.
	 */
	public static final SchemaColumn<Long> PACKETLOGID = new SchemaColumn<Long>("PacketLogID", Types.BIGINT, null, false, 0, 0, 0, true, true, false);

	/**
	 * Columns declared with a null default, like this one, have getters returning boxed values
	 * that can be null; columns with a non-null default have primitive getters.
	 */
	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, null, true);

	/**
	 * Indexed on its own by packetlogs_logdate.
	 */
	public static final SchemaColumn<Date> LOGDATE = new SchemaColumn<Date>("LogDate", Types.TIMESTAMP, null, true);

	/**
	 * Stored beside LOGDATE but not indexed.
	 */
	public static final SchemaColumn<Date> ENDLOGDATE = new SchemaColumn<Date>("EndLogDate", Types.TIMESTAMP, null, true);

	/** How many identical events this one stands for. */
	public static final SchemaColumn<Integer> REPEATCOUNT = new SchemaColumn<Integer>("RepeatCount", Types.INTEGER, null, true);

	/** What was done with the packet (see NetworkLogSummaries). */
	public static final SchemaColumn<Integer> ACTION = new SchemaColumn<Integer>("Action", Types.INTEGER, PersistentObject.integer0, false);

	/** True when the packet would have been stopped but the agent only reported it. */
	public static final SchemaColumn<Boolean> DETECTONLY = new SchemaColumn<Boolean>("DetectOnly", Types.BOOLEAN, Boolean.FALSE, false);

	/**
	 * Integer with a null default, so callers of getPacketFilterID must handle null, as for an
	 * event that carries a REASON instead of a rule.
	 */
	public static final SchemaColumn<Integer> PACKETFILTERID = new SchemaColumn<Integer>("PacketFilterID", Types.INTEGER, null, true);

	/** The Ethernet frame type number. */
	public static final SchemaColumn<Integer> FRAME = new SchemaColumn<Integer>("Frame", Types.INTEGER, PersistentObject.integer0, false);

	/**
	 * Null default and a boxed getter, unlike FRAME, which defaults to PersistentObject.integer0.
	 */
	public static final SchemaColumn<Integer> PACKETSIZE = new SchemaColumn<Integer>("PacketSize", Types.INTEGER, null, true);

	/** The agent's reason code of an event no rule caused. */
	public static final SchemaColumn<Integer> REASON = new SchemaColumn<Integer>("Reason", Types.INTEGER, PersistentObject.integer0, false);

	/**
	 * Non-null default; getDirection unboxes it to int.
	 */
	public static final SchemaColumn<Integer> DIRECTION = new SchemaColumn<Integer>("Direction", Types.INTEGER, PersistentObject.integer0, false);

	/** -1 not applicable, 0 the connection's flow, 1 the reverse flow. */
	public static final SchemaColumn<Integer> FLOW = new SchemaColumn<Integer>("Flow", Types.INTEGER, PersistentObject.integer0, false);

	/** The IP protocol number. */
	public static final SchemaColumn<Integer> PROTOCOL = new SchemaColumn<Integer>("Protocol", Types.INTEGER, PersistentObject.integer0, false);

	/**
	 * Every string column here is declared with a TrimOption(false) argument, and all but NOTE and
	 * PACKETLOGDATA share the same numeric argument.
	 */
	public static final SchemaColumn<String> INTERFACE = new SchemaColumn<String>("Interface", Types.VARCHAR, null, true, 64, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> SOURCEIP = new SchemaColumn<String>("SourceIP", Types.VARCHAR, null, true, 64, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> SOURCEMAC = new SchemaColumn<String>("SourceMAC", Types.VARCHAR, null, true, 64, new SchemaColumn.TrimOption(false));

	/**
	 * Read by getSummarySourcePort, which turns a null port into an empty string.
	 */
	public static final SchemaColumn<Integer> SOURCEPORT = new SchemaColumn<Integer>("SourcePort", Types.INTEGER, null, true);

	public static final SchemaColumn<String> DESTINATIONIP = new SchemaColumn<String>("DestinationIP", Types.VARCHAR, null, true, 64, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESTINATIONMAC = new SchemaColumn<String>("DestinationMAC", Types.VARCHAR, null, true, 64, new SchemaColumn.TrimOption(false));

	/**
	 * Read by getSummaryDestinationPort in the same way as SOURCEPORT.
	 */
	public static final SchemaColumn<Integer> DESTINATIONPORT = new SchemaColumn<Integer>("DestinationPort", Types.INTEGER, null, true);

	/**
	 * Kept as a raw Integer; this class does no bit decoding of it or of DATAFLAGS.
	 */
	public static final SchemaColumn<Integer> FLAGS = new SchemaColumn<Integer>("Flags", Types.INTEGER, null, true);

	public static final SchemaColumn<Integer> DATAFLAGS = new SchemaColumn<Integer>("DataFlags", Types.INTEGER, null, true);

	public static final SchemaColumn<Integer> DATAINDEX = new SchemaColumn<Integer>("DataIndex", Types.INTEGER, null, true);

	/** The agent driver's time stamp. */
	public static final SchemaColumn<Long> DRIVERTIME = new SchemaColumn<Long>("DriverTime", Types.BIGINT, PersistentObject.long0, false);

	/** -1 unknown, 0 agent, 1 guest agent, 2 appliance, 3 manager. */
	public static final SchemaColumn<Integer> ORIGIN = new SchemaColumn<Integer>("Origin", Types.INTEGER, PersistentObject.integer0, false);

	/**
	 * STATUS and RANK both default to null and are exposed as Integer.
	 */
	public static final SchemaColumn<Integer> STATUS = new SchemaColumn<Integer>("Status", Types.INTEGER, null, true);

	public static final SchemaColumn<Integer> RANK = new SchemaColumn<Integer>("Rank", Types.INTEGER, null, true);

	/**
	 * Read by getNoteString and written by setNote.
	 */
	public static final SchemaColumn<String> NOTE = new SchemaColumn<String>("Note", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	/** Packet data sent with the event. */
	public static final SchemaColumn<String> PACKETLOGDATA = new SchemaColumn<String>("PacketLogData", Types.VARCHAR, null, true, 4000, new SchemaColumn.TrimOption(false));

	/** The LogData row of packet data sent apart, or null. */
	public static final SchemaColumn<Long> PACKETLOGDATAID = new SchemaColumn<Long>("PacketLogDataID", Types.BIGINT, null, true);

	static {
		// Runs after all the column constants above have been assigned, since static initialisers
		// execute in textual order; moved above them, the array built in initSchemaTable would
		// hold nulls.
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	/**
	 * Rebuilds the static table, so the new table replaces the old one for every instance, not
	 * only this one.
	 */
	@Override
	public void reinitialize() {
		PacketLogJSONEvent.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		// Builds the table on demand if the static field is still null, then returns the shared
		// static instance.
		if (PacketLogJSONEvent.schemaTable == null) {
			PacketLogJSONEvent.initSchemaTable();
		}
		return schemaTable;
	}

	/**
	 * A new SchemaColumn constant must also be listed in this array, or the table built here will
	 * not include it; each of the two indexes covers one column.
	 */
	private static void initSchemaTable() {
		PacketLogJSONEvent.schemaTable = new SchemaTable(PacketLogJSONEvent.TABLE_NAME,
				new SchemaColumn[] { PACKETLOGID, HOSTID, LOGDATE, ENDLOGDATE, REPEATCOUNT, ACTION, DETECTONLY, PACKETFILTERID, FRAME, PACKETSIZE, REASON, DIRECTION, FLOW, PROTOCOL, INTERFACE, SOURCEIP, SOURCEMAC, SOURCEPORT, DESTINATIONIP, DESTINATIONMAC, DESTINATIONPORT, FLAGS, DATAFLAGS, DATAINDEX, DRIVERTIME, ORIGIN, STATUS, RANK, NOTE, PACKETLOGDATA, PACKETLOGDATAID },
				new SchemaIndex[] {
						new SchemaIndex("packetlogs_logdate", false, new SchemaIndex.Column[] { new SchemaIndex.Column(LOGDATE, true) }),
						new SchemaIndex("packetlogs_hostid", false, new SchemaIndex.Column[] { new SchemaIndex.Column(HOSTID, true) }) });
	}

	/**
	 * Boxed Long, since PACKETLOGID has a null default.
	 */
	public Long getPacketLogID() {
		return (Long) getProperty(PACKETLOGID);
	}

	public Integer getHostID() {
		return (Integer) getProperty(HOSTID);
	}

	public void setHostID(Integer hostID) {
		setProperty(HOSTID, hostID);
	}

	public Date getLogDate() {
		return (Date) getProperty(LOGDATE);
	}

	public void setLogDate(Date logDate) {
		setProperty(LOGDATE, logDate);
	}

	public Date getEndLogDate() {
		return (Date) getProperty(ENDLOGDATE);
	}

	public void setEndLogDate(Date endLogDate) {
		setProperty(ENDLOGDATE, endLogDate);
	}

	public Integer getRepeatCount() {
		return (Integer) getProperty(REPEATCOUNT);
	}

	public void setRepeatCount(Integer repeatCount) {
		setProperty(REPEATCOUNT, repeatCount);
	}

	/**
	 * The cast result is unboxed to int, so a null property value here would throw
	 * NullPointerException.
	 */
	public int getAction() {
		return (Integer) getProperty(ACTION);
	}

	/**
	 * The int is autoboxed to Integer before it reaches setProperty.
	 */
	public void setAction(int action) {
		setProperty(ACTION, action);
	}

	/**
	 * Unboxed from Boolean in the same way as getAction.
	 */
	public boolean getDetectOnly() {
		return (Boolean) getProperty(DETECTONLY);
	}

	public void setDetectOnly(boolean detectOnly) {
		setProperty(DETECTONLY, detectOnly);
	}

	public Integer getPacketFilterID() {
		return (Integer) getProperty(PACKETFILTERID);
	}

	public void setPacketFilterID(Integer packetFilterID) {
		setProperty(PACKETFILTERID, packetFilterID);
	}

	public int getFrame() {
		return (Integer) getProperty(FRAME);
	}

	public void setFrame(int frame) {
		setProperty(FRAME, frame);
	}

	public Integer getPacketSize() {
		return (Integer) getProperty(PACKETSIZE);
	}

	public void setPacketSize(Integer packetSize) {
		setProperty(PACKETSIZE, packetSize);
	}

	public int getReason() {
		return (Integer) getProperty(REASON);
	}

	public void setReason(int reason) {
		setProperty(REASON, reason);
	}

	public int getDirection() {
		return (Integer) getProperty(DIRECTION);
	}

	public void setDirection(int direction) {
		setProperty(DIRECTION, direction);
	}

	public int getFlow() {
		return (Integer) getProperty(FLOW);
	}

	public void setFlow(int flow) {
		setProperty(FLOW, flow);
	}

	public int getProtocol() {
		return (Integer) getProperty(PROTOCOL);
	}

	public void setProtocol(int protocol) {
		setProperty(PROTOCOL, protocol);
	}

	public String getInterface() {
		return (String) getProperty(INTERFACE);
	}

	public void setInterface(String interfaceName) {
		setProperty(INTERFACE, interfaceName);
	}

	public String getSourceIP() {
		return (String) getProperty(SOURCEIP);
	}

	public void setSourceIP(String sourceIP) {
		setProperty(SOURCEIP, sourceIP);
	}

	public String getSourceMAC() {
		return (String) getProperty(SOURCEMAC);
	}

	public void setSourceMAC(String sourceMAC) {
		setProperty(SOURCEMAC, sourceMAC);
	}

	public Integer getSourcePort() {
		return (Integer) getProperty(SOURCEPORT);
	}

	public void setSourcePort(Integer sourcePort) {
		setProperty(SOURCEPORT, sourcePort);
	}

	public String getDestinationIP() {
		return (String) getProperty(DESTINATIONIP);
	}

	public void setDestinationIP(String destinationIP) {
		setProperty(DESTINATIONIP, destinationIP);
	}

	public String getDestinationMAC() {
		return (String) getProperty(DESTINATIONMAC);
	}

	public void setDestinationMAC(String destinationMAC) {
		setProperty(DESTINATIONMAC, destinationMAC);
	}

	public Integer getDestinationPort() {
		return (Integer) getProperty(DESTINATIONPORT);
	}

	public void setDestinationPort(Integer destinationPort) {
		setProperty(DESTINATIONPORT, destinationPort);
	}

	public Integer getFlags() {
		return (Integer) getProperty(FLAGS);
	}

	public void setFlags(Integer flags) {
		setProperty(FLAGS, flags);
	}

	public Integer getDataFlags() {
		return (Integer) getProperty(DATAFLAGS);
	}

	public void setDataFlags(Integer dataFlags) {
		setProperty(DATAFLAGS, dataFlags);
	}

	public Integer getDataIndex() {
		return (Integer) getProperty(DATAINDEX);
	}

	public void setDataIndex(Integer dataIndex) {
		setProperty(DATAINDEX, dataIndex);
	}

	/**
	 * Unboxed from Long; the column's default is PersistentObject.long0 rather than null.
	 */
	public long getDriverTime() {
		return (Long) getProperty(DRIVERTIME);
	}

	public void setDriverTime(long driverTime) {
		setProperty(DRIVERTIME, driverTime);
	}

	public int getOrigin() {
		return (Integer) getProperty(ORIGIN);
	}

	public void setOrigin(int origin) {
		setProperty(ORIGIN, origin);
	}

	public Integer getStatus() {
		return (Integer) getProperty(STATUS);
	}

	public void setStatus(Integer status) {
		setProperty(STATUS, status);
	}

	public Integer getRank() {
		return (Integer) getProperty(RANK);
	}

	public void setRank(Integer rank) {
		setProperty(RANK, rank);
	}

	/**
	 * Returns the NOTE column; its setter is setNote.
	 */
	public String getNoteString() {
		return (String) getProperty(NOTE);
	}

	public void setNote(String note) {
		setProperty(NOTE, note);
	}

	/**
	 * Holds the packet data stored in this row itself, separate from the data reached through
	 * PACKETLOGDATAID and from agentLogData.
	 */
	public String getPacketLogData() {
		return (String) getProperty(PACKETLOGDATA);
	}

	public void setPacketLogData(String packetLogData) {
		setProperty(PACKETLOGDATA, packetLogData);
	}

	public Long getPacketLogDataID() {
		return (Long) getProperty(PACKETLOGDATAID);
	}

	public void setPacketLogDataID(Long packetLogDataID) {
		setProperty(PACKETLOGDATAID, packetLogDataID);
	}

	/**
	 * The summary fields are plain instance fields, not schema columns: they start null, hold only
	 * what a caller sets, and are not derived from the stored values here.
	 */
	private String summaryHostname;
	private String summaryReason;
	private String summaryAction;
	private String summaryDirection;
	private String summaryFlow;
	/**
	 * Display text for the frame type; this class never fills it from FRAME itself.
	 */
	private String summaryFrame;
	private String summaryProtocol;
	private String summaryTags;

	public String getSummaryHostname() {
		return summaryHostname;
	}

	public void setSummaryHostname(String summaryHostname) {
		this.summaryHostname = summaryHostname;
	}

	public String getSummaryReason() {
		return summaryReason;
	}

	public void setSummaryReason(String summaryReason) {
		this.summaryReason = summaryReason;
	}

	public String getSummaryAction() {
		return summaryAction;
	}

	public void setSummaryAction(String summaryAction) {
		this.summaryAction = summaryAction;
	}

	public String getSummaryDirection() {
		return summaryDirection;
	}

	public void setSummaryDirection(String summaryDirection) {
		this.summaryDirection = summaryDirection;
	}

	public String getSummaryFlow() {
		return summaryFlow;
	}

	public void setSummaryFlow(String summaryFlow) {
		this.summaryFlow = summaryFlow;
	}

	public String getSummaryFrame() {
		return summaryFrame;
	}

	public void setSummaryFrame(String summaryFrame) {
		this.summaryFrame = summaryFrame;
	}

	public String getSummaryProtocol() {
		return summaryProtocol;
	}

	public void setSummaryProtocol(String summaryProtocol) {
		this.summaryProtocol = summaryProtocol;
	}

	public String getSummaryTags() {
		return summaryTags;
	}

	public void setSummaryTags(String summaryTags) {
		this.summaryTags = summaryTags;
	}

	/**
	 * Like the summary fields, not a column; it is null until setAgentLogData is called.
	 */
	private String agentLogData;

	/** The source port, or "" when there is none. */
	public String getSummarySourcePort() {
		// Calls getSourcePort twice; for a port of 8080 it returns "8080".
		return getSourcePort() == null ? "" : getSourcePort().toString();
	}

	/** The destination port, or "" when there is none. */
	public String getSummaryDestinationPort() {
		// For a destination port of 53 it returns "53".
		return getDestinationPort() == null ? "" : getDestinationPort().toString();
	}

	/** The packet data the agent sent apart (the LogData row of the data ID), once added by the peer. */
	public String getAgentLogData() {
		return agentLogData;
	}

	/**
	 * Only sets the plain field; nothing here loads it from the LogData row.
	 */
	public void setAgentLogData(String agentLogData) {
		this.agentLogData = agentLogData;
	}
}
