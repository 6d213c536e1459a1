package com.dranotix.persistence1;

import com.dranotix.persistence1.db.DBInstance;
import com.dranotix.persistence1.db.EmbeddedInstance;
import com.dranotix.persistence1.db.MemoryInstance;
import com.dranotix.persistence1.db.MySQLInstance;
import com.dranotix.persistence1.db.OracleInstance;
import com.dranotix.persistence1.db.PostgreSQLInstance;
import com.dranotix.persistence1.db.SqlServerInstance;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

/**
 * Pooled connections to the tenant databases, one database per tenant.
 */
public interface Persistence1Interface {

    /** The dialect of a database type. */
    static DBInstance getDBInstance(DatabaseType type) {
        switch (type) {
            case Memory:
                return new MemoryInstance();
            case SqlServer:
                return new SqlServerInstance();
            case PostgreSQL:
                return new PostgreSQLInstance();
            case Oracle:
                return new OracleInstance();
            case MySQL:
                return new MySQLInstance();
            case Embedded:
            default:
                return new EmbeddedInstance();
        }
    }

    /** A connection to the tenant's database with the isolation level, opening its pool when needed. */
    Connection getConnection(int transactionIsolationLevel, ITenantInfo tenantInfo) throws SQLException;

    /** Hands the connection back to its pool. */
    void closeConnection(Connection connection, ITenantInfo tenantInfo);

    DBInstance getDBInstance();

    void setDBInstance(DBInstance instance);

    String getDatabaseName(ITenantInfo tenantInfo);

    /** The JDBC properties of the tenant's open pool, or null. */
    Properties getDBProperties(ITenantInfo tenantInfo);

    String getDatabaseHost(ITenantInfo tenantInfo);

    /** Closes the idle pools last used before staleDate. */
    void clearCaches(Date staleDate);

    /** Closes the tenant's pool and opens it again with its current properties. */
    void refreshDatabase(ITenantInfo tenantInfo) throws SQLException;

    void closeDatabase(ITenantInfo tenantInfo, boolean isToClosePool) throws SQLException;

    boolean testDatabaseConnection(ITenantInfo tenantInfo) throws SQLException;

    void createTenantDatabase(Connection connection, ITenantInfo tenantInfo, String[] additionalStatements) throws SQLException;

    HashMap<String, String> getInfo(ITenantInfo tenantInfo);

    int getTotalActiveConnections(ITenantInfo tenantInfo);

    /** Closes every pool. */
    void shutdown();
}
