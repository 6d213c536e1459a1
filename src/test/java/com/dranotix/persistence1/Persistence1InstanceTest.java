/*
 * Exercises Persistence1Instance, which opens a separate database for each tenant from the
 * tenant's properties (database.type, database.name, database.directory, database.ddlTimeout). It
 * hands out connections at a given isolation level, takes them back per tenant, and refreshes or
 * closes a tenant's database. Each test builds tenants with the tenant helper, draws connections
 * from the p1 field and returns them with closeConnection before asserting on state, and p1 is
 * shut down after every test. ConnectionUtilities is checked for setting and restoring the Derby
 * lock wait timeout, and a last test checks that the entity services file matches the compiled
 * entity classes.
 */
package com.dranotix.persistence1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelsavio.ds.crypto.SelectiveEncryptionProperties;
import com.pelsavio.ds.platform.objects.mt.TenantInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;

public class Persistence1InstanceTest {

    /**
     * JUnit creates a new test object for each test method, so every test starts with its own
     * instance, and shutdown below releases it.
     */
    private final Persistence1Instance p1 = new Persistence1Instance();

    /**
     * Builds a tenant named "t" plus the id, so 101 gives "t101"; the ddlTimeout of 7 is the lock
     * wait that testConnectionUtilitiesRestoreTheDDLTimeout expects to read back.
     */
    private static TenantInfo tenant(int id, String type, String name) {
        SelectiveEncryptionProperties p = new SelectiveEncryptionProperties();
        p.setProperty("database.type", type);
        p.setProperty("database.name", name);
        p.setProperty("database.ddlTimeout", "7");
        return new TenantInfo(id, "t" + id, p);
    }

    @After
    public void shutdown() {
        p1.shutdown();
    }

    private static boolean hasTable(Connection c, String table) throws SQLException {
        // Derby stores unquoted identifiers in upper case, so "onlyinone" is looked up as
        // "ONLYINONE"; the null catalog and schema arguments match any schema.
        try (ResultSet rs = c.getMetaData().getTables(null, null, table.toUpperCase(), null)) {
            return rs.next();
        }
    }

    @Test
    public void testEachTenantGetsItsOwnDatabase() throws Exception {
        TenantInfo one = tenant(101, "Memory", "tenantone");
        TenantInfo two = tenant(102, "Memory", "tenanttwo");
        Connection c1 = p1.getConnection(Connection.TRANSACTION_READ_COMMITTED, one);
        try (Statement s = c1.createStatement()) {
            s.execute("CREATE TABLE onlyinone (id INTEGER)");
        }
        p1.closeConnection(c1, one);
        Connection c2 = p1.getConnection(Connection.TRANSACTION_READ_COMMITTED, two);
        // Tenant two's database shows no trace of the table created through tenant one.
        assertFalse(hasTable(c2, "onlyinone"));
        p1.closeConnection(c2, two);
        assertEquals("tenanttwo", p1.getDatabaseName(two));
        // Returning the only connection brings tenant one's active count back to zero.
        assertEquals(0, p1.getTotalActiveConnections(one));
    }

    @Test
    public void testDefaultIsDerbyFilesInTheDirectory() throws Exception {
        File dir = Files.createTempDirectory("db").toFile();
        TenantInfo t = tenant(106, "Embedded", "embedded");
        // With database.type removed, the default type is used; the assertions show it is an
        // embedded Derby database in database.directory/database.name, which holds db.lck while
        // booted and keeps service.properties after closeDatabase shuts it down.
        t.getProperties().remove("database.type");
        t.getProperties().setProperty("database.directory", dir.getPath());
        p1.closeConnection(p1.getConnection(Connection.TRANSACTION_READ_COMMITTED, t), t);
        assertTrue(new File(dir, "embedded/db.lck").exists());
        p1.closeDatabase(t, true);
        assertTrue(new File(dir, "embedded/service.properties").exists());
        assertFalse(new File(dir, "embedded/db.lck").exists());
    }

    @Test
    public void testUnknownDatabaseTypeIsRefused() {
        try {
            // An unsupported type must raise SQLException from getConnection; reaching fail()
            // means a connection was handed out.
            p1.getConnection(Connection.TRANSACTION_READ_COMMITTED, tenant(103, "Sybase", "x"));
            fail();
        } catch (SQLException expected) {
        }
    }

    @Test
    public void testRefreshDatabaseReconnects() throws Exception {
        TenantInfo t = tenant(104, "Memory", "refreshed");
        Connection c = p1.getConnection(Connection.TRANSACTION_READ_COMMITTED, t);
        try (Statement s = c.createStatement()) {
            s.execute("CREATE TABLE before (id INTEGER)");
        }
        p1.closeConnection(c, t);
        p1.refreshDatabase(t);
        c = p1.getConnection(Connection.TRANSACTION_READ_COMMITTED, t);
        // a memory database is dropped when closed, so the new pool reaches a new database
        assertFalse(hasTable(c, "before"));
        p1.closeConnection(c, t);
        p1.closeDatabase(t, true);
        // Once the database is closed, the instance holds no properties for this tenant.
        assertNull(p1.getDBProperties(t));
    }

    private static String lockWait(Connection c) throws SQLException {
        // Reads the current Derby lock wait timeout, as a string, through the database property
        // function.
        try (PreparedStatement s = c.prepareStatement("VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.locks.waitTimeout')");
                ResultSet rs = s.executeQuery()) {
            rs.next();
            return rs.getString(1);
        }
    }

    @Test
    public void testConnectionUtilitiesRestoreTheDDLTimeout() throws Exception {
        TenantInfo t = tenant(105, "Memory", "timeouts");
        // Trace: begin sets the lock wait to the tenant's ddlTimeout, 7, and records the earlier
        // value, 60, in cp. The connection from the second begin, with the other flags, reads 30.
        // Closing c2 and then c, innermost first, leaves a fresh connection reading 60, the value
        // cp recorded.
        ConnectionParameters cp = new ConnectionParameters(false, true);
        Connection c = ConnectionUtilities.begin(p1, ConnectionUtilities.TRANSACTION_ISOLATION, t, cp);
        assertEquals("7", lockWait(c));
        assertEquals(Integer.valueOf(60), cp.getPreviousDDLTimeout());
        try (Statement s = c.createStatement()) {
            s.execute("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.locks.waitTimeout', '45')");
        }
        ConnectionParameters cp2 = new ConnectionParameters(true, false);
        Connection c2 = ConnectionUtilities.begin(p1, ConnectionUtilities.TRANSACTION_ISOLATION, t, cp2);
        assertEquals("30", lockWait(c2));
        ConnectionUtilities.close(p1, c2, cp2, t);
        ConnectionUtilities.close(p1, c, cp, t);
        assertTrue(c.isClosed());
        c = p1.getConnection(Connection.TRANSACTION_READ_COMMITTED, t);
        assertEquals("60", lockWait(c));
        p1.closeConnection(c, t);
    }

    /** SchemaManager finds the entities through the services file: every entity class of the build must be listed there. */
    @Test
    public void testEveryEntityClassIsRegistered() throws Exception {
        // Resolves the root the compiled main classes were loaded from; Files.walk then lists
        // every .class under it, skipping nested classes, whose names hold '$'.
        Path classes = Paths.get(PersistentReadableObject.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Set<String> entities = new TreeSet<>();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path f : files.filter(f -> f.toString().endsWith(".class") && !f.toString().contains("$")).collect(Collectors.toList())) {
                // Turns a relative path such as com/dranotix/persistence1/X.class into the binary
                // name com.dranotix.persistence1.X; forName with false loads the class without
                // running its static initializers.
                String name = classes.relativize(f).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> c = Class.forName(name, false, getClass().getClassLoader());
                if (PersistentReadableObject.class.isAssignableFrom(c) && !java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
                    entities.add(name);
                }
            }
        }
        List<String> registered = Files.readAllLines(classes.resolve("META-INF/services/" + PersistentReadableObject.class.getName()));
        // Both sides are sorted sets, so line order and repeated lines in the services file do not
        // matter, but any extra or missing name fails the test.
        assertEquals(entities, new TreeSet<>(registered));
    }
}
