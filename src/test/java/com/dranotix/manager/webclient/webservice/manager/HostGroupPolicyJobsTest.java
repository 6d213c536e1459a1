/*
 * Tests host groups, computers and policies over SOAP, using soap() and the session id sID from
 * SoapTestBase. The helpers group, policy and host make each object with the same SOAP calls the
 * tests check. fault runs a call that must end in a ManagerException of exactly one class.
 * hostGroups covers names unique per parent and deletion rules; computers covers lookups, filters,
 * a sub-select query, the commands AgentStandIn recorded and the usage row of a deleted host.
 * policies covers names, assignment and deletion while in use; retrieveByName covers null and
 * unmatched names.
 */
package com.dranotix.manager.webclient.webservice.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranotix.manager.core.Tenants;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.TenantHostUsage;
import com.dranotix.manager.core.db.TenantHostUsagePeer;
import com.dranotix.manager.core.protocol.AgentStandIn;
import com.dranotix.manager.webclient.webservice.manager.factory.CommandFactory;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Select;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.mt.T0Connection;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * Host groups, computers (with the actions sent to their agents) and policies
 * through ManagerSoapBindingImpl, on data made through the same API.
 */
public class HostGroupPolicyJobsTest extends SoapTestBase {

    /**
     * Lets fault take a lambda that may throw checked exceptions; a void SOAP method is wrapped to
     * return null.
     */
    interface Call {
        Object run() throws Exception;
    }

    /** The fault the call ends with, which must be of the given class. */
    private static ManagerException fault(Class<? extends ManagerException> expected, Call call) throws Exception {
        // Classes are compared exactly, so a subclass of the expected fault also fails. A normal
        // return fails with "no fault", and exceptions other than ManagerException propagate.
        try {
            call.run();
        } catch (ManagerException e) {
            assertEquals(expected, e.getClass());
            return e;
        }
        throw new AssertionError("no fault");
    }

    private HostGroupTransport group(String name, Integer parentID) throws Exception {
        HostGroupTransport g = new HostGroupTransport();
        g.setName(name);
        g.setParentGroupID(parentID);
        return soap().hostGroupCreate(g, sID);
    }

    private SecurityProfileTransport policy(String name, Integer parentID) throws Exception {
        SecurityProfileTransport p = new SecurityProfileTransport();
        p.setName(name);
        p.setParentSecurityProfileID(parentID);
        return soap().securityProfileSave(p, sID);
    }

    private HostTransport host(String name, Integer groupID, Integer policyID) throws Exception {
        HostTransport h = new HostTransport();
        h.setName(name);
        h.setHostGroupID(groupID);
        h.setSecurityProfileID(policyID);
        // Each host is external with ID "ext-" plus its name, which the external filter in
        // computers looks up.
        h.setExternal(true);
        h.setExternalID("ext-" + name);
        return soap().hostCreate(h, sID);
    }

    @Test
    public void hostGroups() throws Exception {
        HostGroupTransport parent = group("Servers", null);
        HostGroupTransport child = group("Web", parent.getID());
        assertEquals(parent.getID(), (int) child.getParentGroupID());
        assertEquals("Web", soap().hostGroupRetrieve(child.getID(), sID).getName());
        assertEquals(child.getID(), soap().hostGroupRetrieveByName("Web", sID).getID());
        assertEquals(2, soap().hostGroupRetrieveAll(sID).length);
        // a name is unique among the groups of one parent only
        fault(ManagerValidationException.class, () -> group("Servers", null));
        // The same name under another parent is accepted; once two groups share "Servers",
        // retrieving by that name gives null.
        HostGroupTransport nested = group("Servers", child.getID());
        assertNull("a name two groups share names none", soap().hostGroupRetrieveByName("Servers", sID));

        // A group with child groups cannot be deleted, and getDeleteCommand refuses two group IDs
        // at once. So the children are deleted bottom-up, nested first, leaving only the parent.
        fault(ManagerValidationException.class, () -> { soap().hostGroupDelete(parent.getID(), sID); return null; });
        try {
            CommandFactory.getDeleteCommand(new HostGroupTransport(), Arrays.asList(parent.getID(), child.getID()), null);
            fail("two host groups deleted at once");
        } catch (ManagerValidationException expected) {
        }
        soap().hostGroupDelete(nested.getID(), sID);
        soap().hostGroupDelete(child.getID(), sID);
        assertNull(soap().hostGroupRetrieve(child.getID(), sID));
        assertEquals(1, soap().hostGroupRetrieveAll(sID).length);
    }

    @Test
    public void computers() throws Exception {
        HostGroupTransport group = group("Servers", null);
        SecurityProfileTransport policy = policy("Base", null);
        HostTransport a = host("a.example", group.getID(), policy.getID());
        HostTransport b = host("b.example", null, null);
        // Host names are unique across groups: a second a.example fails even without a group.
        fault(ManagerValidationException.class, () -> host("a.example", null, null));
        assertEquals(policy.getID(), (int) soap().hostRetrieve(a.getID(), sID).getSecurityProfileID());
        // An ID no host has gives null rather than a fault; b was created last, so b's ID plus 1
        // matches none.
        assertNull(soap().hostRetrieve(b.getID() + 1, sID));
        assertEquals(b.getID(), soap().hostRetrieveByName("b.example", sID).getID());
        assertEquals(2, soap().hostRetrieveAll(sID).length);
        // After the move both hosts are in the group, and deleting a group that still holds
        // computers fails.
        soap().hostMoveToHostGroup(new int[] { b.getID() }, group.getID(), sID);
        assertEquals(2, soap().hostRetrieveByHostGroup(group.getID(), sID).length);
        fault(ManagerValidationException.class, () -> { soap().hostGroupDelete(group.getID(), sID); return null; });

        HostFilterTransport inGroup = new HostFilterTransport();
        inGroup.setType(EnumHostFilterType.HOSTS_IN_GROUP);
        inGroup.setHostGroupID(group.getID());
        assertEquals(2, soap().hostDetailRetrieve(inGroup, EnumHostDetailLevel.HIGH, sID).length);
        assertEquals("Base", soap().hostDetailRetrieveByName("a.example", EnumHostDetailLevel.LOW, sID)[0].getSecurityProfileName());
        assertEquals(1, soap().hostDetailRetrieveByNameStartsWith("a", EnumHostDetailLevel.LOW, sID).length);
        ExternalFilterTransport external = new ExternalFilterTransport();
        external.setType(EnumExternalFilterType.SPECIFIC_EXT_HOST);
        external.setHostExternalID("ext-b.example");
        assertEquals(b.getID(), soap().hostDetailRetrieveByExternal(external, EnumHostDetailLevel.LOW, sID)[0].getID());
        // a sub-select's own table joins the criteria's tables and owns the columns it shares with them
        try (TNConnection con = Tenants.getT0SystemContext().beginConnection()) {
            // The inner criteria matches only a by external ID and joins HostGroup. Used as an IN
            // sub-select on hosts.HostID, it must give a's ID alone.
            Criteria byExternalID = new Criteria(new Where("ExternalID", Where.EQUAL, Types.VARCHAR, "ext-a.example")).join(HostGroup.class);
            List<Host> hosts = HostPeer.doSelect(new Criteria(new Where("hosts", "HostID", Where.IN, Select.SelectHelper.create("hosts", "HostID", byExternalID))), con);
            assertEquals(List.of(a.getID()), hosts.stream().map(Host::getHostID).collect(Collectors.toList()));
        }

        // the actions sent to the agents and what they change on the manager
        int[] ids = { a.getID(), b.getID() };
        // since is taken from the manager's clock for job progress; sentFrom is the local time
        // used below to keep only the commands this test sent.
        Calendar since = soap().getManagerTime();
        Date sentFrom = new Date();
        JobProgressTransport progress = soap().hostJobProgress(EnumJobType.UPDATE, since, ids, sID);
        // Before activation, neither host can take an update job, so both count as unable.
        assertEquals("no agent activated", 2, progress.getUnable());
        soap().hostAgentActivate(ids, sID);
        assertEquals("Managed (Online)", soap().hostGetStatus(a.getID(), sID).getOverallStatus());
        soap().hostUpdateNow(ids, sID);
        assertEquals(2, soap().hostJobProgress(EnumJobType.UPDATE, since, ids, sID).getComplete());
        soap().hostGetEventsNow(a.getID(), sID);
        soap().hostGetEventsNowSync(a.getID(), sID);
        // A synchronous event fetch for an ID with no host ends in a ManagerTimeoutException
        // fault.
        fault(ManagerTimeoutException.class, () -> { soap().hostGetEventsNowSync(b.getID() + 1, sID); return null; });
        soap().hostClearWarningsErrors(ids, sID);
        soap().hostIntegrityScan(ids, sID);
        soap().hostRebuildBaseline(ids, sID);
        soap().hostAntiMalwareScan(ids, sID);
        soap().hostUpdateComponent(ids, 0, 0, sID);
        soap().hostRollbackComponent(ids, 0, 0, sID);
        soap().hostSecurityProfileClear(new int[] { a.getID() }, sID);
        assertNull(soap().hostRetrieve(a.getID(), sID).getSecurityProfileID());
        soap().hostAgentDeactivate(new int[] { a.getID() }, sID);
        assertEquals("Unmanaged (Agent installed, not activated)", soap().hostGetStatus(a.getID(), sID).getOverallStatus());
        // Commands are compared as a set, so order and repeats do not matter, but any missing or
        // extra command name for a fails.
        Set<String> sent = AgentStandIn.getSentCommands().stream().filter(c -> c.hostID == a.getID() && !c.time.before(sentFrom)).map(c -> c.command).collect(Collectors.toSet());
        assertEquals(new HashSet<>(Arrays.asList("Activate", "UpdateConfiguration", "GetEvents", "ClearWarningsErrors", "IntegrityScanForChange",
                "IntegrityRebuildBaseline", "AntiMalwareManualScan", "UpdateComponents", "RollbackComponents", "Deactivate")), sent);

        // deleting a computer whose agent is activated ends its protection
        soap().hostDelete(ids, sID);
        assertEquals(0, soap().hostRetrieveAll(sID).length);
        // The last usage row read for b on the T0 connection must carry a protection stop date.
        try (T0Connection t0 = Tenants.getT0SystemContext().beginT0Connection()) {
            List<TenantHostUsage> usage = TenantHostUsagePeer.doSelect(new Criteria().where("HostID", b.getID()), t0);
            assertNotNull(usage.get(usage.size() - 1).getProtectionStopDate());
        }
        // The group no longer holds computers, so it can now be deleted.
        soap().hostGroupDelete(group.getID(), sID);
    }

    @Test
    public void policies() throws Exception {
        SecurityProfileTransport saved = new SecurityProfileTransport();
        saved.setName("Base");
        // The firewall state and the manual-scan inherit flag are set on create and read back
        // below.
        saved.setFirewallState(EnumSecurityProfileFirewallState.ON);
        saved.setAntiMalwareManualInherit(true);
        SecurityProfileTransport base = soap().securityProfileSave(saved, sID);
        // The child may share the name Base because names are only checked among policies of the
        // same parent.
        SecurityProfileTransport child = policy("Base", base.getID());
        SecurityProfileTransport other = policy("Other", null);
        // the name is checked among the policies of the same parent, the saved policy left out
        fault(ManagerValidationException.class, () -> policy("Base", null));
        // Renaming other to Base at top level collides with base, while resaving base under its
        // own name below passes because the saved policy itself is left out.
        other.setName("Base");
        fault(ManagerValidationException.class, () -> soap().securityProfileSave(other, sID));
        base.setDescription("changed");
        assertEquals("changed", soap().securityProfileSave(base, sID).getDescription());

        SecurityProfileTransport read = soap().securityProfileRetrieve(base.getID(), sID);
        assertEquals(EnumSecurityProfileFirewallState.ON, read.getFirewallState());
        assertTrue(read.isAntiMalwareManualInherit());
        assertEquals(base.getID(), (int) soap().securityProfileRetrieve(child.getID(), sID).getParentSecurityProfileID());
        assertEquals("Other", soap().securityProfileRetrieveByName("Other", sID).getName());
        assertEquals(3, soap().securityProfileRetrieveAll(sID).length);

        HostTransport h = host("a.example", null, null);
        soap().securityProfileAssignToHost(child.getID(), new int[] { h.getID() }, sID);
        assertEquals(child.getID(), (int) soap().hostRetrieve(h.getID(), sID).getSecurityProfileID());
        // Policy ID 0 is refused when assigning to a host.
        fault(ManagerValidationException.class, () -> { soap().securityProfileAssignToHost(0, new int[] { h.getID() }, sID); return null; });
        // in use: by a computer, or as a parent
        fault(ManagerValidationException.class, () -> { soap().securityProfileDelete(new int[] { child.getID() }, sID); return null; });
        fault(ManagerValidationException.class, () -> { soap().securityProfileDelete(new int[] { base.getID() }, sID); return null; });
        soap().hostSecurityProfileClear(new int[] { h.getID() }, sID);
        // With the host cleared, child and base are deleted together in one call, child listed
        // first.
        soap().securityProfileDelete(new int[] { child.getID(), base.getID() }, sID);
        assertNull(soap().securityProfileRetrieve(base.getID(), sID));
        assertArrayEquals(new int[] { other.getID() }, Arrays.stream(soap().securityProfileRetrieveAll(sID)).mapToInt(SecurityProfileTransport::getID).toArray());
    }

    /** Every retrieve by name refuses a null name and gives null for a name that matches nothing. */
    @Test
    public void retrieveByName() throws Exception {
        fault(ManagerValidationException.class, () -> soap().hostGroupRetrieveByName(null, sID));
        fault(ManagerValidationException.class, () -> soap().hostRetrieveByName(null, sID));
        fault(ManagerValidationException.class, () -> soap().securityProfileRetrieveByName(null, sID));
        fault(ManagerValidationException.class, () -> soap().hostDetailRetrieveByName(null, EnumHostDetailLevel.LOW, sID));
        fault(ManagerValidationException.class, () -> soap().hostDetailRetrieveByNameStartsWith(null, EnumHostDetailLevel.LOW, sID));
        // An unmatched name gives null, but hostDetailRetrieveByName gives an empty array instead.
        assertNull(soap().hostGroupRetrieveByName("none", sID));
        assertNull(soap().hostRetrieveByName("none", sID));
        assertNull(soap().securityProfileRetrieveByName("none", sID));
        assertEquals(0, soap().hostDetailRetrieveByName("none", EnumHostDetailLevel.LOW, sID).length);
    }
}
