package com.dranotix.persistence1;

/**
 * The base of the entities whose tables every tenant database has.
 */
public abstract class TNPersistentObject extends PersistentObject<ITNSession> {
}
