package com.dranotix.persistence1.db;

import java.util.Properties;

/**
 * Derby in memory; the database is gone when it is closed.
 */
public class MemoryInstance extends DerbyInstance {

    @Override
    public String getConnectionString(String dbName, Properties dbProperties) {
        return "jdbc:derby:memory:" + dbName;
    }
}
