package com.dranotix.manager.core.db;

import static org.junit.Assume.assumeNoException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * The news feed tests on a PostgreSQL server, in a database dsm_test made anew for each test. The
 * server is taken from the environment (P1_PG_HOST, P1_PG_PORT, P1_PG_USER, P1_PG_PASSWORD;
 * localhost:5432, postgres/postgres by default); without one reachable the tests are skipped.
 */
public class NewsFeedEntryPeerPostgreSQLTest extends NewsFeedEntryPeerTest {

    private static String env(String name, String defaultValue) {
        String value = System.getenv(name);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    @Override
    protected Properties databaseProperties() throws Exception {
        return database("dsm_test");
    }

    /**
     * dsm.properties keys of a database of the name on the server, made anew after the databases
     * named by dropped are dropped; without a server reachable the test is skipped.
     */
    public static Properties database(String name, String... dropped) {
        Properties p = new Properties();
        p.setProperty("database.type", "PostgreSQL");
        p.setProperty("database.host", env("P1_PG_HOST", "localhost"));
        p.setProperty("database.port", env("P1_PG_PORT", "5432"));
        p.setProperty("database.user", env("P1_PG_USER", "postgres"));
        p.setProperty("database.password", env("P1_PG_PASSWORD", "postgres"));
        p.setProperty("database.name", name);
        String server = "jdbc:postgresql://" + p.getProperty("database.host") + ":" + p.getProperty("database.port") + "/postgres";
        try (Connection c = DriverManager.getConnection(server, p.getProperty("database.user"), p.getProperty("database.password"));
                Statement s = c.createStatement()) {
            for (String database : dropped) {
                s.execute("DROP DATABASE IF EXISTS " + database);
            }
            s.execute("DROP DATABASE IF EXISTS " + name);
            s.execute("CREATE DATABASE " + name);
        } catch (SQLException e) {
            assumeNoException("no PostgreSQL server", e);
        }
        return p;
    }
}
