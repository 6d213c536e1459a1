package com.dranotix.persistence.lock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the tenant database lock trackers by name, one tracker per name for the whole
 * process.
 */
public class TenantDbLockManager {

    private static final TenantDbLockManager lockManager = new TenantDbLockManager();

    private final Map<String, TenantDbLockTracker> trackers = new ConcurrentHashMap<>();

    private TenantDbLockManager() {
    }

    public static TenantDbLockManager getLockManager() {
        return lockManager;
    }

    public TenantDbLockTracker getLockTracker(String name) {
        return trackers.computeIfAbsent(name, n -> new TenantDbLockTracker());
    }
}
