package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.util.StringUtilities;
import com.dranotix.manager.core.alerts.AlertItem;
import com.dranotix.manager.core.alerts.AlertState;
import com.dranotix.manager.core.alerts.AlertUtilities;
import com.dranotix.manager.core.au.ComponentInfo;
import com.dranotix.manager.core.command.AgentInstallerApplyToHostsCommand;
import com.dranotix.manager.core.command.AgentInstallerStoreCommand;
import com.dranotix.manager.core.command.HostGroupCreateCommand;
import com.dranotix.manager.core.db.AgentInstaller;
import com.dranotix.manager.core.db.AgentInstallerPeer;
import com.dranotix.manager.core.db.Component;
import com.dranotix.manager.core.db.ComponentPeer;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.HostGroupPeer;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.SoftwareUpdateEntry;
import com.dranotix.manager.core.db.SoftwareUpdateEntryPeer;
import com.dranotix.manager.core.diagnostic.SystemInformation;
import com.dranotix.manager.core.diagnostic.SystemInformationProvider;
import com.dranotix.manager.core.general.exceptions.FileNotSignedValidationException;
import com.dranotix.manager.core.general.exceptions.TimestampExpiredValidationException;
import com.dranotix.manager.core.general.exceptions.TimestampMissingValidationException;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.HostUtilities;
import com.dranotix.manager.core.util.JarFileUtilities;
import com.dranotix.manager.core.util.LimitFilter;
import com.dranotix.manager.webclient.webservice.WsBindingImplBase;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.dranotix.manager.webclient.webservice.manager.factory.CounterRetriever;
import com.dranotix.manager.webclient.webservice.manager.factory.CounterSumRetriever;
import com.dranotix.manager.webclient.webservice.manager.factory.TransportFactory;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentReadableObject;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.alerts.AbstractAlertType;
import com.pelsavio.ds.platform.objects.diagnostics.SystemInformationGroup;
import com.pelsavio.ds.platform.objects.mt.T0Connection;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.security.Rights;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Every operation authenticates the session ID first, works under the shared context, turns any
 * failure into a Manager exception through Converter.getManagerException, and in its finally block
 * closes the connections it opened and calls warnIfOpenConnections.
 */
public class ManagerSoapBindingImpl extends WsBindingImplBase implements com.dranotix.manager.webclient.webservice.manager.Manager {
    protected static final Log log = LogFactory.getLog(ManagerSoapBindingImpl.class);

    // Beginning a connection to be used in this method.
    public StatusSummaryTransport statusSummaryRetrieve(String sID) throws java.rmi.RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        // authenticateUser runs outside the try, so its exceptions reach the caller as they are
        // and are not converted by getManagerException.
        authenticateUser(sID);

        TNConnection connection = null;
        try {
            connection = context.beginConnection();

            StatusSummaryTransport statusSummaryTransport = new StatusSummaryTransport();

            // Host Info
            HostFilter hostFilter = new HostFilter(0, null, null, null, context);
            statusSummaryTransport.setHostStatusSummary(Converter.getHostStatusSummaryTransport(HostUtilities.getHostSummary(hostFilter, connection)));

            // Alert Info
            AlertState state = AlertUtilities.getAlertState(hostFilter, Security.canViewNonHost(context), null, false, false, coreRM.getLocale(), connection);
            List<AlertItem> fullList = AlertItem.convertList(state.getAlerts(), connection);
            int alertErrorsCount = 0;
            int alertWarningCount = 0;
            for (AlertItem item : fullList) {
                // Every alert that is not CRITICAL is counted as a warning, so the two counts
                // always add up to the size of the alert list.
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
        authenticateUser(sID);
        // The right is checked before any connection is opened, so an unauthorized call never
        // takes a connection.
        if (!Security.can(context, Rights.Right.MANAGE_UPDATE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }

        TNConnection connection = null;
        try {
            connection = context.beginConnection();
            List<ComponentInfo> compInfoList = new ArrayList<ComponentInfo>();
            List<Component> iAuComponents = ComponentPeer.doSelect(new Criteria(), connection);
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
        authenticateUser(sID);

        TNConnection connection = null;
        try {
            connection = context.beginConnection();

            CounterRetriever retriever = CounterRetriever.getCounterRetriever(counterFilter);
            if (retriever == null) {
                // Thrown inside the try, so the caller receives it through getManagerException as
                // a ManagerException.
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
        authenticateUser(sID);
        // The right is checked before either connection is opened.
        if (!Security.can(context, Rights.Right.MANAGE_UPDATE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }

        TNConnection tNconnection = null;
        T0Connection t0connection = null;
        // The T0 connection serves the installer query and the TN connection serves the host
        // lookup; both are closed in the finally block.
        try {
            t0connection = context.beginT0Connection();
            tNconnection = context.beginConnection();

            List<SoftwareTransport> returnList = new ArrayList<SoftwareTransport>();

            Host h = HostPeer.retrieveByPK(new Integer(hostID), tNconnection);
            int agentType = h.getAgentType();
            String hostPlatform = StringUtilities.getInstallerPlatformFromHostPlatform(h.getAgentReportedHostType());

            // Installers must always match the host's agent type; the platform condition is added
            // only when the host's platform could be derived, otherwise every platform of that
            // type is returned.
            Where whereType = new Where("AgentType", new Integer(agentType));
            Where whereFinal;
            if ((hostPlatform != null) && (hostPlatform.length() > 0)) {
                // The platform key is the text before the first space, so a reported platform "A
                // B" is looked up as "A" and its translation "T" is matched as "T B".
                String platform = hostPlatform.substring(0, hostPlatform.indexOf(" "));
                String alternatePlatform = (String) StringUtilities.PLATFORM_TRANSLATIONS.get(platform);
                Where wherePlatform = new Where("Platform", hostPlatform);

                if (alternatePlatform != null) {
                    // The translated name keeps the original suffix from the first space onward,
                    // space included, so both spellings of the same platform match the Platform
                    // column.
                    alternatePlatform = alternatePlatform+hostPlatform.substring(hostPlatform.indexOf(" "), hostPlatform.length());
                    wherePlatform = new Where(wherePlatform, Where.OR, new Where("Platform", alternatePlatform));
                }
                whereFinal = new Where(whereType, Where.AND, wherePlatform);
            } else {
                whereFinal = whereType;
            }
            Criteria crit = new Criteria(whereFinal);

            List<AgentInstaller> allInstallers = AgentInstallerPeer.doSelectNoAgentFile(crit, t0connection);

            // The raw version the agent reports is reduced by getAgentVersion before it is
            // compared with installer versions.
            String hostVersion = StringUtilities.getAgentVersion(h.getAgentReportedVersion());
            //version is empty, return all installer
            if ((hostVersion == null) || (hostVersion.length() == 0)) {
                for (AgentInstaller agentInstaller : allInstallers) {
                    returnList.add(Converter.getSoftwareTransport(agentInstaller));
                }
            } else {
                //return installer with newer version
                for (AgentInstaller agentInstaller : allInstallers) {
                    // Only installers comparing as strictly newer (result 1) are offered; an
                    // installer at the same version or an older one is left out.
                    if (StringUtilities.compareSoftwareVersionStrings(agentInstaller.getVersion(), hostVersion) == 1) {
                        returnList.add(Converter.getSoftwareTransport(agentInstaller));
                    }
                }
            }
            return returnList.toArray(new SoftwareTransport[0]);
        } catch (SQLException sqe) {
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

    public EnumCompareResults softwareVersionStringsCompare(String version1, String version2, String sID) throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);

        // No connection is opened here, so the finally block only checks for connections left
        // open.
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

    public SystemInformationTransport[] systemInformationRetrieve(String sID) throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);

        // Requires SYSTEM_INFORMATION_VIEW; the information is gathered through the context and no
        // connection is opened in this method.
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

    public HostGroupTransport hostGroupRetrieveByName(String name, String sID) throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            // The null check sits inside the try so the ValidationException passes through
            // getManagerException like any other failure.
            if (name == null) {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
            }

            con = context.beginConnection();

            List<HostGroup> objects = HostGroupPeer.doSelect(new Criteria().where("Name", name), con);
            // Zero matches and more than one match both return null; a transport is built only
            // when the name is unique.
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

    public HostGroupTransport[] hostGroupRetrieveAll(String sID) throws java.rmi.RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();

            List<HostGroup> persistentObjects = HostGroupPeer.doSelect(new Criteria(), con);

            List<TransportObject> returnList = TransportFactory.getTransports((List) persistentObjects, con);
            // Every element returned by getTransports must be a HostGroupTransport, otherwise
            // toArray throws ArrayStoreException.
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
        // The single ID is passed as a one-element array to the inherited delete.
        delete(new HostGroupTransport(), new int[]{id}, sID);
    }

    public HostGroupTransport hostGroupCreate(HostGroupTransport hostGroup, String sID) throws java.rmi.RemoteException, ManagerIntegrityConstraintException, ManagerException, ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerAuthorizationException {
        authenticateUser(sID);
        TNConnection con = null;

        try {
            // Null description and external ID become empty strings before the command runs; this
            // changes the caller's transport object.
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

            // The connection is opened only after the create command succeeds and is used just to
            // build the returned transport; if the command throws, con is still null when the
            // finally block runs.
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
        authenticateUser(sID);

        try {
            // A null version is sent to the command as an empty string.
            if (installerVersion == null) {
                installerVersion = "";
            }
            List<Integer> idList = new ArrayList<Integer>();
            // A null ID array gives the command an empty list.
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
        authenticateUser(sID);

        T0Connection con = null;
        try {
            // Verification results come back in a result object rather than as thrown exceptions,
            // so the last exception is inspected below.
            JarFileUtilities.JarFileResult result = JarFileUtilities.verifySignature(software, fileName, false, false);

            Exception lastException = result.getLastException();
            // Log or exception an error if required.
            if (lastException != null) {
                // Unsigned files are rejected unless the manager runs in developer or tester mode;
                // a missing or expired timestamp is only logged, and any other verification
                // failure is rethrown and converted below.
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
            // A missing saved installer is raised as an exception so it is converted and reported
            // like any other failure.
            if (installer == null) {
                throw new NullPointerException("Fail to get agent installer.");
            }

            // The T0 connection is opened only after the store command has run, so it reads the
            // list of installers that the summary fields are computed against.
            con = context.beginT0Connection();
            Map<String, SoftwareUpdateEntry> latestEntries = SoftwareUpdateEntryPeer.getLatestVersionMap(con);
            // Summary fields are computed against every stored installer and the latest update
            // entries, read on the same connection.
            List<AgentInstaller> allInstallers = AgentInstallerPeer.doSelectNoAgentFile(new Criteria(), con);
            installer.populateSummaryFields(allInstallers, latestEntries, con);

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

}
