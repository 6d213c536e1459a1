package com.dranotix.manager.core.db;

import com.dranotix.commoncore.util.StringUtilities;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.audit.SystemEventType;

import java.util.Date;
import java.util.List;

/**
 * One event of the manager itself (as opposed to the events agents report): what happened, when,
 * how severe it is and its description.
 */
public class SystemEvent extends TNPersistentObject {

	public static final int SEVERITY_INFO = 0;
	public static final int SEVERITY_WARNING = 1;
	public static final int SEVERITY_ERROR = 2;

	/** The origin of the events the manager raises. */
	public static final int ORIGIN_MANAGER = 3;

	/**
	 * The kinds of system events. The number is what is stored, so a number must never be reused
	 * for another kind.
	 */
	public enum Type {
		UNKNOWN(0, SEVERITY_INFO),
		INTERNAL_SOFTWARE_ERROR(100, SEVERITY_ERROR),
		AGENT_HEARTBEAT_REJECTED(200, SEVERITY_WARNING),
		AGENT_UPDATED(201, SEVERITY_INFO),
		ADMINISTRATOR_SIGNED_IN_AS_TENANT(300, SEVERITY_INFO),
		COMPONENT_UPDATE_SUCCESS(400, SEVERITY_INFO),
		COMPONENT_UPDATE_FAILED(401, SEVERITY_ERROR),
		AGENT_INSTALLER_MODIFIED(402, SEVERITY_ERROR),
		NEWSFEED_UPDATE_FAILED(500, SEVERITY_WARNING),
		SECURITY_PROFILE_CREATED(600, SEVERITY_INFO),
		SECURITY_PROFILE_UPDATED(601, SEVERITY_INFO),
		SECURITY_UPDATE_APPLIED(700, SEVERITY_INFO),
		SECURITY_UPDATE_EXPORTED(701, SEVERITY_INFO),
		HOST_CREATED(800, SEVERITY_INFO),
		HOST_UPDATED(801, SEVERITY_INFO);

		private final int number;
		private final int severity;

		Type(int number, int severity) {
			this.number = number;
			this.severity = severity;
		}

		public int getNumber() {
			return number;
		}

		public int getSeverity() {
			return severity;
		}
	}

	public static String TABLE_NAME = "systemevents";

	public static final SchemaColumn<Long> SYSTEMEVENTID = new SchemaColumn<Long>("SystemEventID", Types.BIGINT, PersistentObject.long0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<Integer> NUMBER = new SchemaColumn<Integer>("Number", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Date> TIME = new SchemaColumn<Date>("Time", Types.TIMESTAMP, null, false);

	public static final SchemaColumn<Integer> SEVERITY = new SchemaColumn<Integer>("Severity", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Integer> ORIGIN = new SchemaColumn<Integer>("Origin", Types.INTEGER, ORIGIN_MANAGER, false);

	/** Cut to the column size when longer. */
	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, "", true, 4000, new SchemaColumn.TrimOption(true));

	/** The simple class name of what the event is about (e.g. "Host"), null for the manager itself. */
	public static final SchemaColumn<String> TARGETTYPE = new SchemaColumn<String>("TargetType", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Long> TARGETID = new SchemaColumn<Long>("TargetID", Types.BIGINT, null, true);

	public static final SchemaColumn<String> TARGETNAME = new SchemaColumn<String>("TargetName", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(true));

	/** The administrator whose action raised the event, null for the manager. */
	public static final SchemaColumn<Integer> ADMINISTRATORID = new SchemaColumn<Integer>("AdministratorID", Types.INTEGER, null, true);

	public static final SchemaColumn<String> ACTIONBY = new SchemaColumn<String>("ActionBy", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(true));

	/** The manager node that raised the event, null when not known. */
	public static final SchemaColumn<Integer> MANAGERNODEID = new SchemaColumn<Integer>("ManagerNodeID", Types.INTEGER, null, true);

	/** Columns the event reports select (tag set, manager host, description resource); null for events saved without them. */
	public static final SchemaColumn<Integer> TAGSETID = new SchemaColumn<Integer>("TagSetID", Types.INTEGER, null, true);

	public static final SchemaColumn<String> MANAGERHOSTNAME = new SchemaColumn<String>("ManagerHostName", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(true));

	public static final SchemaColumn<String> DESCRIPTIONRESOURCEKEY = new SchemaColumn<String>("DescriptionResourceKey", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(true));

	public static final SchemaColumn<String> DESCRIPTIONTOFORMAT = new SchemaColumn<String>("DescriptionToFormat", Types.VARCHAR, null, true, 4000, new SchemaColumn.TrimOption(true));

	public static final SchemaColumn<String> DESCRIPTIONRESOURCENAMESPACE = new SchemaColumn<String>("DescriptionResourceNamespace", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(true));

	/** The snapshot of the target of an auditable event: it and its parts as they were (SystemEventPeer.saveAuditEvent). */
	public static final SchemaColumn<String> OBJECTXML = new SchemaColumn<String>("ObjectXML", Types.VARCHAR, null, true, 32000, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
		// The core kinds are system event types too, found by number like the plugins' kinds.
		for (Type type : Type.values()) {
			new SystemEventType(type.getNumber(), CoreNamespace.CNS, "all.systemEvents.titles." + type.name(), type.getSeverity() + 1);
		}
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		SystemEvent.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (SystemEvent.schemaTable == null) {
			SystemEvent.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		SystemEvent.schemaTable = new SchemaTable(SystemEvent.TABLE_NAME,
				new SchemaColumn[] {
						SYSTEMEVENTID, NUMBER, TIME, SEVERITY, ORIGIN, DESCRIPTION, TARGETTYPE, TARGETID, TARGETNAME, ADMINISTRATORID, ACTIONBY, MANAGERNODEID,
						TAGSETID, MANAGERHOSTNAME, DESCRIPTIONRESOURCEKEY, DESCRIPTIONTOFORMAT, DESCRIPTIONRESOURCENAMESPACE, OBJECTXML
				}
		);
	}

	public static SchemaTable getSchemaTableStatic() {
		return new SystemEvent().getSchemaTable();
	}

	/** Target IDs are stored as BIGINT; the IDs of most targets are Integers. */
	public static Long targetIDIntegerToLong(Integer id) {
		return id == null ? null : Long.valueOf(id.longValue());
	}

	public String getObjectXML() {
		return (String)getProperty(OBJECTXML);
	}

	public void setObjectXML(String value) {
		setProperty(OBJECTXML, value);
	}

	/** Whether the event keeps a snapshot of its target. */
	public boolean isAuditable() {
		return getObjectXML() != null && !getObjectXML().isEmpty();
	}

	/**
	 * The target (a core entity) as the snapshot keeps it, or null when the event keeps none or
	 * the snapshot cannot be read.
	 */
	public Object snapshotToIAuditable() {
		try {
			Class<?> type = Class.forName(SystemEvent.class.getPackage().getName() + "." + getTargetType());
			List<?> targets = SystemEventPeer.getPersistentObjectsFromSnapshot(type, StringUtilities.parseXmlFile(getObjectXML(), false));
			return targets.isEmpty() ? null : targets.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	/** The event's kind as a system event type (a core kind or a plugin's; severity 1 info, 2 warning, 3 error). */
	public SystemEventType getAsEnumType() {
		return SystemEventType.getType(getNumber());
	}

	public Long getSystemEventID() {
		return (Long)getProperty(SYSTEMEVENTID);
	}

	/** Sets the number and the severity of the kind. */
	public void setType(Type type) {
		setProperty(NUMBER, type.getNumber());
		setProperty(SEVERITY, type.getSeverity());
	}

	public int getNumber() {
		return (Integer)getProperty(NUMBER);
	}

	public void setTime(Date time) {
		setProperty(TIME, time);
	}

	public Date getTime() {
		return (Date)getProperty(TIME);
	}

	public int getSeverity() {
		return (Integer)getProperty(SEVERITY);
	}

	public int getOrigin() {
		return (Integer)getProperty(ORIGIN);
	}

	public void setDescription(String description) {
		setProperty(DESCRIPTION, description);
	}

	public String getDescription() {
		return (String)getProperty(DESCRIPTION);
	}

	/** What the event is about: its class (stored by simple name), ID and name. */
	public void setTarget(Class<?> type, Long id, String name) {
		setProperty(TARGETTYPE, type == null ? null : type.getSimpleName());
		setProperty(TARGETID, id);
		setProperty(TARGETNAME, name);
	}

	public String getTargetType() {
		return (String)getProperty(TARGETTYPE);
	}

	public Long getTargetID() {
		return (Long)getProperty(TARGETID);
	}

	public String getTargetName() {
		return (String)getProperty(TARGETNAME);
	}

	/** The administrator (ID and user name) whose action raised the event. */
	public void setActionBy(Integer administratorID, String username) {
		setProperty(ADMINISTRATORID, administratorID);
		setProperty(ACTIONBY, username);
	}

	public Integer getAdministratorID() {
		return (Integer)getProperty(ADMINISTRATORID);
	}

	public String getActionBy() {
		return (String)getProperty(ACTIONBY);
	}

	public Integer getManagerNodeID() {
		return (Integer)getProperty(MANAGERNODEID);
	}

	// summary fields (see SystemEventPeer.populateSummaryFields)
	private String summaryActionBy;
	private String summaryDescription;
	private String summaryTitle;
	private String summarySeverity;
	private String summaryManagerNode;
	private String summaryTags;

	void setSummaryFields(String actionBy, String description, String title, String severity, String managerNode, String tags) {
		summaryActionBy = actionBy;
		summaryDescription = description;
		summaryTitle = title;
		summarySeverity = severity;
		summaryManagerNode = managerNode;
		summaryTags = tags;
	}

	public String getSummaryActionBy() {
		return summaryActionBy;
	}

	public String getSummaryDescription() {
		return summaryDescription;
	}

	public String getSummaryTitle() {
		return summaryTitle;
	}

	public String getSummarySeverity() {
		return summarySeverity;
	}

	public String getSummaryManagerNode() {
		return summaryManagerNode;
	}

	public String getSummaryTags() {
		return summaryTags;
	}
}
