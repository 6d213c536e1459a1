package com.dranotix.persistence1;

import java.sql.Connection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The rows read by primary key, per tenant, so repeated look-ups of the same row skip the
 * database. A write through a connection drops the cached rows of its table at once and again when
 * the connection is handed back ({@link #clearInvalidationsForConnection}), so a row another
 * connection cached before the write was committed does not outlive it. A connection never reads
 * or fills the cache for a table it has written.
 */
public class PersistentObjectCache {

    /** Rows kept per tenant; the least recently used go first. */
    private static final int MAX_ROWS = 10000;
    /** A row older than this is read again, for writes made by other managers on the same database. */
    private static final long MAX_AGE_MILLIS = 60000;

    private static final class Row {
        final Map<String, Object> values;
        final long readAt = System.currentTimeMillis();

        Row(Map<String, Object> values) {
            this.values = new HashMap<>(values);
        }
    }

    private static final Map<ITenantInfo, Map<String, Row>> rows = new ConcurrentHashMap<>();
    /** The tables written through each connection since it was borrowed. */
    private static final Map<Connection, Set<String>> invalidations = new IdentityHashMap<>();

    private PersistentObjectCache() {
    }

    /** Drops the cached rows of the tables written through the connection and forgets the writes. */
    public static void clearInvalidationsForConnection(Connection connection, ITenantInfo tenantInfo) {
        Set<String> tables;
        synchronized (invalidations) {
            tables = invalidations.remove(connection);
        }
        if (tables != null) {
            for (String table : tables) {
                drop(tenantInfo, table);
            }
        }
    }

    /** A copy of the cached values of the row, or null. */
    static Map<String, Object> get(IDBSession session, String table, Object pk) {
        if (written(session, table)) {
            return null;
        }
        Map<String, Row> tenantRows = tenantRows(session.getTenantInfo());
        synchronized (tenantRows) {
            Row row = tenantRows.get(key(table, pk));
            return row == null || System.currentTimeMillis() - row.readAt > MAX_AGE_MILLIS ? null : new HashMap<>(row.values);
        }
    }

    static void put(IDBSession session, String table, Object pk, Map<String, Object> values) {
        if (!written(session, table)) {
            Map<String, Row> tenantRows = tenantRows(session.getTenantInfo());
            synchronized (tenantRows) {
                tenantRows.put(key(table, pk), new Row(values));
            }
        }
    }

    /** Records a write to the table through the session's connection. */
    static void invalidate(IDBSession session, String table) {
        synchronized (invalidations) {
            invalidations.computeIfAbsent(session.getConnection(), c -> new HashSet<>()).add(table.toLowerCase());
        }
        drop(session.getTenantInfo(), table);
    }

    private static boolean written(IDBSession session, String table) {
        synchronized (invalidations) {
            Set<String> tables = invalidations.get(session.getConnection());
            return tables != null && tables.contains(table.toLowerCase());
        }
    }

    private static void drop(ITenantInfo tenantInfo, String table) {
        Map<String, Row> tenantRows = tenantRows(tenantInfo);
        String prefix = table.toLowerCase() + "#";
        synchronized (tenantRows) {
            tenantRows.keySet().removeIf(k -> k.startsWith(prefix));
        }
    }

    private static Map<String, Row> tenantRows(ITenantInfo tenantInfo) {
        return rows.computeIfAbsent(tenantInfo, t -> new LinkedHashMap<String, Row>(16, 0.75f, true) {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Row> eldest) {
                return size() > MAX_ROWS;
            }
        });
    }

    private static String key(String table, Object pk) {
        return table.toLowerCase() + "#" + pk;
    }
}
