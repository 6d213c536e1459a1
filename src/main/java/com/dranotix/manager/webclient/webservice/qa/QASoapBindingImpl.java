/*
 * SOAP web-service endpoints for test automation that create, read and tear down fixture data
 * (application types, a multi-interface security profile, per-host SSL configuration, temporary
 * administrators and roles) and issue or end sessions. Each endpoint first authenticates through
 * the overridden authenticateUser, which refuses the call unless the platform runs in editor,
 * tester or developer mode. It then opens a connection or transaction from the shared context,
 * works through the persistence peers, and closes or rolls back in a finally block. Failures are
 * turned into ManagerException subclasses by Converter, except ManagerExceptions raised here,
 * which are rethrown unchanged.
 */
package com.dranotix.manager.webclient.webservice.qa;

import com.dranotix.commoncore.util.FileUtilities;
import com.dranotix.commoncore.util.IntegerUtilities;
import com.dranotix.commoncore.util.SHA256Crypt;
import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.db.Administrator;
import com.dranotix.manager.core.db.AdministratorPeer;
import com.dranotix.manager.core.db.AdministratorRole;
import com.dranotix.manager.core.db.AdministratorRoleHost;
import com.dranotix.manager.core.db.AdministratorRoleHostGroup;
import com.dranotix.manager.core.db.AdministratorRolePeer;
import com.dranotix.manager.core.db.AdministratorRoleRight;
import com.dranotix.manager.core.db.AdministratorRoleSecurityProfile;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.InterfaceType;
import com.dranotix.manager.core.db.Right;
import com.dranotix.manager.core.db.RightPeer;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.SecurityProfilePeer;
import com.dranotix.manager.core.scheduler.Scheduler;
import com.dranotix.manager.core.scheduler.jobschedulers.JobScheduler;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.webclient.webservice.WsBindingImplBase;
import com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException;
import com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException;
import com.dranotix.manager.webclient.webservice.manager.ManagerCommunicationException;
import com.dranotix.manager.webclient.webservice.manager.ManagerException;
import com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException;
import com.dranotix.manager.webclient.webservice.manager.ManagerMaxSessionsException;
import com.dranotix.manager.webclient.webservice.manager.ManagerSecurityException;
import com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException;
import com.dranotix.manager.webclient.webservice.manager.ManagerValidationException;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.dranotix.manager.webclient.webservice.manager.parameters.ApplicationTypeParameters;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.crypto.Crypt;
import com.pelsavio.ds.network.core.command.ConnectionTypeSaveCommand;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.ConnectionTypePeer;
import com.pelsavio.ds.network.db.SSLCredential;
import com.pelsavio.ds.network.db.SSLHostConfiguration;
import com.pelsavio.ds.network.db.SSLHostConfigurationPeer;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;
import com.pelsavio.manager.core.messaging.ManagerMessages;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * Every endpoint goes through one of the two authenticateUser overrides below, so the
 * editor/tester/developer mode check guards all of them except endSession.
 */
public class QASoapBindingImpl extends WsBindingImplBase implements QA
{
    /**
     * Runs the mode check before the session lookup, so a server outside the allowed modes rejects
     * the call even when the session ID is valid.
     */
    protected void authenticateUser(String sID) throws ManagerException
    {
        checkEditorMode();
        super.authenticateUser(sID);
    }

    /**
     * Same mode gate as the session-ID variant, applied before credentials are checked;
     * authenticate calls this with a null tenant name.
     */
    protected void authenticateUser(String tenantName, String username, String password) throws ManagerException
    {
        checkEditorMode();
        super.authenticateUser(tenantName, username, password);
    }

    public com.dranotix.manager.webclient.webservice.qa.ApplicationTypeTransportEM applicationTypeSave(com.dranotix.manager.webclient.webservice.qa.ApplicationTypeTransportEM at, java.lang.String sID) throws java.rmi.RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerAuthorizationException, ManagerValidationException, ManagerIntegrityConstraintException, ManagerException
    {
        // Authentication happens outside the try block, so its exceptions reach the caller
        // directly instead of passing through Converter.
        this.authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            // The engine XML and virtual port name are put into the parameters explicitly so that
            // createOrRetrieveConnectionType and readParameters both see them.
            ApplicationTypeParameters p = new ApplicationTypeParameters(at);
            p.put("engineXML", at.getEngineXML());
            p.put("virtualPortName", at.getVirtualPortName());

            // The peer either finds an existing connection type for these parameters or makes a
            // new one; readParameters then overwrites its fields from the same parameters before
            // saving.
            ConnectionType c = ConnectionTypePeer.createOrRetrieveConnectionType(p, con);
            c.readParameters(p);
            ConnectionTypeSaveCommand saveCommand = new ConnectionTypeSaveCommand(c, false, this.context);
            saveCommand.execute();
            // The response is built from the object the save command reports as saved, not from
            // the input, so it carries any values assigned during the save.
            ConnectionType saved = saveCommand.getSaved();
            return getApplicationTypeTransportEM(saved);
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            context.close(con);
        }
    }

    public com.dranotix.manager.webclient.webservice.qa.ApplicationTypeTransportEM applicationTypeRetrieve(int id, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException
    {
        this.authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            ConnectionType ct = ConnectionTypePeer.retrieveByPK(new Integer(id), con);
            return getApplicationTypeTransportEM(ct);
        }
        catch (SQLException sqe)
        {
            // An SQLException during lookup yields a null response rather than a fault; every
            // other exception is converted by Converter.
            return null;
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            context.close(con);
        }
    }

    public com.dranotix.manager.webclient.webservice.qa.ApplicationTypeTransportEM[] applicationTypeRetrieveAll(String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException
    {
        this.authenticateUser(sID);
        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            List<ApplicationTypeTransportEM> returnList = new ArrayList<ApplicationTypeTransportEM>();
            // An empty Criteria selects every connection type; when there are none, a zero-length
            // array is returned rather than null.
            List<ConnectionType> cts = ConnectionTypePeer.doSelect(new Criteria(), con);
            for (ConnectionType ct : cts)
            {
                returnList.add(getApplicationTypeTransportEM(ct));
            }
            return returnList.toArray(new ApplicationTypeTransportEM[0]);
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            context.close(con);
        }
    }

    public int getMultiInterfaceTypeSecurityProfileID(String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException
    {
        this.authenticateUser(sID);
        TNConnection con = null;
        try
        {
            // Selects only security profiles whose MultipleInterfaceTypes flag is true, then
            // narrows them to the profiles the signed-in administrator is allowed to view.
            Where whereNotMultipleInterface = new Where("MultipleInterfaceTypes", true);
            Criteria c = new Criteria(whereNotMultipleInterface);
            Security.appendToCriteriaSecurityProfileViewRestrictions(context, c, "securityprofiles", "SecurityProfileID");

            con = context.beginConnection();
            List<SecurityProfile> securityProfiles = SecurityProfilePeer.doSelect(c, con);
            // When several matching profiles are visible, the ID of the first one in the result
            // list is returned.
            if (securityProfiles.size() > 0)
            {
                return securityProfiles.get(0).getSecurityProfileID();
            } else
            {
                // No visible multi-interface profile exists, so one is created with two interface
                // types. The profile is saved first because each InterfaceType needs its generated
                // SecurityProfileID.
                String securityProfileName = "AUTOMATION_MULTI";
                SecurityProfile s = new SecurityProfile();
                s.setMultipleInterfaceTypes(true);
                s.setName(securityProfileName);
                s.setDescription(securityProfileName + " Created for automation, safe to delete");
                s.save(con);

                InterfaceType it1 = new InterfaceType();
                it1.setName("LAN");
                it1.setSecurityProfileID(s.getSecurityProfileID());
                it1.save(con);

                InterfaceType it2 = new InterfaceType();
                it2.setName("WAN");
                it2.setSecurityProfileID(s.getSecurityProfileID());
                it2.save(con);

                return s.getSecurityProfileID();
            }
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            context.close(con);
        }
    }

    public void clearSSLConfigurationForHost(String hostname, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException
    {
        this.authenticateUser(sID);

        TNConnection con = null;
        try
        {
            con = context.beginConnection();

            Criteria c = new Criteria();
            c.where("Hostname", hostname);
            // Hidden hosts are excluded, and exactly one match is required; zero or several hosts
            // with this name both produce the "Invalid hostname" fault.
            List<Host> hosts = HostPeer.doSelectNoHidden(c, con);

            if (hosts.size() != 1)
            {
                ManagerException me = new ManagerException();
                me.setFaultReason("Invalid hostname");
                throw me;
            }
            Host host = hosts.get(0);

            // Delete all SSLHostConfigurations assigned to the host.
            SSLHostConfigurationPeer.doDelete(new Where("HostID", host.getHostID()), con);
        }
        catch (ManagerException me)
        {
            // Rethrown as is so the fault reason set above is kept and not rewrapped by Converter.
            throw me;
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            context.close(con);
        }
    }

    public void configureSSL(String hostname, String ports, EnumCredentialsType type, EnumCredentialsLocation location, String identifierOrPath, String passphrase, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException
    {
        this.authenticateUser(sID);

        // Checked before any transaction opens: a CAPI credential cannot be stored in the DSM, so
        // this combination is rejected at once.
        if (EnumCredentialsType.CAPI.equals(type) && EnumCredentialsLocation.DSM.equals(location))
        {
            ManagerException me = new ManagerException();
            me.setFaultReason("Invalid credential location/type combination");
            throw me;
        }

        TNTransaction tran = null;

        try
        {
            // The credential, host configuration and host update are written in one transaction,
            // which is committed before the host scheduler is poked and polled.
            tran = context.beginTransaction();

            String credentialsBlobString = null;
            String identifier = null;

            // For DSM storage, the file's bytes are Base64 encoded without line chunking and kept
            // as the credential string. For HOST storage, only the identifier is kept. Any other
            // location leaves both null.
            if (EnumCredentialsLocation.DSM.equals(location))
            {
                // Assume identifierOrPath is a filename

                // Read the credential file contents
                byte[] credentialBlobByteArray = FileUtilities.getFileContents(identifierOrPath);

                // base64 encode to make readable
                byte[] base64bytes = Base64.encodeBase64(credentialBlobByteArray, false);
                credentialsBlobString = new String(base64bytes, 0, base64bytes.length);
            }
            else if (EnumCredentialsLocation.HOST.equals(location))
            {
                // Otherwise identifier - The Common Name (CN) of the SSL credential
                identifier = identifierOrPath;
            }

            // Encrypt the credentialsBlobString and passphrase

            if (credentialsBlobString != null)
            {
                // The credential blob and the passphrase are encrypted with the private key
                // obtained through this transaction; a null passphrase stays null.
                credentialsBlobString = Crypt.encrypt(credentialsBlobString, ManagerGlobals.getPrivateKey(tran));
            }
            if (passphrase != null)
            {
                passphrase = Crypt.encrypt(passphrase, ManagerGlobals.getPrivateKey(tran));
            }

            Criteria c = new Criteria();
            c.where("Hostname", hostname);
            // The host must resolve to exactly one non-hidden host, as in
            // clearSSLConfigurationForHost, but here the lookup runs inside the transaction.
            List<Host> hosts = HostPeer.doSelectNoHidden(c, tran);

            if (hosts.size() != 1)
            {
                ManagerException me = new ManagerException();
                me.setFaultReason("Invalid hostname");
                throw me;
            }
            Host host = hosts.get(0);

            // Delete all SSLHostConfigurations assigned to the host.
            SSLHostConfigurationPeer.doDelete(new Where("HostID", host.getHostID()), tran);

            // The credential is saved first because its generated SSLCredentialID is linked into
            // the host configuration below. The timestamp in the name keeps successive automated
            // names apart.
            SSLCredential credential = new SSLCredential();
            credential.setType(type.getValue());
            credential.setName("Automated SSLCredential " + new Date().toString());
            credential.setIdentifier(identifier);
            credential.setPassphrase(passphrase);
            credential.setCredential(credentialsBlobString);
            credential.save(tran);

            SSLHostConfiguration config = new SSLHostConfiguration();
            config.setEnabled(true);
            config.setHostID(host.getHostID());
            config.setName("Automated SSLHostConfiguration " + new Date().toString());
            config.setDescription("");
            // The configuration is saved enabled, on all interfaces, with the given port string
            // and no port list ID.
            config.setMode(0);
            config.setPortType(1);
            config.setPorts(ports);
            config.setPortListID(null);
            config.setSSLCredentialID(credential.getSSLCredentialID());
            // Defaulting to all interfaces
            config.setAllInterfaces(true);
            config.save(tran);

            // Make sure the host is updated
            long requireUpdate = new Date().getTime();
            // requireUpdate was captured just before this; the polling loop later accepts only a
            // successful host update whose time is later than that instant.
            host.setRequiresUpdateIfPossible(tran);
            host.save(tran);

            // Commit the changes
            context.commit(tran);

            // Poke the host scheduler
            Scheduler.poke(JobScheduler.Type.HOST, null, context.getTenantInfo());

            // Wait for confirmed update
            TNConnection con = null;
            try
            {
                // A separate connection is used for polling because the transaction has already
                // been committed, and each pass rereads the host by its primary key.
                con = context.beginConnection();
                // Polls about once a second for up to 60 attempts, roughly one minute. Example:
                // with requireUpdate = 1000 ms and a host reporting its last successful update at
                // 1500 ms, the loop breaks. If the update is still missing on attempt i = 59, the
                // call fails with "Unable to update host".
                for (int i = 0; i < 60; i++)
                {
                    Thread.sleep(1000);
                    Host h = HostPeer.retrieveByPK(host.getHostID(), con);

                    if (h.getLastSuccessfulUpdate() != null && h.getLastSuccessfulUpdate().getTime() > requireUpdate)
                    {
                        break;
                    }
                    if (i == 59)
                    {
                        ManagerException me = new ManagerException();
                        me.setFaultReason("Unable to update host");
                        throw me;
                    }
                }
            }
            finally
            {
                context.close(con);
            }
        }
        catch (ManagerException me)
        {
            // Keeps the fault reasons set in this method, such as "Invalid hostname" or "Unable to
            // update host", instead of letting Converter rewrap them.
            throw me;
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            // Runs on every exit path. On the success path the transaction has already been
            // committed by this point.
            context.rollback(tran);
        }
    }

    public void createTemporaryAdministratorAndRole(String username, String password, String accountType, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException
    {
        this.authenticateUser(sID);

        TNConnection con = null;
        try
        {
            // The role and the administrator both get the "AUTOMATION_" prefix plus the username,
            // so a second call with the same username finds and replaces the earlier role.
            String administratorRoleName = "AUTOMATION_" + username;
            String administratorName = "AUTOMATION_" + username;

            // accountType is a pipe-separated string whose first part is the base type. Example:
            // "Auditor|hostIDs=3,7|delegate|SOME_RIGHT" gives host IDs {3, 7}, delegate on,
            // SOME_RIGHT requested, and allHosts switched off.
            String[] accountParts = accountType.split("\\|");
            String accountBase = accountParts[0];
            boolean allHosts = false;
            boolean allSecurityProfiles = false;
            boolean delegate = false;
            java.util.HashSet<String> rightsToAssign = new java.util.HashSet<String>();
            java.util.HashSet<Integer> hostIDs = new java.util.HashSet<Integer>();
            java.util.HashSet<Integer> hostGroupIDs = new java.util.HashSet<Integer>();
            java.util.HashSet<Integer> securityProfileIDs = new java.util.HashSet<Integer>();
            // Only the "Auditor" base is accepted. It starts with access to all hosts and all
            // security profiles; any other base throws a ManagerException with no fault reason.
            if ("Auditor".equals(accountBase))
            {
                allHosts = true;
                allSecurityProfiles = true;
            } else
            {
                throw new ManagerException();
            }

            // Parse the account options: ID lists, delegate flag and rights
            for (int i = 1; i < accountParts.length; i++)
            {
                // An option with one "=" is a key=ID-list pair and an option without "=" is a flag
                // or a right key. Options with more than one "=" and pairs with an unknown key are
                // ignored.
                String parts[] = accountParts[i].split("=");
                String key = parts[0];
                if (parts.length == 2)
                {
                    List<Integer> idsToAdd = new ArrayList<Integer>();
                    Integer[] ids = new Integer[0];

                    // The literal value "null" adds no IDs but still clears the matching all-hosts
                    // or all-profiles flag below. For example, "hostIDs=null" leaves the role with
                    // no host access.
                    if (parts[1].equals("null"))
                    {
                        // no ids
                    } else
                    {
                        ids = IntegerUtilities.getIntegerArrayFromCommaDelimitedStringOfIDs(parts[1]);
                    }

                    for (Integer id : ids)
                    {
                        idsToAdd.add(id);
                    }

                    // Giving either host IDs or host group IDs switches the role from all hosts to
                    // the listed ones; the sets remove duplicate IDs.
                    if ("hostIDs".equals(key))
                    {
                        allHosts = false;
                        hostIDs.addAll(idsToAdd);
                    } else if ("hostGroupIDs".equals(key))
                    {
                        allHosts = false;
                        hostGroupIDs.addAll(idsToAdd);
                    } else if ("securityProfileIDs".equals(key))
                    {
                        allSecurityProfiles = false;
                        securityProfileIDs.addAll(idsToAdd);
                    }
                } else if (parts.length == 1)
                {
                    if ("delegate".equals(key))
                    {
                        delegate = true;
                    } else
                    {
                        // Any bare key other than "delegate" is taken as a right's unique key and
                        // matched against the Right table later; keys that match no right add
                        // nothing.
                        rightsToAssign.add(key);
                    }
                }
            }

            con = context.beginConnection();

            // Delete any existing role, its administrators and the administrator with the username
            List<AdministratorRole> administratorRoles = AdministratorRolePeer.doSelect(new Criteria().where("Name", administratorRoleName), con);

            if (administratorRoles.size() > 0)
            {
                AdministratorRole role = administratorRoles.get(0);
                // Administrators referencing the role are deleted before the role itself, so none
                // is left pointing at a removed role.
                AdministratorPeer.doDelete(new Where("AdministratorRoleID", role.getAdministratorRoleID()), con);
                role.delete(con);
            }

            AdministratorPeer.doDelete(new Where("Username", username), con);

            AdministratorRole administratorRole = new AdministratorRole();
            administratorRole.setName(administratorRoleName);
            administratorRole.setDescription(administratorRoleName + " Created for automation, safe to delete");
            administratorRole.setReadOnly(false);
            administratorRole.setAllHosts(allHosts);
            administratorRole.setAllSecurityProfiles(allSecurityProfiles);
            administratorRole.setDelegate(delegate);
            // The role is saved before its rights, hosts, groups and profiles because each of
            // those links needs the generated AdministratorRoleID.
            administratorRole.save(con);
            Integer administratorRoleID = administratorRole.getAdministratorRoleID();

            List<Right> rights = RightPeer.doSelect(new Criteria(), con);
            for (Right right : rights)
            {
                boolean isForceChecked = false;

                // When the role keeps all hosts or all security profiles, the matching view rights
                // are granted even when they were not requested.
                if (allHosts && right.getUniqueKey().equals(Rights.Right.VIEW_OTHER_HOSTS.getID()))
                {
                    isForceChecked = true;
                }
                if (allHosts && right.getUniqueKey().equals(Rights.Right.VIEW_NON_HOST.getID()))
                {
                    isForceChecked = true;
                }
                if (allSecurityProfiles && right.getUniqueKey().equals(Rights.Right.VIEW_OTHER_SECURITY_PROFILES.getID()))
                {
                    isForceChecked = true;
                }
                if (isForceChecked || rightsToAssign.contains(right.getUniqueKey()))
                {
                    AdministratorRoleRight b = new AdministratorRoleRight();
                    b.setRightID(right.getRightID());
                    b.setAdministratorRoleID(administratorRoleID);
                    b.save(con);
                }
            }

            for (Integer hostID : hostIDs)
            {
                AdministratorRoleHost b = new AdministratorRoleHost();
                b.setHostID(hostID);
                b.setAdministratorRoleID(administratorRoleID);
                b.save(con);
            }

            for (Integer hostGroupID : hostGroupIDs)
            {
                AdministratorRoleHostGroup b = new AdministratorRoleHostGroup();
                // A host group ID of 0 is saved as a null host group on the link row, not as group
                // 0.
                if (hostGroupID.intValue() == 0)
                {
                    b.setHostGroupID(null);
                } else
                {
                    b.setHostGroupID(hostGroupID);
                }
                b.setAdministratorRoleID(administratorRoleID);
                b.save(con);
            }

            for (Integer securityProfileID : securityProfileIDs)
            {
                AdministratorRoleSecurityProfile b = new AdministratorRoleSecurityProfile();
                b.setSecurityProfileID(securityProfileID);
                b.setAdministratorRoleID(administratorRoleID);
                b.save(con);
            }

            Administrator administrator = new Administrator();
            administrator.setUsername(username);
            administrator.setName(administratorName);
            administrator.setDescription(administratorName + " Created for automation, safe to delete");
            administrator.setPhoneNumber("");
            administrator.setMobileNumber("");
            administrator.setPagerNumber("");
            administrator.setEmailAddress("");
            administrator.setReceiveNotifications(false);
            administrator.setPasswordNeverExpires(true);
            administrator.setAdministratorRoleID(administratorRoleID);
            administrator.setActive(true);
            // The stored password is the SHA-256 crypt hash. The clear text is also set so
            // validatePassword can check it before the record is saved, and a failed check ends
            // the call through Converter.
            administrator.setPassword(SHA256Crypt.crypt(password));
            administrator.setCleartextPassword(password);
            administrator.validatePassword(0, false, false, false, false, con);
            administrator.setLastPasswordChange(new Date());
            administrator.setUniqueID(null);
            administrator.setReadOnly(false);
            administrator.setUnsuccessfulSignInAttempts(0);
            administrator.setLanguage("en");
            administrator.setCountry("US");
            administrator.save(con);

            // The connection is closed and nulled before rights are reloaded and subscribers
            // notified, so it is released first and the finally block does not receive it again.
            context.close(con);
            con = null;

            // reload rights and notify subscribers
            Security.reloadRightsFor(context);
            // Reloading rights and broadcasting a security change makes the new role and
            // administrator visible to the rest of the manager without a restart.
            ManagerMessages.broadcast(ManagerMessages.Type.NOTIFY_SECURITY_OR_STRUCTURAL_CHANGE, context);
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            context.close(con);
        }
    }

    public void deleteTemporaryAdministratorAndRole(String username, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException
    {
        this.authenticateUser(sID);

        TNConnection con = null;
        try
        {
            con = context.beginConnection();
            // An unknown username does nothing and raises no fault. When several administrators
            // share it, only the first returned is removed.
            List<Administrator> administrators = AdministratorPeer.doSelect(new Criteria().where("Username", username), con);

            if (administrators.size() > 0)
            {
                Administrator administrator = administrators.get(0);
                AdministratorRole administratorRole = AdministratorRolePeer.retrieveByPK(administrator.getAdministratorRoleID(), con);

                // This list is read before the delete and includes the administrator being
                // removed, so a size of 1 means no other administrator uses the role.
                List<Administrator> otherAdministrators = AdministratorPeer.doSelect(new Criteria().where("AdministratorRoleID", administrator.getAdministratorRoleID()), con);
                administrator.delete(con);
                if (otherAdministrators.size() <= 1)
                {
                    // If the role was not used by other users then delete it
                    administratorRole.delete(con);
                }
            }
        }
        catch (Exception ex)
        {
            throw Converter.getManagerException(ex, coreRM);
        }
        finally
        {
            context.close(con);
        }
    }

    /**
     * @param ct The connection type
     * @return The populated transport object
     */
    private ApplicationTypeTransportEM getApplicationTypeTransportEM(ConnectionType ct)
    {
        // Converter fills the shared application-type fields; the engine XML and virtual port name
        // are then copied here, the same two values applicationTypeSave passes in explicitly.
        ApplicationTypeTransportEM returnTransport = new ApplicationTypeTransportEM();
        Converter.populateApplicationTypeTransport(returnTransport, ct);
        returnTransport.setEngineXML(ct.getEngineXML());
        returnTransport.setVirtualPortName(ct.getVirtualPortName());
        return returnTransport;
    }

    private void checkEditorMode() throws ManagerException
    {
        // The call is rejected only when all three modes are off; any one of editor, tester or
        // developer mode is enough to pass.
        if (!Globals.get().isEditorMode()
                && !Globals.get().isTesterMode()
                && !Globals.get().isDeveloperMode())
        {
            ManagerException e = new ManagerException();
            // The fault reason is a localized message from the core resource namespace, rendered
            // in the system default locale.
            e.setFaultReason(new Resource(CoreNamespace.CNS, "error.webservice.requiresEditorMode").getString(ManagerGlobals.getSystemDefaultLocale()));
            throw e;
        }
    }

    /**
     * Authenticates the user and returns the session ID.
     */
    public java.lang.String authenticate(String username, String password) throws java.rmi.RemoteException, com.dranotix.manager.webclient.webservice.manager.ManagerException, ManagerAuthenticationException, ManagerMaxSessionsException, ManagerSecurityException, ManagerCommunicationException
    {
        // Credentials are checked, after the mode gate, with a null tenant name; on success the
        // context holds the new session, whose ID is returned.
        this.authenticateUser(null, username, password);

        try
        {
            return this.context.getSID();
        }
        catch (Exception ex)
        {
            ManagerException me = Converter.getManagerException(ex, coreRM);
            throw me;
        }
        finally
        {
            // The context is not closed here so the session created above stays open for later
            // calls that present its ID. Open connections are only reported as a warning.
            if (this.context != null)
            {
                context.warnIfOpenConnections();
                // the context is not closed so the session stays open
            }
        }
    }

    /**
     * Performs no authentication or mode check and passes the session ID straight to
     * Security.endClientSession, so a caller can end a session without a valid one.
     */
    public void endSession(String sID)
    {
        Security.endClientSession(sID);
    }
}
