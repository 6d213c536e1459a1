/*
 * Maps one row of loginspectionevents: a host, a log date, the manager's rule ID and the fields
 * decoded from the matched log, each as a typed column in the inherited property store. The column
 * descriptors and two indexes, on LogDate and on HostID, form one static SchemaTable. The class
 * load builds this table, and reinitialize or a null check in getSchemaTable rebuild it. Four
 * summary strings sit in plain fields beside the columns, for callers to fill and read, and they
 * are not among the schema's columns.
 */
package com.pelsavio.ds.loginspection.events;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaIndex;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

import java.util.Date;

/**
 * A log inspection event: a log line (or lines) a log inspection rule matched, with the fields its decoder
 * found in it.
 */
public class LogInspectionJSONEvent extends TNPersistentObject {

	/**
	 * Used as the table name in initSchemaTable, and both index names there begin with it.
	 */
	public static String TABLE_NAME = "loginspectionevents";

	/**
	 * A Long BIGINT identifier, unlike the Integer IDs of the rule tables. It has a getter but no
	 * setter.
	 */
	public static final SchemaColumn<Long> LOGINSPECTIONEVENTID = new SchemaColumn<Long>("LogInspectionEventID", Types.BIGINT, null, false, 0, 0, 0, true, true, false);

	/**
	 * Declared without a foreign key, unlike HostID in the override table, though it is indexed
	 * below.
	 */
	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, null, true);

	public static final SchemaColumn<Date> LOGDATE = new SchemaColumn<Date>("LogDate", Types.TIMESTAMP, null, true);

	/**
	 * Nullable and without a foreign key. logInspectionRuleIdExists only tests this column for
	 * null.
	 */
	public static final SchemaColumn<Integer> LOGINSPECTIONRULEID = new SchemaColumn<Integer>("LogInspectionRuleID", Types.INTEGER, null, true);

	public static final SchemaColumn<Integer> RANK = new SchemaColumn<Integer>("Rank", Types.INTEGER, null, true);

	/** The number of the matching rule within the rule's XML. */
	public static final SchemaColumn<Integer> OSSECRULEID = new SchemaColumn<Integer>("OSSECRuleID", Types.INTEGER, null, true);

	/** The level (0 to 15) of the matching rule. */
	public static final SchemaColumn<Integer> OSSECLEVEL = new SchemaColumn<Integer>("OSSECLevel", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<String> OSSECDESCRIPTION = new SchemaColumn<String>("OSSECDescription", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECGROUPS = new SchemaColumn<String>("OSSECGroups", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECHOSTNAME = new SchemaColumn<String>("OSSECHostname", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECPROGRAMNAME = new SchemaColumn<String>("OSSECProgramName", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECLOCATION = new SchemaColumn<String>("OSSECLocation", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECSOURCEIP = new SchemaColumn<String>("OSSECSourceIP", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECSOURCEPORT = new SchemaColumn<String>("OSSECSourcePort", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECDESTINATIONIP = new SchemaColumn<String>("OSSECDestinationIP", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECDESTINATIONPORT = new SchemaColumn<String>("OSSECDestinationPort", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECPROTOCOL = new SchemaColumn<String>("OSSECProtocol", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECACTION = new SchemaColumn<String>("OSSECAction", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECSOURCEUSER = new SchemaColumn<String>("OSSECSourceUser", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECDESTINATIONUSER = new SchemaColumn<String>("OSSECDestinationUser", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECID = new SchemaColumn<String>("OSSECID", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECSTATUS = new SchemaColumn<String>("OSSECStatus", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECCOMMAND = new SchemaColumn<String>("OSSECCommand", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECURL = new SchemaColumn<String>("OSSECURL", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECDATA = new SchemaColumn<String>("OSSECData", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> OSSECSYSTEMNAME = new SchemaColumn<String>("OSSECSystemName", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	/** The log line that matched. */
	public static final SchemaColumn<String> OSSECLOG = new SchemaColumn<String>("OSSECLog", Types.VARCHAR, null, true, 4000, new SchemaColumn.TrimOption(false));

	/** The whole log entry. */
	public static final SchemaColumn<String> OSSECFULLLOG = new SchemaColumn<String>("OSSECFullLog", Types.VARCHAR, null, true, 4000, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		// Rebuilds the shared static table, so the change is seen through every instance.
		LogInspectionJSONEvent.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		// Guards the case where the static field is null when read, rebuilding the table on
		// demand.
		if (LogInspectionJSONEvent.schemaTable == null) {
			LogInspectionJSONEvent.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// The column order follows the constant declarations. The two indexes each cover a single
		// column, LogDate and HostID respectively.
		LogInspectionJSONEvent.schemaTable = new SchemaTable(LogInspectionJSONEvent.TABLE_NAME,
				new SchemaColumn[] { LOGINSPECTIONEVENTID, HOSTID, LOGDATE, LOGINSPECTIONRULEID, RANK, OSSECRULEID, OSSECLEVEL, OSSECDESCRIPTION, OSSECGROUPS, OSSECHOSTNAME, OSSECPROGRAMNAME, OSSECLOCATION, OSSECSOURCEIP, OSSECSOURCEPORT, OSSECDESTINATIONIP, OSSECDESTINATIONPORT, OSSECPROTOCOL, OSSECACTION, OSSECSOURCEUSER, OSSECDESTINATIONUSER, OSSECID, OSSECSTATUS, OSSECCOMMAND, OSSECURL, OSSECDATA, OSSECSYSTEMNAME, OSSECLOG, OSSECFULLLOG },
				new SchemaIndex[] {
						new SchemaIndex("loginspectionevents_logdate", false, new SchemaIndex.Column[] { new SchemaIndex.Column(LOGDATE, true) }),
						new SchemaIndex("loginspectionevents_hostid", false, new SchemaIndex.Column[] { new SchemaIndex.Column(HOSTID, true) }) });
	}

	/**
	 * The only accessor for the identifier; no setter exists.
	 */
	public Long getLogInspectionEventID() {
		return (Long) getProperty(LOGINSPECTIONEVENTID);
	}

	/**
	 * Returns the boxed Integer, so a null host passes through instead of failing on unboxing.
	 */
	public Integer getHostID() {
		return (Integer) getProperty(HOSTID);
	}

	public void setHostID(Integer hostID) {
		setProperty(HOSTID, hostID);
	}

	/**
	 * Returns whatever Date object the property store holds for the TIMESTAMP column.
	 */
	public Date getLogDate() {
		return (Date) getProperty(LOGDATE);
	}

	public void setLogDate(Date logDate) {
		setProperty(LOGDATE, logDate);
	}

	/**
	 * Kept boxed, so callers must expect null. logInspectionRuleIdExists relies on that null.
	 */
	public Integer getLogInspectionRuleID() {
		return (Integer) getProperty(LOGINSPECTIONRULEID);
	}

	public void setLogInspectionRuleID(Integer logInspectionRuleID) {
		setProperty(LOGINSPECTIONRULEID, logInspectionRuleID);
	}

	public Integer getRank() {
		return (Integer) getProperty(RANK);
	}

	public void setRank(Integer rank) {
		setProperty(RANK, rank);
	}

	public Integer getOSSECRuleID() {
		return (Integer) getProperty(OSSECRULEID);
	}

	public void setOSSECRuleID(Integer ossecRuleID) {
		setProperty(OSSECRULEID, ossecRuleID);
	}

	/**
	 * Returns Integer rather than int, unlike the int getters of the rule-link entities, so no
	 * unboxing happens here.
	 */
	public Integer getOSSECLevel() {
		return (Integer) getProperty(OSSECLEVEL);
	}

	/**
	 * Takes a boxed Integer, so the caller may pass null; the column itself is declared with
	 * PersistentObject.integer0.
	 */
	public void setOSSECLevel(Integer ossecLevel) {
		setProperty(OSSECLEVEL, ossecLevel);
	}

	public String getOSSECDescription() {
		return (String) getProperty(OSSECDESCRIPTION);
	}

	/**
	 * Each string setter below stores its argument unchanged through setProperty. Any limit the
	 * column declares is left to the persistence layer.
	 */
	public void setOSSECDescription(String ossecDescription) {
		setProperty(OSSECDESCRIPTION, ossecDescription);
	}

	public String getOSSECGroups() {
		return (String) getProperty(OSSECGROUPS);
	}

	public void setOSSECGroups(String ossecGroups) {
		setProperty(OSSECGROUPS, ossecGroups);
	}

	public String getOSSECHostname() {
		return (String) getProperty(OSSECHOSTNAME);
	}

	public void setOSSECHostname(String ossecHostname) {
		setProperty(OSSECHOSTNAME, ossecHostname);
	}

	public String getOSSECProgramName() {
		return (String) getProperty(OSSECPROGRAMNAME);
	}

	public void setOSSECProgramName(String ossecProgramName) {
		setProperty(OSSECPROGRAMNAME, ossecProgramName);
	}

	public String getOSSECLocation() {
		return (String) getProperty(OSSECLOCATION);
	}

	public void setOSSECLocation(String ossecLocation) {
		setProperty(OSSECLOCATION, ossecLocation);
	}

	public String getOSSECSourceIP() {
		return (String) getProperty(OSSECSOURCEIP);
	}

	public void setOSSECSourceIP(String ossecSourceIP) {
		setProperty(OSSECSOURCEIP, ossecSourceIP);
	}

	public String getOSSECSourcePort() {
		return (String) getProperty(OSSECSOURCEPORT);
	}

	public void setOSSECSourcePort(String ossecSourcePort) {
		setProperty(OSSECSOURCEPORT, ossecSourcePort);
	}

	public String getOSSECDestinationIP() {
		return (String) getProperty(OSSECDESTINATIONIP);
	}

	public void setOSSECDestinationIP(String ossecDestinationIP) {
		setProperty(OSSECDESTINATIONIP, ossecDestinationIP);
	}

	public String getOSSECDestinationPort() {
		return (String) getProperty(OSSECDESTINATIONPORT);
	}

	public void setOSSECDestinationPort(String ossecDestinationPort) {
		setProperty(OSSECDESTINATIONPORT, ossecDestinationPort);
	}

	public String getOSSECProtocol() {
		return (String) getProperty(OSSECPROTOCOL);
	}

	public void setOSSECProtocol(String ossecProtocol) {
		setProperty(OSSECPROTOCOL, ossecProtocol);
	}

	public String getOSSECAction() {
		return (String) getProperty(OSSECACTION);
	}

	public void setOSSECAction(String ossecAction) {
		setProperty(OSSECACTION, ossecAction);
	}

	public String getOSSECSourceUser() {
		return (String) getProperty(OSSECSOURCEUSER);
	}

	public void setOSSECSourceUser(String ossecSourceUser) {
		setProperty(OSSECSOURCEUSER, ossecSourceUser);
	}

	public String getOSSECDestinationUser() {
		return (String) getProperty(OSSECDESTINATIONUSER);
	}

	public void setOSSECDestinationUser(String ossecDestinationUser) {
		setProperty(OSSECDESTINATIONUSER, ossecDestinationUser);
	}

	/**
	 * The getter and setter for OSSECID keep the capitalised name, while the setter's parameter is
	 * all lower case; the same holds for OSSECURL below.
	 */
	public String getOSSECID() {
		return (String) getProperty(OSSECID);
	}

	public void setOSSECID(String ossecid) {
		setProperty(OSSECID, ossecid);
	}

	public String getOSSECStatus() {
		return (String) getProperty(OSSECSTATUS);
	}

	public void setOSSECStatus(String ossecStatus) {
		setProperty(OSSECSTATUS, ossecStatus);
	}

	public String getOSSECCommand() {
		return (String) getProperty(OSSECCOMMAND);
	}

	public void setOSSECCommand(String ossecCommand) {
		setProperty(OSSECCOMMAND, ossecCommand);
	}

	public String getOSSECURL() {
		return (String) getProperty(OSSECURL);
	}

	public void setOSSECURL(String ossecurl) {
		setProperty(OSSECURL, ossecurl);
	}

	public String getOSSECData() {
		return (String) getProperty(OSSECDATA);
	}

	public void setOSSECData(String ossecData) {
		setProperty(OSSECDATA, ossecData);
	}

	public String getOSSECSystemName() {
		return (String) getProperty(OSSECSYSTEMNAME);
	}

	public void setOSSECSystemName(String ossecSystemName) {
		setProperty(OSSECSYSTEMNAME, ossecSystemName);
	}

	/**
	 * The matched line, as distinct from getOSSECFullLog, which returns the whole entry.
	 */
	public String getOSSECLog() {
		return (String) getProperty(OSSECLOG);
	}

	public void setOSSECLog(String ossecLog) {
		setProperty(OSSECLOG, ossecLog);
	}

	public String getOSSECFullLog() {
		return (String) getProperty(OSSECFULLLOG);
	}

	public void setOSSECFullLog(String ossecFullLog) {
		setProperty(OSSECFULLLOG, ossecFullLog);
	}

	/**
	 * Plain instance fields that setProperty never sees. They start null and exist only on this
	 * object.
	 */
	private String summaryHostname;
	private String summaryReason;
	private String summarySeverity;
	private String summaryTags;

	/**
	 * Returns only what setSummaryHostname last stored on this instance, and null if it was never
	 * set.
	 */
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

	public String getSummarySeverity() {
		return summarySeverity;
	}

	public void setSummarySeverity(String summarySeverity) {
		this.summarySeverity = summarySeverity;
	}

	public String getSummaryTags() {
		return summaryTags;
	}

	/**
	 * As with the other summary setters, the value is kept only in the field and is not part of
	 * the schema's columns.
	 */
	public void setSummaryTags(String summaryTags) {
		this.summaryTags = summaryTags;
	}

	/** True when a log inspection rule of the manager is known for the event. */
	public boolean logInspectionRuleIdExists() {
		// Checks only that the column is non-null. It does not look up whether a rule row with
		// that ID exists.
		return getLogInspectionRuleID() != null;
	}
}
