package com.dranotix.manager.webclient.webservice.manager;
import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.SecurityProfilePeer;
import com.dranotix.manager.webclient.webservice.WsBindingImplBase;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.dranotix.manager.webclient.webservice.manager.factory.TransportFactory;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentReadableObject;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.integrity.IntegrityPluginConstants;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.integrity.db.IntegrityRulePeer;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.loginspection.db.LogInspectionDecoder;
import com.pelsavio.ds.loginspection.db.LogInspectionDecoderPeer;
import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.ds.loginspection.db.LogInspectionRulePeer;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.HostPayloadFilter2Peer;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.network.db.PacketFilterPeer;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.db.PayloadFilter2Peer;
import com.pelsavio.ds.network.db.SecurityProfilePayloadFilter2Peer;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * SOAP implementation of the Manager service. Each operation authenticates the session, opens a
 * connection from the inherited context, converts persistent rows into transport objects, and
 * turns failures into manager exceptions through Converter and coreRM.
 */
public class ManagerSoapBindingImpl extends WsBindingImplBase implements Manager
{
    /**
     * This logger is shared by all instances. In this class only the host rule lookup writes to
     * it.
     */
    protected static final Log log = LogFactory.getLog(ManagerSoapBindingImpl.class);

    /** {@inheritDoc} */
    public FirewallRuleTransport[] firewallRuleRetrieveAll(String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        // Authentication comes before any connection is opened, so a rejected session never takes
        // a connection.
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            List<PacketFilter> persistentObjects = PacketFilterPeer.doSelect(new Criteria(), con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            // The typed zero-length array makes toArray build a FirewallRuleTransport[]. An
            // element of another type would throw ArrayStoreException, which the catch converts.
            return returnList.toArray(new FirewallRuleTransport[0]);
        }
        catch (Exception ex)
        {
            // There is no SQLException branch here, so every failure, database errors included,
            // reaches the caller as a manager exception.
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            // This block runs on success and on every exception. The open-connection warning is
            // checked after this call's own connection is closed.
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
        // A fresh, empty transport is passed only to tell delete which kind of object the ids
        // refer to. Only the ids and the session come from the caller.
        this.delete(new DPIRuleTransport(), ids, sID);
    }

    /** {@inheritDoc} */
    public DPIRuleTransport DPIRuleSave(DPIRuleTransport ipsf, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException,
        ManagerValidationException, ManagerIntegrityConstraintException, ManagerException
    {
        // The third argument is the plugin constant handed to save. DPI rules pass
        // NetworkPluginConstants.DPI.
        return (DPIRuleTransport) this.save(ipsf, sID, NetworkPluginConstants.DPI);
    }

    /** {@inheritDoc} */
    public DPIRuleTransport DPIRuleRetrieve(int id, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        this.authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            PersistentReadableObject<? extends IDBSession> po = (PersistentReadableObject) PayloadFilter2Peer.retrieveByPK(new Integer(id), con);
            // The transport comes back untyped, so it is cast to the DPI type. A mismatch throws
            // ClassCastException, which the general catch converts.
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
        // This line is reached only after an SQLException was swallowed, so the caller gets null
        // instead of an error.
        return null;
    }

    /** {@inheritDoc} */
    public DPIRuleTransport DPIRuleRetrieveByName(String name, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            // The name is checked before a connection is opened. The ValidationException falls
            // into the general catch below and reaches the caller as a converted manager
            // exception.
            if (name == null)
            {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] { "name" }));
            }

            con = context.beginConnection();
            List<PayloadFilter2> objects = PayloadFilter2Peer.doSelect(new Criteria().where("Name", name), con);
            // Zero matches and several rules sharing the name both give null. The first match is
            // never picked.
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
                // con is still null when the name check threw, and this guard skips the close in
                // that case. It also skips a connection that already reports itself clear.
                if (con != null && !con.isConnectionClear())
                {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
        // This line is reached only after an SQLException was swallowed. Every normal lookup
        // returns from inside the try.
        return null;
    }

    /** {@inheritDoc} */
    public DPIRuleTransport[] DPIRuleRetrieveAllByHostID(int hostID, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        authenticateUser(sID);
        DPIRuleTransport[] returnedRules = new DPIRuleTransport[0];
        // try-with-resources closes the connection on every exit, including the early return.
        // Unlike the other methods, this one does not call warnIfOpenConnections.
        try (TNConnection connection = context.beginConnection())
        {
            Host host = HostPeer.retrieveByPK(hostID, connection);

            // This is a set, so a rule assigned both to the host and to policies in its chain is
            // loaded only once.
            Set<Integer> payloadFilterIDs = new HashSet<Integer>();
            Where where;

            // get all of the filter rule ids for this host
            where = new Where("hostpayloadfilter2s", "HostID", Where.EQUAL, Types.INTEGER, hostID);
            // These are the rule IDs assigned directly to the host, before any policy is
            // consulted.
            payloadFilterIDs.addAll(HostPayloadFilter2Peer.getPayloadFilter2Ids(where, connection));

            // get all of the filter rule ids for this host's policy and its parent policies
            Integer policyID = host.getSecurityProfileID();
            // Walks from the host's own policy up through each parent, adding that policy's rule
            // IDs. A host with no policy skips the loop and gets only its directly assigned rules.
            // The walk ends only at a policy with no parent, so the parent chain must not lead
            // back to a policy already visited.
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
            // Rows come back in ascending PayloadFilter2ID order, whatever order the IDs were
            // collected in.
            criteria.orderBy(PayloadFilter2.getSchemaTableStatic().get("PayloadFilter2ID"), true);
            List<PayloadFilter2> payloadFilters = PayloadFilter2Peer.doSelect(criteria, connection);
            List<TransportObject> returnList = TransportFactory.getTransports(payloadFilters, connection);
            // toArray reuses returnedRules only when the list is empty. Otherwise it allocates a
            // new DPIRuleTransport array of the list's size.
            return returnList.toArray(returnedRules);
        }
        catch (SQLException sqe)
        {
            // Database failures are logged and the method then returns null, which differs from
            // the empty array for a host with no rules. Every other exception is converted for the
            // caller.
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
        authenticateUser(sID);
        DPIRuleTransport[] returnedRules = new DPIRuleTransport[0];
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            PayloadFilter2 theRule = PayloadFilter2Peer.retrieveByPK(id, con);
            String[] requiresTBUIDArray = theRule.getRequiresTBUIDArray();
            // A rule that requires nothing gets the empty array without a second query, which also
            // keeps the IN clause from getting an empty list.
            if (requiresTBUIDArray.length == 0)
            {
                return returnedRules;
            }
            // Only rules whose TBUID appears in the list are returned. A required TBUID with no
            // matching rule is simply absent, so the result can be shorter than the list.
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
        // Log inspection rules and decoders both pass LI.
        return (LogInspectionRuleTransport) this.save(irt, sID, LogInspectionPluginConstants.LI);
    }

    /** {@inheritDoc} */
    public LogInspectionRuleTransport logInspectionRuleRetrieve(int id, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
        this.authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            // The raw cast lets the peer's typed result be passed on as a general persistent
            // object.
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
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            if (name == null)
            {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] { "name" }));
            }

            con = context.beginConnection();
            // The single-match rule from DPIRuleRetrieveByName applies here too: zero or several
            // matches give null.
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
        return (LogInspectionDecoderTransport) this.save(irt, sID, LogInspectionPluginConstants.LI);
    }

    /** {@inheritDoc} */
    public LogInspectionDecoderTransport logInspectionDecoderRetrieve(int id, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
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
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            if (name == null)
            {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] { "name" }));
            }

            con = context.beginConnection();
            // Decoders follow the same single-match rule, so a duplicated name gives null.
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
        // Integrity rules pass IntegrityPluginConstants.IM to save.
        return (IntegrityRuleTransport) this.save(irt, sID, IntegrityPluginConstants.IM);
    }

    /** {@inheritDoc} */
    public IntegrityRuleTransport integrityRuleRetrieve(int id, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException
    {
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
        authenticateUser(sID);
        TNConnection con = null;
        try
        {
            if (name == null)
            {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] { "name" }));
            }

            con = context.beginConnection();
            // Integrity rules follow the same single-match rule, so a duplicated name gives null.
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
        // Schedules pass null where the rule saves pass a plugin constant.
        return (ScheduleTransport) this.save(s, sID, null);
    }

}
