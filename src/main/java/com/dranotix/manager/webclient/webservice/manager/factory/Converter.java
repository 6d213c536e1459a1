/*
 * Converts between the manager's internal objects (hosts, rules, lists, events, counters,
 * settings, jobs and exceptions) and the web service's transport beans, in both directions, using
 * only static methods. Outbound, each get...Transport method builds a new bean field by field,
 * turns stored integer codes into transport enums through the getEnum... helpers and wraps
 * non-null Dates in GregorianCalendar objects. The plural variants map a list through the
 * single-item method and keep its order. Inbound, the filter methods check the required fields of
 * a transport and throw ValidationException with a resource key before they build IDFilter,
 * TimeFilter, HostFilter or TagFilter objects. The getInt and getString overloads turn transport
 * enums back into stored codes. The only shared state is a few static tables that static
 * initializers fill and later code only reads: counter ID property names, renamed system event
 * target types, and the unit groups and factors for unitConversion.
 */
package com.dranotix.manager.webclient.webservice.manager.factory;

import com.dranotix.commoncore.detectionengine.SecurityConfigurationElementAssignmentAction;
import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.GUIDGenerator;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.commoncore.resources.ResourceManager;
import com.dranotix.commoncore.resources.ResourceUtilities;
import com.dranotix.commoncore.util.DateUtilities;
import com.dranotix.commoncore.util.ExceptionUtilities;
import com.dranotix.manager.core.alerts.AlertItem;
import com.dranotix.manager.core.au.ComponentInfo;
import com.dranotix.manager.core.au.ComponentSignature;
import com.dranotix.manager.core.command.AuthorizationException;
import com.dranotix.manager.core.db.Administrator;
import com.dranotix.manager.core.db.AgentInstaller;
import com.dranotix.manager.core.db.Component;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostComponent;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.HostInterface;
import com.dranotix.manager.core.db.IPList;
import com.dranotix.manager.core.db.PortList;
import com.dranotix.manager.core.db.Schedule;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.VulnerabilityShieldUpdate;
import com.dranotix.manager.core.db.settings.ISettingInfo;
import com.dranotix.manager.core.db.settings.Setting;
import com.dranotix.manager.core.db.settings.TNSettingInfo;
import com.dranotix.manager.core.hostobjects.AgentState;
import com.dranotix.manager.core.hostobjects.AgentStates;
import com.dranotix.manager.core.security.MaxSessionsException;
import com.dranotix.manager.core.security.TimeoutException;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.Counter;
import com.dranotix.manager.core.util.CounterAlertType;
import com.dranotix.manager.core.util.CounterHost;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.HostSummary;
import com.dranotix.manager.core.util.HostUtilities;
import com.dranotix.manager.core.util.IDFilter2;
import com.dranotix.manager.core.util.IDFilter;
import com.dranotix.manager.core.util.IRecommendable;
import com.dranotix.manager.core.util.PopulatedSingleHost;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.manager.core.vs.SecurityUpdateUtilities;
import com.dranotix.manager.webclient.webservice.manager.AlertStatusTransport;
import com.dranotix.manager.webclient.webservice.manager.AntiMalwareEventTransport;
import com.dranotix.manager.webclient.webservice.manager.AntiMalwareSpywareItemTransport;
import com.dranotix.manager.webclient.webservice.manager.AntiMalwareTransport;
import com.dranotix.manager.webclient.webservice.manager.ApplicationTypeOverrideTransport;
import com.dranotix.manager.webclient.webservice.manager.ApplicationTypeTransport;
import com.dranotix.manager.webclient.webservice.manager.ApplierInformationTransport;
import com.dranotix.manager.webclient.webservice.manager.AttributeTransport;
import com.dranotix.manager.webclient.webservice.manager.ComponentInfoTransport;
import com.dranotix.manager.webclient.webservice.manager.CounterAlertTypeTransport;
import com.dranotix.manager.webclient.webservice.manager.CounterHostTransport;
import com.dranotix.manager.webclient.webservice.manager.CounterTransport;
import com.dranotix.manager.webclient.webservice.manager.CounterWithIDTransport;
import com.dranotix.manager.webclient.webservice.manager.DPIEventTransport;
import com.dranotix.manager.webclient.webservice.manager.DPIRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.EditableSettingStoredTransport;
import com.dranotix.manager.webclient.webservice.manager.EntityTransport;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareConfigType;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareCpuUsage;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareFilesToScan;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareFoldersToScan;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareScanAction;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareScanCustomAction;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareScanFilesActivity;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareScanType;
import com.dranotix.manager.webclient.webservice.manager.EnumApplicationTypeProtocolType;
import com.dranotix.manager.webclient.webservice.manager.EnumCompareResults;
import com.dranotix.manager.webclient.webservice.manager.EnumDPIRuleAction;
import com.dranotix.manager.webclient.webservice.manager.EnumDPIRuleIf;
import com.dranotix.manager.webclient.webservice.manager.EnumDPIRulePriority;
import com.dranotix.manager.webclient.webservice.manager.EnumDPIRuleSeverity;
import com.dranotix.manager.webclient.webservice.manager.EnumDPIRuleTemplateType;
import com.dranotix.manager.webclient.webservice.manager.EnumDirection;
import com.dranotix.manager.webclient.webservice.manager.EnumEditableSettingKey;
import com.dranotix.manager.webclient.webservice.manager.EnumEditableSettingStoredScope;
import com.dranotix.manager.webclient.webservice.manager.EnumEditableSettingUnit;
import com.dranotix.manager.webclient.webservice.manager.EnumEventOrigin;
import com.dranotix.manager.webclient.webservice.manager.EnumFirewallRuleAction;
import com.dranotix.manager.webclient.webservice.manager.EnumFirewallRuleFrameType;
import com.dranotix.manager.webclient.webservice.manager.EnumFirewallRuleIPType;
import com.dranotix.manager.webclient.webservice.manager.EnumFirewallRulePriority;
import com.dranotix.manager.webclient.webservice.manager.EnumFirewallRuleProtocolType;
import com.dranotix.manager.webclient.webservice.manager.EnumHostDetailLevel;
import com.dranotix.manager.webclient.webservice.manager.EnumHostFilterType;
import com.dranotix.manager.webclient.webservice.manager.EnumHostLight;
import com.dranotix.manager.webclient.webservice.manager.EnumHostType;
import com.dranotix.manager.webclient.webservice.manager.EnumIntegrityRuleSeverity;
import com.dranotix.manager.webclient.webservice.manager.EnumJobType;
import com.dranotix.manager.webclient.webservice.manager.EnumMACType;
import com.dranotix.manager.webclient.webservice.manager.EnumMalwareType;
import com.dranotix.manager.webclient.webservice.manager.EnumOperator;
import com.dranotix.manager.webclient.webservice.manager.EnumPortType;
import com.dranotix.manager.webclient.webservice.manager.EnumProtectionType;
import com.dranotix.manager.webclient.webservice.manager.EnumProtocolIcmpType;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileAntiMalwareState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileDPIState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileFirewallState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileIntegrityState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileLogInspectionState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileRecommendationState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityUpdateAppliedState;
import com.dranotix.manager.webclient.webservice.manager.EnumState;
import com.dranotix.manager.webclient.webservice.manager.EnumTagFilterType;
import com.dranotix.manager.webclient.webservice.manager.EnumTimeFilterType;
import com.dranotix.manager.webclient.webservice.manager.EnumWebReputationEventRisk;
import com.dranotix.manager.webclient.webservice.manager.FirewallEventTransport;
import com.dranotix.manager.webclient.webservice.manager.FirewallRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.HostCloudDataHolder;
import com.dranotix.manager.webclient.webservice.manager.HostDetailTransport;
import com.dranotix.manager.webclient.webservice.manager.HostFilterTransport;
import com.dranotix.manager.webclient.webservice.manager.HostGroupTransport;
import com.dranotix.manager.webclient.webservice.manager.HostInterfaceTransport;
import com.dranotix.manager.webclient.webservice.manager.HostStatusSummaryTransport;
import com.dranotix.manager.webclient.webservice.manager.HostStatusTransport;
import com.dranotix.manager.webclient.webservice.manager.HostTransport;
import com.dranotix.manager.webclient.webservice.manager.IDFilterTransport2;
import com.dranotix.manager.webclient.webservice.manager.IDFilterTransport;
import com.dranotix.manager.webclient.webservice.manager.IPListTransport;
import com.dranotix.manager.webclient.webservice.manager.IntegrityEventTransport;
import com.dranotix.manager.webclient.webservice.manager.IntegrityRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.JobProgressTransport;
import com.dranotix.manager.webclient.webservice.manager.LogInspectionDecoderTransport;
import com.dranotix.manager.webclient.webservice.manager.LogInspectionEventTransport;
import com.dranotix.manager.webclient.webservice.manager.LogInspectionRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.MACListTransport;
import com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException;
import com.dranotix.manager.webclient.webservice.manager.ManagerCommunicationException;
import com.dranotix.manager.webclient.webservice.manager.ManagerException;
import com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException;
import com.dranotix.manager.webclient.webservice.manager.ManagerMaxSessionsException;
import com.dranotix.manager.webclient.webservice.manager.ManagerSecurityException;
import com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException;
import com.dranotix.manager.webclient.webservice.manager.ManagerValidationException;
import com.dranotix.manager.webclient.webservice.manager.PortListTransport;
import com.dranotix.manager.webclient.webservice.manager.ProtectionStatusTransport;
import com.dranotix.manager.webclient.webservice.manager.ProtocolIcmp;
import com.dranotix.manager.webclient.webservice.manager.ProtocolPortBased;
import com.dranotix.manager.webclient.webservice.manager.ScanDirectoryListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScanFileExtListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScanFileListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScheduleTransport;
import com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport;
import com.dranotix.manager.webclient.webservice.manager.SecurityUpdateTransport;
import com.dranotix.manager.webclient.webservice.manager.SoftwareTransport;
import com.dranotix.manager.webclient.webservice.manager.StatefulConfigurationTransport;
import com.dranotix.manager.webclient.webservice.manager.SystemEventTransport;
import com.dranotix.manager.webclient.webservice.manager.SystemInformationTransport;
import com.dranotix.manager.webclient.webservice.manager.TagFilterTransport;
import com.dranotix.manager.webclient.webservice.manager.TimeFilterTransport;
import com.dranotix.manager.webclient.webservice.manager.UserTransport;
import com.dranotix.manager.webclient.webservice.manager.WebReputationEventTransport;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.antimalware.AntiMalwarePluginConstants;
import com.pelsavio.ds.antimalware.db.AntiMalware;
import com.pelsavio.ds.antimalware.db.AntiMalwareSecurityProfile;
import com.pelsavio.ds.antimalware.db.AntiMalwareSpywareItem;
import com.pelsavio.ds.antimalware.db.ScanDirectoryList;
import com.pelsavio.ds.antimalware.db.ScanFileExtList;
import com.pelsavio.ds.antimalware.db.ScanFileList;
import com.pelsavio.ds.antimalware.db.SecurityProfileAntiMalware;
import com.pelsavio.ds.antimalware.db.SecurityProfileAntiMalwarePeer;
import com.pelsavio.ds.antimalware.events.AntiMalwareJSONEvent;
import com.pelsavio.ds.antimalware.events.WebReputationJSONEvent;
import com.pelsavio.ds.antimalware.util.CounterAntiMalwareDetectedMalware;
import com.pelsavio.ds.integrity.IntegrityPluginConstants;
import com.pelsavio.ds.integrity.db.IntegrityEventAttribute;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.integrity.db.IntegritySecurityProfile;
import com.pelsavio.ds.integrity.db.SecurityProfileIntegrityRule;
import com.pelsavio.ds.integrity.db.SecurityProfileIntegrityRulePeer;
import com.pelsavio.ds.integrity.events.IntegrityJSONEvent;
import com.pelsavio.ds.integrity.util.CounterIntegrityRule;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.loginspection.db.LogInspectionDecoder;
import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.ds.loginspection.db.LogInspectionSecurityProfile;
import com.pelsavio.ds.loginspection.db.SecurityProfileLogInspectionRule;
import com.pelsavio.ds.loginspection.db.SecurityProfileLogInspectionRulePeer;
import com.pelsavio.ds.loginspection.events.LogInspectionJSONEvent;
import com.pelsavio.ds.loginspection.util.CounterLogInspectionRule;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.NetworkSecurityProfile;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.ConnectionTypeBeanConstantMap;
import com.pelsavio.ds.network.db.ConnectionTypeOverride;
import com.pelsavio.ds.network.db.MACList;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.db.SecurityProfileConnectionType;
import com.pelsavio.ds.network.db.SecurityProfileConnectionTypePeer;
import com.pelsavio.ds.network.db.SecurityProfilePacketFilter;
import com.pelsavio.ds.network.db.SecurityProfilePacketFilterPeer;
import com.pelsavio.ds.network.db.SecurityProfilePayloadFilter2;
import com.pelsavio.ds.network.db.SecurityProfilePayloadFilter2Peer;
import com.pelsavio.ds.network.db.StatefulFilter;
import com.pelsavio.ds.network.events.PacketLogJSONEvent;
import com.pelsavio.ds.network.events.PayloadLogJSONEvent;
import com.pelsavio.ds.network.util.CounterApplicationType;
import com.pelsavio.ds.network.util.CounterPacketFilter;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.diagnostics.SystemInformationGroup;
import com.pelsavio.ds.platform.objects.diagnostics.SystemInformationItem;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.ITenantInfoProvider;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import com.pelsavio.ds.platform.objects.mt.UserContext;
import com.pelsavio.ds.platform.objects.vs.ApplierInformation;
import com.pelsavio.ds.platform.objects.vs.ChangeInformationSet;
import com.pelsavio.ds.ui1.util.PropertyUtilities;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.naming.CommunicationException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Turns event, list and connection-type objects into their transport counterparts.
 */
/**
 * Conversion methods that map security profile, integrity, anti-malware and
 * editable setting enums to and from their integer codes.
 */
/**
 * Converts between internal counters, filters, events and job data and the transport
 * objects used by the web service.
 */
public class Converter {

	/**
	 * Shared logger for the whole class. getApplierInformationTransport writes debug messages to
	 * it when a change set is absent, getProtectionStatusTransport writes a warning when the
	 * component lookup fails, and getManagerException traces every exception it converts and logs
	 * unmapped ones at error level with their correlation ID.
	 */
	protected static final Log log = LogFactory.getLog(Converter.class);

	/**
	 * Copies the four job counts (complete, pending, unable, error) one to one into a new
	 * transport. No count is derived or checked here, and jp is dereferenced straight away, so the
	 * caller must pass a non-null progress object.
	 */
	public static JobProgressTransport getJobProgressTransport(HostUtilities.JobProgress jp) {
		JobProgressTransport jpt = new JobProgressTransport();
		jpt.setComplete(jp.getComplete());
		jpt.setPending(jp.getPending());
		jpt.setUnable(jp.getUnable());
		jpt.setError(jp.getError());
		return jpt;
	}

	/**
	 * UPDATE is the only job type this method maps. Every other EnumJobType value gives null, so
	 * callers must treat null as an unsupported job. Because equals is called on the argument
	 * itself, a null ejt throws NullPointerException instead of returning null.
	 */
	public static HostUtilities.JobType getJobType(EnumJobType ejt) {
		if (ejt.equals(EnumJobType.UPDATE)) {
			return HostUtilities.JobType.UPDATE;
		}
		return null;
	}

	/**
	 * A null transport means no ID filter and returns null, not an error. A non-null transport
	 * must carry both an operator that getOperator recognises and an id. Both failures use the
	 * same resource key and differ only in the argument that names the bad field, "operator" or
	 * "id".
	 */
	public static IDFilter getIDFilter(IDFilterTransport transport) throws ValidationException {
		if (transport == null) {
			return null;
		}

		// The operator is checked before the id, so a transport that lacks both is reported as an
		// operator error. getOperator returns null for a null or unrecognised operator, and that
		// null is what triggers the exception below.
		Where.Operator operator = getOperator(transport.getOperator());
		if (operator == null) {
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidIDFilterOperator",
					new Object[] { "operator" }));
		}
		if (transport.getId() == null) {
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidIDFilterOperator",
					new Object[] { "id" }));
		}
		// The id and the resolved Where.Operator are handed to IDFilter unchanged. For example, an
		// id of 42 with EnumOperator.GREATER_THAN becomes an IDFilter for id 42 with
		// Where.Operator.GREATER_THAN.
		return new IDFilter(transport.getId(), operator);
	}

	/**
	 * Applies the same rules as getIDFilter (null transport gives null, operator checked before
	 * id, same resource key for both errors) but reads an IDFilterTransport2 and builds an
	 * IDFilter2.
	 */
	public static IDFilter2 getIDFilter2(IDFilterTransport2 transport) throws ValidationException {
		if (transport == null) {
			return null;
		}

		Where.Operator operator = getOperator(transport.getOperator());
		if (operator == null) {
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidIDFilterOperator",
					new Object[] { "operator" }));
		}
		if (transport.getId() == null) {
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidIDFilterOperator",
					new Object[] { "id" }));
		}
		return new IDFilter2(transport.getId(), operator);
	}
	
    /**
     * Maps each of the three transport operators to the Where.Operator of the same name. The
     * comparisons call equals on the constant, so a null argument matches nothing and falls
     * through to the null result instead of throwing. The ID filter builders turn that null into a
     * ValidationException.
     */
    public static Where.Operator getOperator(EnumOperator transport) {
        Where.Operator returnOperator = null;
        if(EnumOperator.GREATER_THAN.equals(transport)) {
        	return Where.Operator.GREATER_THAN;
        }
        if(EnumOperator.LESS_THAN.equals(transport)) {
        	return Where.Operator.LESS_THAN;
        }
        if(EnumOperator.EQUAL.equals(transport)) {
        	return Where.Operator.EQUAL;
        }       
    	return returnOperator;
    }
    
	/**
	 * Builds a comparison filter covering a current and a previous period. The four-date
	 * TimeFilter is built only when both transports are CUSTOM_RANGE. In every other case the
	 * previous filter is ignored and timeFilter alone goes through the single-argument overload.
	 * timeFilter is dereferenced first and must be non-null. previousTimeFilter is read only when
	 * timeFilter is CUSTOM_RANGE, because && short-circuits.
	 */
	public static TimeFilter getTimeFilter(TimeFilterTransport timeFilter, TimeFilterTransport previousTimeFilter)
	throws ValidationException {
		TimeFilter returnFilter = null;
		if (EnumTimeFilterType.CUSTOM_RANGE.equals(timeFilter.getType())
				&& EnumTimeFilterType.CUSTOM_RANGE.equals(previousTimeFilter.getType())) {
			// All four endpoints must be present. A missing endpoint in either range gives the
			// same invalidTimeFilter error, naming the type of the current filter and "rangeFrom
			// and rangeTo".
			if (timeFilter.getRangeFrom() == null
					|| timeFilter.getRangeTo() == null
					|| previousTimeFilter.getRangeFrom() == null
					|| previousTimeFilter.getRangeTo() == null) {
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidTimeFilter",
						new Object[] { timeFilter.getType().toString(), "rangeFrom and rangeTo" }));
			}
			// Each range is checked on its own with a strict greater-than, so a zero-length range
			// passes. For example, from 10:00 to 10:00 is accepted, while from 10:01 to 10:00 in
			// either range throws invalidTimeFilterFromAfterTo.
			if (timeFilter.getRangeFrom().getTimeInMillis() > timeFilter.getRangeTo().getTimeInMillis()
					|| previousTimeFilter.getRangeFrom().getTimeInMillis() > previousTimeFilter.getRangeTo()
							.getTimeInMillis()) {
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,
						"error.webservice.invalidTimeFilterFromAfterTo"));
			}
			// Calendar.getTime turns each endpoint into a Date. The argument order is current
			// from, current to, previous from, previous to.
			returnFilter = new TimeFilter(timeFilter.getRangeFrom().getTime(), timeFilter.getRangeTo().getTime(),
					previousTimeFilter.getRangeFrom().getTime(), previousTimeFilter.getRangeTo().getTime());
		} else {
			returnFilter = getTimeFilter(timeFilter);
		}
		return returnFilter;
	}

	/**
	 * A null transport returns a null filter, not an error. A transport without a type is rejected
	 * at once. SPECIFIC_TIME and CUSTOM_RANGE need the matching fields set, and every other type
	 * is treated as a relative range computed against the current time.
	 */
	public static TimeFilter getTimeFilter(TimeFilterTransport transport) throws ValidationException {
		if (transport == null) {
			return null;
		}
		TimeFilter returnFilter = null;
		if (transport.getType() == null) {
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidTimeFilterNullType"));
		}
		// SPECIFIC_TIME needs specificTime. Without it the error names the type and the missing
		// field "specificTime". The result is a single-instant TimeFilter built from that Date.
		if (EnumTimeFilterType.SPECIFIC_TIME.equals(transport.getType())) {
			if (transport.getSpecificTime() == null) {
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidTimeFilter",
						new Object[] { transport.getType().toString(), "specificTime" }));
			}
			returnFilter = new TimeFilter(transport.getSpecificTime().getTime());
		} else if (EnumTimeFilterType.CUSTOM_RANGE.equals(transport.getType())) {
			// Both range ends must be present. They are checked before comparing, so the
			// getTimeInMillis calls below never run on null.
			if (transport.getRangeFrom() == null || transport.getRangeTo() == null) {
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidTimeFilter",
						new Object[] { transport.getType().toString(), "rangeFrom and rangeTo" }));
			}
			// Strict comparison: equal endpoints are accepted as a zero-length range, and only a
			// start after the end is rejected.
			if (transport.getRangeFrom().getTimeInMillis() > transport.getRangeTo().getTimeInMillis()) {
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,
						"error.webservice.invalidTimeFilterFromAfterTo"));
			}
			returnFilter = new TimeFilter(transport.getRangeFrom().getTime(), transport.getRangeTo().getTime());
		} else {
			// Relative ranges end now, except PREVIOUS_MONTH, which ends at the start of the
			// current month. A type matched by no branch leaves from null with timeRange LAST_HOUR.
			EnumTimeFilterType type = transport.getType();
			Date from = null;
			Date to = new Date();
			int timeRange = TimeFilter.LAST_HOUR;

			if (EnumTimeFilterType.LAST_HOUR.equals(type)) {
				from = DateUtilities.getOneHourAgo();
				timeRange = TimeFilter.LAST_HOUR;
			} else if (EnumTimeFilterType.LAST_24_HOURS.equals(type)) {
				from = DateUtilities.get24HoursAgo();
				timeRange = TimeFilter.LAST_24_HOURS;
			} else if (EnumTimeFilterType.LAST_7_DAYS.equals(type)) {
				from = DateUtilities.getOneWeekAgo();
				timeRange = TimeFilter.LAST_7_DAYS;
			} else if (EnumTimeFilterType.PREVIOUS_MONTH.equals(type)) {
				// For PREVIOUS_MONTH both ends come from DateUtilities. For example, a call made
				// on any day in March gives a filter from the start of February to the start of
				// March, whatever the time of the call.
				from = DateUtilities.getStartOfPreviousMonth();
				to = DateUtilities.getStartOfCurrentMonth();
				timeRange = TimeFilter.PREVIOUS_MONTH;
			}
			// The timeRange constant travels with the two dates, so the filter records which
			// relative window was chosen as well as its bounds.
			returnFilter = new TimeFilter(from, to, timeRange);
		}
		return returnFilter;
	}

	/**
	 * Turns the transport tag filter into a TagFilter. UNTAGGED becomes type 1, TAGS becomes type
	 * 2, and every other type value becomes 0. A null tag string is replaced with an empty string,
	 * so TagFilter never receives null tags. t and its type must be non-null, since
	 * getType().equals is called directly.
	 */
	public static TagFilter getTagFilter(TagFilterTransport t, ILimitedContext context) {
		int type = 0;
		if (t.getType().equals(EnumTagFilterType.UNTAGGED)) {
			type = 1;
		} else if (t.getType().equals(EnumTagFilterType.TAGS)) {
			type = 2;
		}
		if (t.getTags() == null) {
			return new TagFilter(type, "", context);
		}
		return new TagFilter(type, t.getTags(), context);
	}
	
	/**
	 * Builds one CounterTransport per counter, in list order, with only the base fields that
	 * transcribeBaseCounter copies. An empty list gives an empty list, and subclass-specific
	 * counter fields are not carried over.
	 */
	public static List<CounterTransport> getCounterTransports(List<? extends Counter> counters) {
		List<CounterTransport> returnList = new ArrayList<CounterTransport>();
		Iterator<? extends Counter> it = counters.iterator();
		Counter c;
		CounterTransport ct;
		while (it.hasNext()) {
			c = it.next();
			ct = new CounterTransport();
			transcribeBaseCounter(c, ct);
			returnList.add(ct);
		}
		return returnList;
	}

	/**
	 * The first counter's class decides the branch for the whole list. If it is a CounterHost,
	 * every element is cast to CounterHost, so the list must not mix in other counter types or the
	 * cast throws ClassCastException. An empty list returns early, before get(0) could fail.
	 */
	public static List<CounterHostTransport> getCounterHostTransports(List<? extends Counter> counters) {
		List<CounterHostTransport> returnList = new ArrayList<CounterHostTransport>();
		if (counters.isEmpty()) {
			return returnList;
		}
		Counter c;
		CounterHostTransport ct;
		if (counters.get(0) instanceof CounterHost) {
			// The loop's update clause adds ct to the list after the body has filled it, so each
			// counter yields exactly one transport, added in input order.
			for (Iterator<? extends Counter> it = counters.iterator(); it.hasNext(); returnList.add(ct)) {
				c = it.next();
				ct = new CounterHostTransport();
				transcribeBaseCounter(c, ct);
				CounterHost ch = (CounterHost) c;
				Integer hostID = ch.getHostID();
				// The host ID is copied only when present, so a counter without a host leaves the
				// transport's hostID at its default instead of failing on unboxing.
				if (hostID != null) {
					ct.setHostID(hostID);
				}
				ct.setIcon(ch.getIcon());
			}
		} else {
			// Counters that are not CounterHost get only the base fields. hostID and icon stay
			// unset.
			for (Iterator<? extends Counter> it = counters.iterator(); it.hasNext(); returnList.add(ct)) {
				c = it.next();
				ct = new CounterHostTransport();
				transcribeBaseCounter(c, ct);
			}
		}
		return returnList;
	}

	// Counter class -> name of the property that holds the item ID
	private static final Map<Class<?>, String[]> counterWithIDClassMap = new HashMap<Class<?>, String[]>();
	static {
		// Keys are matched with Class.isInstance, not exact class equality, in HashMap iteration
		// order. A counter that is an instance of two keys would get whichever entry the iteration
		// reaches first. Each array holds one property name, which is read reflectively from the
		// counter. Two counter classes map to "hostID".
		counterWithIDClassMap.put(CounterHost.class, new String[] { "hostID" });
		counterWithIDClassMap.put(CounterPacketFilter.class, new String[] { "packetFilterID" });
		counterWithIDClassMap.put(CounterApplicationType.class, new String[] { "applicationTypeID" });
		counterWithIDClassMap.put(CounterIntegrityRule.class, new String[] { "integrityRuleID" });
		counterWithIDClassMap.put(CounterLogInspectionRule.class, new String[] { "logInspectionRuleID" });
		counterWithIDClassMap.put(CounterAntiMalwareDetectedMalware.class, new String[] { "hostID" });
	}

	/**
	 * Scans the map linearly and returns the first entry whose key class accepts testCounter as an
	 * instance, or null when none does. The loop ends only through the explicit breaks: the empty
	 * check ends the scan, and a match stops it early. The update clause calling hasNext has no
	 * effect on the iterator.
	 */
	protected static Map.Entry<Class<?>, String[]> lookupTransformEntry(Counter testCounter,
			Map<Class<?>, String[]> lookupMap) {
		Map.Entry<Class<?>, String[]> returnEntry = null;
		Map.Entry<Class<?>, String[]> entry;
		for (Iterator<Map.Entry<Class<?>, String[]>> it = lookupMap.entrySet().iterator();; it.hasNext()) {
			if (!it.hasNext()) {
				break;
			}
			entry = it.next();
			if (entry.getKey().isInstance(testCounter)) {
				returnEntry = entry;
				break;
			}
		}

		return returnEntry;
	}

	/**
	 * The first counter chooses the transform entry for the whole list. When an entry is found,
	 * the named property is read from every counter through PropertyUtilities and cast to Integer.
	 * For example, a list of CounterPacketFilter objects reads "packetFilterID" into itemID. Any
	 * failure, such as a missing property or a non-Integer value, becomes an invalidInput
	 * ValidationException and the original cause is dropped.
	 */
	public static List<CounterWithIDTransport> getCounterWithIDTransports(List<? extends Counter> counters)
			throws ValidationException {
		List<CounterWithIDTransport> returnList = new ArrayList<CounterWithIDTransport>();
		if (counters.isEmpty()) {
			return returnList;
		}
		Counter c;
		CounterWithIDTransport ct;
		Map.Entry<Class<?>, String[]> transformEntry = lookupTransformEntry(counters.get(0),
				counterWithIDClassMap);
		if (transformEntry != null) {
			for (Iterator<? extends Counter> it = counters.iterator(); it.hasNext(); returnList.add(ct)) {
				c = it.next();
				ct = new CounterWithIDTransport();
				transcribeBaseCounter(c, ct);
				try {
					// Only element 0 of the property-name array is used. The reflective read and
					// the Integer cast are both inside the try, so either failing ends the whole
					// conversion.
					Integer itemID = (Integer) PropertyUtilities.getProperty(c, transformEntry.getValue()[0]);
					// A null property value leaves itemID unset instead of throwing, so counters
					// without an item still produce a transport.
					if (itemID != null) {
						ct.setItemID(itemID);
					}
				} catch (Exception ex) {
					throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidInput"));
				}
			}
		} else {
			// Counter classes without a map entry fall back to base fields only, and itemID stays
			// at its default.
			for (Iterator<? extends Counter> it = counters.iterator(); it.hasNext(); returnList.add(ct)) {
				c = it.next();
				ct = new CounterWithIDTransport();
				transcribeBaseCounter(c, ct);
			}
		}
		return returnList;
	}

	/**
	 * Follows the same pattern as getCounterHostTransports: the first counter decides whether
	 * every element is cast to CounterAlertType, so a mixed list would throw ClassCastException.
	 * Severity is copied only when non-null. Average time open and percent open are copied
	 * unconditionally.
	 */
	public static List<CounterAlertTypeTransport> getCounterAlertTypeTransports(List<? extends Counter> counters)
			throws ValidationException {
		List<CounterAlertTypeTransport> returnList = new ArrayList<CounterAlertTypeTransport>();
		if (counters.isEmpty()) {
			return returnList;
		}
		Counter c;
		CounterAlertTypeTransport ct;
		if (counters.get(0) instanceof CounterAlertType) {
			for (Iterator<? extends Counter> it = counters.iterator(); it.hasNext(); returnList.add(ct)) {
				c = it.next();
				ct = new CounterAlertTypeTransport();
				transcribeBaseCounter(c, ct);
				CounterAlertType ca = (CounterAlertType) c;
				Integer val = ca.getSeverity();
				if (val != null) {
					ct.setSeverity(val);
				}
				ct.setAverageTimeOpen(ca.getAverageTimeOpen());
				ct.setPercentOpen(ca.getPercentOpen());
			}
		} else {
			for (Iterator<? extends Counter> it = counters.iterator(); it.hasNext(); returnList.add(ct)) {
				c = it.next();
				ct = new CounterAlertTypeTransport();
				transcribeBaseCounter(c, ct);
			}
		}
		return returnList;
	}

	/**
	 * Copies the seven fields shared by every counter: description, percent of total and its
	 * string, text, value and its string, and previous value. All the counter list converters call
	 * it first. Because it takes the CounterTransport base type, it fills the host, with-ID and
	 * alert-type transports passed to it as well.
	 */
	public static void transcribeBaseCounter(Counter c, CounterTransport ct) {
		ct.setDescription(c.getDescription());
		ct.setPercentOfTotal(c.getPercentOfTotal());
		ct.setPercentOfTotalString(c.getPercentOfTotalString());
		ct.setText(c.getText());
		ct.setValue(c.getValue());
		ct.setValueString(c.getValueString());
		ct.setPreviousValue(c.getPreviousValue());
	}

	/**
	 * Entry point for flattening: it starts the recursion with empty key and name prefixes and a
	 * fresh list. The result lists every item in the tree depth-first as a flat key/name/value
	 * row.
	 */
	public static List<SystemInformationTransport> getSystemInformationTransports(List<SystemInformationGroup> infoGroups,
			ResourceManager rm) {
		List<SystemInformationTransport> returnList = new ArrayList<SystemInformationTransport>();
		getSystemInformationTransports(infoGroups, "", "", returnList, rm);
		return returnList;
	}

	/**
	 * Recursive flattener. The key is the dotted path of group keys plus the item key, and the
	 * name is the path of localized group names joined with " > ". For example, group "db" (name
	 * "Database") with subgroup "pool" (name "Pool") holding item "size" (name "Size:") gives key
	 * "db.pool.size" and name "Database > Pool > Size".
	 */
	public static void getSystemInformationTransports(List<SystemInformationGroup> infoGroups, String keyPrefix,
			String namePrefix, List<SystemInformationTransport> outList, ResourceManager rm) {
		// The separators are appended only when a non-empty prefix lacks them. The top-level call
		// passes "" and gets no leading dot. Recursive calls pass the raw group key and have the
		// dot added here, so "db" becomes "db.".
		if (keyPrefix.length() > 0 && !keyPrefix.endsWith(".")) {
			keyPrefix = keyPrefix + ".";
		}
		// The same normalisation for names: "Database" becomes "Database > ", while an empty
		// prefix stays empty so top-level names start with the group name.
		if (namePrefix.length() > 0 && !namePrefix.endsWith(" > ")) {
			namePrefix = namePrefix + " > ";
		}
		Iterator<SystemInformationGroup> infoGroupIterator = infoGroups.iterator();
		SystemInformationGroup infoGroup;
		SystemInformationTransport st;
		String name;
		// after each group's items, recurse into its subgroups
		for (; infoGroupIterator.hasNext(); getSystemInformationTransports(infoGroup.getSubGroups(), keyPrefix
				+ infoGroup.getKey(), namePrefix + infoGroup.getName(rm.getLocale()), outList, rm)) {
			// The recursion in the update clause iterates getSubGroups() of the group just
			// processed, so every group must return a non-null subgroup list, even an empty one.
			infoGroup = infoGroupIterator.next();
			for (Iterator<SystemInformationItem> informationItems = infoGroup.getItems().iterator(); informationItems
					.hasNext(); outList.add(st)) {
				SystemInformationItem informationItem = informationItems.next();
				st = new SystemInformationTransport();
				// The item key is joined to the group key with a literal dot. The prefix already
				// ends with a dot, so no doubled separators appear.
				st.setKey(keyPrefix + infoGroup.getKey() + "." + informationItem.getKey());
				name = namePrefix + infoGroup.getName(rm.getLocale()) + " > " + informationItem.getName(rm.getLocale());
				// Exactly one trailing colon is removed from the built name. For example,
				// "Database > Version:" becomes "Database > Version", and a name ending in "::"
				// keeps one colon.
				if (name.endsWith(":")) {
					st.setName(name.substring(0, name.length() - 1));
				} else {
					st.setName(name);
				}
				// Names and values are both localized with the ResourceManager's locale, so the
				// same tree yields different rows for different callers' locales.
				st.setValue(informationItem.getValue(rm.getLocale()));
			}

		}

	}

	/**
	 * A null transport is not an error: it means all hosts, with no group, profile or host ID. The
	 * only extra checks are per type: HOSTS_USING_SECURITY_PROFILE needs securityProfileID and
	 * SPECIFIC_HOST needs hostID. Other types pass through unchecked, and all three IDs are handed
	 * to HostFilter whatever the type.
	 */
	public static HostFilter getHostFilter(HostFilterTransport transport, UserContext context)
			throws ValidationException {
		if (transport == null) {
			return new HostFilter(HostFilter.ALL_HOSTS, null, null, null, context);
		}
		if (transport.getType() == null) {
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidHostFilterNullType"));
		}
		if (EnumHostFilterType.HOSTS_USING_SECURITY_PROFILE.equals(transport.getType())
				&& transport.getSecurityProfileID() == null) {
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidHostFilter",
					new Object[] { transport.getType().toString(), "securityProfileID" }));
		}
		if (EnumHostFilterType.SPECIFIC_HOST.equals(transport.getType()) && transport.getHostID() == null) {
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidHostFilter",
					new Object[] { transport.getType().toString(), "hostID" }));
		}
		// The type is converted with getInt(EnumHostFilterType). For example, SPECIFIC_HOST
		// becomes 6 and HOSTS_IN_GROUP_AND_ALL_SUBGROUPS becomes 5, so the stored codes are not in
		// declaration order.
		HostFilter hf = new HostFilter(getInt(transport.getType()), transport.getHostGroupID(), transport
				.getSecurityProfileID(), transport.getHostID(), context);
		return hf;
	}

	// Internal target type names -> names exposed by the web service
	static Map<String, String> systemEventTargetTypeMap = new HashMap<>();
	static {
		// Keys are matched against the stored type string exactly. For example, a target type of
		// "PacketFilter" is reported as "FirewallRule", while a type missing from this map, such
		// as "Host", is reported unchanged by getSystemEventTransport.
		systemEventTargetTypeMap.put("PayloadFilter2", "DPIRule");
		systemEventTargetTypeMap.put("ConnectionType", "ApplicationType");
		systemEventTargetTypeMap.put("PacketFilter", "FirewallRule");
		systemEventTargetTypeMap.put("StatefulFilter", "StatefulConfiguration");
		systemEventTargetTypeMap.put("PacketLog", "FirewallEvent");
		systemEventTargetTypeMap.put("PayloadLog", "DPIEvent");
	}

	/**
	 * Copies the summary fields of a system event into a new transport. The origin code goes
	 * through getEventOrigin, which gives null for codes outside -1 to 3. The target type is
	 * renamed through systemEventTargetTypeMap when it has an entry. The time is wrapped in a
	 * calendar only when present, so a missing time leaves the transport's time null.
	 */
	public static SystemEventTransport getSystemEventTransport(SystemEvent se) {
		SystemEventTransport returnTransport = new SystemEventTransport();
		returnTransport.setSystemEventID(se.getSystemEventID());
		returnTransport.setActionPerformedBy(se.getSummaryActionBy());
		returnTransport.setDescription(se.getSummaryDescription());
		returnTransport.setEvent(se.getSummaryTitle());
		returnTransport.setEventID(se.getNumber());
		returnTransport.setEventOrigin(getEventOrigin(se.getOrigin()));
		returnTransport.setTarget(se.getTargetName());
		returnTransport.setTargetID(se.getTargetID());

		String rawValue = se.getTargetType();
		// HashMap.get returns null both for unmapped types and for a null raw value, so either
		// case falls back to the raw value, which may itself be null.
		String mapedValue = systemEventTargetTypeMap.get(rawValue);
		if (mapedValue == null) {
			returnTransport.setTargetType(rawValue);
		} else {
			returnTransport.setTargetType(mapedValue);
		}

		if (se.getTime() != null) {
			Calendar c = new GregorianCalendar();
			c.setTime(se.getTime());
			returnTransport.setTime(c);
		}
		// The transport's type field carries the event's summary severity, not its target type.
		returnTransport.setType(se.getSummarySeverity());
		returnTransport.setManagerHostname(se.getSummaryManagerNode());
		returnTransport.setTags(se.getSummaryTags());
		return returnTransport;
	}

	/**
	 * Converts each event through getSystemEventTransport and keeps input order. An empty list
	 * gives an empty list.
	 */
	public static List<SystemEventTransport> getSystemEventTransports(List<SystemEvent> ses) {
		List<SystemEventTransport> returnList = new ArrayList<>();
		for (SystemEvent element : ses) {
			returnList.add(getSystemEventTransport(element));
		}
		return returnList;
	}

	// Conversion factors between the units of one group
	private static HashMap<EnumEditableSettingUnit, Long> unitFactors = new HashMap<>();
	/**
	 * Units that may be converted into one another. MONTHS is not a member and has no factor
	 * below, so unitConversion rejects any conversion to or from months, as it does for size,
	 * percent and other non-time units.
	 */
	private static Set<EnumEditableSettingUnit> timeUnitGroup = new HashSet<>();
	/**
	 * unitConversion allows a conversion only when some group here holds both units. There is one
	 * group at present, so only time units can be converted.
	 */
	private static Set<Set<EnumEditableSettingUnit>> convertableUnitGroups = new HashSet<>();
	static {
		timeUnitGroup.add(EnumEditableSettingUnit.SECONDS);
		timeUnitGroup.add(EnumEditableSettingUnit.MINUTES);
		timeUnitGroup.add(EnumEditableSettingUnit.HOURS);
		timeUnitGroup.add(EnumEditableSettingUnit.DAYS);
		timeUnitGroup.add(EnumEditableSettingUnit.WEEKS);
		timeUnitGroup.add(EnumEditableSettingUnit.YEARS);
		convertableUnitGroups.add(timeUnitGroup);

		// Each factor is the number of seconds in one unit, so seconds are the common base for
		// conversion. WEEKS is 7 × 86400 = 604800, and YEARS is a fixed 365 days, 365 × 86400 =
		// 31536000, with no leap-year handling.
		unitFactors.put(EnumEditableSettingUnit.SECONDS, 1L);
		unitFactors.put(EnumEditableSettingUnit.MINUTES, 60L);
		unitFactors.put(EnumEditableSettingUnit.HOURS, 3600L);
		unitFactors.put(EnumEditableSettingUnit.DAYS, 86400L);
		unitFactors.put(EnumEditableSettingUnit.WEEKS, 604800L);
		unitFactors.put(EnumEditableSettingUnit.YEARS, 31536000L);
	}


    /**
     * Gets a single instance of FirewallEventTransport from the supplied PacketLogJSONEvent
     */
    public static FirewallEventTransport getFirewallEventTransport(PacketLogJSONEvent pl) {

        // Copies a packet log event into a firewall event transport. Most fields come from the
        // event's summary getters, the origin code is decoded by getEventOrigin, and start and end
        // dates are wrapped in calendars only when present.
        FirewallEventTransport returnTransport = new FirewallEventTransport();
        returnTransport.setFirewallEventID(pl.getPacketLogID());
        returnTransport.setAction(pl.getSummaryAction());
        returnTransport.setDataFlags(pl.getDataFlags());
        returnTransport.setDataIndex(pl.getDataIndex());
        returnTransport.setDestinationIP(pl.getDestinationIP());
        returnTransport.setDestinationMAC(pl.getDestinationMAC());
        returnTransport.setDestinationPort(pl.getSummaryDestinationPort());
        returnTransport.setDirection(pl.getSummaryDirection());
        returnTransport.setDriverTime(pl.getDriverTime());
        returnTransport.setEventOrigin(getEventOrigin(pl.getOrigin()));
        returnTransport.setFlags(pl.getFlags());
        returnTransport.setFlow(pl.getSummaryFlow());
        returnTransport.setFrameType(pl.getSummaryFrame());
        returnTransport.setHostID(pl.getHostID());
        returnTransport.setHostName(pl.getSummaryHostname());
        returnTransport.setIface(pl.getInterface());
        returnTransport.setNote(pl.getNoteString());
        returnTransport.setPacketSize(pl.getPacketSize());
        returnTransport.setProtocol(pl.getSummaryProtocol());
        returnTransport.setReason(pl.getSummaryReason());
        returnTransport.setSourceIP(pl.getSourceIP());
        returnTransport.setSourceMAC(pl.getSourceMAC());
        returnTransport.setSourcePort(pl.getSummarySourcePort());
        returnTransport.setStatus(pl.getStatus());

        if (pl.getLogDate() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(pl.getLogDate());
            returnTransport.setStartTime(c);
        }

        if (pl.getEndLogDate() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(pl.getEndLogDate());
            returnTransport.setEndTime(c);
        }

        returnTransport.setRepeatCount(pl.getRepeatCount());
        // A missing rank is reported as 0 instead of leaving the int field unset.
        returnTransport.setRank(pl.getRank() != null ? pl.getRank().intValue() : 0);
        returnTransport.setTags(pl.getSummaryTags());
        // Inline packet data wins. Only when it is absent and a data ID exists is the data fetched
        // through getAgentLogData. With neither, the data field stays unset.
        if (pl.getPacketLogData() != null) {
            returnTransport.setData(pl.getPacketLogData());
        } else if (pl.getPacketLogDataID() != null) {
            returnTransport.setData(pl.getAgentLogData());
        }

        return returnTransport;
    }

    /**
     * Gets a list of FirewallEventTransports from the supplied PacketLogJSONEvents
     */
    public static List<FirewallEventTransport> getFirewallEventTransports(List<PacketLogJSONEvent> pls) {

        List<FirewallEventTransport> returnList = new ArrayList<FirewallEventTransport>();
        for (PacketLogJSONEvent pl: pls) {
            returnList.add(getFirewallEventTransport(pl));
        }
        return returnList;
    }


    /**
     * Gets a single instance of DPIEventTransport from the supplied PayloadLogJSONEvent
     */
    public static DPIEventTransport getDPIEventTransport(PayloadLogJSONEvent pl) {

        // Mirrors getFirewallEventTransport for payload log events. Differences: the DPI rule ID
        // comes from the payload filter ID, the packet size comes from the IP datagram length, and
        // no frame type is copied.
        DPIEventTransport returnTransport = new DPIEventTransport();
        returnTransport.setDPIEventID(pl.getPayloadLogID());
        returnTransport.setAction(pl.getSummaryAction());
        returnTransport.setDataFlags(pl.getDataFlags());
        returnTransport.setDataIndex(pl.getDataIndex());
        returnTransport.setDestinationIP(pl.getDestinationIP());
        returnTransport.setDestinationMAC(pl.getDestinationMAC());
        returnTransport.setDestinationPort(pl.getSummaryDestinationPort());
        returnTransport.setDirection(pl.getSummaryDirection());
        returnTransport.setDriverTime(pl.getDriverTime());
        returnTransport.setEventOrigin(getEventOrigin(pl.getOrigin()));
        returnTransport.setFlags(pl.getFlags());
        returnTransport.setFlow(pl.getSummaryFlow());
        returnTransport.setHostID(pl.getHostID());
        returnTransport.setHostName(pl.getSummaryHostname());
        returnTransport.setIface(pl.getInterface());
        returnTransport.setDPIRuleID(pl.getPayloadFilterID());
        returnTransport.setNote(pl.getNoteString());
        returnTransport.setPacketSize(pl.getIPDatagramLength());
        returnTransport.setProtocol(pl.getSummaryProtocol());
        returnTransport.setReason(pl.getSummaryReason());
        returnTransport.setSourceIP(pl.getSourceIP());
        returnTransport.setSourceMAC(pl.getSourceMAC());
        returnTransport.setSourcePort(pl.getSummarySourcePort());
        returnTransport.setStatus(pl.getStatus());

        if (pl.getLogDate() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(pl.getLogDate());
            returnTransport.setStartTime(c);
        }

        if (pl.getEndLogDate() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(pl.getEndLogDate());
            returnTransport.setEndTime(c);
        }

        returnTransport.setRepeatCount(pl.getRepeatCount());
        // A missing rank is reported as 0, as in the firewall event conversion.
        returnTransport.setRank(pl.getRank() != null ? pl.getRank().intValue() : 0);
        // Data is filled only through the data ID. This conversion has no inline-data branch,
        // unlike the firewall event one.
        if (pl.getPayloadLogDataID() != null) {
            returnTransport.setData(pl.getAgentLogData());
        }
        returnTransport.setTags(pl.getSummaryTags());

        return returnTransport;
    }

    /**
     * Gets a single instance of IntegrityEventTransport from the supplied IntegrityJSONEvent
     */
    public static IntegrityEventTransport getIntegrityEventTransport(IntegrityJSONEvent event) {

        // Builds an integrity event transport. The "is" and "was" entities are each built only
        // when the event has them, so a created item has no "was" entity and a deleted item has no
        // "is" entity. Both entities take their type from the same event type. Severity is decoded
        // by getEnumIntegrityRuleSeverity, which gives null for codes outside 1 to 4.
        IntegrityEventTransport returnTransport = new IntegrityEventTransport();
        returnTransport.setIntegrityEventID(event.getIntegrityEventID());
        returnTransport.setChange(event.getSummaryChange());
        returnTransport.setDescription(event.getSummaryDescription());
        returnTransport.setHostID(event.getHostID());
        returnTransport.setHostName(event.getSummaryHostname());
        returnTransport.setIntegrityRuleID(event.getIntegrityRuleID());

        if (event.getIsEntity() != null) {
            EntityTransport isEntityTransport = new EntityTransport();
            isEntityTransport.setKey(event.getIsKey());
            isEntityTransport.setType(event.getType());
            // getAttributeTransports returns an empty list for a null attribute array, so an
            // entity with no attributes gets an empty array instead of null.
            isEntityTransport.setAttributes(
                    getAttributeTransports(event.getSummaryIsAttributes()).toArray(new AttributeTransport[0]));

            returnTransport.setIsEntity(isEntityTransport);
        }

        if (event.getWasEntity() != null) {
            EntityTransport wasEntityTransport = new EntityTransport();
            wasEntityTransport.setKey(event.getWasKey());
            wasEntityTransport.setType(event.getType());
            wasEntityTransport.setAttributes(
                    getAttributeTransports(event.getSummaryWasAttributes()).toArray(new AttributeTransport[0]));

            returnTransport.setWasEntity(wasEntityTransport);
        }

        returnTransport.setKey(event.getKey());

        if (event.getLogDate() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(event.getLogDate());
            returnTransport.setLogTime(c);
        }
        returnTransport.setProcess(event.getSummaryProcess());
        // Rank is copied only when present. Otherwise the transport keeps its default, unlike the
        // packet events, which force 0.
        if (event.getRank() != null) {
            returnTransport.setRank(event.getRank());
        }
        returnTransport.setReason(event.getSummaryReason());
        returnTransport.setSeverity(getEnumIntegrityRuleSeverity(event.getSeverity()));
        returnTransport.setType(event.getSummaryType());
        returnTransport.setUser(event.getSummaryUser());
        returnTransport.setTags(event.getSummaryTags());

        return returnTransport;
    }

    /**
     * Gets a single instance of AntiMalwareEventTransport from the supplied AntiMalwareJSONEvent and its spyware items.
     */
    public static AntiMalwareEventTransport getAntiMalwareEventTransport(AntiMalwareJSONEvent event, List<AntiMalwareSpywareItem> spywareItems) {

        // Builds an anti-malware event transport. getEnumAntiMalwareScanType and
        // getEnumMalwareType unbox their Integer argument, and the spyware check below does too,
        // so both the scan type and the malware type must be non-null.
        AntiMalwareEventTransport returnTransport = new AntiMalwareEventTransport();
        returnTransport.setAntiMalwareEventID(event.getAntiMalwareEventID());
        returnTransport.setInfectedFilePath(event.getInfectedFilePath());
        returnTransport.setErrorCode(event.getErrorCode());
        returnTransport.setHostID(event.getHostID());

        if (event.getLogDate() != null){
            Calendar c = new GregorianCalendar();
            c.setTime(event.getLogDate());
            returnTransport.setLogDate(c);
        }

        returnTransport.setMalwareName(event.getMalwareName());
        returnTransport.setProtocol(event.getProtocol());
        returnTransport.setScanResultAction1(event.getScanResultAction1());
        returnTransport.setScanResultAction2(event.getScanResultAction2());
        returnTransport.setScanType(getEnumAntiMalwareScanType(event.getScanType()));
        returnTransport.setInfectionSource(event.getInfectionSource());
        returnTransport.setTags(event.getSummaryTags());
        returnTransport.setAntiMalwareConfigID(event.getAntiMalwareConfigID());
        returnTransport.setMalwareType(getEnumMalwareType(event.getMalwareType()));
        returnTransport.setSummaryScanResult(event.getSummaryScanResult());
        returnTransport.setScanAction1(event.getScanAction1());
        returnTransport.setScanAction2(event.getScanAction2());

        //add the spyware items if it is Spyware.
        if (event.getMalwareType().intValue() == 2) {
            returnTransport.setSpywareItems(getAntiMalwareSpywareItemTransports(spywareItems));
        }

        return returnTransport;
    }

    /**
     * Gets a single instance of AntiMalwareSpywareItemTransport from the supplied AntiMalwareSpywareItem
     */
    public static AntiMalwareSpywareItemTransport getAntiMalwareSpywareItemTransport(AntiMalwareSpywareItem spywareItem) {
        // Field-by-field copy of one spyware item, with the quarantined-file ID and host ID
        // included so clients can link the item to its host and stored file. spywareItem must be
        // non-null.
        AntiMalwareSpywareItemTransport returnTransport = new AntiMalwareSpywareItemTransport();

        returnTransport.setAntiMalwareSpywareItemID(spywareItem.getAntiMalwareSpywareItemID());
        returnTransport.setAntiMalwareQuarantinedFileID(spywareItem.getAntiMalwareQuarantinedFileID());
        returnTransport.setHostID(spywareItem.getHostID());
        returnTransport.setObjectInfo(spywareItem.getObjectInfo());
        returnTransport.setObjectType(spywareItem.getObjectType());
        returnTransport.setSpywareType(spywareItem.getSpywareType());
        returnTransport.setRiskLevel(spywareItem.getRiskLevel());
        returnTransport.setScanAction(spywareItem.getScanAction());
        returnTransport.setScanResultAction(spywareItem.getScanResultAction());

        return returnTransport;
    }

    /**
     * Gets a single instance of LogInspectionEventTransport from the supplied LogInspectionJSONEvent
     */
    public static LogInspectionEventTransport getLogInspectionEventTransport(LogInspectionJSONEvent event) {

        // Builds a log inspection event transport. Host, time and rank come from the event's
        // summary fields. Most remaining fields (rule ID string, groups, source and destination
        // addresses, users, command, URL, full log) are copied straight from the corresponding
        // getters of the parsed event. Rank and log time are set only when present.
        LogInspectionEventTransport returnTransport = new LogInspectionEventTransport();
        returnTransport.setLogInspectionEventID(event.getLogInspectionEventID());
        returnTransport.setHostID(event.getHostID());
        returnTransport.setHostName(event.getSummaryHostname());

        if (event.getLogDate() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(event.getLogDate());
            returnTransport.setLogTime(c);
        }

        if (event.getRank() != null) {
            returnTransport.setRank(event.getRank());
        }

        returnTransport.setReason(event.getSummaryReason());
        returnTransport.setDescription(event.getOSSECDescription());

        // The numeric rule ID is copied only when the event reports that one exists. Otherwise the
        // transport keeps its default. The string rule ID below is always copied.
        if (event.logInspectionRuleIdExists()) {
            returnTransport.setLogInspectionRuleID(event.getLogInspectionRuleID());
        }

        returnTransport.setRuleID(event.getOSSECRuleID());
        returnTransport.setSeverity(event.getSummarySeverity());
        returnTransport.setGroups(event.getOSSECGroups());
        returnTransport.setSourceHostName(event.getOSSECHostname());
        returnTransport.setProgramName(event.getOSSECProgramName());
        returnTransport.setMessage(event.getOSSECLog());
        returnTransport.setLocation(event.getOSSECLocation());
        returnTransport.setSourceIP(event.getOSSECSourceIP());
        returnTransport.setSourcePort(event.getOSSECSourcePort());
        returnTransport.setDestinationIP(event.getOSSECDestinationIP());
        returnTransport.setDestinationPort(event.getOSSECDestinationPort());
        returnTransport.setProtocol(event.getOSSECProtocol());
        returnTransport.setAction(event.getOSSECAction());
        returnTransport.setSourceUser(event.getOSSECSourceUser());
        returnTransport.setDestinationUser(event.getOSSECDestinationUser());
        returnTransport.setSourceID(event.getOSSECID());
        returnTransport.setStatus(event.getOSSECStatus());
        returnTransport.setCommand(event.getOSSECCommand());
        returnTransport.setUrl(event.getOSSECURL());
        returnTransport.setData(event.getOSSECData());
        returnTransport.setSystemName(event.getOSSECSystemName());
        returnTransport.setFullEvent(event.getOSSECFullLog());
        returnTransport.setTags(event.getSummaryTags());

        return returnTransport;
    }

    /**
     * Gets a single instance of WebReputationEventTransport from the supplied WebReputationJSONEvent
     */
    public static WebReputationEventTransport getWebReputationEventTransport(WebReputationJSONEvent event) {

        // Builds a web reputation event transport from the event's ID, host, time, rank, URL and
        // tags. The risk code goes through getEnumWebReputationEventRisk, which gives null for a
        // null code or any code outside 2 to 6.
        WebReputationEventTransport returnTransport = new WebReputationEventTransport();
        returnTransport.setWebReputationEventID(event.getWebReputationEventID());
        returnTransport.setHostID(event.getHostID());
        returnTransport.setHostName(event.getSummaryHostname());

        if (event.getLogDate() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(event.getLogDate());
            returnTransport.setLogTime(c);
        }

        if (event.getRank() != null) {
            returnTransport.setRank(event.getRank());
        }

        returnTransport.setRisk(getEnumWebReputationEventRisk(event.getRisk()));
        returnTransport.setTags(event.getSummaryTags());
        returnTransport.setUrl(event.getUrl());

        return returnTransport;
    }

    /**
     * A null attribute array gives an empty list. Otherwise each attribute is converted in array
     * order.
     */
    public static List<AttributeTransport> getAttributeTransports(IntegrityEventAttribute[] attributes) {

        List<AttributeTransport> returnList = new ArrayList<AttributeTransport>();

        if (attributes != null) {
            for (IntegrityEventAttribute attribute: attributes) {
                returnList.add(getAttributeTransport(attribute));
            }
        }

        return returnList;
    }

    /**
     * Copies name, raw value and friendly value. attribute must be non-null, because null array
     * elements are not skipped by the caller.
     */
    public static AttributeTransport getAttributeTransport(IntegrityEventAttribute attribute) {

        AttributeTransport returnTransport = new AttributeTransport();
        returnTransport.setName(attribute.getName());
        returnTransport.setValue(attribute.getValue());
        returnTransport.setFriendlyValue(attribute.getFriendlyValue());

        return returnTransport;
    }

    /**
     * Converts each payload log event through getDPIEventTransport and keeps input order.
     */
    public static List<DPIEventTransport> getDPIEventTransports(List<PayloadLogJSONEvent> pls) {

        List<DPIEventTransport> returnList = new ArrayList<DPIEventTransport>();
        for (PayloadLogJSONEvent pl: pls) {
            returnList.add(getDPIEventTransport(pl));
        }
        return returnList;
    }

    /**
     * Converts each integrity event through getIntegrityEventTransport and keeps input order.
     */
    public static List<IntegrityEventTransport> getIntegrityEventTransports(List<IntegrityJSONEvent> events) {
        List<IntegrityEventTransport> returnList = new ArrayList<IntegrityEventTransport>();

        for (IntegrityJSONEvent event: events) {
            returnList.add(getIntegrityEventTransport(event));
        }

        return returnList;
    }

    /**
     * Gets the list of transports for anti-malware events and their spyware items.
     */
    public static List<AntiMalwareEventTransport> getAntiMalwareEventTransports(List<AntiMalwareJSONEvent> events, Map<Long, List<AntiMalwareSpywareItem>> antiMalwareEventToSpywareItems) {
        // Spyware items are looked up by event ID. An event with no map entry passes null, which
        // getAntiMalwareSpywareItemTransports turns into an empty array, and only for spyware
        // events.
        List<AntiMalwareEventTransport> returnList = new ArrayList<>();

        for (AntiMalwareJSONEvent event: events) {
            returnList.add(getAntiMalwareEventTransport(event, antiMalwareEventToSpywareItems.get(event.getAntiMalwareEventID())));
        }

        return returnList;
    }

    /**
     * Gets an array of AntiMalwareSpywareItemTransport from a list of AntiMalwareSpywareItem objects.
     */
    public static AntiMalwareSpywareItemTransport[] getAntiMalwareSpywareItemTransports(List<AntiMalwareSpywareItem> spywareItems) {
        // A null list returns an empty array, so callers never store a null spyware array.
        // Otherwise items are converted in list order.
        List<AntiMalwareSpywareItemTransport> returnList = new ArrayList<>();

        if (spywareItems == null) {
            return new AntiMalwareSpywareItemTransport[0];
        }

        for (AntiMalwareSpywareItem spywareItem : spywareItems) {
            returnList.add(getAntiMalwareSpywareItemTransport(spywareItem));
        }

        return returnList.toArray(new AntiMalwareSpywareItemTransport[0]);
    }

    /**
     * Converts each log inspection event through the single-item method and keeps input order.
     */
    public static List<LogInspectionEventTransport> getLogInspectionEventTransports(List<LogInspectionJSONEvent> events) {
        List<LogInspectionEventTransport> returnList = new ArrayList<>();

        for (LogInspectionJSONEvent event: events) {
            returnList.add(getLogInspectionEventTransport(event));
        }

        return returnList;
    }

    /**
     * Converts each web reputation event through the single-item method and keeps input order.
     */
    public static List<WebReputationEventTransport> getWebReputationEventTransports(List<WebReputationJSONEvent> events) {
        List<WebReputationEventTransport> returnList = new ArrayList<>();

        for (WebReputationJSONEvent event: events) {
            returnList.add(getWebReputationEventTransport(event));
        }

        return returnList;
    }

    /**
     * Creates a new transport and fills it through populateApplicationTypeTransport, so that
     * filling logic can also be applied to a transport the caller already holds.
     */
    public static ApplicationTypeTransport getApplicationTypeTransport(ConnectionType ct) {
        ApplicationTypeTransport returnTransport = new ApplicationTypeTransport();
        populateApplicationTypeTransport(returnTransport, ct);
        return returnTransport;
    }

    /**
     * Fills an existing transport from a connection type. The protocol code decides whether an
     * ICMP block or a port-based block is attached, so a transport never gets both from this
     * method.
     */
    public static void populateApplicationTypeTransport(ApplicationTypeTransport at, ConnectionType ct) {

        ApplicationTypeTransport returnTransport = at;
        returnTransport.setID(ct.getConnectionTypeID());
        returnTransport.setDescription(ct.getDescription());
        returnTransport.setDirection(getEnumDirection(ct.getDirection()));
        returnTransport.setName(ct.getName());
        returnTransport.setTBUID(ct.getTBUID());
        returnTransport.setAuthoritative(ct.isAuthoritative());
        returnTransport.setIgnoreRecommendations(ct.isIgnoreRecommendations());
        // getProtocolType falls back to TCP for any code it does not recognise, so an unknown
        // stored protocol is reported as TCP instead of null.
        returnTransport.setProtocolType(getProtocolType(ct.getProtocol()));

        // ICMP; everything else is port based
        if (ct.getProtocol() == ConnectionTypeBeanConstantMap.PROTOCOL_ICMP) {
            ProtocolIcmp protocol = new ProtocolIcmp();
            // The two stored ICMP type fields are combined into one code by icmpType1and2toIcmp,
            // then decoded by getIcmpType, which falls back to ICMP_ECHO for codes it does not
            // know.
            protocol.setType(getIcmpType(ConnectionTypeBeanConstantMap.icmpType1and2toIcmp(ct.getIcmpType1(), ct.getIcmpType2())));
            returnTransport.setProtocolIcmp(protocol);
        }
        else {
            ProtocolPortBased protocol = new ProtocolPortBased();
            // getEnumPortType gives null for codes other than 0, 1 and 3. For code 0, ANY, neither
            // a port list ID nor ports are set below.
            protocol.setPortType(getEnumPortType(ct.getPortType()));

            // port type 3 refers to a port list, port type 1 to explicit ports
            if (ct.getPortType() == 3) {
                protocol.setPortListID(ct.getPortListID());
            }
            else if (ct.getPortType() == 1) {
                protocol.setPorts(ct.getPorts());
            }
            returnTransport.setProtocolPortBased(protocol);
        }
    }

    /**
     * Converts each connection type through getApplicationTypeTransport and keeps input order.
     */
    public static List<ApplicationTypeTransport> getApplicationTypeTransports(List<ConnectionType> cts) {
        List<ApplicationTypeTransport> returnTransports = new ArrayList<ApplicationTypeTransport>();

        for (ConnectionType ct: cts) {
            returnTransports.add(getApplicationTypeTransport(ct));
        }

        return returnTransports;
    }

    /**
     * Copies a port list: name, description, item text, ID and TBUID. The items are passed through
     * as stored, without parsing.
     */
    public static PortListTransport getPortListTransport(PortList pl) {
        PortListTransport returnTransport = new PortListTransport();
        returnTransport.setDescription(pl.getDescription());
        returnTransport.setItems(pl.getItems());
        returnTransport.setName(pl.getName());
        returnTransport.setID(pl.getPortListID());
        returnTransport.setTBUID(pl.getTBUID());
        return returnTransport;
    }

    /**
     * Converts each port list through getPortListTransport and keeps input order.
     */
    public static List<PortListTransport> getPortListTransports(List<PortList> pls) {
        List<PortListTransport> returnTransports = new ArrayList<PortListTransport>();

        for (PortList pl: pls) {
            returnTransports.add(getPortListTransport(pl));
        }

        return returnTransports;
    }

    /**
     * Copies a MAC list: name, description, items and ID. Unlike port lists, no TBUID is copied.
     */
    public static MACListTransport getMACListTransport(MACList ml) {
        MACListTransport returnTransport = new MACListTransport();
        returnTransport.setDescription(ml.getDescription());
        returnTransport.setItems(ml.getItems());
        returnTransport.setName(ml.getName());
        returnTransport.setID(ml.getMACListID());
        return returnTransport;
    }

    /**
     * Converts each MAC list through getMACListTransport and keeps input order.
     */
    public static List<MACListTransport> getMACListTransports(List<MACList> mls) {
        List<MACListTransport> returnTransports = new ArrayList<MACListTransport>();

        for (MACList ml: mls) {
            returnTransports.add(getMACListTransport(ml));
        }

        return returnTransports;
    }

    /**
     * Copies an IP list: name, description, items and ID, with no TBUID. The plural variant
     * getIPListTransports appears further down.
     */
    public static IPListTransport getIPListTransport(IPList ipl) {
        IPListTransport returnTransport = new IPListTransport();
        returnTransport.setDescription(ipl.getDescription());
        returnTransport.setItems(ipl.getItems());
        returnTransport.setName(ipl.getName());
        returnTransport.setID(ipl.getIPListID());
        return returnTransport;
    }


    /**
     * Copies a scan file list: name, description, items and ID, following the same shape as the
     * network lists.
     */
    public static ScanFileListTransport getScanFileListTransport(ScanFileList scanFileList) {
        ScanFileListTransport returnTransport = new ScanFileListTransport();
        returnTransport.setDescription(scanFileList.getDescription());
        returnTransport.setItems(scanFileList.getItems());
        returnTransport.setName(scanFileList.getName());
        returnTransport.setID(scanFileList.getScanFileListID());
        return returnTransport;
    }

    /**
     * Copies a scan file extension list: name, description, items and ID.
     */
    public static ScanFileExtListTransport getScanFileExtListTransport(ScanFileExtList scanFileExtList) {
        ScanFileExtListTransport returnTransport = new ScanFileExtListTransport();
        returnTransport.setDescription(scanFileExtList.getDescription());
        returnTransport.setItems(scanFileExtList.getItems());
        returnTransport.setName(scanFileExtList.getName());
        returnTransport.setID(scanFileExtList.getScanFileExtListID());
        return returnTransport;
    }

    /**
     * Copies a scan directory list: name, description, items and ID.
     */
    public static ScanDirectoryListTransport getScanDirectoryListTransport(ScanDirectoryList scanDirectoryList) {
        ScanDirectoryListTransport returnTransport = new ScanDirectoryListTransport();
        returnTransport.setDescription(scanDirectoryList.getDescription());
        returnTransport.setItems(scanDirectoryList.getItems());
        returnTransport.setName(scanDirectoryList.getName());
        returnTransport.setID(scanDirectoryList.getScanDirectoryListID());
        return returnTransport;
    }

    /**
     * Builds an anti-malware configuration transport. The files-to-scan, folders, scan action and
     * file-activity decoders unbox their Integer, so those stored values must be non-null. The
     * configuration type and CPU usage decoders accept null and default to RTS and MEDIUM.
     */
    public static AntiMalwareTransport getAntiMalwareTransport(AntiMalware antiMalware) {
        AntiMalwareTransport returnTransport = new AntiMalwareTransport();
        returnTransport.setDescription(antiMalware.getDescription());
        returnTransport.setFileToScan(getEnumAntiMalwareFilesToScan(antiMalware.getFilesToScan()));
        returnTransport.setFolderToScan(getEnumAntiMalwareFoldersToScan(antiMalware.getFolderToScan()));
        returnTransport.setScanDirList(antiMalware.getScanDirList());
        returnTransport.setToScanFileExtListID(antiMalware.getScanFileExtID());
        returnTransport.setName(antiMalware.getName());
        returnTransport.setID(antiMalware.getAntiMalwareID());
        returnTransport.setAlert(antiMalware.getAlert());
        returnTransport.setScanAction(getEnumAntiMalwareScanAction(antiMalware.getScanAction()));
        // The custom-action decoders are called with useUnspecified false, so a null stored action
        // stays null on the transport. Only the generic action below is called with true, turning
        // null into UNSPECIFIED.
        returnTransport.setFirstScanAction(getEnumAntiMalwareScanCustomAction(antiMalware.getScanCustomAction1(), false));
        returnTransport.setSecondScanAction(getEnumAntiMalwareScanCustomAction(antiMalware.getScanCustomAction2(), false));
        returnTransport.setUnScannableFileAction(getEnumAntiMalwareScanCustomAction(antiMalware.getUnScannableFileAction(), false));
        returnTransport.setScanCustomActionForGeneric(getEnumAntiMalwareScanCustomAction(antiMalware.getScanCustomActionForGeneric(), true));

        returnTransport.setScanCompressed(antiMalware.getScanCompressed());
        returnTransport.setScanCompressedSmaller(antiMalware.getScanCompressedSmaller());
        // A missing limit on the number of files in compressed archives is reported as 10 instead
        // of null.
        if (antiMalware.getScanCompressedNumberOfFiles() == null) {
            returnTransport.setScanCompressedNumberOfFiles(10);
        } else {
            returnTransport.setScanCompressedNumberOfFiles(antiMalware.getScanCompressedNumberOfFiles());
        }
        returnTransport.setScanCompressedLayer(antiMalware.getScanCompressedLayer());
        returnTransport.setIntelliTrapEnabled(antiMalware.getIntelliTrap());
        returnTransport.setSpywareEnabled(antiMalware.getSpywareEnabled());
        returnTransport.setScanFilesActivity(getEnumAntiMalwareScanFilesActivity(antiMalware.getScanFilesActivity()));
        returnTransport.setExcludeScanDirectoryListID(antiMalware.getExcludedScanDirList());
        returnTransport.setExcludeScanFileExtListID(antiMalware.getExcludedScanFileExtList());
        returnTransport.setExcludeScanFileListID(antiMalware.getExcludedScanFileList());
        returnTransport.setExcludeScanProcessFileListID(antiMalware.getExcludedScanProcessFileList());
        returnTransport.setConfigurationType(getEnumAntiMalwareConfigType(antiMalware.getConfigurationType()));
        returnTransport.setCpuUsage(getEnumAntiMalwareCpuUsage(antiMalware.getCpuUsage()));
        returnTransport.setScanActionForCookie(getEnumAntiMalwareScanCustomAction(antiMalware.getScanActionForCookie(), false));
        returnTransport.setScanActionForOtherThreats(getEnumAntiMalwareScanCustomAction(antiMalware.getScanActionForOtherThreats(), false));
        returnTransport.setScanActionForPacker(getEnumAntiMalwareScanCustomAction(antiMalware.getScanActionForPacker(), false));
        returnTransport.setScanActionForSpyware(getEnumAntiMalwareScanCustomAction(antiMalware.getScanActionForSpyware(), false));
        returnTransport.setScanActionForTrojans(getEnumAntiMalwareScanCustomAction(antiMalware.getScanActionForTrojans(), false));
        returnTransport.setScanActionForVirus(getEnumAntiMalwareScanCustomAction(antiMalware.getScanActionForVirus(), false));
        returnTransport.setScanNetworkFolder(antiMalware.getScanNetworkFolder());
        returnTransport.setScanOLE(antiMalware.getScanOLE());
        returnTransport.setScanOLEExploit(antiMalware.getScanOLEExploit());
        returnTransport.setScanOLELayer(antiMalware.getScanOLELayer());

        return returnTransport;
    }

    /**
     * Converts each IP list through getIPListTransport and keeps input order.
     */
    public static List<IPListTransport> getIPListTransports(List<IPList> ipls) {
        List<IPListTransport> returnTransports = new ArrayList<IPListTransport>();
        for (IPList ipl : ipls) {
            returnTransports.add(getIPListTransport(ipl));
        }
        return returnTransports;
    }

    /**
     * Builds a firewall rule transport from a packet filter. Each integer code is decoded by its
     * matching getEnum... method, and each decoder gives null for codes it does not list. Derived
     * fields are the address fields picked by IP type, the frame number formatted as hex text, and
     * the TCP flag booleans split out of one bit field.
     */
    public static FirewallRuleTransport getFirewallRuleTransport(PacketFilter pf) {
        FirewallRuleTransport returnTransport = new FirewallRuleTransport();
        returnTransport.setRaiseAlert(pf.getAlert());
        returnTransport.setAnyFlags(pf.getAnyFlags());
        returnTransport.setDescription(pf.getDescription());
        returnTransport.setDestinationIPListID(pf.getDestinationIPListID());
        returnTransport.setDestinationIPMask(pf.getDestinationIPMask());
        returnTransport.setDestinationIPNot(pf.getDestinationIPNot());
        returnTransport.setDestinationIPRangeFrom(pf.getDestinationIPRangeFrom());
        returnTransport.setDestinationIPRangeTo(pf.getDestinationIPRangeTo());
        returnTransport.setDestinationIPType(getEnumFirewallRuleIPType(pf.getDestinationIPType()));
        returnTransport.setDestinationMAC(pf.getDestinationMAC());
        returnTransport.setDestinationMACListID(pf.getDestinationMACListID());
        returnTransport.setDestinationMACNot(pf.getDestinationMACNot());
        returnTransport.setDestinationMACType(getEnumMACType(pf.getDestinationMACType()));
        returnTransport.setDestinationPortListID(pf.getDestinationPortListID());
        returnTransport.setDestinationPortNot(pf.getDestinationPortNot());
        returnTransport.setDestinationPorts(pf.getDestinationPorts());
        returnTransport.setDestinationPortType(getEnumPortType(pf.getDestinationPortType()));
        // Which address field is filled depends on the decoded destination type. SINGLE_IP fills
        // destinationSingleIP, MASKED_IP fills destinationIP, and range, list and any types fill
        // neither, leaving those fields null.
        if (EnumFirewallRuleIPType.SINGLE_IP.equals(returnTransport.getDestinationIPType())) {
            returnTransport.setDestinationSingleIP(pf.getDestinationIP());
        } else if (EnumFirewallRuleIPType.MASKED_IP.equals(returnTransport.getDestinationIPType())) {
            returnTransport.setDestinationIP(pf.getDestinationIP());
        }
        returnTransport.setDisabledLog(pf.getDisabledLog());
        returnTransport.setAction(getEnumFirewallRuleAction(pf.getFilterAction()));
        returnTransport.setFrameNot(pf.getFrameNot());
        // The frame value is masked to its low 16 bits, printed in hex, left-padded with zeros to
        // four digits and upper-cased. For example, 2048 gives "800", then "0800". 43981 gives
        // "abcd", then "ABCD". -1 gives "FFFF" because of the mask.
        String fx = Integer.toHexString(pf.getFrame() & 0xFFFF);
        while (fx.length() < 4) {
            fx = "0" + fx;
        }
        returnTransport.setFrameNumber(fx.toUpperCase());
        returnTransport.setFrameType(getEnumFirewallRuleFrameType(pf.getFrameType()));
        returnTransport.setIcmpCode(pf.getIcmpCode());
        returnTransport.setIcmpNot(pf.getIcmpNot());
        returnTransport.setIcmpType(pf.getIcmpType());
        returnTransport.setID(pf.getPacketFilterID());
        returnTransport.setName(pf.getName());
        returnTransport.setPacketDirection(getEnumDirection(pf.getPacketDirection()));
        returnTransport.setPriority(getEnumFirewallRulePriority(pf.getPriority()));
        returnTransport.setProtocolNot(pf.getProtocolNot());
        // The raw protocol number is sent alongside the decoded protocol type, so clients get both
        // the number and the category.
        returnTransport.setProtocolNumber(pf.getProtocol());
        returnTransport.setProtocolType(getEnumFirewallRuleProtocolType(pf.getProtocolType()));
        returnTransport.setScheduleID(pf.getScheduleID());
        returnTransport.setSourceIPListID(pf.getSourceIPListID());
        returnTransport.setSourceIPMask(pf.getSourceIPMask());
        returnTransport.setSourceIPNot(pf.getSourceIPNot());
        returnTransport.setSourceIPRangeFrom(pf.getSourceIPRangeFrom());
        returnTransport.setSourceIPRangeTo(pf.getSourceIPRangeTo());
        returnTransport.setSourceIPType(getEnumFirewallRuleIPType(pf.getSourceIPType()));
        returnTransport.setSourceMAC(pf.getSourceMAC());
        returnTransport.setSourceMACListID(pf.getSourceMACListID());
        returnTransport.setSourceMACNot(pf.getSourceMACNot());
        returnTransport.setSourceMACType(getEnumMACType(pf.getSourceMACType()));
        returnTransport.setSourcePortListID(pf.getSourcePortListID());
        returnTransport.setSourcePortNot(pf.getSourcePortNot());
        returnTransport.setSourcePorts(pf.getSourcePorts());
        returnTransport.setSourcePortType(getEnumPortType(pf.getSourcePortType()));
        // Applies the same selection as for the destination: the decoded source IP type decides
        // whether sourceSingleIP or sourceIP receives the stored address.
        if (EnumFirewallRuleIPType.SINGLE_IP.equals(returnTransport.getSourceIPType())) {
            returnTransport.setSourceSingleIP(pf.getSourceIP());
        } else if (EnumFirewallRuleIPType.MASKED_IP.equals(returnTransport.getSourceIPType())) {
            returnTransport.setSourceIP(pf.getSourceIP());
        }
        // Each flag is tested against its own bit, following the TCP header layout: FIN 0x01, SYN
        // 0x02, RST 0x04, PSH 0x08, ACK 0x10, URG 0x20. For example, tcpFlags 0x12 sets ACK and
        // SYN true and the other four false.
        int tcpFlags = pf.getTcpFlags();
        returnTransport.setTcpFlagACK((tcpFlags & 0x10) == 0x10);
        returnTransport.setTcpFlagFIN((tcpFlags & 0x01) == 0x01);
        returnTransport.setTcpFlagPSH((tcpFlags & 0x08) == 0x08);
        returnTransport.setTcpFlagRST((tcpFlags & 0x04) == 0x04);
        returnTransport.setTcpFlagSYN((tcpFlags & 0x02) == 0x02);
        returnTransport.setTcpFlagURG((tcpFlags & 0x20) == 0x20);
        returnTransport.setTcpNot(pf.getTcpNot());

        return returnTransport;
    }

    /**
     * Converts each packet filter through getFirewallRuleTransport and keeps input order.
     */
    public static List<FirewallRuleTransport> getFirewallRuleTransports(List<PacketFilter> pfs) {
        List<FirewallRuleTransport> returnList = new ArrayList<FirewallRuleTransport>();
        for (PacketFilter pf : pfs) {
            returnList.add(getFirewallRuleTransport(pf));
        }
        return returnList;
    }

    /**
     * Builds a DPI rule transport. The rule XML is read once for the given context or session and
     * parsed into named parameters, which feed the pattern, signature, template and display XML
     * fields. Action and condition strings go through getEnumDPIRuleAction and getEnumDPIRuleIf,
     * so unknown strings become null.
     */
    public static DPIRuleTransport getDPIRuleTransport(PayloadFilter2 pf, ITenantInfoProvider contextOrSession) {
        ParametersImpl additionalParameters = PayloadFilter2.getAdditionalParameters(pf.getRuleXML(contextOrSession));
        DPIRuleTransport returnTransport = new DPIRuleTransport();
        returnTransport.setRaiseAlert(pf.getAlert());
        returnTransport.setApplicationTypeID(pf.getConnectionTypeID());
        returnTransport.setAuthoritative(pf.isAuthoritative());
        returnTransport.setDescription(pf.getDescription());
        // Mode 1 is reported as detect-only. Every other mode value gives false.
        returnTransport.setDetectOnly(pf.getMode() == 1);
        returnTransport.setDisableEvent(pf.getDisableLog());
        returnTransport.setID(pf.getPayloadFilter2ID());
        returnTransport.setIdentifier(pf.getIdentifier());
        returnTransport.setIncludePacketData(pf.getIncludePacketData());
        if (pf.getIssued() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(pf.getIssued());
            returnTransport.setIssued(c);
        }
        returnTransport.setEventOnPacketDrop(pf.getLogPacketDrop());
        returnTransport.setEventOnPacketModify(pf.getLogPacketModify());
        returnTransport.setName(pf.getName());
        //additional parameters
        returnTransport.setPatternAction(getEnumDPIRuleAction(additionalParameters.getParameterAsString("template2Action")));
        returnTransport.setPatternCaseSensitive(additionalParameters.getParameterAsBoolean("template2CaseSensitive"));
        returnTransport.setPatternEnd(additionalParameters.getParameterAsString("template2End"));
        returnTransport.setPatternIf(getEnumDPIRuleIf(additionalParameters.getParameterAsString("template2If")));
        returnTransport.setPatternPatterns(additionalParameters.getParameterAsString("template2Patterns"));
        returnTransport.setPatternStart(additionalParameters.getParameterAsString("template2Start"));
        returnTransport.setPriority(getEnumDPIRulePriority(pf.getPriority()));
        returnTransport.setRuleXML(additionalParameters.getParameterAsString("displayXML"));
        returnTransport.setScheduleID(pf.getScheduleID());
        returnTransport.setSeverity(getEnumDPIRuleSeverity(pf.getSeverity()));
        //additional parameters
        returnTransport.setSignatureAction(getEnumDPIRuleAction(additionalParameters.getParameterAsString("template1Action")));
        returnTransport.setSignatureCaseSensitive(additionalParameters.getParameterAsBoolean("template1CaseSensitive"));
        returnTransport.setSignatureSignature(additionalParameters.getParameterAsString("template1Signature"));

        returnTransport.setTBUID(pf.getTBUID());
        // The template number read from the parameters is decoded by getEnumDPIRuleTemplateType.
        // Codes other than 0, 1 and 2 give a null template type.
        returnTransport.setTemplateType(getEnumDPIRuleTemplateType(additionalParameters.getParameterAsInt("template")));
        returnTransport.setIgnoreRecommendations(pf.isIgnoreRecommendations());
        returnTransport.setCveNumbers(pf.getCveCache());
        returnTransport.setMsNumbers(pf.getMsCache());
        // Authoritative rules get their CVSS score, read through doubleValue. Non-authoritative
        // rules have their issued date cleared again, so only authoritative rules report an issued
        // date.
        if (returnTransport.isAuthoritative()) {
            returnTransport.setCvssScore(pf.getCvssScore().doubleValue());
        } else {
            returnTransport.setIssued(null);
        }

        // Confidential rules have their display XML blanked. This must stay after setRuleXML
        // above, or the blank would be overwritten with the real XML.
        if (pf.getConfidential()) {
            returnTransport.setRuleXML("");
        }

        return returnTransport;
    }

    /**
     * Builds an integrity rule transport. The content is the display XML parsed from the rule XML
     * for the given context. The issued date is included only for authoritative rules that have
     * one. Severity codes outside 1 to 4 give a null severity.
     */
    public static IntegrityRuleTransport getIntegrityRuleTransport(IntegrityRule ir, ITenantInfoProvider contextOrSession) {
        ParametersImpl additionalParameters = IntegrityRule.getAdditionalParameters(ir.getRuleXML(contextOrSession));
        IntegrityRuleTransport returnTransport = new IntegrityRuleTransport();
        returnTransport.setAllowOnChange(ir.getAllowOnChange());
        returnTransport.setDescription(ir.getDescription());
        returnTransport.setID(ir.getIntegrityRuleID());
        returnTransport.setIdentifier(ir.getIdentifier());
        returnTransport.setName(ir.getName());
        returnTransport.setRaiseAlert(ir.getAlert());
        returnTransport.setTBUID(ir.getTBUID());
        returnTransport.setAuthoritative(ir.isAuthoritative());
        returnTransport.setContent(additionalParameters.getParameterAsString("displayXML"));
        if (ir.getIssued() != null && ir.isAuthoritative()) {
            Calendar c = new GregorianCalendar();
            c.setTime(ir.getIssued());
            returnTransport.setIssued(c);
        }
        returnTransport.setMinAgentVersion(ir.getMinimumAgentVersion());
        returnTransport.setMinManagerVersion(ir.getMinimumManagerVersion());
        returnTransport.setSeverity(getEnumIntegrityRuleSeverity(ir.getSeverity()));
        returnTransport.setIgnoreRecommendations(ir.isIgnoreRecommendations());

        // Confidentiality is checked after the content is set, so confidential rules end up with
        // an empty content string.
        if (ir.getSummaryConfidential(contextOrSession)) {
            returnTransport.setContent("");
        }

        return returnTransport;
    }

    /**
     * Builds a log inspection rule transport using a TNSession, which is needed both to read the
     * rule XML and file XML and to parse the parameters. Content comes from the "ruleXML"
     * parameter and the files field from the rule's file XML.
     */
    public static LogInspectionRuleTransport getLogInspectionRuleTransport(LogInspectionRule ir, TNSession con) {
        ParametersImpl additionalParameters = LogInspectionRule.getAdditionalParameters(ir.getRuleXML(con), con);
        LogInspectionRuleTransport returnTransport = new LogInspectionRuleTransport();
        returnTransport.setID(ir.getLogInspectionRuleID());
        returnTransport.setTBUID(ir.getTBUID());
        returnTransport.setIdentifier(ir.getIdentifier());
        returnTransport.setName(ir.getName());
        returnTransport.setDescription(ir.getDescription());
        returnTransport.setAuthoritative(ir.isAuthoritative());
        returnTransport.setContent(additionalParameters.getParameterAsString("ruleXML"));
        returnTransport.setFiles(ir.getFileXML(con));

        // Confidential rules have both content and files blanked. The blanking runs after both
        // were set, so this order must be kept.
        if (ir.getSummaryConfidential(con)) {
            returnTransport.setContent("");
            returnTransport.setFiles("");
        }

        // The issued date is reported only for authoritative rules that have one, matching the
        // integrity rule conversion.
        if (ir.getIssued() != null && ir.isAuthoritative()) {
            Calendar c = new GregorianCalendar();
            c.setTime(ir.getIssued());
            returnTransport.setIssued(c);
        }
        returnTransport.setMinAgentVersion(ir.getMinimumAgentVersion());
        returnTransport.setMinManagerVersion(ir.getMinimumManagerVersion());

        returnTransport.setRaiseAlert(ir.getAlert());
        returnTransport.setAlertMinSeverity(ir.getAlertMinSeverity());

        returnTransport.setIgnoreRecommendations(ir.isIgnoreRecommendations());

        return returnTransport;
    }
    
    /**
     * Builds a log inspection decoder transport. The content is the "decoderXML" parameter parsed
     * from the decoder XML, and it is blanked for confidential decoders after being set.
     */
    public static LogInspectionDecoderTransport getLogInspectionDecoderTransport(LogInspectionDecoder ir, ITenantInfoProvider contextOrSession) {

        ParametersImpl additionalParameters = LogInspectionDecoder.getAdditionalParameters(ir.getDecoderXML(contextOrSession));
        LogInspectionDecoderTransport returnTransport = new LogInspectionDecoderTransport();
        returnTransport.setID(ir.getLogInspectionDecoderID());
        returnTransport.setTBUID(ir.getTBUID());
        returnTransport.setIdentifier(ir.getIdentifier());
        returnTransport.setName(ir.getName());
        returnTransport.setDescription(ir.getDescription());
        returnTransport.setAuthoritative(ir.isAuthoritative());
        returnTransport.setContent(additionalParameters.getParameterAsString("decoderXML"));

        if (ir.getSummaryConfidential(contextOrSession)) {
            returnTransport.setContent("");
        }

        // The issued date is reported only for authoritative decoders that have one.
        if (ir.getIssued() != null && ir.isAuthoritative()) {
            Calendar c = new GregorianCalendar();
            c.setTime(ir.getIssued());
            returnTransport.setIssued(c);
        }
        returnTransport.setMinAgentVersion(ir.getMinimumAgentVersion());
        returnTransport.setMinManagerVersion(ir.getMinimumManagerVersion());

        return returnTransport;
    }    

    /**
     * Converts each payload filter through getDPIRuleTransport with the same context or session,
     * in input order. The rule XML is read once per rule.
     */
    public static List<DPIRuleTransport> getDPIRuleTransports(List<PayloadFilter2> pfs, ITenantInfoProvider contextOrSession) {
        List<DPIRuleTransport> returnList = new ArrayList<DPIRuleTransport>();
        for (PayloadFilter2 pf : pfs) {
            returnList.add(getDPIRuleTransport(pf, contextOrSession));
        }
        return returnList;
    }

    /**
     * Converts each schedule through getScheduleTransport and keeps input order.
     */
    public static List<ScheduleTransport> getScheduleTransports(List<Schedule> ss) {
        List<ScheduleTransport> returnTransports = new ArrayList<ScheduleTransport>();
        for (Schedule s : ss) {
            returnTransports.add(getScheduleTransport(s));
        }
        return returnTransports;
    }

    /**
     * Copies name, description, ID and the hour-of-week data, which is passed through unchanged.
     */
    public static ScheduleTransport getScheduleTransport(Schedule s) {
        ScheduleTransport returnTransport = new ScheduleTransport();
        returnTransport.setDescription(s.getDescription());
        returnTransport.setHourOfWeek(s.getHourOfWeek());
        returnTransport.setName(s.getName());
        returnTransport.setID(s.getScheduleID());
        return returnTransport;
    }

    /**
     * Converts each stateful filter through getStatefulConfigurationTransport and keeps input
     * order.
     */
    public static List<StatefulConfigurationTransport> getStatefulConfigurationTransports(List<StatefulFilter> ss)
    {
        List<StatefulConfigurationTransport> returnTransports=new ArrayList<StatefulConfigurationTransport>();
        for(StatefulFilter s:ss)
        {
            returnTransports.add(getStatefulConfigurationTransport(s));
        }
        return returnTransports;
    }

    /**
     * One-to-one copy of the stateful filter's toggles and limits. The only rename is
     * denyTcpCwrEceFlags, which is read from getDenyTcpECNFlags. Each limit and its "To" value are
     * copied separately, with no check that they agree.
     */
    public static StatefulConfigurationTransport getStatefulConfigurationTransport(StatefulFilter s)
    {
        StatefulConfigurationTransport returnTransport=new StatefulConfigurationTransport();
        returnTransport.setAllowIncomingActiveFTP(s.getAllowIncomingActiveFTP());
        returnTransport.setAllowIncomingPassiveFTP(s.getAllowIncomingPassiveFTP());
        returnTransport.setAllowOutgoingActiveFTP(s.getAllowOutgoingActiveFTP());
        returnTransport.setAllowOutgoingPassiveFTP(s.getAllowOutgoingPassiveFTP());
        returnTransport.setDenyFragmentedPackets(s.getDenyFragmentedPackets());
        returnTransport.setDenyTcpCwrEceFlags(s.getDenyTcpECNFlags());
        returnTransport.setDescription(s.getDescription());
        returnTransport.setEnableICMPStatefulInspection(s.getEnableICMPStatefulInspection());
        returnTransport.setEnableICMPStatefulLogging(s.getEnableICMPStatefulLogging());
        returnTransport.setEnableTCPStatefulInspection(s.getEnableTCPStatefulInspection());
        returnTransport.setEnableTCPStatefulLogging(s.getEnableTCPStatefulLogging());
        returnTransport.setEnableUDPStatefulInspection(s.getEnableUDPStatefulInspection());
        returnTransport.setEnableUDPStatefulLogging(s.getEnableUDPStatefulLogging());
        returnTransport.setID(s.getStatefulFilterID());
        returnTransport.setLimitHalfOpenConnections(s.getLimitHalfOpenConnections());
        returnTransport.setLimitHalfOpenConnectionsTo(s.getLimitHalfOpenConnectionsTo());
        returnTransport.setLimitIncomingConnections(s.getLimitIncomingConnections());
        returnTransport.setLimitIncomingConnectionsTo(s.getLimitIncomingConnectionsTo());
        returnTransport.setLimitOutgoingConnections(s.getLimitOutgoingConnections());
        returnTransport.setLimitOutgoingConnectionsTo(s.getLimitOutgoingConnectionsTo());
        returnTransport.setName(s.getName());
        returnTransport.setSynFloodProtection(s.getSynFloodProtection());
        returnTransport.setSynFloodProtectionThreshold(s.getSynFloodProtectionThreshold());
        returnTransport.setAckStormProtection(s.getAckStormProtection());
        returnTransport.setAckStormProtectionThreshold(s.getAckStormProtectionThreshold());
        returnTransport.setAckStormDropConnection(s.getAckStormDropConnection());
        return returnTransport;
    }

    /**
     * Builds a security profile transport. Profiles with multiple interface types are rejected
     * before any query runs. The assigned rule IDs are then read from five link tables, and the
     * anti-malware override row is read with the same connection, so SQLException from any of
     * these queries propagates. The module states come from the profile's extensions, looked up by
     * namespace.
     */
    public static SecurityProfileTransport getSecurityProfileTransport(SecurityProfile sp, TNSession con) throws SQLException, ValidationException
    {

        if (sp.getMultipleInterfaceTypes()) {
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.multipleInterfaceAssignment"));
        }

        // Each extension is cast to its module's profile type and used later without a null check,
        // so the profile must carry all four extensions.
        NetworkSecurityProfile networkSecurityProfile = (NetworkSecurityProfile)sp.getExtension(NetworkPluginConstants.NAMESPACE);
        IntegritySecurityProfile integritySecurityProfile = (IntegritySecurityProfile)sp.getExtension(IntegrityPluginConstants.NAMESPACE);
        LogInspectionSecurityProfile logInspectionSecurityProfile = (LogInspectionSecurityProfile)sp.getExtension(LogInspectionPluginConstants.NAMESPACE);
        AntiMalwareSecurityProfile antiMalwareSecurityProfile = (AntiMalwareSecurityProfile)sp.getExtension(AntiMalwarePluginConstants.NAMESPACE);

        List<Integer> applicationTypeIDs=new ArrayList<Integer>();
        List<Integer> firewallRuleIDs=new ArrayList<Integer>();
        List<Integer> dpiRuleIDs=new ArrayList<Integer>();
        List<Integer> integrityRuleIDs=new ArrayList<Integer>();
        List<Integer> logInspectionRuleIDs=new ArrayList<Integer>();

        // initialize anti-malware fields to defaults (override in following code)
        Integer antiMalwareRealTimeID = null;
        // The inherit flags start true and the IDs start null. They change only when the override
        // row says so, so a profile without an anti-malware row reports all three scan kinds as
        // inherited.
        Integer antiMalwareRealTimeScheduleID = null;
        boolean antiMalwareRealTimeInherit = true;
        Integer antiMalwareManualID = null;
        boolean antiMalwareManualInherit = true;
        Integer antiMalwareScheduledID = null;
        boolean antiMalwareScheduledInherit = true;

        // Each link table is queried with its own Where on the same profile ID. IDs are collected
        // in the order the queries return them, and no sorting is done here.
        Where connectionTypeWhere=new Where("SecurityProfileID", sp.getSecurityProfileID());
        for(SecurityProfileConnectionType spc:SecurityProfileConnectionTypePeer.doSelect(new Criteria(connectionTypeWhere), con))
        {
            applicationTypeIDs.add(spc.getConnectionTypeID());
        }
        Where packetFilterWhere=new Where("SecurityProfileID", sp.getSecurityProfileID());
        for(SecurityProfilePacketFilter spp:SecurityProfilePacketFilterPeer.doSelect(new Criteria(packetFilterWhere), con))
        {
            firewallRuleIDs.add(spp.getPacketFilterID());
        }
        Where dpiRuleWhere=new Where("SecurityProfileID", sp.getSecurityProfileID());
        for(SecurityProfilePayloadFilter2 spp:SecurityProfilePayloadFilter2Peer.doSelect(new Criteria(dpiRuleWhere), con))
        {
            dpiRuleIDs.add(spp.getPayloadFilter2ID());
        }
        Where integrityRuleWhere=new Where("SecurityProfileID", sp.getSecurityProfileID());
        for(SecurityProfileIntegrityRule spp:SecurityProfileIntegrityRulePeer.doSelect(new Criteria(integrityRuleWhere), con))
        {
            integrityRuleIDs.add(spp.getIntegrityRuleID());
        }
        Where logInspectionRuleWhere=new Where("SecurityProfileID", sp.getSecurityProfileID());
        for(SecurityProfileLogInspectionRule spp:SecurityProfileLogInspectionRulePeer.doSelect(new Criteria(logInspectionRuleWhere), con))
        {
            logInspectionRuleIDs.add(spp.getLogInspectionRuleID());
        }
        
        Where antiMalwareSecurityProfileWhere = new Where("SecurityProfileID",sp.getSecurityProfileID());
        List<SecurityProfileAntiMalware> list = SecurityProfileAntiMalwarePeer.doSelect(new Criteria(antiMalwareSecurityProfileWhere), con);
        // Only the first matching row is used. Any further rows for the same profile are ignored.
        if (!list.isEmpty()) {
            SecurityProfileAntiMalware spAntiMalware = list.get(0);
            // Each override flag independently sets its ID and clears its inherit flag. The
            // real-time override also brings the real-time schedule ID, which otherwise stays
            // null.
            if (spAntiMalware.getRealTimeEnableOveride()) {
                antiMalwareRealTimeID = spAntiMalware.getRealTime_AntiMalwareID();
                antiMalwareRealTimeScheduleID = spAntiMalware.getRealTimeScheduleID();
                antiMalwareRealTimeInherit = false;
            }
            if (spAntiMalware.getManualEnableOveride()) {
                antiMalwareManualID = spAntiMalware.getManual_AntiMalwareID();
                antiMalwareManualInherit = false;
            }
            if (spAntiMalware.getScheduleEnableOveride()) {
                antiMalwareScheduledID = spAntiMalware.getScheduled_AntiMalwareID();
                antiMalwareScheduledInherit = false;
            }
        }

        SecurityProfileTransport returnTransport=new SecurityProfileTransport();
        // toIntArray unboxes each collected ID, so every collected ID must be non-null.
        returnTransport.setApplicationTypeIDs(toIntArray(applicationTypeIDs));
        returnTransport.setDescription(sp.getDescription());
        // The state codes are decoded by the getEnumSecurityProfile... methods. A code those
        // methods do not list gives a null state on the transport.
        returnTransport.setFirewallState(getEnumSecurityProfileFirewallState(networkSecurityProfile.getNetworkControlState()));
        returnTransport.setFirewallRuleIDs(toIntArray(firewallRuleIDs));
        returnTransport.setID(sp.getSecurityProfileID());
        returnTransport.setDPIRuleIDs(toIntArray(dpiRuleIDs));
        returnTransport.setDPIState(getEnumSecurityProfileDPIState(networkSecurityProfile.getVulnerabilityShieldState()));
        returnTransport.setName(sp.getName());
        returnTransport.setRecommendationState(getEnumSecurityProfileRecommendationState(sp.getDetectionEngineState()));
        returnTransport.setScheduleID(sp.getScheduleID());
        returnTransport.setStatefulConfigurationID(networkSecurityProfile.getStatefulFilterID());
        returnTransport.setIntegrityRuleIDs(toIntArray(integrityRuleIDs));
        returnTransport.setIntegrityState(getEnumSecurityProfileIntegrityState(integritySecurityProfile.getSystemIntegrityState()));
        returnTransport.setLogInspectionRuleIDs(toIntArray(logInspectionRuleIDs));
        returnTransport.setLogInspectionState(getEnumSecurityProfileLogInspectionState(logInspectionSecurityProfile.getLogInspectionState()));
        returnTransport.setParentSecurityProfileID(sp.getParentSecurityProfileID());
        returnTransport.setAntiMalwareRealTimeID(antiMalwareRealTimeID);
        returnTransport.setAntiMalwareRealTimeScheduleID(antiMalwareRealTimeScheduleID);
        returnTransport.setAntiMalwareRealTimeInherit(antiMalwareRealTimeInherit);
        returnTransport.setAntiMalwareManualID(antiMalwareManualID);
        returnTransport.setAntiMalwareManualInherit(antiMalwareManualInherit);
        returnTransport.setAntiMalwareScheduledID(antiMalwareScheduledID);
        returnTransport.setAntiMalwareScheduledInherit(antiMalwareScheduledInherit);
        returnTransport.setAntiMalwareState(getEnumSecurityProfileAntiMalwareState(antiMalwareSecurityProfile.getAntiMalwareState()));
        return returnTransport;
    }

    /**
     * Builds a basic host transport. The host type comes from getEnumHostType's ordered checks.
     */
    public static HostTransport getHostTransport(Host h, Locale locale)
    {
        HostTransport returnTransport=new HostTransport();
        returnTransport.setDisplayName(h.getDisplayname());
        returnTransport.setDescription(h.getDescription());
        returnTransport.setExternal(h.getExternal());
        returnTransport.setExternalID(h.getExternalID());
        returnTransport.setHostGroupID(h.getHostGroupID());
        returnTransport.setID(h.getHostID());
        returnTransport.setName(h.getHostname());
        returnTransport.setSecurityProfileID(h.getSecurityProfileID());
        // This call must come before reading the reported host type, because it fills the platform
        // summary fields for the given locale that the next line reads.
        h.populatePlatformSummaryFields(locale);
        returnTransport.setPlatform(h.getSummaryAgentReportedHostType());
        returnTransport.setHostType(getEnumHostType(h));
        return returnTransport;
    }

    /**
     * Copies a host group, including its parent group ID and external flags. The group tree itself
     * is not walked.
     */
    public static HostGroupTransport getHostGroupTransport(HostGroup hg)
    {
        HostGroupTransport returnTransport=new HostGroupTransport();
        returnTransport.setDescription(hg.getDescription());
        returnTransport.setExternal(hg.getExternal());
        returnTransport.setExternalID(hg.getExternalID());
        returnTransport.setID(hg.getHostGroupID());
        returnTransport.setName(hg.getName());
        returnTransport.setParentGroupID(hg.getParentHostGroupID());
        return returnTransport;
    }

    /**
     * Builds a user transport from an administrator record. Role, contact details and preferences
     * are copied.
     */
    public static UserTransport getUserTransport(Administrator a)
    {
        UserTransport t=new UserTransport();
        t.setID(a.getAdministratorID());
        t.setRoleID(a.getAdministratorRoleID());
        t.setUsername(a.getUsername());
        // The password is set to an empty string instead of being copied, so stored passwords are
        // never placed on the transport.
        t.setPassword("");
        t.setFullName(a.getName());
        t.setDescription(a.getDescription());
        t.setPhoneNumber(a.getPhoneNumber());
        t.setMobileNumber(a.getMobileNumber());
        t.setPagerNumber(a.getPagerNumber());
        t.setEmailAddress(a.getEmailAddress());
        // lockedOut is the inverse of the active flag, so an inactive administrator is reported as
        // locked out.
        t.setLockedOut(!a.getActive());
        t.setReceiveNotifications(a.getReceiveNotifications());
        t.setPasswordNeverExpires(a.getPasswordNeverExpires());
        t.setCountry(a.getCountry());
        t.setLanguage(a.getLanguage());
        return t;
    }

    /**
     * Builds a software transport from an agent installer. The downloaded date is reported as
     * "imported" and the available date as "released", each only when present.
     */
    public static SoftwareTransport getSoftwareTransport(AgentInstaller ai)
    {
        SoftwareTransport ait=new SoftwareTransport();
        ait.setFingerprint(ai.getFingerprint());
        ait.setID(ai.getAgentInstallerID());
        if(ai.getDownloaded()!=null)
        {
            Calendar c=new GregorianCalendar();
            c.setTime(ai.getDownloaded());
            ait.setImported(c);
        }
        ait.setName(ai.getName());
        ait.setNotes(ai.getNotes());
        ait.setPlatform(ai.getSummaryPlatform());
        if(ai.getAvailable()!=null)
        {
            Calendar c=new GregorianCalendar();
            c.setTime(ai.getAvailable());
            ait.setReleased(c);
        }
        ait.setVersion(ai.getVersion());
        return ait;
    }

    /**
     * Copies the four host counts of a summary: critical, warning, online and unmanaged.
     */
    public static HostStatusSummaryTransport getHostStatusSummaryTransport(HostSummary s)
    {
        HostStatusSummaryTransport t=new HostStatusSummaryTransport();
        t.setCriticalHosts(s.getCriticals());
        t.setWarningHosts(s.getWarnings());
        t.setOnlineHosts(s.getOnlines());
        t.setUnmanageHosts(s.getUnmanageds());
        return t;
    }

    /**
     * Builds a security update transport. The update is decrypted first with
     * SecurityUpdateUtilities, and its content summary is built from the decrypted document with
     * the caller's ResourceManager and context. The applied state code is decoded by
     * getEnumSecurityUpdateAppliedState, which gives null for codes other than 0, 1 and 2.
     */
    public static SecurityUpdateTransport getSecurityUpdateTransport(VulnerabilityShieldUpdate vsu, ResourceManager rm, ILimitedContext context) throws ValidationException
    {
        SecurityUpdateTransport sut=new SecurityUpdateTransport();
        sut.setAppliedState(getEnumSecurityUpdateAppliedState(vsu.getSummaryAppliedState()));
        Document decrypted = SecurityUpdateUtilities.decryptVSU(vsu);
        sut.setContentSummary(SecurityUpdateUtilities.getContents(decrypted, rm, context));
        if(vsu.getDownloaded()!=null)
        {
            Calendar c=new GregorianCalendar();
            c.setTime(vsu.getDownloaded());
            sut.setDownloaded(c);
        }
        sut.setID(vsu.getVulnerabilityShieldUpdateID());
        sut.setDetectOnly(vsu.getSummaryDetectOnly());
        sut.setName(vsu.getName());
        if(vsu.getAvailable()!=null)
        {
            Calendar c=new GregorianCalendar();
            c.setTime(vsu.getAvailable());
            sut.setReleased(c);
        }
        return sut;
    }
    

    /**
     * Summarises an applier run. Each named change set is looked up separately and cast without a
     * check. An absent set leaves its counts unset and logs a debug line, so a run that touched
     * only some rule types still converts. Port lists report no deleted count, and DPI rules add
     * an added-and-assigned count from the set's extra counters.
     */
    public static ApplierInformationTransport getApplierInformationTransport(ApplierInformation ai, ResourceManager rm) {
        ApplierInformationTransport ait = new ApplierInformationTransport();
        ChangeInformationSet<ConnectionType> connectionTypeInfo = (ChangeInformationSet<ConnectionType>) ai.getApplierInformationSet("ConnectionTypeApplier");
        if (connectionTypeInfo != null) {
            ait.setApplicationTypesAdded(connectionTypeInfo.added.getCount());
            ait.setApplicationTypesDeleted(connectionTypeInfo.removed.getCount());
            ait.setApplicationTypesUpdated(connectionTypeInfo.updated.getCount());
        } else {
            log.debug("connectionTypeInfo is null!");
        }

        ChangeInformationSet<PayloadFilter2> payloadFilter2Info = (ChangeInformationSet<PayloadFilter2>) ai.getApplierInformationSet("PayloadFilter2Applier");
        if (payloadFilter2Info != null) {
            ait.setDPIRulesAdded(payloadFilter2Info.added.getCount());
            ait.setDPIRulesAddedAndAssigned(payloadFilter2Info.getOtherCount("AddedAndAssignedCount"));
            ait.setDPIRulesDeleted(payloadFilter2Info.removed.getCount());
            ait.setDPIRulesUpdated(payloadFilter2Info.updated.getCount());
        } else {
            log.debug("payloadFilter2Info is null!");
        }


        ChangeInformationSet<PortList> portListInfo = (ChangeInformationSet<PortList>) ai.getApplierInformationSet("PortListApplier");
        if (portListInfo != null) {
            ait.setPortListsAdded(portListInfo.added.getCount());
            ait.setPortListsUpdated(portListInfo.updated.getCount());
        } else {
            log.debug("portListInfo is null!");

        }

        ChangeInformationSet<IntegrityRule> integrityRuleInfo = (ChangeInformationSet<IntegrityRule>) ai.getApplierInformationSet("IntegrityRuleApplier");
        if (integrityRuleInfo != null) {
            ait.setIntegrityMonitoringRulesAdded(integrityRuleInfo.added.getCount());
            ait.setIntegrityMonitoringRulesDeleted(integrityRuleInfo.removed.getCount());
            ait.setIntegrityMonitoringRulesUpdated(integrityRuleInfo.updated.getCount());
        } else {
            log.debug("IM is probably not licensed!");
        }

        ChangeInformationSet<LogInspectionRule> logInspectionRuleInfo = (ChangeInformationSet<LogInspectionRule>) ai.getApplierInformationSet("LogInspectionRuleApplier");
        if (logInspectionRuleInfo != null) {
            ait.setLogInspectionRulesAdded(logInspectionRuleInfo.added.getCount());
            ait.setLogInspectionRulesDeleted(logInspectionRuleInfo.removed.getCount());
            ait.setLogInspectionRulesUpdated(logInspectionRuleInfo.updated.getCount());
        } else {
            log.debug("LI is probably not licensed!");
        }

        ChangeInformationSet<LogInspectionDecoder> logInspectionDecoderInfo = (ChangeInformationSet<LogInspectionDecoder>) ai.getApplierInformationSet("LogInspectionDecoderApplier");
        if (logInspectionDecoderInfo != null) {
            ait.setLogInspectionDecodersAdded(logInspectionDecoderInfo.added.getCount());
            ait.setLogInspectionDecodersDeleted(logInspectionDecoderInfo.removed.getCount());
            ait.setLogInspectionDecodersUpdated(logInspectionDecoderInfo.updated.getCount());
        } else {
            log.debug("LI decoder is probably not licensed!");
        }

        // The detailed summary is built from future-tense description objects. Resource names
        // inside them are resolved for the caller's locale first, and the results are then
        // formatted into a core resource message in the same locale.
        Object[] objects = ai.getDecriptionObjectsToFormat(ChangeInformationSet.Tense.FUTURE, rm.getLocale());
        String detailedSummary = new Resource(CoreNamespace.CNS, "all.applierInformation.future.2").format(rm.getLocale(), ResourceUtilities.findResourcesAndReplace(rm.getLocale(), objects));
        ait.setDetailedSummary(detailedSummary);
        return ait;
    }


	/**
	 * The setting key is passed through as given. The scope and unit are derived from the stored
	 * setting and its info, and the value is sent as its string form.
	 */
	public static EditableSettingStoredTransport getEditableSettingStoredTransport(
			Setting setting, EnumEditableSettingKey key, ISettingInfo info) {
		EditableSettingStoredTransport returnTransport = new EditableSettingStoredTransport();
        returnTransport.setSettingKey(key);
        returnTransport.setSettingScope(getEnumEditableSettingStoredScope(setting.getScope()));
        returnTransport.setSettingUnit(getEnumEditableSettingUnit(info));
        returnTransport.setSettingValue(setting.getValueAsString());
		return returnTransport;
	}


    /**
     * Builds a host status transport. There is one protection entry per host in the protection
     * status list, plus merged overall status, times and per-module tooltips from the main host. A
     * null protection list gives an empty array, not null.
     */
    public static HostStatusTransport getHostStatusTransport(PopulatedSingleHost host, TNSession con) {
        HostStatusTransport returnTransport = new HostStatusTransport();
        Host h = host.getHost();
        List<ProtectionStatusTransport> list = new ArrayList<ProtectionStatusTransport>();
        if (host.getProtectionStatus() != null) {
	        for (Host child : host.getProtectionStatus()) {
	            // The protection type is chosen in order: a host with a parent host ID is
	            // APPLIANCE, otherwise an activated agent is AGENT, otherwise NONE.
	            EnumProtectionType t = EnumProtectionType.NONE;
	            if (child.getParentHostID() != null) {
	                t = EnumProtectionType.APPLIANCE;
	            } else if (child.isAgentActivated()) {
	                t = EnumProtectionType.AGENT;
	            }
	            list.add(getProtectionStatusTransport(host, child, t, con));
	        }
        }
        returnTransport.setOverallStatus(h.getLegacySummaryMergedHostStatus(con.getLocale()));

        // A merged time of 0 means the time is unknown, and the calendar field is then left null
        // instead of being set to the epoch.
        if (h.getSummaryMergedLastAgentCommunicationLong() != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(h.getSummaryMergedLastAgentCommunicationLong()));
            returnTransport.setOverallLastSuccessfulCommunication(c);
        }

        if (h.getSummaryMergedLastSuccessfulUpdateLong() != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(h.getSummaryMergedLastSuccessfulUpdateLong()));
            returnTransport.setOverallLastSuccessfulUpdate(c);
        }
        returnTransport.setOverallAntiMalwareStatus(h.getSummaryMergedTooltip(AntiMalwarePluginConstants.AM));
        returnTransport.setOverallFirewallStatus(h.getSummaryMergedTooltip(NetworkPluginConstants.FW));
        returnTransport.setOverallDpiStatus(h.getSummaryMergedTooltip(NetworkPluginConstants.DPI));
        returnTransport.setOverallIntegrityMonitoringStatus(h.getSummaryMergedTooltip(IntegrityPluginConstants.IM));
        returnTransport.setOverallLogInspectionStatus(h.getSummaryMergedTooltip(LogInspectionPluginConstants.LI));
        returnTransport.setOverallWebReputationStatus(h.getSummaryMergedTooltip(AntiMalwarePluginConstants.WRS));
        returnTransport.setLocked(h.getLocked());

        returnTransport.setProtectionStatusTransports(list.toArray(new ProtectionStatusTransport[0]));
        // The appliance name and ID are filled only when the populated host has a protecting
        // appliance.
        if (host.getProtectingAppliance() != null) {
            Host appliance = host.getProtectingAppliance();
            returnTransport.setApplianceName(appliance.getName());
            returnTransport.setApplianceID(appliance.getHostID());
        }
        // The parent host of the virtual machine record is reported only when both the record and
        // its parent exist. The version string is copied from the main host either way.
        if (host.getVirtualVM() != null && host.getVirtualVM().getSummaryParent() != null) {
            Host esx = host.getVirtualVM().getSummaryParent();
            returnTransport.setEsxServerName(esx.getName());
            returnTransport.setEsxServerID(esx.getHostID());
        }
        returnTransport.setEsxServerVersion(h.getEsxVersionString());
        return returnTransport;
    }

    /**
     * Builds one protection entry for stateHost. The agent state code is resolved to an AgentState
     * through the AgentStates singleton and then to an EnumState. getEnumState gives null for
     * states it does not list. Times are set only when present.
     */
    private static ProtectionStatusTransport getProtectionStatusTransport(PopulatedSingleHost host, Host stateHost, EnumProtectionType p, TNSession session) {
        ProtectionStatusTransport r = new ProtectionStatusTransport();
        r.setProtectionType(p);
        // The cast assumes getSpecificObject returns an AgentState for this code.
        r.setState(getEnumState((AgentState) AgentStates.getInstance().getSpecificObject(stateHost.getAgentStateCode())));
        r.setStateDescription(stateHost.getSummaryAgentStatus());
        r.setStatus(stateHost.getLegacySummaryHostStatus(session.getLocale()));

        if (stateHost.getLastAgentCommunication() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(stateHost.getLastAgentCommunication());
            r.setLastSuccessfulCommunication(c);
        }

        if (stateHost.getLastSuccessfulUpdate() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(stateHost.getLastSuccessfulUpdate());
            r.setLastSuccessfulUpdate(c);
        }
        r.setVersion(stateHost.getSummaryAgentVersion());
        r.setFirewallStatus(stateHost.getSummaryTooltip(NetworkPluginConstants.FW));
        r.setDpiStatus(stateHost.getSummaryTooltip(NetworkPluginConstants.DPI));
        r.setIntegrityMonitoringStatus(stateHost.getSummaryTooltip(IntegrityPluginConstants.IM));
        r.setLogInspectionStatus(stateHost.getSummaryTooltip(LogInspectionPluginConstants.LI));
        r.setAntiMalwareStatus(stateHost.getSummaryTooltip(AntiMalwarePluginConstants.AM));
        r.setWebReputationStatus(stateHost.getSummaryTooltip(AntiMalwarePluginConstants.WRS));

        r.setFingerprint(stateHost.getSummaryAgentFingerprint());

        //Set the component information
        if (host.getHostComponents() != null) {
	    	// compList starts empty so that a failed lookup below still leaves a usable list.
	    	// Component transports are then attached only when the lookup returned at least one
	    	// entry.
	    	List<ComponentInfo> compList = new ArrayList<ComponentInfo>();
		    try {
		    		// Any exception from the component lookup is logged and swallowed. Protection
		    		// status conversion is not aborted because component data is unavailable.
		    		compList = ComponentInfo.getComponentInfosForHostOrProtectingAppliance(stateHost, session);
		    } catch (Exception ex) {
		        log.warn ("Failure to get global components, ignoring.", ex);
		    }
	    	if (compList.size() > 0) {
	    		r.setComponentInfoTransports(getComponentInfoTransport(compList).toArray(new ComponentInfoTransport[0]));
	    	}
        }

        return r;
    }


    /**
     * Converts component info records. The display name gets the platform in parentheses when one
     * is set. For example, name "Engine" with platform "Linux" gives "Engine (Linux)", and an
     * empty platform leaves "Engine". A missing or empty current version is shown as "N/A".
     */
    public static List<ComponentInfoTransport> getComponentInfoTransport(List<ComponentInfo> compInfoList) {
    	List<ComponentInfoTransport> compInfoTransports = new ArrayList<ComponentInfoTransport>();
    	for (ComponentInfo info : compInfoList) {
			ComponentInfoTransport compInfoTransport = new ComponentInfoTransport();
			compInfoTransport.setType(info.getType());
			compInfoTransport.setId(info.getId());
			compInfoTransport.setName(info.getPlatformName().length() == 0 ? info.getName(): info.getName() + " (" + info.getPlatformName() + ")");
			compInfoTransport.setShortName(info.getShortName());
			if (info.getCurrentVer() != null && info.getCurrentVer().length() != 0) {
				compInfoTransport.setCurrentVersion(info.getCurrentVer());

			} else {
				compInfoTransport.setCurrentVersion("N/A");
			}

			Calendar calendar = new GregorianCalendar();
			// The last update date must be non-null, because Calendar.setTime dereferences it.
			calendar.setTime(info.getLastUpdateDate());
			compInfoTransport.setLastUpdate(calendar);
			compInfoTransport.setDeployed(info.getDeployed());
			compInfoTransport.setNeedDeployed(info.getNeedDeployed());


			 // The first matching AuComponent constant wins and the scan stops.
			 for (ComponentSignature.AuComponent c : ComponentSignature.AuComponent.values()) {
				 if (info.equals(c)) {
					 compInfoTransport.setNameKey(c.getNameStr().getKey());
					 break;
				 }
			 }
			 if (compInfoTransport.getNameKey() == null) {
				// This fallback runs only when no AuComponent matched. It matches on klass and
				// type together, and because this loop has no break, a later matching constant
				// replaces an earlier one.
				for (Component.IAuComponent comp : Component.IAuComponent.values()) {
					if ((info.getKlass() == comp.getKlass()) && (info.getType() == comp.getType())) {
						compInfoTransport.setNameKey(comp.getNameStr().getKey());
					}
				 }
			 }

			compInfoTransports.add(compInfoTransport);
    	}
    	return compInfoTransports;
    }

	/**
	 * Builds alert status rows. The title is the alert type, followed by " - " and the target when
	 * a non-empty target exists. For example, type "Agent offline" with target "web01" gives
	 * "Agent offline - web01". The alert date must be non-null.
	 */
	public static List<AlertStatusTransport> getAlertStatusTransport(List<AlertItem> alertList) {
    	List<AlertStatusTransport> alertStatusTransports = new ArrayList<AlertStatusTransport>();

    	for (AlertItem alert : alertList) {
    		AlertStatusTransport alertStatusTransport = new AlertStatusTransport();
    		String title = alert.getAlertType();
    		String target = alert.getAlertTarget();
    		if (target != null && target.length() > 0) {
    			title = title + " - " + target;
    		}
    		alertStatusTransport.setAlertType(title);

    		alertStatusTransport.setSeverity(new Integer(alert.getSeverity()));
    		alertStatusTransport.setSeverityText(alert.getAlertSeverity());
    		// Calendar.getInstance uses the server's default time zone and locale, unlike the
    		// GregorianCalendar objects built elsewhere in this class.
    		Calendar calendar = Calendar.getInstance();
    		calendar.setTime(alert.getAlertDate());
    		alertStatusTransport.setAlertDate(calendar);
    		alertStatusTransports.add(alertStatusTransport);
    	}
		return alertStatusTransports;
	}


	/**
	 * The checks run in a fixed order, so a host for which more than one predicate holds gets the
	 * first matching type. STANDARD is returned when none holds.
	 */
	public static EnumHostType getEnumHostType(Host h) {
	        EnumHostType returnEnum = EnumHostType.STANDARD;
	        if (h.isESX()) {
	            returnEnum = EnumHostType.ESX;
	        } else if (h.isVM()) {
	            returnEnum = EnumHostType.VM;
	        } else if (h.isDSVA()) {
	            returnEnum = EnumHostType.APPLIANCE;
	        }
	        return returnEnum;
	    }


	/**
	 * Compares the state with each AgentStates constant in turn. A null state or one matching no
	 * constant gives null, which callers store as an unset state.
	 */
	public static EnumState getEnumState(AgentState as) {
            EnumState returnEnum = null;
            if (AgentStates.NEUTRAL_STATE.equals(as)) {
                returnEnum = EnumState.NEUTRAL;
            } else if (AgentStates.VM_STOPPED_STATE.equals(as)) {
                returnEnum = EnumState.VM_STOPPED;
            } else if (AgentStates.VM_PAUSED_STATE.equals(as)) {
                returnEnum = EnumState.VM_PAUSED;
            } else if (AgentStates.STANDBY_STATE.equals(as)) {
                returnEnum = EnumState.STANDBY;
            } else if (AgentStates.UNKNOWN_STATE.equals(as)) {
                returnEnum = EnumState.UNKNOWN;
            } else if (AgentStates.NO_AGENT_STATE.equals(as)) {
                returnEnum = EnumState.NONE;
            } else if (AgentStates.INSTALLED_STATE.equals(as)) {
                returnEnum = EnumState.INSTALLED;
            } else if (AgentStates.HAS_DSM_CERT_STATE.equals(as)) {
                returnEnum = EnumState.HAS_DSM_CERT;
            } else if (AgentStates.ACTIVATED_STATE.equals(as)) {
                returnEnum = EnumState.ACTIVATED;
            } else if (AgentStates.OTHER_DSM_AGENT_STATE.equals(as)) {
                returnEnum = EnumState.OTHER_DSM_AGENT;
            } else if (AgentStates.OFFLINE_STATE.equals(as)) {
                returnEnum = EnumState.OFFLINE;
            }

            return returnEnum;

	}

    /**
     * Maps any exception to a transport fault. The instanceof checks run in order and the first
     * match wins. Validation errors keep their localized message as the fault reason. Integrity
     * constraint violations are detected through ExceptionUtilities. All other exceptions become a
     * generic ManagerException whose reason carries a fresh correlation ID.
     */
    public static ManagerException getManagerException(Exception ex, ResourceManager rm) {
        log.trace("Converting Exception For Transport: ", ex);
        if (ex instanceof SecurityException) {
            return new ManagerSecurityException();
        } else if (ex instanceof MaxSessionsException) {
            return new ManagerMaxSessionsException();
        } else if (ex instanceof CommunicationException) {
            return new ManagerCommunicationException();
        } else if (ex instanceof TimeoutException) {
            return new ManagerTimeoutException();
        } else if (ex instanceof AuthorizationException) {
            return new ManagerAuthorizationException();
        } else if (ex instanceof ValidationException) {
            // The message is localized with the ResourceManager's locale, so clients see the
            // validation reason in their own language.
            String message = ((ValidationException) ex).getMessage(rm.getLocale());
            ManagerValidationException mve = new ManagerValidationException();
            mve.setFaultReason(message);
            return mve;
        } else if (ExceptionUtilities.isIntegrityConstraintViolation(ex)) {
            return new ManagerIntegrityConstraintException();
        }
        //otherwise report a generic error with a correlation ID.
        String guid = new GUIDGenerator().toString();
        // The same correlation ID goes into the error log entry and the client's fault reason,
        // which lets an administrator find the full stack trace from the message a client reports.
        log.error("An error has occurred. Correlation ID [" + guid + "]: ", ex);
        ManagerException me = new ManagerException();
        me.setFaultReason("An internal software error occurred. The correlation ID is " + guid + ". Check the server logs for more detailed information.");
        return me;

    }


    /**
     * Encodes the time filter type: LAST_HOUR 0, LAST_24_HOURS 1, LAST_7_DAYS 2, CUSTOM_RANGE 3,
     * SPECIFIC_TIME 4, PREVIOUS_MONTH 5. Null gives null, and a non-null type matching no branch
     * falls back to 0.
     */
    public static Integer getInt(EnumTimeFilterType t) {
        if (t == null) {
            return null;
        }
        int returnValue = 0;
        if (EnumTimeFilterType.LAST_HOUR.equals(t)) {
            returnValue = 0;
        } else if (EnumTimeFilterType.LAST_24_HOURS.equals(t)) {
            returnValue = 1;
        } else if (EnumTimeFilterType.LAST_7_DAYS.equals(t)) {
            returnValue = 2;
        } else if (EnumTimeFilterType.CUSTOM_RANGE.equals(t)) {
            returnValue = 3;
        } else if (EnumTimeFilterType.SPECIFIC_TIME.equals(t)) {
            returnValue = 4;
        } else if (EnumTimeFilterType.PREVIOUS_MONTH.equals(t)) {
            returnValue = 5;
        }
        return new Integer(returnValue);
    }

	/**
	 * INCOMING encodes as 1 and every other non-null direction as 2. This is the inverse of
	 * getEnumDirection for the two known values.
	 */
	public static Integer getInt(EnumDirection d) {
		 if (d == null) {
	            return null;
	        }
		int returnValue;
		if (EnumDirection.INCOMING.equals(d)) {
			returnValue = 1;
		} else {
			returnValue = 2;
		}
        return new Integer(returnValue);
	}

	/**
	 * Decodes scan types 0 to 3 to REALTIME, MANUAL, SCHEDULED and QUICK. Other codes give null,
	 * and a null Integer throws on unboxing.
	 */
	public static EnumAntiMalwareScanType getEnumAntiMalwareScanType(Integer i) {
	        EnumAntiMalwareScanType ret = null;
	        if (i.intValue() ==0) {
	            ret = EnumAntiMalwareScanType.REALTIME;
	        } else if (i.intValue()==1) {
	            ret = EnumAntiMalwareScanType.MANUAL;
	        } else if (i.intValue()==2) {
	            ret = EnumAntiMalwareScanType.SCHEDULED;
	        } else if (i.intValue()==3) {
                ret = EnumAntiMalwareScanType.QUICK;
	        }

	        return ret;
    }



    /**
     * Decodes 1 to GENERAL and 2 to SPYWARE. Any other code gives null. The argument must be
     * non-null because it is unboxed.
     */
    public static EnumMalwareType getEnumMalwareType(Integer i) {
        EnumMalwareType ret = null;
        if (i.intValue()==1) {
            ret = EnumMalwareType.GENERAL;
        } else if (i.intValue()==2) {
            ret = EnumMalwareType.SPYWARE;
        }

        return ret;
    }

	/**
	 * Decodes 1 to INCOMING and 2 to OUTGOING. Every other code gives null.
	 */
	public static EnumDirection getEnumDirection(int i) {
		EnumDirection returnValue = null;
        if (i == 1) {
            returnValue = EnumDirection.INCOMING;
        } else if (i == 2) {
            returnValue = EnumDirection.OUTGOING;
        }
        return returnValue;
	}


	/**
	 * Decodes the stored origin: -1 UNKNOWN, 0 AGENT, 1 GUESTAGENT, 2 APPLIANCEAGENT, 3 MANAGER.
	 * Codes outside -1 to 3 give null.
	 */
	public static EnumEventOrigin getEventOrigin(int val)
	{
		EnumEventOrigin returnValue = null;
		if (val == -1)
		{
			returnValue = EnumEventOrigin.UNKNOWN;
		}
		else if (val == 0)
		{
			returnValue = EnumEventOrigin.AGENT;
		}
		else if (val == 1)
		{
			returnValue = EnumEventOrigin.GUESTAGENT;
		}
		else if (val == 2)
		{
			returnValue = EnumEventOrigin.APPLIANCEAGENT;
		}
		else if (val == 3)
		{
			returnValue = EnumEventOrigin.MANAGER;
		}
		return returnValue;
	}

	/**
	 * Decodes -1, 0 and 1 to LESS_THAN, EQUAL_TO and GREATER_THAN, and 2 to INCOMPATABLE. Any
	 * other value gives null.
	 */
	public static EnumCompareResults getEnumCompareResults(int val)
	{
		EnumCompareResults returnValue = null;
		if (val == -1)
		{
			returnValue = EnumCompareResults.LESS_THAN;
		}
		else if (val == 0)
		{
			returnValue = EnumCompareResults.EQUAL_TO;
		}
		else if (val == 1)
		{
			returnValue = EnumCompareResults.GREATER_THAN;
		}
		else if (val == 2)
		{
			returnValue = EnumCompareResults.INCOMPATABLE;
		}
		return returnValue;
	}

	public static Integer getInt(EnumProtocolIcmpType icmpType)
	{
		// if icmpType is NULL, then return null
		if (icmpType == null) { return null; }

		// The checks below are separate ifs, not else-ifs. Each compares against a different
		// constant, so at most one matches, and a non-null type matching none keeps 0, the
		// ICMP_ECHO code.
		int returnValue = 0;
		if (EnumProtocolIcmpType.ICMP_ECHO.equals(icmpType))
		{
			returnValue = 0;
		}
		if (EnumProtocolIcmpType.ICMP_TIMESTAMP.equals(icmpType))
		{
			returnValue = 1;
		}
		if (EnumProtocolIcmpType.ICMP_INFORMATION.equals(icmpType))
		{
			returnValue = 2;
		}
		if (EnumProtocolIcmpType.ICMP_ADDRESS_MASK.equals(icmpType))
		{
			returnValue = 3;
		}
		if (EnumProtocolIcmpType.ICMP_MOBILE_REGISTRATION.equals(icmpType))
		{
			returnValue = 4;
		}
		return new Integer(returnValue);
	}

	/**
	 * Inverse of the ICMP encoder above. Unlike most decoders here, an unknown code falls back to
	 * ICMP_ECHO instead of null.
	 */
	public static EnumProtocolIcmpType getIcmpType(int val)
	{
		EnumProtocolIcmpType returnValue = EnumProtocolIcmpType.ICMP_ECHO;
		if (val == 0)
		{
			returnValue = EnumProtocolIcmpType.ICMP_ECHO;
		}
		if (val == 1)
		{
			returnValue = EnumProtocolIcmpType.ICMP_TIMESTAMP;
		}
		if (val == 2)
		{
			returnValue = EnumProtocolIcmpType.ICMP_INFORMATION;
		}
		if (val == 3)
		{
			returnValue = EnumProtocolIcmpType.ICMP_ADDRESS_MASK;
		}
		if (val == 4)
		{
			returnValue = EnumProtocolIcmpType.ICMP_MOBILE_REGISTRATION;
		}
		return returnValue;
	}

	public static Integer getInt(EnumApplicationTypeProtocolType protocol)
	{
		// if protocol is NULL, then return null
		if (protocol == null) { return null; }

		// The default of 6 is the TCP code, so a non-null protocol matching no branch encodes as
		// TCP. getProtocolType decodes 6 back to TCP.
		int returnValue = 6;
		if (EnumApplicationTypeProtocolType.UDP.equals(protocol))
		{
			returnValue = 17;
		}
		else if (EnumApplicationTypeProtocolType.ICMP.equals(protocol))
		{
			returnValue = 1;
		}
		else if (EnumApplicationTypeProtocolType.TCP.equals(protocol))
		{
			returnValue = 6;
		}
		else if (EnumApplicationTypeProtocolType.TCP_UDP.equals(protocol))
		{
			returnValue = 0x1106; 
		}
		return new Integer(returnValue);
	}

	/**
	 * Inverse of the application-type protocol encoder. Any unknown code is reported as TCP
	 * instead of null.
	 */
	public static EnumApplicationTypeProtocolType getProtocolType(int val)
	{
		EnumApplicationTypeProtocolType returnValue = EnumApplicationTypeProtocolType.TCP;
		if (val == 17)
		{
			returnValue = EnumApplicationTypeProtocolType.UDP;
		}
		else if (val == 1)
		{
			returnValue = EnumApplicationTypeProtocolType.ICMP;
		}
		else if (val == 6)
		{
			returnValue = EnumApplicationTypeProtocolType.TCP;
		}
		else if (val == 0x1106)
		{
			returnValue = EnumApplicationTypeProtocolType.TCP_UDP;
		}
		return returnValue;
	}

	public static Integer getInt(EnumPortType portType)
	{
		// if portType is NULL, then return null
		if (portType == null) { return null; }

		// ANY encodes as 0, PORTS as 1 and DEFINED_LIST as 3. Code 2 is produced by neither
		// direction. A non-null type matching none stays 0.
		int returnValue = 0;
		if (EnumPortType.ANY.equals(portType))
		{
			returnValue = 0;
		}
		else if (EnumPortType.DEFINED_LIST.equals(portType))
		{
			returnValue = 3;
		}
		else if (EnumPortType.PORTS.equals(portType))
		{
			returnValue = 1;
		}
		return new Integer(returnValue);
	}

	/**
	 * Decodes 0, 1 and 3. Any other code, including 2, gives null.
	 */
	public static EnumPortType getEnumPortType(int val)
	{
		EnumPortType returnValue = null;
		if (val == 0)
		{
			returnValue = EnumPortType.ANY;
		}
		else if (val == 3)
		{
			returnValue = EnumPortType.DEFINED_LIST;
		}
		else if (val == 1)
		{
			returnValue = EnumPortType.PORTS;
		}
		return returnValue;
	}

	public static Integer getInt(EnumFirewallRuleAction action)
	{
		// if action is NULL, then return null
		if (action == null) { return null; }

		// The default of 1 is the ALLOW code, so an unmatched non-null action encodes as ALLOW.
		// Codes run 0 to 4: LOG_ONLY, ALLOW, DENY, FORCE_ALLOW, BYPASS.
		int returnValue = 1;
		if (EnumFirewallRuleAction.LOG_ONLY.equals(action))
		{
			returnValue = 0;
		}
		else if (EnumFirewallRuleAction.ALLOW.equals(action))
		{
			returnValue = 1;
		}
		else if (EnumFirewallRuleAction.DENY.equals(action))
		{
			returnValue = 2;
		}
		else if (EnumFirewallRuleAction.FORCE_ALLOW.equals(action))
		{
			returnValue = 3;
		}
		else if (EnumFirewallRuleAction.BYPASS.equals(action))
		{
			returnValue = 4;
		}
		return new Integer(returnValue);
	}

	/**
	 * Inverse of the firewall action encoder. Codes outside 0 to 4 give null.
	 */
	public static EnumFirewallRuleAction getEnumFirewallRuleAction(int val)
	{
		EnumFirewallRuleAction returnValue = null;
		switch (val)
		{
		case 0:
			returnValue = EnumFirewallRuleAction.LOG_ONLY;
			break;
		case 1:
			returnValue = EnumFirewallRuleAction.ALLOW;
			break;
		case 2:
			returnValue = EnumFirewallRuleAction.DENY;
			break;
		case 3:
			returnValue = EnumFirewallRuleAction.FORCE_ALLOW;
			break;
		case 4:
			returnValue = EnumFirewallRuleAction.BYPASS;
			break;
		}
		return returnValue;
	}

	public static Integer getInt(EnumFirewallRulePriority priority)
	{
		// if priority is NULL, then return null
		if (priority == null) { return null; }

		// Priorities encode as 0 to 4 from LOWEST to HIGHEST. An unmatched non-null priority keeps
		// 0, LOWEST.
		int returnValue = 0;
		if (EnumFirewallRulePriority.LOWEST.equals(priority))
		{
			returnValue = 0;
		}
		else if (EnumFirewallRulePriority.LOW.equals(priority))
		{
			returnValue = 1;
		}
		else if (EnumFirewallRulePriority.NORMAL.equals(priority))
		{
			returnValue = 2;
		}
		else if (EnumFirewallRulePriority.HIGH.equals(priority))
		{
			returnValue = 3;
		}
		else if (EnumFirewallRulePriority.HIGHEST.equals(priority))
		{
			returnValue = 4;
		}
		return new Integer(returnValue);
	}

	/**
	 * Inverse of the firewall priority encoder. Codes outside 0 to 4 give null.
	 */
	public static EnumFirewallRulePriority getEnumFirewallRulePriority(int val)
	{
		EnumFirewallRulePriority returnValue = null;
		switch (val)
		{
		case 0:
			returnValue = EnumFirewallRulePriority.LOWEST;
			break;
		case 1:
			returnValue = EnumFirewallRulePriority.LOW;
			break;
		case 2:
			returnValue = EnumFirewallRulePriority.NORMAL;
			break;
		case 3:
			returnValue = EnumFirewallRulePriority.HIGH;
			break;
		case 4:
			returnValue = EnumFirewallRulePriority.HIGHEST;
			break;
		}
		return returnValue;
	}

	public static Integer getInt(EnumFirewallRuleFrameType frameType)
	{
		// if frameType is NULL, then return null
		if (frameType == null) { return null; }

		// Frame types encode as ANY 0, IP 1, ARP 2, REVARP 3, IPV4 4, IPV6 5 and OTHER 255. An
		// unmatched non-null type keeps 1, the IP code.
		int returnValue = 1;
		if (EnumFirewallRuleFrameType.ANY.equals(frameType))
		{
			returnValue = 0;
		}
		else if (EnumFirewallRuleFrameType.IP.equals(frameType))
		{
			returnValue = 1;
		}
		else if (EnumFirewallRuleFrameType.IPV4.equals(frameType))
		{
			returnValue = 4; 
		}
		else if (EnumFirewallRuleFrameType.IPV6.equals(frameType))
		{
			returnValue = 5; 
		}
		else if (EnumFirewallRuleFrameType.ARP.equals(frameType))
		{
			returnValue = 2;
		}
		else if (EnumFirewallRuleFrameType.REVARP.equals(frameType))
		{
			returnValue = 3;
		}
		else if (EnumFirewallRuleFrameType.OTHER.equals(frameType))
		{
			returnValue = 255;
		}
		return new Integer(returnValue);
	}

	/**
	 * The decoder lists the same codes. 0xff in the switch is the 255 used by the encoder for
	 * OTHER. Any other code gives null.
	 */
	public static EnumFirewallRuleFrameType getEnumFirewallRuleFrameType(int val)
	{
		EnumFirewallRuleFrameType returnValue = null;
		switch (val)
		{
		case 0:
			returnValue = EnumFirewallRuleFrameType.ANY;
			break;
		case 1:
			returnValue = EnumFirewallRuleFrameType.IP;
			break;
		case 2:
			returnValue = EnumFirewallRuleFrameType.ARP;
			break;
		case 3:
			returnValue = EnumFirewallRuleFrameType.REVARP;
			break;
		case 4:
			returnValue = EnumFirewallRuleFrameType.IPV4;
			break;
		case 5:
			returnValue = EnumFirewallRuleFrameType.IPV6;
			break;
		case 0xff:
			returnValue = EnumFirewallRuleFrameType.OTHER;
			break;
		}
		return returnValue;
	}

	public static Integer getInt(EnumFirewallRuleProtocolType protocol)
	{
		// if protocol is NULL, then return null
		if (protocol == null) { return null; }

		// Protocol types encode to the class's own codes, not to raw protocol numbers: for example
		// TCP 4, UDP 6, ICMPV6 58, TCP_UDP 10, OTHER 255. The raw number travels separately as the
		// protocol number. An unmatched non-null type keeps 0, ANY.
		int returnValue = 0;
		if (EnumFirewallRuleProtocolType.ANY.equals(protocol))
		{
			returnValue = 0;
		}
		else if (EnumFirewallRuleProtocolType.ANY.equals(protocol))
		{
			returnValue = 0;
		}
		else if (EnumFirewallRuleProtocolType.ICMP.equals(protocol))
		{
			returnValue = 1;
		}
		else if (EnumFirewallRuleProtocolType.ICMPV6.equals(protocol))
		{
			returnValue = 58; 
		}
		else if (EnumFirewallRuleProtocolType.IGMP.equals(protocol))
		{
			returnValue = 2;
		}
		else if (EnumFirewallRuleProtocolType.GGP.equals(protocol))
		{
			returnValue = 3;
		}
		else if (EnumFirewallRuleProtocolType.TCP.equals(protocol))
		{
			returnValue = 4; 
		}
		else if (EnumFirewallRuleProtocolType.PUP.equals(protocol))
		{
			returnValue = 5; 
		}
		else if (EnumFirewallRuleProtocolType.UDP.equals(protocol))
		{
			returnValue = 6; 
		}
		else if (EnumFirewallRuleProtocolType.IDP.equals(protocol))
		{
			returnValue = 7;
		}
		else if (EnumFirewallRuleProtocolType.ND.equals(protocol))
		{
			returnValue = 8;
		}
		else if (EnumFirewallRuleProtocolType.RAW.equals(protocol))
		{
			returnValue = 9;
		}
		else if (EnumFirewallRuleProtocolType.TCP_UDP.equals(protocol))
		{
			returnValue = 10;
		}
		else if (EnumFirewallRuleProtocolType.OTHER.equals(protocol))
		{
			returnValue = 255;
		}
		return new Integer(returnValue);
	}

	/**
	 * Inverse of the protocol type encoder. Codes other than 0 to 10, 58 and 255 give null.
	 */
	public static EnumFirewallRuleProtocolType getEnumFirewallRuleProtocolType(int val)
	{
		EnumFirewallRuleProtocolType returnValue = null;
		switch (val)
		{
		case 0:
			returnValue = EnumFirewallRuleProtocolType.ANY;
			break;
		case 1:
			returnValue = EnumFirewallRuleProtocolType.ICMP;
			break;
		case 58:
			returnValue = EnumFirewallRuleProtocolType.ICMPV6;
			break;
		case 2:
			returnValue = EnumFirewallRuleProtocolType.IGMP;
			break;
		case 3:
			returnValue = EnumFirewallRuleProtocolType.GGP;
			break;
		case 4:
			returnValue = EnumFirewallRuleProtocolType.TCP;
			break;
		case 5:
			returnValue = EnumFirewallRuleProtocolType.PUP;
			break;
		case 6:
			returnValue = EnumFirewallRuleProtocolType.UDP;
			break;
		case 7:
			returnValue = EnumFirewallRuleProtocolType.IDP;
			break;
		case 8:
			returnValue = EnumFirewallRuleProtocolType.ND;
			break;
		case 9:
			returnValue = EnumFirewallRuleProtocolType.RAW;
			break;
		case 10:
			returnValue = EnumFirewallRuleProtocolType.TCP_UDP;
			break;
		case 0xff:
			returnValue = EnumFirewallRuleProtocolType.OTHER;
			break;
		}
		return returnValue;
	}

	public static Integer getInt(EnumFirewallRuleIPType ipType)
	{
		// if ipType is NULL, then return null
		if (ipType == null) { return null; }

		// IP types encode as ANY 0, MASKED_IP 1, RANGE 2, DEFINED_LIST 3, SINGLE_IP 4.
		// getFirewallRuleTransport uses the decoded SINGLE_IP and MASKED_IP values to choose which
		// address field to fill.
		int returnValue = 0;
		if (EnumFirewallRuleIPType.ANY.equals(ipType))
		{
			returnValue = 0;
		}
		else if (EnumFirewallRuleIPType.MASKED_IP.equals(ipType))
		{
			returnValue = 1;
		}
		else if (EnumFirewallRuleIPType.RANGE.equals(ipType))
		{
			returnValue = 2;
		}
		else if (EnumFirewallRuleIPType.DEFINED_LIST.equals(ipType))
		{
			returnValue = 3;
		}
		else if (EnumFirewallRuleIPType.SINGLE_IP.equals(ipType))
		{
			returnValue = 4;
		}
		return new Integer(returnValue);
	}

	/**
	 * Inverse of the IP type encoder. Codes outside 0 to 4 give null.
	 */
	public static EnumFirewallRuleIPType getEnumFirewallRuleIPType(int val)
	{
		EnumFirewallRuleIPType returnValue = null;
		switch (val)
		{
		case 0:
			returnValue = EnumFirewallRuleIPType.ANY;
			break;
		case 1:
			returnValue = EnumFirewallRuleIPType.MASKED_IP;
			break;
		case 2:
			returnValue = EnumFirewallRuleIPType.RANGE;
			break;
		case 3:
			returnValue = EnumFirewallRuleIPType.DEFINED_LIST;
			break;
		case 4:
			returnValue = EnumFirewallRuleIPType.SINGLE_IP;
			break;
		}
		return returnValue;
	}

	public static Integer getInt(EnumMACType macType)
	{
		// if macType is null, then return null
		if (macType == null) { return null; }

		// MAC types encode as ANY 0, MAC 1, DEFINED_LIST 3. Code 2 is not used, and an unmatched
		// non-null type keeps 0.
		int returnValue = 0;
		if (EnumMACType.ANY.equals(macType))
		{
			returnValue = 0;
		}
		else if (EnumMACType.MAC.equals(macType))
		{
			returnValue = 1;
		}
		else if (EnumMACType.DEFINED_LIST.equals(macType))
		{
			returnValue = 3;
		}
		return new Integer(returnValue);
	}

	/**
	 * Decodes 0, 1 and 3. Any other code, including 2, gives null.
	 */
	public static EnumMACType getEnumMACType(int val)
	{
		EnumMACType returnValue = null;
		switch (val)
		{
		case 0:
			returnValue = EnumMACType.ANY;
			break;
		case 1:
			returnValue = EnumMACType.MAC;
			break;
		case 3:
			returnValue = EnumMACType.DEFINED_LIST;
			break;
		}
		return returnValue;
	}

	/**
	 * Maps the stored scope, with SECURITYPROFILE renamed to PROFILE. Switching on a null enum
	 * throws NullPointerException, so scope must be non-null.
	 */
	public static EnumEditableSettingStoredScope getEnumEditableSettingStoredScope(Setting.Scope scope)
	{
		EnumEditableSettingStoredScope returnValue = null;
		switch (scope)
		{
		case SYSTEM:
			returnValue = EnumEditableSettingStoredScope.SYSTEM;
			break;
		case HOST:
			returnValue = EnumEditableSettingStoredScope.HOST;
			break;
		case SECURITYPROFILE:
			returnValue = EnumEditableSettingStoredScope.PROFILE;
			break;
		}
		return returnValue;
	}

	public static Integer getInt(EnumDPIRulePriority priority)
	{
		// if priority is NULL, then return null
		if (priority == null) { return null; }

		// DPI priorities encode as 0 to 4 from LOWEST to HIGHEST. An unmatched non-null priority
		// defaults to 2, NORMAL, unlike the firewall priority encoder, which defaults to 0.
		int returnValue = 2;
		if (EnumDPIRulePriority.LOWEST.equals(priority))
		{
			returnValue = 0;
		}
		else if (EnumDPIRulePriority.LOW.equals(priority))
		{
			returnValue = 1;
		}
		else if (EnumDPIRulePriority.NORMAL.equals(priority))
		{
			returnValue = 2;
		}
		else if (EnumDPIRulePriority.HIGH.equals(priority))
		{
			returnValue = 3;
		}
		else if (EnumDPIRulePriority.HIGHEST.equals(priority))
		{
			returnValue = 4;
		}
		return new Integer(returnValue);
	}

	/**
	 * Inverse of the DPI priority encoder. Codes outside 0 to 4 give null.
	 */
	public static EnumDPIRulePriority getEnumDPIRulePriority(int val)
	{
		EnumDPIRulePriority returnValue = null;
		switch (val)
		{
		case 0:
			returnValue = EnumDPIRulePriority.LOWEST;
			break;
		case 1:
			returnValue = EnumDPIRulePriority.LOW;
			break;
		case 2:
			returnValue = EnumDPIRulePriority.NORMAL;
			break;
		case 3:
			returnValue = EnumDPIRulePriority.HIGH;
			break;
		case 4:
			returnValue = EnumDPIRulePriority.HIGHEST;
			break;
		}
		return returnValue;
	}

	public static Integer getInt(EnumDPIRuleTemplateType templateType)
	{
		// if templateType is NULL, then return null
		if (templateType == null) { return null; }

		// Template types encode as CUSTOM_XML 0, SIGNATURE 1, START_END_PATTERNS 2. An unmatched
		// non-null type keeps 0.
		int returnValue = 0;
		if (EnumDPIRuleTemplateType.CUSTOM_XML.equals(templateType))
		{
			returnValue = 0;
		}
		else if (EnumDPIRuleTemplateType.SIGNATURE.equals(templateType))
		{
			returnValue = 1;
		}
		else if (EnumDPIRuleTemplateType.START_END_PATTERNS.equals(templateType))
		{
			returnValue = 2;
		}
		return new Integer(returnValue);
	}

	/**
	 * Decodes the "template" parameter that getDPIRuleTransport reads from the rule XML. Codes
	 * outside 0 to 2 give null.
	 */
	public static EnumDPIRuleTemplateType getEnumDPIRuleTemplateType(int val)
	{
		EnumDPIRuleTemplateType returnValue = null;
		switch (val)
		{
		case 0:
			returnValue = EnumDPIRuleTemplateType.CUSTOM_XML;
			break;
		case 1:
			returnValue = EnumDPIRuleTemplateType.SIGNATURE;
			break;
		case 2:
			returnValue = EnumDPIRuleTemplateType.START_END_PATTERNS;
			break;
		}
		return returnValue;
	}

	public static Integer getInt(EnumDPIRuleSeverity severity)
	{
		// if severity is NULL, then return null
		if (severity == null) { return null; }

		// Severities encode as LOW 1 to CRITICAL 4. There is no code 0, and an unmatched non-null
		// severity defaults to 2, MEDIUM.
		int returnValue = 2;
		if (EnumDPIRuleSeverity.LOW.equals(severity))
		{
			returnValue = 1;
		}
		else if (EnumDPIRuleSeverity.MEDIUM.equals(severity))
		{
			returnValue = 2;
		}
		else if (EnumDPIRuleSeverity.HIGH.equals(severity))
		{
			returnValue = 3;
		}
		else if (EnumDPIRuleSeverity.CRITICAL.equals(severity))
		{
			returnValue = 4;
		}
		return new Integer(returnValue);
	}

	/**
	 * Inverse of the DPI severity encoder. Codes outside 1 to 4, including 0, give null.
	 */
	public static EnumDPIRuleSeverity getEnumDPIRuleSeverity(int val)
	{
		EnumDPIRuleSeverity returnValue = null;
		switch (val)
		{
		case 1:
			returnValue = EnumDPIRuleSeverity.LOW;
			break;
		case 2:
			returnValue = EnumDPIRuleSeverity.MEDIUM;
			break;
		case 3:
			returnValue = EnumDPIRuleSeverity.HIGH;
			break;
		case 4:
			returnValue = EnumDPIRuleSeverity.CRITICAL;
			break;
		}
		return returnValue;
	}
	
	public static String getString(EnumDPIRuleIf ruleIf)
	{
		// if ruleIf is NULL, then return null
		if (ruleIf == null) { return null; }

		// Encodes the pattern condition as the string codes stored in the rule parameters:
		// "pgall", "pgany" and "pgnone". An unmatched non-null value falls back to "pgall".
		String returnValue = "pgall";
		if (EnumDPIRuleIf.ALL_PATTERNS_FOUND.equals(ruleIf))
		{
			returnValue = "pgall";
		}
		else if (EnumDPIRuleIf.ANY_PATTERNS_FOUND.equals(ruleIf))
		{
			returnValue = "pgany";
		}
		else if (EnumDPIRuleIf.NO_PATTERNS_FOUND.equals(ruleIf))
		{
			returnValue = "pgnone";
		}
		return returnValue;
	}

	/**
	 * Inverse of the condition encoder. The comparisons call equals on the constants, so a null
	 * string gives null without throwing, as does any unknown string.
	 */
	public static EnumDPIRuleIf getEnumDPIRuleIf(String msg)
	{
		EnumDPIRuleIf returnValue = null;
		if ("pgall".equals(msg))
		{
			returnValue = EnumDPIRuleIf.ALL_PATTERNS_FOUND;
		}
		else if ("pgany".equals(msg))
		{
			returnValue = EnumDPIRuleIf.ANY_PATTERNS_FOUND;
		}
		else if ("pgnone".equals(msg))
		{
			returnValue = EnumDPIRuleIf.NO_PATTERNS_FOUND;
		}
		return returnValue;
	}

	public static String getString(EnumDPIRuleAction action)
	{
		// if action is NULL, then return null
		if (action == null) { return null; }

		// Encodes the action as "drop" or "log". These are the strings getDPIRuleTransport reads
		// from the template action parameters. An unmatched non-null action falls back to "drop".
		String returnValue = "drop";
		if (EnumDPIRuleAction.DROP_CLOSE.equals(action))
		{
			returnValue = "drop";
		}
		else if (EnumDPIRuleAction.LOG_ONLY.equals(action))
		{
			returnValue = "log";
		}
		return returnValue;
	}

	/**
	 * Inverse of the action encoder. A null or unknown string gives null.
	 */
	public static EnumDPIRuleAction getEnumDPIRuleAction(String msg)
	{
		EnumDPIRuleAction returnValue = null;
		if ("drop".equals(msg))
		{
			returnValue = EnumDPIRuleAction.DROP_CLOSE;
		}
		else if ("log".equals(msg))
		{
			returnValue = EnumDPIRuleAction.LOG_ONLY;
		}
		return returnValue;
	}

	/**
	 * Firewall states encode as ON 0, OFF 2 and INHERITED -1. Unlike most encoders here, a null
	 * state encodes as -1, the INHERITED code, instead of null.
	 */
	public static Integer getInt(EnumSecurityProfileFirewallState f) {
		if (f == null) return new Integer(-1);
		int returnValue = 2;
		if (EnumSecurityProfileFirewallState.OFF.equals(f)) returnValue = 2;
		else if (EnumSecurityProfileFirewallState.ON.equals(f)) returnValue = 0;
		else if (EnumSecurityProfileFirewallState.INHERITED.equals(f)) returnValue = -1;
        return new Integer(returnValue);	
	}
	
	/**
	 * Integrity severities encode as LOW 1 to CRITICAL 4. Null gives null, and an unmatched
	 * non-null value defaults to 2.
	 */
	public static Integer getInt(EnumIntegrityRuleSeverity s) {
		if (s == null) return null;
		int returnValue = 2;
		if (EnumIntegrityRuleSeverity.LOW.equals(s)) returnValue = 1;
		else if (EnumIntegrityRuleSeverity.MEDIUM.equals(s)) returnValue = 2;
		else if (EnumIntegrityRuleSeverity.HIGH.equals(s)) returnValue = 3;
		else if (EnumIntegrityRuleSeverity.CRITICAL.equals(s)) returnValue = 4;
        return new Integer(returnValue);	
	}
	
	/**
	 * Inverse of the integrity severity encoder. Codes outside 1 to 4 give null. The integrity
	 * event and rule conversions use it.
	 */
	public static EnumIntegrityRuleSeverity getEnumIntegrityRuleSeverity(int i) {
		EnumIntegrityRuleSeverity returnValue = null;
		switch (i) {
			case 1: returnValue = EnumIntegrityRuleSeverity.LOW; break;
			case 2: returnValue = EnumIntegrityRuleSeverity.MEDIUM; break;
			case 3: returnValue = EnumIntegrityRuleSeverity.HIGH; break;
			case 4: returnValue = EnumIntegrityRuleSeverity.CRITICAL; break;
		}
        return returnValue;
	}
	
	/**
	 * Decodes firewall state codes 2, 0 and -1. Any other code gives null.
	 */
	public static EnumSecurityProfileFirewallState getEnumSecurityProfileFirewallState(int i) {
		EnumSecurityProfileFirewallState returnValue = null;
		if (i == 2) returnValue = EnumSecurityProfileFirewallState.OFF;
		else if (i == 0) returnValue = EnumSecurityProfileFirewallState.ON;
		else if (i == -1) returnValue = EnumSecurityProfileFirewallState.INHERITED;
        return returnValue;
	}
	
	/**
	 * Integrity has an extra state: 0 decodes to REALTIME and 1 to ON, whereas the firewall, log
	 * inspection and anti-malware decoders use 0 for ON.
	 */
	public static EnumSecurityProfileIntegrityState getEnumSecurityProfileIntegrityState(int i) {
		EnumSecurityProfileIntegrityState returnValue = null;
		if (i == 2) returnValue = EnumSecurityProfileIntegrityState.OFF;
		else if (i == 0) returnValue = EnumSecurityProfileIntegrityState.REALTIME;
		else if (i == 1) returnValue = EnumSecurityProfileIntegrityState.ON;
		else if (i == -1) returnValue = EnumSecurityProfileIntegrityState.INHERITED;
        return returnValue;
	}
	
	/**
	 * Decodes log inspection state codes 2, 0 and -1. Other codes give null.
	 */
	public static EnumSecurityProfileLogInspectionState getEnumSecurityProfileLogInspectionState(int i) {
		EnumSecurityProfileLogInspectionState returnValue = null;
		if (i == 2) returnValue = EnumSecurityProfileLogInspectionState.OFF;
		else if (i == 0) returnValue = EnumSecurityProfileLogInspectionState.ON;
		else if (i == -1) returnValue = EnumSecurityProfileLogInspectionState.INHERITED;
        return returnValue;
	}
	
	/**
	 * Decodes anti-malware state codes 2, 0 and -1. Other codes give null.
	 */
	public static EnumSecurityProfileAntiMalwareState getEnumSecurityProfileAntiMalwareState(int i) {
		EnumSecurityProfileAntiMalwareState returnValue = null;
		if (i == 2) returnValue = EnumSecurityProfileAntiMalwareState.OFF;
		else if (i == 0) returnValue = EnumSecurityProfileAntiMalwareState.ON;
		else if (i == -1) returnValue = EnumSecurityProfileAntiMalwareState.INHERITED;
        return returnValue;
	}
	
	/**
	 * Inverse of the integrity state decoder. Null encodes as -1, the INHERITED code.
	 */
	public static Integer getInt(EnumSecurityProfileIntegrityState f) {
		if (f == null) return new Integer(-1);
		int returnValue = 2;
		if (EnumSecurityProfileIntegrityState.OFF.equals(f)) returnValue = 2;
		else if (EnumSecurityProfileIntegrityState.REALTIME.equals(f)) returnValue = 0;
		else if (EnumSecurityProfileIntegrityState.ON.equals(f)) returnValue = 1;
		else if (EnumSecurityProfileIntegrityState.INHERITED.equals(f)) returnValue = -1;
        return new Integer(returnValue);	
	}
	
	/**
	 * Log inspection states encode as ON 0, OFF 2, INHERITED -1, and null also becomes -1.
	 */
	public static Integer getInt(EnumSecurityProfileLogInspectionState f) {
		if (f == null) return new Integer(-1);
		int returnValue = 2;
		if (EnumSecurityProfileLogInspectionState.OFF.equals(f)) returnValue = 2;
		else if (EnumSecurityProfileLogInspectionState.ON.equals(f)) returnValue = 0;
		else if (EnumSecurityProfileLogInspectionState.INHERITED.equals(f)) returnValue = -1;
        return new Integer(returnValue);	
	}
	
	/**
	 * Anti-malware states encode as ON 0, OFF 2, INHERITED -1, and null also becomes -1.
	 */
	public static Integer getInt(EnumSecurityProfileAntiMalwareState f) {
		if (f == null) return new Integer(-1);
		int returnValue = 2;
		if (EnumSecurityProfileAntiMalwareState.OFF.equals(f)) returnValue = 2;
		else if (EnumSecurityProfileAntiMalwareState.ON.equals(f)) returnValue = 0;
		else if (EnumSecurityProfileAntiMalwareState.INHERITED.equals(f)) returnValue = -1;
        return new Integer(returnValue);	
	}
	
	/**
	 * DPI states encode as ON 0, PASSIVE 1, OFF 2, INHERITED -1, and null also becomes -1.
	 */
	public static Integer getInt(EnumSecurityProfileDPIState i) {
		if (i == null) return new Integer(-1);
		int returnValue = 2;
		if (EnumSecurityProfileDPIState.OFF.equals(i)) returnValue = 2;
		else if (EnumSecurityProfileDPIState.ON.equals(i)) returnValue = 0;
		else if (EnumSecurityProfileDPIState.PASSIVE.equals(i)) returnValue = 1;
		else if (EnumSecurityProfileDPIState.INHERITED.equals(i)) returnValue = -1;
        return new Integer(returnValue);	
	}
	
	/**
	 * Inverse of the DPI state encoder. Codes outside -1 to 2 give null.
	 */
	public static EnumSecurityProfileDPIState getEnumSecurityProfileDPIState(int i) {
		EnumSecurityProfileDPIState returnValue = null;
		if (i == 2) returnValue = EnumSecurityProfileDPIState.OFF;
		else if (i == 0) returnValue = EnumSecurityProfileDPIState.ON;
		else if (i == 1) returnValue = EnumSecurityProfileDPIState.PASSIVE;
		else if (i == -1) returnValue = EnumSecurityProfileDPIState.INHERITED;
		return returnValue;
	}
	
	/**
	 * Encodes OFF as 0 and ONGOING as 1. Null gives null, and a non-null state matching neither
	 * gives -1, a code that getEnumSecurityProfileRecommendationState does not decode.
	 */
	public static Integer getInt(EnumSecurityProfileRecommendationState r) {
		if (r == null) return null;
		int returnValue = -1;
		if (EnumSecurityProfileRecommendationState.OFF.equals(r)) returnValue = 0;
		else if (EnumSecurityProfileRecommendationState.ONGOING.equals(r)) returnValue = 1;
		
		return new Integer(returnValue);
	}

	/**
	 * CPU usage encodes as 1 to 3. Here a null or unmatched value gives 3, whereas getCpuUsage
	 * below gives 2 for the same inputs, so the two are not interchangeable.
	 */
	public static Integer getInt(EnumAntiMalwareCpuUsage cpuUsage) {
		Integer returnInt = 3;
		if (EnumAntiMalwareCpuUsage.CPUUSAGE_LOW.equals(cpuUsage))
			returnInt = 1;
		else if (EnumAntiMalwareCpuUsage.CPUUSAGE_MEDIUM.equals(cpuUsage))
			returnInt = 2;
		else if (EnumAntiMalwareCpuUsage.CPUUSAGE_HIGH.equals(cpuUsage))
			returnInt = 3;
		return returnInt;
	}
	
	/**
	 * Decodes 0 to OFF and 1 to ONGOING. Any other code gives null.
	 */
	public static EnumSecurityProfileRecommendationState getEnumSecurityProfileRecommendationState(int i) {
		EnumSecurityProfileRecommendationState returnValue = null;
		if (i == 0) returnValue = EnumSecurityProfileRecommendationState.OFF;
		else if (i == 1) returnValue = EnumSecurityProfileRecommendationState.ONGOING;
		
		return returnValue;
	}
	
	/**
	 * Decodes 0 to NOT_APPLIED, 1 to APPLIED and 2 to APPLIED_CURRENT. Other codes give null.
	 */
	public static EnumSecurityUpdateAppliedState getEnumSecurityUpdateAppliedState(int i) {
		EnumSecurityUpdateAppliedState returnValue = null;
		if (i == 1) returnValue = EnumSecurityUpdateAppliedState.APPLIED;
		else if (i == 2) returnValue = EnumSecurityUpdateAppliedState.APPLIED_CURRENT;
		else if (i == 0) returnValue = EnumSecurityUpdateAppliedState.NOT_APPLIED;
		return returnValue;
	}
	
	public static EnumEditableSettingUnit getEnumEditableSettingUnit(ISettingInfo info) {
		EnumEditableSettingUnit returnValue = null;
		// The unit codes have gaps, so codes such as 8, 9 or 12 leave the unit null. info must be
		// non-null.
		switch (info.getUnits()) {
			case 0: returnValue = EnumEditableSettingUnit.NONE; break;
			case 1: returnValue = EnumEditableSettingUnit.SECONDS; break;
			case 2: returnValue = EnumEditableSettingUnit.MINUTES; break;
			case 3: returnValue = EnumEditableSettingUnit.HOURS; break;
			case 4: returnValue = EnumEditableSettingUnit.DAYS; break;
			case 5: returnValue = EnumEditableSettingUnit.WEEKS; break;
			case 6: returnValue = EnumEditableSettingUnit.MONTHS; break;
			case 7: returnValue = EnumEditableSettingUnit.YEARS; break;
			case 10: returnValue = EnumEditableSettingUnit.KBYTES; break;
			case 11: returnValue = EnumEditableSettingUnit.MBYTES; break;
			case 20: returnValue = EnumEditableSettingUnit.PERCENT; break;
			case 21: returnValue = EnumEditableSettingUnit.PORT; break;
			case 22: returnValue = EnumEditableSettingUnit.HOST; break;
			case 23: returnValue = EnumEditableSettingUnit.EMAIL; break;
		}
		// The two list-setting info classes override the numeric unit code, so those settings
		// report a list ID unit whatever getUnits returned.
		if (info instanceof TNSettingInfo.TNSettingInfoPortList) {
			returnValue = EnumEditableSettingUnit.PORTLIST_ID;
		} else if (info instanceof TNSettingInfo.TNSettingInfoIPList) {
			returnValue = EnumEditableSettingUnit.IPLIST_ID;
		}
		return returnValue;
	}

	/**
	 * Encodes ALLFILES 1, INTELLISCAN 2, EXTLISTSCAN 3. Null gives null, and an unmatched non-null
	 * value defaults to 2.
	 */
	public static Integer getInt(EnumAntiMalwareFilesToScan filesToScan) {
		if (filesToScan == null) return null;
		int returnValue = 2;
		if (EnumAntiMalwareFilesToScan.ALLFILES.equals(filesToScan)) returnValue = 1;
		else if (EnumAntiMalwareFilesToScan.INTELLISCAN.equals(filesToScan)) returnValue = 2;
		else if (EnumAntiMalwareFilesToScan.EXTLISTSCAN.equals(filesToScan)) returnValue = 3;
        return new Integer(returnValue);	
	}
	
	/**
	 * Inverse of the files-to-scan encoder. The argument is unboxed, so null throws, and codes
	 * other than 1 to 3 give null.
	 */
	public static EnumAntiMalwareFilesToScan getEnumAntiMalwareFilesToScan(Integer filesToScan) {
		EnumAntiMalwareFilesToScan returnValue = null;
		switch (filesToScan.intValue()) {
			case 1: returnValue = EnumAntiMalwareFilesToScan.ALLFILES; break;
			case 2: returnValue = EnumAntiMalwareFilesToScan.INTELLISCAN; break;
			case 3: returnValue = EnumAntiMalwareFilesToScan.EXTLISTSCAN; break;
		}
        return returnValue;
	}

	/**
	 * Encodes ALLFOLDERS 1 and SPECIFIEDFOLDERS 2. Null gives null, and an unmatched non-null
	 * value defaults to 1.
	 */
	public static Integer getInt(EnumAntiMalwareFoldersToScan foldersToScan) {
		if (foldersToScan == null) return null;
		int returnValue = 1;
		if (EnumAntiMalwareFoldersToScan.ALLFOLDERS.equals(foldersToScan)) returnValue = 1;
		else if (EnumAntiMalwareFoldersToScan.SPECIFIEDFOLDERS.equals(foldersToScan)) returnValue = 2;
        return new Integer(returnValue);	
	}
	
	/**
	 * Inverse of the folders encoder. Null throws on unboxing, and codes other than 1 and 2 give
	 * null.
	 */
	public static EnumAntiMalwareFoldersToScan getEnumAntiMalwareFoldersToScan(Integer foldersToScan) {
		EnumAntiMalwareFoldersToScan returnValue = null;
		switch (foldersToScan.intValue()) {
			case 1: returnValue = EnumAntiMalwareFoldersToScan.ALLFOLDERS; break;
			case 2: returnValue = EnumAntiMalwareFoldersToScan.SPECIFIEDFOLDERS; break;
		}
        return returnValue;
	}

	/**
	 * Encodes INTELLIACTION 1 and CUSTOMACTION 2. Null gives null, and an unmatched non-null value
	 * defaults to 1.
	 */
	public static Integer getInt(EnumAntiMalwareScanAction scanAction) {
		if (scanAction == null) return null;
		int returnValue = 1;
		if (EnumAntiMalwareScanAction.INTELLIACTION.equals(scanAction)) returnValue = 1;
		else if (EnumAntiMalwareScanAction.CUSTOMACTION.equals(scanAction)) returnValue = 2;
        return new Integer(returnValue);	
	}
	
	/**
	 * Inverse of the scan action encoder. Null throws on unboxing, and codes other than 1 and 2
	 * give null.
	 */
	public static EnumAntiMalwareScanAction getEnumAntiMalwareScanAction(Integer scanAction) {
		EnumAntiMalwareScanAction returnValue = null;
		switch (scanAction.intValue()) {
			case 1: returnValue = EnumAntiMalwareScanAction.INTELLIACTION; break;
			case 2: returnValue = EnumAntiMalwareScanAction.CUSTOMACTION; break;
		}
        return returnValue;
	}

	/**
	 * Encodes READ_ONLY 1, WRITE_ONLY 2, READ_WRITE 3. Null gives null, and an unmatched non-null
	 * value defaults to 3.
	 */
	public static Integer getInt(EnumAntiMalwareScanFilesActivity scanActivity) {
		if (scanActivity == null) return null;
		int returnValue = 3;
		if (EnumAntiMalwareScanFilesActivity.READ_ONLY.equals(scanActivity)) returnValue = 1;
		else if (EnumAntiMalwareScanFilesActivity.WRITE_ONLY.equals(scanActivity)) returnValue = 2;
		else if (EnumAntiMalwareScanFilesActivity.READ_WRITE.equals(scanActivity)) returnValue = 3;
        return new Integer(returnValue);	
	}
	
	/**
	 * Inverse of the file activity encoder. Null throws on unboxing, and codes other than 1 to 3
	 * give null.
	 */
	public static EnumAntiMalwareScanFilesActivity getEnumAntiMalwareScanFilesActivity(Integer foldersToScan) {
		EnumAntiMalwareScanFilesActivity returnValue = null;
		switch (foldersToScan.intValue()) {
			case 1: returnValue = EnumAntiMalwareScanFilesActivity.READ_ONLY; break;
			case 2: returnValue = EnumAntiMalwareScanFilesActivity.WRITE_ONLY; break;
			case 3: returnValue = EnumAntiMalwareScanFilesActivity.READ_WRITE; break;
		}
        return returnValue;
	}

	/**
	 * Shared encoder for custom scan actions. Null and UNSPECIFIED both give null. PASS, DELETE,
	 * QUARANTINE, CLEAN and DENY_ACCESS give 1 to 5, and any other non-null value gives the
	 * caller's default. For example, getInt(CLEAN, 3) gives 4 and getInt(null, 3) gives null.
	 */
	public static Integer getInt(EnumAntiMalwareScanCustomAction scanAction, int defaultValue) {
		if (scanAction == null) return null;
		int returnValue = defaultValue;
		if (EnumAntiMalwareScanCustomAction.UNSPECIFIED.equals(scanAction)) return null;
		if (EnumAntiMalwareScanCustomAction.PASS.equals(scanAction)) returnValue = 1;
		else if (EnumAntiMalwareScanCustomAction.DELETE.equals(scanAction)) returnValue = 2;
		else if (EnumAntiMalwareScanCustomAction.QUARANTINE.equals(scanAction)) returnValue = 3;
		else if (EnumAntiMalwareScanCustomAction.CLEAN.equals(scanAction)) returnValue = 4;
		else if (EnumAntiMalwareScanCustomAction.DENY_ACCESS.equals(scanAction)) returnValue = 5;
        return new Integer(returnValue);	
	}

	/**
	 * The first custom action uses default 4, the CLEAN code.
	 */
	public static Integer getScanCustomAction1Int(EnumAntiMalwareScanCustomAction scanAction) {
		return getInt(scanAction, 4);
	}

	/**
	 * The second custom action uses default 3, the QUARANTINE code.
	 */
	public static Integer getScanCustomAction2Int(EnumAntiMalwareScanCustomAction scanAction) {
		return getInt(scanAction, 3);
	}

	/**
	 * Configuration types 1 and 2 both encode with default 4. Any other type gives null.
	 * configType must be non-null because it is unboxed.
	 */
	public static Integer getScanActionForVirus(EnumAntiMalwareScanCustomAction scanAction, Integer configType) {
		Integer returnValue = null;
		if (configType.intValue() == 1) {
			returnValue = getInt(scanAction, 4);
		} else if (configType.intValue() == 2) {
			returnValue = getInt(scanAction, 4);
		}
        return returnValue;
	}

	/**
	 * Configuration types 1 and 2 both encode with default 3. Other types give null, and
	 * configType must be non-null.
	 */
	public static Integer getScanActionForTrojans(EnumAntiMalwareScanCustomAction scanAction, Integer configType) {
		Integer returnValue = null;
		if (configType.intValue() == 1) {
			returnValue = getInt(scanAction, 3);
		} else if (configType.intValue() == 2) {
			returnValue = getInt(scanAction, 3);
		}
        return returnValue;
	}

	/**
	 * Configuration types 1 and 2 both encode with default 3. Other types give null, and
	 * configType must be non-null.
	 */
	public static Integer getScanActionForPacker(EnumAntiMalwareScanCustomAction scanAction, Integer configType) {
		Integer returnValue = null;
		if (configType.intValue() == 1) {
			returnValue = getInt(scanAction, 3);
		} else if (configType.intValue() == 2) {
			returnValue = getInt(scanAction, 3);
		}
        return returnValue;
	}

	/**
	 * Configuration types 1 and 2 both encode with default 3. Other types give null, and
	 * configType must be non-null.
	 */
	public static Integer getScanActionForSpyware(EnumAntiMalwareScanCustomAction scanAction, Integer configType) {
		Integer returnValue = null;
		if (configType.intValue() == 1) {
			returnValue = getInt(scanAction, 3);
		} else if (configType.intValue() == 2) {
			returnValue = getInt(scanAction, 3);
		}
        return returnValue;
	}

	/**
	 * Configuration types 1 and 2 both encode with default 4. Other types give null, and
	 * configType must be non-null.
	 */
	public static Integer getScanActionForOtherThreats(EnumAntiMalwareScanCustomAction scanAction, Integer configType) {
		Integer returnValue = null;
		if (configType.intValue() == 1) {
			returnValue = getInt(scanAction, 4);
		} else if (configType.intValue() == 2) {
			returnValue = getInt(scanAction, 4);
		}
        return returnValue;
	}

	/**
	 * Cookie actions are encoded only for configuration type 2, which getEnumAntiMalwareConfigType
	 * decodes as ODS, with default 2. Configuration type 1 gives null.
	 */
	public static Integer getScanActionForCookie(EnumAntiMalwareScanCustomAction scanAction, Integer configType) {
		Integer returnValue = null;
		if (configType.intValue() == 2) {
			returnValue = getInt(scanAction, 2);
		}
        return returnValue;
	}

	/**
	 * Only PASS 1, QUARANTINE 3 and DENY_ACCESS 5 are mapped for unscannable files. Null gives 1,
	 * UNSPECIFIED gives null, and DELETE or CLEAN fall back to 1.
	 */
	public static Integer getUnscannableCustomActionInt(EnumAntiMalwareScanCustomAction scanAction) {
		int returnValue = 1;
		if (scanAction == null) {
			return new Integer(returnValue);
		}
		if (EnumAntiMalwareScanCustomAction.UNSPECIFIED.equals(scanAction)) return null;
		if (EnumAntiMalwareScanCustomAction.PASS.equals(scanAction)) returnValue = 1;
		else if (EnumAntiMalwareScanCustomAction.QUARANTINE.equals(scanAction)) returnValue = 3;
		else if (EnumAntiMalwareScanCustomAction.DENY_ACCESS.equals(scanAction)) returnValue = 5;
        return new Integer(returnValue);
	}

	/**
	 * Null and UNSPECIFIED both give 0 here, not null. CLEAN has no branch, so it also gives 0,
	 * while PASS, DELETE, QUARANTINE and DENY_ACCESS give 1, 2, 3 and 5.
	 */
	public static Integer getScanCustomActionForGenericInt(EnumAntiMalwareScanCustomAction scanAction) {
		int returnValue = 0;
		if (scanAction == null) {
			return new Integer(returnValue);
		}
		if (EnumAntiMalwareScanCustomAction.UNSPECIFIED.equals(scanAction)) returnValue = 0;
		else if (EnumAntiMalwareScanCustomAction.PASS.equals(scanAction)) returnValue = 1;
		else if (EnumAntiMalwareScanCustomAction.DELETE.equals(scanAction)) returnValue = 2;
		else if (EnumAntiMalwareScanCustomAction.QUARANTINE.equals(scanAction)) returnValue = 3;
		else if (EnumAntiMalwareScanCustomAction.DENY_ACCESS.equals(scanAction)) returnValue = 5;
        return new Integer(returnValue);
	}

	/**
	 * Decodes codes 0 to 5, with 0 always giving UNSPECIFIED. The flag only controls a null input:
	 * true gives UNSPECIFIED and false gives null. Codes above 5 or below 0 give null.
	 */
	public static EnumAntiMalwareScanCustomAction getEnumAntiMalwareScanCustomAction(Integer scanAction, boolean useUnspecified) {
		EnumAntiMalwareScanCustomAction returnValue = null;
		if (scanAction == null) {
			return (useUnspecified) ? EnumAntiMalwareScanCustomAction.UNSPECIFIED : null;
		}
		switch (scanAction.intValue()) {
			case 0: returnValue = EnumAntiMalwareScanCustomAction.UNSPECIFIED; break;
			case 1: returnValue = EnumAntiMalwareScanCustomAction.PASS; break;
			case 2: returnValue = EnumAntiMalwareScanCustomAction.DELETE; break;
			case 3: returnValue = EnumAntiMalwareScanCustomAction.QUARANTINE; break;
			case 4: returnValue = EnumAntiMalwareScanCustomAction.CLEAN; break;
			case 5: returnValue = EnumAntiMalwareScanCustomAction.DENY_ACCESS; break;
		}
        return returnValue;
	}
	



public static Integer getConfigurationTypeInt(EnumAntiMalwareConfigType configurationType)
	{
		// A null or unmatched type both give 1. CONFIGURATIONTYPE_ODS is the only input that gives
		// 2.
		int returnValue = 1; // default to RTS
        
        if (configurationType == null) {
            return new Integer(returnValue);
        }
        
		if (EnumAntiMalwareConfigType.CONFIGURATIONTYPE_RTS.equals(configurationType))
		{
			returnValue = 1;
		}
		else if (EnumAntiMalwareConfigType.CONFIGURATIONTYPE_ODS.equals(configurationType))
		{
			returnValue = 2;
		}
		return new Integer(returnValue);
	}

	/**
	 * A null or unknown code decodes to RTS. Only 2 gives ODS.
	 */
	public static EnumAntiMalwareConfigType getEnumAntiMalwareConfigType(Integer configurationType)
	{
		EnumAntiMalwareConfigType returnValue = EnumAntiMalwareConfigType.CONFIGURATIONTYPE_RTS;
		if (configurationType!=null) {
			if (configurationType.intValue() == 1)
			{
				returnValue = EnumAntiMalwareConfigType.CONFIGURATIONTYPE_RTS;
			}
			else if (configurationType.intValue() == 2)
			{
				returnValue = EnumAntiMalwareConfigType.CONFIGURATIONTYPE_ODS;			
			}
		}
		return returnValue;
	}

	public static Integer getCpuUsage(EnumAntiMalwareCpuUsage cpuUsage)
	{
		// A null or unmatched value gives 2 here. This differs from
		// getInt(EnumAntiMalwareCpuUsage), which gives 3.
		int returnValue = 2; // default to MEDIUM
        
        if (cpuUsage == null) {
            return new Integer(returnValue);
        }
        
		if (EnumAntiMalwareCpuUsage.CPUUSAGE_LOW.equals(cpuUsage))
		{
			returnValue = 1;
		}
		else if (EnumAntiMalwareCpuUsage.CPUUSAGE_MEDIUM.equals(cpuUsage))
		{
			returnValue = 2;
		}
		else if (EnumAntiMalwareCpuUsage.CPUUSAGE_HIGH.equals(cpuUsage))
		{
			returnValue = 3;
		}
		return new Integer(returnValue);
	}

	/**
	 * A null or unknown code decodes to MEDIUM. Codes 1 and 3 give LOW and HIGH.
	 */
	public static EnumAntiMalwareCpuUsage getEnumAntiMalwareCpuUsage(Integer cpuUsage)
	{
		EnumAntiMalwareCpuUsage returnValue = EnumAntiMalwareCpuUsage.CPUUSAGE_MEDIUM;
		if (cpuUsage!=null) {
			if (cpuUsage.intValue() == 1)
			{
				returnValue = EnumAntiMalwareCpuUsage.CPUUSAGE_LOW;
			}
			else if (cpuUsage.intValue() == 2)
			{
				returnValue = EnumAntiMalwareCpuUsage.CPUUSAGE_MEDIUM;			
			}
			else if (cpuUsage.intValue() == 3)
			{
				returnValue = EnumAntiMalwareCpuUsage.CPUUSAGE_HIGH;			
			}
		}
		return returnValue;
	}

	/**
	 * A null code or any code outside 2 to 6, including 1, gives null, so the transport's risk is
	 * then left unset.
	 */
	public static EnumWebReputationEventRisk getEnumWebReputationEventRisk(Integer risk)
	{
		if (risk != null)
		{
			switch (risk.intValue())
			{
				// 2 = suspicious
				case 2:
					return EnumWebReputationEventRisk.SUSPICIOUS;
				// 3 = highly suspicious
				case 3:
					return EnumWebReputationEventRisk.HIGHLYSUSPICIOUS;
				// 4 = dangerous
				case 4:
					return EnumWebReputationEventRisk.DANGEROUS;
				// 5 = untested
				case 5:
					return EnumWebReputationEventRisk.UNTESTED;
				// 6 = blocked by administrator
				case 6:
					return EnumWebReputationEventRisk.BLOCKEDBYADMINISTRATOR;
				default:
					return null;
			}
		}
		return null;
	}

	/**
	 * @param inputList
	 * @return int array
	 */
	public static int[] toIntArray(List<Integer> inputList)
	{
		// Keeps list order. A null element throws on intValue, and a null list throws on size, so
		// callers must pass a list of non-null IDs.
		int[] returnArray = new int[inputList.size()];
		for (int i = 0; i < returnArray.length; i++)
		{
			returnArray[i] = inputList.get(i).intValue();
		}
		return returnArray;
	}

	/**
	 * Converts any HostFilterType object and returns the Integer representation including some enum-checking and null-checking
	 * 
	 * @param hft EnumHostFilterType to be converted to an Integer
	 * @return Integer value
	 */
	public static Integer getInt(EnumHostFilterType hft)
	{
		if (hft == null)
		{
			return null;
		}

		// Host filter codes: ALL_HOSTS 0, HOSTS_IN_GROUP 1, HOSTS_USING_SECURITY_PROFILE 2,
		// MY_HOSTS 4, HOSTS_IN_GROUP_AND_ALL_SUBGROUPS 5, SPECIFIC_HOST 6. Code 3 is never
		// produced, and an unmatched non-null type falls back to 0, the all-hosts code.
		int returnValue = 0;
		
		if (EnumHostFilterType.ALL_HOSTS.equals(hft))
		{
			returnValue = 0;
		}
		else if (EnumHostFilterType.HOSTS_IN_GROUP.equals(hft))
		{
			returnValue = 1;
		}
		else if (EnumHostFilterType.HOSTS_IN_GROUP_AND_ALL_SUBGROUPS.equals(hft))
		{
			returnValue = 5;
		}		
		
		else if (EnumHostFilterType.HOSTS_USING_SECURITY_PROFILE.equals(hft))
		{
			returnValue = 2;
		}
		else if (EnumHostFilterType.MY_HOSTS.equals(hft))
		{
			returnValue = 4;
		}
		else if (EnumHostFilterType.SPECIFIC_HOST.equals(hft))
		{
			returnValue = 6;
		}
		return new Integer(returnValue);
	}

	/**
	 * Converts a primitive int array to a List<Integer>
	 * 
	 * @param inputArray array ints
	 * @return list of integers
	 */
	public static List<Integer> toIntegerList(int[] inputArray)
	{
		// A null array gives an empty list instead of null. Otherwise values are boxed in array
		// order.
		List<Integer> returnList = new ArrayList<Integer>();
		if (inputArray != null)
		{
			for (int i : inputArray)
			{
				returnList.add(new Integer(i));
			}
		}
		return returnList;
	}

	/**
	 * Convert from one unit to another
	 * 
	 * @param value the value to be converted
	 * @param fromUnit the unit that <code>value</code> is currently in
	 * @param toUnit the unit to convert <code>value</code> to
	 * @return the converted value
	 * @throws ValidationException Thrown if the conversion is not possible
	 */
	public static String unitConversion(String value, EnumEditableSettingUnit fromUnit, EnumEditableSettingUnit toUnit)
		throws ValidationException
	{
		// Worked example: "2" from HOURS to MINUTES gives 2 × 3600 = 7200 seconds, 7200 % 60 = 0,
		// result "120". "90" from SECONDS to MINUTES leaves a remainder of 30 and is rejected as a
		// loss of precision. Any conversion involving MONTHS or a non-time unit fails as an
		// invalid conversion. Same-unit conversions succeed and return the number unchanged.
		boolean conversionPath = false;
		// Determine the two units are in in the same group
		for (Set<EnumEditableSettingUnit> conversionGroup : convertableUnitGroups) 
		{
			if(conversionGroup.contains(fromUnit)&&conversionGroup.contains(toUnit))
			{
				conversionPath = true;
			}
		}
		
		// Look up the values
		Long fromFactor = unitFactors.get(fromUnit);
		Long toFactor = unitFactors.get(toUnit);
		
		// With the current tables every member of timeUnitGroup has a factor, so this check
		// matters only if a group gains a unit without one.
		if((fromFactor==null)||(toFactor==null))
		{
			conversionPath = false;
		}
		// can't convert from unit to a different unit if one or the other isn't in the table
		if(conversionPath)
		{
			long fromValue = 0;
			try
			{
				// Long.parseLong accepts an optional sign and digits only, so input such as "1.5"
				// or " 2" is rejected as an invalid number.
				fromValue= Long.parseLong(value);
			}
			catch(NumberFormatException ne)
			{
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidConversion", new Object[]
					{ value, fromUnit.toString(), toUnit.toString(), "invalid number" }));
			}

			// Multiplying by fromFactor expresses the value in seconds, the base unit of every
			// factor.
			fromValue = fromValue*fromFactor;

			// Any remainder means the target unit cannot represent the value exactly, and the
			// conversion is rejected instead of rounded. For example, 86400 seconds divides into 1
			// day, but 86401 does not.
			if((fromValue%toFactor)!=0)
			{
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidConversion", new Object[]
					{ value, fromUnit.toString(), toUnit.toString(), "loss of precision" }));
			}
			
			long toValue = fromValue/toFactor;
			String returnValue = String.valueOf(toValue);
			return returnValue;
		}
		else
		{
			throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidConversion", new Object[]
				{ value, fromUnit.toString(), toUnit.toString(), "invalid conversion" }));
		}
	}

	/**
	 * Copies one host interface: name, type ID, MAC, DHCP flag, availability, display name, bridge
	 * ID and virtual device key.
	 */
	public static HostInterfaceTransport getHostInterfaceTransport(HostInterface hostInterface)
	{
		HostInterfaceTransport returnTransport = new HostInterfaceTransport();
		returnTransport.setName(hostInterface.getName());
		returnTransport.setInterfaceTypeId(hostInterface.getInterfaceTypeID());
		returnTransport.setMac(hostInterface.getMAC());
		returnTransport.setDhcp(hostInterface.getDHCP());
		returnTransport.setNotAvailable(hostInterface.getNotAvailable());
		returnTransport.setDisplayName(hostInterface.getDisplayName());
		returnTransport.setHostBridgeId(hostInterface.getHostBridgeID());
		returnTransport.setVirtualDeviceKey(hostInterface.getVirtualDeviceKey());

		return returnTransport;
	}

	/**
	 * Builds the detailed host transport. The platform summary is filled first for the session's
	 * locale. Then come the merged status and tooltips, the interface list, optional timestamps,
	 * where 0 means unknown, the component arrays and optional cloud data.
	 */
	public static HostDetailTransport getHostDetailTransport(Host host, HostCloudDataHolder cloudDataHolder, TNSession session) throws SQLException
	{
		HostDetailTransport returnTransport = new HostDetailTransport();
		returnTransport.setID(host.getHostID());
		returnTransport.setName(host.getHostname());
		returnTransport.setDisplayName(host.getDisplayname());
		returnTransport.setDescription(host.getDescription());
		returnTransport.setExternal(host.getExternal());
		returnTransport.setExternalID(host.getExternalID());
		returnTransport.setHostGroupID(host.getHostGroupID());
		returnTransport.setSecurityProfileID(host.getSecurityProfileID());
		host.populatePlatformSummaryFields(session.getLocale());
		returnTransport.setPlatform(host.getSummaryAgentReportedHostType());
		returnTransport.setHostType(getEnumHostType(host));
		// The raw light code is sent as well as the colour enum below, so clients can use either.
		returnTransport.setLight(new Integer(host.getSummaryMergedHostLight()));

        // Any light code equal to none of the three constants is reported as GREEN.
        EnumHostLight lightColor = EnumHostLight.GREEN;
        if (host.getSummaryMergedHostLight() == Host.LIGHT_YELLOW) {
            lightColor = EnumHostLight.YELLOW;
        }
        if (host.getSummaryMergedHostLight() == Host.LIGHT_RED) {
            lightColor = EnumHostLight.RED;
        }
        if (host.getSummaryMergedHostLight() == Host.LIGHT_GREY) {
            lightColor = EnumHostLight.GREY;
        }
        returnTransport.setHostLight(lightColor);

		returnTransport.setOverallStatus(host.getLegacySummaryMergedHostStatus(session.getLocale()));
		returnTransport.setOverallAntiMalwareStatus(host.getSummaryMergedTooltip(AntiMalwarePluginConstants.AM));
		returnTransport.setOverallDpiStatus(host.getSummaryMergedTooltip(NetworkPluginConstants.DPI));
		returnTransport.setOverallFirewallStatus(host.getSummaryMergedTooltip(NetworkPluginConstants.FW));
		returnTransport.setOverallIntegrityMonitoringStatus(host.getSummaryMergedTooltip(IntegrityPluginConstants.IM));
		returnTransport.setOverallLogInspectionStatus(host.getSummaryMergedTooltip(LogInspectionPluginConstants.LI));
		returnTransport.setOverallWebReputationStatus(host.getSummaryMergedTooltip(AntiMalwarePluginConstants.WRS));
		returnTransport.setLocked(host.getLocked());

		// A null interface list leaves the interfaces field unset instead of empty. Interfaces are
		// converted in list order.
		List<HostInterface> his = host.getHostInterfaces(session);
		if (his != null)
		{
			List<HostInterfaceTransport> hostInterfaces = new ArrayList<HostInterfaceTransport>();
			for (HostInterface hostInterface : his)
			{
				hostInterfaces.add(Converter.getHostInterfaceTransport(hostInterface));
			}
			returnTransport.setHostInterfaces(hostInterfaces.toArray(new HostInterfaceTransport[0]));
		}
        // A zero merged timestamp means unknown, and the calendar field is then left null instead
        // of being set to the epoch.
        if (host.getSummaryMergedLastAgentCommunicationLong() != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(host.getSummaryMergedLastAgentCommunicationLong()));
            returnTransport.setOverallLastSuccessfulCommunication(c);
        }
		if (host.getSummaryMergedLastSuccessfulUpdateLong() != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(host.getSummaryMergedLastSuccessfulUpdateLong()));
            returnTransport.setOverallLastSuccessfulUpdate(c);
        }
		returnTransport.setSecurityProfileName(host.getSummarySecurityProfile());
		returnTransport.setHostGroupName(host.getSummaryHostGroup());
		returnTransport.setOverallVersion(host.getSummaryMergedAgentVersion());
		returnTransport.setLastIPUsed(host.getLastIPUsed());
		returnTransport.setAntiMalwareEngineVersion(host.getSummaryEngineVSAPIVersion());
		returnTransport.setAntiMalwareClassicPatternVersion(host.getSummaryPatternVirusVersion());
		returnTransport.setAntiMalwareSpywarePatternVersion(host.getSummaryPatternSpywareVersion());
		returnTransport.setAntiMalwareIntelliTrapExceptionVersion(host.getSummaryPatternIntelliTrapExVersion());
		returnTransport.setAntiMalwareIntelliTrapVersion(host.getSummaryPatternIntelliTrapVersion());
		returnTransport.setAntiMalwareSmartScanPatternVersion(host.getSummaryPatterniCRCNonCRCVersion());
        // The last-modified time is reported as the last update required.
        if (host.getSummaryLastModifiedLong() != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(host.getSummaryLastModifiedLong()));
            returnTransport.setOverallLastUpdateRequired(c);
        }
		if (host.getSummaryMergedLastDetectionEngineExecutionLong()!=0) {
			Calendar c = new GregorianCalendar();
	        c.setTime(new Date(host.getSummaryMergedLastDetectionEngineExecutionLong()));
			returnTransport.setOverallLastRecommendationScan(c);
        }

        // Module summary values are looked up by namespace string and property name and cast to
        // Long. A missing property becomes 0, which leaves the event time unset.
        Long antiMalwareEventFetchValue = (Long)host.getSummaryProperty(AntiMalwarePluginConstants.NAMESPACE.toString(), "summaryMergedLastAMEventFetchLong");
        long summaryMergedLastAntiMalwareEventFetch = antiMalwareEventFetchValue != null ? antiMalwareEventFetchValue : 0;
        if (summaryMergedLastAntiMalwareEventFetch != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(summaryMergedLastAntiMalwareEventFetch));
            returnTransport.setLastAntiMalwareEvent(c);
        }
    
        Long webReputationEventFetchValue = (Long)host.getSummaryProperty(AntiMalwarePluginConstants.NAMESPACE.toString(), "summaryMergedLastWRSEventFetchLong");
        long summaryMergedLastWebReputationEventFetch = webReputationEventFetchValue != null ? webReputationEventFetchValue : 0;
        if (summaryMergedLastWebReputationEventFetch != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(summaryMergedLastWebReputationEventFetch));
            returnTransport.setLastWebReputationEvent(c);
        }

        // The remaining timestamps follow the same rule: a missing or zero value leaves the field
        // null. The log inspection lookup uses the key "summaryLastLIEventFetchLong", without the
        // "Merged" part used by the other keys.
        Long tempValue = (Long)host.getSummaryProperty(NetworkPluginConstants.NAMESPACE.toString(), "summaryMergedLastFWEventFetchLong");
        long summaryMergedLastFWEventFetch = 0;
        if (tempValue != null) {
            summaryMergedLastFWEventFetch=tempValue;
        }
        if (summaryMergedLastFWEventFetch != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(summaryMergedLastFWEventFetch));
            returnTransport.setLastFirewallEvent(c);
        }

        tempValue = (Long)host.getSummaryProperty(NetworkPluginConstants.NAMESPACE.toString(), "summaryMergedLastDPIEventFetchLong");
        long summaryMergedLastDPIEventFetch = 0;
        if (tempValue != null) {
            summaryMergedLastDPIEventFetch=tempValue;
        }
        if (summaryMergedLastDPIEventFetch != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(summaryMergedLastDPIEventFetch));
            returnTransport.setLastDpiEvent(c);
        }

        tempValue = (Long)host.getSummaryProperty(IntegrityPluginConstants.NAMESPACE.toString(), "summaryMergedLastIMEventFetchLong");
        long summaryLastIntegrityFetchLong = 0;
        if (tempValue != null) {
            summaryLastIntegrityFetchLong=tempValue;
        }
        if (summaryLastIntegrityFetchLong != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(summaryLastIntegrityFetchLong));
            returnTransport.setLastIntegrityMonitoringEvent(c);
        }

        tempValue = (Long)host.getSummaryProperty(LogInspectionPluginConstants.NAMESPACE.toString(), "summaryLastLIEventFetchLong");
        long summaryLastLogInspectionFetch = 0;
        if (tempValue != null) {
            summaryLastLogInspectionFetch=tempValue;
        }
        if (summaryLastLogInspectionFetch != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(summaryLastLogInspectionFetch));
            returnTransport.setLastLogInspectionEvent(c);
        }

        tempValue = (Long)host.getSummaryProperty(AntiMalwarePluginConstants.NAMESPACE.toString(),"summaryMergedLastAMManualScanCompleteLong");
        long summaryMergedLastAMManualScanComplete = 0;
        if (tempValue != null) {
            summaryMergedLastAMManualScanComplete = tempValue;
        }
        if (summaryMergedLastAMManualScanComplete != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(summaryMergedLastAMManualScanComplete));
            returnTransport.setLastAntiMalwareManualScan(c);
        }

        tempValue = (Long)host.getSummaryProperty(AntiMalwarePluginConstants.NAMESPACE.toString(),"summaryMergedLastAMScheduledScanCompleteLong");
        long summaryMergedLastAMScheduledScanComplete = 0;
        if (tempValue != null) {
            summaryMergedLastAMScheduledScanComplete = tempValue;
        }
        if (summaryMergedLastAMScheduledScanComplete != 0) {
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(summaryMergedLastAMScheduledScanComplete));
            returnTransport.setLastAnitMalwareScheduledScan(c);
        }

        returnTransport.setVirtualName(host.getVirtualName());
        returnTransport.setVirtualUuid(host.getVirtualUuid());

        // The four arrays are parallel: index i of each describes the same component, in the order
        // of the host's summary component list.
        if (host.getSummaryHostComponent() != null) {
            List<HostComponent> hcs = host.getSummaryHostComponent();
            
            int[] componentKlasses = new int[hcs.size()];
            int[] componentTypes = new int[hcs.size()];
            String[] componentNames = new String[hcs.size()];
            String[] componentVersions = new String[hcs.size()];

            int i=0;
            for (HostComponent hc : hcs) {
                componentKlasses[i]=hc.getSummaryKlass();
                componentTypes[i]=hc.getSummaryType();
                componentNames[i]=hc.getSummaryName();
                componentVersions[i]=hc.getSummaryVersion();
                i++;
            }

            returnTransport.setComponentKlasses(componentKlasses);
            returnTransport.setComponentTypes(componentTypes);
            returnTransport.setComponentNames(componentNames);
            returnTransport.setComponentVersions(componentVersions);
        }

        // Cloud fields are filled only when the caller supplies cloud data. Otherwise they stay
        // null.
        if (cloudDataHolder != null) {
            returnTransport.setCloudObjectType(cloudDataHolder.getCloudObjectType());
            returnTransport.setCloudObjectInternalUniqueId(cloudDataHolder.getCloudObjectInternalUniqueId());
            returnTransport.setCloudObjectInstanceId(cloudDataHolder.getCloudObjectInstanceId());
            returnTransport.setCloudObjectImageId(cloudDataHolder.getCloudObjectImageId());
        }

		return returnTransport;
	}

	/**
	 * Copies an application type override. The port type code is decoded with getEnumPortType, so
	 * codes other than 0, 1 and 3 give a null port type.
	 */
	public static ApplicationTypeOverrideTransport getApplicationTypeOverrideTransport(
		ConnectionTypeOverride override)
	{
		ApplicationTypeOverrideTransport transport = new ApplicationTypeOverrideTransport();
		transport.setID(override.getConnectionTypeOverrideID());
		transport.setApplicationTypeID(override.getConnectionTypeID());
		transport.setSecurityProfileID(override.getSecurityProfileID());
		transport.setPortType(Converter.getEnumPortType(override.getPortType()));
		transport.setPorts(override.getPorts());
		transport.setPortListID(override.getPortListID());
		// transform the ignored recommendations mode to the boolean "ignore recommendations"
        Integer recommendationsMode = override.getRecommendationsMode();
		// A null recommendations mode gives false, as does any mode other than
		// RECOMMENDATIONS_IGNORED.
		transport.setIgnoreRecommendations(recommendationsMode != null && recommendationsMode.intValue() == IRecommendable.RECOMMENDATIONS_IGNORED);

		return transport;
	}
    
    /**
     * HIGH maps to 2, MEDIUM to 1 and every other level to 0. equals is called on the argument, so
     * a null level throws NullPointerException.
     */
    public static int getConfigurationInformationProviderLevel(EnumHostDetailLevel hostDetailLevel) {
        if (hostDetailLevel.equals(EnumHostDetailLevel.HIGH)) {
            return 2; 
        } else if (hostDetailLevel.equals(EnumHostDetailLevel.MEDIUM)) {
            return 1;
        }
        // low and all others
        return 0;
    }
    
    // Maps a legacy integer element type to its ElementType
    public static SecurityConfigurationElementAssignmentAction.ElementType getElementTypeByLegacyType(int type) throws Exception {
        // Codes 1 to 5 map to element type names. For example, 3 gives "FIREWALLRULE", which is
        // then looked up with getByName. Any other code throws a plain Exception, and a name that
        // getByName does not know throws IllegalArgumentException.
        String name;
        
        switch (type) {
            case 1:
                name="APPLICATIONTYPE";
                break;
            case 2:
                name="PAYLOADFILTER";
                break;
            case 3:
                name="FIREWALLRULE";
                break;
            case 4:
                name="INTEGRITYRULE";
                break;
            case 5:
                name="LOGINSPECTIONRULE";
                break;
        default:
            throw new Exception("Unknown elementType "+type);
        }
        
        SecurityConfigurationElementAssignmentAction.ElementType elementType = SecurityConfigurationElementAssignmentAction.ElementType.getByName(name);
        if (elementType == null) {
        	throw new java.lang.IllegalArgumentException("Unknown type "+name);
        }
        
        return elementType;
    }
}
