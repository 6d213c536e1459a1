package com.pelsavio.ds.loginspection.db;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.IParameters;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.core.util.IRecommendable;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import com.pelsavio.manager.core.util.PluginDBUtilities;

import java.util.Date;

/**
 * A log inspection rule: the XML of its log matching rules and of the log files it reads.
 */
public class LogInspectionRule extends TNPersistentObject implements IRecommendable {

	public static String TABLE_NAME = "loginspectionrules";

	public static final SchemaColumn<Integer> LOGINSPECTIONRULEID = new SchemaColumn<Integer>("LogInspectionRuleID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> IDENTIFIER = new SchemaColumn<String>("Identifier", Types.VARCHAR, null, true, 64, new SchemaColumn.TrimOption(false));

	/** The unique ID a security update gives the objects it issues. */
	public static final SchemaColumn<String> TBUID = new SchemaColumn<String>("TBUID", Types.VARCHAR, null, true, 64, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Boolean> ALERT = new SchemaColumn<Boolean>("Alert", Types.BOOLEAN, Boolean.FALSE, false);

	/** The lowest severity (rule level) of the events that raise an alert when Alert is set. */
	public static final SchemaColumn<Integer> ALERTMINSEVERITY = new SchemaColumn<Integer>("AlertMinSeverity", Types.INTEGER, PersistentObject.integer0, false);

	/** {@link PluginDBUtilities#RECOMMENDATIONS_MODE_IGNORE} keeps recommendation scans from recommending it. */
	public static final SchemaColumn<Integer> RECOMMENDATIONSMODE = new SchemaColumn<Integer>("RecommendationsMode", Types.INTEGER, PersistentObject.integer0, false);

	/** True for a rule issued by a security update (and so not to be changed by users). */
	public static final SchemaColumn<Boolean> AUTHORITATIVE = new SchemaColumn<Boolean>("Authoritative", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Date> ISSUED = new SchemaColumn<Date>("Issued", Types.TIMESTAMP, null, true);

	public static final SchemaColumn<String> MINIMUMAGENTVERSION = new SchemaColumn<String>("MinimumAgentVersion", Types.VARCHAR, null, true, 32, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> MINIMUMMANAGERVERSION = new SchemaColumn<String>("MinimumManagerVersion", Types.VARCHAR, null, true, 32, new SchemaColumn.TrimOption(false));

	/** True when the rule's content is not shown. */
	public static final SchemaColumn<Boolean> CONFIDENTIAL = new SchemaColumn<Boolean>("Confidential", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<String> RULEXML = new SchemaColumn<String>("RuleXML", Types.VARCHAR, null, true, 4000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> FILEXML = new SchemaColumn<String>("FileXML", Types.VARCHAR, null, true, 4000, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		LogInspectionRule.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (LogInspectionRule.schemaTable == null) {
			LogInspectionRule.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		LogInspectionRule.schemaTable = new SchemaTable(LogInspectionRule.TABLE_NAME,
				new SchemaColumn[] { LOGINSPECTIONRULEID, NAME, DESCRIPTION, IDENTIFIER, TBUID, ALERT, ALERTMINSEVERITY, RECOMMENDATIONSMODE, AUTHORITATIVE, ISSUED, MINIMUMAGENTVERSION, MINIMUMMANAGERVERSION, CONFIDENTIAL, RULEXML, FILEXML });
	}

	public Integer getLogInspectionRuleID() {
		return (Integer) getProperty(LOGINSPECTIONRULEID);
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

	public boolean getAlert() {
		return (Boolean) getProperty(ALERT);
	}

	public void setAlert(boolean alert) {
		setProperty(ALERT, alert);
	}

	public int getAlertMinSeverity() {
		return (Integer) getProperty(ALERTMINSEVERITY);
	}

	public void setAlertMinSeverity(int alertMinSeverity) {
		setProperty(ALERTMINSEVERITY, alertMinSeverity);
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

	public void setRuleXML(String ruleXML) {
		setProperty(RULEXML, ruleXML);
	}

	public void setFileXML(String fileXML) {
		setProperty(FILEXML, fileXML);
	}

	public boolean isIgnoreRecommendations() {
		return getRecommendationsMode() == PluginDBUtilities.RECOMMENDATIONS_MODE_IGNORE;
	}

	@Override
	public Integer getRecommendableID() {
		return getLogInspectionRuleID();
	}

	/** The rule XML of the rule for the session's tenant (rules are kept as they are for every tenant). */
	public String getRuleXML(TNSession session) {
		return (String) getProperty(RULEXML);
	}

	/** The XML of the log files the rule reads. */
	public String getFileXML(TNSession session) {
		return (String) getProperty(FILEXML);
	}

	/** True when the rule's content is not to be shown to the session's tenant. */
	public boolean getSummaryConfidential(TNSession session) {
		return getConfidential();
	}

	/** The values of a rule XML: the XML itself (ruleXML) and the attributes of its root. */
	public static ParametersImpl getAdditionalParameters(String ruleXML, TNSession session) {
		ParametersImpl parameters = PluginDBUtilities.parseXML(ruleXML, "text");
		parameters.put("ruleXML", ruleXML);
		return parameters;
	}

	/**
	 * Takes the values of a log inspection rule transport (LogInspectionRuleParameters); a ruleXML
	 * or fileXML in additionalParameters replaces the one in parameters. Both must be well-formed.
	 */
	public void readParameters(IParameters parameters, IParameters additionalParameters, TNSession session) throws ValidationException {
		setName(parameters.getParameterAsString("name"));
		setDescription(parameters.getParameterAsString("description"));
		setIdentifier(parameters.getParameterAsString("identifier"));
		setTBUID(parameters.getParameterAsString("TBUID"));
		setAuthoritative(parameters.getParameterAsBoolean("authoritative"));
		setMinimumAgentVersion(parameters.getParameterAsString("minimumAgentVersion"));
		setMinimumManagerVersion(parameters.getParameterAsString("minimumManagerVersion"));
		setRecommendationsMode(parameters.getParameterAsBoolean("ignoreRecommendations") ? PluginDBUtilities.RECOMMENDATIONS_MODE_IGNORE
				: PluginDBUtilities.RECOMMENDATIONS_MODE_FOLLOW);
		setAlert(parameters.getParameterAsBoolean("alert"));
		setAlertMinSeverity(parameters.getParameterAsInt("alertMinSeverity"));
		String ruleXML = additionalParameters.getParameterAsString("ruleXML") != null ? additionalParameters.getParameterAsString("ruleXML")
				: parameters.getParameterAsString("ruleXML");
		PluginDBUtilities.checkXML(ruleXML, LogInspectionPluginConstants.NAMESPACE, "error.logInspectionRule.invalidXML");
		setRuleXML(ruleXML);
		String fileXML = additionalParameters.getParameterAsString("fileXML") != null ? additionalParameters.getParameterAsString("fileXML")
				: parameters.getParameterAsString("fileXML");
		PluginDBUtilities.checkXML(fileXML, LogInspectionPluginConstants.NAMESPACE, "error.logInspectionRule.invalidXML");
		setFileXML(fileXML);
	}
}
