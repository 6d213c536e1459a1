/*
 * Adapts the shared dialect to PostgreSQL: the URL, lower-case identifiers, logon failures
 * recognised by SQLState, and generated keys requested by column name. The lock wait is the
 * lock_timeout setting. It is read in milliseconds from pg_settings and written in seconds through
 * set_config. The reset returns it to the session's default.
 */
package com.dranotix.persistence1.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Properties;

/**
 * PostgreSQL; the lock wait is the session's lock_timeout.
 */
public class PostgreSQLInstance extends DBInstance {

    @Override
    public String getConnectionString(String dbName, Properties dbProperties) {
        return "jdbc:postgresql://" + getDatabaseHost(dbProperties) + ":" + port(dbProperties, 5432) + "/" + dbName;
    }

    @Override
    public boolean isLogonException(SQLException e) {
        // Either SQLState counts as a failed logon.
        return "28P01".equals(e.getSQLState()) || "28000".equals(e.getSQLState());
    }

    @Override
    public String identifierCase(String identifier) {
        // PostgreSQL folds unquoted names to lower case, so lower-casing here matches what the
        // catalog holds.
        return identifier.toLowerCase(Locale.ROOT);
    }

    @Override
    protected int getLockWait(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery("SELECT setting FROM pg_settings WHERE name = 'lock_timeout'")) {
            rs.next();
            // pg_settings reports lock_timeout in milliseconds. Integer division truncates, so
            // 1500 becomes 1 and 0, meaning no timeout, stays 0.
            return Integer.parseInt(rs.getString(1)) / 1000;
        }
    }

    @Override
    protected void setLockWait(Connection connection, int seconds) throws SQLException {
        // set_config accepts a bound value where SET does not. With false as the third argument it
        // lasts for the session, not just the current transaction, and 30 becomes the text 30s.
        try (PreparedStatement statement = connection.prepareStatement("SELECT set_config('lock_timeout', ?, false)")) {
            statement.setString(1, seconds + "s");
            statement.executeQuery().close();
        }
    }

    @Override
    protected void resetLockWait(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            statement.execute("RESET lock_timeout");
        }
    }

    @Override
    public PreparedStatement prepareInsert(Connection connection, String sql, String generatedColumn) throws SQLException {
        return connection.prepareStatement(sql, new String[] { identifierCase(generatedColumn) });
    }
}
