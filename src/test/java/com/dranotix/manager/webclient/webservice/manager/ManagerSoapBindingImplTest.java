/*
 * Tests the core SOAP operations by calling the binding directly: signing in and ending sessions,
 * creating, reading, renaming and deleting users, what a delegate administrator may see and
 * create, and how Converter maps core exceptions to SOAP faults. Sessions come from authenticate,
 * using the master account or users the tests create. The role helper writes administrator roles
 * and their rights straight to the T0 tenant's database, and users built by the user helper are
 * then saved through userSave with those role IDs.
 */
package com.dranotix.manager.webclient.webservice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.command.AuthorizationException;
import com.dranotix.manager.core.db.AdministratorRole;
import com.dranotix.manager.core.db.AdministratorRoleRight;
import com.dranotix.manager.core.db.RightPeer;
import com.dranotix.manager.core.security.TimeoutException;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.dranotix.commoncore.resources.ResourceManager;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * The core SOAP operations called as Axis calls them (a new ManagerSoapBindingImpl per
 * request) on a web application started over a Derby in-memory database.
 */
public class ManagerSoapBindingImplTest extends SoapTestBase {

    private static UserTransport user(String username, String password, int roleID) {
        UserTransport u = new UserTransport();
        u.setUsername(username);
        u.setPassword(password);
        u.setRoleID(roleID);
        // The full name is set equal to the username.
        u.setFullName(username);
        return u;
    }

    private static List<String> usernames(UserTransport[] users) {
        // The usernames are sorted so that comparisons do not depend on the order the API returns.
        return Arrays.stream(users).map(UserTransport::getUsername).sorted().collect(Collectors.toList());
    }

    /** A role of the rights given, seeing every computer and policy. */
    private static int role(String name, boolean delegate, Rights.Right... rights) throws Exception {
        // Roles are written through persistence, not the API. Each right is found in the rights
        // table by its unique key, and get(0) throws if no row matches. The role ID returned is
        // the one generated by the role's save.
        try (TNConnection con = new Context(Globals.get().getT0TenantInfo()).beginConnection()) {
            AdministratorRole role = new AdministratorRole();
            role.setName(name);
            role.setAllHosts(true);
            role.setAllSecurityProfiles(true);
            role.setDelegate(delegate);
            role.save(con);
            for (Rights.Right right : rights) {
                AdministratorRoleRight granted = new AdministratorRoleRight();
                granted.setAdministratorRoleID(role.getAdministratorRoleID());
                granted.setRightID(RightPeer.doSelect(new Criteria().where("UniqueKey", right.getID()), con).get(0).getRightID());
                granted.save(con);
            }
            return role.getAdministratorRoleID();
        }
    }

    @Test
    public void signInNeedsTheRightPasswordAndAnEndedSessionIsRefused() throws Exception {
        try {
            soap().authenticate("master", "wrong");
            fail();
        } catch (ManagerAuthenticationException expected) {
        }
        String sID = soap().authenticate("master", "Secret-1");
        // The API version reported is 19.
        assertEquals(19, soap().getApiVersion());
        int fullAccess = soap().roleGetDefaultID(sID);
        // The master account holds the default role, which the delegate test below uses as a role
        // greater than its own.
        assertEquals(fullAccess, soap().userRetrieveByName("master", sID).getRoleID());

        // After endSession the same ID is refused with an authentication fault.
        soap().endSession(sID);
        try {
            soap().roleGetDefaultID(sID);
            fail();
        } catch (ManagerAuthenticationException expected) {
        }
    }

    @Test
    public void usersAreCreatedReadRenamedAndDeleted() throws Exception {
        String sID = soap().authenticate("master", "Secret-1");
        UserTransport saved = soap().userSave(user("alice", "Alice-pw1", soap().roleGetDefaultID(sID)), sID);
        assertTrue(saved.getID() > 0);
        // The saved transport comes back with an empty password, not the one that was sent.
        assertEquals("", saved.getPassword());
        assertEquals("alice", soap().userRetrieve(saved.getID(), sID).getUsername());
        // the new user can sign in
        soap().roleGetDefaultID(soap().authenticate("alice", "Alice-pw1"));

        // Renaming keeps the ID. The old name then gives null, not a fault.
        saved.setUsername("alice2");
        soap().userSave(saved, sID);
        assertNull(soap().userRetrieveByName("alice", sID));
        assertEquals(saved.getID(), soap().userRetrieveByName("alice2", sID).getID());
        assertEquals(Arrays.asList("alice2", "master"), usernames(soap().userRetrieveAll(sID)));
        // a name already taken is refused
        try {
            // The username "master" is already taken, so the save is refused with a validation
            // fault.
            soap().userSave(user("master", "Other-pw1", saved.getRoleID()), sID);
            fail();
        } catch (ManagerValidationException expected) {
        }

        soap().userDelete(new int[] { saved.getID() }, sID);
        assertNull(soap().userRetrieve(saved.getID(), sID));
        assertEquals(Arrays.asList("master"), usernames(soap().userRetrieveAll(sID)));
    }

    @Test
    public void aDelegateSeesTheUsersOfEqualOrLesserRolesOnly() throws Exception {
        String sID = soap().authenticate("master", "Secret-1");
        // The delegate role holds the view and create rights, while the viewer role holds no
        // rights and is not a delegate.
        int delegateRole = role("Delegates", true, Rights.Right.ADMINISTRATOR_VIEW, Rights.Right.ADMINISTRATOR_CREATE);
        int viewerRole = role("Viewers", false);
        soap().userSave(user("deputy", "Deputy-pw1", delegateRole), sID);
        UserTransport viewer = soap().userSave(user("viewer", "Viewer-pw1", viewerRole), sID);
        int masterID = soap().userRetrieveByName("master", sID).getID();

        String deputy = soap().authenticate("deputy", "Deputy-pw1");
        // Master holds the default role, which is greater than Delegates, so the deputy's list
        // leaves master out. Reads of master give null rather than a fault.
        assertEquals(Arrays.asList("deputy", "viewer"), usernames(soap().userRetrieveAll(deputy)));
        assertNull(soap().userRetrieve(masterID, deputy));
        assertNull(soap().userRetrieveByName("master", deputy));
        assertEquals("viewer", soap().userRetrieve(viewer.getID(), deputy).getUsername());
        // a delegate may not make a user of a greater role
        try {
            // The default role, fetched here in the deputy's session, is greater than the deputy's
            // own role, so the save fails with an authorization fault.
            soap().userSave(user("boss", "Boss-pw1", soap().roleGetDefaultID(deputy)), deputy);
            fail();
        } catch (ManagerAuthorizationException expected) {
        }

        // without the view right no user is listed
        String viewerSID = soap().authenticate("viewer", "Viewer-pw1");
        try {
            // Without the view right, listing fails with a fault, but the single read below
            // quietly gives null, even for the viewer's own record.
            soap().userRetrieveAll(viewerSID);
            fail();
        } catch (ManagerAuthorizationException expected) {
        }
        assertNull(soap().userRetrieve(viewer.getID(), viewerSID));
    }

    @Test
    public void coreExceptionsBecomeTheirFaults() {
        // The expected fault texts are read from the core resources in English.
        ResourceManager rm = ResourceManager.getInstance(Locale.ENGLISH, "com.dranotix.manager.core.resources");
        // A validation exception's reason is its resource's English text, which contains the
        // argument "name".
        ManagerException validation = Converter.getManagerException(
                new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] { "name" })), rm);
        assertTrue(validation instanceof ManagerValidationException);
        assertEquals(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[] { "name" }).getString(Locale.ENGLISH),
                validation.getFaultReason());
        assertTrue(validation.getFaultReason().contains("name"));
        assertTrue(Converter.getManagerException(new AuthorizationException(), rm) instanceof ManagerAuthorizationException);
        assertTrue(Converter.getManagerException(new TimeoutException("idle"), rm) instanceof ManagerTimeoutException);
        // Only the SQLState differs between these two exceptions: "23505" maps to an integrity
        // constraint fault, and "08006" falls through to a plain ManagerException whose reason
        // mentions a correlation ID.
        assertTrue(Converter.getManagerException(new SQLException("duplicate", "23505"), rm) instanceof ManagerIntegrityConstraintException);
        ManagerException other = Converter.getManagerException(new SQLException("broken", "08006"), rm);
        assertEquals(ManagerException.class, other.getClass());
        assertNotNull(other.getFaultReason());
        assertTrue(other.getFaultReason().contains("correlation ID"));
    }
}
