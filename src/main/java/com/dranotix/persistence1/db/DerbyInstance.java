package com.dranotix.persistence1.db;

import com.dranotix.persistence1.ITenantInfo;
import com.dranotix.persistence1.Persistence1Interface;
import com.pelsavio.ds.crypto.SelectiveEncryptionProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Derby, embedded in the process. A database is created on its first connection. Derby's lock
 * wait is a property of the whole database (derby.locks.waitTimeout), so the lock and DDL timeouts
 * apply to every connection of the database while they are set.
 */
public abstract class DerbyInstance extends DBInstance {

    private static final String LOCK_WAIT_PROPERTY = "derby.locks.waitTimeout";
    /** Derby's lock wait when the property is not set. */
    private static final int DERBY_DEFAULT_LOCK_WAIT = 60;

    @Override
    public void setDefaultConnectionProperties(SelectiveEncryptionProperties tenantProperties, Properties dbProperties) {
        super.setDefaultConnectionProperties(tenantProperties, dbProperties);
        dbProperties.setProperty("create", "true");
    }

    @Override
    public String getValidationQuery() {
        return "VALUES 1";
    }

    @Override
    protected String getCurrentSchemaQuery() {
        return "VALUES CURRENT SCHEMA";
    }

    @Override
    public boolean isLogonException(SQLException e) {
        return "08004".equals(e.getSQLState());
    }

    @Override
    public String getDatabaseHost(Properties dbProperties) {
        return "localhost";
    }

    @Override
    protected int getLockWait(Connection connection) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement("VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY(?)")) {
            statement.setString(1, LOCK_WAIT_PROPERTY);
            try (ResultSet rs = statement.executeQuery()) {
                String value = rs.next() ? rs.getString(1) : null;
                return value == null ? DERBY_DEFAULT_LOCK_WAIT : Integer.parseInt(value.trim());
            }
        }
    }

    @Override
    protected void setLockWait(Connection connection, int seconds) throws SQLException {
        setProperty(connection, String.valueOf(seconds));
    }

    @Override
    protected void resetLockWait(Connection connection) throws SQLException {
        setProperty(connection, null);
    }

    private static void setProperty(Connection connection, String value) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)")) {
            statement.setString(1, LOCK_WAIT_PROPERTY);
            statement.setString(2, value);
            statement.execute();
        }
    }

    /** The first connection to the tenant's database creates it; the statements run on that one. */
    @Override
    public void createTenantDatabase(Persistence1Interface persistence1, Connection connection, ITenantInfo tenantInfo,
            String[] additionalStatements) throws SQLException {
        Connection tenantConnection = persistence1.getConnection(Connection.TRANSACTION_READ_COMMITTED, tenantInfo);
        try (Statement statement = tenantConnection.createStatement()) {
            for (String sql : additionalStatements) {
                statement.execute(sql);
            }
        } finally {
            persistence1.closeConnection(tenantConnection, tenantInfo);
        }
    }
}
