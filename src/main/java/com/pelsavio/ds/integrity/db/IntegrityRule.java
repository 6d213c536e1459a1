/*
 * Maps one row of the integrityrules table to an integrity monitoring rule, and fills it in from
 * the parameters of a rule transport. Each column is a static SchemaColumn, and a static block
 * builds the shared SchemaTable from them; reinitialize, or a null table, rebuilds it. The getters
 * cast the stored property to the column's type, so the primitive getters rely on the non-null
 * defaults. readParameters sets the editable columns and checks the rule XML before storing it,
 * and the rule's ID also serves as its recommendable ID.
 */
package com.pelsavio.ds.integrity.db;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.IParameters;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.core.util.IRecommendable;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.pelsavio.ds.integrity.IntegrityPluginConstants;
import com.pelsavio.ds.platform.objects.mt.ITenantInfoProvider;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import com.pelsavio.manager.core.util.PluginDBUtilities;

import java.util.Date;

/**
 * An integrity monitoring rule: the XML naming the files, registry keys and other entities whose
 * changes it reports.
 */
public class IntegrityRule extends TNPersistentObject implements IRecommendable {

	/**
	 * Unlike the columns, this is not final; initSchemaTable reads it each time it builds the
	 * table.
	 */
	public static String TABLE_NAME = "integrityrules";

	/**
	 * The default is null, unlike Entity's ID column, so getIntegrityRuleID and getRecommendableID
	 * return null whenever this property was never set.
	 */
	public static final SchemaColumn<Integer> INTEGRITYRULEID = new SchemaColumn<Integer>("IntegrityRuleID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> IDENTIFIER = new SchemaColumn<String>("Identifier", Types.VARCHAR, null, true, 64, new SchemaColumn.TrimOption(false));

	/** The unique ID a security update gives the objects it issues. */
	public static final SchemaColumn<String> TBUID = new SchemaColumn<String>("TBUID", Types.VARCHAR, null, true, 64, new SchemaColumn.TrimOption(false));

	/**
	 * This and the other Boolean columns default to FALSE, which lets the boolean getters unbox
	 * the value without a null check.
	 */
	public static final SchemaColumn<Boolean> ALERT = new SchemaColumn<Boolean>("Alert", Types.BOOLEAN, Boolean.FALSE, false);

	/** True when the agent may update its baseline of an entity when it changes. */
	public static final SchemaColumn<Boolean> ALLOWONCHANGE = new SchemaColumn<Boolean>("AllowOnChange", Types.BOOLEAN, Boolean.FALSE, false);

	/** 1 low to 4 critical. */
	public static final SchemaColumn<Integer> SEVERITY = new SchemaColumn<Integer>("Severity", Types.INTEGER, PersistentObject.integer0, false);

	/** {@link PluginDBUtilities#RECOMMENDATIONS_MODE_IGNORE} keeps recommendation scans from recommending it. */
	public static final SchemaColumn<Integer> RECOMMENDATIONSMODE = new SchemaColumn<Integer>("RecommendationsMode", Types.INTEGER, PersistentObject.integer0, false);

	/** True for a rule issued by a security update (and so not to be changed by users). */
	public static final SchemaColumn<Boolean> AUTHORITATIVE = new SchemaColumn<Boolean>("Authoritative", Types.BOOLEAN, Boolean.FALSE, false);

	/**
	 * The default is null, so getIssued may return null.
	 */
	public static final SchemaColumn<Date> ISSUED = new SchemaColumn<Date>("Issued", Types.TIMESTAMP, null, true);

	public static final SchemaColumn<String> MINIMUMAGENTVERSION = new SchemaColumn<String>("MinimumAgentVersion", Types.VARCHAR, null, true, 32, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> MINIMUMMANAGERVERSION = new SchemaColumn<String>("MinimumManagerVersion", Types.VARCHAR, null, true, 32, new SchemaColumn.TrimOption(false));

	/** True when the rule's content is not shown. */
	public static final SchemaColumn<Boolean> CONFIDENTIAL = new SchemaColumn<Boolean>("Confidential", Types.BOOLEAN, Boolean.FALSE, false);

	/**
	 * Holds up to 4000 characters; readParameters checks the XML before it is stored here.
	 */
	public static final SchemaColumn<String> RULEXML = new SchemaColumn<String>("RuleXML", Types.VARCHAR, null, true, 4000, new SchemaColumn.TrimOption(false));

	static {
		// Fills schemaTable when the class loads; it comes after the column fields, which Java
		// initialises in text order, so every column already exists when the table is built.
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		IntegrityRule.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		// Rebuilds the table when it is null, then returns the shared static instance.
		if (IntegrityRule.schemaTable == null) {
			IntegrityRule.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// Builds a new table from all fifteen columns, replacing any earlier instance.
		IntegrityRule.schemaTable = new SchemaTable(IntegrityRule.TABLE_NAME,
				new SchemaColumn[] { INTEGRITYRULEID, NAME, DESCRIPTION, IDENTIFIER, TBUID, ALERT, ALLOWONCHANGE, SEVERITY, RECOMMENDATIONSMODE, AUTHORITATIVE, ISSUED, MINIMUMAGENTVERSION, MINIMUMMANAGERVERSION, CONFIDENTIAL, RULEXML });
	}

	public Integer getIntegrityRuleID() {
		return (Integer) getProperty(INTEGRITYRULEID);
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

	/**
	 * Unboxes the stored Boolean; only the FALSE default keeps this from meeting a null.
	 */
	public boolean getAlert() {
		return (Boolean) getProperty(ALERT);
	}

	public void setAlert(boolean alert) {
		setProperty(ALERT, alert);
	}

	public boolean getAllowOnChange() {
		return (Boolean) getProperty(ALLOWONCHANGE);
	}

	public void setAllowOnChange(boolean allowOnChange) {
		setProperty(ALLOWONCHANGE, allowOnChange);
	}

	/**
	 * Unboxes the stored Integer, which starts at the integer0 default.
	 */
	public int getSeverity() {
		return (Integer) getProperty(SEVERITY);
	}

	public void setSeverity(int severity) {
		setProperty(SEVERITY, severity);
	}

	public int getRecommendationsMode() {
		return (Integer) getProperty(RECOMMENDATIONSMODE);
	}

	public void setRecommendationsMode(int recommendationsMode) {
		setProperty(RECOMMENDATIONSMODE, recommendationsMode);
	}

	public boolean isAuthoritative() {
		return (Boolean) getProperty(AUTHORITATIVE);
	}

	public void setAuthoritative(boolean authoritative) {
		setProperty(AUTHORITATIVE, authoritative);
	}

	public Date getIssued() {
		return (Date) getProperty(ISSUED);
	}

	public void setIssued(Date issued) {
		setProperty(ISSUED, issued);
	}

	public String getMinimumAgentVersion() {
		return (String) getProperty(MINIMUMAGENTVERSION);
	}

	public void setMinimumAgentVersion(String minimumAgentVersion) {
		setProperty(MINIMUMAGENTVERSION, minimumAgentVersion);
	}

	public String getMinimumManagerVersion() {
		return (String) getProperty(MINIMUMMANAGERVERSION);
	}

	public void setMinimumManagerVersion(String minimumManagerVersion) {
		setProperty(MINIMUMMANAGERVERSION, minimumManagerVersion);
	}

	public boolean getConfidential() {
		return (Boolean) getProperty(CONFIDENTIAL);
	}

	public void setConfidential(boolean confidential) {
		setProperty(CONFIDENTIAL, confidential);
	}

	/**
	 * No getter without arguments exists for this column; reads go through getRuleXML(tenant).
	 */
	public void setRuleXML(String ruleXML) {
		setProperty(RULEXML, ruleXML);
	}

	public boolean isIgnoreRecommendations() {
		// True only for the ignore mode; any other stored value counts as following
		// recommendations.
		return getRecommendationsMode() == PluginDBUtilities.RECOMMENDATIONS_MODE_IGNORE;
	}

	@Override
	public Integer getRecommendableID() {
		return getIntegrityRuleID();
	}

	/** The rule XML of the rule for a tenant (rules are kept as they are for every tenant). */
	public String getRuleXML(ITenantInfoProvider tenant) {
		return (String) getProperty(RULEXML);
	}

	/** True when the rule's content is not to be shown to the tenant. */
	public boolean getSummaryConfidential(ITenantInfoProvider tenant) {
		return getConfidential();
	}

	/** The values of a rule XML: the XML to show (displayXML) and the attributes of its root. */
	public static ParametersImpl getAdditionalParameters(String ruleXML) {
		// Parses the XML into parameters, passing "text" to parseXML as is, then adds the raw XML
		// under displayXML after parsing.
		ParametersImpl parameters = PluginDBUtilities.parseXML(ruleXML, "text");
		parameters.put("displayXML", ruleXML);
		return parameters;
	}

	/**
	 * Takes the values of an integrity rule transport (IntegrityRuleParameters); a ruleXML in
	 * additionalParameters replaces the one in parameters. The rule XML must be well-formed.
	 */
	public void readParameters(IParameters parameters, IParameters additionalParameters, TNSession session) throws ValidationException {
		// Sets twelve columns; the ID, Issued and Confidential are never touched here, so they
		// keep the values they already had.
		setName(parameters.getParameterAsString("name"));
		setDescription(parameters.getParameterAsString("description"));
		setIdentifier(parameters.getParameterAsString("identifier"));
		setTBUID(parameters.getParameterAsString("TBUID"));
		setAuthoritative(parameters.getParameterAsBoolean("authoritative"));
		setMinimumAgentVersion(parameters.getParameterAsString("minimumAgentVersion"));
		setMinimumManagerVersion(parameters.getParameterAsString("minimumManagerVersion"));
		// The boolean flag maps to one of two modes: true stores IGNORE and false stores FOLLOW,
		// so isIgnoreRecommendations returns the same flag.
		setRecommendationsMode(parameters.getParameterAsBoolean("ignoreRecommendations") ? PluginDBUtilities.RECOMMENDATIONS_MODE_IGNORE
				: PluginDBUtilities.RECOMMENDATIONS_MODE_FOLLOW);
		setAlert(parameters.getParameterAsBoolean("alert"));
		setAllowOnChange(parameters.getParameterAsBoolean("allowOnChange"));
		setSeverity(parameters.getParameterAsInt("severity"));
		// A non-null ruleXML in additionalParameters wins; for example, if that one is null and
		// parameters holds "<x/>", the rule gets "<x/>".
		String ruleXML = additionalParameters.getParameterAsString("ruleXML") != null ? additionalParameters.getParameterAsString("ruleXML")
				: parameters.getParameterAsString("ruleXML");
		// Runs before setRuleXML, so if checkXML throws, the rule keeps its old XML while the
		// columns set above have already changed.
		PluginDBUtilities.checkXML(ruleXML, IntegrityPluginConstants.NAMESPACE, "error.integrityRule.invalidXML");
		setRuleXML(ruleXML);
	}
}
