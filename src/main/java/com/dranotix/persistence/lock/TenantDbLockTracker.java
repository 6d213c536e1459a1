/*
 * Records, for each tenant ID, the set of database connections that tenant currently holds.
 * resourceAcquired adds a connection to the tenant's set and resourceReleased removes it. The map
 * is concurrent, and each per-tenant set is created on demand.
 */
package com.dranotix.persistence.lock;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks the resources (connections) each tenant holds on its database.
 */
public class TenantDbLockTracker {

    private final Map<Integer, Set<Connection>> held = new ConcurrentHashMap<>();

    /** Records that the tenant holds the connection. */
    public void resourceAcquired(Integer tenantID, Connection connection) throws SQLException {
        // The tenant's set is created on first use. It matches connections by reference rather
        // than equals, and it is synchronized because several threads can add to the same tenant
        // at once. Adding the same connection twice leaves a single entry.
        held.computeIfAbsent(tenantID, id -> Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()))).add(connection);
    }

    public void resourceReleased(Integer tenantID, Connection connection) {
        // Releasing for a tenant with no set does nothing. A set that becomes empty stays in the
        // map.
        Set<Connection> connections = held.get(tenantID);
        if (connections != null) {
            connections.remove(connection);
        }
    }
}
