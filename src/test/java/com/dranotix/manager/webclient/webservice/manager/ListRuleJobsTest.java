/*
 * Tests that reusable lists, schedules, stateful configurations, DPI, firewall, log inspection and
 * integrity rules, application types and anti-malware configurations are saved, read back by ID,
 * by name and all, and deleted through the SOAP binding. It also tests that a delete is refused
 * while another object still refers to the one being deleted. Operations are looked up by name on
 * Manager and invoked through reflection, with the session ID appended as the last argument.
 * Transports are built from a kind string such as "portList". Kinds whose save is licence-gated
 * are stored through made, which runs the save command in the T0 tenant context, or, for DPI
 * rules, through imported, which uses the security-update applier; they are then read back and
 * deleted through the API. Referring objects are deleted before the objects they refer to.
 */
package com.dranotix.manager.webclient.webservice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.core.command.ISaveCommand;
import com.dranotix.manager.core.vs.SecurityUpdateUtilities;
import com.dranotix.manager.webclient.webservice.manager.factory.CommandFactory;
import com.dranotix.manager.webclient.webservice.manager.factory.ParametersFactory;
import com.dranotix.manager.webclient.webservice.manager.factory.Persistence1Factory;
import com.dranotix.manager.webclient.webservice.manager.factory.TransportFactory;
import com.dranotix.persistence1.TNPersistentObject;
import com.pelsavio.ds.network.db.HostPayloadFilter2;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * Reusable lists, schedules, stateful configurations, rules and their kin
 * through ManagerSoapBindingImpl. Where the API's save is licence-gated (no module is licensed),
 * the rows are made as the program makes them: through the save command the API would run, or,
 * for DPI rules, as a security update is applied.
 */
public class ListRuleJobsTest extends SoapTestBase {

    /**
     * Kinds whose API save is refused as unlicensed. licenceGatedSavesAreRefusedAndStoreNothing
     * checks each of them, and the other tests create these kinds through made or imported
     * instead.
     */
    private static final String[] GATED = { "scanDirectoryList", "scanFileList", "scanFileExtList", "statefulConfiguration", "firewallRule", "DPIRule",
            "applicationType", "logInspectionRule", "logInspectionDecoder", "integrityRule", "antiMalware" };

    /** Calls an operation as Axis does: a new binding per request, the session last. */
    private Object call(String operation, Object... args) throws Exception {
        // Arrays.copyOf pads the copy with one null, which is then replaced by the session ID,
        // because each operation called this way takes the session last.
        Object[] withSession = Arrays.copyOf(args, args.length + 1);
        withSession[args.length] = sID;
        // Methods are matched by name only. The arguments must fit that method's parameters, or
        // invoke throws IllegalArgumentException; boxed Integers are unboxed for int parameters.
        for (Method m : Manager.class.getMethods()) {
            if (m.getName().equals(operation)) {
                try {
                    return m.invoke(soap(), withSession);
                } catch (InvocationTargetException e) {
                    // Rethrows the operation's own exception, such as a ManagerException, instead
                    // of the reflective wrapper, so that fault() can catch it.
                    throw (Exception) e.getCause();
                }
            }
        }
        // Reached when Manager has no method of that name, for example when a kind string is
        // misspelt.
        throw new NoSuchMethodException(operation);
    }

    /**
     * Returns the ManagerException the operation throws. If the call succeeds, the test fails with
     * an AssertionError, and any other exception passes to the caller.
     */
    private ManagerException fault(String operation, Object... args) throws Exception {
        try {
            call(operation, args);
        } catch (ManagerException expected) {
            return expected;
        }
        throw new AssertionError(operation + " did not fail");
    }

    /**
     * Calls the getter named "get" plus the property, so "ID" calls getID and "Name" calls
     * getName.
     */
    private static Object get(Object transport, String property) throws Exception {
        return transport.getClass().getMethod("get" + property).invoke(transport);
    }

    /**
     * Turns a kind into a transport class name in Manager's package by upper-casing only the first
     * character: "portList" gives PortListTransport, and "IPList" gives IPListTransport. The name
     * is set through setName before the transport is returned.
     */
    private static TransportObject transport(String kind, String name) throws Exception {
        TransportObject t = (TransportObject) Class.forName(Manager.class.getPackageName() + "." + Character.toUpperCase(kind.charAt(0)) + kind.substring(1) + "Transport")
                .getDeclaredConstructor().newInstance();
        t.getClass().getMethod("setName", String.class).invoke(t, name);
        return t;
    }

    /** A row made through the save command the API's save runs once the licence is checked. */
    @SuppressWarnings("unchecked")
    private <T extends TransportObject> T made(T t) throws Exception {
        Context system = new Context(Globals.get().getT0TenantInfo());
        ISaveCommand save;
        // The command is built inside one connection and executed after that connection is closed.
        // The stored row is then read back over a second connection.
        try (TNConnection con = system.beginConnection()) {
            save = CommandFactory.getSaveCommand(Persistence1Factory.createOrRetrieve(t, ParametersFactory.getParameters(t), con), system);
        }
        save.execute();
        try (TNConnection con = system.beginConnection()) {
            // Returns the transport of the stored row, so it carries the ID assigned by the save,
            // which callers use for references and deletes.
            return (T) TransportFactory.getTransport(save.getSaved(), con);
        }
    }

    /** A DPI rule as applying a security update stores one: its element's attributes read by the applier. */
    private void imported(Object... attributes) throws Exception {
        ParametersImpl p = new ParametersImpl();
        // The attributes alternate between name and value. Each value is turned into text with
        // String.valueOf, so an int ID becomes a string as an element attribute would. An odd
        // count fails with ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < attributes.length; i += 2) {
            p.put((String) attributes[i], String.valueOf(attributes[i + 1]));
        }
        Context system = new Context(Globals.get().getT0TenantInfo());
        TNTransaction transaction = system.beginTransaction();
        try {
            // Picks the applier registered for the "DPIRule" element; get() throws
            // NoSuchElementException if none is registered.
            SecurityUpdateUtilities.Applier applier = SecurityUpdateUtilities.APPLIERS.stream().filter(a -> a.element.equals("DPIRule")).findFirst().get();
            TNPersistentObject rule = applier.objectClass.getDeclaredConstructor().newInstance();
            // The applier's reader fills the new object from the parameters. The object is saved
            // and committed in the same transaction, and finally closes the transaction even when
            // a step fails before the commit.
            applier.reader.read(rule, p, transaction);
            rule.save(transaction);
            system.commit(transaction);
        } finally {
            transaction.close();
        }
    }

    /** Retrieve by ID, by name and all give the object saved as kind (e.g. "portList"); delete removes it. */
    private void retrievedAndDeleted(String kind, TransportObject saved) throws Exception {
        // The test relies on transport equality: the saved transport must equal what Retrieve,
        // RetrieveByName and RetrieveAll return.
        int id = (Integer) get(saved, "ID");
        assertEquals(saved, call(kind + "Retrieve", id));
        assertEquals(saved, call(kind + "RetrieveByName", get(saved, "Name")));
        assertTrue(Arrays.asList((Object[]) call(kind + "RetrieveAll")).contains(saved));
        // Delete takes an array of IDs. Afterwards Retrieve returns null rather than a fault, and
        // RetrieveAll no longer lists the object.
        call(kind + "Delete", new int[] { id });
        assertNull(call(kind + "Retrieve", id));
        assertFalse(Arrays.asList((Object[]) call(kind + "RetrieveAll")).contains(saved));
    }

    private void refusedInUse(String kind, Object saved) throws Exception {
        // The delete must fail with a validation fault whose reason names the object, for example
        // "Web is in use and cannot be deleted.".
        ManagerException e = fault(kind + "Delete", new int[] { (Integer) get(saved, "ID") });
        assertTrue(e instanceof ManagerValidationException);
        assertEquals(get(saved, "Name") + " is in use and cannot be deleted.", e.getFaultReason());
    }

    @Test
    public void reusableListsAreSavedRetrievedAndDeleted() throws Exception {
        PortListTransport web = (PortListTransport) transport("portList", "Web");
        web.setItems("80\n443");
        // Port lists are not gated, so the API save is used. It returns the stored transport with
        // its new ID, and saving that transport again updates it in place.
        web = soap().portListSave(web, sID);
        web.setItems("8080");
        assertEquals(web, soap().portListSave(web, sID));
        // a list in use by a firewall rule is kept
        FirewallRuleTransport rule = (FirewallRuleTransport) transport("firewallRule", "To web");
        // The firewall rule refers to the list by ID. firewallRule is gated, so the rule is stored
        // through made.
        rule.setDestinationPortType(EnumPortType.DEFINED_LIST);
        rule.setDestinationPortListID(web.getID());
        rule = made(rule);
        refusedInUse("portList", web);
        // Deleting the rule first releases the list, which can then be deleted.
        soap().firewallRuleDelete(new int[] { rule.getID() }, sID);
        retrievedAndDeleted("portList", web);

        // IP and MAC lists are not gated and are saved through the API, each with one item.
        for (String[] list : new String[][] { { "IPList", "10.0.0.0/8" }, { "MACList", "00:11:22:33:44:55" } }) {
            TransportObject t = transport(list[0], "Ours");
            t.getClass().getMethod("setItems", String.class).invoke(t, list[1]);
            retrievedAndDeleted(list[0], (TransportObject) call(list[0] + "Save", t));
        }
        for (String list : new String[] { "scanDirectoryList", "scanFileList", "scanFileExtList" }) {
            TransportObject t = transport(list, "Scanned");
            // Items are separated by newlines, so "/tmp\n/var" holds two directories.
            t.getClass().getMethod("setItems", String.class).invoke(t, "/tmp\n/var");
            retrievedAndDeleted(list, made(t));
        }
    }

    @Test
    public void schedulesAndStatefulConfigurations() throws Exception {
        ScheduleTransport nights = (ScheduleTransport) transport("schedule", "Nights");
        // A two-character week is refused with a validation fault.
        nights.setHourOfWeek("12");
        assertTrue(fault("scheduleSave", nights) instanceof ManagerValidationException);
        // The string has 8 ones followed by 160 zeros, giving 168 characters: one per hour of the
        // 7 × 24-hour week, with the first eight hours set.
        nights.setHourOfWeek("1".repeat(8) + "0".repeat(160));
        nights = soap().scheduleSave(nights, sID);
        DPIRuleTransport rule = made(dpiRule("Nightly"));
        rule.setScheduleID(nights.getID());
        // The schedule is attached by saving again the transport returned by the first save. rule
        // still holds that first result, whose ID is used for the delete below.
        made(rule);
        refusedInUse("schedule", nights);
        soap().DPIRuleDelete(new int[] { rule.getID() }, sID);
        retrievedAndDeleted("schedule", nights);

        StatefulConfigurationTransport strict = (StatefulConfigurationTransport) transport("statefulConfiguration", "Strict");
        strict.setEnableTCPStatefulInspection(true);
        strict.setSynFloodProtectionThreshold(20);
        strict = made(strict);
        SecurityProfileTransport policy = (SecurityProfileTransport) transport("securityProfile", "Servers");
        policy.setStatefulConfigurationID(strict.getID());
        // Policies are not gated; this one refers to the stateful configuration, which keeps that
        // configuration from being deleted until the policy is gone.
        policy = soap().securityProfileSave(policy, sID);
        refusedInUse("statefulConfiguration", strict);
        soap().securityProfileDelete(new int[] { policy.getID() }, sID);
        retrievedAndDeleted("statefulConfiguration", strict);
    }

    /**
     * Builds an unsaved DPI rule tied to the "Web server" application type. The type is reused if
     * RetrieveByName finds it; otherwise it is made, because applicationType is gated.
     */
    private DPIRuleTransport dpiRule(String name) throws Exception {
        ApplicationTypeTransport type = (ApplicationTypeTransport) call("applicationTypeRetrieveByName", "Web server");
        if (type == null) {
            type = (ApplicationTypeTransport) transport("applicationType", "Web server");
            type.setDirection(EnumDirection.INCOMING);
            type.setProtocolType(EnumApplicationTypeProtocolType.TCP);
            type = made(type);
        }
        DPIRuleTransport rule = (DPIRuleTransport) transport("DPIRule", name);
        rule.setApplicationTypeID(type.getID());
        rule.setPriority(EnumDPIRulePriority.HIGH);
        rule.setSeverity(EnumDPIRuleSeverity.CRITICAL);
        rule.setTemplateType(EnumDPIRuleTemplateType.SIGNATURE);
        rule.setSignatureAction(EnumDPIRuleAction.DROP_CLOSE);
        rule.setSignatureSignature("/etc/passwd");
        return rule;
    }

    private List<String> names(Object[] transports) throws Exception {
        // Checked exceptions from the reflective getter are wrapped, because the stream lambda
        // cannot throw them.
        return Arrays.stream(transports).map(t -> {
            try {
                return (String) get(t, "Name");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).collect(Collectors.toList());
    }

    @Test
    public void rulesAreRetrievedAndDeleted() throws Exception {
        DPIRuleTransport signature = made(dpiRule("Signature"));
        int webServer = signature.getApplicationTypeID();
        // Imported rules name their application type through connectionTypeID. requiresTBUID lists
        // the TBUIDs of the rules this one requires, here t2 and t3.
        imported("name", "Needs two", "TBUID", "t1", "connectionTypeID", webServer, "requiresTBUID", "t2, t3");
        imported("name", "Second", "TBUID", "t2", "connectionTypeID", webServer);
        imported("name", "Third", "TBUID", "t3", "connectionTypeID", webServer);
        imported("name", "Of the host", "TBUID", "t4", "connectionTypeID", webServer);
        int needsTwo = soap().DPIRuleRetrieveByName("Needs two", sID).getID();
        // The dependencies are sorted before the comparison because their order is not asserted.
        assertEquals(List.of("Second", "Third"), names(soap().DPIRuleDependenciesRetrieve(needsTwo, sID)).stream().sorted().collect(Collectors.toList()));
        assertEquals(0, soap().DPIRuleDependenciesRetrieve(signature.getID(), sID).length);

        // a computer's rules: its own and those of its policy and the policy's parents, in ID order
        SecurityProfileTransport base = (SecurityProfileTransport) transport("securityProfile", "Base");
        // Base holds "Of the host" and "Needs two", and its child Web holds "Third". The host is
        // in Web, and a direct host-to-rule row gives it "Signature".
        base.setDPIRuleIDs(new int[] { soap().DPIRuleRetrieveByName("Of the host", sID).getID(), needsTwo });
        base = soap().securityProfileSave(base, sID);
        SecurityProfileTransport web = (SecurityProfileTransport) transport("securityProfile", "Web");
        web.setParentSecurityProfileID(base.getID());
        web.setDPIRuleIDs(new int[] { soap().DPIRuleRetrieveByName("Third", sID).getID() });
        web = soap().securityProfileSave(web, sID);
        HostTransport host = new HostTransport();
        host.setName("web1");
        host.setSecurityProfileID(web.getID());
        host = soap().hostCreate(host, sID);
        HostPayloadFilter2 own = new HostPayloadFilter2();
        own.setHostID(host.getID());
        own.setPayloadFilter2ID(signature.getID());
        try (TNConnection con = new Context(Globals.get().getT0TenantInfo()).beginConnection()) {
            own.save(con);
        }
        // Signature was stored first and the imports followed in order, so the expected list
        // follows creation order. "Second" is absent because nothing assigns it, although "Needs
        // two" requires it.
        assertEquals(List.of("Signature", "Needs two", "Third", "Of the host"), names(soap().DPIRuleRetrieveAllByHostID(host.getID(), sID)));
        // "Needs two" is still held by Base, and the Web server type is still used by the rules,
        // so both deletes are refused.
        refusedInUse("DPIRule", soap().DPIRuleRetrieve(needsTwo, sID));
        refusedInUse("applicationType", soap().applicationTypeRetrieve(webServer, sID));

        ApplicationTypeOverrideTransport override = new ApplicationTypeOverrideTransport();
        override.setApplicationTypeID(webServer);
        override.setSecurityProfileID(web.getID());
        override.setPortType(EnumPortType.PORTS);
        override.setPorts("8080");
        // The override gives the Web server type port 8080 within the Web policy.
        override = soap().applicationTypeOverrideSave(override, sID);
        assertEquals(override, soap().applicationTypeOverrideRetrieve(override.getID(), sID));
        // RetrieveAll must return exactly this override, so no other override may exist at this
        // point.
        assertEquals(List.of(override), Arrays.asList(soap().applicationTypeOverrideRetrieveAll(sID)));
        soap().applicationTypeOverrideDelete(new int[] { override.getID() }, sID);
        assertEquals(0, soap().applicationTypeOverrideRetrieveAll(sID).length);

        // The host and both policies go first. This releases Signature and "Needs two", which are
        // then deleted, while Second, Third and "Of the host" stay stored.
        soap().hostDelete(new int[] { host.getID() }, sID);
        soap().securityProfileDelete(new int[] { web.getID(), base.getID() }, sID);
        retrievedAndDeleted("DPIRule", signature);
        retrievedAndDeleted("DPIRule", soap().DPIRuleRetrieve(needsTwo, sID));

        FirewallRuleTransport firewall = (FirewallRuleTransport) transport("firewallRule", "Deny telnet");
        firewall.setAction(EnumFirewallRuleAction.DENY);
        firewall.setProtocolType(EnumFirewallRuleProtocolType.TCP);
        firewall.setDestinationPortType(EnumPortType.PORTS);
        firewall.setDestinationPorts("23");
        retrievedAndDeleted("firewallRule", made(firewall));
        FirewallRuleTransport neighbours = (FirewallRuleTransport) transport("firewallRule", "Neighbour discovery");
        neighbours.setProtocolType(EnumFirewallRuleProtocolType.ICMPV6);
        neighbours = made(neighbours);
        // Checks that the ICMPv6 protocol type survives the save and read-back.
        assertEquals(EnumFirewallRuleProtocolType.ICMPV6, neighbours.getProtocolType());
        retrievedAndDeleted("firewallRule", neighbours);
        LogInspectionRuleTransport logRule = (LogInspectionRuleTransport) transport("logInspectionRule", "Sign-ins");
        logRule.setContent("<group name=\"auth\"/>");
        logRule.setFiles("<files/>");
        retrievedAndDeleted("logInspectionRule", made(logRule));
        LogInspectionDecoderTransport decoder = (LogInspectionDecoderTransport) transport("logInspectionDecoder", "Syslog");
        decoder.setContent("<decoder name=\"syslog\"/>");
        retrievedAndDeleted("logInspectionDecoder", made(decoder));
        IntegrityRuleTransport integrity = (IntegrityRuleTransport) transport("integrityRule", "Binaries");
        integrity.setContent("<FileSet base=\"/bin\"/>");
        integrity.setSeverity(EnumIntegrityRuleSeverity.HIGH);
        retrievedAndDeleted("integrityRule", made(integrity));

        ScanDirectoryListTransport dirs = made((ScanDirectoryListTransport) transport("scanDirectoryList", "Homes"));
        AntiMalwareTransport scan = (AntiMalwareTransport) transport("antiMalware", "Real time");
        scan.setFileToScan(EnumAntiMalwareFilesToScan.ALLFILES);
        scan.setFolderToScan(EnumAntiMalwareFoldersToScan.SPECIFIEDFOLDERS);
        scan.setScanDirList(dirs.getID());
        scan.setScanAction(EnumAntiMalwareScanAction.INTELLIACTION);
        scan.setScanFilesActivity(EnumAntiMalwareScanFilesActivity.READ_WRITE);
        scan = made(scan);
        // The anti-malware configuration refers to the directory list through setScanDirList, so
        // the list can be deleted only after the configuration.
        refusedInUse("scanDirectoryList", dirs);
        retrievedAndDeleted("antiMalware", scan);
        retrievedAndDeleted("scanDirectoryList", dirs);
    }

    @Test
    public void licenceGatedSavesAreRefusedAndStoreNothing() throws Exception {
        for (String kind : GATED) {
            // A transport holding only a name is enough; the save must fail with an authorization
            // fault reading "Not licensed".
            ManagerException e = fault(kind + "Save", transport(kind, "Unlicensed"));
            assertTrue(kind, e instanceof ManagerAuthorizationException);
            assertEquals("Not licensed", e.getFaultReason());
            // An empty RetrieveAll shows that the refused save stored nothing for this kind.
            assertEquals(kind, 0, ((Object[]) call(kind + "RetrieveAll")).length);
        }
    }

    @Test
    public void retrieveByNameNeedsANameAndGivesNullForAnUnknownOne() throws Exception {
        for (String kind : List.of("portList", "IPList", "MACList", "scanDirectoryList", "scanFileList", "scanFileExtList", "schedule", "statefulConfiguration",
                "firewallRule", "DPIRule", "applicationType", "logInspectionRule", "logInspectionDecoder", "integrityRule", "antiMalware")) {
            // The cast makes the varargs array hold one null. A bare null would pass a null array,
            // and Arrays.copyOf in call would then throw NullPointerException.
            ManagerException e = fault(kind + "RetrieveByName", (Object) null);
            assertTrue(kind, e instanceof ManagerValidationException);
            assertEquals("name cannot be null.", e.getFaultReason());
            // An unknown name gives null, not a fault.
            assertNull(kind, call(kind + "RetrieveByName", "Nothing"));
        }
    }
}
