package com.dranotix.manager.core;

import com.codahale.metrics.SharedMetricRegistries;
import com.dranotix.manager.core.scheduler.Scheduler;
import com.dranotix.commoncore.util.SHA256Crypt;
import com.dranotix.manager.core.db.Administrator;
import com.dranotix.manager.core.db.AdministratorPeer;
import com.dranotix.manager.core.db.AdministratorRolePeer;
import com.dranotix.manager.core.db.ManagerNodePeer;
import com.dranotix.manager.core.db.ModuleStatusPeer;
import com.dranotix.manager.core.db.RightPeer;
import com.dranotix.manager.core.db.SystemVersionPeer;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Persistence1Instance;
import com.dranotix.persistence1.Persistence1Interface;
import com.dranotix.persistence1.SchemaManager;
import com.dranotix.stubs.telemetry.TelemetryService;
import com.pelsavio.ds.comms.metrics.PrismSchedulerReporter;
import com.pelsavio.ds.crypto.SelectiveEncryptionProperties;
import com.pelsavio.ds.legacy.Version;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.T0Connection;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.mt.TenantInfo;
import com.pelsavio.ds.platform.objects.security.Rights;
import com.pelsavio.ds.platform.plugin.PluginManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Starts the manager core when the web application starts and stops it when it stops. Start:
 * open the primary (T0) database from WEB-INF/dsm.properties and create the entities' missing
 * tables, then start the scheduler and the reporter that publishes the job metrics (registry "jobs")
 * to the telemetry service every minute. Stop: stop them, close the database pools.
 */
public class ManagerStartupListener implements ServletContextListener {

    private static final Log log = LogFactory.getLog(ManagerStartupListener.class);

    private Persistence1Instance persistence1;

    private PrismSchedulerReporter jobsReporter;

    @Override
    public void contextInitialized(ServletContextEvent event) {
        String dsmProperties = event.getServletContext().getRealPath("/WEB-INF/dsm.properties");
        try {
            startDatabase(dsmProperties);
            PluginManager.startPlugins();
            Scheduler.start();
            jobsReporter = new PrismSchedulerReporter(SharedMetricRegistries.getOrCreate("jobs"), "jobs", new TelemetryService());
            jobsReporter.start(1, TimeUnit.MINUTES);
        } catch (Exception e) {
            log.fatal("Manager startup failed", e);
            PluginManager.stopPlugins();
            Scheduler.stop();
            stopDatabase();
            throw new IllegalStateException("Manager startup failed", e);
        }
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        if (jobsReporter != null) {
            jobsReporter.stop();
            jobsReporter = null;
        }
        PluginManager.stopPlugins();
        Scheduler.stop();
        stopDatabase();
    }

    /**
     * Opens the T0 database named by dsm.properties (its password is stored back encrypted),
     * creates the missing tables, and records the version started and this manager as a node.
     */
    private void startDatabase(String dsmPropertiesPath) throws Exception {
        SelectiveEncryptionProperties properties = new SelectiveEncryptionProperties();
        try (InputStream in = new FileInputStream(dsmPropertiesPath)) {
            properties.load(in);
        }
        TenantInfo t0 = new TenantInfo(TenantInfo.T0_ID, "Primary", properties);
        persistence1 = new Persistence1Instance();
        Globals.get().setDatabase(persistence1, t0);
        createTables(persistence1, t0);
        createFirstAdministrator(properties, t0);
        try (T0Connection connection = new Context(t0).beginT0Connection()) {
            SystemVersionPeer.recordVersion(Version.VersionString, connection);
            ManagerNodePeer.register(ManagerGlobals.getManagerHostname(), connection);
        }
        properties.saveIfDirty(dsmPropertiesPath);
        log.info("Database " + persistence1.getDatabaseName(t0) + " started (" + persistence1.getDBInstance().getClass().getSimpleName() + ")");
    }

    /**
     * What an installer leaves in a tenant's fresh database, T0's or another's (see
     * {@link Tenants#createTenantDatabase}): the entities' tables, the rights, each module's
     * licence state (no activation code) and the full access role.
     */
    static void createTables(Persistence1Interface persistence1, TenantInfo tenant) throws SQLException {
        SchemaManager.createTables(persistence1, tenant);
        Context context = new Context(tenant);
        try (TNTransaction transaction = context.beginTransaction()) {
            List<String> rights = new ArrayList<String>();
            for (Rights.Right right : Rights.Right.values()) {
                rights.add(right.getID());
            }
            RightPeer.ensureRights(rights, transaction);
            ModuleStatusPeer.ensureModules(transaction);
            if (AdministratorRolePeer.getFullAccessAdministratorRoleID(transaction) == null) {
                AdministratorRolePeer.createFullAccessRole("Full Access", transaction);
            }
            context.commit(transaction);
        }
    }

    /**
     * When T0 has no administrator yet, the first one, with the full access role, named by the
     * dsm.properties keys admin.username (default "administrator") and admin.password (default
     * "changeit"). The password is then stored back encrypted.
     */
    private void createFirstAdministrator(SelectiveEncryptionProperties properties, TenantInfo t0) throws Exception {
        Context context = new Context(t0);
        try (TNTransaction transaction = context.beginTransaction()) {
            if (AdministratorPeer.doCount(new Criteria(), transaction) == 0) {
                Administrator administrator = new Administrator();
                administrator.setUsername(properties.getProperty("admin.username", "administrator"));
                administrator.setName(administrator.getUsername());
                administrator.setPassword(SHA256Crypt.crypt(properties.getProperty("admin.password", "changeit")));
                administrator.setLastPasswordChange(new Date());
                administrator.setAdministratorRoleID(AdministratorRolePeer.getFullAccessAdministratorRoleID(transaction));
                administrator.setActive(true);
                administrator.save(transaction);
                log.info("First administrator " + administrator.getUsername() + " created");
            }
            context.commit(transaction);
        }
        properties.encryptIfRequired("admin.password");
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
