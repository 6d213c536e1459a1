package com.dranotix.persistence1;

/**
 * Which timeouts {@link ConnectionUtilities#begin} sets on a connection, and the DDL timeout it
 * found there, which {@link ConnectionUtilities#close} puts back.
 */
public class ConnectionParameters {

    private final boolean lockTimeout;
    private final boolean ddlTimeout;
    private Integer previousDDLTimeout;

    public ConnectionParameters(boolean lockTimeout, boolean ddlTimeout) {
        this.lockTimeout = lockTimeout;
        this.ddlTimeout = ddlTimeout;
    }

    public boolean hasLockTimeout() {
        return lockTimeout;
    }

    public boolean hasDDLTimeout() {
        return ddlTimeout;
    }

    public void setPreviousDDLTimeout(int previousDDLTimeout) {
        this.previousDDLTimeout = previousDDLTimeout;
    }

    /** The DDL timeout to restore, or null when none was set. */
    public Integer getPreviousDDLTimeout() {
        return previousDDLTimeout;
    }
}
