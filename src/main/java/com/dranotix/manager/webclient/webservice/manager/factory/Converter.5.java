package com.dranotix.manager.webclient.webservice.manager.factory;
import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.GUIDGenerator;
import com.dranotix.commoncore.resources.ResourceManager;
import com.dranotix.commoncore.resources.ResourceUtilities;
import com.dranotix.commoncore.util.ExceptionUtilities;
import com.dranotix.manager.core.alerts.AlertItem;
import com.dranotix.manager.core.au.ComponentInfo;
import com.dranotix.manager.core.au.ComponentSignature;
import com.dranotix.manager.core.command.AuthorizationException;
import com.dranotix.manager.core.db.Component;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.PortList;
import com.dranotix.manager.core.db.settings.ISettingInfo;
import com.dranotix.manager.core.db.settings.Setting;
import com.dranotix.manager.core.hostobjects.AgentState;
import com.dranotix.manager.core.hostobjects.AgentStates;
import com.dranotix.manager.core.security.MaxSessionsException;
import com.dranotix.manager.core.security.TimeoutException;
import com.dranotix.manager.core.util.PopulatedSingleHost;
import com.dranotix.manager.webclient.webservice.manager.AlertStatusTransport;
import com.dranotix.manager.webclient.webservice.manager.ApplierInformationTransport;
import com.dranotix.manager.webclient.webservice.manager.ComponentInfoTransport;
import com.dranotix.manager.webclient.webservice.manager.EditableSettingStoredTransport;
import com.dranotix.manager.webclient.webservice.manager.EnumAntiMalwareScanType;
import com.dranotix.manager.webclient.webservice.manager.EnumDirection;
import com.dranotix.manager.webclient.webservice.manager.EnumEditableSettingKey;
import com.dranotix.manager.webclient.webservice.manager.EnumHostType;
import com.dranotix.manager.webclient.webservice.manager.EnumMalwareType;
import com.dranotix.manager.webclient.webservice.manager.EnumProtectionType;
import com.dranotix.manager.webclient.webservice.manager.EnumState;
import com.dranotix.manager.webclient.webservice.manager.EnumTimeFilterType;
import com.dranotix.manager.webclient.webservice.manager.HostStatusTransport;
import com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException;
import com.dranotix.manager.webclient.webservice.manager.ManagerCommunicationException;
import com.dranotix.manager.webclient.webservice.manager.ManagerException;
import com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException;
import com.dranotix.manager.webclient.webservice.manager.ManagerMaxSessionsException;
import com.dranotix.manager.webclient.webservice.manager.ManagerSecurityException;
import com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException;
import com.dranotix.manager.webclient.webservice.manager.ManagerValidationException;
import com.dranotix.manager.webclient.webservice.manager.ProtectionStatusTransport;
import com.pelsavio.ds.antimalware.AntiMalwarePluginConstants;
import com.pelsavio.ds.integrity.IntegrityPluginConstants;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.loginspection.db.LogInspectionDecoder;
import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import com.pelsavio.ds.platform.objects.vs.ApplierInformation;
import com.pelsavio.ds.platform.objects.vs.ChangeInformationSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.naming.CommunicationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Converter {
    protected static final Log log = LogFactory.getLog(Converter.class);

    /**
     * Each applier set is optional. When one is absent, its counts keep the transport defaults and
     * a debug line is logged, so a missing license does not fail the call. Port lists report no
     * deleted count, and DPI rules add an added-and-assigned count.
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

        // The summary uses future-tense wording and the caller's locale. Nested resource keys
        // among the arguments are resolved before formatting.
        Object[] objects = ai.getDecriptionObjectsToFormat(ChangeInformationSet.Tense.FUTURE, rm.getLocale());
        String detailedSummary = new Resource(CoreNamespace.CNS, "all.applierInformation.future.2").format(rm.getLocale(), ResourceUtilities.findResourcesAndReplace(rm.getLocale(), objects));
        ait.setDetailedSummary(detailedSummary);
        return ait;
    }


	/**
	 * Builds the stored-setting transport. The value is always sent in its string form, whatever
	 * the setting's native type.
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


    public static HostStatusTransport getHostStatusTransport(PopulatedSingleHost host, TNSession con) {
        HostStatusTransport returnTransport = new HostStatusTransport();
        Host h = host.getHost();
        List<ProtectionStatusTransport> list = new ArrayList<ProtectionStatusTransport>();
        // With no protection status, the transport still gets an empty array rather than null.
        if (host.getProtectionStatus() != null) {
	        for (Host child : host.getProtectionStatus()) {
	            EnumProtectionType t = EnumProtectionType.NONE;
	            // A parent host ID takes precedence: such a child is reported as APPLIANCE even if
	            // its agent is also activated. Children with neither are NONE.
	            if (child.getParentHostID() != null) {
	                t = EnumProtectionType.APPLIANCE;
	            } else if (child.isAgentActivated()) {
	                t = EnumProtectionType.AGENT;
	            }
	            list.add(getProtectionStatusTransport(host, child, t, con));
	        }
        }
        returnTransport.setOverallStatus(h.getLegacySummaryMergedHostStatus(con.getLocale()));

        // A stored value of 0 means "never", and the calendar is then left unset instead of being
        // sent as the epoch.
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
        if (host.getProtectingAppliance() != null) {
            Host appliance = host.getProtectingAppliance();
            returnTransport.setApplianceName(appliance.getName());
            returnTransport.setApplianceID(appliance.getHostID());
        }
        // The ESX name and ID are set only when the VM and its summary parent both exist. The ESX
        // version is set regardless, from the host itself.
        if (host.getVirtualVM() != null && host.getVirtualVM().getSummaryParent() != null) {
            Host esx = host.getVirtualVM().getSummaryParent();
            returnTransport.setEsxServerName(esx.getName());
            returnTransport.setEsxServerID(esx.getHostID());
        }
        returnTransport.setEsxServerVersion(h.getEsxVersionString());
        return returnTransport;
    }

    /**
     * Builds the per-host or per-appliance status row. Timestamps that are null on the state host
     * leave the matching calendar fields unset.
     */
    private static ProtectionStatusTransport getProtectionStatusTransport(PopulatedSingleHost host, Host stateHost, EnumProtectionType p, TNSession session) {
        ProtectionStatusTransport r = new ProtectionStatusTransport();
        r.setProtectionType(p);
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
	    	// The list starts empty so that a failed lookup leaves size() at 0. In that case the
	    	// component array on the transport is left unset rather than set to an empty array.
	    	List<ComponentInfo> compList = new ArrayList<ComponentInfo>();
		    try {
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


    public static List<ComponentInfoTransport> getComponentInfoTransport(List<ComponentInfo> compInfoList) {
    	List<ComponentInfoTransport> compInfoTransports = new ArrayList<ComponentInfoTransport>();
    	for (ComponentInfo info : compInfoList) {
			ComponentInfoTransport compInfoTransport = new ComponentInfoTransport();
			compInfoTransport.setType(info.getType());
			compInfoTransport.setId(info.getId());
			// The platform is appended in parentheses only when it is non-empty. For example, name
			// "Engine" with platform "Linux" gives "Engine (Linux)". The platform name must be
			// non-null here, because length() is called on it.
			compInfoTransport.setName(info.getPlatformName().length() == 0 ? info.getName(): info.getName() + " (" + info.getPlatformName() + ")");
			compInfoTransport.setShortName(info.getShortName());
			// A null or empty version is sent as the literal "N/A", so clients never receive an
			// empty version string.
			if (info.getCurrentVer() != null && info.getCurrentVer().length() != 0) {
				compInfoTransport.setCurrentVersion(info.getCurrentVer());

			} else {
				compInfoTransport.setCurrentVersion("N/A");
			}

			Calendar calendar = new GregorianCalendar();
			calendar.setTime(info.getLastUpdateDate());
			compInfoTransport.setLastUpdate(calendar);
			compInfoTransport.setDeployed(info.getDeployed());
			compInfoTransport.setNeedDeployed(info.getNeedDeployed());


			 for (ComponentSignature.AuComponent c : ComponentSignature.AuComponent.values()) {
				 if (info.equals(c)) {
					 compInfoTransport.setNameKey(c.getNameStr().getKey());
					 break;
				 }
			 }
			 if (compInfoTransport.getNameKey() == null) {
				// Used only when no AuComponent matched above. This loop has no break, so if
				// several entries share the same class and type, the last one's key is kept.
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

	public static List<AlertStatusTransport> getAlertStatusTransport(List<AlertItem> alertList) {
    	List<AlertStatusTransport> alertStatusTransports = new ArrayList<AlertStatusTransport>();

    	for (AlertItem alert : alertList) {
    		AlertStatusTransport alertStatusTransport = new AlertStatusTransport();
    		String title = alert.getAlertType();
    		String target = alert.getAlertTarget();
    		// The target is appended only when it is non-empty. For example, type "Agent Offline"
    		// with target "web01" gives "Agent Offline - web01".
    		if (target != null && target.length() > 0) {
    			title = title + " - " + target;
    		}
    		alertStatusTransport.setAlertType(title);

    		alertStatusTransport.setSeverity(new Integer(alert.getSeverity()));
    		alertStatusTransport.setSeverityText(alert.getAlertSeverity());
    		// Uses the server's default time zone and locale for the calendar.
    		Calendar calendar = Calendar.getInstance();
    		calendar.setTime(alert.getAlertDate());
    		alertStatusTransport.setAlertDate(calendar);
    		alertStatusTransports.add(alertStatusTransport);
    	}
		return alertStatusTransports;
	}


	/**
	 * The tests run in this order, so a host reporting more than one kind is classed by the first
	 * that matches. A host matching none is STANDARD.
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
	 * When no known state matches, the result is null, and the caller sets that null state on the
	 * transport.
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
     * Checks run in order and the first match wins, so a subclass caught by an earlier branch
     * never reaches a later one. Only validation failures carry a fault reason to the client.
     * Anything unmatched falls through to a generic fault whose text holds a correlation ID, while
     * the full stack trace goes only to the server log.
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
            // The validation message is localised with the caller's resource manager locale, not
            // the server default.
            String message = ((ValidationException) ex).getMessage(rm.getLocale());
            ManagerValidationException mve = new ManagerValidationException();
            mve.setFaultReason(message);
            return mve;
        } else if (ExceptionUtilities.isIntegrityConstraintViolation(ex)) {
            return new ManagerIntegrityConstraintException();
        }
        //otherwise report a generic error with a correlation ID.
        String guid = new GUIDGenerator().toString();
        log.error("An error has occurred. Correlation ID [" + guid + "]: ", ex);
        ManagerException me = new ManagerException();
        me.setFaultReason("An internal software error occurred. The correlation ID is " + guid + ". Check the server logs for more detailed information.");
        return me;

    }


    /**
     * A null filter stays null. A non-null value not listed below also yields 0, the same as
     * LAST_HOUR. The codes run 0 to 5 in the order tested, so renumbering them changes the meaning
     * of stored or sent values.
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
	 * Every non-null value other than INCOMING maps to 2. getEnumDirection reverses this only for
	 * 1 and 2.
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
	 * The Integer is unboxed without a null check, so a null argument throws NullPointerException.
	 * Values outside 0 to 3 return null.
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
     * Only 1 and 2 are mapped, so 0 or any other value returns null. A null argument throws on
     * unboxing.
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
	 * Only 1 and 2 are mapped. Any other int gives null.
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


}
