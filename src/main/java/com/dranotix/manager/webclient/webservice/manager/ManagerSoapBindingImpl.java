package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.db.Administrator;
import com.dranotix.manager.core.db.AdministratorPeer;
import com.dranotix.manager.core.db.AdministratorRolePeer;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.HostGroupPeer;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.security.SpecialAdministratorRights;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.HostUtilities;
import com.dranotix.manager.core.util.LimitFilter;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.manager.webclient.webservice.WsBindingImplBase;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.dranotix.manager.webclient.webservice.manager.factory.CounterRetriever;
import com.dranotix.manager.webclient.webservice.manager.factory.TransportFactory;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentReadableObject;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.antimalware.AntiMalwarePluginConstants;
import com.pelsavio.ds.antimalware.util.AntiMalwareCounterUtilities;
import com.pelsavio.ds.integrity.IntegrityPluginConstants;
import com.pelsavio.ds.integrity.util.IntegrityCounterUtilities;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.loginspection.util.LogInspectionCounterUtilities;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.util.NetworkCounterUtilities;
import com.pelsavio.ds.network.util.PayloadOptionsFilter;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.security.Rights;
import com.pelsavio.ds.platform.plugin.PluginManager;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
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
    protected static final Log log = LogFactory.getLog(ManagerSoapBindingImpl.class);
    


    @Override
    public void userDelete(int[] ids, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException,
        ManagerException {
        // The delete is passed to the base class, with a user transport identifying the object
        // type.
        delete(new UserTransport(), ids, sID);
    }

    @Override
    public UserTransport userSave(UserTransport ipl, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException,
        ManagerAuthorizationException, ManagerValidationException, ManagerIntegrityConstraintException, ManagerException {
        // The save is handled by the shared base method. Its result is cast back to the user
        // transport type.
        return (UserTransport)save(ipl, sID, null);
    }

    @Override
    public UserTransport userRetrieve(int id, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        // Authentication runs before the try block. Its exceptions reach the caller directly and
        // are not passed through the converter.
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            // The rights check is built over just this one administrator.
            Administrator administrator = AdministratorPeer.retrieveByPK(new Integer(id), con);
            SpecialAdministratorRights sr = new SpecialAdministratorRights(Collections.singletonList(administrator), con);
            // A caller without access gets null, not an authorization error. The result is the
            // same as for an ID that does not exist, so existence is not revealed.
            if (sr.canAccess(id)) {
                return (UserTransport)TransportFactory.getTransport((PersistentReadableObject)administrator, con);
            }
        }
        catch (SQLException sqe) {
        } // null will be returned.
        catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            // The connection is closed on every path, including the SQLException path that returns
            // null.
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    @Override
    public UserTransport userRetrieveByName(String name, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException,
        ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            // A null name is rejected before a connection is opened. The ValidationException is
            // turned into a ManagerException by the catch below.
            if (name == null) {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] { "name" }));
            }
            con = context.beginConnection();
            List<Administrator> objects = AdministratorPeer.doSelect(new Criteria().where("Username", name), con);
            // Only exactly one match returns a user. Zero or several matches fall through to the
            // null return, the same as a caller without access.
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
                // The connection is null when the null-name check throws before it is opened, so
                // the close is skipped then. It is also skipped when the connection is already
                // clear.
                if (con != null && !con.isConnectionClear()) {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    @Override
    public UserTransport[] userRetrieveAll(String sID) throws RemoteException, ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        // The right is checked before any connection is opened, so a refused caller never touches
        // the database.
        if (!Security.can(context, Rights.Right.ADMINISTRATOR_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }
        TNConnection con = null;
        try {
            con = context.beginConnection();
            Criteria criteria = new Criteria();
            if (Security.isDelegate(context)) {
                // A delegate only sees users whose role is equal to or lesser than its own. Other
                // callers get an empty criteria, so every user is selected.
                List<Integer> allowedRoles = AdministratorRolePeer.getListOfEqualOrLesserRoles(con).stream().map(r -> r.getAdministratorRoleID()).collect(Collectors.toList());
                criteria.and(new Where("AdministratorRoleID", Where.IN, Types.INTEGER, allowedRoles));
            }
            List<Administrator> persistentObjects = AdministratorPeer.doSelect(criteria, con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            // An empty selection gives an empty array, not null.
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

    @Override
    public int roleGetDefaultID(String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection connection = null;
        try {
            connection = context.beginConnection();
            Integer roleID = AdministratorRolePeer.getFullAccessAdministratorRoleID(connection);
            // A missing full-access role becomes an exception, because the unboxing return would
            // otherwise throw a bare NullPointerException.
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

    @Override
    public String pluginRequest(String pluginID, String input, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException,
        ManagerException {
        authenticateUser(sID);
        try {
            // This call is given no connection of its own. The finally block only warns about
            // connections the plugin left open.
            return PluginManager.handelWSAPIRequest(pluginID, input, context);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }
    }

    @Override
    public CounterTransport[] counterRetrieve(EnumCounterFilter counterFilter, TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        TagFilterTransport tagFilter, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        authenticateUser(sID);
        TNConnection connection = null;
        try {
            connection = context.beginConnection();
            // An unknown filter yields no retriever and ends in a validation error rather than an
            // empty array.
            CounterRetriever retriever = CounterRetriever.getCounterRetriever(counterFilter);
            if (retriever != null) {
                return Converter.getCounterTransports(
                    retriever.retrieve(Converter.getTimeFilter(timeFilter), Converter.getHostFilter(hostFilter, context), Converter
                        .getTagFilter(tagFilter, context), new LimitFilter(-1), coreRM.getLocale(), connection)).toArray(new CounterTransport[0]);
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

    @Override
    public CounterHostTransport[] counterHostRetrieve(EnumCounterFilter counterFilter, TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        TagFilterTransport tagFilter, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection connection = null;
        try {
            connection = context.beginConnection();
            CounterRetriever retriever = CounterRetriever.getCounterRetriever(counterFilter);
            if (retriever != null) {
                // Retrieval is the same as in counterRetrieve. Only the transport shape differs,
                // adding host detail.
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

    @Override
    public CounterWithIDTransport[] counterWithIDRetrieve(EnumCounterFilter counterFilter, TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        TagFilterTransport tagFilter, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {

        authenticateUser(sID);
        TNConnection connection = null;
        try {
            connection = context.beginConnection();
            CounterRetriever retriever = CounterRetriever.getCounterRetriever(counterFilter);
            if (retriever != null) {
                // Retrieval is the same as in counterRetrieve. Only the transport shape differs,
                // adding IDs.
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

    @Override
    public FeatureSummaryTransport featureSummaryRetrieve(TimeFilterTransport timeFilter, TimeFilterTransport previousTimeFilter, String sID) throws RemoteException,
        ManagerTimeoutException, ManagerAuthenticationException, ManagerException {

        authenticateUser(sID);
        TNConnection connection = null;
        try {
            connection = context.beginConnection();

            // Hidden modules depend on this per-administrator setting, which is false when unset,
            // together with each plugin's visibility.
            boolean userChooseToHideUnlicensedModules = Security.getAdministratorSettingAsBoolean(context, PlatformSettingsKeys.HIDE_UNLICENSED_MODULES, false);
            FeatureSummaryTransport featureSummaryTransport = new FeatureSummaryTransport();
            // This host filter takes the context, so the totals and per-feature summaries are
            // built from what this caller may see. The tag filter below adds no restriction.
            HostFilter hostFilter = new HostFilter(0, null, null, null, context);
            TimeFilter timeFilterForQuery = Converter.getTimeFilter(timeFilter);
            TimeFilter previousTimeFilterForQuery = Converter.getTimeFilter(previousTimeFilter);
            TagFilter tagFilter = new TagFilter();
            
            // Host groups are loaded once and reused by all five protection summaries below. This
            // avoids one query per feature.
            List<HostGroup> allHostGroups = HostGroupPeer.doSelect(new Criteria(), connection);
            
            // The overall computer count is set even when every feature is hidden.
            featureSummaryTransport.setTotalComputerNum(HostUtilities.getTotalHostNum(hostFilter, connection));

            List<FeatureSummaryDetailTransport> featureSummaryDetailList = new ArrayList<FeatureSummaryDetailTransport>();
            FeatureSummaryDetailTransport featureSummaryDetail = new FeatureSummaryDetailTransport();

            //AM
            featureSummaryDetail.setFeatureName("ANTIMALWARE");
            // A protected count of -1 marks a feature hidden for this user. Event counts are then
            // left unset rather than queried.
            if (!ManagerGlobals.isVisible( AntiMalwarePluginConstants.AM, userChooseToHideUnlicensedModules, context )) {
                featureSummaryDetail.setProtectedComputerNum(-1);
            } else {
            featureSummaryDetail.setProtectedComputerNum(HostUtilities.getHostProtectionSummary(hostFilter, allHostGroups, connection, AntiMalwarePluginConstants.AM)
					.getProtected());

            featureSummaryDetail.setTotalEventNum(AntiMalwareCounterUtilities.getCounterAntiMalwareEventSum(timeFilterForQuery, hostFilter, tagFilter, connection));
            featureSummaryDetail.setPreviousTotalEventNum(AntiMalwareCounterUtilities.getCounterAntiMalwareEventSum(previousTimeFilterForQuery, hostFilter,
                tagFilter, connection));
            }
            
            featureSummaryDetailList.add(featureSummaryDetail);
            // A fresh detail object is needed after each add. Reusing it would make every list
            // entry point at the same instance.
            featureSummaryDetail = new FeatureSummaryDetailTransport();

            //FW
            featureSummaryDetail.setFeatureName("FIREWALL");
            if (!ManagerGlobals.isVisible( NetworkPluginConstants.FW, userChooseToHideUnlicensedModules, context )) {
                featureSummaryDetail.setProtectedComputerNum(-1);
            } else {
            featureSummaryDetail.setProtectedComputerNum(HostUtilities.getHostProtectionSummary(hostFilter, allHostGroups, connection, NetworkPluginConstants.FW)
					.getProtected());
            featureSummaryDetail.setPreventedEventNum(NetworkCounterUtilities.getCounterPacketPreventedSum(timeFilterForQuery, hostFilter, tagFilter, connection));
            featureSummaryDetail.setDetectedEventNum(NetworkCounterUtilities.getCounterPacketDetectOnlySum(timeFilterForQuery, hostFilter, tagFilter, connection));
            // The total is derived, not queried: 12 prevented and 3 detected packets give 15. Both
            // parts must come from the same time filter.
            featureSummaryDetail.setTotalEventNum(featureSummaryDetail.getPreventedEventNum() + featureSummaryDetail.getDetectedEventNum());
            featureSummaryDetail.setPreviousPreventedEventNum(NetworkCounterUtilities.getCounterPacketPreventedSum(previousTimeFilterForQuery, hostFilter, tagFilter,
                connection));
            featureSummaryDetail.setPreviousDetectedEventNum(NetworkCounterUtilities.getCounterPacketDetectOnlySum(previousTimeFilterForQuery, hostFilter, tagFilter,
                connection));
            // The previous period is summed the same way, so it can be compared with the current
            // total.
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
            // Each call gets its own new payload options filter, so the four DPI queries do not
            // share one instance.
            featureSummaryDetail.setPreventedEventNum(NetworkCounterUtilities.getCounterPayloadPreventedSum(timeFilterForQuery, hostFilter, tagFilter, new PayloadOptionsFilter(),
                connection));
            featureSummaryDetail.setDetectedEventNum(NetworkCounterUtilities.getCounterPayloadDetectedSum(timeFilterForQuery, hostFilter, tagFilter,
                new PayloadOptionsFilter(), connection));
            // 40 prevented and 2 detected payloads give a total of 42.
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
            // Log inspection and integrity report only totals; prevented and detected stay unset.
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

            // Features are listed in a fixed order: ANTIMALWARE, FIREWALL, DPI, LOGINSPECTION,
            // INTEGRITY.
            featureSummaryTransport.setFeatureSummaryDetails((FeatureSummaryDetailTransport[])featureSummaryDetailList.toArray(new FeatureSummaryDetailTransport[0]));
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
}
