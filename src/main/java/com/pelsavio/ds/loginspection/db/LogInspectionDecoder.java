package com.pelsavio.ds.loginspection.db;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.IParameters;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.platform.objects.mt.ITenantInfoProvider;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import com.pelsavio.manager.core.util.PluginDBUtilities;

import java.util.Date;

/**
 * A log inspection decoder: the XML that splits the lines of a kind of log into the fields the rules
 * match.
 */
public class LogInspectionDecoder extends TNPersistentObject {

	public static String TABLE_NAME = "loginspectiondecoders";

	public static final SchemaColumn<Integer> LOGINSPECTIONDECODERID = new SchemaColumn<Integer>("LogInspectionDecoderID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> IDENTIFIER = new SchemaColumn<String>("Identifier", Types.VARCHAR, null, true, 64, new SchemaColumn.TrimOption(false));

	/** The unique ID a security update gives the objects it issues. */
	public static final SchemaColumn<String> TBUID = new SchemaColumn<String>("TBUID", Types.VARCHAR, null, true, 64, new SchemaColumn.TrimOption(false));

	/** True for a rule issued by a security update (and so not to be changed by users). */
	public static final SchemaColumn<Boolean> AUTHORITATIVE = new SchemaColumn<Boolean>("Authoritative", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<Date> ISSUED = new SchemaColumn<Date>("Issued", Types.TIMESTAMP, null, true);

	public static final SchemaColumn<String> MINIMUMAGENTVERSION = new SchemaColumn<String>("MinimumAgentVersion", Types.VARCHAR, null, true, 32, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> MINIMUMMANAGERVERSION = new SchemaColumn<String>("MinimumManagerVersion", Types.VARCHAR, null, true, 32, new SchemaColumn.TrimOption(false));

	/** True when the rule's content is not shown. */
	public static final SchemaColumn<Boolean> CONFIDENTIAL = new SchemaColumn<Boolean>("Confidential", Types.BOOLEAN, Boolean.FALSE, false);

	public static final SchemaColumn<String> DECODERXML = new SchemaColumn<String>("DecoderXML", Types.VARCHAR, null, true, 4000, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		LogInspectionDecoder.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (LogInspectionDecoder.schemaTable == null) {
			LogInspectionDecoder.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		LogInspectionDecoder.schemaTable = new SchemaTable(LogInspectionDecoder.TABLE_NAME,
				new SchemaColumn[] { LOGINSPECTIONDECODERID, NAME, DESCRIPTION, IDENTIFIER, TBUID, AUTHORITATIVE, ISSUED, MINIMUMAGENTVERSION, MINIMUMMANAGERVERSION, CONFIDENTIAL, DECODERXML });
	}

	public Integer getLogInspectionDecoderID() {
		return (Integer) getProperty(LOGINSPECTIONDECODERID);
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

	public void setDecoderXML(String decoderXML) {
		setProperty(DECODERXML, decoderXML);
	}

	/** The decoder XML for a tenant (decoders are kept as they are for every tenant). */
	public String getDecoderXML(ITenantInfoProvider tenant) {
		return (String) getProperty(DECODERXML);
	}

	/** True when the decoder's content is not to be shown to the tenant. */
	public boolean getSummaryConfidential(ITenantInfoProvider tenant) {
		return getConfidential();
	}

	/** The values of a decoder XML: the XML itself (decoderXML) and the attributes of its root. */
	public static ParametersImpl getAdditionalParameters(String decoderXML) {
		ParametersImpl parameters = PluginDBUtilities.parseXML(decoderXML, "text");
		parameters.put("decoderXML", decoderXML);
		return parameters;
	}

	/**
	 * Takes the values of a decoder transport (LogInspectionDecoderParameters); a decoderXML in
	 * additionalParameters replaces the one in parameters. It must be well-formed.
	 */
	public void readParameters(IParameters parameters, IParameters additionalParameters, TNSession session) throws ValidationException {
		setName(parameters.getParameterAsString("name"));
		setDescription(parameters.getParameterAsString("description"));
		setIdentifier(parameters.getParameterAsString("identifier"));
		setTBUID(parameters.getParameterAsString("TBUID"));
		setAuthoritative(parameters.getParameterAsBoolean("authoritative"));
		setMinimumAgentVersion(parameters.getParameterAsString("minimumAgentVersion"));
		setMinimumManagerVersion(parameters.getParameterAsString("minimumManagerVersion"));
		String decoderXML = additionalParameters.getParameterAsString("decoderXML") != null ? additionalParameters.getParameterAsString("decoderXML")
				: parameters.getParameterAsString("decoderXML");
		PluginDBUtilities.checkXML(decoderXML, LogInspectionPluginConstants.NAMESPACE, "error.logInspectionDecoder.invalidXML");
		setDecoderXML(decoderXML);
	}
}
