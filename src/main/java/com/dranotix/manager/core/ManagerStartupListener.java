package com.dranotix.manager.core;

import com.dranotix.manager.core.scheduler.Scheduler;
import com.dranotix.persistence1.Persistence1Instance;
import com.dranotix.persistence1.SchemaManager;
import com.pelsavio.ds.crypto.SelectiveEncryptionProperties;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.mt.TenantInfo;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Starts the manager core when the web application starts and stops it when it stops. Start:
 * open the primary (T0) database from WEB-INF/dsm.properties and create the entities' missing
 * tables, then start the scheduler. Stop: stop the scheduler, close the database pools.
 */
public class ManagerStartupListener implements ServletContextListener {

    private static final Log log = LogFactory.getLog(ManagerStartupListener.class);

    private Persistence1Instance persistence1;

    @Override
    public void contextInitialized(ServletContextEvent event) {
        String dsmProperties = event.getServletContext().getRealPath("/WEB-INF/dsm.properties");
        try {
            startDatabase(dsmProperties);
            Scheduler.start();
        } catch (Exception e) {
            log.fatal("Manager startup failed", e);
            Scheduler.stop();
            stopDatabase();
            throw new IllegalStateException("Manager startup failed", e);
        }
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        Scheduler.stop();
        stopDatabase();
    }

    /**
     * Opens the T0 database named by dsm.properties (its password is stored back encrypted) and
     * creates the missing tables.
     */
    private void startDatabase(String dsmPropertiesPath) throws Exception {
        SelectiveEncryptionProperties properties = new SelectiveEncryptionProperties();
        try (InputStream in = new FileInputStream(dsmPropertiesPath)) {
            properties.load(in);
        }
        TenantInfo t0 = new TenantInfo(TenantInfo.T0_ID, "Primary", properties);
        persistence1 = new Persistence1Instance();
        Globals.get().setDatabase(persistence1, t0);
        SchemaManager.createTables(persistence1, t0);
        properties.saveIfDirty(dsmPropertiesPath);
        log.info("Database " + persistence1.getDatabaseName(t0) + " started (" + persistence1.getDBInstance().getClass().getSimpleName() + ")");
    }

    private void stopDatabase() {
        if (persistence1 != null) {
            Globals.get().setDatabase(null, null);
            persistence1.shutdown();
            persistence1 = null;
            log.info("Database stopped");
        }
    }
}
