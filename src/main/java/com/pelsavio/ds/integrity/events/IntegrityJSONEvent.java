package com.pelsavio.ds.integrity.events;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaIndex;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelsavio.ds.integrity.db.IntegrityEventAttribute;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An integrity monitoring event: an entity (file, registry value ...) an integrity rule watches was created,
 * changed, renamed or deleted. The entity's attributes before and after are kept as JSON objects.
 */
public class IntegrityJSONEvent extends TNPersistentObject {

	public static String TABLE_NAME = "integrityevents";

	public static final SchemaColumn<Long> INTEGRITYEVENTID = new SchemaColumn<Long>("IntegrityEventID", Types.BIGINT, null, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, null, true);

	public static final SchemaColumn<Date> LOGDATE = new SchemaColumn<Date>("LogDate", Types.TIMESTAMP, null, true);

	public static final SchemaColumn<Integer> INTEGRITYRULEID = new SchemaColumn<Integer>("IntegrityRuleID", Types.INTEGER, null, true);

	/** 1 created, 2 updated, 3 renamed, 4 deleted. */
	public static final SchemaColumn<Integer> CHANGE = new SchemaColumn<Integer>("Change", Types.INTEGER, PersistentObject.integer0, false);

	/** The kind of entity, e.g. File or RegistryValue. */
	public static final SchemaColumn<String> TYPE = new SchemaColumn<String>("Type", Types.VARCHAR, null, true, 64, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> KEY = new SchemaColumn<String>("Key", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	/** The entity's key after the change (null when deleted), and below before it (null when created). */
	public static final SchemaColumn<String> ISKEY = new SchemaColumn<String>("IsKey", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> WASKEY = new SchemaColumn<String>("WasKey", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	/** The entity's attributes after the change as a JSON object (null when deleted), and below before it. */
	public static final SchemaColumn<String> ISATTRIBUTES = new SchemaColumn<String>("IsAttributes", Types.VARCHAR, null, true, 4000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> WASATTRIBUTES = new SchemaColumn<String>("WasAttributes", Types.VARCHAR, null, true, 4000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> PROCESS = new SchemaColumn<String>("Process", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> USER = new SchemaColumn<String>("User", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	/** The rule's severity when the event was logged: 1 low to 4 critical. */
	public static final SchemaColumn<Integer> SEVERITY = new SchemaColumn<Integer>("Severity", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Integer> RANK = new SchemaColumn<Integer>("Rank", Types.INTEGER, null, true);

	static {
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		IntegrityJSONEvent.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (IntegrityJSONEvent.schemaTable == null) {
			IntegrityJSONEvent.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		IntegrityJSONEvent.schemaTable = new SchemaTable(IntegrityJSONEvent.TABLE_NAME,
				new SchemaColumn[] { INTEGRITYEVENTID, HOSTID, LOGDATE, INTEGRITYRULEID, CHANGE, TYPE, KEY, ISKEY, WASKEY, ISATTRIBUTES, WASATTRIBUTES, PROCESS, USER, SEVERITY, RANK },
				new SchemaIndex[] {
						new SchemaIndex("integrityevents_logdate", false, new SchemaIndex.Column[] { new SchemaIndex.Column(LOGDATE, true) }),
						new SchemaIndex("integrityevents_hostid", false, new SchemaIndex.Column[] { new SchemaIndex.Column(HOSTID, true) }) });
	}

	public Long getIntegrityEventID() {
		return (Long) getProperty(INTEGRITYEVENTID);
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

	public Integer getIntegrityRuleID() {
		return (Integer) getProperty(INTEGRITYRULEID);
	}

	public void setIntegrityRuleID(Integer integrityRuleID) {
		setProperty(INTEGRITYRULEID, integrityRuleID);
	}

	public Integer getChange() {
		return (Integer) getProperty(CHANGE);
	}

	public void setChange(Integer change) {
		setProperty(CHANGE, change);
	}

	public String getType() {
		return (String) getProperty(TYPE);
	}

	public void setType(String type) {
		setProperty(TYPE, type);
	}

	public String getKey() {
		return (String) getProperty(KEY);
	}

	public void setKey(String key) {
		setProperty(KEY, key);
	}

	public String getIsKey() {
		return (String) getProperty(ISKEY);
	}

	public void setIsKey(String isKey) {
		setProperty(ISKEY, isKey);
	}

	public String getWasKey() {
		return (String) getProperty(WASKEY);
	}

	public void setWasKey(String wasKey) {
		setProperty(WASKEY, wasKey);
	}

	public String getIsAttributes() {
		return (String) getProperty(ISATTRIBUTES);
	}

	public void setIsAttributes(String isAttributes) {
		setProperty(ISATTRIBUTES, isAttributes);
	}

	public String getWasAttributes() {
		return (String) getProperty(WASATTRIBUTES);
	}

	public void setWasAttributes(String wasAttributes) {
		setProperty(WASATTRIBUTES, wasAttributes);
	}

	public String getProcess() {
		return (String) getProperty(PROCESS);
	}

	public void setProcess(String process) {
		setProperty(PROCESS, process);
	}

	public String getUser() {
		return (String) getProperty(USER);
	}

	public void setUser(String user) {
		setProperty(USER, user);
	}

	public int getSeverity() {
		return (Integer) getProperty(SEVERITY);
	}

	public void setSeverity(int severity) {
		setProperty(SEVERITY, severity);
	}

	public Integer getRank() {
		return (Integer) getProperty(RANK);
	}

	public void setRank(Integer rank) {
		setProperty(RANK, rank);
	}

	private String summaryHostname;
	private String summaryReason;
	private String summaryChange;
	private String summaryDescription;
	private String summaryType;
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

	public String getSummaryChange() {
		return summaryChange;
	}

	public void setSummaryChange(String summaryChange) {
		this.summaryChange = summaryChange;
	}

	public String getSummaryDescription() {
		return summaryDescription;
	}

	public void setSummaryDescription(String summaryDescription) {
		this.summaryDescription = summaryDescription;
	}

	public String getSummaryType() {
		return summaryType;
	}

	public void setSummaryType(String summaryType) {
		this.summaryType = summaryType;
	}

	public String getSummaryTags() {
		return summaryTags;
	}

	public void setSummaryTags(String summaryTags) {
		this.summaryTags = summaryTags;
	}

	private static final ObjectMapper JSON = new ObjectMapper();

	/** The locale the attribute values are shown in (set by the peer's populateSummaryFields). */
	private Locale locale = Locale.ENGLISH;

	/** The entity as it is after the change (its attributes by name), or null when it was deleted. */
	public Map<String, String> getIsEntity() {
		return parse(getIsAttributes());
	}

	/** The entity as it was before the change, or null when it was created. */
	public Map<String, String> getWasEntity() {
		return parse(getWasAttributes());
	}

	/** The attributes after the change with their values as shown in the locale, none when deleted. */
	public IntegrityEventAttribute[] getSummaryIsAttributes() {
		return attributes(getIsEntity());
	}

	public IntegrityEventAttribute[] getSummaryWasAttributes() {
		return attributes(getWasEntity());
	}

	/** The user who made the change, as the agent saw it (the summary is the stored name). */
	public String getSummaryUser() {
		return getUser();
	}

	/** The process that made the change, as the agent saw it. */
	public String getSummaryProcess() {
		return getProcess();
	}

	/** Keeps the attributes as the JSON object of the entity after (is) or before (was) the change. */
	public void setIsEntity(Map<String, String> attributes) {
		setIsAttributes(write(attributes));
	}

	public void setWasEntity(Map<String, String> attributes) {
		setWasAttributes(write(attributes));
	}

	public void setSummaryLocale(Locale locale) {
		this.locale = locale;
	}

	private IntegrityEventAttribute[] attributes(Map<String, String> entity) {
		List<IntegrityEventAttribute> list = new ArrayList<>();
		if (entity != null) {
			for (Map.Entry<String, String> attribute : entity.entrySet()) {
				list.add(new IntegrityEventAttribute(attribute.getKey(), attribute.getValue(), locale));
			}
		}
		return list.toArray(new IntegrityEventAttribute[0]);
	}

	private static Map<String, String> parse(String json) {
		if (json == null) {
			return null;
		}
		try {
			return JSON.readValue(json, new TypeReference<LinkedHashMap<String, String>>() {
			});
		} catch (IOException e) {
			throw new IllegalStateException("Unreadable integrity event attributes: " + json, e);
		}
	}

	private static String write(Map<String, String> attributes) {
		if (attributes == null) {
			return null;
		}
		try {
			return JSON.writeValueAsString(attributes);
		} catch (IOException e) {
			throw new IllegalStateException("Unwritable integrity event attributes", e);
		}
	}
}
