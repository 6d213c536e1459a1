/*
 * Maps one DPI rule row of the payloadfilter2s table onto a persistent object. The static
 * SchemaColumn constants describe the columns, a SchemaTable built from them when the class loads
 * describes the table, and the typed getters and setters read and write each column through
 * getProperty and setProperty. readParameters fills a rule from a transport's parameters: it first
 * checks that the application type exists in the database, then packs the chosen template and its
 * values into the rule XML. getAdditionalParameters does the reverse and unpacks a stored rule XML
 * into parameters, including the XML to show. The CVSS score is stored as whole tenths and
 * converted to and from a Double.
 */
package com.pelsavio.ds.network.db;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.IParameters;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ITenantInfoProvider;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import com.pelsavio.manager.core.util.PluginDBUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A DPI (intrusion prevention) rule of an application type. Its rule XML keeps the template the
 * rule is written with (Type: 0 custom XML, 1 signature, 2 start and end patterns) and the
 * template's values.
 */
public class PayloadFilter2 extends TNPersistentObject {

	/**
	 * Name of the table the rows live in; initSchemaTable and PayloadFilter2Peer.doDelete both use
	 * it.
	 */
	public static String TABLE_NAME = "payloadfilter2s";

	/**
	 * Primary key column; PayloadFilter2Override.PAYLOADFILTER2ID references it through a foreign
	 * key declared with CASCADE, and PayloadFilter2Peer.createOrRetrievePayloadFilter2 treats an
	 * ID that is null or 0 as a new rule.
	 */
	public static final SchemaColumn<Integer> PAYLOADFILTER2ID = new SchemaColumn<Integer>("PayloadFilter2ID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	/**
	 * Not nullable and defaults to the empty string, unlike Description and Identifier, which may
	 * be null.
	 */
	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	/**
	 * Nullable, so getFullName checks it for both null and empty before putting it in front of the
	 * name.
	 */
	public static final SchemaColumn<String> IDENTIFIER = new SchemaColumn<String>("Identifier", Types.VARCHAR, null, true, 64, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> TBUID = new SchemaColumn<String>("TBUID", Types.VARCHAR, null, true, 64, new SchemaColumn.TrimOption(false));

	/** The application type the rule inspects the traffic of. */
	public static final SchemaColumn<Integer> CONNECTIONTYPEID = new SchemaColumn<Integer>("ConnectionTypeID", Types.INTEGER, null, true);

	public static final SchemaColumn<Boolean> ALERT = new SchemaColumn<Boolean>("Alert", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> AUTHORITATIVE = new SchemaColumn<Boolean>("Authoritative", Types.BOOLEAN, Boolean.FALSE, false);

	/** 0 prevent, 1 detect only. */
	public static final SchemaColumn<Integer> MODE = new SchemaColumn<Integer>("Mode", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Boolean> DISABLELOG = new SchemaColumn<Boolean>("DisableLog", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> INCLUDEPACKETDATA = new SchemaColumn<Boolean>("IncludePacketData", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> LOGPACKETDROP = new SchemaColumn<Boolean>("LogPacketDrop", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Boolean> LOGPACKETMODIFY = new SchemaColumn<Boolean>("LogPacketModify", Types.BOOLEAN, Boolean.FALSE, false);

	/** 0 lowest to 4 highest. */
	public static final SchemaColumn<Integer> PRIORITY = new SchemaColumn<Integer>("Priority", Types.INTEGER, PersistentObject.integer0, false);

	/** 1 low to 4 critical. */
	public static final SchemaColumn<Integer> SEVERITY = new SchemaColumn<Integer>("Severity", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Integer> SCHEDULEID = new SchemaColumn<Integer>("ScheduleID", Types.INTEGER, null, true);

	/**
	 * Holds PluginDBUtilities.RECOMMENDATIONS_MODE_IGNORE or RECOMMENDATIONS_MODE_FOLLOW, as
	 * readParameters sets it; PayloadFilter2OverridePeer.apply can replace the value in memory
	 * from a host or profile override.
	 */
	public static final SchemaColumn<Integer> RECOMMENDATIONSMODE = new SchemaColumn<Integer>("RecommendationsMode", Types.INTEGER, PersistentObject.integer0, false);

	/** The template: 0 custom XML, 1 signature, 2 start and end patterns. */
	public static final SchemaColumn<Integer> TYPE = new SchemaColumn<Integer>("Type", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Date> ISSUED = new SchemaColumn<Date>("Issued", Types.TIMESTAMP, null, true);

	public static final SchemaColumn<Boolean> CONFIDENTIAL = new SchemaColumn<Boolean>("Confidential", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<String> CVECACHE = new SchemaColumn<String>("CveCache", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> MSCACHE = new SchemaColumn<String>("MsCache", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	/** The CVSS score of the vulnerability the rule covers, in tenths (75 for 7.5). */
	public static final SchemaColumn<Integer> CVSSSCORETENTHS = new SchemaColumn<Integer>("CvssScoreTenths", Types.INTEGER, null, true);

	/** The TBUIDs of the rules this rule needs, comma-separated. */
	public static final SchemaColumn<String> REQUIRESTBUID = new SchemaColumn<String>("RequiresTBUID", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	/**
	 * Written by readParameters through PluginDBUtilities.toXML and unpacked by
	 * getAdditionalParameters; the column holds at most 4000 characters, and that limit covers the
	 * template values as well as any custom XML.
	 */
	public static final SchemaColumn<String> RULEXML = new SchemaColumn<String>("RuleXML", Types.VARCHAR, null, true, 4000, new SchemaColumn.TrimOption(false));

	/**
	 * What a rule of a security update (authoritative) guards against: exploit, vulnerability,
	 * smart, policy or info; rules the administrators write are custom rules.
	 */
	public static final SchemaColumn<String> CATEGORY = new SchemaColumn<String>("Category", Types.VARCHAR, null, true, 32, new SchemaColumn.TrimOption(false));

	static {
		// Static initialisers run in textual order, so this call runs after every column constant
		// above has been assigned; if it were moved above them, the SchemaColumn array would be
		// built from nulls.
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	/**
	 * Plain fields outside the schema table, so they are not columns and stay null until a caller
	 * sets them.
	 */
	private String summaryConnectionType;
	private String summaryPriority;

	@Override
	public void reinitialize() {
		PayloadFilter2.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		// Lazily builds the table if it is still null, while reinitialize rebuilds it every time
		// it is called.
		if (PayloadFilter2.schemaTable == null) {
			PayloadFilter2.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// Only the columns listed in this array make up the table; a new column constant must be
		// added here as well as declared above.
		PayloadFilter2.schemaTable = new SchemaTable(PayloadFilter2.TABLE_NAME,
				new SchemaColumn[] { PAYLOADFILTER2ID, NAME, DESCRIPTION, IDENTIFIER, TBUID, CONNECTIONTYPEID, ALERT, AUTHORITATIVE, MODE, DISABLELOG, INCLUDEPACKETDATA, LOGPACKETDROP, LOGPACKETMODIFY, PRIORITY, SEVERITY, SCHEDULEID, RECOMMENDATIONSMODE, TYPE, ISSUED, CONFIDENTIAL, CVECACHE, MSCACHE, CVSSSCORETENTHS, REQUIRESTBUID, RULEXML, CATEGORY });
	}

	public Integer getPayloadFilter2ID() {
		return (Integer) getProperty(PAYLOADFILTER2ID);
	}

	public String getName() {
		return (String) getProperty(NAME);
	}

	/** The identifier and the name, e.g. "1000128 - HTTP Protocol Decoding" (the name alone without identifier). */
	public String getFullName() {
		String identifier = getIdentifier();
		return identifier == null || identifier.isEmpty() ? getName() : identifier + " - " + getName();
	}

	/** The name of the rule's application type, once a list of rules fills it (PayloadFilter2sBean). */
	public String getSummaryConnectionType() {
		return summaryConnectionType;
	}

	public void setSummaryConnectionType(String summaryConnectionType) {
		this.summaryConnectionType = summaryConnectionType;
	}

	/** The priority as text, once a list of rules fills it. */
	public String getSummaryPriority() {
		return summaryPriority;
	}

	public void setSummaryPriority(String summaryPriority) {
		this.summaryPriority = summaryPriority;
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

	public String getIdentifier() {
		return (String) getProperty(IDENTIFIER);
	}

	public void setIdentifier(String identifier) {
		setProperty(IDENTIFIER, identifier);
	}

	public String getTBUID() {
		return (String) getProperty(TBUID);
	}

	public void setTBUID(String tbuid) {
		setProperty(TBUID, tbuid);
	}

	public Integer getConnectionTypeID() {
		return (Integer) getProperty(CONNECTIONTYPEID);
	}

	public void setConnectionTypeID(Integer connectionTypeID) {
		setProperty(CONNECTIONTYPEID, connectionTypeID);
	}

	/**
	 * The boolean getters unbox the stored Boolean, so they rely on the property being non-null;
	 * each of these Boolean columns is declared not nullable with a default of FALSE.
	 */
	public boolean getAlert() {
		return (Boolean) getProperty(ALERT);
	}

	public void setAlert(boolean alert) {
		setProperty(ALERT, alert);
	}

	public boolean isAuthoritative() {
		return (Boolean) getProperty(AUTHORITATIVE);
	}

	public void setAuthoritative(boolean authoritative) {
		setProperty(AUTHORITATIVE, authoritative);
	}

	/**
	 * The int getters unbox in the same way; Mode, Priority, Severity, RecommendationsMode and
	 * Type are not nullable and default to 0.
	 */
	public int getMode() {
		return (Integer) getProperty(MODE);
	}

	public void setMode(int mode) {
		setProperty(MODE, mode);
	}

	public boolean getDisableLog() {
		return (Boolean) getProperty(DISABLELOG);
	}

	public void setDisableLog(boolean disableLog) {
		setProperty(DISABLELOG, disableLog);
	}

	public boolean getIncludePacketData() {
		return (Boolean) getProperty(INCLUDEPACKETDATA);
	}

	public void setIncludePacketData(boolean includePacketData) {
		setProperty(INCLUDEPACKETDATA, includePacketData);
	}

	public boolean getLogPacketDrop() {
		return (Boolean) getProperty(LOGPACKETDROP);
	}

	public void setLogPacketDrop(boolean logPacketDrop) {
		setProperty(LOGPACKETDROP, logPacketDrop);
	}

	public boolean getLogPacketModify() {
		return (Boolean) getProperty(LOGPACKETMODIFY);
	}

	public void setLogPacketModify(boolean logPacketModify) {
		setProperty(LOGPACKETMODIFY, logPacketModify);
	}

	public int getPriority() {
		return (Integer) getProperty(PRIORITY);
	}

	public void setPriority(int priority) {
		setProperty(PRIORITY, priority);
	}

	public int getSeverity() {
		return (Integer) getProperty(SEVERITY);
	}

	public void setSeverity(int severity) {
		setProperty(SEVERITY, severity);
	}

	public Integer getScheduleID() {
		return (Integer) getProperty(SCHEDULEID);
	}

	public void setScheduleID(Integer scheduleID) {
		setProperty(SCHEDULEID, scheduleID);
	}

	public int getRecommendationsMode() {
		return (Integer) getProperty(RECOMMENDATIONSMODE);
	}

	public void setRecommendationsMode(int recommendationsMode) {
		setProperty(RECOMMENDATIONSMODE, recommendationsMode);
	}

	/**
	 * readParameters sets this together with the rule XML, so the Type column and the template
	 * recorded in the XML agree.
	 */
	public int getType() {
		return (Integer) getProperty(TYPE);
	}

	public void setType(int type) {
		setProperty(TYPE, type);
	}

	public Date getIssued() {
		return (Date) getProperty(ISSUED);
	}

	public void setIssued(Date issued) {
		setProperty(ISSUED, issued);
	}

	public boolean getConfidential() {
		return (Boolean) getProperty(CONFIDENTIAL);
	}

	public void setConfidential(boolean confidential) {
		setProperty(CONFIDENTIAL, confidential);
	}

	public String getCveCache() {
		return (String) getProperty(CVECACHE);
	}

	public void setCveCache(String cveCache) {
		setProperty(CVECACHE, cveCache);
	}

	public String getMsCache() {
		return (String) getProperty(MSCACHE);
	}

	public void setMsCache(String msCache) {
		setProperty(MSCACHE, msCache);
	}

	public String getRequiresTBUID() {
		return (String) getProperty(REQUIRESTBUID);
	}

	public void setRequiresTBUID(String requiresTBUID) {
		setProperty(REQUIRESTBUID, requiresTBUID);
	}

	public void setRuleXML(String ruleXML) {
		setProperty(RULEXML, ruleXML);
	}

	public String getCategory() {
		return (String) getProperty(CATEGORY);
	}

	public void setCategory(String category) {
		setProperty(CATEGORY, category);
	}

	/** The keys of the template values a rule XML keeps besides its template. */
	private static final String[] TEMPLATE_KEYS = { "template1Action", "template1CaseSensitive", "template1Signature", "template2Action", "template2CaseSensitive", "template2End", "template2If", "template2Patterns", "template2Start" };

	/**
	 * Builds the table lazily in the same way as getSchemaTable, for callers that have no
	 * instance.
	 */
	public static SchemaTable getSchemaTableStatic() {
		if (PayloadFilter2.schemaTable == null) {
			PayloadFilter2.initSchemaTable();
		}
		return schemaTable;
	}

	public boolean isIgnoreRecommendations() {
		// True only for the ignore constant; any other stored value, including the follow
		// constant, gives false.
		return getRecommendationsMode() == PluginDBUtilities.RECOMMENDATIONS_MODE_IGNORE;
	}

	/** The CVSS score, or null when the rule has none. */
	public Double getCvssScore() {
		// A stored 75 gives 7.5, and a stored 100 gives 10.0; a null column gives null rather than
		// 0.
		Integer tenths = (Integer) getProperty(CVSSSCORETENTHS);
		return tenths == null ? null : Double.valueOf(tenths.intValue() / 10.0);
	}

	public void setCvssScore(Double score) {
		// Scales by ten and rounds to the nearest whole number, so 7.46 becomes 74.6, is stored as
		// 75 and is read back as 7.5; any precision beyond one decimal is lost. A null score
		// clears the column.
		setProperty(CVSSSCORETENTHS, score == null ? null : Integer.valueOf((int) Math.round(score.doubleValue() * 10)));
	}

	/** The rule XML of the rule for a tenant (rules are kept as they are for every tenant). */
	public String getRuleXML(ITenantInfoProvider tenant) {
		return (String) getProperty(RULEXML);
	}

	/** The TBUIDs of the rules this rule needs; empty when it needs none. */
	public String[] getRequiresTBUIDArray() {
		// For example, " A1, ,B2," splits into " A1", " " and "B2" (split drops the trailing empty
		// piece), then trimming and skipping blanks gives ["A1", "B2"]. A null column gives an
		// empty array, never null.
		List<String> tbuids = new ArrayList<>();
		String requires = getRequiresTBUID();
		if (requires != null) {
			for (String tbuid : requires.split(",")) {
				if (!tbuid.trim().isEmpty()) {
					tbuids.add(tbuid.trim());
				}
			}
		}
		return tbuids.toArray(new String[0]);
	}

	/**
	 * The values of a rule XML: the template and its values, the custom XML (ruleXML) and the XML
	 * to show (displayXML): the custom XML of a custom rule, the rule XML itself otherwise.
	 */
	public static ParametersImpl getAdditionalParameters(String ruleXML) {
		// The second argument is the key the custom XML is kept under in the result, and the next
		// line reads it back by that key.
		ParametersImpl parameters = PluginDBUtilities.parseXML(ruleXML, "ruleXML");
		// Template 0 (custom XML) shows just the custom XML; the other templates show the whole
		// stored rule XML.
		parameters.put("displayXML", parameters.getParameterAsInt("template") == 0 ? parameters.getParameterAsString("ruleXML") : ruleXML);
		return parameters;
	}

	/**
	 * Takes the values of a DPI rule transport (DPIRuleParameters); a template value in
	 * additionalParameters replaces the one in parameters. The application type must exist.
	 */
	public void readParameters(IParameters parameters, IParameters additionalParameters, TNSession session) throws SQLException, ValidationException {
		// These setters run before the application type check, so if that check throws, the object
		// already carries the new name, flags and levels but keeps its old application type, type
		// and rule XML.
		setName(parameters.getParameterAsString("name"));
		setDescription(parameters.getParameterAsString("description"));
		setIdentifier(parameters.getParameterAsString("identifier"));
		setTBUID(parameters.getParameterAsString("TBUID"));
		setAlert(parameters.getParameterAsBoolean("alert"));
		setAuthoritative(parameters.getParameterAsBoolean("authoritative"));
		setMode(parameters.getParameterAsInt("mode"));
		setDisableLog(parameters.getParameterAsBoolean("disableLog"));
		setIncludePacketData(parameters.getParameterAsBoolean("includePacketData"));
		setLogPacketDrop(parameters.getParameterAsBoolean("logPacketDrop"));
		setLogPacketModify(parameters.getParameterAsBoolean("logPacketModify"));
		setPriority(parameters.getParameterAsInt("priority"));
		setSeverity(parameters.getParameterAsInt("severity"));
		setScheduleID(PluginDBUtilities.getInteger(parameters, "scheduleID"));
		// The boolean flag maps onto the two recommendation constants, and isIgnoreRecommendations
		// maps the stored value back.
		setRecommendationsMode(parameters.getParameterAsBoolean("ignoreRecommendations") ? PluginDBUtilities.RECOMMENDATIONS_MODE_IGNORE
				: PluginDBUtilities.RECOMMENDATIONS_MODE_FOLLOW);
		Integer connectionTypeID = PluginDBUtilities.getInteger(parameters, "connectionTypeID");
		// Selects only the ConnectionTypeID column for the given ID; a missing or unknown ID
		// raises a ValidationException whose message argument is that ID, which is null when the
		// parameter is absent.
		if (connectionTypeID == null || ConnectionTypePeer.doSelect(new Criteria(new Where("ConnectionTypeID", connectionTypeID))
				.addPropertyToPopulate("ConnectionTypeID"), session).isEmpty()) {
			throw new ValidationException(new Resource(NetworkPluginConstants.NAMESPACE, "error.dpiRule.noSuchApplicationType",
					new Object[] { connectionTypeID }));
		}
		setConnectionTypeID(connectionTypeID);
		// If the template is absent from both parameter sets it counts as 0 (custom XML);
		// otherwise the text is trimmed and parsed, so " 2 " gives 2, while non-numeric text
		// throws NumberFormatException.
		int template = value(parameters, additionalParameters, "template") == null ? 0
				: Integer.parseInt(value(parameters, additionalParameters, "template").trim());
		setType(template);
		// A LinkedHashMap keeps insertion order, so "template" comes first and the template keys
		// follow in TEMPLATE_KEYS order when the map is handed to toXML.
		Map<String, String> values = new LinkedHashMap<>();
		values.put("template", String.valueOf(template));
		// All nine template keys are written whatever template is chosen; a key that neither
		// parameter set provides goes in with a null value.
		for (String key : TEMPLATE_KEYS) {
			values.put(key, value(parameters, additionalParameters, key));
		}
		// The custom XML from the parameters is passed only for template 0; for templates 1 and 2
		// it is dropped and only the template values are kept.
		setRuleXML(PluginDBUtilities.toXML("dpirule", values, template == 0 ? value(parameters, additionalParameters, "ruleXML") : null));
	}

	private static String value(IParameters parameters, IParameters additionalParameters, String key) {
		// The fallback happens only on null, so an empty string in additionalParameters still wins
		// over the value in parameters.
		String value = additionalParameters.getParameterAsString(key);
		return value != null ? value : parameters.getParameterAsString(key);
	}
}
