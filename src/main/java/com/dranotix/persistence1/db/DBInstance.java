package com.dranotix.persistence1.db;

import com.dranotix.persistence1.ITenantInfo;
import com.dranotix.persistence1.Persistence1Interface;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.Types;
import com.pelsavio.ds.crypto.SelectiveEncryptionProperties;

import java.security.GeneralSecurityException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * What differs between the database products: the JDBC URL and properties, logon errors, lock
 * timeouts, identifiers, column types, paging and generated keys.
 * <p>
 * A tenant's database is described by its properties database.name, database.host,
 * database.port, database.user and database.password (stored encrypted), and
 * database.ddlTimeout (seconds schema changes wait for locks, default 60).
 */
public abstract class DBInstance {

    protected static final Log log = LogFactory.getLog(DBInstance.class);

    /** Seconds a statement waits for a lock on a connection begun with a lock timeout. */
    private static final int LOCK_TIMEOUT_SECONDS = 30;
    private static final int DEFAULT_DDL_TIMEOUT_SECONDS = 60;

    /** Encrypts the database password in the tenant's properties in place. */
    public void encryptSensitiveInformation(SelectiveEncryptionProperties tenantProperties) throws SQLException {
        try {
            tenantProperties.encryptIfRequired("database.password");
        } catch (GeneralSecurityException e) {
            throw new SQLException("Unable to encrypt the database password", e);
        }
    }

    /** Fills the JDBC connection properties from the tenant's properties; the password is decrypted. */
    public void setDefaultConnectionProperties(SelectiveEncryptionProperties tenantProperties, Properties dbProperties) {
        copy(tenantProperties, "database.user", dbProperties, "user");
        copy(tenantProperties, "database.password", dbProperties, "password");
        copy(tenantProperties, "database.host", dbProperties, "database.host");
        copy(tenantProperties, "database.port", dbProperties, "database.port");
    }

    protected static void copy(Properties from, String fromKey, Properties to, String toKey) {
        String value = from.getProperty(fromKey);
        if (value != null && !value.trim().isEmpty()) {
            to.setProperty(toKey, value.trim());
        }
    }

    public abstract String getConnectionString(String dbName, Properties dbProperties);

    /** A query that succeeds on any open connection. */
    public String getValidationQuery() {
        return "SELECT 1";
    }

    /** The name the database's pool is registered under. */
    public String getConnectionPoolKey(String dbName, Properties dbProperties) {
        return getConnectionString(dbName, dbProperties) + "|" + dbProperties.getProperty("user", "");
    }

    /** True when the exception tells that the user name or password was refused. */
    public abstract boolean isLogonException(SQLException e);

    public void setTransactionIsolation(Connection connection, int level) throws SQLException {
        connection.setTransactionIsolation(level);
    }

    public void setLockTimeout(Connection connection) throws SQLException {
        setLockWait(connection, LOCK_TIMEOUT_SECONDS);
    }

    public void clearLockTimeout(Connection connection) throws SQLException {
        resetLockWait(connection);
    }

    /**
     * Sets the time schema changes wait for locks to the tenant's database.ddlTimeout.
     * 
     * @return the wait in force before, in seconds
     */
    public int setDDLTimeout(ITenantInfo tenantInfo, Connection connection) throws SQLException {
        int previous = getLockWait(connection);
        String timeout = tenantInfo.getProperties().getProperty("database.ddlTimeout");
        setLockWait(connection, timeout == null ? DEFAULT_DDL_TIMEOUT_SECONDS : Integer.parseInt(timeout.trim()));
        return previous;
    }

    /** Puts back the wait setDDLTimeout returned. */
    public void clearDDLTimeout(Integer previous, Connection connection) throws SQLException {
        setLockWait(connection, previous);
    }

    /** The seconds a statement on this connection waits for a lock. */
    protected abstract int getLockWait(Connection connection) throws SQLException;

    protected abstract void setLockWait(Connection connection, int seconds) throws SQLException;

    /** Puts the database's own lock wait back. */
    protected abstract void resetLockWait(Connection connection) throws SQLException;

    /**
     * Creates the tenant's database from a connection to the server, then runs the additional
     * statements on that connection.
     */
    public void createTenantDatabase(Persistence1Interface persistence1, Connection connection, ITenantInfo tenantInfo,
            String[] additionalStatements) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate("CREATE DATABASE " + quote(tenantInfo.getProperties().getProperty("database.name", "dsm")));
            for (String sql : additionalStatements) {
                statement.execute(sql);
            }
        }
    }

    public String getDatabaseHost(Properties dbProperties) {
        return dbProperties.getProperty("database.host", "localhost");
    }

    protected String port(Properties dbProperties, int defaultPort) {
        return dbProperties.getProperty("database.port", String.valueOf(defaultPort));
    }

    /** The schema unqualified names refer to on the connection, for DatabaseMetaData look-ups. */
    public String getSchema(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(getCurrentSchemaQuery())) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    protected String getCurrentSchemaQuery() {
        return "SELECT current_schema()";
    }

    /** The identifier as the database stores an unquoted one (upper case here). */
    public String identifierCase(String identifier) {
        return identifier.toUpperCase(Locale.ROOT);
    }

    /** The identifier quoted, in the case the database stores it, so reserved words can be names. */
    public String quote(String identifier) {
        return '"' + identifierCase(identifier) + '"';
    }

    /** The type, size, identity and nullability of a column in CREATE TABLE. */
    public String getColumnDefinition(SchemaColumn<?> column) {
        StringBuilder definition = new StringBuilder(getTypeName(column.getType(), column.getSize()));
        if (column.isAutoIncrement()) {
            definition.append(getIdentityClause());
        }
        if (!column.isNullable()) {
            definition.append(" NOT NULL");
        }
        return definition.toString();
    }

    protected String getTypeName(Types.Type type, int size) {
        switch (type) {
            case VARCHAR:
                return "VARCHAR(" + (size > 0 ? size : 254) + ")";
            default:
                return type.name();
        }
    }

    protected String getIdentityClause() {
        return " GENERATED BY DEFAULT AS IDENTITY";
    }

    /** Appends what skips offset rows and reads at most maxRows (when above 0). */
    public void appendPaging(StringBuilder sql, int offset, int maxRows, boolean ordered) {
        if (offset > 0) {
            sql.append(" OFFSET ").append(offset).append(" ROWS");
        }
        if (maxRows > 0) {
            sql.append(" FETCH NEXT ").append(maxRows).append(" ROWS ONLY");
        }
    }

    /** Prepares an INSERT whose generated key getGeneratedKeys returns in its first column. */
    public PreparedStatement prepareInsert(Connection connection, String sql, String generatedColumn) throws SQLException {
        return connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
    }

    public void setParameter(PreparedStatement statement, int index, Object value, Types.Type type) throws SQLException {
        if (value == null) {
            statement.setNull(index, type.getSqlType());
            return;
        }
        switch (type) {
            case INTEGER:
                statement.setInt(index, ((Number) value).intValue());
                break;
            case BIGINT:
                statement.setLong(index, ((Number) value).longValue());
                break;
            case BOOLEAN:
                statement.setBoolean(index, (Boolean) value);
                break;
            case TIMESTAMP:
                statement.setTimestamp(index, new Timestamp(((Date) value).getTime()));
                break;
            default:
                statement.setString(index, value.toString());
        }
    }

    public Object getValue(ResultSet rs, int index, Types.Type type) throws SQLException {
        Object value;
        switch (type) {
            case INTEGER:
                value = rs.getInt(index);
                break;
            case BIGINT:
                value = rs.getLong(index);
                break;
            case BOOLEAN:
                value = rs.getBoolean(index);
                break;
            case TIMESTAMP:
                Timestamp timestamp = rs.getTimestamp(index);
                return timestamp == null ? null : new Date(timestamp.getTime());
            default:
                return rs.getString(index);
        }
        return rs.wasNull() ? null : value;
    }
}
