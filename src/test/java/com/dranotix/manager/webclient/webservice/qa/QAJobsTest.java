/*
 * Runs the QA service's jobs against the in-memory manager that SoapTestBase starts, with
 * testerMode added to its properties. Tests call new QASoapBindingImpl and ManagerSoapBindingImpl
 * instances as Axis would, usually with the first administrator's session, and check results both
 * in the service replies and directly in the database through system-tenant connections and
 * transactions. The host helper makes agent-activated hosts through the Manager service. The fault
 * helper turns an expected ManagerException into its reason text, so error messages can be
 * compared exactly.
 */
package com.dranotix.manager.webclient.webservice.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.db.AdministratorRolePeer;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.InterfaceType;
import com.dranotix.manager.core.db.InterfaceTypePeer;
import com.dranotix.manager.core.protocol.AgentStandIn;
import com.dranotix.manager.webclient.webservice.manager.EnumApplicationTypeProtocolType;
import com.dranotix.manager.webclient.webservice.manager.EnumDirection;
import com.dranotix.manager.webclient.webservice.manager.EnumPortType;
import com.dranotix.manager.webclient.webservice.manager.HostGroupTransport;
import com.dranotix.manager.webclient.webservice.manager.HostTransport;
import com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException;
import com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException;
import com.dranotix.manager.webclient.webservice.manager.ManagerException;
import com.dranotix.manager.webclient.webservice.manager.ProtocolPortBased;
import com.dranotix.manager.webclient.webservice.manager.SoapTestBase;
import com.dranotix.manager.webclient.webservice.manager.UserTransport;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.pelsavio.ds.network.db.SSLCredential;
import com.pelsavio.ds.network.db.SSLHostConfiguration;
import com.pelsavio.ds.network.db.SSLHostConfigurationPeer;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.junit.Test;

/**
 * The jobs of the QA SOAP service, called through QASoapBindingImpl as Axis calls them,
 * with the tester mode of dsm.properties on.
 */
public class QAJobsTest extends SoapTestBase {

    /**
     * Tester mode is turned on for the whole database here; refusedOutsideEditorMode turns it off
     * again at run time.
     */
    @Override
    protected Properties dsmProperties() {
        Properties p = super.dsmProperties();
        p.setProperty("testerMode", "true");
        return p;
    }

    private static QASoapBindingImpl qa() {
        return new QASoapBindingImpl();
    }

    /**
     * Returns the reason of the ManagerException the call throws; a call that returns normally
     * fails the test, and the final return only satisfies the compiler.
     */
    private static String fault(Callable<?> call) throws Exception {
        try {
            call.call();
        } catch (ManagerException e) {
            return e.getFaultReason();
        }
        fail("no fault");
        return null;
    }

    /**
     * A context for the T0 tenant, used to read rows directly and bypass the service's checks.
     */
    private Context system() {
        return new Context(Globals.get().getT0TenantInfo());
    }

    /** A host with an activated agent, made through the Manager service. */
    private int host(String name) throws Exception {
        // Only the name is set; the returned ID identifies the host in later calls and database
        // queries.
        HostTransport t = new HostTransport();
        t.setName(name);
        int id = soap().hostCreate(t, sID).getID();
        soap().hostAgentActivate(new int[] { id }, sID);
        return id;
    }

    @Test
    public void sessions() throws Exception {
        // The QA service issues its own session; the same ID is refused with an authentication
        // fault once endSession has run, and a wrong password is refused as well.
        String qaID = qa().authenticate("master", "Secret-1");
        assertNotNull(qa().applicationTypeRetrieveAll(qaID));
        qa().endSession(qaID);
        try {
            qa().applicationTypeRetrieveAll(qaID);
            fail();
        } catch (ManagerAuthenticationException expected) {
        }
        try {
            qa().authenticate("master", "wrong");
            fail();
        } catch (ManagerAuthenticationException expected) {
        }
    }

    @Test
    public void refusedOutsideEditorMode() throws Exception {
        // Removing the key from the live tenant properties turns the mode off for later calls. A
        // new sign-in and a call with an existing session get the same refusal reason.
        Globals.get().getT0TenantInfo().getProperties().remove("testerMode");
        assertEquals("This web service call needs the manager in editor, tester or developer mode.", fault(() -> qa().authenticate("master", "Secret-1")));
        assertEquals("This web service call needs the manager in editor, tester or developer mode.", fault(() -> qa().getMultiInterfaceTypeSecurityProfileID(sID)));
    }

    @Test
    public void applicationTypes() throws Exception {
        ApplicationTypeTransportEM at = new ApplicationTypeTransportEM();
        at.setName("QA type");
        at.setDescription("");
        at.setDirection(EnumDirection.INCOMING);
        at.setProtocolType(EnumApplicationTypeProtocolType.TCP);
        ProtocolPortBased ports = new ProtocolPortBased();
        ports.setPortType(EnumPortType.PORTS);
        ports.setPorts("8080");
        at.setProtocolPortBased(ports);
        at.setEngineXML("<engine/>");
        at.setVirtualPortName("vport");
        // The transport has no ID yet, so saving creates a type and returns it with a positive ID.
        ApplicationTypeTransportEM saved = qa().applicationTypeSave(at, sID);
        assertTrue(saved.getID() > 0);
        ApplicationTypeTransportEM read = qa().applicationTypeRetrieve(saved.getID(), sID);
        assertEquals("QA type", read.getName());
        assertEquals("8080", read.getProtocolPortBased().getPorts());
        assertEquals("<engine/>", read.getEngineXML());
        assertEquals("vport", read.getVirtualPortName());
        // An ID with no saved type gives null, not a fault.
        assertNull(qa().applicationTypeRetrieve(saved.getID() + 1, sID));
        read.setVirtualPortName("vport2");
        // The transport read back carries its ID, so saving it updates that type and returns the
        // same ID.
        assertEquals(saved.getID(), qa().applicationTypeSave(read, sID).getID());
        assertTrue(Arrays.stream(qa().applicationTypeRetrieveAll(sID)).anyMatch(t -> t.getID() == saved.getID() && "vport2".equals(t.getVirtualPortName())));
    }

    @Test
    public void multiInterfaceTypeSecurityProfile() throws Exception {
        // A second call returns the same ID, so the profile is created once and then reused.
        int id = qa().getMultiInterfaceTypeSecurityProfileID(sID);
        assertEquals(id, qa().getMultiInterfaceTypeSecurityProfileID(sID));
        try (TNConnection con = system().beginConnection()) {
            List<InterfaceType> types = InterfaceTypePeer.doSelect(new Criteria().where("SecurityProfileID", id), con);
            // The profile must have at least two interface types, and doSelect must return LAN
            // before WAN.
            assertEquals(Arrays.asList("LAN", "WAN"), Arrays.asList(types.get(0).getName(), types.get(1).getName()));
        }
    }

    @Test
    public void configureSSL() throws Exception {
        // The host name must match the hostname argument of configureSSL below.
        int hostID = host("ssl.example");
        // 3000 random bytes serve as the credential file; the stored credential must be their
        // Base64 text once decrypted.
        byte[] certificate = new byte[3000];
        new Random().nextBytes(certificate);
        File file = File.createTempFile("credential", ".pem");
        Files.write(file.toPath(), certificate);
        // Times recorded by the call are compared strictly after this instant.
        long start = System.currentTimeMillis();
        // Arguments are host name, comma-separated ports, credential type, credential location,
        // file path, passphrase and session.
        qa().configureSSL("ssl.example", "443,8443", EnumCredentialsType.PEM, EnumCredentialsLocation.DSM, file.getPath(), "pass", sID);
        try (TNTransaction tran = system().beginTransaction()) {
            List<SSLHostConfiguration> configs = SSLHostConfigurationPeer.doSelect(new Criteria().where("HostID", hostID), tran);
            // Exactly one SSL configuration row exists for the host.
            assertEquals(1, configs.size());
            assertEquals("443,8443", configs.get(0).getPorts());
            SSLCredential credential = (SSLCredential) PersistentPeer.retrieveByPK(new SSLCredential(), configs.get(0).getSSLCredentialID(), tran);
            // The manager's key is read in the same transaction and used to decrypt both the
            // credential and the passphrase.
            SecretKey key = ManagerGlobals.getPrivateKey(tran);
            assertEquals("PEM", credential.getType());
            assertEquals(Base64.getEncoder().encodeToString(certificate), decrypt(credential.getCredential(), key));
            assertEquals("pass", decrypt(credential.getPassphrase(), key));
            Host host = HostPeer.retrieveByPK(hostID, tran);
            // Configuring SSL also moves the host's last successful update past the start time.
            assertTrue(host.getLastSuccessfulUpdate().getTime() > start);
        }
        // AgentStandIn records commands sent to agents; an UpdateConfiguration to this host after
        // the start time shows the change was pushed to the agent.
        assertTrue(AgentStandIn.getSentCommands().stream().anyMatch(c -> c.hostID == hostID && c.command.equals("UpdateConfiguration") && c.time.getTime() > start));
        assertEquals("Invalid hostname", fault(() -> {
            // A name that matches no host is refused with "Invalid hostname", whatever the other
            // arguments are.
            qa().configureSSL("other.example", "443", EnumCredentialsType.PEM, EnumCredentialsLocation.HOST, "CN", null, sID);
            return null;
        }));
        assertEquals("Invalid credential location/type combination", fault(() -> {
            // CAPI credentials stored on the manager are refused for this host as a combination.
            qa().configureSSL("ssl.example", "443", EnumCredentialsType.CAPI, EnumCredentialsLocation.DSM, file.getPath(), null, sID);
            return null;
        }));

        // Clearing removes every SSL configuration row of the host, and an unknown name is refused
        // the same way as when configuring.
        qa().clearSSLConfigurationForHost("ssl.example", sID);
        try (TNConnection con = system().beginConnection()) {
            assertEquals(0, SSLHostConfigurationPeer.doSelect(new Criteria().where("HostID", hostID), con).size());
        }
        assertEquals("Invalid hostname", fault(() -> {
            qa().clearSSLConfigurationForHost("other.example", sID);
            return null;
        }));
    }

    /**
     * The stored value is Base64 of a 12-byte IV followed by AES-GCM ciphertext with a 128-bit
     * tag; for the passphrase "pass" the decoded data is 12 + 4 + 16 = 32 bytes, and bytes 12 to
     * 31 go to doFinal.
     */
    private static String decrypt(String encoded, SecretKey key) throws Exception {
        byte[] data = Base64.getDecoder().decode(encoded);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
        return new String(cipher.doFinal(data, 12, data.length - 12), "UTF-8");
    }

    @Test
    public void temporaryAdministrator() throws Exception {
        // Two hosts exist, and the role grants only the first.
        int mine = host("mine.example");
        host("other.example");
        // The role text starts with the base role and adds pipe-separated limits and rights: here
        // one host ID and the hostCreate right.
        qa().createTemporaryAdministratorAndRole("auto", "Auto-Pass-1", "Auditor|hostIDs=" + mine + "|hostCreate", sID);
        String autoID = soap().authenticate("auto", "Auto-Pass-1");
        // The temporary administrator sees only the granted host, can create hosts, and is still
        // refused deletion of the host it can see.
        HostTransport[] seen = soap().hostRetrieveAll(autoID);
        assertEquals(1, seen.length);
        assertEquals(mine, seen[0].getID());
        HostTransport t = new HostTransport();
        t.setName("new.example");
        soap().hostCreate(t, autoID);
        try {
            soap().hostDelete(new int[] { mine }, autoID);
            fail();
        } catch (ManagerAuthorizationException expected) {
        }
        // Deleting removes the user, so its sign-in fails, and removes its role, named AUTOMATION_
        // plus the user name.
        qa().deleteTemporaryAdministratorAndRole("auto", sID);
        try {
            soap().authenticate("auto", "Auto-Pass-1");
            fail();
        } catch (ManagerAuthenticationException expected) {
        }
        try (TNConnection con = system().beginConnection()) {
            assertEquals(0, AdministratorRolePeer.doSelect(new Criteria().where("Name", "AUTOMATION_auto"), con).size());
        }
    }

    @Test
    public void temporaryAdministratorGroupAndPolicyLimitsAndDelegate() throws Exception {
        int profile = qa().getMultiInterfaceTypeSecurityProfileID(sID);
        // One host is outside any group and one is in group G, so hostGroupIDs=0 can be seen to
        // keep only the ungrouped one.
        host("loose.example");
        HostGroupTransport g = new HostGroupTransport();
        g.setName("G");
        HostTransport grouped = new HostTransport();
        grouped.setName("grouped.example");
        grouped.setHostGroupID(soap().hostGroupCreate(g, sID).getID());
        soap().hostCreate(grouped, sID);
        // The limits keep hosts outside groups and the one security profile; userRetrieveAll then
        // lists only this administrator, not master.
        qa().createTemporaryAdministratorAndRole("auto", "Auto-Pass-1", "Auditor|hostGroupIDs=0|securityProfileIDs=" + profile + "|delegate|administratorView", sID);
        String autoID = qa().authenticate("auto", "Auto-Pass-1");
        assertEquals(Arrays.asList("loose.example"), Arrays.stream(soap().hostRetrieveAll(autoID)).map(HostTransport::getName).collect(Collectors.toList()));
        // With its profile allowed, the temporary administrator gets the same multi-interface
        // profile ID as master.
        assertEquals(profile, qa().getMultiInterfaceTypeSecurityProfileID(autoID));
        assertEquals(Arrays.asList("auto"), Arrays.stream(soap().userRetrieveAll(autoID)).map(UserTransport::getUsername).collect(Collectors.toList()));

        // Running create again for the same name replaces the role's rights; without a group limit
        // both hosts are visible, and with securityProfileIDs=null the multi-interface call
        // returns a profile other than master's.
        qa().createTemporaryAdministratorAndRole("auto", "Auto-Pass-1", "Auditor|securityProfileIDs=null", sID);
        // A new session is taken after the rerun, and it uses the new limits.
        autoID = qa().authenticate("auto", "Auto-Pass-1");
        assertEquals(2, soap().hostRetrieveAll(autoID).length);
        assertTrue(profile != qa().getMultiInterfaceTypeSecurityProfileID(autoID));
    }

    @Test
    public void temporaryAdministratorRerunAndSharedRole() throws Exception {
        // The second run changes the password and drops hostCreate, yet still leaves a single
        // AUTOMATION_auto role row.
        qa().createTemporaryAdministratorAndRole("auto", "Auto-Pass-1", "Auditor|hostCreate", sID);
        qa().createTemporaryAdministratorAndRole("auto", "Auto-Pass-2", "Auditor", sID);
        // The role ID is read while auto exists, so another user can be given the same role.
        int roleID = soap().userRetrieveByName("auto", sID).getRoleID();
        try (TNConnection con = system().beginConnection()) {
            assertEquals(1, AdministratorRolePeer.doSelect(new Criteria().where("Name", "AUTOMATION_auto"), con).size());
        }
        try {
            soap().hostCreate(new HostTransport(), soap().authenticate("auto", "Auto-Pass-2"));
            fail();
        } catch (ManagerAuthorizationException expected) {
        }
        UserTransport other = new UserTransport();
        other.setUsername("other");
        other.setPassword("Other-Pass-1");
        other.setFullName("other");
        other.setRoleID(roleID);
        soap().userSave(other, sID);
        // Deleting auto while other still uses the role removes the user but keeps the role, so
        // other keeps its role ID and can still sign in.
        qa().deleteTemporaryAdministratorAndRole("auto", sID);
        assertNull(soap().userRetrieveByName("auto", sID));
        assertEquals(roleID, soap().userRetrieveByName("other", sID).getRoleID());
        soap().authenticate("other", "Other-Pass-1");
    }
}
