/*
 * Adapts the shared dialect to SQL Server. The copied driver choice selects the jTDS or the
 * standard URL form. Identifiers keep their case and are quoted in brackets. Paging needs an ORDER
 * BY before OFFSET/FETCH. The lock wait is LOCK_TIMEOUT, held in milliseconds by the server and
 * given here in seconds, with -1 meaning wait without limit; the reset sets -1.
 */
package com.dranotix.persistence1.db;

import com.dranotix.persistence1.Types;
import com.pelsavio.ds.crypto.SelectiveEncryptionProperties;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Microsoft SQL Server, through Microsoft's driver or jTDS (database.SqlServer.driver=jTDS). The
 * lock wait is the session's LOCK_TIMEOUT.
 */
public class SqlServerInstance extends DBInstance {

    /** The JDBC drivers SQL Server can be reached with. */
    public enum SqlServerDriver {
        jTDS,
        Microsoft
    }

    @Override
    public void setDefaultConnectionProperties(SelectiveEncryptionProperties tenantProperties, Properties dbProperties) {
        super.setDefaultConnectionProperties(tenantProperties, dbProperties);
        // Carries the driver choice into dbProperties, where getConnectionString reads it.
        copy(tenantProperties, "database.SqlServer.driver", dbProperties, "database.SqlServer.driver");
    }

    @Override
    public String getConnectionString(String dbName, Properties dbProperties) {
        String hostPort = getDatabaseHost(dbProperties) + ":" + port(dbProperties, 1433);
        // The match ignores case, and a missing setting compares as an empty string, so anything
        // but jTDS gets the standard driver's URL.
        if (SqlServerDriver.jTDS.name().equalsIgnoreCase(dbProperties.getProperty("database.SqlServer.driver", ""))) {
            return "jdbc:jtds:sqlserver://" + hostPort + "/" + dbName;
        }
        // The standard driver takes the database as a ;databaseName= property rather than a path.
        return "jdbc:sqlserver://" + hostPort + ";databaseName=" + dbName;
    }

    @Override
    protected String getCurrentSchemaQuery() {
        return "SELECT SCHEMA_NAME()";
    }

    @Override
    public boolean isLogonException(SQLException e) {
        return e.getErrorCode() == 18456;
    }

    @Override
    public String identifierCase(String identifier) {
        return identifier;
    }

    @Override
    public String quote(String identifier) {
        // No case folding happens here, so the brackets keep the name exactly as given.
        return "[" + identifier + "]";
    }

    @Override
    protected String getTypeName(Types.Type type, int size) {
        switch (type) {
            case INTEGER:
                return "INT";
            case VARCHAR:
                // NVARCHAR stores Unicode text; a size of 0 or less falls back to 254.
                return "NVARCHAR(" + (size > 0 ? size : 254) + ")";
            case TIMESTAMP:
                return "DATETIME2";
            case BOOLEAN:
                return "BIT";
            default:
                return super.getTypeName(type, size);
        }
    }

    @Override
    protected String getIdentityClause() {
        return " IDENTITY(1,1)";
    }

    /** SQL Server pages only ordered rows, and needs OFFSET before FETCH. */
    @Override
    public void appendPaging(StringBuilder sql, int offset, int maxRows, boolean ordered) {
        if (offset > 0 || maxRows > 0) {
            // OFFSET is only valid after an ORDER BY, so unordered queries get a no-op ordering;
            // when ordered is true, sql must already end with its ORDER BY. For example, offset 20
            // and maxRows 10 on an unordered query append ORDER BY (SELECT NULL) OFFSET 20 ROWS
            // FETCH NEXT 10 ROWS ONLY.
            sql.append(ordered ? "" : " ORDER BY (SELECT NULL)").append(" OFFSET ").append(offset).append(" ROWS");
            if (maxRows > 0) {
                sql.append(" FETCH NEXT ").append(maxRows).append(" ROWS ONLY");
            }
        }
    }

    @Override
    protected int getLockWait(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery("SELECT @@LOCK_TIMEOUT")) {
            rs.next();
            int millis = rs.getInt(1);
            // Any negative value maps to -1, no limit; otherwise milliseconds are truncated to
            // seconds, for example 1500 becomes 1.
            return millis < 0 ? -1 : millis / 1000;
        }
    }

    /** SET LOCK_TIMEOUT takes no parameter and a variable would not outlive its batch; the value is an int. */
    @Override
    protected void setLockWait(Connection connection, int seconds) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            // Seconds become milliseconds, so 5 sends SET LOCK_TIMEOUT 5000, and any negative wait
            // sends -1.
            statement.execute("SET LOCK_TIMEOUT " + (seconds < 0 ? -1 : seconds * 1000));
        }
    }

    @Override
    protected void resetLockWait(Connection connection) throws SQLException {
        // -1, waiting without limit, is SQL Server's default.
        setLockWait(connection, -1);
    }
}
