package com.dranotix.persistence1;

import java.util.Properties;

/**
 * Typed persistence1 settings read from a tenant's properties.
 */
public enum P1Properties {
    /** Tracks each tenant connection in the "connLock" tenant DB lock tracker. */
    PROP_NAME_TENANT_DB_LOCK_ENABLED("database.tenantDbLock.enabled", Boolean.FALSE);

    private final String key;
    private final Object defaultValue;

    P1Properties(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /** The value in properties as a Boolean, or the default when it is not set. */
    public Object getValue(Properties properties) {
        String value = properties.getProperty(key);
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }
        return Boolean.valueOf(value.trim());
    }
}
