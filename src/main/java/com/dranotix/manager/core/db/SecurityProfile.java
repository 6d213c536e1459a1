package com.dranotix.manager.core.db;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.Namespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * A policy: the protection settings and rules given to computers. A policy inherits from its
 * parent whatever it leaves at STATE_INHERITED; a policy with no parent treats that as off.
 * Each protection feature reads its part through getExtension(its namespace), a view the feature
 * registers with registerExtension.
 */
public class SecurityProfile extends TNPersistentObject {

	public static String TABLE_NAME = "securityprofiles";

	public static final SchemaColumn<Integer> SECURITYPROFILEID = new SchemaColumn<Integer>("SecurityProfileID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, "", false, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Integer> PARENTSECURITYPROFILEID = new SchemaColumn<Integer>("ParentSecurityProfileID", Types.INTEGER, null, true);

	public static final SchemaColumn<Boolean> MULTIPLEINTERFACETYPES = new SchemaColumn<Boolean>("MultipleInterfaceTypes", Types.BOOLEAN, false, false);

	public static final SchemaColumn<Integer> SCHEDULEID = new SchemaColumn<Integer>("ScheduleID", Types.INTEGER, null, true);

	/** 1 while recommendation scans are ongoing, 0 when off. */
	public static final SchemaColumn<Integer> DETECTIONENGINESTATE = new SchemaColumn<Integer>("DetectionEngineState", Types.INTEGER, PersistentObject.integer0, false);

	/** Firewall: STATE_ON, STATE_OFF or STATE_INHERITED. */
	public static final SchemaColumn<Integer> NETWORKCONTROLSTATE = new SchemaColumn<Integer>("NetworkControlState", Types.INTEGER, SecurityProfile.STATE_INHERITED, false);

	/** Intrusion prevention: STATE_ON (prevent), 1 (detect), STATE_OFF or STATE_INHERITED. */
	public static final SchemaColumn<Integer> VULNERABILITYSHIELDSTATE = new SchemaColumn<Integer>("VulnerabilityShieldState", Types.INTEGER, SecurityProfile.STATE_INHERITED, false);

	/** Integrity monitoring: STATE_ON (real time), 1 (on), STATE_OFF or STATE_INHERITED. */
	public static final SchemaColumn<Integer> SYSTEMINTEGRITYSTATE = new SchemaColumn<Integer>("SystemIntegrityState", Types.INTEGER, SecurityProfile.STATE_INHERITED, false);

	/** Log inspection: STATE_ON, STATE_OFF or STATE_INHERITED. */
	public static final SchemaColumn<Integer> LOGINSPECTIONSTATE = new SchemaColumn<Integer>("LogInspectionState", Types.INTEGER, SecurityProfile.STATE_INHERITED, false);

	/** Anti-malware (and web reputation): STATE_ON, STATE_OFF or STATE_INHERITED. */
	public static final SchemaColumn<Integer> ANTIMALWARESTATE = new SchemaColumn<Integer>("AntiMalwareState", Types.INTEGER, SecurityProfile.STATE_INHERITED, false);

	public static final SchemaColumn<Integer> STATEFULFILTERID = new SchemaColumn<Integer>("StatefulFilterID", Types.INTEGER, null, true);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	public static final int STATE_INHERITED = -1;
	public static final int STATE_ON = 0;
	public static final int STATE_OFF = 2;

	private static final Map<Namespace, Function<SecurityProfile, Object>> extensions = new ConcurrentHashMap<Namespace, Function<SecurityProfile, Object>>();

	@Override
	public void reinitialize() {
		SecurityProfile.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (SecurityProfile.schemaTable == null) {
			SecurityProfile.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		SecurityProfile.schemaTable = new SchemaTable(SecurityProfile.TABLE_NAME,
				new SchemaColumn[] {
						SECURITYPROFILEID, NAME, DESCRIPTION, PARENTSECURITYPROFILEID, MULTIPLEINTERFACETYPES, SCHEDULEID, DETECTIONENGINESTATE, NETWORKCONTROLSTATE, VULNERABILITYSHIELDSTATE, SYSTEMINTEGRITYSTATE, LOGINSPECTIONSTATE, ANTIMALWARESTATE, STATEFULFILTERID
				}
		);
	}

	public Integer getSecurityProfileID() {
		return (Integer)getProperty(SECURITYPROFILEID);
	}

	public String getName() {
		return (String)getProperty(NAME);
	}

	public void setName(String value) {
		setProperty(NAME, value);
	}

	public String getDescription() {
		return (String)getProperty(DESCRIPTION);
	}

	public void setDescription(String value) {
		setProperty(DESCRIPTION, value);
	}

	public Integer getParentSecurityProfileID() {
		return (Integer)getProperty(PARENTSECURITYPROFILEID);
	}

	public void setParentSecurityProfileID(Integer value) {
		setProperty(PARENTSECURITYPROFILEID, value);
	}

	public boolean getMultipleInterfaceTypes() {
		return (Boolean)getProperty(MULTIPLEINTERFACETYPES);
	}

	public void setMultipleInterfaceTypes(boolean value) {
		setProperty(MULTIPLEINTERFACETYPES, value);
	}

	public Integer getScheduleID() {
		return (Integer)getProperty(SCHEDULEID);
	}

	public void setScheduleID(Integer value) {
		setProperty(SCHEDULEID, value);
	}

	public int getDetectionEngineState() {
		return (Integer)getProperty(DETECTIONENGINESTATE);
	}

	public void setDetectionEngineState(int value) {
		setProperty(DETECTIONENGINESTATE, value);
	}

	public int getNetworkControlState() {
		return (Integer)getProperty(NETWORKCONTROLSTATE);
	}

	public void setNetworkControlState(int value) {
		setProperty(NETWORKCONTROLSTATE, value);
	}

	public int getVulnerabilityShieldState() {
		return (Integer)getProperty(VULNERABILITYSHIELDSTATE);
	}

	public void setVulnerabilityShieldState(int value) {
		setProperty(VULNERABILITYSHIELDSTATE, value);
	}

	public int getSystemIntegrityState() {
		return (Integer)getProperty(SYSTEMINTEGRITYSTATE);
	}

	public void setSystemIntegrityState(int value) {
		setProperty(SYSTEMINTEGRITYSTATE, value);
	}

	public int getLogInspectionState() {
		return (Integer)getProperty(LOGINSPECTIONSTATE);
	}

	public void setLogInspectionState(int value) {
		setProperty(LOGINSPECTIONSTATE, value);
	}

	public int getAntiMalwareState() {
		return (Integer)getProperty(ANTIMALWARESTATE);
	}

	public void setAntiMalwareState(int value) {
		setProperty(ANTIMALWARESTATE, value);
	}

	public Integer getStatefulFilterID() {
		return (Integer)getProperty(STATEFULFILTERID);
	}

	public void setStatefulFilterID(Integer value) {
		setProperty(STATEFULFILTERID, value);
	}

	/** Registers the view a feature gives of its part of a policy. */
	public static void registerExtension(Namespace namespace, Function<SecurityProfile, Object> extension) {
		extensions.put(namespace, extension);
	}

	/** The view of the feature of the namespace on this policy, or null when it registered none. */
	public Object getExtension(Namespace namespace) {
		Function<SecurityProfile, Object> extension = extensions.get(namespace);
		return extension == null ? null : extension.apply(this);
	}

	/** The state this policy itself stores for the module (STATE_INHERITED included). */
	public int getModuleState(ModuleCode module) {
		switch (module) {
			case FW:
				return getNetworkControlState();
			case DPI:
				return getVulnerabilityShieldState();
			case IM:
				return getSystemIntegrityState();
			case LI:
				return getLogInspectionState();
			default:
				return getAntiMalwareState();
		}
	}

	/**
	 * The state the module has under this policy, following the parents while it is inherited;
	 * STATE_OFF when no policy up the chain (among those given by ID) sets it.
	 */
	public int getEffectiveModuleState(ModuleCode module, Map<Integer, SecurityProfile> profiles) {
		Set<Integer> seen = new HashSet<Integer>();
		SecurityProfile profile = this;
		while (profile != null && seen.add(profile.getSecurityProfileID())) {
			int state = profile.getModuleState(module);
			if (state != STATE_INHERITED) {
				return state;
			}
			profile = profile.getParentSecurityProfileID() == null ? null : profiles.get(profile.getParentSecurityProfileID());
		}
		return STATE_OFF;
	}

	/**
	 * Takes the fields of SecurityProfileParameters. A state whose useInherited flag is set, or
	 * that is missing, is stored as STATE_INHERITED.
	 */
	public void readParameters(IParameters parameters) {
		setName(parameters.getParameterAsString("name"));
		String description = parameters.getParameterAsString("description");
		setDescription(description == null ? "" : description);
		setParentSecurityProfileID(toInteger(parameters.getParameter("parentID")));
		setScheduleID(toInteger(parameters.getParameter("scheduleID")));
		setDetectionEngineState(parameters.getParameterAsBoolean("recommendationsEnabled") ? 1 : 0);
		setNetworkControlState(state(parameters, "NetworkControlState"));
		setVulnerabilityShieldState(state(parameters, "VulnerabilityShieldState"));
		setSystemIntegrityState(state(parameters, "SystemIntegrityState"));
		setLogInspectionState(state(parameters, "LogInspectionState"));
		setAntiMalwareState(state(parameters, "AntiMalwareState"));
		setStatefulFilterID(toInteger(parameters.getParameter("statefulFilterID")));
	}

	/** A policy needs a name and may not be its own parent. */
	public void validate() throws ValidationException {
		if (getName() == null || getName().trim().isEmpty()) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.securityProfile.nameRequired"));
		}
		if (!isNew() && getSecurityProfileID().equals(getParentSecurityProfileID())) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.securityProfile.ownParent"));
		}
	}

	/** Records that the policy was created (a system event). */
	public void auditCreated(TNTransaction transaction) throws SQLException {
		SystemEventPeer.saveAuditEvent(SystemEvent.Type.SECURITY_PROFILE_CREATED, this, getSecurityProfileID(), getName(), Collections.emptyList(),
				new Resource(CoreNamespace.CNS, "all.systemEvents.descriptions.securityProfileCreated", getName()), transaction);
	}

	/** Records that the policy was changed (a system event). */
	public void auditUpdated(TNTransaction transaction) throws SQLException {
		SystemEventPeer.saveAuditEvent(SystemEvent.Type.SECURITY_PROFILE_UPDATED, this, getSecurityProfileID(), getName(), Collections.emptyList(),
				new Resource(CoreNamespace.CNS, "all.systemEvents.descriptions.securityProfileUpdated", getName()), transaction);
	}

	private static int state(IParameters parameters, String name) {
		Object value = parameters.getParameter(Character.toLowerCase(name.charAt(0)) + name.substring(1));
		if (parameters.getParameterAsBoolean("useInherited" + name) || !(value instanceof Number)) {
			return STATE_INHERITED;
		}
		return ((Number) value).intValue();
	}

	private static Integer toInteger(Object value) {
		return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : null;
	}
}
