/*
 * Implements the SOAP Manager API by turning each remote call into reads through the persistence
 * peers or into command objects, and then converting the results into transport objects for the
 * client. Every public call except getApiVersion, getManagerTime, updateComponentFromAU and
 * endSession starts with authenticateUser, and only after that uses the inherited context and
 * coreRM fields. context opens tenant (TN) or T0 connections, and each method closes the ones it
 * opened in a finally block or try-with-resources and then calls warnIfOpenConnections. Writes go
 * through the private save and delete helpers or through dedicated commands, which run while this
 * class holds no connection of its own, except in securityProfileSave. Failures become a
 * ManagerException through Converter.getManagerException, and several retrieve methods return null
 * when an SQLException occurs.
 */
package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.commoncore.detectionengine.SecurityConfigurationElementAssignmentAction;
import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.IParameters;
import com.dranotix.commoncore.resources.ResourceManager;
import com.dranotix.commoncore.util.StringUtilities;
import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.Tenants;
import com.dranotix.manager.core.alerts.AlertItem;
import com.dranotix.manager.core.alerts.AlertState;
import com.dranotix.manager.core.alerts.AlertUtilities;
import com.dranotix.manager.core.au.ComponentInfo;
import com.dranotix.manager.core.command.AgentInstallerApplyToHostsCommand;
import com.dranotix.manager.core.command.AgentInstallerStoreCommand;
import com.dranotix.manager.core.command.AuthorizationException;
import com.dranotix.manager.core.command.Command;
import com.dranotix.manager.core.command.HostAgentActivateCommand;
import com.dranotix.manager.core.command.HostAgentDeactivateCommand;
import com.dranotix.manager.core.command.HostClearRecommendationsCommand;
import com.dranotix.manager.core.command.HostClearWarningsErrorsCommand;
import com.dranotix.manager.core.command.HostComponentUpdateCommand;
import com.dranotix.manager.core.command.HostCreateCommand;
import com.dranotix.manager.core.command.HostGetEventsNowCommand;
import com.dranotix.manager.core.command.HostGetEventsNowSyncCommand;
import com.dranotix.manager.core.command.HostGroupCreateCommand;
import com.dranotix.manager.core.command.HostMoveToHostGroupCommand;
import com.dranotix.manager.core.command.HostScanForRecommendationsCommand;
import com.dranotix.manager.core.command.HostSettingSetCommand;
import com.dranotix.manager.core.command.HostUpdateNowCommand;
import com.dranotix.manager.core.command.ICommand;
import com.dranotix.manager.core.command.ISaveCommand;
import com.dranotix.manager.core.command.SecurityProfileAssignToHostCommand;
import com.dranotix.manager.core.command.SecurityProfileSettingSetCommand;
import com.dranotix.manager.core.command.SecurityUpdateApplyCommand;
import com.dranotix.manager.core.command.SecurityUpdateStoreCommand;
import com.dranotix.manager.core.command.SystemSettingSetCommand;
import com.dranotix.manager.core.db.ActivationCode;
import com.dranotix.manager.core.db.ActivationCodePeer;
import com.dranotix.manager.core.db.Administrator;
import com.dranotix.manager.core.db.AdministratorPeer;
import com.dranotix.manager.core.db.AdministratorRolePeer;
import com.dranotix.manager.core.db.AgentInstaller;
import com.dranotix.manager.core.db.AgentInstallerPeer;
import com.dranotix.manager.core.db.Component;
import com.dranotix.manager.core.db.ComponentPeer;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.HostGroupPeer;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.HostRecoMemQuery;
import com.dranotix.manager.core.db.IPList;
import com.dranotix.manager.core.db.IPListPeer;
import com.dranotix.manager.core.db.ManagerNode;
import com.dranotix.manager.core.db.ManagerNodePeer;
import com.dranotix.manager.core.db.ModuleStatus;
import com.dranotix.manager.core.db.ModuleStatusPeer;
import com.dranotix.manager.core.db.PortList;
import com.dranotix.manager.core.db.PortListPeer;
import com.dranotix.manager.core.db.Schedule;
import com.dranotix.manager.core.db.SchedulePeer;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.SecurityProfilePeer;
import com.dranotix.manager.core.db.SoftwareUpdateEntry;
import com.dranotix.manager.core.db.SoftwareUpdateEntryPeer;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.SystemEventPeer;
import com.dranotix.manager.core.db.VulnerabilityShieldUpdate;
import com.dranotix.manager.core.db.VulnerabilityShieldUpdatePeer;
import com.dranotix.manager.core.db.cloud.CloudInstance;
import com.dranotix.manager.core.db.cloud.CloudInstancePeer;
import com.dranotix.manager.core.db.settings.IHostSettingInfo;
import com.dranotix.manager.core.db.settings.ISystemSettingInfo;
import com.dranotix.manager.core.db.settings.Setting;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;
import com.dranotix.manager.core.db.view.LightHostPeer;
import com.dranotix.manager.core.diagnostic.SystemInformation;
import com.dranotix.manager.core.diagnostic.SystemInformationProvider;
import com.dranotix.manager.core.general.exceptions.AgentInstallerModifiedValidationException;
import com.dranotix.manager.core.general.exceptions.FileNotSignedValidationException;
import com.dranotix.manager.core.general.exceptions.TimestampExpiredValidationException;
import com.dranotix.manager.core.general.exceptions.TimestampMissingValidationException;
import com.dranotix.manager.core.iau.IAuUtilities;
import com.dranotix.manager.core.license.LicenseException;
import com.dranotix.manager.core.license.LicenseUtilities;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.security.SpecialAdministratorRights;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.tagging.TagSummaryProvider;
import com.dranotix.manager.core.util.AuditAdministratorProvider;
import com.dranotix.manager.core.util.AuditManagerNodeProvider;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.HostNameProvider;
import com.dranotix.manager.core.util.HostUtilities;
import com.dranotix.manager.core.util.IDFilter2;
import com.dranotix.manager.core.util.JarFileUtilities;
import com.dranotix.manager.core.util.LimitFilter;
import com.dranotix.manager.core.util.PopulatedSingleHost;
import com.dranotix.manager.core.util.RecommendationUtilities;
import com.dranotix.manager.core.util.SecurityProfileChainUtils;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.manager.core.vs.SecurityUpdateUtilities;
import com.dranotix.manager.webclient.webservice.WsBindingImplBase;
import com.dranotix.manager.webclient.webservice.manager.factory.CommandFactory;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.dranotix.manager.webclient.webservice.manager.factory.CounterRetriever;
import com.dranotix.manager.webclient.webservice.manager.factory.CounterSumRetriever;
import com.dranotix.manager.webclient.webservice.manager.factory.ParametersFactory;
import com.dranotix.manager.webclient.webservice.manager.factory.Persistence1Factory;
import com.dranotix.manager.webclient.webservice.manager.factory.SystemSettingEditableFactory;
import com.dranotix.manager.webclient.webservice.manager.factory.TransportFactory;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.PersistentReadableObject;
import com.dranotix.persistence1.Select;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.antimalware.AntiMalwarePluginConstants;
import com.pelsavio.ds.antimalware.core.command.HostAntiMalwareManualScanCommand;
import com.pelsavio.ds.antimalware.db.AntiMalware;
import com.pelsavio.ds.antimalware.db.AntiMalwareEventPeer;
import com.pelsavio.ds.antimalware.db.AntiMalwarePeer;
import com.pelsavio.ds.antimalware.db.AntiMalwareSpywareItem;
import com.pelsavio.ds.antimalware.db.AntiMalwareSpywareItemPeer;
import com.pelsavio.ds.antimalware.db.ScanDirectoryList;
import com.pelsavio.ds.antimalware.db.ScanDirectoryListPeer;
import com.pelsavio.ds.antimalware.db.ScanFileExtList;
import com.pelsavio.ds.antimalware.db.ScanFileExtListPeer;
import com.pelsavio.ds.antimalware.db.ScanFileList;
import com.pelsavio.ds.antimalware.db.ScanFileListPeer;
import com.pelsavio.ds.antimalware.db.WebReputationEventPeer;
import com.pelsavio.ds.antimalware.events.AntiMalwareJSONEvent;
import com.pelsavio.ds.antimalware.events.WebReputationJSONEvent;
import com.pelsavio.ds.antimalware.util.AntiMalwareCounterUtilities;
import com.pelsavio.ds.antimalware.util.AntiMalwareNameProvider;
import com.pelsavio.ds.events.api.eventattributes.AntiMalwareEventAttributes;
import com.pelsavio.ds.events.api.eventattributes.IntegrityEventAttributes;
import com.pelsavio.ds.events.api.eventattributes.LogInspectionEventAttributes;
import com.pelsavio.ds.events.api.eventattributes.PacketLogAttributes;
import com.pelsavio.ds.events.api.eventattributes.PayloadLogAttributes;
import com.pelsavio.ds.events.api.eventattributes.WebReputationEventAttributes;
import com.pelsavio.ds.integrity.IntegrityPluginConstants;
import com.pelsavio.ds.integrity.core.command.HostIntegrityScanForChangeCommand;
import com.pelsavio.ds.integrity.core.command.HostRebuildBaselineCommand;
import com.pelsavio.ds.integrity.db.IntegrityEventPeer;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.integrity.db.IntegrityRuleOverride;
import com.pelsavio.ds.integrity.db.IntegrityRuleOverridePeer;
import com.pelsavio.ds.integrity.db.IntegrityRulePeer;
import com.pelsavio.ds.integrity.detectionengine.IntegrityRecommendationPlugins;
import com.pelsavio.ds.integrity.events.IntegrityJSONEvent;
import com.pelsavio.ds.integrity.util.IntegrityCounterUtilities;
import com.pelsavio.ds.integrity.util.IntegrityMonitoringNameProvider;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.loginspection.db.LogInspectionDecoder;
import com.pelsavio.ds.loginspection.db.LogInspectionDecoderPeer;
import com.pelsavio.ds.loginspection.db.LogInspectionEventPeer;
import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.ds.loginspection.db.LogInspectionRuleOverride;
import com.pelsavio.ds.loginspection.db.LogInspectionRuleOverridePeer;
import com.pelsavio.ds.loginspection.db.LogInspectionRulePeer;
import com.pelsavio.ds.loginspection.detectionengine.LogInspectionRecommendationPlugins;
import com.pelsavio.ds.loginspection.events.LogInspectionJSONEvent;
import com.pelsavio.ds.loginspection.util.LogInspectionCounterUtilities;
import com.pelsavio.ds.loginspection.util.LogInspectionNameProvider;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.ConnectionTypeOverride;
import com.pelsavio.ds.network.db.ConnectionTypeOverridePeer;
import com.pelsavio.ds.network.db.ConnectionTypePeer;
import com.pelsavio.ds.network.db.HostPayloadFilter2Peer;
import com.pelsavio.ds.network.db.MACList;
import com.pelsavio.ds.network.db.MACListPeer;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.network.db.PacketFilterPeer;
import com.pelsavio.ds.network.db.PacketLogPeer;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.db.PayloadFilter2Override;
import com.pelsavio.ds.network.db.PayloadFilter2OverridePeer;
import com.pelsavio.ds.network.db.PayloadFilter2Peer;
import com.pelsavio.ds.network.db.PayloadLogPeer;
import com.pelsavio.ds.network.db.SecurityProfilePayloadFilter2Peer;
import com.pelsavio.ds.network.db.StatefulFilter;
import com.pelsavio.ds.network.db.StatefulFilterPeer;
import com.pelsavio.ds.network.detectionengine.NetworkRecommendationPlugins;
import com.pelsavio.ds.network.detectionengine.NetworkRecommendationUtilities;
import com.pelsavio.ds.network.events.PacketLogJSONEvent;
import com.pelsavio.ds.network.events.PayloadLogJSONEvent;
import com.pelsavio.ds.network.util.ConnectionTypeNameProvider;
import com.pelsavio.ds.network.util.DPINameProvider;
import com.pelsavio.ds.network.util.FirewallNameProvider;
import com.pelsavio.ds.network.util.NetworkCounterUtilities;
import com.pelsavio.ds.network.util.PayloadOptionsFilter;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.LicenseCode;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.PlatformResources;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.alerts.AbstractAlertType;
import com.pelsavio.ds.platform.objects.diagnostics.SystemInformationGroup;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.T0Connection;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import com.pelsavio.ds.platform.objects.mt.UserContext;
import com.pelsavio.ds.platform.objects.security.Rights;
import com.pelsavio.ds.platform.plugin.PluginManager;
import com.pelsavio.manager.core.cloud.api.CloudResourceType;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Web service implementation of the Manager API. Every call first
 * authenticates the session ID of the caller.
 */
public class ManagerSoapBindingImpl extends WsBindingImplBase
 implements Manager {

    // API version of this code
    public static final int API_VERSION = 19;
    /**
     * Shared by all calls. It receives the timestamp warnings from softwareStore, the skipped
     * unsigned updates in securityUpdateRetrieveAll, the SQL warning in DPIRuleRetrieveAllByHostID
     * and the failed relay-list update in updateComponents.
     */
    protected static final Log log = LogFactory.getLog(ManagerSoapBindingImpl.class);
    


    /**
     * Delegates to the private delete helper, which authenticates and treats a null ids array as
     * empty. The new UserTransport carries no data; only its type tells CommandFactory which
     * delete command to build.
     */
    @Override
    public void userDelete(int[] ids, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException,
        ManagerException {
        delete(new UserTransport(), ids, sID);
    }

    /**
     * Passes no module code to save, so no license check is made. save builds or loads the
     * persistent administrator from the transport, runs the save command and converts the saved
     * object back into a fresh transport.
     */
    @Override
    public UserTransport userSave(UserTransport ipl, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException,
        ManagerAuthorizationException, ManagerValidationException, ManagerIntegrityConstraintException, ManagerException {
        return (UserTransport)save(ipl, sID, null);
    }

    /**
     * Returns the administrator with the given ID only when SpecialAdministratorRights, built for
     * that single administrator, lets the caller access it. A denied check, or an SQLException
     * during the lookup, falls through to the final return null. Any other failure is converted to
     * a ManagerException.
     */
    @Override
    public UserTransport userRetrieve(int id, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            Administrator administrator = AdministratorPeer.retrieveByPK(new Integer(id), con);
            // The rights object is built from a one-element list holding just the loaded
            // administrator, so canAccess is asked about that same ID.
            SpecialAdministratorRights sr = new SpecialAdministratorRights(Collections.singletonList(administrator), con);
            if (sr.canAccess(id)) {
                return (UserTransport)TransportFactory.getTransport((PersistentReadableObject)administrator, con);
            }
        }
        catch (SQLException sqe) {
        } // null will be returned.
        catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            // The finally block runs on every exit, including the return inside the try, so the
            // connection is closed whether a transport, null or an exception leaves the method.
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        // Reached only after a denied access check or a swallowed SQLException.
        return null;
    }

    /**
     * Looks up an administrator by exact username. A null name is a validation error. No match,
     * several matches or denied access all give null, and exactly one accessible match gives its
     * transport.
     */
    @Override
    public UserTransport userRetrieveByName(String name, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException,
        ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            if (name == null) {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] { "name" }));
            }
            con = context.beginConnection();
            List<Administrator> objects = AdministratorPeer.doSelect(new Criteria().where("Username", name), con);
            // Usernames are matched with equality, so a result size other than one is treated the
            // same as not found.
            if (objects.size() == 1) {
                Administrator administrator = objects.get(0);
                SpecialAdministratorRights sr = new SpecialAdministratorRights(Collections.singletonList(administrator), con);
                if (sr.canAccess(administrator.getAdministratorID())) {
                    return (UserTransport)TransportFactory.getTransport((PersistentReadableObject)administrator, con);
                }
            }
        }
        catch (SQLException sqe) {
        } // null will be returned.
        catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                // The close is guarded because a null name throws before any connection is begun,
                // leaving con null; a connection that reports itself clear is also not closed
                // again.
                if (con != null && !con.isConnectionClear()) {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    /**
     * Requires ADMINISTRATOR_VIEW, checked before any connection is opened. A delegate
     * administrator sees only administrators whose role is one of the equal-or-lesser roles; any
     * other caller gets every administrator.
     */
    @Override
    public UserTransport[] userRetrieveAll(String sID) throws RemoteException, ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.ADMINISTRATOR_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }
        TNConnection con = null;
        try {
            con = context.beginConnection();
            Criteria criteria = new Criteria();
            if (Security.isDelegate(context)) {
                // Collects the IDs of the roles the delegate may see. For example, allowed roles 2
                // and 5 add the clause AdministratorRoleID IN (2, 5), so administrators with role
                // 7 are left out.
                List<Integer> allowedRoles = AdministratorRolePeer.getListOfEqualOrLesserRoles(con).stream().map(r -> r.getAdministratorRoleID()).collect(Collectors.toList());
                criteria.and(new Where("AdministratorRoleID", Where.IN, Types.INTEGER, allowedRoles));
            }
            List<Administrator> persistentObjects = AdministratorPeer.doSelect(criteria, con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            return returnList.toArray(new UserTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Returns the ID of the full-access administrator role. When no such role is defined, a plain
     * Exception is thrown and the catch below turns it into a ManagerException like any other
     * failure.
     */
    @Override
    public int roleGetDefaultID(String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection connection = null;
        try {
            connection = context.beginConnection();
            Integer roleID = AdministratorRolePeer.getFullAccessAdministratorRoleID(connection);
            if (roleID == null) {
                throw new Exception("Unable to load the default role, not defined!");
            }
            return roleID;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(connection);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Forwards the raw input string to the plugin named by pluginID through PluginManager and
     * returns the plugin's string reply unchanged. No connection is opened here, so the finally
     * block only checks for connections the plugin handler may have left open.
     */
    @Override
    public String pluginRequest(String pluginID, String input, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException,
        ManagerException {
        authenticateUser(sID);
        try {
            return PluginManager.handelWSAPIRequest(pluginID, input, context);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Picks a CounterRetriever for the requested counter filter, runs it with the converted time,
     * host and tag filters and the caller's locale, and shapes the rows into CounterTransport
     * objects. A filter with no retriever is reported as a validation error that names the filter.
     */
    @Override
    public CounterTransport[] counterRetrieve(EnumCounterFilter counterFilter, TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        TagFilterTransport tagFilter, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        authenticateUser(sID);
        TNConnection connection = null;
        try {
            connection = context.beginConnection();
            CounterRetriever retriever = CounterRetriever.getCounterRetriever(counterFilter);
            if (retriever != null) {
                // The retrieve call gets a LimitFilter of -1 and the locale of coreRM; the three
                // counter methods share this call and differ only in the Converter method that
                // shapes its result.
                return Converter.getCounterTransports(
                    retriever.retrieve(Converter.getTimeFilter(timeFilter), Converter.getHostFilter(hostFilter, context), Converter
                        .getTagFilter(tagFilter, context), new LimitFilter(-1), coreRM.getLocale(), connection)).toArray(new CounterTransport[0]);
            }
            // Only reached when getCounterRetriever returned null; the filter's text is placed in
            // the error message.
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.noSuchCounterFilter", new Object[] { counterFilter.toString() }));
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(connection);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Same retriever lookup and filter conversion as counterRetrieve, but getCounterHostTransports
     * shapes the result into per-host counter transports.
     */
    @Override
    public CounterHostTransport[] counterHostRetrieve(EnumCounterFilter counterFilter, TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        TagFilterTransport tagFilter, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection connection = null;
        try {
            connection = context.beginConnection();
            CounterRetriever retriever = CounterRetriever.getCounterRetriever(counterFilter);
            if (retriever != null) {
                return Converter.getCounterHostTransports(
                    retriever.retrieve(Converter.getTimeFilter(timeFilter), Converter.getHostFilter(hostFilter, context), Converter
                        .getTagFilter(tagFilter, context), new LimitFilter(-1), coreRM.getLocale(), connection))
                    .toArray(new CounterHostTransport[0]);
            }
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.noSuchCounterFilter", new Object[] { counterFilter.toString() }));
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(connection);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Same as counterRetrieve, except that getCounterWithIDTransports keeps an ID with each
     * counter row.
     */
    @Override
    public CounterWithIDTransport[] counterWithIDRetrieve(EnumCounterFilter counterFilter, TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        TagFilterTransport tagFilter, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {

        authenticateUser(sID);
        TNConnection connection = null;
        try {
            connection = context.beginConnection();
            CounterRetriever retriever = CounterRetriever.getCounterRetriever(counterFilter);
            if (retriever != null) {
                return Converter.getCounterWithIDTransports(
                    retriever.retrieve(Converter.getTimeFilter(timeFilter), Converter.getHostFilter(hostFilter, context), Converter
                        .getTagFilter(tagFilter, context), new LimitFilter(-1), coreRM.getLocale(), connection)).toArray(new CounterWithIDTransport[0]);
            }
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.noSuchCounterFilter", new Object[] { counterFilter.toString() }));
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(connection);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Builds one summary entry per protection feature, always in the order anti-malware, firewall,
     * DPI, log inspection and integrity, over all hosts the caller may see. For each visible
     * feature it counts protected computers and sums events for both the current and the previous
     * time filter. A feature hidden for this user gets a protected count of -1 and no event
     * figures.
     */
    @Override
    public FeatureSummaryTransport featureSummaryRetrieve(TimeFilterTransport timeFilter, TimeFilterTransport previousTimeFilter, String sID) throws RemoteException,
        ManagerTimeoutException, ManagerAuthenticationException, ManagerException {

        authenticateUser(sID);
        TNConnection connection = null;
        try {
            connection = context.beginConnection();

            // The administrator's hide-unlicensed-modules setting, false when unset, is passed to
            // every isVisible check below together with the context.
            boolean userChooseToHideUnlicensedModules = Security.getAdministratorSettingAsBoolean(context, PlatformSettingsKeys.HIDE_UNLICENSED_MODULES, false);
            FeatureSummaryTransport featureSummaryTransport = new FeatureSummaryTransport();
            // One all-hosts filter bound to the context and one empty TagFilter are shared by
            // every query below, so every feature is measured over the same set of hosts.
            HostFilter hostFilter = new HostFilter(HostFilter.ALL_HOSTS, null, null, null, context);
            TimeFilter timeFilterForQuery = Converter.getTimeFilter(timeFilter);
            TimeFilter previousTimeFilterForQuery = Converter.getTimeFilter(previousTimeFilter);
            TagFilter tagFilter = new TagFilter();
            
            // All host groups are loaded once and reused by each getHostProtectionSummary call
            // instead of being read again per feature.
            List<HostGroup> allHostGroups = HostGroupPeer.doSelect(new Criteria(), connection);
            
            // The total computer count is set before, and independently of, any module visibility
            // check.
            featureSummaryTransport.setTotalComputerNum(HostUtilities.getTotalHostNum(hostFilter, connection));

            List<FeatureSummaryDetailTransport> featureSummaryDetailList = new ArrayList<FeatureSummaryDetailTransport>();
            FeatureSummaryDetailTransport featureSummaryDetail = new FeatureSummaryDetailTransport();

            //AM
            featureSummaryDetail.setFeatureName("ANTIMALWARE");
            // -1 marks the feature as not visible; its event fields keep whatever defaults a new
            // FeatureSummaryDetailTransport has.
            if (!ManagerGlobals.isVisible( AntiMalwarePluginConstants.AM, userChooseToHideUnlicensedModules, context )) {
                featureSummaryDetail.setProtectedComputerNum(-1);
            } else {
            featureSummaryDetail.setProtectedComputerNum(HostUtilities.getHostProtectionSummary(hostFilter, allHostGroups, connection, AntiMalwarePluginConstants.AM)
					.getProtected());

            // Anti-malware reports only total event counts, current and previous, with no split
            // into prevented and detected events.
            featureSummaryDetail.setTotalEventNum(AntiMalwareCounterUtilities.getCounterAntiMalwareEventSum(timeFilterForQuery, hostFilter, tagFilter, connection));
            featureSummaryDetail.setPreviousTotalEventNum(AntiMalwareCounterUtilities.getCounterAntiMalwareEventSum(previousTimeFilterForQuery, hostFilter,
                tagFilter, connection));
            }
            
            // The finished entry is added and a new object is created, so the next feature never
            // overwrites the fields of this one.
            featureSummaryDetailList.add(featureSummaryDetail);
            featureSummaryDetail = new FeatureSummaryDetailTransport();

            //FW
            featureSummaryDetail.setFeatureName("FIREWALL");
            if (!ManagerGlobals.isVisible( NetworkPluginConstants.FW, userChooseToHideUnlicensedModules, context )) {
                featureSummaryDetail.setProtectedComputerNum(-1);
            } else {
            featureSummaryDetail.setProtectedComputerNum(HostUtilities.getHostProtectionSummary(hostFilter, allHostGroups, connection, NetworkPluginConstants.FW)
					.getProtected());
            // Prevented and detect-only packet counts are stored separately and the total is their
            // sum; for example 40 prevented and 15 detect-only events give a total of 55.
            featureSummaryDetail.setPreventedEventNum(NetworkCounterUtilities.getCounterPacketPreventedSum(timeFilterForQuery, hostFilter, tagFilter, connection));
            featureSummaryDetail.setDetectedEventNum(NetworkCounterUtilities.getCounterPacketDetectOnlySum(timeFilterForQuery, hostFilter, tagFilter, connection));
            featureSummaryDetail.setTotalEventNum(featureSummaryDetail.getPreventedEventNum() + featureSummaryDetail.getDetectedEventNum());
            // The previous-period figures repeat the same two queries with the previous time
            // filter and are summed the same way.
            featureSummaryDetail.setPreviousPreventedEventNum(NetworkCounterUtilities.getCounterPacketPreventedSum(previousTimeFilterForQuery, hostFilter, tagFilter,
                connection));
            featureSummaryDetail.setPreviousDetectedEventNum(NetworkCounterUtilities.getCounterPacketDetectOnlySum(previousTimeFilterForQuery, hostFilter, tagFilter,
                connection));
            featureSummaryDetail.setPreviousTotalEventNum(featureSummaryDetail.getPreviousPreventedEventNum() + featureSummaryDetail.getPreviousDetectedEventNum());
            }
            featureSummaryDetailList.add(featureSummaryDetail);
            featureSummaryDetail = new FeatureSummaryDetailTransport();

            //DPI
            featureSummaryDetail.setFeatureName("DPI");
            if (!ManagerGlobals.isVisible( NetworkPluginConstants.DPI, userChooseToHideUnlicensedModules, context )) {
                featureSummaryDetail.setProtectedComputerNum(-1);
            } else {
            featureSummaryDetail.setProtectedComputerNum(HostUtilities.getHostProtectionSummary(hostFilter, allHostGroups, connection, NetworkPluginConstants.DPI).getProtected());
            // DPI uses the payload counters, each query with a new default PayloadOptionsFilter;
            // as for the firewall, the total is prevented plus detected.
            featureSummaryDetail.setPreventedEventNum(NetworkCounterUtilities.getCounterPayloadPreventedSum(timeFilterForQuery, hostFilter, tagFilter, new PayloadOptionsFilter(),
                connection));
            featureSummaryDetail.setDetectedEventNum(NetworkCounterUtilities.getCounterPayloadDetectedSum(timeFilterForQuery, hostFilter, tagFilter,
                new PayloadOptionsFilter(), connection));
            featureSummaryDetail.setTotalEventNum(featureSummaryDetail.getPreventedEventNum() + featureSummaryDetail.getDetectedEventNum());
            featureSummaryDetail.setPreviousPreventedEventNum(NetworkCounterUtilities.getCounterPayloadPreventedSum(previousTimeFilterForQuery, hostFilter, tagFilter,
                new PayloadOptionsFilter(), connection));
            featureSummaryDetail.setPreviousDetectedEventNum(NetworkCounterUtilities.getCounterPayloadDetectedSum(previousTimeFilterForQuery, hostFilter, tagFilter,
                new PayloadOptionsFilter(), connection));
            featureSummaryDetail.setPreviousTotalEventNum(featureSummaryDetail.getPreviousPreventedEventNum() + featureSummaryDetail.getPreviousDetectedEventNum());
            }
            
            featureSummaryDetailList.add(featureSummaryDetail);
            featureSummaryDetail = new FeatureSummaryDetailTransport();

            //LogInspection
            featureSummaryDetail.setFeatureName("LOGINSPECTION");
            if (!ManagerGlobals.isVisible( LogInspectionPluginConstants.LI, userChooseToHideUnlicensedModules, context )) {
                featureSummaryDetail.setProtectedComputerNum(-1);
            } else {
            featureSummaryDetail.setProtectedComputerNum(HostUtilities.getHostProtectionSummary(hostFilter, allHostGroups, connection, LogInspectionPluginConstants.LI).getProtected());
            // Log inspection, like integrity below, only has total event counts for the current
            // and the previous period.
            featureSummaryDetail.setTotalEventNum(LogInspectionCounterUtilities.getCounterLogInspectionSum(timeFilterForQuery, hostFilter, tagFilter, connection));
            featureSummaryDetail.setPreviousTotalEventNum(LogInspectionCounterUtilities.getCounterLogInspectionSum(previousTimeFilterForQuery, hostFilter,
                tagFilter, connection));
            }
            
            featureSummaryDetailList.add(featureSummaryDetail);
            featureSummaryDetail = new FeatureSummaryDetailTransport();

            //IntegrityMonitor
            featureSummaryDetail.setFeatureName("INTEGRITY");
            if (!ManagerGlobals.isVisible( IntegrityPluginConstants.IM, userChooseToHideUnlicensedModules, context )) {
                featureSummaryDetail.setProtectedComputerNum(-1);
            } else {
            featureSummaryDetail.setProtectedComputerNum(HostUtilities.getHostProtectionSummary(hostFilter, allHostGroups, connection, IntegrityPluginConstants.IM).getProtected());
            featureSummaryDetail.setTotalEventNum(IntegrityCounterUtilities.getCounterIntegritySum(timeFilterForQuery, hostFilter, tagFilter, connection));
            featureSummaryDetail.setPreviousTotalEventNum(IntegrityCounterUtilities.getCounterIntegritySum(previousTimeFilterForQuery, hostFilter, tagFilter,
                connection));
            }
            
            featureSummaryDetailList.add(featureSummaryDetail);

            // The five entries become the returned array in the order they were added.
            featureSummaryTransport.setFeatureSummaryDetails(featureSummaryDetailList.toArray(new FeatureSummaryDetailTransport[0]));
            return featureSummaryTransport;

        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(connection);
                context.warnIfOpenConnections();
            }
        }

    }
    

    // Beginning a connection to be used in this method.
    public StatusSummaryTransport statusSummaryRetrieve(String sID) throws java.rmi.RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        // Returns host status counts for every host the caller may see, plus alert counts split by
        // severity. Alerts of CRITICAL severity count as errors and every other severity counts as
        // a warning.
        authenticateUser(sID);

        TNConnection connection = null;
        try {
            connection = context.beginConnection();

            StatusSummaryTransport statusSummaryTransport = new StatusSummaryTransport();

            // Host Info
            HostFilter hostFilter = new HostFilter(HostFilter.ALL_HOSTS, null, null, null, context);
            // The host summary and the alert state below use the same all-hosts filter.
            statusSummaryTransport.setHostStatusSummary(Converter.getHostStatusSummaryTransport(HostUtilities.getHostSummary(hostFilter, connection)));

            // Alert Info
            AlertState state = AlertUtilities.getAlertState(hostFilter, Security.canViewNonHost(context), null, false, false, coreRM.getLocale(), connection);
            // Non-host alerts are requested only when the caller may view non-host items;
            // converting the alerts to AlertItem gives each one a severity to test.
            List<AlertItem> fullList = AlertItem.convertList(state.getAlerts(), connection);
            int alertErrorsCount = 0;
            int alertWarningCount = 0;
            // For example, three alerts with severities CRITICAL, CRITICAL and anything else give
            // 2 errors and 1 warning.
            for (AlertItem item : fullList) {
                if (item.getSeverity() == AbstractAlertType.Severity.CRITICAL.getValue()) {
                    alertErrorsCount++;
                } else {
                    alertWarningCount++;
                }
            }
            statusSummaryTransport.setAlertErrorNum(alertErrorsCount);
            statusSummaryTransport.setAlertWarningNum(alertWarningCount);

            return statusSummaryTransport;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(connection);
                context.warnIfOpenConnections();
            }
        }
    }

    // Beginning a connection to be used in this method.
    public ComponentInfoTransport[] componentSummaryRetrieve(String sID) throws java.rmi.RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        // Requires MANAGE_UPDATE_VIEW. Lists every component row, turns the rows into
        // ComponentInfo entries, fills in their update rates and returns them as transports.
        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.MANAGE_UPDATE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }

        TNConnection connection = null;
        try {
            connection = context.beginConnection();
            List<ComponentInfo> compInfoList = new ArrayList<ComponentInfo>();
            List<Component> iAuComponents = ComponentPeer.doSelect(new Criteria(), connection);
            // The same connection is passed for both connection arguments of getIAuList.
            List<ComponentInfo> iAuComponentInfoList = ComponentInfo.getIAuList(iAuComponents, connection, connection);
            ComponentInfo.populateiAuUpdateRate(iAuComponentInfoList, connection);
            compInfoList.addAll(iAuComponentInfoList);

            return Converter.getComponentInfoTransport(compInfoList).toArray(new ComponentInfoTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(connection);
                context.warnIfOpenConnections();
            }
        }
    }

    // Beginning a connection to be used in this method.
    public CounterAlertTypeTransport[] counterAlertTypeRetrieve(EnumCounterFilter counterFilter, TimeFilterTransport timeFilter, HostFilterTransport hostFilter, TagFilterTransport tagFilter, String sID) throws java.rmi.RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        // Works like counterRetrieve, but checks for a missing retriever before calling it and
        // shapes the rows with getCounterAlertTypeTransports.
        authenticateUser(sID);

        TNConnection connection = null;
        try {
            connection = context.beginConnection();

            CounterRetriever retriever = CounterRetriever.getCounterRetriever(counterFilter);
            if (retriever == null) {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.noSuchCounterFilter", new Object[]{counterFilter.toString()}));
            }
            return Converter.getCounterAlertTypeTransports(retriever.retrieve(Converter.getTimeFilter(timeFilter),
                Converter.getHostFilter(hostFilter, context),
                Converter.getTagFilter(tagFilter, context),
                new LimitFilter(-1),
                coreRM.getLocale(),
                connection)).toArray(new CounterAlertTypeTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(connection);
                context.warnIfOpenConnections();
            }
        }
    }

    // Beginning a connection to be used in this method.
    public long counterSumRetrieve(EnumCounterSumFilter counterFilter, TimeFilterTransport timeFilter, HostFilterTransport hostFilter, TagFilterTransport tagFilter, String sID) throws java.rmi.RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        // Returns one summed count; the enum itself, not a retriever object, selects the sum
        // inside CounterSumRetriever.
        authenticateUser(sID);

        TNConnection connection = null;
        try {
            connection = context.beginConnection();

            return CounterSumRetriever.retrieveSum(counterFilter,
                Converter.getTimeFilter(timeFilter),
                Converter.getHostFilter(hostFilter, context),
                Converter.getTagFilter(tagFilter, context),
                connection);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(connection);
                context.warnIfOpenConnections();
            }
        }
    }

    // Beginning a connection to be used in this method.
    public HostStatusSummaryTransport hostStatusSummaryRetrieve(HostFilterTransport hostFilter, String sID) throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        // Same host summary as statusSummaryRetrieve, but over the hosts chosen by the caller's
        // host filter instead of all hosts.
        authenticateUser(sID);

        TNConnection connection = null;
        try {
            connection = context.beginConnection();

            return Converter.getHostStatusSummaryTransport(HostUtilities.getHostSummary(Converter.getHostFilter(hostFilter, context), connection));
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(connection);
                context.warnIfOpenConnections();
            }
        }
    }

    /*
    *  Sending these two connections over this method
    */
    public SoftwareTransport[] softwareRetrieveForHost(int hostID, String sID) throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        // Requires MANAGE_UPDATE_VIEW. Lists the installers that match the host's agent type and
        // platform and, when the host reports a version, only those newer than that version.
        // Installers are read on the T0 connection and the host on the tenant connection, so both
        // are opened and both are closed in the finally block.
        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.MANAGE_UPDATE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }

        TNConnection tNconnection = null;
        T0Connection t0connection = null;
        try {
            t0connection = context.beginT0Connection();
            tNconnection = context.beginConnection();

            List<SoftwareTransport> returnList = new ArrayList<SoftwareTransport>();

            Host h = HostPeer.retrieveByPK(new Integer(hostID), tNconnection);
            // The agent type always restricts the query; the platform restriction is added only
            // when a non-empty installer platform can be derived from the host's reported type.
            int agentType = h.getAgentType();
            String hostPlatform = StringUtilities.getInstallerPlatformFromHostPlatform(h.getAgentReportedHostType());

            Where whereType = new Where("AgentType", new Integer(agentType));
            Where whereFinal;
            if ((hostPlatform != null) && (hostPlatform.length() > 0)) {
                // The first word of the platform string, up to its first space, is looked up in
                // PLATFORM_TRANSLATIONS; the string has to contain a space for this substring to
                // work.
                String platform = hostPlatform.substring(0, hostPlatform.indexOf(" "));
                String alternatePlatform = StringUtilities.PLATFORM_TRANSLATIONS.get(platform);
                Where wherePlatform = new Where("Platform", hostPlatform);

                if (alternatePlatform != null) {
                    // The alternate platform keeps everything from the first space on; for example
                    // "Alpha 64" with the translation "Beta" becomes "Beta 64", and either
                    // platform then matches through OR.
                    alternatePlatform = alternatePlatform+hostPlatform.substring(hostPlatform.indexOf(" "), hostPlatform.length());
                    wherePlatform = new Where(wherePlatform, Where.OR, new Where("Platform", alternatePlatform));
                }
                whereFinal = new Where(whereType, Where.AND, wherePlatform);
            } else {
                whereFinal = whereType;
            }
            Criteria crit = new Criteria(whereFinal);

            // Installers are read without their agent file contents, which this method does not
            // need.
            List<AgentInstaller> allInstallers = AgentInstallerPeer.doSelectNoAgentFile(crit, t0connection);

            String hostVersion = StringUtilities.getAgentVersion(h.getAgentReportedVersion());
            //version is empty, return all installer
            if ((hostVersion == null) || (hostVersion.length() == 0)) {
                // With no host version there is nothing to compare against, so every matching
                // installer is returned.
                for (AgentInstaller agentInstaller : allInstallers) {
                    returnList.add(Converter.getSoftwareTransport(agentInstaller));
                }
            } else {
                //return installer with newer version
                for (AgentInstaller agentInstaller : allInstallers) {
                    // Only a comparison result of exactly 1 counts as newer, so installers equal
                    // to or older than the host's version are left out.
                    if (StringUtilities.compareSoftwareVersionStrings(agentInstaller.getVersion(), hostVersion) == 1) {
                        returnList.add(Converter.getSoftwareTransport(agentInstaller));
                    }
                }
            }
            return returnList.toArray(new SoftwareTransport[0]);
        } catch (SQLException sqe) {
            // An SQLException prints its stack trace and returns null instead of raising a
            // ManagerException.
            sqe.printStackTrace();
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(t0connection);
                context.close(tNconnection);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Compares two version strings with StringUtilities and maps the integer result onto
     * EnumCompareResults; no database access is involved.
     */
    public EnumCompareResults softwareVersionStringsCompare(String version1, String version2, String sID) throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);

        try {
            return Converter.getEnumCompareResults(StringUtilities.compareSoftwareVersionStrings(version1, version2));
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Requires SYSTEM_INFORMATION_VIEW. Gathers information for each manager node, groups it
     * through SystemInformationProvider and converts the groups using the caller's resource
     * manager.
     */
    public SystemInformationTransport[] systemInformationRetrieve(String sID) throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);

        if (!Security.can(context, Rights.Right.SYSTEM_INFORMATION_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }
        try {
            List<SystemInformation.ManagerNodeInformation> managerNodeInformations = SystemInformation.getManagerNodeInformationList(context);
            List<SystemInformationGroup> informationGroups = SystemInformationProvider.getSystemInformation(managerNodeInformations, context, false, true);
            return Converter.getSystemInformationTransports(informationGroups, coreRM).toArray(new SystemInformationTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Returns the host group with this ID, or null when the lookup raises an SQLException; this
     * method adds no view restriction of its own.
     */
    public HostGroupTransport hostGroupRetrieve(int id, String sID) throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            PersistentReadableObject po = (PersistentReadableObject) HostGroupPeer.retrieveByPK(new Integer(id), con);
            return (HostGroupTransport) TransportFactory.getTransport(po, con);
        } catch (SQLException sqe) {
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    /**
     * Exact-name lookup: a null name is a validation error, zero or several groups with that name
     * give null, and exactly one gives its transport.
     */
    public HostGroupTransport hostGroupRetrieveByName(String name, String sID) throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            if (name == null) {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
            }

            con = context.beginConnection();

            List<HostGroup> objects = HostGroupPeer.doSelect(new Criteria().where("Name", name), con);
            if (objects.size() != 1) {
                return null;
            }
            return (HostGroupTransport) TransportFactory.getTransport(objects.get(0), con);
        } catch (SQLException sqe) {
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                    //close only hostGroup opened connection
                if ((con != null) && (!con.isConnectionClear())) {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    /**
     * Returns every host group row as a transport; the raw List cast lets the typed group list
     * pass to getTransports.
     */
    public HostGroupTransport[] hostGroupRetrieveAll(String sID) throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();

            List<HostGroup> persistentObjects = HostGroupPeer.doSelect(new Criteria(), con);

            List<TransportObject> returnList = TransportFactory.getTransports((List) persistentObjects, con);
            return returnList.toArray(new HostGroupTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    public void hostGroupDelete(int id, String sID) throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerException {
        // Wraps the single ID in a one-element array for the shared delete helper.
        delete(new HostGroupTransport(), new int[]{id}, sID);
    }

    /**
     * Creates a host group through HostGroupCreateCommand and returns the created object as a
     * transport. Null description and external ID are replaced with empty strings before the
     * command sees them.
     */
    public HostGroupTransport hostGroupCreate(HostGroupTransport hostGroup, String sID) throws java.rmi.RemoteException, ManagerIntegrityConstraintException, ManagerException, ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerAuthorizationException {
        authenticateUser(sID);
        TNConnection con = null;

        try {
            if (hostGroup.getDescription() == null) {
                hostGroup.setDescription("");
            }
            if (hostGroup.getExternalID() == null) {
                hostGroup.setExternalID("");
            }

            HostGroupCreateCommand createCommand = new HostGroupCreateCommand(
                hostGroup.getName(), hostGroup.getDescription(), hostGroup.getParentGroupID(), hostGroup.isExternal(),
                hostGroup.getExternalID(), context);
            createCommand.execute();

            // The connection is opened only after the command has finished and is used just to
            // convert the created group.
            con = context.beginConnection();
            return (HostGroupTransport) TransportFactory.getTransport((PersistentReadableObject) createCommand.getCreated(), con);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * It creates AgentInstallerApplyToHostsCommand and executes it.
     * <code>applyCommand.execute();</code>
     */
    public void softwareApplyToHosts(int[] hostIDs, String installerVersion, String sID) throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerException {
        // A null installer version becomes an empty string and a null hostIDs array becomes an
        // empty list before both are handed to AgentInstallerApplyToHostsCommand.
        authenticateUser(sID);

        try {
            if (installerVersion == null) {
                installerVersion = "";
            }
            List<Integer> idList = new ArrayList<Integer>();
            if (hostIDs != null) {
                for (int i : hostIDs) {
                    idList.add(new Integer(i));
                }
            }
            AgentInstallerApplyToHostsCommand applyCommand = new AgentInstallerApplyToHostsCommand(idList, installerVersion, context);
            applyCommand.execute();
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }
    }

    /* Sending this connection over three different methods. */
    public SoftwareTransport softwareStore(byte[] software, String fileName, String notes, String sID) throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerException {
        // Verifies the uploaded package's signature, stores it through AgentInstallerStoreCommand,
        // then fills in its summary fields against all installers and the latest known versions
        // before returning it.
        authenticateUser(sID);

        T0Connection con = null;
        try {
            JarFileUtilities.JarFileResult result = JarFileUtilities.verifySignature(software, fileName, false, false);

            // Only the last exception from verification decides the outcome: a missing signature
            // is fatal unless developer or tester mode is on, a missing or expired timestamp is
            // just logged as a warning, and any other exception is rethrown.
            Exception lastException = result.getLastException();
            // Log or exception an error if required.
            if (lastException != null) {
                if (lastException instanceof FileNotSignedValidationException) {
                    if (!Globals.get().isDeveloperMode() && !Globals.get().isTesterMode()) {
                        throw lastException;
                    }
                } else if (lastException instanceof TimestampMissingValidationException) {
                    log.warn(((TimestampMissingValidationException) lastException).getMessage(coreRM.getLocale()));
                } else if (lastException instanceof TimestampExpiredValidationException) {
                    log.warn(((TimestampExpiredValidationException) lastException).getMessage(coreRM.getLocale()));
                } else {
                    throw lastException;
                }
            }

            AgentInstallerStoreCommand storeCommand = new AgentInstallerStoreCommand(
                software, fileName, notes, false, 0, (short) -1, true, context);
            storeCommand.execute();

            AgentInstaller installer = storeCommand.getSavedAgentInstaller();
            // A null saved installer is raised as a NullPointerException, which the catch turns
            // into a ManagerException.
            if (installer == null) {
                throw new NullPointerException("Fail to get agent installer.");
            }

            // The T0 connection is opened only now, after the store command has finished.
            con = context.beginT0Connection();
            Map<String, SoftwareUpdateEntry> latestEntries = SoftwareUpdateEntryPeer.getLatestVersionMap(con);
            List<AgentInstaller> allInstallers = AgentInstallerPeer.doSelectNoAgentFile(new Criteria(), con);
            installer.populateSummaryFields(allInstallers, latestEntries, con);

            // The transport is built with a null connection because the summary fields were
            // already populated above.
            return (SoftwareTransport) TransportFactory.getTransport((PersistentReadableObject) installer, null);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }


    

    /**
     * Requires MANAGE_UPDATE_VIEW. Loads one installer on the T0 connection, fills its summary
     * fields from all installers and the latest-version map, and converts it using the tenant
     * connection. An SQLException gives null.
     */
    @Override
    public SoftwareTransport softwareRetrieve(int id, String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerException {
        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.MANAGE_UPDATE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }

        T0Connection t0connection = null;
        TNConnection tNconnection = null;
        try {
            t0connection = context.beginT0Connection();
            tNconnection = context.beginConnection();

            AgentInstaller agentInstaller = AgentInstallerPeer
                    .retrieveByPK(new Integer(id), t0connection);
            Map<String, SoftwareUpdateEntry> latestEntries = SoftwareUpdateEntryPeer
                    .getLatestVersionMap(t0connection);

            List<AgentInstaller> allInstallers = AgentInstallerPeer
                    .doSelectNoAgentFile(new Criteria(), t0connection);
            // populate specific fields about this software
            agentInstaller.populateSummaryFields(allInstallers, latestEntries,
                    t0connection);

            return (SoftwareTransport) TransportFactory.getTransport(
                    (PersistentReadableObject) agentInstaller, tNconnection);
        } catch (SQLException sqe) {
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                // The tenant connection is closed before the T0 connection, the reverse of the
                // order in which they were opened.
                context.close(tNconnection);
                context.close(t0connection);
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    /**
     * Requires MANAGE_UPDATE_VIEW and uses only the T0 connection. Every installer's summary
     * fields are filled from the complete installer list and the latest-version map before the
     * installer is converted.
     */
    @Override
    public SoftwareTransport[] softwareRetrieveAll(String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerException {
        // authenticate the session
        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.MANAGE_UPDATE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }

        T0Connection t0connection = null;
        try {
            t0connection = context.beginT0Connection();
            List<SoftwareTransport> aits = new ArrayList<SoftwareTransport>();

            List<AgentInstaller> ais = AgentInstallerPeer.doSelectNoAgentFile(
                    new Criteria(), t0connection);

            Map<String, SoftwareUpdateEntry> latestEntries = SoftwareUpdateEntryPeer
                    .getLatestVersionMap(t0connection);

            // A second select with the same empty criteria supplies the full list that each
            // installer is compared against.
            List<AgentInstaller> allInstallers = AgentInstallerPeer
                    .doSelectNoAgentFile(new Criteria(), t0connection);

            for (AgentInstaller ai : ais) {
                // populate specific fields about this software
                ai.populateSummaryFields(allInstallers, latestEntries,
                        t0connection);
                aits.add(Converter.getSoftwareTransport(ai));
            }

            return aits.toArray(new SoftwareTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(t0connection);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Requires MANAGE_UPDATE_VIEW and returns the stored agent file bytes of one installer. IO and
     * SQL failures return null, and so does a package reported as modified, after a system event
     * has been recorded for it.
     */
    @Override
    public byte[] softwareExport(int id, String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerException {
        authenticateUser(sID);

        if (!Security.can(context, Rights.Right.MANAGE_UPDATE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }
        T0Connection t0connection = null;

        try {
            t0connection = context.beginT0Connection();
            AgentInstaller ai = AgentInstallerPeer.retrieveByPK(new Integer(
                    id), t0connection);
            return ai.getAgentFile(t0connection);
        } catch (IOException sqe) {

        } catch (SQLException sqe) {

        } catch (AgentInstallerModifiedValidationException ex) {
            // The event names the user when the context is T0 and the tenant name otherwise, and
            // carries the tenant GUID.
            ex
                    .saveSystemEvent(
                            context.isT0() ? context.getUserInfo()
                                    .getUsername() : context
                                    .getTenantInfo().getTenantName(),
                            "${all.systemEvents.descriptions.fileModifiedActionExportPackageSOAP}",
                            "NA", context.getTenantInfo().getTenantGUID());
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null){
                context.close(t0connection);
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    @Override
    public void softwareDelete(int[] ids, String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerAuthorizationException, ManagerException {
        delete(new SoftwareTransport(), ids, sID);
    }

    /**
     * Retrieve the activation code for a given module number. This method will
     * authorize against Rights.Right.LICENSE_VIEW. This method queries the
     * module status table and uses the activation code id to retrieve the
     * activation code for the given module number.
     * 
     * @param moduleNumber
     *            integer which is the module number.
     * @param sID
     *            string which is the authentication token.
     * @return returns the activation code, or null if the module has none.
     * @throws ManagerAuthenticationException
     *             if the user cannot be authenticated, the user session is
     *             reported to be invalid.
     * @throws ManagerAuthorizationException
     *             if the user does not have permission to this resource.
     * @throws ManagerException
     *             if an unexpected problem is encountered.
     */
    @Override
    public String retrieveActivationCode(int moduleNumber, String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerAuthorizationException,
            ManagerTimeoutException, ManagerException {

        // Authentication comes first, then the LICENSE_VIEW check, and only then is a connection
        // opened.
        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.LICENSE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }

        TNConnection con = null;
        try {
            con = context.beginConnection();
            Criteria criteria = new Criteria();
            criteria.where("Module", new Integer(moduleNumber));
            // Takes the first module status row for the module number; when there is none, get(0)
            // throws and the catch reports a ManagerException.
            ModuleStatus moduleStatus = ModuleStatusPeer
                    .doSelect(criteria, con).get(0);

            ActivationCode activationCode = null;
            // A module without an activation code ID returns null before the activation code table
            // is read.
            if (moduleStatus.getActivationCodeID() == null)
                return null;

            activationCode = ActivationCodePeer.retrieveByPK(moduleStatus
                    .getActivationCodeID(), con);
            return activationCode.getActivationCode();
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Retrieve the activation code's license profile for a given module number.
     * This method queries the module status table and uses the activation code
     * id to retrieve the activation code for the given module number. The
     * license profile of that activation code is returned Base64 encoded.
     * 
     * @param moduleNumber
     *            integer which is the module number.
     * @param sID
     *            string which is the authentication token.
     * @return the Base64 encoded license profile, or null if the module has
     *         no activation code.
     * @throws ManagerAuthenticationException
     *             if the user cannot be authenticated, the user session is
     *             reported to be invalid.
     * @throws ManagerException
     *             if an unexpected problem is encountered.
     */
    @Override
    public String retrieveLicenseProfile(int moduleNumber, String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerAuthorizationException,
            ManagerTimeoutException, ManagerException {
        // Unlike retrieveActivationCode, this method checks no right; authentication is its only
        // gate.
        authenticateUser(sID);

        TNConnection con = null;
        try {
            con = context.beginConnection();
            Criteria criteria = new Criteria();
            criteria.where("Module", new Integer(moduleNumber));
            // As in retrieveActivationCode, the first module status row is used and a missing row
            // surfaces as a ManagerException.
            ModuleStatus moduleStatus = ModuleStatusPeer
                    .doSelect(criteria, con).get(0);

            ActivationCode activationCode = null;
            if (moduleStatus.getActivationCodeID() == null)
                return null;

            activationCode = ActivationCodePeer.retrieveByPK(moduleStatus
                    .getActivationCodeID(), con);
            // The raw license profile bytes are Base64 encoded with Commons Codec; the encoded
            // bytes are all ASCII, so building a String from them gives the text form.
            byte[] base64bytes = Base64.encodeBase64(activationCode
                    .getLicenseProfile());

            return new String(base64bytes, 0, base64bytes.length);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Adds the given activation code to the system. This method will authorize
     * against Rights.Right.LICENSE_CHANGE. This method calls
     * LicenseUtilities.activate(activationCodeObj, validApplicationNames, true,
     * true, con) along with activationCodeObj.save(con) to activate and write
     * the activation code to the database. Finally this method calls
     * ManagerGlobals.recalculateLicenseStatus() to update the license status.
     * 
     * @param moduleNumber
     *            integer which is the module number, or -1 for the base
     *            product.
     * @param activationCode
     *            string which is the activation code to add.
     * @param sID
     *            string which is the authentication token.
     * @throws ManagerAuthenticationException
     *             if the user cannot be authenticated, the user session is
     *             reported to be invalid.
     * @throws ManagerAuthorizationException
     *             if the user does not have permission to this resource.
     * @throws ManagerException
     *             if the activation code is invalid or an unexpected problem
     *             is encountered.
     */
    @Override
    public void addActivationCode(int moduleNumber, String activationCode, String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerAuthorizationException, ManagerValidationException,
            ManagerException {
        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.LICENSE_CHANGE)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }
        TNConnection connection = null;
        try {
            connection = context.beginConnection();
            Set<String> validApplicationNames = new HashSet<String>();
            ActivationCode activationCodeObject = new ActivationCode();
            activationCodeObject.setActivationCode(activationCode);
            // -1 selects the base product, with one fixed application name and module mask 1. Any
            // other number has to map to a LicenseCode, whose application names and mask are used
            // instead.
            if (moduleNumber == -1) {
                validApplicationNames.add("3A");
                activationCodeObject.setModuleMask(new Integer(1));
            } else {
                LicenseCode lc = ModuleCode.getLicenseCode(moduleNumber);
                // An unknown module number raises a LicenseException, which the catch below turns
                // into a validation error like any other license failure.
                if (lc == null)
                    throw new LicenseException(7);
                for (String applicationName : lc.getApplicationNames())
                    validApplicationNames.add(applicationName);
                activationCodeObject.setModuleMask(new Integer(lc.getMask()));
            }

            // activate runs before save, so a code that fails activation is never written.
            LicenseUtilities.activate(activationCodeObject,
                    validApplicationNames, true, true, connection);
            activationCodeObject.save(connection);
        } catch (LicenseException ex) {
            // License errors are reworded through the license error resource for the exception's
            // error code and the submitted activation code.
            ValidationException ve = new ValidationException(
                    PlatformResources.getLicenseErrorResource(ex
                            .getErrorCode(), activationCode));
            throw Converter.getManagerException(ve, coreRM);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(connection);
                context.warnIfOpenConnections();
            }
        }

        // License status is recalculated only after the connection is closed, and only after
        // activation and save succeeded, because every failure above throws.
        try {
            ManagerGlobals.recalculateLicenseStatus(context);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        }
    }

    @Override
    public SecurityUpdateTransport securityUpdateStore(byte[] securityUpdate,
            String fileName, String sID) throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerAuthorizationException, ManagerException {
        // Stores the uploaded update through SecurityUpdateStoreCommand, then fills its summary
        // fields from the installed-update date and the detect-only cutoff date before converting
        // it.
        authenticateUser(sID);
        TNConnection con = null;
        try {
            SecurityUpdateStoreCommand storeCommand = new SecurityUpdateStoreCommand(
                    securityUpdate, fileName, false, false, context);
            storeCommand.execute();
            VulnerabilityShieldUpdate vsu = storeCommand.getSavedUpdate();
            if (vsu == null)
                throw new NullPointerException("DSRU is null!");
            con = context.beginConnection();

            Date installedDate = null;
            // The installed date is kept as a count of milliseconds in a hidden system setting; an
            // empty value leaves installedDate null, while for example "1000" becomes one second
            // after the epoch.
            String installedDateString = Settings.loadSystemSetting(
                    SystemSettingHidden.installedVSUDate, con)
                    .getValueAsString();
            if (installedDateString.length() > 0)
                installedDate = new Date(Long.parseLong(installedDateString));
            Date detectOnlyAfterDate = SecurityUpdateUtilities
                    .getDetectOnlyAfterDate(con);

            // populate summary fields
            vsu.populateSummaryFields(installedDate, detectOnlyAfterDate, con);
            return Converter.getSecurityUpdateTransport(vsu, coreRM,
                    context);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null){
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * This method is used for retrieving ApplierInformation from a DSRU
     * 
     * @param ID
     *            integer which is the Vulnerability Shield Update to retrieve
     *            from database
     * @param sID
     *            string which is the authentication token.
     * @return ApplierInformationTransport contains ApplierInformation
     */
    @Override
    public ApplierInformationTransport securityUpdateGetApplierInformation(
            int ID, String sID) throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerAuthorizationException, ManagerValidationException,
            ManagerException {
        // Loads the update and its summary fields inside a try-with-resources block, so the
        // connection is already closed when SecurityUpdateApplyCommand runs. The command is built
        // with both flags false, and its applier information is returned.
        authenticateUser(sID);
        VulnerabilityShieldUpdate vsu = null;
        try {
            TNConnection con = context.beginConnection();
            try (TNConnection conToBeClosed=con) {
                // The caller has to be able to update at least one protection module; the
                // AuthorizationException is converted by the outer catch.
                if (!ManagerGlobals.canUpdateAnyProtectionModule(context)){
                    throw new AuthorizationException();
                }
                vsu = VulnerabilityShieldUpdatePeer.retrieveByPK(new Integer(ID), con);
                Date installedDate = null;
                String installedDateString = Settings.loadSystemSetting(SystemSettingHidden.installedVSUDate, con).getValueAsString();
                if (installedDateString.length() > 0){
                    installedDate = new Date(Long.parseLong(installedDateString));
                }
                Date detectOnlyAfterDate = SecurityUpdateUtilities.getDetectOnlyAfterDate(con);
                // populate summary fields
                vsu.populateSummaryFields(installedDate, detectOnlyAfterDate, con);
            }
            // vsu is declared outside the inner block so the command can use it after that block
            // has closed its connection.
            SecurityUpdateApplyCommand applyCommand = new SecurityUpdateApplyCommand(vsu, false, false, context);
            applyCommand.execute();
            if (applyCommand.getApplierInformation() != null) {
                return Converter.getApplierInformationTransport(
                        applyCommand.getApplierInformation(), coreRM);
            }
            // Missing applier information is raised as a NullPointerException and then converted
            // into a ManagerException.
            throw new NullPointerException("Applier Information is null.");

        } catch (SQLException sqe) {
            // An SQLException, such as one from the lookup by ID, is reported as no such Security
            // Update ID.
            ValidationException ve = new ValidationException(new Resource(
                    LegacyPlugin.NAMESPACE,
                    "error.webservice.noSuchID",
                    new Object[] { "Security Update" }));
            throw (Converter.getManagerException(ve, coreRM));
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * This method Applies a DSRU on the core.
     * 
     * @param ID
     *            - ID of the DSRU in the core database.
     * @param detectOnly
     *            - If it is set to true, it will detect only and not change
     *            anything
     * @param sID
     *            - the authentication token.
     * @return ApplierInformationTransport contains ApplierInformation
     * @throws ManagerAuthenticationException
     *             if the user cannot be authenticated, the user session is
     *             reported to be invalid.
     * @throws ManagerException
     *             if the user may not update any protection module, the DSRU
     *             does not exist or an unexpected problem is encountered.
     */
    @Override
    public ApplierInformationTransport securityUpdateApply(int ID,
            boolean detectOnly, String sID) throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerAuthorizationException, ManagerValidationException,
            ManagerException {
        // Same loading, authorization and error mapping as securityUpdateGetApplierInformation,
        // but the command is created with its second argument true and with the caller's
        // detectOnly flag.
        authenticateUser(sID);
        VulnerabilityShieldUpdate vsu = null;
        try {
            TNConnection con = context.beginConnection();
            try (TNConnection conToBeClosed=con) {
                if (!ManagerGlobals.canUpdateAnyProtectionModule(context)){
                    throw new AuthorizationException();
                }
                vsu = VulnerabilityShieldUpdatePeer.retrieveByPK(new Integer(ID), con);

                Date installedDate = null;
                String installedDateString = Settings.loadSystemSetting(
                        SystemSettingHidden.installedVSUDate, con)
                        .getValueAsString();
                if (installedDateString.length() > 0)
                    installedDate = new Date(Long.parseLong(installedDateString));
                Date detectOnlyAfterDate = SecurityUpdateUtilities
                        .getDetectOnlyAfterDate(con);
                // populate summary fields
                vsu.populateSummaryFields(installedDate, detectOnlyAfterDate,
                        con);
            }
            SecurityUpdateApplyCommand applyCommand = new SecurityUpdateApplyCommand(
                    vsu, true, detectOnly, context);
            applyCommand.execute();
            if (applyCommand.getApplierInformation() != null) {
                return Converter.getApplierInformationTransport(
                        applyCommand.getApplierInformation(), coreRM);
            }
            throw new NullPointerException("Applier Information is null!");

        } catch (SQLException sqe) {

            ValidationException ve = new ValidationException(new Resource(
                    LegacyPlugin.NAMESPACE,
                    "error.webservice.noSuchID",
                    new Object[] { "Security Update" }));
            throw (Converter.getManagerException(ve, coreRM));
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null){
                context.warnIfOpenConnections();
            }
        }
    }

    /*
     * calls not using Command pattern
     */
    /**
     * Retrieve one vulnerability shield update.
     */
    @Override
    public SecurityUpdateTransport securityUpdateRetrieve(int id, String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerException {
        // Requires MANAGE_UPDATE_VIEW; returns one update with its summary fields filled in, or
        // null on an SQLException.
        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.MANAGE_UPDATE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }

        TNConnection con = null;
        try {
            con = context.beginConnection();
            VulnerabilityShieldUpdate vsu = VulnerabilityShieldUpdatePeer
                    .retrieveByPK(new Integer(id), con);

            Date installedDate = null;
            String installedDateString = Settings.loadSystemSetting(
                    SystemSettingHidden.installedVSUDate, con)
                    .getValueAsString();
            if (installedDateString.length() > 0)
                installedDate = new Date(Long.parseLong(installedDateString));
            Date detectOnlyAfterDate = SecurityUpdateUtilities
                    .getDetectOnlyAfterDate(con);

            // populate summary fields
            vsu.populateSummaryFields(installedDate, detectOnlyAfterDate, con);
            return Converter.getSecurityUpdateTransport(vsu, coreRM,
                    context);
        } catch (SQLException sqe) {
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null){
            	context.close(con);
            	context.warnIfOpenConnections();
            }
        }
        return null;
    }

    /**
     * Retrieve all vulnerability shield updates. Updates that are not signed
     * are skipped.
     * 
     * @param sID
     *            string which is the authentication token.
     * @return the vulnerability shield updates.
     * @throws ManagerAuthenticationException
     *             if the user cannot be authenticated, the user session is
     *             reported to be invalid.
     * @throws ManagerAuthorizationException
     *             if the user does not have permission to this resource.
     * @throws ManagerException
     *             if an unexpected problem is encountered.
     */
    @Override
    public SecurityUpdateTransport[] securityUpdateRetrieveAll(String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerException {
        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.MANAGE_UPDATE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }

        TNConnection con = null;
        try {
            con = context.beginConnection();
            List<SecurityUpdateTransport> suts = new ArrayList<SecurityUpdateTransport>();

            // Updates are read together with their update files; the installed date and the
            // detect-only date are read once and shared by every update.
            List<VulnerabilityShieldUpdate> vsus = VulnerabilityShieldUpdatePeer
                    .doSelectWithUpdateFile(new Criteria(), con);

            Date installedDate = null;
            String installedDateString = Settings.loadSystemSetting(
                    SystemSettingHidden.installedVSUDate, con)
                    .getValueAsString();
            if (installedDateString.length() > 0)
                installedDate = new Date(Long.parseLong(installedDateString));
            Date detectOnlyAfterDate = SecurityUpdateUtilities
                    .getDetectOnlyAfterDate(con);

            for (VulnerabilityShieldUpdate vsu : vsus) {
                // Each update gets its own try, so an unsigned one is logged and left out while
                // the rest are still returned.
                try {
                    // populate summary fields
                    vsu.populateSummaryFields(installedDate,
                            detectOnlyAfterDate, con);
                    suts.add(Converter.getSecurityUpdateTransport(vsu, coreRM,
                            context));
                } catch (FileNotSignedValidationException ex) {
                    log
                            .warn("DSRU is not signed, will continue on to the next DSRU");
                }
            }

            return (suts.toArray(new SecurityUpdateTransport[0]));

        } catch (Exception ex) {
            throw (Converter.getManagerException(ex, coreRM));
        } finally {
            if (context != null){
            	context.close(con);
            	context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Retrieve the dsru file for a specific vulnerability shield package.
     * 
     * @param id
     *            integer which is the id of the vulnerability shield package to
     *            retrieve the dsru byte array of.
     * @param sID
     *            string which is the authentication token.
     * @return byte array which is the content of the vulnerability shield
     *         package.
     * @throws ManagerAuthenticationException
     *             if the user cannot be authenticated, the user session is
     *             reported to be invalid.
     * @throws ManagerAuthorizationException
     *             if the user does not have permission to this resource.
     * @throws ManagerException
     *             if an unexpected problem is encountered.
     */
    @Override
    public byte[] securityUpdateExport(int id, String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerException {
        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.MANAGE_UPDATE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }

        TNConnection con = null;
        try {
            con = context.beginConnection();
            VulnerabilityShieldUpdate vsu = VulnerabilityShieldUpdatePeer
                    .retrieveByPK(new Integer(id), con);
            // The export is recorded against the update's license before the file bytes are
            // returned.
            SecurityUpdateUtilities.recordExportLicence(vsu.getLicense(), con);
            return vsu.getUpdateFile();
        } catch (SQLException sqe) {
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null){
            	context.close(con);
            	context.warnIfOpenConnections();
            }
        }
        return null;
    }



    

    public void securityUpdateDelete(int[] ids, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerException {
        delete(new SecurityUpdateTransport(), ids, sID);
    }

    /**
     * Needs no session and returns the same number as API_VERSION.
     */
    public int getApiVersion() throws RemoteException, ManagerException {
        return 19;
    }

    /**
     * Needs no session; returns a GregorianCalendar in the default time zone set to the current
     * time.
     */
    public java.util.Calendar getManagerTime() {
        Calendar c = new GregorianCalendar();
        c.setTimeInMillis(System.currentTimeMillis());
        return c;
    }

    public java.lang.String authenticate(java.lang.String strUserId, java.lang.String strPassword)
            throws java.rmi.RemoteException, ManagerException, ManagerAuthenticationException, ManagerMaxSessionsException, ManagerSecurityException, ManagerCommunicationException {
        // A null tenant signs the user in without naming a tenant; afterwards context holds the
        // new session, whose SID is returned.
        authenticateUser(null, strUserId, strPassword);
        try {
            return context.getSID();
        } catch (Exception ex) {
            ManagerException me = Converter.getManagerException(ex, coreRM);
            throw me;
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }
    }

    public java.lang.String authenticateTenant(java.lang.String tenantId, java.lang.String strUserId, java.lang.String strPassword)
            throws java.rmi.RemoteException, ManagerException, ManagerAuthenticationException, ManagerMaxSessionsException, ManagerSecurityException, ManagerCommunicationException {

        // Same as authenticate, but the tenant ID is passed so the session belongs to that tenant.
        authenticateUser(tenantId, strUserId, strPassword);
        try {
            return context.getSID();
        } catch (Exception ex) {
            ManagerException me = Converter.getManagerException(ex, coreRM);
            throw me;
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }

    }

    /**
     * Always throws a ManagerException, without authenticating and without doing anything else.
     */
    @Deprecated
    public boolean updateComponentFromAU(int nSourceType, int iUniqueID, boolean bDeployOnAgentInstall, String sID)
            throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        /**
         * Not supported.
         */
        throw new ManagerException();
    }

    /**
     * Refreshes all relay lists and reports the outcome as a boolean and a system event instead of
     * throwing. Any exception, including the authorization failure, is saved as a failed-update
     * event, logged and returned as false.
     */
    public boolean updateComponents(String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        authenticateUser(sID);
        try {
            if (!ManagerGlobals.canUpdateAnyProtectionModule(context)) {
                throw new AuthorizationException();
            }

            IAuUtilities.updateAllRelayList(null, context);
        } catch (Exception ex) {
            /**
             * records the failed result as a system event
             */
            SystemEventPeer.saveEventLogOnException(
                    SystemEvent.Type.COMPONENT_UPDATE_FAILED,
                    new Resource(
                    CoreNamespace.CNS,
                    "all.systemEvents.descriptions.dsmComponentUpdateFailed",
                    new Object[]{ex.getMessage()}),
                    context);
            log.error("Error occured trying to update all relay lists.", ex);
            return false;
        }

        /**
         * if this finishes without exceptions, we assume that everything is ok.
         */
        SystemEventPeer.saveEventLogOnException(
                SystemEvent.Type.COMPONENT_UPDATE_SUCCESS, new Resource(
                CoreNamespace.CNS,
                "all.systemEvents.descriptions.dsmComponentUpdateSuccess"),
                context);
        // Only reached when updateAllRelayList finished without an exception, after the success
        // event has been saved.
        return true;
    }

    /**
     * Runs a component update or rollback on the given hosts.
     * 
     * @param isRollback
     *            false for update component and true for rollback component
     */
    protected void doUpdateComponent(int[] hostIDs, int minorCompType,
            int componentID, boolean isRollback) throws AuthorizationException,
            Exception {
        // The host IDs are boxed into a list for HostComponentUpdateCommand, and setRollback picks
        // update or rollback before execute. A null hostIDs array fails in the loop, and the
        // callers convert that failure.
        List<Integer> hostIds = new ArrayList<Integer>();
        for (int hostID : hostIDs) {
            hostIds.add(hostID);
        }
        HostComponentUpdateCommand cmd = new HostComponentUpdateCommand(hostIds, context);
        cmd.setRollback(isRollback);
        cmd.execute();

        if (context != null) {
            context.warnIfOpenConnections();
        }
    }

    /**
     * Runs doUpdateComponent with rollback off; any failure becomes a ManagerException.
     */
    public void hostUpdateComponent(int[] nHostID, int nMinorCompType, int iComponentID, String sID)
            throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        authenticateUser(sID);
        try {
            doUpdateComponent(nHostID, nMinorCompType, iComponentID, false);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Same as hostUpdateComponent, but with rollback on.
     */
    public void hostRollbackComponent(int[] nHostID, int nMinorCompType,
            int iComponentID, String sID) throws RemoteException,
            ManagerTimeoutException, ManagerAuthenticationException,
            ManagerException {
        authenticateUser(sID);
        try {
            doUpdateComponent(nHostID, nMinorCompType, iComponentID, true);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }

    }

    /**
     * Ends the given session through Security without authenticating it first.
     */
    public void endSession(String strSID) {
        Security.endClientSession(strSID);
    }

    public void portListDelete(int[] ids, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerException {
        delete(new PortListTransport(), ids, sID);
    }

    /**
     * No module code is passed, so saving a port list needs no module license.
     */
    public PortListTransport portListSave(
            PortListTransport pl, String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerIntegrityConstraintException, ManagerException {
        return (PortListTransport) save(pl, sID, null);
    }

    /**
     * Returns null directly from the SQLException catch; the finally block still closes the
     * connection before the null reaches the caller.
     */
    public PortListTransport portListRetrieve(int id, String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {

        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            PersistentReadableObject<? extends IDBSession> po = (PersistentReadableObject) PortListPeer.retrieveByPK(new Integer(id), con);
            return (PortListTransport) TransportFactory.getTransport(po, con);
        } catch (SQLException sqe) {
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Exact-name lookup: exactly one match gives its transport, a null name is a validation error,
     * and anything else gives null.
     */
    public PortListTransport portListRetrieveByName(
            java.lang.String name, String sID)
            throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            if (name == null) {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
            }
            con = context.beginConnection();
            List<PortList> objects = PortListPeer.doSelect(new Criteria().where("Name", name), con);
            // Zero or duplicate names both end here, so a caller cannot tell a missing list from
            // an ambiguous one.
            if (objects.size() != 1) {
                return null;
            }
            return (PortListTransport) TransportFactory.getTransport(objects.get(0), con);
        } catch (SQLException sqe) {
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                if (con != null && !con.isConnectionClear()) {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Returns every port list row as a transport, with no filter applied.
     */
    public PortListTransport[] portListRetrieveAll(String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            List<PortList> persistentObjects = PortListPeer.doSelect(new Criteria(), con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            return returnList.toArray(new PortListTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    public void MACListDelete(int[] ids, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerException {
        delete(new MACListTransport(), ids, sID);
    }

    /**
     * Like portListSave, no license check is made for MAC lists.
     */
    public MACListTransport MACListSave(
            MACListTransport ml, String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerIntegrityConstraintException, ManagerException {
        return (MACListTransport) save(ml, sID, null);
    }

    /**
     * Returns the MAC list with this ID, or null when the lookup raises an SQLException.
     */
    public MACListTransport MACListRetrieve(int id, String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            PersistentReadableObject<? extends IDBSession> po = (PersistentReadableObject) MACListPeer.retrieveByPK(new Integer(id), con);
            return (MACListTransport) TransportFactory.getTransport(po, con);
        } catch (SQLException sqe) {
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Same rules as portListRetrieveByName, applied to MAC lists.
     */
    public MACListTransport MACListRetrieveByName(
            java.lang.String name, String sID)
            throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            if (name == null) {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
            }
            con = context.beginConnection();
            List<MACList> objects = MACListPeer.doSelect(new Criteria().where("Name", name), con);
            if (objects.size() != 1) {
                return null;
            }
            return (MACListTransport) TransportFactory.getTransport(objects.get(0), con);
        } catch (SQLException sqe) {
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                if (con != null && !con.isConnectionClear()) {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Returns every MAC list row as a transport.
     */
    public MACListTransport[] MACListRetrieveAll(String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            List<MACList> persistentObjects = MACListPeer.doSelect(new Criteria(), con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            return returnList.toArray(new MACListTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    public void IPListDelete(int[] ids, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerException {
        delete(new IPListTransport(), ids, sID);
    }

    public IPListTransport IPListSave(
            IPListTransport ipl, String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerIntegrityConstraintException, ManagerException {
        // Like the other list types, IP lists are saved without a license check.
        return (IPListTransport) save(ipl, sID, null);
    }

    /**
     * Returns the IP list with this ID, or null on an SQLException.
     */
    public IPListTransport IPListRetrieve(int id, String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            PersistentReadableObject<? extends IDBSession> po = (PersistentReadableObject) IPListPeer.retrieveByPK(new Integer(id), con);
            return (IPListTransport) TransportFactory.getTransport(po, con);
        } catch (SQLException sqe) {
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Exact-name IP list lookup with the same null, zero and duplicate rules as the other by-name
     * methods.
     */
    public IPListTransport IPListRetrieveByName(
            java.lang.String name, String sID)
            throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            if (name == null) {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
            }
            con = context.beginConnection();
            List<IPList> objects = IPListPeer.doSelect(new Criteria().where("Name", name), con);
            if (objects.size() != 1) {
                return null;
            }
            return (IPListTransport) TransportFactory.getTransport(objects.get(0), con);
        } catch (SQLException sqe) {
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                if (con != null && !con.isConnectionClear()) {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Returns every IP list row as a transport.
     */
    public IPListTransport[] IPListRetrieveAll(String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            List<IPList> persistentObjects = IPListPeer.doSelect(new Criteria(), con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            return returnList.toArray(new IPListTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    public void applicationTypeDelete(int[] ids, String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException,
            ManagerAuthorizationException, ManagerException {
        delete(new ApplicationTypeTransport(), ids, sID);
    }

    public ApplicationTypeTransport applicationTypeSave(ApplicationTypeTransport at, String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerIntegrityConstraintException, ManagerException {
        // Saving an application type requires the DPI module to be licensed; save checks this
        // before any database work.
        return (ApplicationTypeTransport) save(at, sID, NetworkPluginConstants.DPI);
    }

    /**
     * Application types are stored as ConnectionType rows, so this reads ConnectionTypePeer; null
     * on an SQLException.
     */
    public ApplicationTypeTransport applicationTypeRetrieve(int id, String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            PersistentReadableObject<? extends IDBSession> po = (PersistentReadableObject) ConnectionTypePeer.retrieveByPK(new Integer(id), con);
            return (ApplicationTypeTransport) TransportFactory.getTransport(po, con);
        } catch (SQLException sqe) {
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Looks up a ConnectionType row by exact name; only a single match is returned.
     */
    public ApplicationTypeTransport applicationTypeRetrieveByName(
            java.lang.String name, String sID)
            throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            if (name == null) {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
            }
            con = context.beginConnection();
            List<ConnectionType> objects = ConnectionTypePeer.doSelect(new Criteria().where("Name", name), con);
            if (objects.size() != 1) {
                return null;
            }
            return (ApplicationTypeTransport) TransportFactory.getTransport(objects.get(0), con);
        } catch (SQLException sqe) {
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                if (con != null && !con.isConnectionClear()) {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Returns every ConnectionType row shaped as an application type transport.
     */
    public ApplicationTypeTransport[] applicationTypeRetrieveAll(String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            List<ConnectionType> persistentObjects = ConnectionTypePeer.doSelect(new Criteria(), con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            return returnList.toArray(new ApplicationTypeTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    public void firewallRuleDelete(int[] ids, String sID) throws RemoteException, ManagerAuthenticationException,
            ManagerTimeoutException, ManagerAuthorizationException, ManagerException {
        delete(new FirewallRuleTransport(), ids, sID);
    }

    public FirewallRuleTransport firewallRuleSave(FirewallRuleTransport fr, String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerIntegrityConstraintException, ManagerException {
        // Saving a firewall rule requires the firewall module license.
        return (FirewallRuleTransport) save(fr, sID, NetworkPluginConstants.FW);
    }

    /**
     * Firewall rules are PacketFilter rows; null on an SQLException.
     */
    public FirewallRuleTransport firewallRuleRetrieve(int id, String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            PersistentReadableObject<? extends IDBSession> po = (PersistentReadableObject) PacketFilterPeer.retrieveByPK(new Integer(id), con);
            return (FirewallRuleTransport) TransportFactory.getTransport(po, con);
        } catch (SQLException sqe) {
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Exact-name PacketFilter lookup; a null name is a validation error and only a unique match is
     * returned.
     */
    public FirewallRuleTransport firewallRuleRetrieveByName(
            java.lang.String name, String sID)
            throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            if (name == null) {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
            }
            con = context.beginConnection();
            List<PacketFilter> objects = PacketFilterPeer.doSelect(new Criteria().where("Name", name), con);
            if (objects.size() != 1) {
                return null;
            }
            return (FirewallRuleTransport) TransportFactory.getTransport(objects.get(0), con);
        } catch (SQLException sqe) {
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                if (con != null && !con.isConnectionClear()) {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
    }

    

    /** {@inheritDoc} */
    public FirewallRuleTransport[] firewallRuleRetrieveAll(String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        // Returns every PacketFilter row as a firewall rule transport.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            List<PacketFilter> persistentObjects = PacketFilterPeer.doSelect(new Criteria(), con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            return returnList.toArray(new FirewallRuleTransport[0]);
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /** {@inheritDoc} */
    public void DPIRuleDelete(int[] ids, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerException
    {
        this.delete(new DPIRuleTransport(), ids, sID);
    }

    /** {@inheritDoc} */
    public DPIRuleTransport DPIRuleSave(DPIRuleTransport ipsf, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException,
        ManagerValidationException, ManagerIntegrityConstraintException, ManagerException
    {
        // Saving a DPI rule requires the DPI module license.
        return (DPIRuleTransport) this.save(ipsf, sID, NetworkPluginConstants.DPI);
    }

    /** {@inheritDoc} */
    public DPIRuleTransport DPIRuleRetrieve(int id, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        // DPI rules are PayloadFilter2 rows; an SQLException is swallowed and the final return
        // gives null.
        this.authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            PersistentReadableObject<? extends IDBSession> po = (PersistentReadableObject) PayloadFilter2Peer.retrieveByPK(new Integer(id), con);
            return (DPIRuleTransport) TransportFactory.getTransport(po, con);
        }
        catch (SQLException sqe)
        {
            // we don't log SQLExceptions here, we just return a null.
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    public DPIRuleTransport DPIRuleRetrieveByName(String name, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        // Exact-name PayloadFilter2 lookup; zero or several matches give null.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            if (name == null)
            {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] { "name" }));
            }

            con = context.beginConnection();
            List<PayloadFilter2> objects = PayloadFilter2Peer.doSelect(new Criteria().where("Name", name), con);
            if (objects.size() != 1)
            {
                return null;
            }
            else
            {
                return (DPIRuleTransport) TransportFactory.getTransport(objects.get(0), con);
            }
        }
        catch (SQLException sqe)
        {
            // we don't log SQLExceptions here, we just return a null.
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            if (context != null)
            {
                if (con != null && !con.isConnectionClear())
                {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    public DPIRuleTransport[] DPIRuleRetrieveAllByHostID(int hostID, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        // Returns every DPI rule assigned to the host directly or through its security profile or
        // any ancestor profile, ordered by rule ID. No assignments give an empty array; an
        // SQLException gives null.
        authenticateUser(sID);
        DPIRuleTransport[] returnedRules = new DPIRuleTransport[0];
        // try-with-resources closes this connection on every exit, which is why this method has no
        // finally block.
        try (TNConnection connection = context.beginConnection())
        {
            Host host = HostPeer.retrieveByPK(hostID, connection);

            // The HashSet merges IDs from the host and from every profile in its chain, so a rule
            // assigned at several levels appears once.
            Set<Integer> payloadFilterIDs = new HashSet<Integer>();
            Where where;

            // get all of the filter rule ids for this host
            where = new Where("hostpayloadfilter2s", "HostID", Where.EQUAL, Types.INTEGER, hostID);
            payloadFilterIDs.addAll(HostPayloadFilter2Peer.getPayloadFilter2Ids(where, connection));

            // get all of the filter rule ids for this host's policy and its parent policies
            Integer policyID = host.getSecurityProfileID();
            // Walks from the host's own profile up through each parent until a profile has no
            // parent; a host with no profile skips the loop.
            while (policyID != null)
            {
                SecurityProfile policy = SecurityProfilePeer.retrieveByPK(policyID, connection);
                where = new Where("securityprofilepayloadfilter2s", "SecurityProfileID", Where.EQUAL, Types.INTEGER, policyID);
                payloadFilterIDs.addAll(SecurityProfilePayloadFilter2Peer.getPayloadFilter2Ids(where, connection));
                policyID = policy.getParentSecurityProfileID();
            }

            // no rules assigned: return an empty array
            if (payloadFilterIDs.isEmpty())
            {
                return returnedRules;
            }

            // load the rules with the collected ids, ordered by id
            where = new Where("PayloadFilter2ID", Where.IN, Types.Type.INTEGER, payloadFilterIDs.toArray());
            Criteria criteria = new Criteria(where);
            criteria.orderBy(PayloadFilter2.getSchemaTableStatic().get("PayloadFilter2ID"), true);
            List<PayloadFilter2> payloadFilters = PayloadFilter2Peer.doSelect(criteria, connection);
            List<TransportObject> returnList = TransportFactory.getTransports(payloadFilters, connection);
            return returnList.toArray(returnedRules);
        }
        catch (SQLException sqe)
        {
            // The SQLException is only logged with the host ID, and the method then returns null
            // instead of an empty array.
            log.warn("SQLException while fetching IPS rules for host " + hostID);
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        return null;

    }

    /** {@inheritDoc} */
    public DPIRuleTransport[] DPIRuleRetrieveAll(String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            List<PayloadFilter2> persistentObjects = PayloadFilter2Peer.doSelect(new Criteria(), con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            return returnList.toArray(new DPIRuleTransport[0]);
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /** {@inheritDoc} */
    public DPIRuleTransport[] DPIRuleDependenciesRetrieve(int id, String sID) throws RemoteException, ManagerAuthenticationException, ManagerException, ManagerTimeoutException
    {
        // Returns the rules whose TBUID appears in the required-TBUID list of the given rule; a
        // rule with no requirements gets an empty array without a second query.
        authenticateUser(sID);
        DPIRuleTransport[] returnedRules = new DPIRuleTransport[0];
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            PayloadFilter2 theRule = PayloadFilter2Peer.retrieveByPK(id, con);
            String[] requiresTBUIDArray = theRule.getRequiresTBUIDArray();
            if (requiresTBUIDArray.length == 0)
            {
                return returnedRules;
            }
            // The IN clause matches on TBUID strings, not on rule IDs.
            Criteria crit = new Criteria(new Where("TBUID", Where.Operator.IN, Types.Type.VARCHAR, requiresTBUIDArray));
            List<PayloadFilter2> persistentObjects = PayloadFilter2Peer.doSelect(crit, con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            return returnList.toArray(returnedRules);
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /** {@inheritDoc} */
    public void logInspectionRuleDelete(int[] ids, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerException
    {
        this.delete(new LogInspectionRuleTransport(), ids, sID);
    }

    /** {@inheritDoc} */
    public LogInspectionRuleTransport logInspectionRuleSave(LogInspectionRuleTransport irt, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException,
        ManagerAuthorizationException, ManagerValidationException, ManagerIntegrityConstraintException, ManagerException
    {
        // Saving a log inspection rule requires the log inspection module license.
        return (LogInspectionRuleTransport) this.save(irt, sID, LogInspectionPluginConstants.LI);
    }

    /** {@inheritDoc} */
    public LogInspectionRuleTransport logInspectionRuleRetrieve(int id, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        // Returns the log inspection rule with this ID, or null when an SQLException is swallowed.
        this.authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            PersistentReadableObject<? extends IDBSession> po = (PersistentReadableObject) LogInspectionRulePeer.retrieveByPK(new Integer(id), con);
            return (LogInspectionRuleTransport) TransportFactory.getTransport(po, con);
        }
        catch (SQLException sqe)
        {
            // we don't log SQLExceptions here, we just return a null.
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    public LogInspectionRuleTransport logInspectionRuleRetrieveByName(String name, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        // Exact-name log inspection rule lookup with the usual null, zero and duplicate handling.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            if (name == null)
            {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] { "name" }));
            }

            con = context.beginConnection();
            List<LogInspectionRule> objects = LogInspectionRulePeer.doSelect(new Criteria().where("Name", name), con);
            if (objects.size() != 1)
            {
                return null;
            }
            else
            {
                return (LogInspectionRuleTransport) TransportFactory.getTransport(objects.get(0), con);
            }
        }
        catch (SQLException sqe)
        {
            // we don't log SQLExceptions here, we just return a null.
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            if (context != null)
            {
                if (con != null && !con.isConnectionClear())
                {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    public LogInspectionRuleTransport[] logInspectionRuleRetrieveAll(String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        // Returns every log inspection rule as a transport.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            List<LogInspectionRule> persistentObjects = LogInspectionRulePeer.doSelect(new Criteria(), con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            return returnList.toArray(new LogInspectionRuleTransport[0]);
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /** {@inheritDoc} */
    public void logInspectionDecoderDelete(int[] ids, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException,
        ManagerException
    {
        this.delete(new LogInspectionDecoderTransport(), ids, sID);
    }

    /** {@inheritDoc} */
    public LogInspectionDecoderTransport logInspectionDecoderSave(LogInspectionDecoderTransport irt, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException,
        ManagerAuthorizationException, ManagerValidationException, ManagerIntegrityConstraintException, ManagerException
    {
        // Decoders share the log inspection license check with log inspection rules.
        return (LogInspectionDecoderTransport) this.save(irt, sID, LogInspectionPluginConstants.LI);
    }

    /** {@inheritDoc} */
    public LogInspectionDecoderTransport logInspectionDecoderRetrieve(int id, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        // Returns the decoder with this ID, or null on an SQLException.
        this.authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            PersistentReadableObject<? extends IDBSession> po = (PersistentReadableObject) LogInspectionDecoderPeer.retrieveByPK(new Integer(id), con);
            return (LogInspectionDecoderTransport) TransportFactory.getTransport(po, con);
        }
        catch (SQLException sqe)
        {
            // we don't log SQLExceptions here, we just return a null.
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    public LogInspectionDecoderTransport logInspectionDecoderRetrieveByName(String name, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException,
        ManagerException
    {
        // Exact-name decoder lookup; only a unique match is returned.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            if (name == null)
            {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] { "name" }));
            }

            con = context.beginConnection();
            List<LogInspectionDecoder> objects = LogInspectionDecoderPeer.doSelect(new Criteria().where("Name", name), con);
            if (objects.size() != 1)
            {
                return null;
            }
            else
            {
                return (LogInspectionDecoderTransport) TransportFactory.getTransport(objects.get(0), con);
            }
        }
        catch (SQLException sqe)
        {
            // we don't log SQLExceptions here, we just return a null.
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            if (context != null)
            {
                if (con != null && !con.isConnectionClear())
                {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    public LogInspectionDecoderTransport[] logInspectionDecoderRetrieveAll(String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        // Returns every decoder as a transport.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            List<LogInspectionDecoder> persistentObjects = LogInspectionDecoderPeer.doSelect(new Criteria(), con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            return returnList.toArray(new LogInspectionDecoderTransport[0]);
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /** {@inheritDoc} */
    public void integrityRuleDelete(int[] ids, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerException
    {
        this.delete(new IntegrityRuleTransport(), ids, sID);
    }

    /** {@inheritDoc} */
    public IntegrityRuleTransport integrityRuleSave(IntegrityRuleTransport irt, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException,
        ManagerAuthorizationException, ManagerValidationException, ManagerIntegrityConstraintException, ManagerException
    {
        // Saving an integrity rule requires the integrity module license.
        return (IntegrityRuleTransport) this.save(irt, sID, IntegrityPluginConstants.IM);
    }

    /** {@inheritDoc} */
    public IntegrityRuleTransport integrityRuleRetrieve(int id, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        // Returns the integrity rule with this ID, or null on an SQLException.
        this.authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            PersistentReadableObject<? extends IDBSession> po = (PersistentReadableObject) IntegrityRulePeer.retrieveByPK(new Integer(id), con);
            return (IntegrityRuleTransport) TransportFactory.getTransport(po, con);
        }
        catch (SQLException sqe)
        {
            // we don't log SQLExceptions here, we just return a null.
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    public IntegrityRuleTransport integrityRuleRetrieveByName(String name, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        // Exact-name integrity rule lookup; zero or several matches give null.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            if (name == null)
            {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] { "name" }));
            }

            con = context.beginConnection();
            List<IntegrityRule> objects = IntegrityRulePeer.doSelect(new Criteria().where("Name", name), con);
            if (objects.size() != 1)
            {
                return null;
            }
            else
            {
                return (IntegrityRuleTransport) TransportFactory.getTransport(objects.get(0), con);
            }
        }
        catch (SQLException sqe)
        {
            // we don't log SQLExceptions here, we just return a null.
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            if (context != null)
            {
                if (con != null && !con.isConnectionClear())
                {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    public IntegrityRuleTransport[] integrityRuleRetrieveAll(String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        // Returns every integrity rule as a transport.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            List<IntegrityRule> persistentObjects = IntegrityRulePeer.doSelect(new Criteria(), con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            return returnList.toArray(new IntegrityRuleTransport[0]);
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /** {@inheritDoc} */
    public void scheduleDelete(int[] ids, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerException
    {
        this.delete(new ScheduleTransport(), ids, sID);
    }

    /** {@inheritDoc} */
    public ScheduleTransport scheduleSave(ScheduleTransport s, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException,
        ManagerValidationException, ManagerIntegrityConstraintException, ManagerException
    {
        // Schedules are saved without any module license check.
        return (ScheduleTransport) this.save(s, sID, null);
    }


    public com.dranotix.manager.webclient.webservice.manager.ScheduleTransport scheduleRetrieve(int id, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Returns the schedule with this ID, or null on an SQLException.
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            PersistentReadableObject<? extends IDBSession> po = SchedulePeer.retrieveByPK(new Integer(id), con);
            return (ScheduleTransport)TransportFactory.getTransport(po, con);
        } catch (SQLException sqe) {
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    public com.dranotix.manager.webclient.webservice.manager.ScheduleTransport scheduleRetrieveByName(java.lang.String name, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Exact-name schedule lookup; a null name is a validation error and only a unique match is
        // returned.
        authenticateUser(sID);
        TNConnection con = null;
        try {
            if (name == null) {
                throw new com.dranotix.commoncore.exceptions.ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] {"name"}));
            }
            con = context.beginConnection();
            List<Schedule> objects = SchedulePeer.doSelect(new Criteria().where("Name", name), con);
            if (objects.size() != 1) {
                return null;
            }
            return (ScheduleTransport)TransportFactory.getTransport(objects.get(0), con);
        } catch (SQLException sqe) {
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                if (con != null && !con.isConnectionClear()) {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
    }

    public com.dranotix.manager.webclient.webservice.manager.ScheduleTransport[] scheduleRetrieveAll(java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Returns every schedule as a transport.
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            List<Schedule> persistentObjects = SchedulePeer.doSelect(new Criteria(), con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            return returnList.toArray(new ScheduleTransport[] {});
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    public void statefulConfigurationDelete(int[] ids, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        delete(new StatefulConfigurationTransport(), ids, sID);
    }

    public com.dranotix.manager.webclient.webservice.manager.StatefulConfigurationTransport statefulConfigurationSave(com.dranotix.manager.webclient.webservice.manager.StatefulConfigurationTransport s, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Stateful configurations are saved under the firewall module license.
        return (StatefulConfigurationTransport)save(s, sID, NetworkPluginConstants.FW);
    }

    public com.dranotix.manager.webclient.webservice.manager.StatefulConfigurationTransport statefulConfigurationRetrieve(int id, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Stateful configurations are StatefulFilter rows; null on an SQLException.
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            PersistentReadableObject<? extends IDBSession> po = StatefulFilterPeer.retrieveByPK(new Integer(id), con);
            return (StatefulConfigurationTransport)TransportFactory.getTransport(po, con);
        } catch (SQLException sqe) {
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    public com.dranotix.manager.webclient.webservice.manager.StatefulConfigurationTransport statefulConfigurationRetrieveByName(java.lang.String name, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Exact-name StatefulFilter lookup with the usual null, zero and duplicate handling.
        authenticateUser(sID);
        TNConnection con = null;
        try {
            if (name == null) {
                throw new com.dranotix.commoncore.exceptions.ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] {"name"}));
            }
            con = context.beginConnection();
            List<StatefulFilter> objects = StatefulFilterPeer.doSelect(new Criteria().where("Name", name), con);
            if (objects.size() != 1) {
                return null;
            }
            return (StatefulConfigurationTransport)TransportFactory.getTransport(objects.get(0), con);
        } catch (SQLException sqe) {
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                if (con != null && !con.isConnectionClear()) {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
    }

    public com.dranotix.manager.webclient.webservice.manager.StatefulConfigurationTransport[] statefulConfigurationRetrieveAll(java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Returns every StatefulFilter row as a stateful configuration transport.
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            List<StatefulFilter> persistentObjects = StatefulFilterPeer.doSelect(new Criteria(), con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            return returnList.toArray(new StatefulConfigurationTransport[] {});
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    public void securityProfileDelete(int[] ids, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        delete(new SecurityProfileTransport(), ids, sID);
    }

    public com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport securityProfileSave(com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport sp, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Checks that the profile name is unique among profiles with the same parent, then saves
        // the profile together with its rule and anti-malware assignments through a single save
        // command.
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            // Missing ID arrays become empty arrays and a missing recommendation state becomes
            // OFF, so the conversions below never see null.
            if (sp.getApplicationTypeIDs() == null) {
                sp.setApplicationTypeIDs(new int[0]);
            }
            if (sp.getFirewallRuleIDs() == null) {
                sp.setFirewallRuleIDs(new int[0]);
            }
            if (sp.getDPIRuleIDs() == null) {
                sp.setDPIRuleIDs(new int[0]);
            }
            if (sp.getIntegrityRuleIDs() == null) {
                sp.setIntegrityRuleIDs(new int[0]);
            }
            if (sp.getLogInspectionRuleIDs() == null) {
                sp.setLogInspectionRuleIDs(new int[0]);
            }
            if (sp.getRecommendationState() == null) {
                sp.setRecommendationState(EnumSecurityProfileRecommendationState.OFF);
            }
            IParameters p = ParametersFactory.getParameters(sp);
            // createOrRetrieve returns the persistent profile filled from the transport; isNew
            // below tells whether it already existed.
            PersistentObject<?> po = Persistence1Factory.createOrRetrieve(sp, p, con);
            SecurityProfile securityProfileObj = (SecurityProfile)po;
            // Uniqueness is checked among siblings: same name and same parent, where a top-level
            // profile is only compared with other top-level profiles.
            Criteria crit = new Criteria().where("Name", securityProfileObj.getName());
            if (securityProfileObj.getParentSecurityProfileID() == null) {
                crit.where(Where.AND, new Where("ParentSecurityProfileID", Where.IS_NULL));
            } else {
                crit.where(Where.AND, new Where("ParentSecurityProfileID", securityProfileObj.getParentSecurityProfileID()));
            }
            // An existing profile is excluded from its own check, so saving profile 12 under its
            // current name only conflicts with some other sibling that has that name.
            if (!securityProfileObj.isNew()) {
                crit.where(Where.AND, new Where("SecurityProfileID", Where.NOT_EQUAL, Types.INTEGER, securityProfileObj.getSecurityProfileID()));
            }
            // Any remaining match rejects the save with the name-in-use error before the command
            // runs.
            int count = SecurityProfilePeer.doCount(crit, con);
            if (count != 0) {
                throw new com.dranotix.commoncore.exceptions.ValidationException(new Resource(CoreNamespace.CNS, "error.securityProfileNameInUse"));
            }
            // construct the save command for the security profile and its rule and anti-malware assignments
            ISaveCommand saveCommand = new SecurityProfileSingleInterfaceSaveCommand((com.dranotix.manager.core.db.SecurityProfile)po,
                    Converter.toIntegerList(sp.getFirewallRuleIDs()), Converter.toIntegerList(sp.getDPIRuleIDs()), Converter.toIntegerList(sp.getIntegrityRuleIDs()), Converter.toIntegerList(sp.getLogInspectionRuleIDs()), Converter.toIntegerList(sp.getApplicationTypeIDs()),
                    sp.getAntiMalwareRealTimeID(), sp.getAntiMalwareRealTimeScheduleID(), sp.isAntiMalwareRealTimeInherit(), sp.getAntiMalwareManualID(), sp.isAntiMalwareManualInherit(), sp.getAntiMalwareScheduledID(), sp.isAntiMalwareScheduledInherit(), context);
            // Unlike the save helper, this method keeps its connection open while the command
            // executes.
            saveCommand.execute();
            return (SecurityProfileTransport)TransportFactory.getTransport(saveCommand.getSaved(), con);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    public void securityProfileAssignToHost(int securityProfileID, int[] hostIDs, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // A null host array is a validation error; an empty one still runs the command with an
        // empty list.
        authenticateUser(sID);
        try {
            if (hostIDs == null) {
                throw new com.dranotix.commoncore.exceptions.ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] {"hostIDs"}));
            }
            List<Integer> idList = new ArrayList<Integer>();
            for (int id : hostIDs) {
                idList.add(new Integer(id));
            }
            //construct the security profile assign to host command
            Command assignCommand = new SecurityProfileAssignToHostCommand(new Integer(securityProfileID),
                 idList, context);
            assignCommand.execute();
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }
    }

    public com.dranotix.manager.webclient.webservice.manager.JobProgressTransport hostJobProgress(com.dranotix.manager.webclient.webservice.manager.EnumJobType type, java.util.Calendar sinceManagerTime, int[] hostIDs, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // sinceManagerTime is dereferenced, so it must not be null; the progress covers jobs of
        // the given type since that manager time for the listed hosts.
        authenticateUser(sID);
        try {
            if (hostIDs == null) {
                throw new com.dranotix.commoncore.exceptions.ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] {"hostIDs"}));
            }
            List<Integer> idList = new ArrayList<Integer>();
            for (int id : hostIDs) {
                idList.add(new Integer(id));
            }
            return Converter.getJobProgressTransport(HostUtilities.getJobProgress(context, Converter.getJobType(type), sinceManagerTime.getTime(), idList));
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }
    }

    public void hostSecurityProfileClear(int[] hostIDs, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Uses SecurityProfileAssignToHostCommand with a null profile ID for the listed hosts.
        authenticateUser(sID);
        try {
            if (hostIDs == null) {
                throw new com.dranotix.commoncore.exceptions.ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] {"hostIDs"}));
            }
            List<Integer> idList = new ArrayList<Integer>();
            for (int id : hostIDs) {
                idList.add(new Integer(id));
            }
            Command assignCommand = new SecurityProfileAssignToHostCommand(null, idList, context);
            assignCommand.execute();
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }
    }

    public void hostMoveToHostGroup(int[] hostIDs, int hostGroupID, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException, com.dranotix.manager.webclient.webservice.manager.ManagerException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException{
        // There is no explicit null check here: a null hostIDs array fails on its length and is
        // converted like any other error.
        authenticateUser(sID);
        try {
            Integer[] ids = new Integer[hostIDs.length];
            for(int i = 0; i < hostIDs.length; i++) {
                ids[i] = new Integer(hostIDs[i]);
            }
            HostMoveToHostGroupCommand moveCommand = new HostMoveToHostGroupCommand(ids, new Integer(hostGroupID), context);
            moveCommand.execute();
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }
    }

    public com.dranotix.manager.webclient.webservice.manager.HostTransport hostCreate(com.dranotix.manager.webclient.webservice.manager.HostTransport host, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException, com.dranotix.manager.webclient.webservice.manager.ManagerException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException{
        // Creates a host through HostCreateCommand and returns it as a transport. A null host is a
        // validation error, and a null description or external ID becomes an empty string.
        authenticateUser(sID);
        TNConnection con = null;
        try {
            if (host == null) {
                throw new com.dranotix.commoncore.exceptions.ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] {"host"}));
            }

            if (host.getDescription() == null) {
                host.setDescription("");
            }
            if (host.getExternalID() == null) {
                host.setExternalID("");
            }
            HostCreateCommand createCommand = new HostCreateCommand(host.getName(), host.getDisplayName(),
                host.getDescription(), host.getHostGroupID(), host.getSecurityProfileID(), host.isExternal(),
                host.getExternalID(), context);
            createCommand.execute();
            // The connection is opened only after the command has run, just to convert the created
            // host.
            con = context.beginConnection();
            return (HostTransport)TransportFactory.getTransport((PersistentReadableObject)createCommand.getCreated(), con);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                if (con != null && !con.isConnectionClear()) {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
    }

    public void hostDelete(int[] ids, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        delete(new HostTransport(), ids, sID);
    }

    public com.dranotix.manager.webclient.webservice.manager.HostTransport hostRetrieve(int id, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Loads all host groups and security profiles so that retrieveHostTransports can limit the
        // query to hosts the caller may view; returns the first match or null.
        authenticateUser(sID);
        HostTransport returnTransport = null;
        TNConnection con = null;
        try {
            con = context.beginConnection();
            List<HostGroup> hostGroups = HostGroupPeer.doSelect(new Criteria(), con);
            List<SecurityProfile> securityProfiles = SecurityProfilePeer.doSelect(new Criteria(), con);
            Criteria crit = new Criteria((new Where("HostID", new Integer(id))));
            HostTransport[] hostArray = retrieveHostTransports(crit, hostGroups, securityProfiles, con);
            if (hostArray.length > 0) {
                returnTransport = hostArray[0];
            }
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return returnTransport;
    }

    public com.dranotix.manager.webclient.webservice.manager.HostTransport hostRetrieveByName(java.lang.String hostname, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Same as hostRetrieve but matches the exact hostname; if several visible hosts share the
        // name, the first row returned is used.
        authenticateUser(sID);
        HostTransport returnTransport = null;
        TNConnection con = null;
        try {
            if (hostname == null) {
                throw new com.dranotix.commoncore.exceptions.ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] {"hostname"}));
            }
            con = context.beginConnection();
            List<HostGroup> hostGroups = HostGroupPeer.doSelect(new Criteria(), con);
            List<SecurityProfile> securityProfiles = SecurityProfilePeer.doSelect(new Criteria(), con);
            Criteria crit = new Criteria((new Where("Hostname", hostname)));
            HostTransport[] hostArray = retrieveHostTransports(crit, hostGroups, securityProfiles, con);
            if (hostArray.length > 0) {
                returnTransport = hostArray[0];
            }
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                if (con != null && !con.isConnectionClear()) {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        return returnTransport;
    }

    public com.dranotix.manager.webclient.webservice.manager.HostTransport[] hostRetrieveByHostGroup(int hostGroupID, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Only the requested group is passed as the group list for the view restriction, while all
        // security profiles are passed.
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            HostGroup hostGroup = HostGroupPeer.retrieveByPK(new Integer(hostGroupID), con);
            List<HostGroup> hostGroups = new ArrayList<HostGroup>();
            hostGroups.add(hostGroup);
            List<SecurityProfile> securityProfiles = SecurityProfilePeer.doSelect(new Criteria(), con);
            Criteria crit = new Criteria((new Where("HostGroupID", new Integer(hostGroupID))));
            return retrieveHostTransports(crit, hostGroups, securityProfiles, con);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    public com.dranotix.manager.webclient.webservice.manager.HostTransport[] hostRetrieveAll(java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Empty criteria, so the only restriction is the caller's host view.
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            List<HostGroup> hostGroups = HostGroupPeer.doSelect(new Criteria(), con);
            List<SecurityProfile> securityProfiles = SecurityProfilePeer.doSelect(new Criteria(), con);
            Criteria crit = new Criteria();
            return retrieveHostTransports(crit, hostGroups, securityProfiles, con);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

	
	/**
	 * @param crit the criteria
	 * @param hostGroups host groups used to restrict the host view
	 * @param securityProfiles security profiles used to restrict the host view
	 * @param con the connection to database 
	 * @return array of HostTransport
	 * @throws ManagerException 
	 * <p/>
	 * this method takes host criteria as input and returns array of
	 * HostTransport, limited to the hosts the current user may view.
	 */
	private HostTransport[] retrieveHostTransports( Criteria crit, List<HostGroup> hostGroups, List<SecurityProfile> securityProfiles, TNSession con ) throws ManagerException, SQLException{
		// The caller's host view restrictions are added to the criteria before the select, so
		// every host method that uses this helper returns only hosts the caller may see.
		HostFilter.appendToCriteriaHostViewRestrictions(context, crit, "hosts", "HostID", hostGroups, securityProfiles);
		HostTransport[] returnTransport = null;
		try {
			// doSelectNoHidden leaves hidden hosts out of the result.
			List<Host> allHosts = HostPeer.doSelectNoHidden( crit, con );
			List<TransportObject> returnList = TransportFactory.getTransports((List) allHosts, con);
			returnTransport = returnList.toArray(new HostTransport[0]);
		}
		catch(Exception e){
			throw Converter.getManagerException(e, coreRM);
		}
		return returnTransport;		
	}
	
	@Override
	public HostStatusTransport hostGetStatus(int id, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
		// Checks that the caller may view the host before loading it, then builds a
		// PopulatedSingleHost and converts its status.
		this.authenticateUser(sID);
		TNConnection connection = null;
		try {
			connection = context.beginConnection();
			Integer hostID = Integer.valueOf(id);
			if (!Security.canViewHost(context, hostID)){
				throw new AuthorizationException();
			}
			HostStatusTransport returnTransport = null;

			PopulatedSingleHost  host = new PopulatedSingleHost(HostPeer.retrieveByPK(hostID, connection), connection);
			
			returnTransport = Converter.getHostStatusTransport(host, connection);
			return returnTransport;
		}
		catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				context.close(connection);
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void hostAgentActivate(int[] hostIDs, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerException {
		// A null array is a validation error; each ID is boxed into the list that
		// HostAgentActivateCommand receives.
		this.authenticateUser(sID);
		try {
			if(hostIDs == null){
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"hostIDs"}));
			}
			List<Integer> idList = new ArrayList<Integer>();
			for(int id: hostIDs){
				idList.add(new Integer(id));
			}
			Command activateCommand = new HostAgentActivateCommand(idList, context);
			activateCommand.execute();
		}  catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		} finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void hostAgentDeactivate(int[] hostIDs, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerException {
		// Same pattern as hostAgentActivate, running HostAgentDeactivateCommand.
		this.authenticateUser(sID);
		try {
			if(hostIDs == null){
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"hostIDs"}));
			}
			List<Integer> idList = new ArrayList<Integer>();
			for(int id: hostIDs){
				idList.add(new Integer(id));
			}
			Command deactivateCommand = new HostAgentDeactivateCommand(idList, context);
			deactivateCommand.execute();
		}  catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		} finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void hostClearWarningsErrors(int[] hostIDs, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerException {
		// Same list-building pattern, running HostClearWarningsErrorsCommand for the listed hosts.
		this.authenticateUser(sID);
		try {
			if(hostIDs == null){
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"hostIDs"}));
			}
			List<Integer> idList = new ArrayList<Integer>();
			for(int id: hostIDs){
				idList.add(new Integer(id));
			}
			HostClearWarningsErrorsCommand command = new HostClearWarningsErrorsCommand(idList, context);
			command.execute();
		}  catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		} finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void hostUpdateNow(int[] hostIDs, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerException {
		// Same list-building pattern, running HostUpdateNowCommand.
		this.authenticateUser(sID);
		try {
			if(hostIDs == null){
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"hostIDs"}));
			}
			List<Integer> idList = new ArrayList<Integer>();
			for(int id: hostIDs){
				idList.add(new Integer(id));
			}
			Command updateCommand = new HostUpdateNowCommand(idList, context);
			updateCommand.execute();
		}  catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		} finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}
	
	@Override
	public void hostIntegrityScan(int[] hostIDs, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerException {
		// Runs an integrity scan for change with the manual scan type for each listed host.
		this.authenticateUser(sID);
		try {
			if(hostIDs == null){
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"hostIDs"}));
			}
			List<Integer> idList = new ArrayList<Integer>();
			for(int id: hostIDs){
				idList.add(new Integer(id));
			}
			Command updateCommand = new HostIntegrityScanForChangeCommand(idList, HostIntegrityScanForChangeCommand.IMScanType.IM_MANUAL_SCAN, context);
			updateCommand.execute();
		}  catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		} finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void hostRebuildBaseline(int[] hostIDs, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerException {
		// Same list-building pattern, running HostRebuildBaselineCommand.
		this.authenticateUser(sID);
		try {
			if(hostIDs == null){
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"hostIDs"}));
			}
			List<Integer> idList = new ArrayList<Integer>();
			for(int id: hostIDs){
				idList.add(new Integer(id));
			}
			Command updateCommand = new HostRebuildBaselineCommand(idList, context);
			updateCommand.execute();
		}  catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		} finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void hostGetEventsNow(int hostID, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerException {
		// Takes a single host ID and runs HostGetEventsNowCommand without waiting for a result.
		this.authenticateUser(sID);
		try {
			Command getEventsCommand = new HostGetEventsNowCommand(new Integer(hostID), context);
			getEventsCommand.execute();
		}  catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		} finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}

	}

	@Override
	public void hostGetEventsNowSync(int hostID, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerException {
		// Runs the synchronous command and raises a ManagerTimeoutException when it reports a
		// timeout.
		this.authenticateUser(sID);
		try {
			HostGetEventsNowSyncCommand getEventsCommand = new HostGetEventsNowSyncCommand(new Integer(hostID), context);
			getEventsCommand.execute();
			if (getEventsCommand.isTimedOut()){
				throw new ManagerTimeoutException();
			}
		}  catch (ManagerTimeoutException ex) {
			throw ex;
		} catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		} finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport securityProfileRetrieve( int id, String sID) 
		throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException  {
		// Looks up one profile by ID through retrieveSecurityProfileTransports, so profiles
		// outside the caller's view give null.
		this.authenticateUser(sID);
		com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport returnTransport = null;
		Criteria crit = new Criteria( new Where( "SecurityProfileID", new Integer( id )));
		TNConnection con = null;
		try{
			con = context.beginConnection();
			com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport[] securityProfileArray = retrieveSecurityProfileTransports(crit, con);
			if ( securityProfileArray.length > 0 ){
				returnTransport = securityProfileArray[0];
			}
		}
		catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				context.close(con);
				context.warnIfOpenConnections();
			}
		}
		return returnTransport;
	}

	@Override
	public com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport securityProfileRetrieveByName( String name, String sID) 
		throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException{
		// The criteria is built before the null check, but a null name still throws the validation
		// error before any query runs.
		this.authenticateUser(sID);
		com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport returnTransport = null;
		Criteria crit = new Criteria( new Where("Name",  name ));
		TNConnection con = null;
		try{
			if(name == null){
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
			}
			con = context.beginConnection();
			com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport[] securityProfileArray = retrieveSecurityProfileTransports(crit, con);
			if ( securityProfileArray.length > 0 ){
				returnTransport = securityProfileArray[0];
			}
		}
		catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				if (con != null && !con.isConnectionClear()) {
					context.close(con);
				}
				context.warnIfOpenConnections();
			}
		}
		return returnTransport;
	}
	
	@Override
	public SecurityProfileTransport[] securityProfileRetrieveAll(String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
		// Profiles marked with multiple interface types are left out of the list.
		this.authenticateUser(sID);
		Where whereNotMultipleInterface = new Where("MultipleInterfaceTypes", false);
		Criteria c = new Criteria(whereNotMultipleInterface);
		TNConnection con = null;
		try {
			con = context.beginConnection();
			return retrieveSecurityProfileTransports(c, con);
		}
		catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				context.close(con);
				context.warnIfOpenConnections();
			}
		}
	}
		
	private SecurityProfileTransport[] retrieveSecurityProfileTransports( Criteria c, TNSession con ) throws ManagerException{
		SecurityProfileTransport[] returnArray = null;
		try{
			// The caller's profile view restrictions are appended to whatever criteria the caller
			// passed, so every profile lookup in this class goes through the same restriction.
			Security.appendToCriteriaSecurityProfileViewRestrictions(context, c, "securityprofiles", "SecurityProfileID");
			List<SecurityProfile> allProfiles = SecurityProfilePeer.doSelect(c, true, con );
			List<TransportObject> returnList = TransportFactory.getTransports(allProfiles, con);
			returnArray = returnList.toArray(new SecurityProfileTransport[0]);
		}
		catch(Exception e){
			throw Converter.getManagerException(e, coreRM);
		}
		return returnArray;		
	}

	@Override
	public void systemSettingSet(EditableSettingTransport[] editableSettings, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerAuthorizationException, ManagerException {
		// Validates and converts every setting with a connection open, closes that connection, and
		// then runs SystemSettingSetCommand with the resulting map.
		this.authenticateUser(sID);
		TNConnection con = null;
		try{
			con = context.beginConnection();
			Map<ISystemSettingInfo, String> toSave = getToSaveSystemSettingMap(editableSettings, con);
			// Closing the connection before the command keeps it from being held during the
			// command, and the guarded close in finally then skips it.
			context.close(con);
			Command setSettingCommand = new SystemSettingSetCommand(toSave, context);
			setSettingCommand.execute();
		}  catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				if (con != null && !con.isConnectionClear()) {
					context.close(con);
				}
				context.warnIfOpenConnections();
			}
		}	
	}

	@Override
	public EditableSettingStoredTransport[] securityProfileSettingGet(int securityProfileID, EnumEditableSettingKey[] keys, String sID) throws RemoteException, ManagerException, ManagerAuthenticationException, ManagerTimeoutException {
		// For each requested key, loads the profile setting along the profile's inheritance chain
		// and strips the list-ID prefix from the value before returning it.
		this.authenticateUser(sID);
		try{
			List<EditableSettingStoredTransport> returnList = new ArrayList<EditableSettingStoredTransport>();
							
			for (EnumEditableSettingKey key:keys) {
				IHostSettingInfo info = SystemSettingEditableFactory.getHostSettingInfo(key);
				// The inheritance chain is looked up again on each pass through the loop, once per
				// key.
				List<Integer> securityProfileChain = SecurityProfileChainUtils.getProfileInheritanceChain(Integer.valueOf(securityProfileID), context);
				Setting s = Settings.loadSecurityProfileSetting(info, securityProfileChain, context);
				EditableSettingStoredTransport returnedTransport = Converter.getEditableSettingStoredTransport(s, key, info);
				postProcess(returnedTransport);
				returnList.add(returnedTransport);
			}

			return returnList.toArray(new EditableSettingStoredTransport[0]);
		}  catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void securityProfileSettingSet(int securityProfileID, EditableSettingTransport[] editableSettings, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerAuthorizationException, ManagerIntegrityConstraintException, ManagerException {
		// Builds and validates the host-setting map with a connection open, closes it, then
		// applies the map to the profile through SecurityProfileSettingSetCommand.
		this.authenticateUser(sID);
		TNConnection con = null;
		try{
			con = context.beginConnection();
			Map<IHostSettingInfo, String> toSave = getToSaveHostSettingMap(editableSettings, con);
			
			context.close(con);
			Command setSettingCommand = new SecurityProfileSettingSetCommand(new Integer(securityProfileID), toSave, coreRM, context);
			setSettingCommand.execute();
		} catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				if (con != null && !con.isConnectionClear()) {
					context.close(con);
				}
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void securityProfileSettingClear(int securityProfileID, EnumEditableSettingKey[] keys, String sID) throws RemoteException, ManagerException, ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerAuthorizationException, ManagerIntegrityConstraintException {
		// Clearing stores an empty string for each key through the same command used for setting
		// values; a null keys array fails in the loop.
		this.authenticateUser(sID);
		try{
			Map<IHostSettingInfo, String> toSave = new HashMap<IHostSettingInfo, String>();
			for (EnumEditableSettingKey key:keys) {
				IHostSettingInfo info = SystemSettingEditableFactory.getHostSettingInfo(key);
				toSave.put(info, "");
			}
			Command setSettingCommand = new SecurityProfileSettingSetCommand(new Integer(securityProfileID), toSave, coreRM, context);
			setSettingCommand.execute();
		}  catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public EditableSettingStoredTransport[] hostSettingGet(int hostID, EnumEditableSettingKey[] keys, String sID) throws RemoteException, ManagerException, ManagerAuthenticationException, ManagerTimeoutException {
		// Checks that the caller may view the host, then loads each requested setting through the
		// host and its security profile.
		this.authenticateUser(sID);
		TNConnection connection = null;
		try {
			connection = context.beginConnection();
			Integer id = new Integer(hostID);
			if (!Security.canViewHost(context, id)){
				throw new AuthorizationException();
			}
			List<EditableSettingStoredTransport> returnList = new ArrayList<EditableSettingStoredTransport>();
			
			for (EnumEditableSettingKey key:keys) {
				IHostSettingInfo info = SystemSettingEditableFactory.getHostSettingInfo(key);
				// The host row is read again for each key to get its security profile ID.
				Setting s = Settings.loadHostSettingWithSecurityProfile(info, id, ((HostPeer.retrieveByPK(id, connection)).getSecurityProfileID()), connection);
				EditableSettingStoredTransport returnedTransport = Converter.getEditableSettingStoredTransport(s, key, info);
				postProcess(returnedTransport);
				returnList.add(returnedTransport);
			}

			return returnList.toArray(new EditableSettingStoredTransport[0]);
		}
		catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				context.close(connection);
				context.warnIfOpenConnections();
			}
		}	

	}

	@Override
	public void hostSettingSet(int hostID, EditableSettingTransport[] editableSettings, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerAuthorizationException, ManagerIntegrityConstraintException, ManagerException {
		// Same flow as securityProfileSettingSet, applied to a single host through
		// HostSettingSetCommand.
		this.authenticateUser(sID);
		TNConnection con = null;
		try{
			con = context.beginConnection();
			Map<IHostSettingInfo, String> toSave = getToSaveHostSettingMap(editableSettings, con);
			context.close(con);
			Command setSettingCommand = new HostSettingSetCommand(new Integer(hostID), toSave, coreRM, context);
			setSettingCommand.execute();
		} catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				if (con != null && !con.isConnectionClear()) {
					context.close(con);
				}
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void hostSettingClear(int hostID, EnumEditableSettingKey[] keys, String sID) throws RemoteException, ManagerException, ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerAuthorizationException, ManagerIntegrityConstraintException {
		// Clears host settings by saving an empty string for each key.
		this.authenticateUser(sID);
		try{
			Map<IHostSettingInfo, String> toSave = new HashMap<IHostSettingInfo, String>();
			for (EnumEditableSettingKey key:keys) {
				IHostSettingInfo info = SystemSettingEditableFactory.getHostSettingInfo(key);
				toSave.put(info, "");
			}
			Command setSettingCommand = new HostSettingSetCommand(new Integer(hostID), toSave, coreRM, context);
			setSettingCommand.execute();
		}  catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}	
	}
	

    /**
     * Converts the old integer ID filter into the long-based filter; a null filter stays null, and
     * the operator is copied unchanged.
     */
    private IDFilterTransport2 toEventIdFilter2(IDFilterTransport eventIdFilter) {
        IDFilterTransport2 eventIdFilter2 = null;
        if (null != eventIdFilter) {
            Long id2 = SystemEvent.targetIDIntegerToLong(eventIdFilter.getId());
            eventIdFilter2 = new IDFilterTransport2(id2, eventIdFilter.getOperator());
        }
        return eventIdFilter2;
    }

    /**
     * @see Manager#systemEventRetrieve(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport, boolean, String)
     */
    @Override
    public SystemEventListTransport systemEventRetrieve(TimeFilterTransport timeFilter,
            HostFilterTransport hostFilter, IDFilterTransport eventIdFilter,
            boolean includeNonHostEvents, String sID) throws RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerException {
        // The older integer filter is widened first, then the shared private method runs with
        // extended descriptions.
        IDFilterTransport2 eventIdFilter2 = toEventIdFilter2(eventIdFilter);
        return systemEventRetrieve(timeFilter, hostFilter, eventIdFilter2, includeNonHostEvents, true,
                sID);
    }

    /**
     * @see Manager#systemEventRetrieve2(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport2, boolean, String)
     */
    @Override
    public SystemEventListTransport systemEventRetrieve2(TimeFilterTransport timeFilter,
            HostFilterTransport hostFilter, IDFilterTransport2 eventIdFilter,
            boolean includeNonHostEvents, String sID) throws RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerException {
        // Takes the long ID filter directly and requests extended descriptions.
        return systemEventRetrieve(timeFilter, hostFilter, eventIdFilter,
                includeNonHostEvents, true, sID);
    }

    /**
     * @see Manager#systemEventRetrieveShortDescription(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport, boolean, String)
     */
    @Override
    public SystemEventListTransport systemEventRetrieveShortDescription(
            TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
            IDFilterTransport eventIdFilter, boolean includeNonHostEvents,
            String sID) throws RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerException {
        // Same as systemEventRetrieve, but asks for short descriptions.
        IDFilterTransport2 eventIdFilter2 = toEventIdFilter2(eventIdFilter);
        return systemEventRetrieve(timeFilter, hostFilter, eventIdFilter2, includeNonHostEvents, false,
                sID);
    }

    /**
     * @see Manager#systemEventRetrieveShortDescription2(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport2, boolean, String)
     */
    @Override
    public SystemEventListTransport systemEventRetrieveShortDescription2(
            TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
            IDFilterTransport2 eventIdFilter, boolean includeNonHostEvents,
            String sID) throws RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerException {
        // Long ID filter with short descriptions.
        return systemEventRetrieve(timeFilter, hostFilter, eventIdFilter,
                includeNonHostEvents, false, sID);
    }

    private SystemEventListTransport systemEventRetrieve(
            TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
            IDFilterTransport2 eventIdFilter, boolean includeNonHostEvents,
            boolean extendedDescription, String sID) throws RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerException {
        // Reads system events matching the time, host and ID filters, ordered by event ID, capped
        // at the administrator's maximum row count and flagged as truncated when more rows exist.
        // Non-host events are included only when both the caller's right and the request allow it.
        authenticateUser(sID);
        SystemEventListTransport returnList = new SystemEventListTransport();
        returnList.setTruncated(false);
        TNConnection connection = null;
        try {
            // parameter conversion
            TimeFilter tf = Converter.getTimeFilter(timeFilter);
            HostFilter hf = Converter.getHostFilter(hostFilter, this.context);
            IDFilter2 idf = Converter.getIDFilter2(eventIdFilter);

            List<Administrator> adminList = null;
            List<ManagerNode> managerNodeList = null;

            List<SystemEvent> list = null;

            // A maximum row setting of 0 or less means no cap; otherwise one extra row is
            // requested so truncation can be detected.
            int maxRows = Security.getAdministratorSettingAsInt(this.context,
                    PlatformSettingsKeys.MAX_DATABASE_ROWS);
            Criteria crit = new Criteria();
            if (maxRows > 0) {
                // For example, a cap of 1000 asks for up to 1001 rows.
                crit.setMaxRows(maxRows + 1);
            }

            connection = this.context.beginConnection();

            // Administrators and manager nodes are loaded once so that populateSummaryFields can
            // name the actors of every event.
            adminList = AdministratorPeer.doSelect(new Criteria(), connection);
            managerNodeList = ManagerNodePeer.doSelectFromTNSession(new Criteria(), connection);

            if (tf != null)
                tf.appendToCriteria(crit, "systemevents", "Time");

            if (idf != null) {
                idf.appendToCriteria(crit, "systemevents", "SystemEventID");
            }

            // build a criteria object that refers to systemevents.targetid.
            Criteria tempCrit = new Criteria();
            // The host filter is built into a separate criteria so that its clause can be combined
            // with TargetType below.
            hf.appendToCriteria(tempCrit, "systemevents", "TargetID", true, connection);

            // if we came out with a criteria, then use it appropriately.
            if (tempCrit.getWhere() != null) {
                // With non-host events allowed, the clause becomes (host clause AND TargetType =
                // Host) OR TargetType <> Host, so non-host events pass the host filter untouched.
                if (Security.canViewNonHost(this.context) && includeNonHostEvents) {
                    crit.where(Where.AND, new Where(new Where(tempCrit.getWhere(), Where.AND, new Where("TargetType",
                            Where.EQUAL, Types.VARCHAR, "Host")), Where.OR, new Where("TargetType", Where.NOT_EQUAL,
                            Types.VARCHAR, "Host")));
                } else
                    // the where clause ONLY dictates TargetType = 'Host'
                    crit.where(Where.AND, new Where(tempCrit.getWhere(), Where.AND, new Where("TargetType",
                            Where.EQUAL, Types.VARCHAR, "Host")));
            } else {
                // no where clause; apply the TargetType = 'Host' rule
                if (!Security.canViewNonHost(this.context) || !includeNonHostEvents) {
                    // With no host clause, events are restricted to TargetType Host unless the
                    // caller may see non-host events and asked for them.
                    crit.where(Where.AND, new Where("TargetType", Where.EQUAL, Types.VARCHAR, "Host"));
                }
            }

            // set the order-by to systemeventid
            crit.orderBy("systemevents", SystemEvent.getSchemaTableStatic().get("SystemEventID"), true);

            // do the actual selection
            list = SystemEventPeer.doSelect(crit, connection);
            // When the total exceeds the cap, the result is flagged as truncated and trimmed from
            // the end; with a cap of 1000 and 1001 rows read, one row is removed.
            if (maxRows > 0 && crit.getTotal() > maxRows) {
                returnList.setTruncated(true);
                while (list.size() > maxRows) {
                    list.remove(list.size() - 1);
                }
            }

            // still get descriptions even for short version of command
            SystemEventPeer.populateSummaryFields(list, adminList, new AuditAdministratorProvider(),
                    extendedDescription, managerNodeList, new AuditManagerNodeProvider(), new TagSummaryProvider(),
                    connection);

            // The summary fields filled in above are carried into the event transports.
            returnList.setSystemEvents(Converter.getSystemEventTransports(list).toArray(new SystemEventTransport[0]));
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        } finally {
            if (this.context != null) {
                this.context.close(connection);
                this.context.warnIfOpenConnections();
            }
        }

        return returnList;
    }

    /**
     * @see Manager#antiMalwareEventRetrieve(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport, String)
     */
    @Override
    public AntiMalwareEventListTransport antiMalwareEventRetrieve(TimeFilterTransport timeFilter,
            HostFilterTransport hostFilter, IDFilterTransport eventIdFilter, String sID) throws RemoteException,
            ManagerTimeoutException, ManagerAuthenticationException, ManagerValidationException, ManagerException {
        // Widens the integer ID filter and delegates to antiMalwareEventRetrieve2.
        IDFilterTransport2 eventIdFilter2 = toEventIdFilter2(eventIdFilter);
        AntiMalwareEventListTransport antiMalwareEventListTransport = antiMalwareEventRetrieve2(timeFilter, hostFilter,
                eventIdFilter2, sID);
        return antiMalwareEventListTransport;
    }

    /**
     * @see Manager#antiMalwareEventRetrieve2(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport2, String)
     */
    @Override
    public AntiMalwareEventListTransport antiMalwareEventRetrieve2(TimeFilterTransport timeFilter,
            HostFilterTransport hostFilter, IDFilterTransport2 eventIdFilter, String sID) throws RemoteException,
            ManagerTimeoutException, ManagerAuthenticationException, ManagerValidationException, ManagerException {
        // Reads anti-malware events filtered by time, host and ID, ordered by event ID and capped
        // like the system event list, and attaches spyware items to events that have them.
        authenticateUser(sID);
        AntiMalwareEventListTransport returnList = new AntiMalwareEventListTransport();
        returnList.setTruncated(false);
        try {
            // parameter conversion
            TimeFilter tf = Converter.getTimeFilter(timeFilter);
            HostFilter hf = Converter.getHostFilter(hostFilter, this.context);
            IDFilter2 idf = Converter.getIDFilter2(eventIdFilter);

            // The connection lives in an inner try, whose finally closes it before the outer catch
            // converts any error.
            TNConnection connection = null;
            try {
                int maxRows = Security.getAdministratorSettingAsInt(this.context,
                        PlatformSettingsKeys.MAX_DATABASE_ROWS);
                connection = this.context.beginConnection();
                Criteria crit = new Criteria();
                if (maxRows > 0) {
                    // One row over the cap is requested so that the total can show whether the
                    // list was cut.
                    crit.setMaxRows(maxRows + 1);
                }

                if (tf != null)
                    tf.appendToCriteria(crit, "antimalwareevents", "LogDate");

                if (idf != null)
                    idf.appendToCriteria(crit, "antimalwareevents", "AntiMalwareEventID");

                // The host filter adds its clause against antimalwareevents.HostID.
                hf.appendToCriteria(crit, "antimalwareevents", "HostID", true, connection);

                // set the order-by to antimalwareeventid
                crit.orderBy("antimalwareevents", "AntiMalwareEventID", AntiMalwareEventAttributes
                        .getType("AntiMalwareEventID"), true);

                List<AntiMalwareJSONEvent> list = AntiMalwareEventPeer.doSelect(crit, connection);
                // Keyed by event ID; only events that pass the check below get an entry.
                HashMap<Long, List<AntiMalwareSpywareItem>> antiMalwareEventToSpywareItems = new HashMap<Long, List<AntiMalwareSpywareItem>>();
                if (maxRows > 0 && crit.getTotal() > maxRows) {
                    returnList.setTruncated(true);
                    // subList keeps the first maxRows events as a view of the selected list.
                    list = list.subList(0, maxRows);
                }
                // Only events with malware type 2 and a non-null GUID get a spyware item lookup.
                for (AntiMalwareJSONEvent antiMalwareEvent : list) {
                    // events of malware type 2 have their spyware items looked up by GUID
                    if (antiMalwareEvent.getMalwareType().intValue() == 2
                            && antiMalwareEvent.getAntiMalwareEventGUID() != null) {
                        // The criteria is cleared and reused for the item lookup once the event
                        // select and its total check are done.
                        crit.clear();
                        crit.where("AntiMalwareEventGUID", antiMalwareEvent.getAntiMalwareEventGUID());
                        antiMalwareEventToSpywareItems.put(antiMalwareEvent.getAntiMalwareEventID(), AntiMalwareSpywareItemPeer
                                .doSelect(crit, connection));
                    }
                }

                // populateSummaryFields will add the Host name and Anti-Malware names and descriptions to the events
                // but we have to get the tags as well
                AntiMalwareEventPeer.populateSummaryFields(list, new HostNameProvider(connection), new AntiMalwareNameProvider(connection), new TagSummaryProvider(), connection);

                // The converter receives the spyware map alongside the events so that items can be
                // matched to their events.
                returnList.setAntiMalwareEvents(Converter.getAntiMalwareEventTransports(list, antiMalwareEventToSpywareItems).toArray(
                        new AntiMalwareEventTransport[0]));
            } finally {
                this.context.close(connection);
            }
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        } finally {
            if (this.context != null)
                this.context.warnIfOpenConnections();
        }

        return returnList;
    }

    /**
     * @see Manager#DPIEventRetrieve(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport, String)
     */
    @Override
    public DPIEventListTransport DPIEventRetrieve(TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
            IDFilterTransport eventIdFilter, String sID) throws RemoteException, ManagerAuthenticationException,
            ManagerTimeoutException, ManagerValidationException, ManagerException {
        // Widens the integer ID filter and delegates to DPIEventRetrieve2.
        IDFilterTransport2 eventIdFilter2 = toEventIdFilter2(eventIdFilter);
        DPIEventListTransport dpiEventRetrieveListTransport = DPIEventRetrieve2(timeFilter,
                hostFilter, eventIdFilter2, sID);
        return dpiEventRetrieveListTransport;
    }

    /**
     * @see Manager#DPIEventRetrieve2(TimeFilterTransport, HostFilterTransport, IDFilterTransport2, String)
     */
    @Override
    public DPIEventListTransport DPIEventRetrieve2(TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
            IDFilterTransport2 eventIdFilter, String sID) throws RemoteException, ManagerAuthenticationException,
            ManagerTimeoutException, ManagerValidationException, ManagerException {
        // Reads payload log events filtered by time, host and ID, ordered by log ID, capped and
        // flagged as truncated like the other event lists, with payload data added.
        authenticateUser(sID);
        DPIEventListTransport returnList = new DPIEventListTransport();
        returnList.setTruncated(false);
        try {
            try {
                //parameter conversion
                TimeFilter tf = Converter.getTimeFilter(timeFilter);
                HostFilter hf = Converter.getHostFilter(hostFilter, this.context);
                IDFilter2 idf = Converter.getIDFilter2(eventIdFilter);

                TNConnection connection = null;
                try {
                    int maxRows = Security.getAdministratorSettingAsInt(this.context,
                            PlatformSettingsKeys.MAX_DATABASE_ROWS);
                    connection = this.context.beginConnection();
                    Criteria crit = new Criteria();
                    if (maxRows > 0) {
                        crit.setMaxRows(maxRows + 1);
                    }

                    if (tf != null)
                        tf.appendToCriteria(crit, "payloadlogs", "LogDate");

                    if (idf != null)
                        idf.appendToCriteria(crit, "payloadlogs", "PayloadLogID");

                    hf.appendToCriteria(crit, "payloadlogs", "HostID", true, connection);

                    // set the order-by to payloadlogid
                    crit.orderBy("payloadlogs", "PayloadLogID", PayloadLogAttributes.getType("PayloadLogID"), true);

                    // Payload log rows are selected first; populateSummaryFields and
                    // addPayloadLogData then enrich the possibly trimmed list.
                    List<PayloadLogJSONEvent> list = PayloadLogPeer.doSelect(crit, connection);
                    if (maxRows > 0 && crit.getTotal() > maxRows) {
                        returnList.setTruncated(true);
                        list = list.subList(0, maxRows);
                    }

                    // populateSummaryFields will add the Host name and DPI names and descriptions to the events
                    // but we have to get the tags as well
                    PayloadLogPeer.populateSummaryFields(list, new HostNameProvider(connection), new DPINameProvider(connection), new ConnectionTypeNameProvider(connection), new TagSummaryProvider(), connection);
                    // Payload data is attached after summary fields and after trimming, so only
                    // the returned events get it.
                    PayloadLogPeer.addPayloadLogData(list, connection);

                    returnList.setDPIEvents(Converter.getDPIEventTransports(list).toArray(new DPIEventTransport[0]));
                } finally {
                    if (this.context != null)
                        this.context.close(connection);
                }
            } catch (Exception ex) {
                throw Converter.getManagerException(ex, this.coreRM);
            }
        } finally {
            if (this.context != null)
                this.context.warnIfOpenConnections();
        }

        return returnList;
    }

    /**
     * @see Manager#integrityEventRetrieve(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport, String)
     */
    @Override
    public IntegrityEventListTransport integrityEventRetrieve(TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
            IDFilterTransport eventIdFilter, String sID) throws RemoteException, ManagerAuthenticationException,
            ManagerTimeoutException, ManagerValidationException, ManagerException {
        // Widens the integer ID filter and delegates to integrityEventRetrieve2.
        IDFilterTransport2 eventIdFilter2 = toEventIdFilter2(eventIdFilter);
        IntegrityEventListTransport integrityEventListTransport = integrityEventRetrieve2(timeFilter, hostFilter,
                eventIdFilter2, sID);
        return integrityEventListTransport;
    }

    /**
     * @see Manager#integrityEventRetrieve2(TimeFilterTransport, HostFilterTransport, IDFilterTransport2, String)
     */
    @Override
    public IntegrityEventListTransport integrityEventRetrieve2(TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
            IDFilterTransport2 eventIdFilter, String sID) throws RemoteException, ManagerAuthenticationException,
            ManagerTimeoutException, ManagerValidationException, ManagerException {
        // Reads integrity events filtered by time, host and ID, ordered by event ID and capped
        // like the other event lists; descriptions use the caller's locale.
        authenticateUser(sID);
        IntegrityEventListTransport returnList = new IntegrityEventListTransport();
        returnList.setTruncated(false);
        try {
            // parameter conversion
            TimeFilter tf = Converter.getTimeFilter(timeFilter);
            HostFilter hf = Converter.getHostFilter(hostFilter, this.context);
            IDFilter2 idf = Converter.getIDFilter2(eventIdFilter);

            TNConnection connection = null;
            try {
                int maxRows = Security.getAdministratorSettingAsInt(this.context,
                        PlatformSettingsKeys.MAX_DATABASE_ROWS);
                connection = this.context.beginConnection();
                Criteria crit = new Criteria();
                if (maxRows > 0) {
                    crit.setMaxRows(maxRows + 1);
                }
                if (tf != null)
                    tf.appendToCriteria(crit, "integrityevents", "LogDate");

                if (idf != null)
                    idf.appendToCriteria(crit, "integrityevents", "IntegrityEventID");

                hf.appendToCriteria(crit, "integrityevents", "HostID", true, connection);

                // set the order-by
                crit.orderBy("integrityevents", "IntegrityEventID", IntegrityEventAttributes.getType("IntegrityEventID"), true);

                List<IntegrityJSONEvent> list = IntegrityEventPeer.doSelect(crit, connection);
                if (maxRows > 0 && crit.getTotal() > maxRows) {
                    returnList.setTruncated(true);
                    list = list.subList(0, maxRows);
                }

                // we only need the host name and description, but we also need the tags
                IntegrityEventPeer.populateSummaryFields(list, this.coreRM.getLocale(), new HostNameProvider(connection), new IntegrityMonitoringNameProvider(connection), new TagSummaryProvider(),
                        true, connection);

                // The transports carry the host names, descriptions and tags added by
                // populateSummaryFields.
                returnList.setIntegrityEvents(Converter.getIntegrityEventTransports(list).toArray(new IntegrityEventTransport[0]));
            } finally {
                this.context.close(connection);
            }
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        } finally {
            if (this.context != null)
                this.context.warnIfOpenConnections();
        }

        return returnList;
    }

    /**
     * @see Manager#logInspectionEventRetrieve(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport, String)
     */
    @Override
    public LogInspectionEventListTransport logInspectionEventRetrieve(TimeFilterTransport timeFilter,
            HostFilterTransport hostFilter, IDFilterTransport eventIdFilter, String sID) throws RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerException {
        // Widens the integer ID filter and delegates to logInspectionEventRetrieve2.
        IDFilterTransport2 eventIdFilter2 = toEventIdFilter2(eventIdFilter);
        LogInspectionEventListTransport logInspectionListTransport = logInspectionEventRetrieve2(timeFilter,
                hostFilter, eventIdFilter2, sID);
        return logInspectionListTransport;
    }

    /**
     * @see Manager#logInspectionEventRetrieve2(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport2, String)
     */
    @Override
    public LogInspectionEventListTransport logInspectionEventRetrieve2(TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
            IDFilterTransport2 eventIdFilter, String sID) throws RemoteException, ManagerAuthenticationException,
            ManagerTimeoutException, ManagerValidationException, ManagerException {
        // Reads log inspection events filtered by time, host and ID, ordered by event ID and
        // capped, with host names, log source names, descriptions and tags filled in.
        authenticateUser(sID);
        LogInspectionEventListTransport returnList = new LogInspectionEventListTransport();
        returnList.setTruncated(false);
        try {
            try {
                // parameter conversion
                TimeFilter tf = Converter.getTimeFilter(timeFilter);
                HostFilter hf = Converter.getHostFilter(hostFilter, this.context);
                IDFilter2 idf = Converter.getIDFilter2(eventIdFilter);

                TNConnection connection = null;
                try {
                    int maxRows = Security.getAdministratorSettingAsInt(this.context,
                            PlatformSettingsKeys.MAX_DATABASE_ROWS);
                    connection = this.context.beginConnection();
                    Criteria crit = new Criteria();
                    if (maxRows > 0) {
                        crit.setMaxRows(maxRows + 1);
                    }

                    if (tf != null)
                        tf.appendToCriteria(crit, "loginspectionevents", "LogDate");

                    if (idf != null)
                        idf.appendToCriteria(crit, "loginspectionevents", "LogInspectionEventID");

                    hf.appendToCriteria(crit, "loginspectionevents", "HostID", true, connection);

                    // set the order-by to LogInspectionEventID
                    crit.orderBy("loginspectionevents", "LogInspectionEventID", LogInspectionEventAttributes.getType("LogInspectionEventID"), true);

                    List<LogInspectionJSONEvent> list = LogInspectionEventPeer.doSelect(crit, connection);
                    if (maxRows > 0 && crit.getTotal() > maxRows) {
                        returnList.setTruncated(true);
                        list = list.subList(0, maxRows);
                    }

                    // populateSummaryFields will add the Host name, log source name and description to the event
                    // but we have to get the tags as well
                    LogInspectionEventPeer.populateSummaryFields(list, new HostNameProvider(connection), new LogInspectionNameProvider(connection), new TagSummaryProvider(), connection);

                    returnList.setLogInspectionEvents(Converter.getLogInspectionEventTransports(list).toArray(new LogInspectionEventTransport[0]));
                } finally {
                    if (this.context != null)
                        this.context.close(connection);
                }
            } catch (Exception ex) {
                throw Converter.getManagerException(ex, this.coreRM);
            }
        } finally {
            if (this.context != null)
                this.context.warnIfOpenConnections();
        }

        return returnList;
    }

    

    /**
     * Deletes multiple ScanFileLists from memory (and Database) using a list of ids. 
     * 
     *
     * 
     * @param ids
     * @param sID 
     */
    public void scanFileListDelete(int[] ids, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Deletes scan file lists through the shared delete helper.
        delete(new ScanFileListTransport(), ids, sID);
    }


    /**
     * Returns a soap wrapper object with a newly saved ScanFileList
     * 
     *
     * 
     * @param scanFileListTransport
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanFileListTransport scanFileListSave(com.dranotix.manager.webclient.webservice.manager.ScanFileListTransport scanFileListTransport, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Saving a scan file list requires the anti-malware module license.
        return (ScanFileListTransport)save(scanFileListTransport, sID, AntiMalwarePluginConstants.AM); 
    }


    /**
     * Returns a soap wrapper object with a ScanFileList with matching id 
     * 
     *
     * 
     * @param id
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanFileListTransport scanFileListRetrieve(int id, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        
        // Returns the scan file list with this ID; an SQLException is swallowed and the final
        // return gives null.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            // The inner try converts errors while the outer finally closes the connection on every
            // path, including the SQLException one.
            try
            {
                con = context.beginConnection();
                PersistentReadableObject<? extends com.dranotix.persistence1.IDBSession> po = (PersistentReadableObject) ScanFileListPeer.retrieveByPK(new Integer(id), con);
                return (ScanFileListTransport) TransportFactory.getTransport(po, con);
            }
            catch (SQLException sqe){}
            catch (Exception ex)
            {
                throw Converter.getManagerException(ex, coreRM);
            }     
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return null;  //return null on SQL errors        
        
    }


    /**
     * Returns a soap wrapper object with a ScanFileList with matching name
     * 
     *
     * 
     * @param name
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanFileListTransport scanFileListRetrieveByName(java.lang.String name, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Exact-name scan file list lookup; a null name is a validation error and zero or several
        // matches give null.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            try
            {
                if (name == null)
                {
                    throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
                }
                con = context.beginConnection();

                List<ScanFileList> objects = ScanFileListPeer.doSelect(new Criteria().where("Name", name), con);
                
                if (objects.size() != 1)
                {
                    return null;
                }

                return (ScanFileListTransport) TransportFactory.getTransport(objects.get(0), con);

            }
            catch (SQLException sqe){}
            catch (Exception ex)
            {
                throw Converter.getManagerException(ex, coreRM);
            }     
        }
        finally
        {
            if (context != null)
            {
                if (con != null && !con.isConnectionClear())
                {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        return null;  //return null on SQL errors        
    }


    /**
     * Returns an array of soap wrapper objects containing all persisted ScanFileList
     * 
     *
     * 
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanFileListTransport[] scanFileListRetrieveAll(java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Returns every scan file list as a transport.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();

            List<ScanFileList> persistentObjects = ScanFileListPeer.doSelect(new Criteria(), con);

            //Convert the list of persistent to coresponding transport objects
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);

            return returnList.toArray(new ScanFileListTransport[]{});
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }     
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }        
    }


    /**
     * Deletes multiple ScanFileExtLists from memory (and Database) using a list of ids. 
     * 
     *
     * 
     * @param ids
     * @param sID 
     */
    public void scanFileExtListDelete(int[] ids, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        delete(new ScanFileExtListTransport(), ids, sID);
    }


    /**
     * Returns a soap wrapper object with a newly saved ScanFileExtList
     * 
     *
     * 
     * @param scanFileExtListTransport
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanFileExtListTransport scanFileExtListSave(com.dranotix.manager.webclient.webservice.manager.ScanFileExtListTransport scanFileExtListTransport, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Scan file extension lists share the anti-malware license check.
        return (ScanFileExtListTransport)save(scanFileExtListTransport, sID, AntiMalwarePluginConstants.AM); 
    }


    /**
     * Returns a soap wrapper object with a ScanFileExtList with matching id 
     * 
     *
     * 
     * @param id
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanFileExtListTransport scanFileExtListRetrieve(int id, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        
        // Returns the extension list with this ID, or null on an SQLException.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            try
            {
                con = context.beginConnection();
                PersistentReadableObject<? extends com.dranotix.persistence1.IDBSession> po = (PersistentReadableObject) ScanFileExtListPeer.retrieveByPK(new Integer(id), con);
                return (ScanFileExtListTransport) TransportFactory.getTransport(po, con);
            }
            catch (SQLException sqe){}
            catch (Exception ex)
            {
                throw Converter.getManagerException(ex, coreRM);
            }     
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return null;  //return null on SQL errors        
        
    }


    /**
     * Returns a soap wrapper object with a ScanFileExtList with matching name
     * 
     *
     * 
     * @param name
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanFileExtListTransport scanFileExtListRetrieveByName(java.lang.String name, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Exact-name extension list lookup; only a unique match is returned.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            try
            {
                if (name == null)
                {
                    throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
                }
                con = context.beginConnection();

                List<ScanFileExtList> objects = ScanFileExtListPeer.doSelect(new Criteria().where("Name", name), con);
                
                if (objects.size() != 1)
                {
                    return null;
                }

                return (ScanFileExtListTransport) TransportFactory.getTransport(objects.get(0), con);

            }
            catch (SQLException sqe){}
            catch (Exception ex)
            {
                throw Converter.getManagerException(ex, coreRM);
            }     
        }
        finally
        {
            if (context != null)
            {
                if (con != null && !con.isConnectionClear())
                {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        return null;  //return null on SQL errors        
    }


    /**
     * Returns an array of soap wrapper objects containing all persisted ScanFileExtList
     * 
     *
     * 
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanFileExtListTransport[] scanFileExtListRetrieveAll(java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Returns every scan file extension list as a transport.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();

            List<ScanFileExtList> persistentObjects = ScanFileExtListPeer.doSelect(new Criteria(), con);

            //Convert the list of persistent to coresponding transport objects
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);

            return returnList.toArray(new ScanFileExtListTransport[]{});
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }     
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }        
    }


    /**
     * Deletes multiple ScanDirectoryLists from memory (and Database) using a list of ids. 
     * 
     *
     * 
     * @param ids
     * @param sID 
     */
    public void scanDirectoryListDelete(int[] ids, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        delete(new ScanDirectoryListTransport(), ids, sID);
    }


    /**
     * Returns a soap wrapper object with a newly saved ScanDirectoryList
     * 
     *
     * 
     * @param scanDirectoryListTransport
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanDirectoryListTransport scanDirectoryListSave(com.dranotix.manager.webclient.webservice.manager.ScanDirectoryListTransport scanDirectoryListTransport, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Scan directory lists also require the anti-malware license to be saved.
        return (ScanDirectoryListTransport)save(scanDirectoryListTransport, sID, AntiMalwarePluginConstants.AM); 
    }


    /**
     * Returns a soap wrapper object with a ScanDirectoryList with matching id 
     * 
     *
     * 
     * @param id
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanDirectoryListTransport scanDirectoryListRetrieve(int id, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        
        // Returns the directory list with this ID, or null on an SQLException.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            try
            {
                con = context.beginConnection();
                PersistentReadableObject<? extends com.dranotix.persistence1.IDBSession> po = (PersistentReadableObject) ScanDirectoryListPeer.retrieveByPK(new Integer(id), con);
                return (ScanDirectoryListTransport) TransportFactory.getTransport(po, con);
            }
            catch (SQLException sqe){}
            catch (Exception ex)
            {
                throw Converter.getManagerException(ex, coreRM);
            }     
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return null;  //return null on SQL errors        
        
    }


    /**
     * Returns a soap wrapper object with a ScanDirectoryList with matching name
     * 
     *
     * 
     * @param name
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanDirectoryListTransport scanDirectoryListRetrieveByName(java.lang.String name, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Exact-name directory list lookup with the usual null, zero and duplicate handling.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            try
            {
                if (name == null)
                {
                    throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
                }
                con = context.beginConnection();

                List<ScanDirectoryList> objects = ScanDirectoryListPeer.doSelect(new Criteria().where("Name", name), con);
                
                if (objects.size() != 1)
                {
                    return null;
                }

                return (ScanDirectoryListTransport) TransportFactory.getTransport(objects.get(0), con);

            }
            catch (SQLException sqe){}
            catch (Exception ex)
            {
                throw Converter.getManagerException(ex, coreRM);
            }     
        }
        finally
        {
            if (context != null)
            {
                if (con != null && !con.isConnectionClear())
                {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        return null;  //return null on SQL errors        
    }


    /**
     * Returns an array of soap wrapper objects containing all persisted ScanDirectoryList
     * 
     *
     * 
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.ScanDirectoryListTransport[] scanDirectoryListRetrieveAll(java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Returns every scan directory list as a transport.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();

            List<ScanDirectoryList> persistentObjects = ScanDirectoryListPeer.doSelect(new Criteria(), con);

            //Convert the list of persistent to coresponding transport objects
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);

            return returnList.toArray(new ScanDirectoryListTransport[]{});
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }     
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }        
    }


    /**
     * Deletes multiple AntiMalwares from memory (and Database) using a list of ids. 
     * 
     *
     * 
     * @param ids
     * @param sID 
     */
    public void antiMalwareDelete(int[] ids, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        delete(new AntiMalwareTransport(), ids, sID);
    }


    /**
     * Returns a soap wrapper object with a newly saved AntiMalware
     * 
     *
     * 
     * @param antiMalwareTransport
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.AntiMalwareTransport antiMalwareSave(com.dranotix.manager.webclient.webservice.manager.AntiMalwareTransport antiMalwareTransport, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Anti-malware configurations are saved under the anti-malware license.
        return (AntiMalwareTransport)save(antiMalwareTransport, sID, AntiMalwarePluginConstants.AM); 
    }


    /**
     * Returns a soap wrapper object with a AntiMalware with matching id 
     * 
     *
     * 
     * @param id
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.AntiMalwareTransport antiMalwareRetrieve(int id, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        
        // Returns the anti-malware configuration with this ID, or null on an SQLException.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            try
            {
                con = context.beginConnection();
                PersistentReadableObject<? extends com.dranotix.persistence1.IDBSession> po = (PersistentReadableObject) AntiMalwarePeer.retrieveByPK(new Integer(id), con);
                return (AntiMalwareTransport) TransportFactory.getTransport(po, con);
            }
            catch (SQLException sqe){}
            catch (Exception ex)
            {
                throw Converter.getManagerException(ex, coreRM);
            }     
        }
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return null;  //return null on SQL errors        
        
    }


    /**
     * Returns a soap wrapper object with a AntiMalware with matching name
     * 
     *
     * 
     * @param name
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.AntiMalwareTransport antiMalwareRetrieveByName(java.lang.String name, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Exact-name anti-malware configuration lookup; only a unique match is returned.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            try
            {
                if (name == null)
                {
                    throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
                }
                con = context.beginConnection();

                List<AntiMalware> objects = AntiMalwarePeer.doSelect(new Criteria().where("Name", name), con);
                
                if (objects.size() != 1)
                {
                    return null;
                }

                return (AntiMalwareTransport) TransportFactory.getTransport(objects.get(0), con);

            }
            catch (SQLException sqe){}
            catch (Exception ex)
            {
                throw Converter.getManagerException(ex, coreRM);
            }     
        }
        finally
        {
            if (context != null)
            {
                if (con != null && !con.isConnectionClear())
                {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        return null;  //return null on SQL errors        
    }


    /**
     * Returns an array of soap wrapper objects containing all persisted AntiMalware
     * 
     *
     * 
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.AntiMalwareTransport[] antiMalwareRetrieveAll(java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Returns every anti-malware configuration as a transport.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();

            List<AntiMalware> persistentObjects = AntiMalwarePeer.doSelect(new Criteria(), con);

            //Convert the list of persistent to coresponding transport objects
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);

            return returnList.toArray(new AntiMalwareTransport[]{});
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }     
        finally
        {
            if (context != null)
            {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }        
    }


    /**
     * Initiate a manual Anti-Malware Scan.
     * 
     *
     * 
     * @param hostIDs
     * @param sID 
     */
    public void hostAntiMalwareScan(int[] hostIDs, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Copies the host IDs into a Vector and starts a manual anti-malware scan for them.
        authenticateUser(sID);
        // The copy is made before the try block, so a failure here is not passed through
        // Converter.
        Vector<Integer> hostIds = new Vector<Integer>();
        for (int hostID : hostIDs)
        {
            hostIds.add(Integer.valueOf(hostID));
        }
        try
        {
            Command antiMalwareManualScanCommand = new HostAntiMalwareManualScanCommand(hostIds, context);
            antiMalwareManualScanCommand.execute();
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }            
        finally
        {
            if (context != null)
            {
                context.warnIfOpenConnections();
            }
        }        
    }


    /**
     * Returns FirewallEventList matching the supplied filters.
     * 
     *
     * 
     * @param timeFilter
     * @param hostFilter
     * @param eventIdFilter
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.FirewallEventListTransport firewallEventRetrieve(com.dranotix.manager.webclient.webservice.manager.TimeFilterTransport timeFilter, com.dranotix.manager.webclient.webservice.manager.HostFilterTransport hostFilter, com.dranotix.manager.webclient.webservice.manager.IDFilterTransport eventIdFilter, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Widens the integer ID filter and delegates to firewallEventRetrieve2.
        IDFilterTransport2 eventIdFilter2 = toEventIdFilter2(eventIdFilter);
        FirewallEventListTransport firewallEventListTransport = 
            firewallEventRetrieve2(timeFilter, hostFilter, eventIdFilter2, sID);
        return firewallEventListTransport;
    }


    /**
     * Returns a list of firewall events
     * 
     *
     * 
     * @param timeFilter
     * @param hostFilter
     * @param eventIdFilter
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.FirewallEventListTransport firewallEventRetrieve2(com.dranotix.manager.webclient.webservice.manager.TimeFilterTransport timeFilter, com.dranotix.manager.webclient.webservice.manager.HostFilterTransport hostFilter, com.dranotix.manager.webclient.webservice.manager.IDFilterTransport2 eventIdFilter, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Reads packet log events with their data, filtered by time, host and ID, ordered by log
        // ID, capped and flagged as truncated when the total exceeds the cap.
        authenticateUser(sID);
        FirewallEventListTransport returnList = new FirewallEventListTransport();
        returnList.setTruncated(false);
        try
        {
            TimeFilter tf = Converter.getTimeFilter(timeFilter);
            
            HostFilter hf = Converter.getHostFilter(hostFilter, context);            
            
            IDFilter2 idf = Converter.getIDFilter2(eventIdFilter);
            
            TNConnection connection = null;
            try
            {
                int maxRows = Security.getAdministratorSettingAsInt(context, PlatformSettingsKeys.MAX_DATABASE_ROWS);
                
                Criteria crit = new Criteria();
                
                if (maxRows > 0)
                {
                    // The extra row beyond the cap is what lets the total reveal truncation.
                    crit.setMaxRows(maxRows + 1);
                }
                
                connection = context.beginConnection();    

                if (tf != null)
                {
                        tf.appendToCriteria(crit, "packetlogs", "LogDate");
                }

                if (idf != null)
                {
                        idf.appendToCriteria(crit, "packetlogs", "PacketLogID");
                }

                hf.appendToCriteria(crit, "packetlogs", "HostID", true, connection);

                crit.orderBy("packetlogs", "PacketLogID", 
                    PacketLogAttributes.getType("PacketLogID"), true);

                // doSelectWithData reads the packet log rows together with their data.
                List<PacketLogJSONEvent> list = PacketLogPeer.doSelectWithData(crit, connection);
                
                if (maxRows > 0 && crit.getTotal() > maxRows)
                {
                    returnList.setTruncated(true);
                    
                    // Rows past the cap are removed one at a time from the end of the list.
                    while (list.size() > maxRows)
                    {
                        list.remove(list.size() - 1);
                    }
                }
                                        
                // Host, firewall rule names and tags are filled in before addPacketLogData
                // attaches packet data.
                PacketLogPeer.populateSummaryFields(list, new HostNameProvider(connection), new FirewallNameProvider(connection), new TagSummaryProvider(), connection);

                PacketLogPeer.addPacketLogData(list, connection);                
                
                returnList.setFirewallEvents(Converter.getFirewallEventTransports(list).toArray(
                    new FirewallEventTransport[]{}));         
            }
            finally
            {
                if (context != null)
                {
                    context.close(connection);
                }
            }
    		return returnList; 
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            if (context != null)
            {
                context.warnIfOpenConnections();
            }
        }
    }


    /**
     * Returns WebReputationEventList matching the supplied filters.
     * 
     *
     * 
     * @param timeFilter
     * @param hostFilter
     * @param eventIdFilter
     * @param sID 
     */
    public com.dranotix.manager.webclient.webservice.manager.WebReputationEventListTransport webReputationEventRetrieve(com.dranotix.manager.webclient.webservice.manager.TimeFilterTransport timeFilter, com.dranotix.manager.webclient.webservice.manager.HostFilterTransport hostFilter, com.dranotix.manager.webclient.webservice.manager.IDFilterTransport eventIdFilter, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException , com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerValidationException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        // Widens the integer ID filter and delegates to webReputationEventRetrieve2.
        IDFilterTransport2 eventIdFilter2 = toEventIdFilter2(eventIdFilter);
        WebReputationEventListTransport webReputationEventListTransport = 
            webReputationEventRetrieve2(timeFilter, hostFilter, eventIdFilter2, sID);
        return webReputationEventListTransport;
    }


    @Override
    public WebReputationEventListTransport webReputationEventRetrieve2(TimeFilterTransport timeFilter, HostFilterTransport hostFilter, IDFilterTransport2 eventIdFilter, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerException {
        // Reads web reputation events filtered by time, host and ID, ordered by event ID and
        // capped like the other event lists, with host names and tags filled in.
        authenticateUser(sID);
        WebReputationEventListTransport returnList = new WebReputationEventListTransport();
        returnList.setTruncated(false);
        try {
            TimeFilter tf = Converter.getTimeFilter(timeFilter);
            HostFilter hf = Converter.getHostFilter(hostFilter, context);
            IDFilter2 idf = Converter.getIDFilter2(eventIdFilter);
            TNConnection connection = null;
            try {
                int maxRows = Security.getAdministratorSettingAsInt(context, PlatformSettingsKeys.MAX_DATABASE_ROWS);
                connection = context.beginConnection();
                Criteria crit = new Criteria();
                if (maxRows>0) 
                    crit.setMaxRows(maxRows+1);
                if (tf != null)
                    tf.appendToCriteria(crit, "webreputationevents", "LogDate");
                if (idf != null)
                    idf.appendToCriteria(crit, "webreputationevents", "WebReputationEventID");
                hf.appendToCriteria(crit, "webreputationevents", "HostID", true, connection);
                crit.orderBy("webreputationevents", "WebReputationEventID", WebReputationEventAttributes.getType("WebReputationEventID"), true);
                List<WebReputationJSONEvent> list = WebReputationEventPeer.doSelect(crit, connection);
                if (maxRows>0 && crit.getTotal() > maxRows) {
                    returnList.setTruncated(true);
                    list = list.subList(0, maxRows);
                }
                WebReputationEventPeer.populateSummaryFields(list, new HostNameProvider(connection), new TagSummaryProvider(), connection); 
                returnList.setWebReputationEvents(Converter.getWebReputationEventTransports(list).toArray(new WebReputationEventTransport[0]));               
            } finally {
                if (context != null) {
                    context.close(connection);
                }
            }           
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null)
                context.warnIfOpenConnections();
        }
        return returnList;
    }
    /**
     * Checks every submitted setting for a null key, value or unit, then adds the list-ID prefix,
     * converts the value to the unit the setting expects and validates it. Returns the settings
     * keyed by their setting info; a later entry with the same key replaces an earlier one.
     */
    private Map<IHostSettingInfo, String> getToSaveHostSettingMap(EditableSettingTransport[] editableSettings, TNSession session) throws ValidationException {
        if (editableSettings == null)
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[] { "editableSettings" }));
        // The null checks cover all entries before any entry is changed, so one bad entry rejects
        // the whole request without touching the others.
        for (EditableSettingTransport est : editableSettings) {
            if (est.getSettingKey()==null)
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[] { "settingKey" }));
            if (est.getSettingValue()==null)
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull",  new Object[] { "settingValue" }));
            if (est.getSettingUnit()==null)
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull",  new Object[] { "settingUnit" }));
        }
        Map<IHostSettingInfo, String> toSave = new HashMap<IHostSettingInfo, String>();
        for (EditableSettingTransport editableSetting : editableSettings) {       
            preProcess(editableSetting);
            IHostSettingInfo info = SystemSettingEditableFactory.getHostSettingInfo(editableSetting.getSettingKey());
            // A setting with no expected unit is rejected as a null expectedUnit.
            EnumEditableSettingUnit expectedUnit = Converter.getEnumEditableSettingUnit(info);
            if (expectedUnit == null)
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[] { "expectedUnit" }));
            // When the submitted unit differs from the expected one, the value is converted and
            // the unit on the transport is updated, so validate always sees the value in the
            // expected unit.
            if (!editableSetting.getSettingUnit().equals(expectedUnit)) {
                String convertedValue = Converter.unitConversion(editableSetting.getSettingValue(), editableSetting.getSettingUnit(), expectedUnit);
                editableSetting.setSettingValue(convertedValue);
                editableSetting.setSettingUnit(expectedUnit);
            }
            // Validation runs against the open session that the caller passed in.
            info.validate(editableSetting.getSettingValue(), false, session);
            toSave.put(info, editableSetting.getSettingValue());
        }
        return toSave;
    }
    /**
     * Same checks, prefixing, unit conversion and validation as getToSaveHostSettingMap, but it
     * resolves system setting infos instead of host ones.
     */
    private Map<ISystemSettingInfo, String> getToSaveSystemSettingMap(EditableSettingTransport[] editableSettings, TNSession session) throws ValidationException {
        if (editableSettings == null)
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[] { "editableSettings" }));
        for (EditableSettingTransport est : editableSettings) {
            if (est.getSettingKey()==null)
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull",  new Object[] { "settingKey" }));
            if (est.getSettingValue()==null)
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[] { "settingValue" }));
            if (est.getSettingUnit()==null)
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[] { "settingUnit" }));
        }
        Map<ISystemSettingInfo, String> toSave = new HashMap<ISystemSettingInfo, String>();
        for (EditableSettingTransport editableSetting : editableSettings) {
            preProcess(editableSetting);
            ISystemSettingInfo info = SystemSettingEditableFactory.getSystemSettingInfo(editableSetting.getSettingKey());
            EnumEditableSettingUnit expectedUnit = Converter.getEnumEditableSettingUnit(info);
            if (expectedUnit == null)
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[] { "expectedUnit" }));
            if (!editableSetting.getSettingUnit().equals(expectedUnit)) {
                String convertedValue = Converter.unitConversion(editableSetting.getSettingValue(), editableSetting.getSettingUnit(), expectedUnit);
                editableSetting.setSettingValue(convertedValue);
                editableSetting.setSettingUnit(expectedUnit);
            }
            // A value that fails validation throws before it is put in the map, so nothing is
            // saved for the request.
            info.validate(editableSetting.getSettingValue(), false, session);

            toSave.put(info, editableSetting.getSettingValue());
        }
        return toSave;
    }
    
    @Override
    public EditableSettingStoredTransport[] systemSettingGet(EnumEditableSettingKey[] keys, String sID) throws RemoteException, ManagerException, ManagerAuthenticationException, ManagerTimeoutException {
        // Loads each requested system setting and strips the list-ID prefix from its value; a
        // tenant context asking for a T0-only setting is refused.
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            List<EditableSettingStoredTransport> returnList = new ArrayList<EditableSettingStoredTransport>();
            for (EnumEditableSettingKey key : keys) {
                ISystemSettingInfo info = SystemSettingEditableFactory.getSystemSettingInfo(key);
                // T0-only settings are refused with an AuthorizationException unless the caller's
                // context is itself T0.
                if (info.isT0() && !context.isT0()) {
                    throw new AuthorizationException();
                }
                Setting s = Settings.loadSystemSetting(info, con);
                EditableSettingStoredTransport returnedTransport = Converter.getEditableSettingStoredTransport(s, key, info);
                postProcess(returnedTransport);
                returnList.add(returnedTransport);
            }
            return returnList.toArray(new EditableSettingStoredTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }
    /**
     * Shared by every delete call: authenticates, boxes the IDs, and runs the delete command that
     * CommandFactory builds for the transport's type.
     */
    private void delete(TransportObject t, int[] ids, String sID) throws ManagerException {
        authenticateUser(sID);
        try {
            List<Integer> idList = new ArrayList<Integer>();
            // A null ids array is treated as empty, so the command still runs, with an empty list.
            if (ids == null) 
                ids = new int[0];
            for (int id : ids) {
                idList.add(new Integer(id));
            }
            ICommand deleteCommand = CommandFactory.getDeleteCommand(t, idList, context);
            deleteCommand.execute();
        } catch (Exception ex) {
             throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }
    }
    /**
     * Shared by the simple save calls. When a module code is given and that module is not
     * licensed, it fails with an authorization error carrying the not-licensed reason; otherwise
     * it maps the transport to a persistent object, runs the save command and converts the saved
     * object back.
     */
    private TransportObject save(TransportObject t, String sID, ModuleCode mc) throws ManagerException {
        authenticateUser(sID);
        if (mc != null && !ManagerGlobals.isLicensed(mc, context)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            mae.setFaultReason(PlatformResources.NOT_LICENSED_SHORT.getString(coreRM.getLocale()));
            throw mae;
        }
        TNConnection con = null;
        try {                         
            IParameters p = ParametersFactory.getParameters(t);
            con = context.beginConnection();
            // createOrRetrieve needs the connection only to build or load the persistent object,
            // so the connection is closed right after.
            PersistentObject<?> po = Persistence1Factory.createOrRetrieve(t, p, con);
            context.close(con);
            ISaveCommand saveCommand = CommandFactory.getSaveCommand(po, context);
            saveCommand.execute();        
            // A fresh connection is opened after the command, just to convert the saved object.
            con = context.beginConnection();
            return TransportFactory.getTransport(saveCommand.getSaved(), con);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                // The close is guarded because con may already have been closed in the try, or may
                // still be null if ParametersFactory failed.
                if (con!= null && !con.isConnectionClear())
                    context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }
    
    /**
     * Prefixes list-ID values with their list type before validation; for example a port list ID
     * 12 becomes "PORTLISTID:12".
     */
    private void preProcess(EditableSettingTransport es) {
        if (EnumEditableSettingUnit.PORTLIST_ID.equals(es.getSettingUnit())) {
            es.setSettingValue("PORTLISTID:" + es.getSettingValue());
        }
        if (EnumEditableSettingUnit.IPLIST_ID.equals(es.getSettingUnit())) {
            es.setSettingValue("IPLISTID:" + es.getSettingValue());
        }
    }
    /**
     * Reverses preProcess on values being returned, so "IPLISTID:4" goes back to the client as
     * "4"; a null value is left alone.
     */
    private void postProcess(EditableSettingTransport es) {
        if (es.getSettingValue() ==null)
            return;
        if (EnumEditableSettingUnit.PORTLIST_ID.equals(es.getSettingUnit())) {
            es.setSettingValue(es.getSettingValue().replaceAll("PORTLISTID:",""));
        }
        if (EnumEditableSettingUnit.IPLIST_ID.equals(es.getSettingUnit())) {
            es.setSettingValue(es.getSettingValue().replaceAll("IPLISTID:",""));
        }
    }
    /**
     * Returns the newest alerts first, keeping at most count of them when count is positive; zero
     * or a negative count returns all of them.
     */
    @Override
    public AlertStatusTransport[] alertStatusRetrieve(int count, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException  {
        authenticateUser(sID);
        TNConnection connection = null;
        List<AlertItem> fullList = null;
        try {
            connection = context.beginConnection();
            // A null host filter transport is converted into the host filter used here.
            HostFilter hostFilte = Converter.getHostFilter(null, context);
            boolean includeNonHost = true;
            // Non-host alerts are always included here, with no non-host right check.
            AlertState state = AlertUtilities.getAlertState(hostFilte, includeNonHost, null, false, false, coreRM.getLocale(), connection);
            fullList = AlertItem.convertList(state.getAlerts(), connection);
            ArrayList<AlertItem> topList = new ArrayList<AlertItem>();
            topList.addAll(fullList);
            // Sorts newest first; an alert with no date is treated as the epoch and so sorts after
            // every dated alert.
            Collections.sort(topList, (item1, item2) ->  {
                        Date d1 = item1.getAlertDate();
                        if (d1 == null)
                            d1 = new Date(0);
                        Date d2 = item2.getAlertDate();
                        if (d2 == null)
                            d2 = new Date(0);
                        return d2.compareTo(d1);
                    });
            // With 5 alerts and count 3, the entries at index 3 and above are removed, leaving the
            // three newest.
            if (count > 0) {
                while (topList.size() > count)
                    topList.remove(count);
            }
            List<AlertStatusTransport> returnList = Converter.getAlertStatusTransport(topList);           
            return returnList.toArray(new AlertStatusTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(connection);
                context.warnIfOpenConnections();
            }
        }
    }
    
    /**
     * Selects non-hidden hosts for the criteria, fills their summary fields at the requested
     * detail level, and adds cloud data for cloud hosts.
     */
    private List<HostDetailTransport> retrieveHostDetail(Criteria crit, EnumHostDetailLevel hostDetailLevel, TNConnection connection) throws ManagerException {
        try {
            List<Host> hostList = HostPeer.doSelectNoHidden(crit, connection);
            List<HostDetailTransport> returnList = new ArrayList<HostDetailTransport>();
            // Only the connection and the detail level are passed to populateSummaryFields; all
            // the other provider arguments are null.
            HostPeer.populateSummaryFields(hostList, null, null, null, null, null, null, null, null, connection, Converter.getConfigurationInformationProviderLevel(hostDetailLevel));
            for (Host host: hostList) {
                HostCloudDataHolder cloudDataHolder = null;
                // Cloud lookups run only for hosts marked as cloud objects.
                if (host.isCloudObject()) {
                    cloudDataHolder = getHostCloudData(host, connection);
                }   
                returnList.add(Converter.getHostDetailTransport(host, cloudDataHolder, connection));
            }
            return returnList;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        }
    }
    
    /**
     * Fills a holder with the host's cloud type and identifiers. A null host, a non-cloud host or
     * a null connection return an empty holder.
     */
    private HostCloudDataHolder getHostCloudData(Host host, TNConnection connection) throws SQLException {
        HostCloudDataHolder cloudDataHolder = new HostCloudDataHolder();
        if (host != null && host.isCloudObject() && connection != null) {
            // Two cloud resource type codes map to the two cloud object types; any other code
            // leaves the type unset.
            if (CloudResourceType.AWS_EC2_INSTANCE.getTypeCode() == host.getCloudObjectType()) {
                cloudDataHolder.setCloudObjectType(EnumCloudObjectType.AMAZON_VM);
            } else if (CloudResourceType.VCLOUD_VIRTUAL_MACHINE.getTypeCode() == host.getCloudObjectType()) {
                cloudDataHolder.setCloudObjectType(EnumCloudObjectType.VCLOUD_VM);
            }

            try {            	
                CloudInstance cloudInstance = CloudInstancePeer.retrieveByHostID(host.getHostID(), connection);
                if (cloudInstance != null) {
                	// Missing identifiers on the instance are returned as empty strings, and with
                	// no instance row the holder has no identifiers at all.
                	cloudDataHolder.setCloudObjectInternalUniqueId(cloudInstance.getExternalID() == null ? "" : cloudInstance.getExternalID());
                	cloudDataHolder.setCloudObjectInstanceId(cloudInstance.getInstanceID() == null ? "" : cloudInstance.getInstanceID());
                    cloudDataHolder.setCloudObjectImageId(cloudInstance.getImageID() == null ? "" : cloudInstance.getImageID());
                }
            } catch (SQLException sqlEx) {
            	throw sqlEx;
            }            
        }        
        return cloudDataHolder;
    }
    
    /**
     * Converts the caller's host filter into a criteria clause on hosts.HostID and returns the
     * host details at the requested level.
     */
    @Override
    public HostDetailTransport[] hostDetailRetrieve(HostFilterTransport hostFilter, EnumHostDetailLevel hostDetailLevel, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        authenticateUser(sID);
        List<HostDetailTransport> returnTransportList = new ArrayList<HostDetailTransport>();
        TNConnection con = null;
        try {
            con = context.beginConnection();
            HostFilter hf = Converter.getHostFilter(hostFilter, context);
            Criteria crit = new Criteria();
            hf.appendToCriteria(crit, "hosts", "HostID", con);
            returnTransportList = retrieveHostDetail(crit, hostDetailLevel, con);
            return returnTransportList.toArray(new HostDetailTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }
    
    /**
     * Matches the exact hostname, applies the caller's host view restrictions, and returns details
     * for every visible match.
     */
    @Override
    public HostDetailTransport[] hostDetailRetrieveByName(String hostname, EnumHostDetailLevel hostDetailLevel, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        authenticateUser(sID);
        List<HostDetailTransport> returnTransportList = new ArrayList<HostDetailTransport>();
        TNConnection con = null;
        try {        	
        	if ( hostname == null)
        		throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull",  new Object[] { "hostname" }));
            
            con = context.beginConnection();
            List<HostGroup> hostGroups = HostGroupPeer.doSelect(new Criteria(), con);
            List<SecurityProfile> securityProfiles = SecurityProfilePeer.doSelect(new Criteria(), con);
            Criteria crit = new Criteria(new Where("Hostname", hostname));
            HostFilter.appendToCriteriaHostViewRestrictions(context, crit, "hosts", "HostID", hostGroups, securityProfiles);
            returnTransportList = retrieveHostDetail(crit, hostDetailLevel, con);
            return returnTransportList.toArray(new HostDetailTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
            	if (con != null && !con.isConnectionClear())
            		context.close(con);
            	context.warnIfOpenConnections();
            }
        }
    }
    
    /**
     * Returns null for a null external ID, the ID of the first group with that external ID, or -1
     * when none matches. It opens and closes its own connection, even when its caller already
     * holds one.
     */
    private Integer retrieveHostGroupIDByHostGroupExternalID(String hostGroupExternalID) throws ManagerException {
    	if (hostGroupExternalID == null) {
    		return null;
    	}
    	Integer hostGroupID = new Integer(-1);
    	TNConnection con = null;
        try {
            con = context.beginConnection();
            List<HostGroup> hostGroups = HostGroupPeer.doSelect(new Criteria(new Where("hostgroups", "ExternalID", Where.EQUAL, Types.VARCHAR, hostGroupExternalID)), con);
            if (hostGroups.size() > 0)
            {
            	HostGroup hostGroup = hostGroups.get(0);
            	hostGroupID = hostGroup.getHostGroupID();
            }
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return hostGroupID;
    }   

    /**
     * Adds a sub-select on host IDs chosen by the external filter type, then, when hostViewAllowed
     * returns 1, also restricts the result to the caller's own hosts.
     */
    private void appendExternalFilterToCriteria(Criteria crit, String hostTableName, String hostIDColumnName, List<HostGroup> allHostGroups, ExternalFilterTransport externalFilter) throws ManagerException {

        boolean additionalSecurityRequired = true;
        Where hostWhere = null;

        // Hosts directly in one group; a null group external ID selects hosts that belong to no
        // group.
        if (externalFilter.getType().equals(EnumExternalFilterType.HOSTS_IN_EXT_GROUP)) {
            Integer hostGroupID = retrieveHostGroupIDByHostGroupExternalID(externalFilter.getHostGroupExternalID());
            // When no group has the external ID, -1 is used as the group ID in the sub-select.
            if (hostGroupID != null) {
                hostWhere = new Where(hostTableName, hostIDColumnName, Where.IN, Select.SelectHelper.create("hosts", "HostID",
                        new Criteria(new Where("hosts", "HostGroupID", Where.EQUAL, Types.INTEGER, hostGroupID))));
            } else {
                // This can be done using a subselect to where="hostIDColumnName IN (select hostid from Hosts where HostGroupID IS NULL)
                hostWhere = new Where(hostTableName, hostIDColumnName, Where.IN, Select.SelectHelper.create("hosts", "HostID",
                        new Criteria(new Where("hosts", "HostGroupID", Where.IS_NULL))));
            }
        } else if (externalFilter.getType().equals(EnumExternalFilterType.HOSTS_IN_EXT_GROUP_AND_ALL_SUBGROUPS)) {
            // A null external ID adds no host clause in this branch.
            Integer hostGroupID = retrieveHostGroupIDByHostGroupExternalID(externalFilter.getHostGroupExternalID());
            if (hostGroupID != null) {
                ArrayList<Integer> hostGroupIDs = new ArrayList<Integer>();
                hostGroupIDs.add(hostGroupID);
                // The IDs of all subgroups, found through the loaded group list, are added to the
                // starting group's ID, so the IN list covers the whole subtree.
                HostGroupPeer.getIDsForSubGroupsOf(hostGroupID, allHostGroups, hostGroupIDs);
                hostWhere = new Where(hostTableName, hostIDColumnName, Where.IN, Select.SelectHelper.create("hosts", "HostID",
                        new Criteria().where("hosts", "HostGroupID", Where.IN, Types.INTEGER, hostGroupIDs.toArray())));
            }
        } else if (externalFilter.getType().equals(EnumExternalFilterType.SPECIFIC_EXT_HOST)) {
            // A specific external host matches hosts.ExternalID; a null ID adds no clause.
            if (externalFilter.getHostExternalID() != null) {
                hostWhere = new Where(hostTableName, hostIDColumnName, Where.IN, Select.SelectHelper.create("hosts", "HostID",
                        new Criteria(new Where("hosts", "ExternalID", Where.EQUAL, Types.VARCHAR, externalFilter.getHostExternalID()))));
            }
        }

        if (hostWhere != null) {
            crit.where(Where.AND, hostWhere);
        }

        // additionalSecurityRequired is never changed, so this test depends only on
        // hostViewAllowed.
        if (additionalSecurityRequired && Security.hostViewAllowed(this.context) == 1) {
            try {
                crit.where(Where.AND, Security.getWhereForMyHosts(hostTableName, hostIDColumnName, this.context));
            } catch (SQLException ex) {
                throw Converter.getManagerException(ex, coreRM);
            }
        }

    }

    /**
     * Requires a filter type; builds the external-filter criteria and returns host details at the
     * requested level.
     */
    @Override
    public HostDetailTransport[] hostDetailRetrieveByExternal(ExternalFilterTransport externalFilter, EnumHostDetailLevel hostDetailLevel, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        authenticateUser(sID);
        List<HostDetailTransport> returnTransportList = new ArrayList<HostDetailTransport>();
        TNConnection con = null;
        try {
            con = this.context.beginConnection();
            // A null filter type is rejected before any query runs.
            if (externalFilter.getType() == null) {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidHostFilterNullType"));
            }
            Criteria crit = new Criteria();
            // All host groups are loaded so the subgroup branch can walk the hierarchy.
            List<HostGroup> hostGroups = HostGroupPeer.doSelect(new Criteria(), con);
            appendExternalFilterToCriteria(crit, "hosts", "HostID", hostGroups, externalFilter);
            returnTransportList = retrieveHostDetail(crit, hostDetailLevel, con);
            return returnTransportList.toArray(new HostDetailTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        } finally {
            if (this.context != null) {
                this.context.close(con);
                this.context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Matches hostnames that start with the given text, ignoring case, limited to hosts the caller
     * may view.
     */
    @Override
    public HostDetailTransport[] hostDetailRetrieveByNameStartsWith(String startsWithHostname, EnumHostDetailLevel hostDetailLevel, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        authenticateUser(sID);
        List<HostDetailTransport> returnTransportList = new ArrayList<HostDetailTransport>();
        TNConnection con = null;
        try {
            if (startsWithHostname == null) {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull",
                        new Object[]{"startsWithHostname"}));
            }
            con = this.context.beginConnection();
            List<HostGroup> hostGroups = HostGroupPeer.doSelect(new Criteria(), con);
            List<SecurityProfile> securityProfiles = SecurityProfilePeer.doSelect(new Criteria(), con);
            // A "%" is appended, so "web" matches "web%".
            Criteria crit = new Criteria(new Where("Hostname", Where.Operator.LIKE_CASE_INSENSITIVE, Types.Type.VARCHAR, startsWithHostname + "%"));

            HostFilter.appendToCriteriaHostViewRestrictions(this.context, crit, "hosts", "HostID", hostGroups, securityProfiles);

            returnTransportList = retrieveHostDetail(crit, hostDetailLevel, con);
            return returnTransportList.toArray(new HostDetailTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        } finally {
            if (this.context != null) {
                if (con != null && !con.isConnectionClear()) {
                    this.context.close(con);
                }
                this.context.warnIfOpenConnections();
            }
        }
    }

    @Override
    public void hostRecommendationScan(int[] hostIDs, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerValidationException, ManagerException {
        authenticateUser(sID);
        try {
            // A null hostIDs array fails here and is converted like any other error.
            List<Integer> ids = new ArrayList<Integer>(hostIDs.length);
            for (int hostID : hostIDs) {
                ids.add(Integer.valueOf(hostID));
            }
            HostScanForRecommendationsCommand cmd = new HostScanForRecommendationsCommand(ids, this.context);
            cmd.execute();
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        } finally {
            if (this.context != null) {
                this.context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Same boxing as hostRecommendationScan, running HostClearRecommendationsCommand for the
     * listed hosts.
     */
    @Override
    public void hostRecommendationsClear(int[] hostIDs, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerValidationException, ManagerException {
        authenticateUser(sID);
        try {
            List<Integer> ids = new ArrayList<Integer>(hostIDs.length);
            for (int hostID : hostIDs) {
                ids.add(Integer.valueOf(hostID));
            }
            HostClearRecommendationsCommand cmd = new HostClearRecommendationsCommand(ids, this.context);
            cmd.execute();
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        } finally {
            if (this.context != null) {
                this.context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Marks the given rule IDs of one element type as resolved for the host; the legacy type
     * number is first mapped to an element type.
     */
    @Override
    public void hostRecommendationsResolve(int hostID, int type, int[] ruleIDs, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerValidationException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = this.context.beginConnection();
            List<Integer> objectIDs = new ArrayList<Integer>(ruleIDs.length);
            for (int id : ruleIDs) {
                objectIDs.add(Integer.valueOf(id));
            }
            SecurityConfigurationElementAssignmentAction.ElementType elementType = Converter.getElementTypeByLegacyType(type);
            HostRecoMemQuery.resolveHostRecommendation(hostID, elementType, objectIDs, con);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        } finally {
            if (this.context != null) {
                this.context.close(con);
                this.context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Returns the IDs of the host's recommended rules of the given type after overrides from the
     * host and its profile chain are applied, optionally leaving out rules already assigned.
     * Application types, firewall rules and unknown types give an empty array.
     */
    @Override
    public int[] hostRecommendationRuleIDsRetrieve(int hostID, int type, boolean onlyunassigned, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerValidationException, ManagerException {
        authenticateUser(sID);
        try {
            try (TNConnection connection = this.context.beginConnection()) {
                SecurityConfigurationElementAssignmentAction.ElementType elementType = Converter.getElementTypeByLegacyType(type);
                // A host with no security profile keeps profileChain null, and the override
                // lookups below receive that null.
                Integer hostSecurityProfileID = LightHostPeer.retrieveByPK(hostID, connection).getSecurityProfileID();

                LinkedList<Integer> profileChain = null;
                if (hostSecurityProfileID != null) {
                    profileChain = SecurityProfileChainUtils.getProfileInheritanceChain(hostSecurityProfileID, connection);
                }
                Set<Integer> ruleIdList = null;
                if (elementType.equals(NetworkPluginConstants.APPLICATIONTYPE)) {
                    // nothing to do for application types
                } else if (elementType.equals(NetworkPluginConstants.FIREWALLRULE)) {
                    // nothing to do for firewall rules
                } else if (elementType.equals(NetworkPluginConstants.PAYLOADFILTER)) {

                    // get ctids and pf2ids from the recommendations table
                    Set<Integer> ctsRecommended = HostRecoMemQuery.getHostObjIDsForHost(hostID, NetworkPluginConstants.APPLICATIONTYPE, connection);
                    // Payload filter recommendations depend on both recommended filters and
                    // recommended application types, so both ID sets are read.
                    Set<Integer> pfsRecommended = HostRecoMemQuery.getHostObjIDsForHost(hostID, NetworkPluginConstants.PAYLOADFILTER, connection);
                    // find pf2s which contain ids from ct and pf id sets
                    Criteria payloadFilter2Criteria = new Criteria(
                            new Where(
                                    new Where("PayloadFilter2ID", Where.IN, Types.Type.INTEGER, pfsRecommended.toArray()),
                                    Where.OR,
                                    new Where("ConnectionTypeID", Where.IN, Types.Type.INTEGER, ctsRecommended.toArray())))
                            .addPropertiesToPopulate(new String[]{"PayloadFilter2ID", "ConnectionTypeID",
                        "RecommendationsMode", "Type"});
                    // Only the fields the recommendation logic needs are populated on the selected
                    // filters.
                    List<PayloadFilter2> payloadFilter2s = PayloadFilter2Peer.doSelectForOverride(payloadFilter2Criteria, connection);
                    // add the ct ids associated with those pf2s to the superset
                    for (PayloadFilter2 pf : payloadFilter2s) {
                        // The application type of every matched filter is added to the recommended
                        // set, so its overrides are loaded even when only the filter itself was
                        // recommended.
                        Integer ct = pf.getConnectionTypeID();
                        if (!ctsRecommended.contains(ct)) {
                            ctsRecommended.add(ct);
                        }
                    }
                    Criteria connectionTypeCriteria =
                            new Criteria(new Where("ConnectionTypeID", Where.IN, Types.Type.INTEGER, ctsRecommended.toArray()))
                            .addPropertiesToPopulate(new String[]{"ConnectionTypeID", "RecommendationsMode"});
                    // Application types and filters each get their overrides applied before the
                    // effective IDs are computed.
                    List<ConnectionType> connectionTypes = ConnectionTypePeer.doSelectForOverride(connectionTypeCriteria, connection);
                    List<ConnectionTypeOverride> ctos = ConnectionTypeOverridePeer.getConnectionTypeOverridesFor(hostID, profileChain, connection);
                    ConnectionTypeOverridePeer.apply(connectionTypes, ctos, false, profileChain);
                    List<PayloadFilter2Override> pfos = PayloadFilter2OverridePeer.getPayloadFilter2OverridesFor(hostID, profileChain, connection);
                    PayloadFilter2OverridePeer.apply(payloadFilter2s, pfos, false, profileChain);
                    SecurityConfigurationElementAssignmentAction.ElementType[] types = new SecurityConfigurationElementAssignmentAction.ElementType[]{NetworkPluginConstants.PAYLOADFILTER,NetworkPluginConstants.APPLICATIONTYPE};
                    // Recommendations are read for both payload filters and application types
                    // together.
                    Collection<HostRecoMemQuery.Recommendation> recommendations = HostRecoMemQuery.getRecommendations(hostID, HostRecoMemQuery.getMaskedIndexInfos(types,
                            connection), connection);
                    ruleIdList = NetworkRecommendationUtilities.getEffectiveIPSFilterIDsRecommendedForAssignment(recommendations, connectionTypes, payloadFilter2s);
                    // With onlyunassigned set, rules already assigned to the host or its profiles
                    // are removed; for example recommended {1, 2, 3} with 2 assigned gives {1, 3}.
                    if (onlyunassigned) {
                        Set<Integer> assigned = NetworkRecommendationPlugins.PayloadFilterRecommendationStringGenerator.getAssignedPayloadFilter2s(hostID, profileChain, connection);
                        for (Integer id : assigned) {
                            ruleIdList.remove(id);
                        }
                    }
                } else if (elementType.equals(IntegrityPluginConstants.INTEGRITYRULE)) {
                    // Integrity rules follow the same steps: recommended IDs, override
                    // application, effective IDs and the optional removal of assigned ones.
                    Set<Integer> integrityRuleIds = HostRecoMemQuery
                            .getHostObjIDsForHost(hostID, IntegrityPluginConstants.INTEGRITYRULE, connection);
                    List<IntegrityRule> integrityRules = IntegrityRulePeer
                            .doSelect(new Criteria(new Where("IntegrityRuleID", Where.IN, Types.INTEGER, integrityRuleIds.toArray()))
                                    .addPropertiesToPopulate(new String[]{"IntegrityRuleID",
                                        "RecommendationsMode"}), connection);
                    List<IntegrityRuleOverride> iros = IntegrityRuleOverridePeer.getIntegrityRuleOverridesFor(hostID, profileChain, connection);
                    IntegrityRuleOverridePeer.apply(integrityRules, iros, false, profileChain);
                    SecurityConfigurationElementAssignmentAction.ElementType[] types = new SecurityConfigurationElementAssignmentAction.ElementType[]{IntegrityPluginConstants.INTEGRITYRULE};
                    Collection<HostRecoMemQuery.Recommendation> recommendations = HostRecoMemQuery.getRecommendations(hostID, HostRecoMemQuery.getMaskedIndexInfos(types,
                            connection), connection);
                    ruleIdList = RecommendationUtilities.getEffectiveIDsRecommendedForAssignment(recommendations, integrityRules, elementType);
                    if (onlyunassigned) {
                        Set<Integer> assigned = IntegrityRecommendationPlugins.IntegrityRecommendationStringGenerator.getAssigned(hostID, profileChain, connection);
                        for (Integer id : assigned) {
                            ruleIdList.remove(id);
                        }
                    }
                } else if (elementType.equals(LogInspectionPluginConstants.LOGINSPECTIONRULE)) {
                    // Log inspection rules repeat the integrity steps with their own peers and
                    // override types.
                    Set<Integer> logInspectionRuleIds = HostRecoMemQuery
                            .getHostObjIDsForHost(hostID, LogInspectionPluginConstants.LOGINSPECTIONRULE, connection);
                    List<LogInspectionRule> logInspectionRules = LogInspectionRulePeer
                            .doSelect(new Criteria(new Where("LogInspectionRuleID", Where.IN, Types.INTEGER, logInspectionRuleIds
                                    .toArray())).addPropertiesToPopulate(new String[]{"LogInspectionRuleID",
                                        "RecommendationsMode"}), connection);
                    List<LogInspectionRuleOverride> liros = LogInspectionRuleOverridePeer.getLogInspectionRuleOverridesFor(hostID, profileChain, connection);
                    LogInspectionRuleOverridePeer.apply(logInspectionRules, liros, false, profileChain);
                    SecurityConfigurationElementAssignmentAction.ElementType[] types = new SecurityConfigurationElementAssignmentAction.ElementType[]{LogInspectionPluginConstants.LOGINSPECTIONRULE};
                    Collection<HostRecoMemQuery.Recommendation> recommendations = HostRecoMemQuery.getRecommendations(hostID, HostRecoMemQuery.getMaskedIndexInfos(types,
                            connection), connection);
                    ruleIdList = RecommendationUtilities.getEffectiveIDsRecommendedForAssignment(recommendations, logInspectionRules, elementType);
                    if (onlyunassigned) {
                        Set<Integer> assigned = LogInspectionRecommendationPlugins.LogInspectionRecommendationStringGenerator.getAssigned(hostID, profileChain, connection);
                        for (Integer id : assigned) {
                            ruleIdList.remove(id);
                        }
                    }
                }

                // A null ID set occurs only for the types with no branch work above and becomes an
                // empty array.
                if (ruleIdList != null) {
                    int[] ids = new int[ruleIdList.size()];
                    int i = 0;
                    for (Integer id : ruleIdList) {
                        ids[i++] = id;
                    }
                    return ids;
                } else {
                    return new int[0];
                }
            }
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        }
    }



	/**
	    Get the IDs of the rules of the given type that are recommended for
	    assignment to the given security profile.
	    
	   	Parameters:
	   	
	   		securityProfileID -
				  The identifier of the security profile for which the recommendations are to be retrieved
	   		
	   		type -
				  The type for which the assign recommendations are to be retrieved
	   		
	   		sID -
	   			The authentication ID
	   	
	   	Returns:
	   		The recommended security profile type recommendation rule identifiers

	*/
	public int[] securityProfileRecommendationRuleIDsRetrieve(int securityProfileID, int type, String sID) throws java.rmi.RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerValidationException, ManagerException { 

		// Profile version of hostRecommendationRuleIDsRetrieve: works from the profile's
		// inheritance chain and its recommendation summaries, with no host-level overrides and no
		// assigned-rule removal.
		authenticateUser(sID);

    		TNConnection con = null;
    		SecurityConfigurationElementAssignmentAction.ElementType elementType;

		try {	
			elementType = Converter.getElementTypeByLegacyType(type); 
			SecurityConfigurationElementAssignmentAction.ElementType[] types = new SecurityConfigurationElementAssignmentAction.ElementType[1];
			types[0] = elementType;

			con = context.beginConnection();
	   		// The inheritance chain starts at the given profile and is passed to every override
	   		// lookup and apply call below.
	   		LinkedList<Integer> profileChain = com.dranotix.manager.core.util.SecurityProfileChainUtils.getProfileInheritanceChain(new Integer(securityProfileID),con);
	   		Set<Integer> ruleIdList = null;
	   		// Application types yield no rule IDs, so an empty array is returned.
	   		if(elementType.equals(NetworkPluginConstants.APPLICATIONTYPE)) {
	   			// application types yield no rule IDs; an empty array is returned
	   		} else if(elementType.equals(NetworkPluginConstants.PAYLOADFILTER)) {
	   			// Payload filter recommendations are summarised over both application types and
	   			// payload filters.
	   			types = new SecurityConfigurationElementAssignmentAction.ElementType[2];
	   			types[0] = NetworkPluginConstants.APPLICATIONTYPE;
	   			types[1] = NetworkPluginConstants.PAYLOADFILTER;

	   			// A null host ID limits the override lookups to the profile chain.
	   			List<ConnectionTypeOverride> ctos = ConnectionTypeOverridePeer.getConnectionTypeOverridesFor(null, profileChain,con);
	   			List<PayloadFilter2Override> pfos = PayloadFilter2OverridePeer.getPayloadFilter2OverridesFor(null, profileChain,con);
	   			Set<Integer> ctsRecommended = com.dranotix.manager.core.db.HostRecoMemQuery.getHostObjIDsForSecurityProfile(new Integer(securityProfileID), com.pelsavio.ds.network.NetworkPluginConstants.APPLICATIONTYPE, con);
	   			Set<Integer> pfsRecommended = com.dranotix.manager.core.db.HostRecoMemQuery.getHostObjIDsForSecurityProfile(new Integer(securityProfileID), com.pelsavio.ds.network.NetworkPluginConstants.PAYLOADFILTER, con);
                // This criteria also populates port fields on the application types.
                Criteria connectionTypeCriteria = new Criteria(
                                    new Where("ConnectionTypeID",Where.IN,Types.Type.INTEGER,ctsRecommended) )
                                    .addPropertiesToPopulate(new String[] {"ConnectionTypeID","RecommendationsMode","Ports","PortListID","PortType"});
                List<ConnectionType> connectionTypes  = ConnectionTypePeer.doSelectForOverride(connectionTypeCriteria, con);
                Criteria payloadFilter2Criteria = new Criteria(
                    new Where(
                            new Where("PayloadFilter2ID",Where.IN,Types.Type.INTEGER,pfsRecommended)
                        , Where.OR ,
                            new Where("ConnectionTypeID",Where.IN,Types.Type.INTEGER,ctsRecommended) )
                        )
    					.addPropertiesToPopulate(new String[] {"PayloadFilter2ID","ConnectionTypeID","RecommendationsMode","Type"});
    			List<PayloadFilter2> payloadFilter2s = PayloadFilter2Peer.doSelectForOverride(payloadFilter2Criteria, con);
                // Overrides are applied before getEffectiveIPSFilterIDsRecommendedForAssignment
                // computes the effective IDs.
                ConnectionTypeOverridePeer.apply(connectionTypes,ctos,false,profileChain);
                PayloadFilter2OverridePeer.apply(payloadFilter2s,pfos,false,profileChain);                               
                ruleIdList = com.pelsavio.ds.network.detectionengine.NetworkRecommendationUtilities.getEffectiveIPSFilterIDsRecommendedForAssignment(
	   					HostRecoMemQuery.getRecommendationSummarys(securityProfileID, types,con),connectionTypes,payloadFilter2s);	   			

	   		} else if(elementType.equals(NetworkPluginConstants.FIREWALLRULE)) {
	   			// Firewall rules are returned as the recommended IDs, with no overrides applied.
	   			ruleIdList = com.dranotix.manager.core.db.HostRecoMemQuery.getHostObjIDsForSecurityProfile(new Integer(securityProfileID), com.pelsavio.ds.network.NetworkPluginConstants.FIREWALLRULE, con);
	   		} else if (elementType.equals(LogInspectionPluginConstants.LOGINSPECTIONRULE)) {
    			// Log inspection rules get their profile-chain overrides applied before the
    			// effective IDs are computed.
    			List<LogInspectionRuleOverride> liros = LogInspectionRuleOverridePeer.getLogInspectionRuleOverridesFor(null, profileChain,con);
	   			List<LogInspectionRule> logInspectionRules = null;
				Set<Integer> logInspectionRuleIds = HostRecoMemQuery.getHostObjIDsForSecurityProfile(new Integer(securityProfileID), LogInspectionPluginConstants.LOGINSPECTIONRULE, con);
			    logInspectionRules = LogInspectionRulePeer.doSelect(new Criteria(new Where("LogInspectionRuleID", Where.IN, Types.INTEGER, logInspectionRuleIds.toArray())).addPropertiesToPopulate( new String[]{"LogInspectionRuleID","RecommendationsMode"}), con);
	   			LogInspectionRuleOverridePeer.apply(logInspectionRules,liros,false,profileChain);
	   			ruleIdList = RecommendationUtilities.getEffectiveIDsRecommendedForAssignment(HostRecoMemQuery.getRecommendationSummarys(new Integer(securityProfileID), types,con),logInspectionRules, elementType);
	   		} else  if (elementType.equals(IntegrityPluginConstants.INTEGRITYRULE)) {
	   			// Integrity rules follow the same override-then-effective-ID steps as log
	   			// inspection rules.
	   			List<IntegrityRuleOverride> iros = IntegrityRuleOverridePeer.getIntegrityRuleOverridesFor(null, profileChain,con);
	   			List<IntegrityRule> integrityRules = null;
				Set<Integer> integrityRuleIds = HostRecoMemQuery.getHostObjIDsForSecurityProfile(new Integer(securityProfileID), IntegrityPluginConstants.INTEGRITYRULE, con);
			    integrityRules = IntegrityRulePeer.doSelect(new Criteria(new Where("IntegrityRuleID", Where.IN, Types.INTEGER, integrityRuleIds.toArray())).addPropertiesToPopulate( new String[]{"IntegrityRuleID","RecommendationsMode"}), con);
	   			IntegrityRuleOverridePeer.apply(integrityRules,iros,false,profileChain);
	   			ruleIdList = RecommendationUtilities.getEffectiveIDsRecommendedForAssignment(HostRecoMemQuery.getRecommendationSummarys(securityProfileID, types,con),integrityRules, elementType);
	   		}


			// Only the application type branch, or an unmatched type, leaves the set null, and
			// that gives an empty array.
			if (ruleIdList != null) {

				int[] ids = new int[ruleIdList.size()];
				int i = 0;
				for (Integer id : ruleIdList)
					ids[i++] = id.intValue();

				return ids;
			} else {
				return new int[0];
			}
		} catch (Exception e) {
			throw Converter.getManagerException(e, coreRM);
		} finally {
			if (context != null) {
				context.close(con);
				context.warnIfOpenConnections();
			}
		}
	}

	/**
	    Get the list of all the host IDs for which there are unresolved assign recommendations.
	    
	   	Parameters:
	   	
	   		sID -
	   			The authentication ID
	   	
	   	Returns:
	   		the host IDs for which there are unresolved assign recommendations.

	*/
	public int[] hostRecommendationUnresolvedRetrieve(String sID) throws java.rmi.RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerValidationException, ManagerException {

		// Returns the IDs of every host that still has unresolved assign recommendations, copied
		// into an int array in the order the query returned them.
		authenticateUser(sID);

		TNConnection con = null;

		try {
			con = context.beginConnection();
			List<Integer> unresolvedAssignedHostIDs = HostRecoMemQuery.getHostIDsWithUnresolvedAssignRecommendations(con);

			int[] ret = new int[unresolvedAssignedHostIDs.size()];
			int i = 0;
			for(Integer id : unresolvedAssignedHostIDs) {
				ret[i++] = id;
			}
			return ret;

		}  catch (Exception e) {
			throw Converter.getManagerException(e, coreRM);
		} finally {
			if (context != null) {
				context.close(con);
				context.warnIfOpenConnections();
            }
		}
	}

   /**
     * Delete one or more connection type overrides.
     *
     * Parameters:
     *
     * ids -
     *   An array of connection type override identifiers
     *
     * sID - The authentication ID.
     *
     * Throws:
     * RemoteException - Any remote exception
     * ManagerTimeoutException - Session has expired, re-authentication required
     * ManagerAuthenticationException - Invalid authentication ID specified
     * ManagerAuthorizationException - UserContext does not have adequate rights for operation

     **/
     public void applicationTypeOverrideDelete(int[] ids, String sID) throws java.rmi.RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerAuthorizationException, ManagerException {
		// Deletes application type overrides through the shared delete helper.
		delete(new ApplicationTypeOverrideTransport(), ids, sID);
     }

   /**
     * Save a connection type override.
     *
     * Parameters:
     *
     * override -
     *   A connection type override
     *
     * sID - The authentication ID.
     *
     * Returns:
     *   the saved connection type override
     *
     * Throws:
     * RemoteException - Any remote exception
     * ManagerTimeoutException - Session has expired, re-authentication required
     * ManagerAuthenticationException - Invalid authentication ID specified
     * ManagerAuthorizationException - UserContext does not have adequate rights for operation
     * ManagerValidationException - Entity to be saved did not pass validation checks
     * ManagerIntegrityConstraintException - Insufficient or conflicting data specified to save entity
     *
     **/
     public ApplicationTypeOverrideTransport applicationTypeOverrideSave(ApplicationTypeOverrideTransport override, String sID) throws java.rmi.RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerAuthorizationException, ManagerValidationException, ManagerIntegrityConstraintException, ManagerException {
		// No module code is passed, so saving an override checks no license.
		return (ApplicationTypeOverrideTransport) save(override, sID, null);
     }

   /**
     * Retrieve a connection type override.
     *
     * Parameters:
     *
     * id -
     *   connection type override identifier
     *
     * sID - The authentication ID.
     *
     * Returns:
     *   the connection type override, or null if it could not be read from the database
     *
     * Throws:
     * ManagerException - the override could not be retrieved
     *
     **/
     public ApplicationTypeOverrideTransport applicationTypeOverrideRetrieve(int id, String sID) throws ManagerException {
		// Overrides are ConnectionTypeOverride rows; an SQLException returns null.
		authenticateUser(sID);

		TNConnection connection = null;
		ConnectionTypeOverride override = null;

		try {
			connection = context.beginConnection();
			override = ConnectionTypeOverridePeer.retrieveByPK(new Integer(id), connection);
                    return (ApplicationTypeOverrideTransport) TransportFactory.getTransport((PersistentReadableObject) override, connection);
		} catch (SQLException e) {
             return null;
		} catch (Exception e) {
			throw Converter.getManagerException(e, coreRM);
		} finally {
			if (context != null) {
				context.close(connection);
				context.warnIfOpenConnections();
			}
		}
     }

    /**
     * Retrieve all connection type overrides.
     *
     * Parameters:
     *
     * sID - The authentication ID.
     *
     * Returns:
     *   all connection type overrides
     *
     * Throws:
     * ManagerException - the overrides could not be retrieved
     *
     **/
     public ApplicationTypeOverrideTransport[] applicationTypeOverrideRetrieveAll(String sID) throws ManagerException {
		// The list is converted inside the try and turned into an array only after the connection
		// has been closed.
		authenticateUser(sID);
		TNConnection connection = null;
		List<TransportObject> returnList = null;

		try {
			connection = context.beginConnection();
			List<ConnectionTypeOverride> overrideList = ConnectionTypeOverridePeer.doSelect(new Criteria(), connection);
			returnList = TransportFactory.getTransports(overrideList, connection);
		} catch (Exception e) {
			throw Converter.getManagerException(e, coreRM);
		} finally {
			if (context != null) {
				context.close(connection);
				context.warnIfOpenConnections();
            }
		}

            // returnList is assigned before the finally block runs, since every failure path
            // throws.
            return returnList.toArray(new ApplicationTypeOverrideTransport[0]);
     }

	 /**
	   * Sign in as a user associated with the tenant with the given name.
	   *
	   * Parameters:
	   *
	   * tenantName - String id of tenant to sign as
	   *
	   * sID - The authentication ID.
	   *
	   * Returns:
	   *   the SID for a context associated with the T0 context (e.g., context
	   *   in which sID is valid) that performs operations in the
	   *   context of the tenant with the given name, on behalf of the
	   *   User of sID.
	   *
	   * Throws:
	   * RemoteException - Any remote exception
	   * ManagerTimeoutException - Session has expired, re-authentication required
	   * ManagerAuthenticationException - Invalid authentication ID specified
	   * ManagerAuthorizationException - tenant not found or permission denied
	   * ManagerSecurityException - Authentication denied
	   *
	   **/
     public String signInAsTenant(String tenantName, String sID) throws java.rmi.RemoteException, ManagerException, ManagerTimeoutException, ManagerSecurityException {
		// Only a T0 context with SIGN_IN_AS_TENANT may continue; anyone else gets an authorization
		// error before any tenant lookup.
		authenticateUser(sID);

		if (!context.isT0() || (!Security.can(context, Rights.Right.SIGN_IN_AS_TENANT))) {
	        ManagerAuthorizationException mae = new ManagerAuthorizationException();
	        throw mae;
		}

		try {
		    // First, create a context for the specified system and change
		    // SID to a new one bound to that context, but authenticated
		    // for MTE specified by T0 context (MTE of caller via WS)
		    UserContext fromContext = this.context;
		    // fromContext, captured just above, keeps the caller's context because
		    // authenticateUser below replaces context with the new tenant session.
		    Context asContext = Tenants.getTenantSystemContextByName(tenantName);
		    // An unknown tenant, or a name that resolves to the T0 context itself, is refused.
		    if (asContext == null || asContext.isT0()) {
			throw new ManagerAuthorizationException();
		    }

		    // Resources are read in the tenant's locale, so the service account prefix and
		    // description use that locale.
		    ResourceManager tenantCoreRM = ResourceManager.getInstance(asContext.getLocale(), com.pelsavio.ds.platform.objects.CoreNamespace.CNS.getResourceBundleKey());
		    // The temporary username is the caller's username formatted with the tenant's prefix
		    // text; context here is still the caller's.
		    String username = tenantCoreRM.format("all.authenticateAsTenantServiceAccountPrefix", new Object[] { context.getUserInfo().getUsername() });
		    String usernameBase = username;
		    // A new password is generated for the temporary account, used once below to sign in,
		    // and never returned.
		    String password = com.dranotix.commoncore.util.PasswordUtilities.generatePassword(128);
		    String description = tenantCoreRM.getString("all.authenticateAsTenantServiceAccountDescription");
		    // Create a temp logging in account for the new MTE and log in.
		    Security.createTempAdministrator(context, asContext, username, password, description, usernameBase, 0);
		    // Signing in as the temporary account makes context the tenant session whose SID is
		    // returned.
		    authenticateUser(tenantName, username, password);
		    // The event is recorded against the original administrator in fromContext, naming the
		    // tenant and the SOAP API as the channel.
		    com.dranotix.manager.core.db.SystemEventPeer.saveEvent(
	    		com.dranotix.manager.core.db.SystemEvent.Type.ADMINISTRATOR_SIGNED_IN_AS_TENANT
	    		, com.dranotix.manager.core.db.Administrator.class
	    		, fromContext.getUserInfo().getID()
	    		, fromContext.getUserInfo().getUsername()
	    		, new com.pelsavio.ds.platform.objects.Resource(com.pelsavio.ds.platform.objects.CoreNamespace.CNS, "all.systemEvents.descriptions.administratorSignedInAsTenant", new Object[] { asContext.getTenantInfo().getTenantName(), "SOAP API" })
	    		, fromContext
		    );
		    return context.getSID();
		} catch (ManagerException e) {
			// A ManagerException, such as the authorization failure thrown above, is rethrown
			// unchanged instead of being wrapped again.
			throw e;
		} catch (Exception e) {
			throw Converter.getManagerException(e, coreRM);
		}
     }
}
