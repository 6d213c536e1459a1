package com.dranotix.manager.webclient.webservice.manager;
import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.command.AuthorizationException;
import com.dranotix.manager.core.command.HostComponentUpdateCommand;
import com.dranotix.manager.core.db.IPList;
import com.dranotix.manager.core.db.IPListPeer;
import com.dranotix.manager.core.db.PortList;
import com.dranotix.manager.core.db.PortListPeer;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.SystemEventPeer;
import com.dranotix.manager.core.iau.IAuUtilities;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.webclient.webservice.WsBindingImplBase;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.dranotix.manager.webclient.webservice.manager.factory.TransportFactory;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentReadableObject;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.ConnectionTypePeer;
import com.pelsavio.ds.network.db.MACList;
import com.pelsavio.ds.network.db.MACListPeer;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.network.db.PacketFilterPeer;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * SOAP implementation of Manager. Calls that take a session id first call the inherited
 * authenticateUser, then work through the inherited context. Exceptions raised inside the try
 * blocks are mostly converted with Converter.getManagerException, and the finally blocks end with
 * warnIfOpenConnections.
 */
public class ManagerSoapBindingImpl extends WsBindingImplBase implements Manager {

    protected static final Log log = LogFactory.getLog(ManagerSoapBindingImpl.class);

    public void securityUpdateDelete(int[] ids, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerException {
        delete(new SecurityUpdateTransport(), ids, sID);
    }

    /**
     * Fixed value returned without authentication; every caller sees the same number.
     */
    public int getApiVersion() throws RemoteException, ManagerException {
        return 19;
    }

    public java.util.Calendar getManagerTime() {
        // new GregorianCalendar() takes the JVM default time zone and locale. The millisecond
        // value set next fixes the instant returned.
        Calendar c = new GregorianCalendar();
        c.setTimeInMillis(System.currentTimeMillis());
        return c;
    }

    public java.lang.String authenticate(java.lang.String strUserId, java.lang.String strPassword)
            throws java.rmi.RemoteException, ManagerException, ManagerAuthenticationException, ManagerMaxSessionsException, ManagerSecurityException, ManagerCommunicationException {
        // authenticateUser is outside the try, so its exceptions propagate unconverted and the
        // finally block does not run for them. A null tenant id is passed here, where
        // authenticateTenant passes the caller's id.
        authenticateUser(null, strUserId, strPassword);
        try {
            // The session id is read from context only after authenticateUser has returned
            // normally.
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
     * Always throws ManagerException, without authenticating the session or touching any
     * component.
     */
    @Deprecated
    public boolean updateComponentFromAU(int nSourceType, int iUniqueID, boolean bDeployOnAgentInstall, String sID)
            throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        /**
         * Not supported.
         */
        throw new ManagerException();
    }

    public boolean updateComponents(String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        // authenticateUser runs before the try, so an authentication failure propagates as thrown.
        // It is neither recorded as a failed-update event nor turned into a false result.
        authenticateUser(sID);
        try {
            // The authorization failure is thrown inside the try, so the catch below handles it
            // like any other error. The caller gets false and a COMPONENT_UPDATE_FAILED event is
            // recorded; no authorization exception reaches the client.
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
        List<Integer> hostIds = new ArrayList<Integer>();
        // Copies the ids into the list that HostComponentUpdateCommand takes. An empty array gives
        // an empty list. A null array throws NullPointerException here, which the callers convert
        // to a ManagerException.
        for (int hostID : hostIDs) {
            hostIds.add(hostID);
        }
        HostComponentUpdateCommand cmd = new HostComponentUpdateCommand(hostIds, context);
        cmd.setRollback(isRollback);
        // If execute throws, the warning below is skipped and the exception goes to the caller,
        // which converts it.
        cmd.execute();

        if (context != null) {
            context.warnIfOpenConnections();
        }
    }

    public void hostUpdateComponent(int[] nHostID, int nMinorCompType, int iComponentID, String sID)
            throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        // Authentication happens before the try, so its failures bypass the converter and the
        // open-connection warning.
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

    public void hostRollbackComponent(int[] nHostID, int nMinorCompType,
            int iComponentID, String sID) throws RemoteException,
            ManagerTimeoutException, ManagerAuthenticationException,
            ManagerException {
        authenticateUser(sID);
        try {
            // Same path as hostUpdateComponent; only the rollback flag passed to doUpdateComponent
            // differs.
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
     * No authenticateUser call is made here; the session id goes straight to
     * Security.endClientSession.
     */
    public void endSession(String strSID) {
        Security.endClientSession(strSID);
    }

    public void portListDelete(int[] ids, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerException {
        delete(new PortListTransport(), ids, sID);
    }

    public PortListTransport portListSave(
            PortListTransport pl, String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerIntegrityConstraintException, ManagerException {
        return (PortListTransport) save(pl, sID, null);
    }

    public PortListTransport portListRetrieve(int id, String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {

        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            // new Integer(id) boxes the key for retrieveByPK. The raw PersistentReadableObject
            // cast lets any peer result go to TransportFactory.getTransport.
            PersistentReadableObject<? extends IDBSession> po = (PersistentReadableObject) PortListPeer.retrieveByPK(new Integer(id), con);
            return (PortListTransport) TransportFactory.getTransport(po, con);
        } catch (SQLException sqe) {
            // A database error is reported as a null result, so the caller cannot tell it apart
            // from an id with no row. Any other exception is converted with
            // Converter.getManagerException.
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

    public PortListTransport portListRetrieveByName(
            java.lang.String name, String sID)
            throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            // This check runs before any connection is opened. The ValidationException is caught
            // below and converted like other errors, so a null name throws instead of returning
            // null.
            if (name == null) {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
            }
            con = context.beginConnection();
            // Criteria.where matches the "Name" column against the given name. The null check
            // above guarantees a non-null value here.
            List<PortList> objects = PortListPeer.doSelect(new Criteria().where("Name", name), con);
            // Zero matches and more than one match both return null. A result is returned only
            // when the name selects exactly one row.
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
                // Unlike the retrieve by id, the connection is closed only when it was opened and
                // is not already clear. con is still null when the null-name check throws before
                // beginConnection.
                if (con != null && !con.isConnectionClear()) {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
    }

    public PortListTransport[] portListRetrieveAll(String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            List<PortList> persistentObjects = PortListPeer.doSelect(new Criteria(), con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            // There is no SQLException catch here, unlike the single retrieves, so a database
            // error reaches the caller as a ManagerException instead of null. No rows give an
            // empty array, never null. The typed array makes toArray throw ArrayStoreException if
            // the factory returns a transport of another type.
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

    public MACListTransport MACListSave(
            MACListTransport ml, String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerIntegrityConstraintException, ManagerException {
        return (MACListTransport) save(ml, sID, null);
    }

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
        return (IPListTransport) save(ipl, sID, null);
    }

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
        // The list saves pass null as the third save argument; this one passes
        // NetworkPluginConstants.DPI, and firewall rules pass FW.
        return (ApplicationTypeTransport) save(at, sID, NetworkPluginConstants.DPI);
    }

    public ApplicationTypeTransport applicationTypeRetrieve(int id, String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            // Application types are read through ConnectionTypePeer, so the id is a ConnectionType
            // primary key.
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
            // Matches on the ConnectionType "Name" column; the same rules apply as for the other
            // by-name lookups.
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
        // The third save argument is NetworkPluginConstants.FW here, where the list saves pass
        // null.
        return (FirewallRuleTransport) save(fr, sID, NetworkPluginConstants.FW);
    }

    public FirewallRuleTransport firewallRuleRetrieve(int id, String sID)
            throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            // Firewall rules are read through PacketFilterPeer, so the id is a PacketFilter
            // primary key.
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

}
