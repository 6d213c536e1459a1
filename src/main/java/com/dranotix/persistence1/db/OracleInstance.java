/*
 * Adapts the shared dialect to Oracle: a thin-driver URL naming a service, the current-schema and
 * validation queries against DUAL, NUMBER and VARCHAR2 types, and explicitly named generated keys.
 * The lock wait is DDL_LOCK_TIMEOUT. getLockWait reads it from v$parameter, and the setter and the
 * reset both change it for the session only.
 */
package com.dranotix.persistence1.db;

import com.dranotix.persistence1.Types;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Oracle 12c or later, database.name being the service name. The lock wait is the session's
 * DDL_LOCK_TIMEOUT.
 */
public class OracleInstance extends DBInstance {

    @Override
    public String getConnectionString(String dbName, Properties dbProperties) {
        // The @//host:port/name form makes dbName a service name, not a SID.
        return "jdbc:oracle:thin:@//" + getDatabaseHost(dbProperties) + ":" + port(dbProperties, 1521) + "/" + dbName;
    }

    @Override
    public String getValidationQuery() {
        return "SELECT 1 FROM DUAL";
    }

    @Override
    protected String getCurrentSchemaQuery() {
        return "SELECT SYS_CONTEXT('USERENV', 'CURRENT_SCHEMA') FROM DUAL";
    }

    @Override
    public boolean isLogonException(SQLException e) {
        return e.getErrorCode() == 1017;
    }

    @Override
    protected String getTypeName(Types.Type type, int size) {
        switch (type) {
            case INTEGER:
                return "NUMBER(10)";
            case BIGINT:
                return "NUMBER(19)";
            case VARCHAR:
                // CHAR length semantics count characters rather than bytes, so 254 multibyte
                // characters fit; a size of 0 or less falls back to 254.
                return "VARCHAR2(" + (size > 0 ? size : 254) + " CHAR)";
            case BOOLEAN:
                // Oracle has no boolean column type, so a flag is stored as 0 or 1.
                return "NUMBER(1)";
            default:
                return super.getTypeName(type, size);
        }
    }

    @Override
    protected int getLockWait(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery("SELECT value FROM v$parameter WHERE name = 'ddl_lock_timeout'")) {
            // No row yields 0, the no-wait value that resetLockWait also sets.
            return rs.next() ? Integer.parseInt(rs.getString(1).trim()) : 0;
        }
    }

    @Override
    protected void setLockWait(Connection connection, int seconds) throws SQLException {
        try (CallableStatement statement = connection
                .prepareCall("BEGIN EXECUTE IMMEDIATE 'ALTER SESSION SET DDL_LOCK_TIMEOUT = ' || TO_CHAR(?); END;")) {
            // Negative waits are clamped to 0, for example -1 becomes 0.
            statement.setInt(1, Math.max(seconds, 0));
            statement.execute();
        }
    }

    @Override
    protected void resetLockWait(Connection connection) throws SQLException {
        // 0 makes DDL fail at once on a held lock, Oracle's default.
        setLockWait(connection, 0);
    }

    @Override
    public PreparedStatement prepareInsert(Connection connection, String sql, String generatedColumn) throws SQLException {
        // Naming the key column makes the driver return its value; with only RETURN_GENERATED_KEYS
        // the Oracle driver returns a ROWID.
        return connection.prepareStatement(sql, new String[] { identifierCase(generatedColumn) });
    }
}
