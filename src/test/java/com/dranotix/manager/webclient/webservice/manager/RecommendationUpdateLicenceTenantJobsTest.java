/*
 * Drives the manager's SOAP calls end to end through soap() and the session sID from SoapTestBase,
 * seeding some rows directly through database connections opened in the primary tenant's context
 * from system(). A class-wide temporary folder is the install directory and holds a PKCS12
 * keystore made once by keytool; jar() writes its packages into the same folder and signs them
 * with that key, so installDirectory has to run before any signed package is built. Each test then
 * sets up data and checks what the SOAP calls report for recommendations, agent installers,
 * security updates, activation codes, tenants and a plugin request.
 */
package com.dranotix.manager.webclient.webservice.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranotix.commoncore.util.StringUtilities;
import com.dranotix.manager.core.TestWebApplication;
import com.dranotix.manager.core.Tenants;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.HostRecommendation;
import com.dranotix.manager.core.db.NewsFeedEntryPeerPostgreSQLTest;
import com.dranotix.manager.core.db.Tenant;
import com.dranotix.manager.core.protocol.AgentStandIn;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.T0Connection;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Through ManagerSoapBindingImpl: recommendations, agent software and
 * security updates, the licence, tenants and plugins.
 */
public class RecommendationUpdateLicenceTenantJobsTest extends SoapTestBase {

    /**
     * Module numbers passed as the module argument of the recommendation calls; FIREWALL also
     * serves as a firewall rule ID in the recommendations test, where it is stored negated to pick
     * the FIREWALLRULE element type.
     */
    private static final int INTEGRITY = 4;
    private static final int FIREWALL = 3;

    /**
     * JUnit creates this folder before the class runs and deletes it afterwards; every test shares
     * it as install directory, keystore location, process log and JAR output.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * Points dsm.installDir at the folder and creates an RSA key pair under alias s in ks.p12 with
     * store password secret, the same key and password jarsigner uses in jar(); keytool is taken
     * from java.home, not from the path.
     */
    @BeforeClass
    public static void installDirectory() throws Exception {
        System.setProperty("dsm.installDir", folder.getRoot().getPath());
        String bin = System.getProperty("java.home") + "/bin/";
        run(bin + "keytool", "-genkeypair", "-keystore", folder.getRoot() + "/ks.p12", "-storepass", "secret", "-alias", "s", "-keyalg", "RSA", "-dname", "CN=Test");
    }

    /**
     * Clears the property so it does not point at the deleted folder once this class is done.
     */
    @AfterClass
    public static void noInstallDirectory() {
        System.clearProperty("dsm.installDir");
    }

    /**
     * Runs a command, merges stderr into stdout and overwrites the file named log in the folder
     * with both; waitFor blocks until the process ends and the test fails unless its exit code is
     * 0.
     */
    private static void run(String... command) throws Exception {
        assertEquals(0, new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(folder.getRoot(), "log")).start().waitFor());
    }

    /** A JAR of one entry with the manifest's main attributes, signed by the JDK's jarsigner unless unsigned. */
    private static byte[] jar(String name, Map<String, String> attributes, String entry, String content, boolean signed) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // putValue takes plain header names, so callers can pass manifest headers such as
        // Agent-Platform and Agent-Version; an empty map leaves only Manifest-Version.
        attributes.forEach(manifest.getMainAttributes()::putValue);
        // Written to a real file because jarsigner signs a file in place; reusing a name
        // overwrites the earlier JAR in the folder.
        File jar = new File(folder.getRoot(), name);
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
            out.putNextEntry(new JarEntry(entry));
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        if (signed) {
            run(System.getProperty("java.home") + "/bin/jarsigner", "-keystore", folder.getRoot() + "/ks.p12", "-storepass", "secret", jar.getPath(), "s");
        }
        // Read back only after signing, so the returned bytes include whatever jarsigner added to
        // the file.
        return Files.readAllBytes(jar.toPath());
    }

    /**
     * Context of the primary (T0) tenant; beginConnection and beginT0Connection open connections
     * in it, and every caller here closes them with try-with-resources.
     */
    private static Context system() {
        return new Context(Globals.get().getT0TenantInfo());
    }

    /**
     * Creates a computer that has only a name and returns the ID the server assigned.
     */
    private int host(String name) throws Exception {
        HostTransport host = new HostTransport();
        host.setName(name);
        return soap().hostCreate(host, sID).getID();
    }

    /**
     * Sorts in place and returns the same array, so ID lists whose order the server does not fix
     * can be compared with assertArrayEquals.
     */
    private static int[] sorted(int[] ids) {
        Arrays.sort(ids);
        return ids;
    }

    /**
     * Seeds two integrity rules and three assigned recommendations for one computer directly in
     * the database, then checks listing by computer, by policy and by module, resolving one rule
     * and clearing the rest.
     */
    @Test
    public void recommendationsAreListedResolvedAndCleared() throws Exception {
        int hostID = host("web01");
        int[] rules = new int[2];
        try (TNConnection con = system().beginConnection()) {
            for (int i = 0; i < 2; i++) {
                IntegrityRule rule = new IntegrityRule();
                rule.setName("Rule " + i);
                rule.save(con);
                rules[i] = rule.getIntegrityRuleID();
            }
            // A negative entry marks the firewall recommendation: for -FIREWALL the element type
            // is FIREWALLRULE and the object ID is Math.abs(-3), which is 3.
            for (int id : new int[] { rules[0], rules[1], -FIREWALL }) {
                HostRecommendation recommendation = new HostRecommendation();
                recommendation.setHostID(hostID);
                recommendation.setElementType(id < 0 ? "FIREWALLRULE" : "INTEGRITYRULE");
                recommendation.setObjectID(Math.abs(id));
                recommendation.setAssign(true);
                recommendation.save(con);
            }
        }
        soap().hostRecommendationScan(new int[] { hostID }, sID);
        SecurityProfileTransport profile = new SecurityProfileTransport();
        profile.setName("Web servers");
        // The policy already holds rules[0], so the computer query with the last flag true returns
        // only rules[1], while the query with false returns both rules.
        profile.setIntegrityRuleIDs(new int[] { rules[0] });
        int profileID = soap().securityProfileSave(profile, sID).getID();
        soap().securityProfileAssignToHost(profileID, new int[] { hostID }, sID);

        assertArrayEquals(rules, sorted(soap().hostRecommendationRuleIDsRetrieve(hostID, INTEGRITY, false, sID)));
        assertArrayEquals(new int[] { rules[1] }, soap().hostRecommendationRuleIDsRetrieve(hostID, INTEGRITY, true, sID));
        // The policy's recommendations follow from its assigned computer: both integrity rules for
        // module 4 and firewall rule 3 for module 3.
        assertArrayEquals(rules, sorted(soap().securityProfileRecommendationRuleIDsRetrieve(profileID, INTEGRITY, sID)));
        assertArrayEquals(new int[] { FIREWALL }, soap().securityProfileRecommendationRuleIDsRetrieve(profileID, FIREWALL, sID));
        assertArrayEquals(new int[] { hostID }, soap().hostRecommendationUnresolvedRetrieve(sID));

        // After resolving rules[0], the unfiltered query leaves only rules[1].
        soap().hostRecommendationsResolve(hostID, INTEGRITY, new int[] { rules[0] }, sID);
        assertArrayEquals(new int[] { rules[1] }, soap().hostRecommendationRuleIDsRetrieve(hostID, INTEGRITY, false, sID));
        // Clearing removes the remaining recommendations of every kind, so the policy's firewall
        // list and the list of computers with unresolved recommendations become empty too.
        soap().hostRecommendationsClear(new int[] { hostID }, sID);
        assertArrayEquals(new int[0], soap().hostRecommendationRuleIDsRetrieve(hostID, INTEGRITY, false, sID));
        assertArrayEquals(new int[0], soap().securityProfileRecommendationRuleIDsRetrieve(profileID, FIREWALL, sID));
        assertArrayEquals(new int[0], soap().hostRecommendationUnresolvedRetrieve(sID));
    }

    @Test
    public void agentSoftwareIsStoredOfferedAppliedExportedAndDeleted() throws Exception {
        // an activated host shows the platform its agent reports (the stand-in's machine); with an
        // installer for another platform only, applying is refused
        int hostID = host("db01");
        soap().hostAgentActivate(new int[] { hostID }, sID);
        String hostType = soap().hostRetrieve(hostID, sID).getPlatform();
        assertEquals(hostType, soap().hostDetailRetrieveByName("db01", EnumHostDetailLevel.LOW, sID)[0].getPlatform());
        // Turns the reported platform into the string an installer's Agent-Platform header must
        // carry; an empty result fails the test with the computer's platform as message.
        String platform = StringUtilities.getInstallerPlatformFromHostPlatform(hostType);
        assertFalse(hostType, platform.isEmpty());
        // Stored with empty notes and deleted once the refusal is checked, so the later list of
        // all software holds only the installer that matches.
        int other = soap().softwareStore(jar("other.jar", Map.of("Agent-Platform", "Solaris10 (64 bit)", "Agent-Version", "20.0.1-100"), "a", "b", true), "other.jar", "", sID).getID();
        try {
            soap().softwareApplyToHosts(new int[] { hostID }, "", sID);
            fail("upgraded with an installer for another platform");
        } catch (ManagerValidationException expected) {
            assertTrue(expected.getFaultReason(), expected.getFaultReason().contains("There is no agent installer"));
        }
        soap().softwareDelete(new int[] { other }, sID);

        byte[] installer = jar("agent.jar", Map.of("Agent-Platform", platform, "Agent-Version", "20.0.1-100"), "agent/setup.txt", "install", true);
        SoftwareTransport stored = soap().softwareStore(installer, "agent.jar", "first", sID);
        // Platform and version come from the manifest headers, the notes from the third argument.
        assertEquals(platform + " 20.0.1-100 first", stored.getPlatform() + " " + stored.getVersion() + " " + stored.getNotes());
        assertEquals(stored, soap().softwareRetrieve(stored.getID(), sID));
        assertEquals(List.of(stored), Arrays.asList(soap().softwareRetrieveAll(sID)));
        // The exported bytes equal the uploaded ones, signature entries included.
        assertArrayEquals(installer, soap().softwareExport(stored.getID(), sID));
        try {
            // Built with signed false: its headers are valid, so the refusal can only come from
            // the missing signature.
            soap().softwareStore(jar("unsigned.jar", Map.of("Agent-Platform", "Windows (64 bit)", "Agent-Version", "20.0.2"), "a", "b", false), "unsigned.jar", "", sID);
            fail("an unsigned package was stored");
        } catch (ManagerValidationException expected) {
            assertTrue(expected.getFaultReason(), expected.getFaultReason().contains("not signed"));
        }

        // a host reporting an older agent on the platform is offered the installer; an up-to-date one is not
        try (TNConnection con = system().beginConnection()) {
            // The reported version is set directly in the database; 20.0.0-50 compares LESS_THAN
            // 20.0.1-100, so the one stored installer is offered.
            Host host = HostPeer.retrieveByPK(hostID, con);
            host.setAgentReportedVersion("20.0.0-50");
            host.save(con);
        }
        SoftwareTransport[] offered = soap().softwareRetrieveForHost(hostID, sID);
        assertEquals(1, offered.length);
        assertEquals(stored.getPlatform(), offered[0].getPlatform());
        assertEquals(EnumCompareResults.LESS_THAN, soap().softwareVersionStringsCompare("20.0.0-50", stored.getVersion(), sID));
        soap().softwareApplyToHosts(new int[] { hostID }, "", sID);
        // The last command AgentStandIn recorded is expected to be the upgrade just sent, carrying
        // the installer's version and this computer's ID.
        AgentStandIn.SentCommand sent = AgentStandIn.getSentCommands().get(AgentStandIn.getSentCommands().size() - 1);
        assertEquals("UpgradeAgent 20.0.1-100 " + hostID, sent.command + " " + sent.parameters.get("version") + " " + sent.hostID);
        try (TNConnection con = system().beginConnection()) {
            Host host = HostPeer.retrieveByPK(hostID, con);
            // Reporting the installer's own version leaves nothing newer to offer.
            host.setAgentReportedVersion("20.0.1-100");
            host.save(con);
        }
        assertEquals(0, soap().softwareRetrieveForHost(hostID, sID).length);

        // Deleting the only stored package leaves the list of software empty.
        soap().softwareDelete(new int[] { stored.getID() }, sID);
        assertEquals(0, soap().softwareRetrieveAll(sID).length);
    }

    /**
     * Stores a signed update with one port list, checks retrieval and export, then shows that
     * neither the applier information nor the apply call passes without a licence.
     */
    @Test
    public void securityUpdatesAreStoredExportedAndDeletedButNotAppliedUnlicensed() throws Exception {
        // No manifest headers beyond the version; the single entry named dsru carries the update
        // content, which the server sums up as 1 port lists.
        byte[] file = jar("U1.jar", Map.of(), "dsru",
                "<SecurityUpdate name='U1' released='2024-01-01T00:00:00Z' license='L1'><PortList TBUID='p1' name='Web'>80</PortList></SecurityUpdate>", true);
        SecurityUpdateTransport stored = soap().securityUpdateStore(file, "U1.jar", sID);
        assertEquals("U1 1 port lists NOT_APPLIED", stored.getName() + " " + stored.getContentSummary() + " " + stored.getAppliedState());
        assertEquals(stored, soap().securityUpdateRetrieve(stored.getID(), sID));
        assertEquals(List.of(stored), Arrays.asList(soap().securityUpdateRetrieveAll(sID)));
        assertArrayEquals(file, soap().securityUpdateExport(stored.getID(), sID));
        // no protection module is licensed: the update is neither tried nor applied, no component updated
        for (boolean dryRun : new boolean[] { true, false }) {
            try {
                if (dryRun) {
                    soap().securityUpdateGetApplierInformation(stored.getID(), sID);
                } else {
                    soap().securityUpdateApply(stored.getID(), false, sID);
                }
                fail("an update was applied without a licence");
            } catch (ManagerAuthorizationException expected) {
            }
        }
        // The port list the update carries was not created.
        assertEquals(0, soap().portListRetrieveAll(sID).length);
        // false: no component was updated.
        assertFalse(soap().updateComponents(sID));
        try {
            // Any ManagerException counts as the expected refusal.
            soap().updateComponentFromAU(1, 1, false, sID);
            fail("updateComponentFromAU is not supported");
        } catch (ManagerException expected) {
        }
        soap().securityUpdateDelete(new int[] { stored.getID() }, sID);
        assertEquals(0, soap().securityUpdateRetrieveAll(sID).length);
    }

    @Test
    public void everyActivationCodeIsRefused() throws Exception {
        // For each module number 0 to 5, nothing is stored at the start, the code given is refused
        // with a validation fault, and afterwards neither a code nor a licence profile exists.
        for (int module = 0; module < 6; module++) {
            assertNull(soap().retrieveActivationCode(module, sID));
            try {
                soap().addActivationCode(module, "AP-ABCD-EFGH-IJKL-MNOP-QRST-UVWX", sID);
                fail("an activation code was accepted");
            } catch (ManagerValidationException expected) {
            }
            assertNull(soap().retrieveActivationCode(module, sID));
            assertNull(soap().retrieveLicenseProfile(module, sID));
        }
    }

    /**
     * A tenant as README says: its row in T0's tenants table and its database, then its first
     * administrator made by T0's administrator signed in as the tenant, whose session it answers.
     */
    private String createTenant(String name, String username, String password) throws Exception {
        // The tenant's database name is the primary's database.name, an underscore and the
        // lower-cased tenant name: with database dsm_test_tenants, Acme gives
        // dsm_test_tenants_acme, the name the PostgreSQL test prepares.
        try (T0Connection con = system().beginT0Connection()) {
            Tenant tenant = new Tenant();
            tenant.setName(name);
            tenant.setDatabaseName(Globals.get().getT0TenantInfo().getProperties().getProperty("database.name") + "_" + name.toLowerCase());
            tenant.setTenantGUID(UUID.randomUUID().toString());
            tenant.save(con);
        }
        // Runs after the connection that saved the row is closed, so the tenant row exists before
        // its database is made.
        Tenants.createTenantDatabase(name);
        // From here on, calls with this session act inside the new tenant.
        String asTenantSID = soap().signInAsTenant(name, sID);
        UserTransport user = new UserTransport();
        user.setUsername(username);
        user.setFullName(username);
        user.setPassword(password);
        // The default role is looked up in the tenant's own session, not the primary one.
        user.setRoleID(soap().roleGetDefaultID(asTenantSID));
        soap().userSave(user, asTenantSID);
        return asTenantSID;
    }

    private static List<String> users(String sID) throws Exception {
        // Sorted so user lists compare regardless of the order the server returns them in.
        return Arrays.stream(soap().userRetrieveAll(sID)).map(UserTransport::getUsername).sorted().collect(Collectors.toList());
    }

    private static List<String> hosts(String sID) throws Exception {
        // Not sorted: the lists compared hold at most one name.
        return Arrays.stream(soap().hostRetrieveAll(sID)).map(HostTransport::getName).collect(Collectors.toList());
    }

    /** Two tenants signed in to; a computer made in one is seen neither in the other nor in T0. */
    private void tenantsAreSignedInToAndIsolated() throws Exception {
        String asTenantSID = createTenant("Acme", "boss", "Secret-2");
        try {
            soap().authenticateTenant("Acme", "boss", "wrong");
            fail("a wrong password was taken");
        } catch (ManagerAuthenticationException expected) {
        }
        String tenantSID = soap().authenticateTenant("Acme", "boss", "Secret-2");
        // The tenant also holds a SOAP_master user that this method never created.
        assertEquals(List.of("SOAP_master", "boss"), users(tenantSID));
        // signing in as a tenant is for the primary tenant's administrators, and only into another tenant
        for (String[] refused : new String[][] { { "Acme", tenantSID }, { "Nobody", sID }, { "Primary", sID } }) {
            try {
                // Each pair is refused: a tenant's own session asking for its own tenant, a name
                // with no tenant, and the primary tenant's own name.
                soap().signInAsTenant(refused[0], refused[1]);
                fail("signed in as " + refused[0]);
            } catch (ManagerAuthorizationException expected) {
            }
        }
        // Signing in as the tenant sees the same users as authenticating into it, while the
        // primary tenant still lists only master.
        assertEquals(users(tenantSID), users(asTenantSID));
        assertEquals(List.of("master"), users(sID));

        createTenant("Other", "chief", "Secret-3");
        String otherSID = soap().authenticateTenant("Other", "chief", "Secret-3");
        HostTransport host = new HostTransport();
        host.setName("acme01");
        // Created with Acme's session, so only Acme lists it; the other tenant and the primary
        // tenant see none.
        soap().hostCreate(host, tenantSID);
        assertEquals(List.of("acme01"), hosts(tenantSID));
        assertEquals(List.of(), hosts(otherSID));
        assertEquals(List.of(), hosts(sID));
        assertEquals(List.of("SOAP_master", "chief"), users(otherSID));
    }

    @Test
    public void tenantsAreSignedInToAndPluginsAsked() throws Exception {
        tenantsAreSignedInToAndIsolated();
        try {
            // Runs after the tenant checks in the same application; the fault reason of the
            // refusal names a correlation ID.
            soap().pluginRequest("com.pelsavio.ds.legacy", "status", sID);
            fail("the legacy plugin answers no requests");
        } catch (ManagerException expected) {
            assertTrue(expected.getFaultReason().contains("correlation ID"));
        }
    }

    @Test
    public void tenantsAreSignedInToAndIsolatedOnPostgreSQL() throws Exception {
        // Properties for the primary database and the two tenant databases that createTenant
        // derives from the names Acme and Other.
        Properties p = NewsFeedEntryPeerPostgreSQLTest.database("dsm_test_tenants", "dsm_test_tenants_acme", "dsm_test_tenants_other");
        // Replaces the running application with one on PostgreSQL and master/Secret-1 as
        // administrator, then signs in again, since sID came from the stopped application.
        application.stop();
        p.setProperty("admin.username", "master");
        p.setProperty("admin.password", "Secret-1");
        application = TestWebApplication.start(null, p);
        sID = soap().authenticate("master", "Secret-1");
        tenantsAreSignedInToAndIsolated();
    }
}
