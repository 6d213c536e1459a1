/*
 * Points embedded Derby at files on disk. setDefaultConnectionProperties stores a
 * database.directory that always ends in a separator. getConnectionString appends the database
 * name straight onto that directory, so it needs the properties to have been filled first.
 */
package com.dranotix.persistence1.db;

import com.pelsavio.ds.crypto.SelectiveEncryptionProperties;

import java.io.File;
import java.util.Properties;

/**
 * Derby with its files in database.directory, by default ./database/ under the install
 * directory (the working directory of the service).
 */
public class EmbeddedInstance extends DerbyInstance {

    @Override
    public void setDefaultConnectionProperties(SelectiveEncryptionProperties tenantProperties, Properties dbProperties) {
        super.setDefaultConnectionProperties(tenantProperties, dbProperties);
        String directory = tenantProperties.getProperty("database.directory", "." + File.separator + "database" + File.separator).trim();
        // A trailing slash is accepted on any platform; otherwise one separator is added, so a
        // setting of data becomes data/ on Unix and jdbc:derby:data/tenant1 results below.
        if (!directory.endsWith("/") && !directory.endsWith(File.separator)) {
            directory += File.separator;
        }
        dbProperties.setProperty("database.directory", directory);
    }

    @Override
    public String getConnectionString(String dbName, Properties dbProperties) {
        return "jdbc:derby:" + dbProperties.getProperty("database.directory") + dbName;
    }
}
