package com.dranotix.persistence1;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * This helper class streamlines some operations on JDBC connections. It is intended to handle
 * {@link ConnectionParameters} instances to support operations on database connections described
 * by those instances and the logging of any secondary errors encountered while manipulating these
 * connections.  Errors encountered while closing connections are logged rather than thrown.
 * </p>
 *
 */
public class ConnectionUtilities {
    /**
     * Connection-level failures in this class are logged under this class's name; they do not
     * reach the caller from close.
     */
    protected static final Log log = LogFactory.getLog(ConnectionUtilities.class);
    /**
     * Shared default isolation level for callers of begin. Nothing in this class applies it
     * itself.
     */
    public static final int TRANSACTION_ISOLATION = Connection.TRANSACTION_READ_COMMITTED;

    /**
     * Static helpers only, so the class cannot be instantiated.
     */
    private ConnectionUtilities() {
    }

    /**
     * This method obtains a connection from the specified {@link Persistence1Interface
     * Persistence1Interface} instance. It applies the specified connection parameters by setting
     * connection-specific parameters like lock timeout and the DDL (data definition language)
     * timeout.
     * 
     * @param persistence1 Gain access to a connection using this {@link Persistence1Interface
     *        Persistence1Interface} instance.
     * @param transactionIsolationLevel Establish the desired database transaction isolation level.
     * @param tenantInfo Get a connection for the tenant/site providing the specified tenantInfo.
     * @param cp Establish connection-specific attributes like locks and schema change timeout
     *        settings.
     * @return Returns the {@link Connection} obtained that has been modified according to the
     *         specified connection parameters.
     * @throws SQLException Will throw an exception propagating any SQL (database) errors
     *         encountered while getting and preparing the connection for use with the parameters
     *         specified.
     */
    public static Connection begin(Persistence1Interface persistence1, int transactionIsolationLevel, ITenantInfo tenantInfo, ConnectionParameters cp)
            throws SQLException {
        Connection connection = persistence1.getConnection(transactionIsolationLevel, tenantInfo);
        try {
            if (cp.hasLockTimeout()) {
                persistence1.getDBInstance().setLockTimeout(connection);
            }
            if (cp.hasDDLTimeout()) {
                // The returned value is the timeout in effect before this call. It is stored in cp so
                // close can put it back on the same connection.
                int prevTimeout = persistence1.getDBInstance().setDDLTimeout(tenantInfo, connection);
                cp.setPreviousDDLTimeout(prevTimeout);
            }
        } catch (SQLException | RuntimeException e) {
            close(persistence1, connection, cp, tenantInfo);
            throw e;
        }
        return connection;
    }

    /**
     * This method performs actions intended to clean up resources associated with an existing
     * connection. It resets the lock timeout if necessary and clears the DDL timeout for the
     * database connection instance. After these operations are performed, the connection is closed.
     * 
     * @param persistence1 Obtain the persistence1 instance needed for accessing the given
     *        connection.
     * @param connection The connection to operate on in the following ways during the close
     *        operation.
     * @param cp The {@link ConnectionParameters} that may be the source of restore actions.
     * @param tenantInfo The tenant/site the connection belongs to.
     * @throws SQLException Declared for callers; errors encountered while resetting and closing
     *         the connection are logged instead of thrown.
     */
    public static void close(Persistence1Interface persistence1, Connection connection, ConnectionParameters cp, ITenantInfo tenantInfo) throws SQLException {
        // A null connection means nothing was opened, for example when begin threw. There is
        // nothing to reset or close.
        if (connection == null) {
            return;
        }
        
        // Each step has its own try block, so a failure in one never skips the steps after it.
        // Catching Throwable keeps even runtime errors out of the caller.
        try {
            if (cp.hasLockTimeout() && !connection.isClosed()) {
                persistence1.getDBInstance().clearLockTimeout(connection);
            }
        } catch (Throwable t) {
            log.error("Failed to reset lock timeout.", t);
        }
        
        try {
            // Non-null only when begin recorded a previous value. Resetting is skipped if the
            // connection is already closed, because that setting cannot be applied then.
            if (cp.getPreviousDDLTimeout() != null && !connection.isClosed()) {
                persistence1.getDBInstance().clearDDLTimeout(cp.getPreviousDDLTimeout(), connection);
            }
        } catch (Throwable t) {
            log.error("Failed to reset DDL timeout.", t);
        }

        try {
            // The close is skipped for a connection that is already closed.
            if (!connection.isClosed()) {
                persistence1.closeConnection(connection, tenantInfo);   
            }
        } catch (Throwable t) {
            log.error("Failed to close the connection: ", t);
        }
    }

}
