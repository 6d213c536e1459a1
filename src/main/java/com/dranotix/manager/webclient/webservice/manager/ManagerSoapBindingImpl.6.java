package com.dranotix.manager.webclient.webservice.manager;
import com.dranotix.commoncore.general.IParameters;
import com.dranotix.manager.core.command.Command;
import com.dranotix.manager.core.command.HostCreateCommand;
import com.dranotix.manager.core.command.HostMoveToHostGroupCommand;
import com.dranotix.manager.core.command.ISaveCommand;
import com.dranotix.manager.core.command.SecurityProfileAssignToHostCommand;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.HostGroupPeer;
import com.dranotix.manager.core.db.Schedule;
import com.dranotix.manager.core.db.SchedulePeer;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.SecurityProfilePeer;
import com.dranotix.manager.core.util.HostUtilities;
import com.dranotix.manager.webclient.webservice.WsBindingImplBase;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.dranotix.manager.webclient.webservice.manager.factory.ParametersFactory;
import com.dranotix.manager.webclient.webservice.manager.factory.Persistence1Factory;
import com.dranotix.manager.webclient.webservice.manager.factory.TransportFactory;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.PersistentReadableObject;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.StatefulFilter;
import com.pelsavio.ds.network.db.StatefulFilterPeer;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * SOAP binding for the Manager service. Every operation first validates the session ID with
 * authenticateUser. Any failure after that, except where a method returns null instead, passes
 * through Converter.getManagerException and reaches the caller as a Manager* fault. Each finally
 * block calls warnIfOpenConnections, so a connection left open by a path is reported rather than
 * silently kept.
 */
public class ManagerSoapBindingImpl extends WsBindingImplBase implements com.dranotix.manager.webclient.webservice.manager.Manager {

    public com.dranotix.manager.webclient.webservice.manager.ScheduleTransport scheduleRetrieve(int id, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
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
        authenticateUser(sID);
        TNConnection con = null;
        try {
            if (name == null) {
                throw new com.dranotix.commoncore.exceptions.ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] {"name"}));
            }
            con = context.beginConnection();
            List<Schedule> objects = SchedulePeer.doSelect(new Criteria().where("Name", name), con);
            // Both zero matches and duplicate names return null. A caller cannot tell "not found"
            // from "ambiguous".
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
                // con is still null when the null-name validation throws before a connection is
                // begun. In that case nothing is closed and only the open-connection warning runs.
                if (con != null && !con.isConnectionClear()) {
                    context.close(con);
                }
                context.warnIfOpenConnections();
            }
        }
    }

    public com.dranotix.manager.webclient.webservice.manager.ScheduleTransport[] scheduleRetrieveAll(java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            List<Schedule> persistentObjects = SchedulePeer.doSelect(new Criteria(), con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            // The zero-length ScheduleTransport array fixes the runtime type of the result. An
            // empty table gives an empty array, not null. An element of another transport type
            // would fail with ArrayStoreException.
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
        return (StatefulConfigurationTransport)save(s, sID, NetworkPluginConstants.FW);
    }

    public com.dranotix.manager.webclient.webservice.manager.StatefulConfigurationTransport statefulConfigurationRetrieve(int id, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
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
        authenticateUser(sID);
        TNConnection con = null;
        try {
            if (name == null) {
                throw new com.dranotix.commoncore.exceptions.ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] {"name"}));
            }
            con = context.beginConnection();
            List<StatefulFilter> objects = StatefulFilterPeer.doSelect(new Criteria().where("Name", name), con);
            // Zero or several filters with this name both return null.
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
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            List<StatefulFilter> persistentObjects = StatefulFilterPeer.doSelect(new Criteria(), con);
            List<TransportObject> returnList = TransportFactory.getTransports(persistentObjects, con);
            // An empty result gives an empty StatefulConfigurationTransport array.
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
        authenticateUser(sID);
        TNConnection con = null;
        try {
            // sp is dereferenced without a null check. A null sp fails with an exception here, and
            // the catch block converts it like any other failure.
            con = context.beginConnection();
            // An omitted rule or application-type list is turned into an empty array. That way
            // Converter.toIntegerList and ParametersFactory always receive non-null arrays, and a
            // missing list is treated the same as an empty one.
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
            // A missing recommendation state defaults to OFF.
            if (sp.getRecommendationState() == null) {
                sp.setRecommendationState(EnumSecurityProfileRecommendationState.OFF);
            }
            IParameters p = ParametersFactory.getParameters(sp);
            // Whether po is new or existing decides whether the profile's own ID is excluded from
            // the duplicate count below.
            PersistentObject<?> po = Persistence1Factory.createOrRetrieve(sp, p, con);
            SecurityProfile securityProfileObj = (SecurityProfile)po;
            // Profile names must be unique among siblings, meaning profiles with the same parent.
            // For example, a top-level "Base" and a "Base" under parent 4 can coexist, but two
            // top-level "Base" profiles cannot.
            Criteria crit = new Criteria().where("Name", securityProfileObj.getName());
            // A null parent needs an explicit IS_NULL clause. An equality test against null would
            // match no rows, so the duplicate check would always pass.
            if (securityProfileObj.getParentSecurityProfileID() == null) {
                crit.where(Where.AND, new Where("ParentSecurityProfileID", Where.IS_NULL));
            } else {
                crit.where(Where.AND, new Where("ParentSecurityProfileID", securityProfileObj.getParentSecurityProfileID()));
            }
            // On an update the profile's own row must be excluded. Otherwise re-saving profile 7
            // unchanged would count itself (count 1) and fail as a name clash.
            if (!securityProfileObj.isNew()) {
                crit.where(Where.AND, new Where("SecurityProfileID", Where.NOT_EQUAL, Types.INTEGER, securityProfileObj.getSecurityProfileID()));
            }
            int count = SecurityProfilePeer.doCount(crit, con);
            // Any other matching row, even one, rejects the save before anything is written.
            if (count != 0) {
                throw new com.dranotix.commoncore.exceptions.ValidationException(new Resource(CoreNamespace.CNS, "error.securityProfileNameInUse"));
            }
            // construct the save command for the security profile and its rule and anti-malware assignments
            ISaveCommand saveCommand = new SecurityProfileSingleInterfaceSaveCommand((com.dranotix.manager.core.db.SecurityProfile)po,
                    Converter.toIntegerList(sp.getFirewallRuleIDs()), Converter.toIntegerList(sp.getDPIRuleIDs()), Converter.toIntegerList(sp.getIntegrityRuleIDs()), Converter.toIntegerList(sp.getLogInspectionRuleIDs()), Converter.toIntegerList(sp.getApplicationTypeIDs()),
                    sp.getAntiMalwareRealTimeID(), sp.getAntiMalwareRealTimeScheduleID(), sp.isAntiMalwareRealTimeInherit(), sp.getAntiMalwareManualID(), sp.isAntiMalwareManualInherit(), sp.getAntiMalwareScheduledID(), sp.isAntiMalwareScheduledInherit(), context);
            // The command works through context, not through con. Only the object it returns from
            // getSaved is converted back to a transport.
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
        authenticateUser(sID);
        // No connection is opened here, because the command gets everything it needs through
        // context. That is why the finally block only warns about open connections.
        try {
            // A null array is a validation error. An empty array is passed on to the command as an
            // empty list.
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
        authenticateUser(sID);
        try {
            // hostIDs is checked, but sinceManagerTime and type are not. A null sinceManagerTime
            // fails at getTime() and is reported through Converter.
            if (hostIDs == null) {
                throw new com.dranotix.commoncore.exceptions.ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] {"hostIDs"}));
            }
            List<Integer> idList = new ArrayList<Integer>();
            for (int id : hostIDs) {
                idList.add(new Integer(id));
            }
            // The job type is mapped to the core enum before querying, and the manager time is
            // passed as a Date.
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
        authenticateUser(sID);
        try {
            if (hostIDs == null) {
                throw new com.dranotix.commoncore.exceptions.ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] {"hostIDs"}));
            }
            List<Integer> idList = new ArrayList<Integer>();
            for (int id : hostIDs) {
                idList.add(new Integer(id));
            }
            // Clearing reuses the assign command with a null profile ID, so both paths go through
            // the same command logic.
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
        authenticateUser(sID);
        try {
            // Unlike the other host operations, hostIDs is not null-checked here. A null array
            // fails on .length and reaches the caller through Converter.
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
        authenticateUser(sID);
        TNConnection con = null;
        try {
            if (host == null) {
                throw new com.dranotix.commoncore.exceptions.ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] {"host"}));
            }

            // A missing description or external ID is replaced with "" before being passed to
            // HostCreateCommand.
            if (host.getDescription() == null) {
                host.setDescription("");
            }
            if (host.getExternalID() == null) {
                host.setExternalID("");
            }
            // The command receives the transport's fields directly. A null name, group or profile
            // ID reaches the command unchanged.
            HostCreateCommand createCommand = new HostCreateCommand(host.getName(), host.getDisplayName(),
                host.getDescription(), host.getHostGroupID(), host.getSecurityProfileID(), host.isExternal(),
                host.getExternalID(), context);
            createCommand.execute();
            // The connection is begun only after the command has run, because it is needed only to
            // convert the created host. If validation or the command fails, con stays null and the
            // finally block skips closing it.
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
        authenticateUser(sID);
        HostTransport returnTransport = null;
        TNConnection con = null;
        try {
            con = context.beginConnection();
            // All host groups and security profiles are loaded up front and handed to
            // retrieveHostTransports together with the host criteria.
            List<HostGroup> hostGroups = HostGroupPeer.doSelect(new Criteria(), con);
            List<SecurityProfile> securityProfiles = SecurityProfilePeer.doSelect(new Criteria(), con);
            // HostID is the key, so at most the first element of the result is used.
            Criteria crit = new Criteria((new Where("HostID", new Integer(id))));
            HostTransport[] hostArray = retrieveHostTransports(crit, hostGroups, securityProfiles, con);
            // No matching host leaves returnTransport null, which is what the caller receives.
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
        // The return sits after the finally block, so the connection is already closed by the time
        // the result is returned.
        return returnTransport;
    }

    public com.dranotix.manager.webclient.webservice.manager.HostTransport hostRetrieveByName(java.lang.String hostname, java.lang.String sID) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException, com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException, com.dranotix.manager.webclient.webservice.manager.ManagerException {
        authenticateUser(sID);
        HostTransport returnTransport = null;
        TNConnection con = null;
        try {
            // A null hostname is rejected before any connection is begun. con is then still null,
            // which the finally block below allows for.
            if (hostname == null) {
                throw new com.dranotix.commoncore.exceptions.ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] {"hostname"}));
            }
            con = context.beginConnection();
            List<HostGroup> hostGroups = HostGroupPeer.doSelect(new Criteria(), con);
            List<SecurityProfile> securityProfiles = SecurityProfilePeer.doSelect(new Criteria(), con);
            // Unlike the schedule and filter lookups by name, several hosts with this hostname do
            // not produce null. The first element returned by retrieveHostTransports is used.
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
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            // Only the requested group is loaded, since the criteria limit the hosts to that
            // group.
            HostGroup hostGroup = HostGroupPeer.retrieveByPK(new Integer(hostGroupID), con);
            List<HostGroup> hostGroups = new ArrayList<HostGroup>();
            hostGroups.add(hostGroup);
            List<SecurityProfile> securityProfiles = SecurityProfilePeer.doSelect(new Criteria(), con);
            // A group with no hosts gives whatever retrieveHostTransports returns for an empty
            // match. This method does not substitute null.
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
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            List<HostGroup> hostGroups = HostGroupPeer.doSelect(new Criteria(), con);
            List<SecurityProfile> securityProfiles = SecurityProfilePeer.doSelect(new Criteria(), con);
            // An empty Criteria selects every host.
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

}
