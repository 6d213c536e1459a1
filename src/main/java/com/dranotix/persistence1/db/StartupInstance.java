package com.dranotix.persistence1.db;

/**
 * The dialect a Persistence1Instance has before its first database is opened: that of the default
 * database type, Embedded.
 */
public class StartupInstance extends EmbeddedInstance {
}
