package com.dranotix.manager.webclient.webservice.manager.factory;
import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.resources.ResourceManager;
import com.dranotix.manager.core.db.Administrator;
import com.dranotix.manager.core.db.AgentInstaller;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.VulnerabilityShieldUpdate;
import com.dranotix.manager.core.util.HostSummary;
import com.dranotix.manager.core.vs.SecurityUpdateUtilities;
import com.dranotix.manager.webclient.webservice.manager.HostGroupTransport;
import com.dranotix.manager.webclient.webservice.manager.HostStatusSummaryTransport;
import com.dranotix.manager.webclient.webservice.manager.HostTransport;
import com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport;
import com.dranotix.manager.webclient.webservice.manager.SecurityUpdateTransport;
import com.dranotix.manager.webclient.webservice.manager.SoftwareTransport;
import com.dranotix.manager.webclient.webservice.manager.StatefulConfigurationTransport;
import com.dranotix.manager.webclient.webservice.manager.UserTransport;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.antimalware.AntiMalwarePluginConstants;
import com.pelsavio.ds.antimalware.db.AntiMalwareSecurityProfile;
import com.pelsavio.ds.antimalware.db.SecurityProfileAntiMalware;
import com.pelsavio.ds.antimalware.db.SecurityProfileAntiMalwarePeer;
import com.pelsavio.ds.integrity.IntegrityPluginConstants;
import com.pelsavio.ds.integrity.db.IntegritySecurityProfile;
import com.pelsavio.ds.integrity.db.SecurityProfileIntegrityRule;
import com.pelsavio.ds.integrity.db.SecurityProfileIntegrityRulePeer;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.loginspection.db.LogInspectionSecurityProfile;
import com.pelsavio.ds.loginspection.db.SecurityProfileLogInspectionRule;
import com.pelsavio.ds.loginspection.db.SecurityProfileLogInspectionRulePeer;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.NetworkSecurityProfile;
import com.pelsavio.ds.network.db.SecurityProfileConnectionType;
import com.pelsavio.ds.network.db.SecurityProfileConnectionTypePeer;
import com.pelsavio.ds.network.db.SecurityProfilePacketFilter;
import com.pelsavio.ds.network.db.SecurityProfilePacketFilterPeer;
import com.pelsavio.ds.network.db.SecurityProfilePayloadFilter2;
import com.pelsavio.ds.network.db.SecurityProfilePayloadFilter2Peer;
import com.pelsavio.ds.network.db.StatefulFilter;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import org.w3c.dom.Document;

/**
 * Static helpers that copy database objects into web service transport objects. The class holds no
 * state.
 */
public class Converter
{
    /**
     * Builds one transport per filter, in the same order as the input; an empty list gives an
     * empty result.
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
     * Copies every stateful filter setting field by field; the filter ID becomes the transport ID.
     */
    public static StatefulConfigurationTransport getStatefulConfigurationTransport(StatefulFilter s)
    {
        StatefulConfigurationTransport returnTransport=new StatefulConfigurationTransport();
        returnTransport.setAllowIncomingActiveFTP(s.getAllowIncomingActiveFTP());
        returnTransport.setAllowIncomingPassiveFTP(s.getAllowIncomingPassiveFTP());
        returnTransport.setAllowOutgoingActiveFTP(s.getAllowOutgoingActiveFTP());
        returnTransport.setAllowOutgoingPassiveFTP(s.getAllowOutgoingPassiveFTP());
        returnTransport.setDenyFragmentedPackets(s.getDenyFragmentedPackets());
        // The ECN flag setting maps onto the transport's CWR/ECE name, since TCP signals ECN with
        // the CWR and ECE flags.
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
     * Collects the rule, application type and anti-malware links of one profile through the given
     * session, then builds a single transport.
     */
    public static SecurityProfileTransport getSecurityProfileTransport(SecurityProfile sp, TNSession con) throws SQLException, ValidationException
    {

        // A profile with multiple interface types is rejected before any database query runs, so
        // nothing is read for a profile that cannot be returned.
        if (sp.getMultipleInterfaceTypes()) {
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.multipleInterfaceAssignment"));
        }

        // All four extensions are used later with no null check, so each namespace must have an
        // extension attached to the profile.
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
        Integer antiMalwareRealTimeScheduleID = null;
        boolean antiMalwareRealTimeInherit = true;
        Integer antiMalwareManualID = null;
        boolean antiMalwareManualInherit = true;
        Integer antiMalwareScheduledID = null;
        boolean antiMalwareScheduledInherit = true;

        // Each link table is filtered by the same profile ID. The IDs keep the order in which the
        // select returns them, and a profile with no links leaves its list empty.
        Where connectionTypeWhere=new Where("SecurityProfileID", sp.getSecurityProfileID());
        for(SecurityProfileConnectionType spc:(List<SecurityProfileConnectionType>)SecurityProfileConnectionTypePeer.doSelect(new Criteria(connectionTypeWhere), con))
        {
            applicationTypeIDs.add(spc.getConnectionTypeID());
        }
        Where packetFilterWhere=new Where("SecurityProfileID", sp.getSecurityProfileID());
        for(SecurityProfilePacketFilter spp:(List<SecurityProfilePacketFilter>)SecurityProfilePacketFilterPeer.doSelect(new Criteria(packetFilterWhere), con))
        {
            firewallRuleIDs.add(spp.getPacketFilterID());
        }
        Where dpiRuleWhere=new Where("SecurityProfileID", sp.getSecurityProfileID());
        for(SecurityProfilePayloadFilter2 spp:(List<SecurityProfilePayloadFilter2>)SecurityProfilePayloadFilter2Peer.doSelect(new Criteria(dpiRuleWhere), con))
        {
            dpiRuleIDs.add(spp.getPayloadFilter2ID());
        }
        Where integrityRuleWhere=new Where("SecurityProfileID", sp.getSecurityProfileID());
        for(SecurityProfileIntegrityRule spp:(List<SecurityProfileIntegrityRule>)SecurityProfileIntegrityRulePeer.doSelect(new Criteria(integrityRuleWhere), con))
        {
            integrityRuleIDs.add(spp.getIntegrityRuleID());
        }
        Where logInspectionRuleWhere=new Where("SecurityProfileID", sp.getSecurityProfileID());
        for(SecurityProfileLogInspectionRule spp:(List<SecurityProfileLogInspectionRule>)SecurityProfileLogInspectionRulePeer.doSelect(new Criteria(logInspectionRuleWhere), con))
        {
            logInspectionRuleIDs.add(spp.getLogInspectionRuleID());
        }
        
        Where antiMalwareSecurityProfileWhere = new Where("SecurityProfileID",sp.getSecurityProfileID());
        List<SecurityProfileAntiMalware> list = SecurityProfileAntiMalwarePeer.doSelect(new Criteria(antiMalwareSecurityProfileWhere), con);
        // Only the first anti-malware row is read; any further rows for the same profile are
        // ignored.
        if (!list.isEmpty()) {
            SecurityProfileAntiMalware spAntiMalware = list.get(0);
            // Each scan type is decided separately, so one can override while the others still
            // inherit. The real-time override also carries the schedule ID.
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
        returnTransport.setApplicationTypeIDs(toIntArray(applicationTypeIDs));
        returnTransport.setDescription(sp.getDescription());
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
     * Copies host identity and grouping fields and adds the platform summary for the given locale.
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
        // Order matters here: this call fills the summary fields that the next line reads for the
        // platform.
        h.populatePlatformSummaryFields(locale);
        returnTransport.setPlatform(h.getSummaryAgentReportedHostType());
        returnTransport.setHostType(getEnumHostType(h));
        return returnTransport;
    }

    /**
     * Copies group fields; the parent group ID is passed through as it is.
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
     * Copies administrator account fields for output, leaving out the password.
     */
    public static UserTransport getUserTransport(Administrator a)
    {
        UserTransport t=new UserTransport();
        t.setID(a.getAdministratorID());
        t.setRoleID(a.getAdministratorRoleID());
        t.setUsername(a.getUsername());
        // The stored password is never copied out; the transport always carries an empty string.
        t.setPassword("");
        t.setFullName(a.getName());
        t.setDescription(a.getDescription());
        t.setPhoneNumber(a.getPhoneNumber());
        t.setMobileNumber(a.getMobileNumber());
        t.setPagerNumber(a.getPagerNumber());
        t.setEmailAddress(a.getEmailAddress());
        // Locked out is the inverse of active, so an inactive administrator is reported as locked
        // out.
        t.setLockedOut(!a.getActive());
        t.setReceiveNotifications(a.getReceiveNotifications());
        t.setPasswordNeverExpires(a.getPasswordNeverExpires());
        t.setCountry(a.getCountry());
        t.setLanguage(a.getLanguage());
        return t;
    }

    /**
     * Copies installer fields and turns the stored dates into calendars.
     */
    public static SoftwareTransport getSoftwareTransport(AgentInstaller ai)
    {
        SoftwareTransport ait=new SoftwareTransport();
        ait.setFingerprint(ai.getFingerprint());
        ait.setID(ai.getAgentInstallerID());
        // A null download date leaves the imported field unset instead of holding an empty
        // calendar. The calendar uses the default time zone and locale.
        if(ai.getDownloaded()!=null)
        {
            Calendar c=new GregorianCalendar();
            c.setTime(ai.getDownloaded());
            ait.setImported(c);
        }
        ait.setName(ai.getName());
        ait.setNotes(ai.getNotes());
        ait.setPlatform(ai.getSummaryPlatform());
        // A null available date leaves the released field unset.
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
     * Maps each host summary count onto the matching transport field.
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
     * Builds an update transport with its applied state, a content summary taken from the
     * decrypted update, and its dates.
     */
    public static SecurityUpdateTransport getSecurityUpdateTransport(VulnerabilityShieldUpdate vsu, ResourceManager rm, ILimitedContext context) throws ValidationException
    {
        SecurityUpdateTransport sut=new SecurityUpdateTransport();
        sut.setAppliedState(getEnumSecurityUpdateAppliedState(vsu.getSummaryAppliedState()));
        // The update content is stored encrypted and is decrypted again on every call before its
        // summary can be built.
        Document decrypted = SecurityUpdateUtilities.decryptVSU(vsu);
        sut.setContentSummary(SecurityUpdateUtilities.getContents(decrypted, rm, context));
        // A null download date leaves the downloaded field unset.
        if(vsu.getDownloaded()!=null)
        {
            Calendar c=new GregorianCalendar();
            c.setTime(vsu.getDownloaded());
            sut.setDownloaded(c);
        }
        sut.setID(vsu.getVulnerabilityShieldUpdateID());
        sut.setDetectOnly(vsu.getSummaryDetectOnly());
        sut.setName(vsu.getName());
        // A null available date leaves the released field unset.
        if(vsu.getAvailable()!=null)
        {
            Calendar c=new GregorianCalendar();
            c.setTime(vsu.getAvailable());
            sut.setReleased(c);
        }
        return sut;
    }
}
