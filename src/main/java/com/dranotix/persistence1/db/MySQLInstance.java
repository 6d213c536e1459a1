/*
 * Adapts the shared dialect to MySQL: the URL, lower-case identifiers quoted with backticks,
 * column types, AUTO_INCREMENT and LIMIT/OFFSET paging. The three lock-wait methods read and write
 * the session variable innodb_lock_wait_timeout, so they touch only the connection they are
 * handed. The reset restores the server's global default rather than a value read earlier.
 */
package com.dranotix.persistence1.db;

import com.dranotix.persistence1.Types;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Properties;

/**
 * MySQL with InnoDB tables; the lock wait is the session's innodb_lock_wait_timeout.
 */
public class MySQLInstance extends DBInstance {

    @Override
    public String getConnectionString(String dbName, Properties dbProperties) {
        // port is given 3306 as the fallback, the usual MySQL port.
        return "jdbc:mysql://" + getDatabaseHost(dbProperties) + ":" + port(dbProperties, 3306) + "/" + dbName;
    }

    /** MySQL has no schemas within a database; the catalog is the database. */
    @Override
    public String getSchema(Connection connection) {
        return null;
    }

    @Override
    public boolean isLogonException(SQLException e) {
        return e.getErrorCode() == 1045;
    }

    @Override
    public String identifierCase(String identifier) {
        return identifier.toLowerCase(Locale.ROOT);
    }

    @Override
    public String quote(String identifier) {
        // The name is case-folded before quoting, so quote("Host") and an unquoted Host name the
        // same table.
        return '`' + identifierCase(identifier) + '`';
    }

    @Override
    protected String getTypeName(Types.Type type, int size) {
        switch (type) {
            case INTEGER:
                return "INT";
            case TIMESTAMP:
                // The precision of 3 keeps milliseconds, which a plain DATETIME would drop.
                return "DATETIME(3)";
            default:
                return super.getTypeName(type, size);
        }
    }

    @Override
    protected String getIdentityClause() {
        return " AUTO_INCREMENT";
    }

    @Override
    public void appendPaging(StringBuilder sql, int offset, int maxRows, boolean ordered) {
        if (offset > 0 || maxRows > 0) {
            // MySQL accepts OFFSET only after a LIMIT count, so with no row cap the largest
            // unsigned 64-bit value stands in for "all rows". For example, offset 20 and maxRows 0
            // give LIMIT 18446744073709551615 OFFSET 20.
            sql.append(" LIMIT ").append(maxRows > 0 ? String.valueOf(maxRows) : "18446744073709551615").append(" OFFSET ").append(offset);
        }
    }

    @Override
    protected int getLockWait(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery("SELECT @@SESSION.innodb_lock_wait_timeout")) {
            // The query returns exactly one row, so the result of next() is not checked.
            rs.next();
            return rs.getInt(1);
        }
    }

    @Override
    protected void setLockWait(Connection connection, int seconds) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement("SET SESSION innodb_lock_wait_timeout = ?")) {
            statement.setInt(1, seconds);
            statement.execute();
        }
    }

    @Override
    protected void resetLockWait(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            statement.execute("SET SESSION innodb_lock_wait_timeout = DEFAULT");
        }
    }
}
