package com.dranotix.persistence1;

/**
 * The database products persistence1 runs on, as named by the database.type property.
 */
public enum DatabaseType {
    /** Derby, files under the install directory. */
    Embedded,
    /** Derby in memory. */
    Memory,
    SqlServer,
    PostgreSQL,
    Oracle,
    MySQL
}
