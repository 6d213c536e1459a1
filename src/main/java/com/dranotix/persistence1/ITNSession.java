package com.dranotix.persistence1;

/**
 * A session on the current tenant's database, the kind {@link TNPersistentObject} entities are
 * read and written with.
 */
public interface ITNSession extends IDBSession {
}
