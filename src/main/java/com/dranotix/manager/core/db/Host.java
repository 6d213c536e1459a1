package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;

import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A computer the manager protects. Its agent's state (AgentStateCode, one of the AGENT_STATE_
 * codes), platform and versions are what the agent last reported. The summary fields (names of
 * its policy and group, status texts, module states, components, feature properties) are filled by
 * HostPeer.populateSummaryFields; populatePlatformSummaryFields fills the platform text alone.
 */
public class Host extends TNPersistentObject {

	public static String TABLE_NAME = "hosts";

	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> HOSTNAME = new SchemaColumn<String>("Hostname", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DISPLAYNAME = new SchemaColumn<String>("DisplayName", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, "", false, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Integer> HOSTGROUPID = new SchemaColumn<Integer>("HostGroupID", Types.INTEGER, null, true);

	public static final SchemaColumn<Integer> SECURITYPROFILEID = new SchemaColumn<Integer>("SecurityProfileID", Types.INTEGER, null, true);

	public static final SchemaColumn<Boolean> EXTERNAL = new SchemaColumn<Boolean>("External", Types.BOOLEAN, false, false);

	public static final SchemaColumn<String> EXTERNALID = new SchemaColumn<String>("ExternalID", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	/** The appliance that protects this computer, or null. */
	public static final SchemaColumn<Integer> PARENTHOSTID = new SchemaColumn<Integer>("ParentHostID", Types.INTEGER, null, true);

	public static final SchemaColumn<Boolean> LOCKED = new SchemaColumn<Boolean>("Locked", Types.BOOLEAN, false, false);

	/** Hidden computers (e.g. an appliance's own records) are left out of lists. */
	public static final SchemaColumn<Boolean> HIDDEN = new SchemaColumn<Boolean>("Hidden", Types.BOOLEAN, false, false);

	/** HOST_TYPE_STANDARD, _ESX, _VM or _APPLIANCE. */
	public static final SchemaColumn<Integer> HOSTTYPE = new SchemaColumn<Integer>("HostType", Types.INTEGER, PersistentObject.integer0, false);

	/** The CloudResourceType code of a cloud computer; 0 for others. */
	public static final SchemaColumn<Integer> CLOUDOBJECTTYPE = new SchemaColumn<Integer>("CloudObjectType", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Integer> AGENTSTATECODE = new SchemaColumn<Integer>("AgentStateCode", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Integer> AGENTTYPE = new SchemaColumn<Integer>("AgentType", Types.INTEGER, PersistentObject.integer0, false);

	/** The platform the agent reports. */
	public static final SchemaColumn<String> AGENTREPORTEDHOSTTYPE = new SchemaColumn<String>("AgentReportedHostType", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> AGENTREPORTEDVERSION = new SchemaColumn<String>("AgentReportedVersion", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> AGENTFINGERPRINT = new SchemaColumn<String>("AgentFingerprint", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Date> LASTAGENTCOMMUNICATION = new SchemaColumn<Date>("LastAgentCommunication", Types.TIMESTAMP, null, true);

	public static final SchemaColumn<Date> LASTSUCCESSFULUPDATE = new SchemaColumn<Date>("LastSuccessfulUpdate", Types.TIMESTAMP, null, true);

	public static final SchemaColumn<String> LASTIPUSED = new SchemaColumn<String>("LastIPUsed", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> VIRTUALNAME = new SchemaColumn<String>("VirtualName", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> VIRTUALUUID = new SchemaColumn<String>("VirtualUuid", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> ESXVERSION = new SchemaColumn<String>("EsxVersion", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	/** True while a configuration change waits to be sent to the agent. */
	public static final SchemaColumn<Boolean> REQUIRESUPDATE = new SchemaColumn<Boolean>("RequiresUpdate", Types.BOOLEAN, false, false);

	/** When the computer's configuration last changed. */
	public static final SchemaColumn<Date> LASTMODIFIED = new SchemaColumn<Date>("LastModified", Types.TIMESTAMP, null, true);

	/** When recommendations were last scanned for. */
	public static final SchemaColumn<Date> LASTDETECTIONENGINEEXECUTION = new SchemaColumn<Date>("LastDetectionEngineExecution", Types.TIMESTAMP, null, true);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	public static final int AGENT_STATE_NONE = 0;
	public static final int AGENT_STATE_INSTALLED = 1;
	public static final int AGENT_STATE_HAS_DSM_CERT = 2;
	public static final int AGENT_STATE_ACTIVATED = 3;
	public static final int AGENT_STATE_OFFLINE = 4;
	public static final int AGENT_STATE_OTHER_DSM_AGENT = 5;
	public static final int AGENT_STATE_NEUTRAL = 6;
	public static final int AGENT_STATE_VM_STOPPED = 7;
	public static final int AGENT_STATE_VM_PAUSED = 8;
	public static final int AGENT_STATE_STANDBY = 9;
	public static final int AGENT_STATE_UNKNOWN = 10;

	public static final int HOST_TYPE_STANDARD = 0;
	public static final int HOST_TYPE_ESX = 1;
	public static final int HOST_TYPE_VM = 2;
	public static final int HOST_TYPE_APPLIANCE = 3;

	/** The lights of getSummaryMergedHostLight. */
	public static final int LIGHT_GREEN = 0;
	public static final int LIGHT_YELLOW = 1;
	public static final int LIGHT_RED = 2;
	public static final int LIGHT_GREY = 3;

	// summary fields (see HostPeer.populateSummaryFields)
	private String summarySecurityProfile;
	private String summaryHostGroup;
	private String summaryAgentReportedHostType;
	private Host summaryParent;
	private final Map<ModuleCode, Integer> summaryModuleStates = new EnumMap<ModuleCode, Integer>(ModuleCode.class);
	private List<HostComponent> summaryHostComponent;
	private final Map<String, Object> summaryProperties = new HashMap<String, Object>();

	@Override
	public void reinitialize() {
		Host.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (Host.schemaTable == null) {
			Host.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		Host.schemaTable = new SchemaTable(Host.TABLE_NAME,
				new SchemaColumn[] {
						HOSTID, HOSTNAME, DISPLAYNAME, DESCRIPTION, HOSTGROUPID, SECURITYPROFILEID, EXTERNAL, EXTERNALID, PARENTHOSTID, LOCKED, HIDDEN, HOSTTYPE, CLOUDOBJECTTYPE, AGENTSTATECODE, AGENTTYPE, AGENTREPORTEDHOSTTYPE, AGENTREPORTEDVERSION, AGENTFINGERPRINT, LASTAGENTCOMMUNICATION, LASTSUCCESSFULUPDATE, LASTIPUSED, VIRTUALNAME, VIRTUALUUID, ESXVERSION, REQUIRESUPDATE, LASTMODIFIED, LASTDETECTIONENGINEEXECUTION
				}
		);
	}

	public Integer getHostID() {
		return (Integer)getProperty(HOSTID);
	}

	public void setHostID(Integer value) {
		setProperty(HOSTID, value);
	}

	public String getHostname() {
		return (String)getProperty(HOSTNAME);
	}

	public void setHostname(String value) {
		setProperty(HOSTNAME, value);
	}

	public String getDisplayname() {
		return (String)getProperty(DISPLAYNAME);
	}

	public void setDisplayname(String value) {
		setProperty(DISPLAYNAME, value);
	}

	public String getDescription() {
		return (String)getProperty(DESCRIPTION);
	}

	public void setDescription(String value) {
		setProperty(DESCRIPTION, value);
	}

	public Integer getHostGroupID() {
		return (Integer)getProperty(HOSTGROUPID);
	}

	public void setHostGroupID(Integer value) {
		setProperty(HOSTGROUPID, value);
	}

	public Integer getSecurityProfileID() {
		return (Integer)getProperty(SECURITYPROFILEID);
	}

	public void setSecurityProfileID(Integer value) {
		setProperty(SECURITYPROFILEID, value);
	}

	public boolean getExternal() {
		return (Boolean)getProperty(EXTERNAL);
	}

	public void setExternal(boolean value) {
		setProperty(EXTERNAL, value);
	}

	public String getExternalID() {
		return (String)getProperty(EXTERNALID);
	}

	public void setExternalID(String value) {
		setProperty(EXTERNALID, value);
	}

	public Integer getParentHostID() {
		return (Integer)getProperty(PARENTHOSTID);
	}

	public void setParentHostID(Integer value) {
		setProperty(PARENTHOSTID, value);
	}

	public boolean getLocked() {
		return (Boolean)getProperty(LOCKED);
	}

	public void setLocked(boolean value) {
		setProperty(LOCKED, value);
	}

	public boolean getHidden() {
		return (Boolean)getProperty(HIDDEN);
	}

	public void setHidden(boolean value) {
		setProperty(HIDDEN, value);
	}

	public int getHostType() {
		return (Integer)getProperty(HOSTTYPE);
	}

	public void setHostType(int value) {
		setProperty(HOSTTYPE, value);
	}

	public int getCloudObjectType() {
		return (Integer)getProperty(CLOUDOBJECTTYPE);
	}

	public void setCloudObjectType(int value) {
		setProperty(CLOUDOBJECTTYPE, value);
	}

	public int getAgentStateCode() {
		return (Integer)getProperty(AGENTSTATECODE);
	}

	public void setAgentStateCode(int value) {
		setProperty(AGENTSTATECODE, value);
	}

	public int getAgentType() {
		return (Integer)getProperty(AGENTTYPE);
	}

	public void setAgentType(int value) {
		setProperty(AGENTTYPE, value);
	}

	public String getAgentReportedHostType() {
		return (String)getProperty(AGENTREPORTEDHOSTTYPE);
	}

	public void setAgentReportedHostType(String value) {
		setProperty(AGENTREPORTEDHOSTTYPE, value);
	}

	public String getAgentReportedVersion() {
		return (String)getProperty(AGENTREPORTEDVERSION);
	}

	public void setAgentReportedVersion(String value) {
		setProperty(AGENTREPORTEDVERSION, value);
	}

	public String getAgentFingerprint() {
		return (String)getProperty(AGENTFINGERPRINT);
	}

	public void setAgentFingerprint(String value) {
		setProperty(AGENTFINGERPRINT, value);
	}

	public Date getLastAgentCommunication() {
		return (Date)getProperty(LASTAGENTCOMMUNICATION);
	}

	public void setLastAgentCommunication(Date value) {
		setProperty(LASTAGENTCOMMUNICATION, value);
	}

	public Date getLastSuccessfulUpdate() {
		return (Date)getProperty(LASTSUCCESSFULUPDATE);
	}

	public void setLastSuccessfulUpdate(Date value) {
		setProperty(LASTSUCCESSFULUPDATE, value);
	}

	public String getLastIPUsed() {
		return (String)getProperty(LASTIPUSED);
	}

	public void setLastIPUsed(String value) {
		setProperty(LASTIPUSED, value);
	}

	public String getVirtualName() {
		return (String)getProperty(VIRTUALNAME);
	}

	public void setVirtualName(String value) {
		setProperty(VIRTUALNAME, value);
	}

	public String getVirtualUuid() {
		return (String)getProperty(VIRTUALUUID);
	}

	public void setVirtualUuid(String value) {
		setProperty(VIRTUALUUID, value);
	}

	public String getEsxVersionString() {
		return (String)getProperty(ESXVERSION);
	}

	public void setEsxVersionString(String value) {
		setProperty(ESXVERSION, value);
	}

	public boolean getRequiresUpdate() {
		return (Boolean)getProperty(REQUIRESUPDATE);
	}

	public void setRequiresUpdate(boolean value) {
		setProperty(REQUIRESUPDATE, value);
	}

	public Date getLastModified() {
		return (Date)getProperty(LASTMODIFIED);
	}

	public void setLastModified(Date value) {
		setProperty(LASTMODIFIED, value);
	}

	public Date getLastDetectionEngineExecution() {
		return (Date)getProperty(LASTDETECTIONENGINEEXECUTION);
	}

	public void setLastDetectionEngineExecution(Date value) {
		setProperty(LASTDETECTIONENGINEEXECUTION, value);
	}

	/** The display name when there is one, else the host name. */
	public String getName() {
		String displayName = getDisplayname();
		return displayName == null || displayName.trim().isEmpty() ? getHostname() : displayName;
	}

	public boolean isCloudObject() {
		return getCloudObjectType() != 0;
	}

	public boolean isESX() {
		return getHostType() == HOST_TYPE_ESX;
	}

	public boolean isVM() {
		return getHostType() == HOST_TYPE_VM;
	}

	public boolean isDSVA() {
		return getHostType() == HOST_TYPE_APPLIANCE;
	}

	/** True when an activated agent protects the computer (also while it is offline). */
	public boolean isAgentActivated() {
		int state = getAgentStateCode();
		return state == AGENT_STATE_ACTIVATED || state == AGENT_STATE_OFFLINE;
	}

	/**
	 * Marks the computer as waiting for its configuration to be sent, when it has an activated
	 * agent to send it to, and saves it.
	 */
	public void setRequiresUpdateIfPossible(TNTransaction transaction) throws SQLException {
		setLastModified(new Date());
		if (isAgentActivated()) {
			setRequiresUpdate(true);
		}
		save(transaction);
	}

	public List<HostInterface> getHostInterfaces(ITNSession session) throws SQLException {
		return HostInterfacePeer.doSelect(new Criteria().where("HostID", getHostID()), session);
	}

	/**
	 * Gives each interface of the computer that has no interface type the first type of its
	 * policy whose pattern matches the interface's name, and saves the interfaces it changes.
	 */
	public void autoDefineInterfaceTypes(TNTransaction transaction) throws SQLException {
		if (getSecurityProfileID() == null) {
			return;
		}
		List<InterfaceType> types = InterfaceTypePeer.doSelect(new Criteria().where("SecurityProfileID", getSecurityProfileID()), transaction);
		for (HostInterface hostInterface : getHostInterfaces(transaction)) {
			if (hostInterface.getInterfaceTypeID() != null) {
				continue;
			}
			for (InterfaceType type : types) {
				if (type.matches(hostInterface.getName())) {
					hostInterface.setInterfaceTypeID(type.getInterfaceTypeID());
					hostInterface.save(transaction);
					break;
				}
			}
		}
	}

	/** Fills the platform text (the reported platform, or "Unknown"). */
	public void populatePlatformSummaryFields(Locale locale) {
		String platform = getAgentReportedHostType();
		summaryAgentReportedHostType = platform == null || platform.trim().isEmpty()
				? new Resource(CoreNamespace.CNS, "host.platform.unknown").getString(locale) : platform;
	}

	public String getSummaryAgentReportedHostType() {
		return summaryAgentReportedHostType;
	}

	public String getSummarySecurityProfile() {
		return summarySecurityProfile;
	}

	public String getSummaryHostGroup() {
		return summaryHostGroup;
	}

	/** The appliance that protects the computer, once the summary fields are filled. */
	public Host getSummaryParent() {
		return summaryParent;
	}

	/** The state of the agent, e.g. "Managed (Online)". */
	public String getLegacySummaryHostStatus(Locale locale) {
		return new Resource(CoreNamespace.CNS, "host.status." + getAgentStateCode()).getString(locale);
	}

	/**
	 * The state of whatever protects the computer: its own agent, else the appliance protecting
	 * it, else its own state.
	 */
	public String getLegacySummaryMergedHostStatus(Locale locale) {
		return getProtector().getLegacySummaryHostStatus(locale);
	}

	public String getSummaryAgentStatus() {
		return getLegacySummaryHostStatus(Locale.ENGLISH);
	}

	public String getSummaryAgentVersion() {
		return getAgentReportedVersion();
	}

	public String getSummaryMergedAgentVersion() {
		return getProtector().getAgentReportedVersion();
	}

	public String getSummaryAgentFingerprint() {
		return getAgentFingerprint();
	}

	/** LIGHT_GREY without an activated protector, LIGHT_RED offline, LIGHT_YELLOW with an update pending, else LIGHT_GREEN. */
	public int getSummaryMergedHostLight() {
		Host protector = getProtector();
		if (!protector.isAgentActivated()) {
			return LIGHT_GREY;
		} else if (protector.getAgentStateCode() == AGENT_STATE_OFFLINE) {
			return LIGHT_RED;
		}
		return getRequiresUpdate() ? LIGHT_YELLOW : LIGHT_GREEN;
	}

	public long getSummaryMergedLastAgentCommunicationLong() {
		return time(getProtector().getLastAgentCommunication());
	}

	public long getSummaryMergedLastSuccessfulUpdateLong() {
		return time(getProtector().getLastSuccessfulUpdate());
	}

	public long getSummaryLastModifiedLong() {
		return time(getLastModified());
	}

	public long getSummaryMergedLastDetectionEngineExecutionLong() {
		return time(getLastDetectionEngineExecution());
	}

	/**
	 * The module's state on this computer: "Not activated" without an activated agent, else the
	 * state its policy gives the module (off when the summary fields are not filled).
	 */
	public String getSummaryTooltip(ModuleCode module) {
		return getModuleStatus(this, module);
	}

	/** As getSummaryTooltip, with the agent of whatever protects the computer. */
	public String getSummaryMergedTooltip(ModuleCode module) {
		return getModuleStatus(getProtector(), module);
	}

	private String getModuleStatus(Host protector, ModuleCode module) {
		Integer state = summaryModuleStates.get(module);
		String key;
		if (!protector.isAgentActivated()) {
			key = "host.module.notActivated";
		} else if (state == null || state.intValue() == SecurityProfile.STATE_OFF) {
			key = "host.module.off";
		} else if (module == ModuleCode.DPI) {
			key = state.intValue() == SecurityProfile.STATE_ON ? "host.module.prevent" : "host.module.detect";
		} else if (module == ModuleCode.IM && state.intValue() == SecurityProfile.STATE_ON) {
			key = "host.module.realTime";
		} else {
			key = "host.module.on";
		}
		return new Resource(CoreNamespace.CNS, key).getString(Locale.ENGLISH);
	}

	/** The components the agent reported (filled from configuration level 1 up). */
	public List<HostComponent> getSummaryHostComponent() {
		return summaryHostComponent;
	}

	public String getSummaryEngineVSAPIVersion() {
		return getComponentVersion(HostComponent.TYPE_ENGINE_VSAPI);
	}

	public String getSummaryPatternVirusVersion() {
		return getComponentVersion(HostComponent.TYPE_PATTERN_VIRUS);
	}

	public String getSummaryPatternSpywareVersion() {
		return getComponentVersion(HostComponent.TYPE_PATTERN_SPYWARE);
	}

	public String getSummaryPatternIntelliTrapExVersion() {
		return getComponentVersion(HostComponent.TYPE_PATTERN_INTELLITRAP_EXCEPTION);
	}

	public String getSummaryPatternIntelliTrapVersion() {
		return getComponentVersion(HostComponent.TYPE_PATTERN_INTELLITRAP);
	}

	public String getSummaryPatterniCRCNonCRCVersion() {
		return getComponentVersion(HostComponent.TYPE_PATTERN_SMART_SCAN);
	}

	/**
	 * A value a feature keeps about the computer (filled from configuration level 2 up): a Long
	 * for a number, else the text; null when there is none.
	 */
	public Object getSummaryProperty(String namespace, String name) {
		return summaryProperties.get(namespace + ":" + name);
	}

	void setSummaryFields(String securityProfile, String hostGroup, Host parent, Map<ModuleCode, Integer> moduleStates) {
		summarySecurityProfile = securityProfile;
		summaryHostGroup = hostGroup;
		summaryParent = parent;
		summaryModuleStates.clear();
		summaryModuleStates.putAll(moduleStates);
	}

	void setSummaryHostComponent(List<HostComponent> components) {
		summaryHostComponent = new ArrayList<HostComponent>(components);
	}

	void putSummaryProperty(String namespace, String name, Object value) {
		summaryProperties.put(namespace + ":" + name, value);
	}

	/** The condition on the hosts table that a computer's agent is activated (also while offline). */
	public static Where generateAgentActivatedWhere() {
		return new Where(TABLE_NAME, "AgentStateCode", Where.IN, Types.INTEGER, Arrays.asList(AGENT_STATE_ACTIVATED, AGENT_STATE_OFFLINE));
	}

	/** The state of whatever protects the computer (see getLegacySummaryMergedHostStatus), in English. */
	public String getSummaryMergedHostStatus() {
		return getLegacySummaryMergedHostStatus(Locale.ENGLISH);
	}

	/** What the manager is doing for the computer, ";" between tasks: sending its configuration while an update is pending. */
	public String getSemiColonSeparatedSummaryMergedTasks() {
		return getProtector().isAgentActivated() && getRequiresUpdate() ? new Resource(CoreNamespace.CNS, "host.task.sendingPolicy").getString(Locale.ENGLISH) : "";
	}

	/** When whatever protects the computer last talked to the manager, in English; "" never. */
	public String getSummaryMergedLastAgentCommunication() {
		Date last = getProtector().getLastAgentCommunication();
		return last == null ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.ENGLISH).format(last);
	}

	/** The module's state on the computer (see getSummaryMergedTooltip). */
	public String getSummaryMergedStatus(ModuleCode module) {
		return getSummaryMergedTooltip(module);
	}

	/** The platform text without its details in brackets, e.g. "Windows Server 2019" (after populatePlatformSummaryFields). */
	public String getSummaryShortAgentReportedHostType() {
		return summaryAgentReportedHostType == null ? null : summaryAgentReportedHostType.replaceFirst("\\s*[(\\[].*$", "");
	}

	/** The icon of getSummaryMergedHostLight. */
	public String getSummaryMergedHostLightIcon() {
		String[] lights = { "green", "yellow", "red", "grey" };
		return "/images/icons/light_" + lights[getSummaryMergedHostLight()] + ".svg";
	}

	/**
	 * Reads the appliance protecting the computer, when it has one, so that getIcon shows
	 * whether the computer is protected without an agent of its own.
	 */
	public void populatePluginAgentType(ITNSession session) throws SQLException {
		if (summaryParent == null && getParentHostID() != null) {
			List<Host> parents = HostPeer.doSelect(new Criteria().where("HostID", getParentHostID()), session);
			summaryParent = parents.isEmpty() ? null : parents.get(0);
		}
	}

	/** The computer's icon by its kind (appliance, ESX, virtual machine or computer), "_unmanaged" when nothing protects it. */
	public String getIcon() {
		String kind = isDSVA() ? "appliance" : isESX() ? "esx" : isVM() ? "vm" : "host";
		return "/images/icons/" + kind + (getProtector().isAgentActivated() ? "" : "_unmanaged") + ".svg";
	}

	/**
	 * Records the event about the computer with a snapshot of it, its interfaces and their IP
	 * addresses (an auditable event, see SystemEventPeer.saveAuditEvent).
	 */
	public void audit(SystemEvent.Type type, TNSession session) throws SQLException {
		List<PersistentObject<?>> parts = new ArrayList<PersistentObject<?>>(getHostInterfaces(session));
		if (!parts.isEmpty()) {
			List<Integer> interfaceIDs = new ArrayList<Integer>();
			for (PersistentObject<?> hostInterface : parts) {
				interfaceIDs.add(((HostInterface) hostInterface).getHostInterfaceID());
			}
			parts.addAll(HostInterfaceIPPeer.doSelect(new Criteria(new Where(HostInterfaceIP.TABLE_NAME, "HostInterfaceID", Where.IN, Types.INTEGER, interfaceIDs)), session));
		}
		SystemEventPeer.saveAuditEvent(type, this, getHostID(), getHostname(), parts,
				new Resource(CoreNamespace.CNS, "all.systemEvents.descriptions." + (type == SystemEvent.Type.HOST_CREATED ? "hostCreated" : "hostUpdated"), getHostname()), session);
	}

	/**
	 * Fills the summary fields as they were at the date: the policy by its last snapshot at or
	 * before the date (its current record when it has none), the group by its current record.
	 */
	public void populateSummaryFieldsFromHistory(Date date, ITNSession session) throws SQLException {
		List<SecurityProfile> profiles = null;
		if (getSecurityProfileID() != null) {
			SystemEvent event = SystemEventPeer.getLastAuditableSystemEventBeforeDate(SecurityProfile.class, SystemEvent.targetIDIntegerToLong(getSecurityProfileID()), date, session);
			SecurityProfile profile = event == null ? null : (SecurityProfile) event.snapshotToIAuditable();
			profiles = profile == null ? null : new ArrayList<SecurityProfile>(Arrays.asList(profile));
		}
		HostPeer.populateSummaryFields(new ArrayList<Host>(Arrays.asList(this)), profiles, null, null, null, null, null, null, null, session, 0);
	}

	/** The computer's own record when its agent is activated or nothing protects it, else the appliance's. */
	private Host getProtector() {
		return isAgentActivated() || summaryParent == null ? this : summaryParent;
	}

	private String getComponentVersion(int type) {
		if (summaryHostComponent != null) {
			for (HostComponent component : summaryHostComponent) {
				if (component.getSummaryType() == type) {
					return component.getSummaryVersion();
				}
			}
		}
		return null;
	}

	private static long time(Date date) {
		return date == null ? 0 : date.getTime();
	}
}
