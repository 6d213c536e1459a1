package com.dranotix.persistence1;

import com.dranotix.persistence.lock.TenantDbLockManager;
import com.dranotix.persistence.lock.TenantDbLockTracker;
import com.dranotix.persistence1.db.DBInstance;
import com.dranotix.persistence1.db.SqlServerInstance;
import com.dranotix.persistence1.db.StartupInstance;
import com.pelsavio.ds.crypto.SelectiveEncryptionProperties;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDriver;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * Class name: Persistence1Instance Description: persistence1 implementation keeping one DBCP
 * connection pool per tenant. Database specific behaviour is delegated to a {@link DBInstance}.
 * 
 */
public class Persistence1Instance implements Persistence1Interface {

    protected static final Log log = LogFactory.getLog(Persistence1Instance.class);
    /**
     * Tenants with a registered pool. This set is also the monitor that guards every change to the
     * per-tenant maps and the pooling driver.
     */
    private Set < ITenantInfo > running;
    private DatabaseType databaseType;
    private Map < ITenantInfo, String > databaseName;
    private DBInstance dBInstance;
    private Map < ITenantInfo, Properties > dbPropertiesMap;
    private Map < ITenantInfo, GenericObjectPoolRecord > tenantConnectionPool;
    private PoolingDriver poolingDriver;
    public boolean tenantDbLockingEnabled = false;
    /** Tenant db locking setting per tenant, as read at that tenant's initialization. */
    private Map < ITenantInfo, Boolean > tenantDbLockingMap = new ConcurrentHashMap < ITenantInfo, Boolean > ();

    /**
     * One pool per tenant. lastAccessed is what clearCaches compares against its stale date.
     */
    protected static class GenericObjectPoolRecord {
        protected GenericObjectPool connectionPool;
        protected long lastAccessed;
    }

    /** The connection lock tracker used to track concurrent connection usage */
    private TenantDbLockTracker connLockTracker;

    /** Initializes a {@link Persistence1Interface Persistence1Interface} instance. */
    public Persistence1Instance() {
        this.running = new HashSet < ITenantInfo > ();
        this.databaseName = new ConcurrentHashMap < ITenantInfo, String > ();
        // Placeholder until the first initDatabase call picks the implementation for the
        // configured database type.
        this.dBInstance = new StartupInstance();
        this.dbPropertiesMap = new ConcurrentHashMap < ITenantInfo, Properties > ();
        this.poolingDriver = new PoolingDriver();
        this.tenantConnectionPool = new ConcurrentHashMap < ITenantInfo, GenericObjectPoolRecord > ();
        this.connLockTracker = null;
    }

    /**
     * Instance shutdown.
     */
    public void shutdown() {
        // Pool-closing errors are ignored, so shutdown always ends with all maps emptied.
        if (this.running.size() > 0) {
            for (ITenantInfo tenantInfo : this.tenantConnectionPool.keySet()) {
                try {
                    this.closeCurrentDatabase(tenantInfo);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        this.dbPropertiesMap.clear();
        this.tenantConnectionPool.clear();
        this.databaseName.clear();
        this.running.clear();
    }

    /**
     * @see com.dranotix.persistence1.Persistence1Interface#getDatabaseName(ITenantInfo)
     */
    public String getDatabaseName(ITenantInfo tenantInfo) {
        return this.databaseName.get(tenantInfo);
    }

    /**
     * Description: Initialize the instance
     * 
     * @throws SQLException
     * 
     */
    private void initDatabase(ITenantInfo tenantInfo) throws SQLException {
        // Every caller already holds this monitor. Java monitors are reentrant, so locking again
        // here is harmless.
        synchronized (this.running) {
            SelectiveEncryptionProperties properties = tenantInfo.getProperties();
            Properties dbProperties = new Properties();
            // The map entry goes in while still empty; setDefaultConnectionProperties fills it
            // later. If initialization fails part way, the entry stays but the tenant is not
            // marked running.
            this.dbPropertiesMap.put(tenantInfo, dbProperties);
            String dbTypeStr = properties.getProperty("database.type", "Embedded");
            DatabaseType dbType;
            try {
                dbType = DatabaseType.valueOf(dbTypeStr);
            } catch (Exception ex) {
                throw new SQLException("Invalid database type specified: " + dbTypeStr, ex);
            }

            // The first initialized tenant fixes the database type and driver for the whole
            // instance. A tenant configured with another type fails here.
            if (this.databaseType != null) {
                if (!this.databaseType.equals(dbType)) {
                    throw new SQLException("Cannot switch database type for an initialized Persistence1 instance");
                }
            } else {
                this.databaseType = dbType;
                // retrieve and set the proper implementation
                this.dBInstance = Persistence1Interface.getDBInstance(dbType);
                // Load the jdbc driver
                try {
                    switch (this.databaseType) {
                        case Embedded: {
                            Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
                            break;
                        }
                        case Memory: {
                            Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
                            break;
                        }
                        case SqlServer: {
                            String driver = properties.getProperty("database.SqlServer.driver", "");
                            // Only the jTDS name, compared ignoring case, selects jTDS. Any other
                            // value, including an empty one, loads the Microsoft driver.
                            if (SqlServerInstance.SqlServerDriver.jTDS.name().equalsIgnoreCase(driver)) {
                                Class.forName("net.sourceforge.jtds.jdbc.Driver");
                            } else {
                                Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
                            }
                            break;
                        }
                        case PostgreSQL: {
                            Class.forName("org.postgresql.Driver");
                            break;
                        }
                        case Oracle: {
                            Class.forName("oracle.jdbc.OracleDriver");
                            break;
                        }
                        case MySQL: {
                            Class.forName("com.mysql.jdbc.Driver");
                            break;
                        }
                        default:
                            throw new SQLException("Unknown database type.");
                    }
                } catch (ClassNotFoundException ex) {
                    throw new SQLException("Driver class for database type " + this.databaseType + " not found.");
                }
            }

            this.dBInstance.encryptSensitiveInformation(properties);
            this.dBInstance.setDefaultConnectionProperties(properties, dbProperties);

            // This flag belongs to the instance, so each tenant's initialization overwrites it
            // with that tenant's setting.
            this.tenantDbLockingEnabled = (Boolean) P1Properties.PROP_NAME_TENANT_DB_LOCK_ENABLED.getValue(properties);
            this.tenantDbLockingMap.put(tenantInfo, Boolean.valueOf(this.tenantDbLockingEnabled));
            if (this.tenantDbLockingEnabled) {
                // The tracker is only assigned when locking is enabled. Every use below checks
                // the tenant's own locking setting first.
                this.connLockTracker = TenantDbLockManager.getLockManager().getLockTracker(
                        "connLock");
            }

            final String disableSchemaManager = properties.getProperty("database.schema.management.disable");
            // When schema management is wholly disabled, disabledClasses is not read. The class
            // list is split on commas with no trimming.
            if (disableSchemaManager != null && Boolean.parseBoolean(disableSchemaManager)) {
                SchemaManager.setDisabled(true); // wholly disabled
            } else { // maybe use disabledClasses
                String disabledClasses = properties.getProperty("database.schema.management.disabledClasses");
                if (disabledClasses != null) {
                    SchemaManager.addDisabledClasses(disabledClasses.split(","));
                }
            }

            String dbName = properties.getProperty("database.name", "dsm");
            this.databaseName.put(tenantInfo, dbName);
            DriverManagerConnectionFactory factory = new DriverManagerConnectionFactory(dBInstance.getConnectionString(dbName, dbProperties), dbProperties);

            // tenantInfo will not be null (callers check it before initializing the database).
            GenericObjectPoolRecord record = this.tenantConnectionPool.get(tenantInfo);
            // An existing record is reused, keeping its pool and lastAccessed across
            // re-initialization. Only a new record gets a fresh timestamp.
            if (record == null) {
                record = new GenericObjectPoolRecord();
                record.connectionPool = new GenericObjectPool(null);
                record.lastAccessed = System.currentTimeMillis();
                this.tenantConnectionPool.put(tenantInfo, record);
            }
            GenericObjectPool connectionPool = record.connectionPool;

            // Grow the pool instead of blocking or failing when it is exhausted.
            connectionPool.setWhenExhaustedAction((byte) 2);
            connectionPool.setMaxActive(-1);
            connectionPool.setMaxIdle(100);
            // Idle connections become evictable after 30 s, and the evictor runs every 30 s,
            // checking up to 10 idle connections per run.
            connectionPool.setMinEvictableIdleTimeMillis(30000);
            connectionPool.setNumTestsPerEvictionRun(10);
            connectionPool.setTestOnBorrow(true);
            connectionPool.setTestOnReturn(false);
            connectionPool.setTestWhileIdle(true);
            connectionPool.setTimeBetweenEvictionRunsMillis(30000);
            // The factory object is not kept. Its constructor attaches it to connectionPool, and
            // from then on it creates and validates the pooled connections.
            new PoolableConnectionFactory(factory, connectionPool, null, dBInstance.getValidationQuery(), false, true, 2);

            String key = this.dBInstance.getConnectionPoolKey(dbName, dbProperties);
            // Connections are later requested by the URL "jdbc:apache:commons:dbcp:" plus this
            // key. That URL goes to the pooling driver, which looks up the pool by the key.
            this.poolingDriver.registerPool(key, connectionPool);
            // The tenant is marked running only after the pool is registered. A failure above
            // leaves it not running, so the next getConnection initializes again.
            this.running.add(tenantInfo);
        }
    }

    /**
     * Returns true if a connection can be obtained for the tenant. If the tenant database was not yet initialized, it is
     * initialized for the test and closed again afterwards.
     * 
     * @throws SQLException if the tenant database cannot be initialized
     */
    public boolean testDatabaseConnection(ITenantInfo tenantInfo) throws SQLException {
        if (tenantInfo == null) {
            throw new SQLException("Invalid call to testConnection without ITenantInfo");
        }
        boolean validConnection = false;
        // P1 site for initial DB has ID = 0; Hence no need to test
        if (tenantInfo.isT0()) {
            return true;
        }

        int originalSizePoolingDriver = 0;
        boolean isAddedNewPool = false;
        synchronized (this.running) {
            boolean createdForTestConnection = false;
            if (!this.running.contains(tenantInfo)) {
                // determines the list of existing pool before it get added by the init func.
                originalSizePoolingDriver = this.poolingDriver.getPoolNames().length;
                initDatabase(tenantInfo); // create the pool
                createdForTestConnection = true;
            }

            // The connection pool should exist based on the previous initDatabase(tenantInfo) call
            String key = this.dBInstance.getConnectionPoolKey(this.databaseName.get(tenantInfo), this.dbPropertiesMap.get(tenantInfo));
            String connectionString = "jdbc:apache:commons:dbcp:" + key;
            // use it
            Connection c = null;
            try {
                // getConnectionFromPool calls resourceAcquired when tenant db locking is enabled
                c = getConnectionFromPool(connectionString, tenantInfo);

                validConnection = true;
            } catch (SQLException e) {
                validConnection = false;
            } finally {
                try {
                    if (c != null && !c.isClosed()) {
                        if (isTenantDbLockingEnabled(tenantInfo)) {
                            // getConnectionFromPool registered this connection with the lock
                            // tracker, so it is released before closing.
                            this.connLockTracker.resourceReleased(tenantInfo.getID(), c);
                        }

                        c.close();
                    }

                    // Only a pool created for this test is torn down. A tenant that was already
                    // running keeps its pool.
                    if (createdForTestConnection) {
                        // check whether the number of connection pools
                        // has increased. If so it will have to be closed
                        isAddedNewPool = (originalSizePoolingDriver != this.poolingDriver.getPoolNames().length);

                        this.closeDatabase(tenantInfo, isAddedNewPool);
                        this.closeCurrentDatabase(tenantInfo);
                    }
                } catch (Exception e) {
                    log.error("Error during closing current database for testConnection " + tenantInfo, e);
                }
            }
            // A connection failure gives false. A failed initialization instead throws out of this
            // method.
            return validConnection;
        }
    }

    /**
     * Retrieves a connection with the requested transaction isolation level. On a logon failure the tenant database is
     * refreshed and the connection is requested once more.
     */
    public Connection getConnection(int transactionIsolationLevel, ITenantInfo tenantInfo) throws SQLException {
        if (tenantInfo == null) {
            throw new SQLException("Invalid call to getConnection without ITenantInfo");
        }
        // Only initialization runs under the lock. Borrowing a connection happens outside it, so
        // tenants do not block each other while connecting.
        synchronized (this.running) {
            if (!this.running.contains(tenantInfo)) {
                initDatabase(tenantInfo);
            }
        }
        Connection c;
        String key = this.dBInstance.getConnectionPoolKey(this.databaseName.get(tenantInfo), this.dbPropertiesMap.get(tenantInfo));
        String connectionString = "jdbc:apache:commons:dbcp:" + key;
        try {
            c = getConnectionFromPool(connectionString, tenantInfo);
        } catch (SQLException e) {
            // Only logon failures are retried, and only once. A second failure propagates to the
            // caller.
            if (this.dBInstance.isLogonException(e) == false) {
                throw e; // Just give up if there is not hope.
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("Logon exception while pulling a connection, will try to refresh, tenant: " + tenantInfo, e);
                } else {
                    log.info("Logon exception while pulling a connection, will try to refresh, tenant: " + tenantInfo);
                }
                synchronized (this.running) {
                    refreshDatabase(tenantInfo);
                    // re-init so the connection properties are reloaded
                    initDatabase(tenantInfo);
                }
                // retry with the refreshed pool
                c = getConnectionFromPool(connectionString, tenantInfo);
                log.info("Refresh of credentials succeeded, password: " + tenantInfo);
            }
        }
        // set the transaction isolation level
        this.dBInstance.setTransactionIsolation(c, transactionIsolationLevel);
        return c;
    }

    /**
     * Obtains a connection from the connection pool or 'pool driver'. Called internally by the class. When tenant db
     * locking is enabled the connection is registered with the connection lock tracker. The connectionString has the
     * connection pool key, and jdbc driver prefix in it.
     * 
     * @param connectionString the connection string to use to obtain the connection
     * @return the connection acquired from the pool or pool driver
     * @throws SQLException if an error occurs or if a tenant resource lock is being waited on.
     */
    private Connection getConnectionFromPool(String connectionString, ITenantInfo tenantInfo) throws SQLException {
        // The tenant's connection properties go with every request. closeCurrentDatabase also
        // passes a plain database URL here instead of a pool URL.
        Connection connection = DriverManager.getConnection(connectionString, this.dbPropertiesMap.get(tenantInfo));

        if (isTenantDbLockingEnabled(tenantInfo)) {
            try {
                // This may throw while a tenant resource lock is being waited on. The borrowed
                // connection is then handed back before rethrowing.
                this.connLockTracker.resourceAcquired(tenantInfo.getID(), connection);
            } catch (SQLException e) {
                /* Catching the exception to ensure the connection is closed if the lock could not be acquired */
                this.closeConnection(connection, tenantInfo);
                throw e;
            }
        }
        // This clear happens regardless of the tenantDbLockingEnabled status.
        PersistentObjectCache.clearInvalidationsForConnection(connection, tenantInfo);

        return connection;
    }

    /** @see com.dranotix.persistence1.Persistence1Interface#closeConnection(java.sql.Connection, ITenantInfo) */
    public void closeConnection(Connection connection, ITenantInfo tenantInfo) {
        if (connection != null) {
            /* The resource owner should always be removed. Otherwise potential deadlock */
            try {
            // Clearing sits in try/finally so that, even if it throws, the lock-tracker release
            // and the close still run.
            PersistentObjectCache.clearInvalidationsForConnection(connection, tenantInfo);
            } finally {
            try {
                if (!connection.isClosed()) {
                    if (isTenantDbLockingEnabled(tenantInfo)) {
                        this.connLockTracker.resourceReleased(tenantInfo.getID(), connection);
                    }
                    connection.close();
                } else {
                    log.info("Connection was already closed, still proceed with another close ");
                    try { // proceed with another close
                        // Closing a JDBC connection that is already closed is meant to have no
                        // effect. Any exception here is only logged.
                        connection.close();
                    } catch (SQLException sqlEx) {
                        log.warn("Closing of an already closed connection threw an exception", sqlEx);
                    }
                }

                // Each close refreshes lastAccessed, so a pool is only stale to clearCaches after
                // a full idle period.
                GenericObjectPoolRecord record = this.tenantConnectionPool.get(tenantInfo);
                if (record != null) {
                    record.lastAccessed = System.currentTimeMillis();
                } else {
                    log.warn("Unable to find connection pool for tenant " + tenantInfo.getID());
                }
            } catch (SQLException e) {
                log.error("Unable to close connection.", e);
            }
        }
    }
    }

    private boolean isTenantDbLockingEnabled(ITenantInfo tenantInfo) {
        return Boolean.TRUE.equals(this.tenantDbLockingMap.get(tenantInfo));
    }

    /** @see com.dranotix.persistence1.Persistence1Interface#getDBInstance() */
    public DBInstance getDBInstance() {
        return dBInstance;
    }

    /** @see com.dranotix.persistence1.Persistence1Interface#setDBInstance(com.dranotix.persistence1.db.DBInstance) */
    public void setDBInstance(DBInstance instance) {
        this.dBInstance = instance;
    }

    /**
     * Closes the database and cleans up any files that might have not been cleaned up (derby specific). SQL errors while
     * shutting down the database are not propagated, so the pool is still closed when there is a problem closing the
     * database.
     * 
     * @param tenantInfo
     * @throws Exception
     */
    private void closeCurrentDatabase(ITenantInfo tenantInfo) throws Exception {
        String dbName = this.databaseName.get(tenantInfo);
        if (dbName == null) {
            return; // We're done here.
        }
        Properties dbProperties = this.dbPropertiesMap.get(tenantInfo);
        if (dbProperties == null) {
            return; // We're done here.
        }
        // "create" is removed so the drop or shutdown URL cannot create the database anew. It is
        // restored before the pool key is computed from these properties.
        Object oldCreateValue = dbProperties.remove("create");
        boolean runningEmbedded = DatabaseType.Embedded.equals(this.databaseType);
        boolean runningMemory = DatabaseType.Memory.equals(this.databaseType);
        try {
            if (runningMemory) {
                // call to get connection from pool with drop property set
                getConnectionFromPool(dBInstance.getConnectionString(dbName, dbProperties) + ";drop=true", tenantInfo);
            } else if (runningEmbedded) {
                // call to get connection from pool with shutdown property set
                getConnectionFromPool(dBInstance.getConnectionString(dbName, dbProperties) + ";shutdown=true", tenantInfo);
            }
        } catch (SQLException e) {
            // Only 08006 (Connection Closed) errors other than 45000 are logged; everything else is ignored
            if (e.getSQLState().equals("08006") && e.getErrorCode() != 45000) {
                log.warn(e.getSQLState() + " " + e.getErrorCode() + " " + e.getMessage());
            }
        }
        if (oldCreateValue != null) {
            dbProperties.put("create", oldCreateValue);
        }
        String key = dBInstance.getConnectionPoolKey(dbName, dbProperties);
        this.poolingDriver.closePool(key);
        if (runningEmbedded) {
            // The directory property is joined to the name with no separator, so it must end with
            // one. For example, "/data/" with "dsm" gives "/data/dsm/db.lck".
            File lock = new File(dbProperties.getProperty("database.directory") + dbName + File.separator + "db.lck");
            if (lock.exists()) {
                log.debug("The derby db.lck file was not removed when database was shutdown. Attempting to manually remove.");
                lock.delete();
            }
        }
    }

    /**
     * Description: Getting database information
     * 
     * @return properties list
     */
    public HashMap < String, String > getInfo(ITenantInfo tenantInfo) {
        HashMap < String, String > info = new HashMap < String, String > ();
        GenericObjectPoolRecord record = this.tenantConnectionPool.get(tenantInfo);
        // A tenant without a pool or a database name gets an empty map.
        if (record == null) {
            return info;
        }
        String db = this.databaseName.get(tenantInfo);
        if (db == null) {
            return info;
        }
        GenericObjectPool connectionPool = record.connectionPool;
        info.put("DATABASE NAME", db);
        info.put("MAX ACTIVE", String.valueOf(connectionPool.getMaxActive()));
        info.put("MAX IDLE", String.valueOf(connectionPool.getMaxIdle()));
        info.put("MAX WAIT", String.valueOf(connectionPool.getMaxWait()));
        info.put("MIN EVICTABLE IDLE TIME", String.valueOf(connectionPool.getMinEvictableIdleTimeMillis()) + " millis");
        info.put("MIN IDLE", String.valueOf(connectionPool.getMinIdle()));
        info.put("NUM ACTIVE", String.valueOf(connectionPool.getNumActive()));
        info.put("NUM IDLE", String.valueOf(connectionPool.getNumIdle()));
        info.put("NUM TEST PER EVICTION RUN", String.valueOf(connectionPool.getNumTestsPerEvictionRun()));
        info.put("TEST ON BORROW", String.valueOf(connectionPool.getTestOnBorrow()));
        info.put("TEST ON RETURN", String.valueOf(connectionPool.getTestOnReturn()));
        info.put("TEST WHILE IDLE", String.valueOf(connectionPool.getTestWhileIdle()));
        info.put("TIME BETWEEN EVICTION RUNS", String.valueOf(connectionPool.getTimeBetweenEvictionRunsMillis()) + " millis");
        return info;
    }

    /**
     * Description: Getting number of live connections
     * 
     * @return connections number
     */
    public int getTotalActiveConnections(ITenantInfo tenantInfo) {
        GenericObjectPoolRecord record = this.tenantConnectionPool.get(tenantInfo);
        if (record == null) {
            return 0;
        }
        return record.connectionPool.getNumActive();
    }

    /** @see com.dranotix.persistence1.Persistence1Interface#getDBProperties(ITenantInfo) */
    public Properties getDBProperties(ITenantInfo tenantInfo) {
        return dbPropertiesMap.get(tenantInfo);
    }

    /** @see com.dranotix.persistence1.Persistence1Interface#clearCaches(java.util.Date) */
    public void clearCaches(Date staleDate) {
        synchronized (this.running) {
            for (ITenantInfo tenantInfo : this.tenantConnectionPool.keySet()) {
                GenericObjectPoolRecord record = this.tenantConnectionPool.get(tenantInfo);
                // Only pools with no borrowed connections that were last used before staleDate are
                // cleared. Removing entries during this loop is allowed because the map is a
                // ConcurrentHashMap.
                if (record != null && record.connectionPool.getNumActive() == 0 && record.lastAccessed < staleDate.getTime()) {
                    if (log.isDebugEnabled()) {
                        log.debug("Clearing connection pool for tenant " + tenantInfo.getID());
                    }
                    try {
                        this.closeCurrentDatabase(tenantInfo);
                    } catch (Exception e) {
                        log.error("Error while closing DB connection for tenant " + tenantInfo.getID(), e);
                    }
                    record.connectionPool.clear();
                    this.tenantConnectionPool.remove(tenantInfo);
                    this.dbPropertiesMap.remove(tenantInfo);
                    this.databaseName.remove(tenantInfo);
                    this.running.remove(tenantInfo);
                }
            }
        }
    }

    /** @see com.dranotix.persistence1.Persistence1Interface#refreshDatabase(ITenantInfo) */
    public void refreshDatabase(ITenantInfo tenantInfo) throws SQLException {
        synchronized (this.running) {
            // A tenant that is not running is left alone and not re-initialized.
            if (!this.running.contains(tenantInfo)) {
                return; // We're done here.
            }
            GenericObjectPoolRecord record = this.tenantConnectionPool.get(tenantInfo);
            if (record != null) {
                if (log.isDebugEnabled()) {
                    log.debug("Clearing connection pool for tenant " + tenantInfo.getID());
                }
                try {
                    this.closeCurrentDatabase(tenantInfo);
                } catch (Exception e) {
                    log.error("Error while closing DB connection for tenant " + tenantInfo.getID(), e);
                }
                record.connectionPool.clear();
                this.tenantConnectionPool.remove(tenantInfo);
                this.dbPropertiesMap.remove(tenantInfo);
                this.databaseName.remove(tenantInfo);
            }
            // But regardless, clean the running list
            if (this.running.remove(tenantInfo)) {
                log.info("Cleaned DB caches for tenant: " + tenantInfo);
            } else {
                log.warn("Cleaned DB caches for tenant, but it was not running: " + tenantInfo);
            }
        }
        // Re-init the tenant database
        initDatabase(tenantInfo);
        log.info("Completed re-init for tenant database: " + tenantInfo);
    }

    /** @see com.dranotix.persistence1.Persistence1Interface#closeDatabase(ITenantInfo, boolean) */
    public void closeDatabase(ITenantInfo tenantInfo, boolean isToClosePool) throws SQLException {
        synchronized (this.running) {
            if (!this.running.contains(tenantInfo)) {
                return; // We're done here.
            }
            GenericObjectPoolRecord record = this.tenantConnectionPool.get(tenantInfo);
            if (record != null) {
                if (log.isDebugEnabled()) {
                    log.debug("Clearing connection pool for tenant " + tenantInfo.getID());
                }
                try {
                    // With false, the pool stays registered in the pooling driver. Only its idle
                    // connections are cleared and the tenant's entries removed.
                    if (isToClosePool) {
                        this.closeCurrentDatabase(tenantInfo);
                    }
                } catch (Exception e) {
                    log.error("Error while closing DB connection for tenant " + tenantInfo.getID(), e);
                }
                record.connectionPool.clear();
                this.tenantConnectionPool.remove(tenantInfo);
                this.dbPropertiesMap.remove(tenantInfo);
                this.databaseName.remove(tenantInfo);
            }
            // But regardless, clean the running list
            if (this.running.remove(tenantInfo)) {
                log.info("Cleaned DB caches for tenant: " + tenantInfo);
            } else {
                log.warn("Cleaned DB caches for tenant, but it was not running: " + tenantInfo);
            }
        }
    }

    public void createTenantDatabase(Connection connection, ITenantInfo itenantInfo, String[] additionalStatements)
        throws SQLException {
        getDBInstance().createTenantDatabase(this, connection, itenantInfo, additionalStatements);
    }

    /** @see com.dranotix.persistence1.Persistence1Interface#getDatabaseHost(ITenantInfo) */ 
    public String getDatabaseHost(ITenantInfo tenantInfo) {
        Properties props = this.getDBProperties(tenantInfo);
        // Null for a tenant whose properties were never initialized or have been cleared.
        return props != null ? this.getDBInstance().getDatabaseHost(props) : null;
    }
}
