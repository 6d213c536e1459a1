package com.dranotix.manager.core;

import com.dranotix.manager.core.db.Tenant;
import com.dranotix.manager.core.db.TenantPeer;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Persistence1Interface;
import com.pelsavio.ds.crypto.SelectiveEncryptionProperties;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.T0Connection;
import com.pelsavio.ds.platform.objects.mt.TenantInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The tenants whose databases this manager serves and the system contexts that work for them
 * (contexts of no administrator). The primary tenant (T0) is the one the web application
 * started with; the others are the rows of its tenants table, each with a database of its own on
 * the primary database's server.
 */
public class Tenants {

	private static final Log log = LogFactory.getLog(Tenants.class);

	/** Every tenant whose database is started: T0 and the tenants of its tenants table. */
	public static List<TenantInfo> getAllTenantInfoDatabaseReady() {
		List<TenantInfo> tenants = new ArrayList<>();
		TenantInfo t0 = Globals.get().getT0TenantInfo();
		if (t0 != null && Globals.get().getPersistence1() != null) {
			tenants.add(t0);
			try (T0Connection connection = new Context(t0).beginT0Connection()) {
				for (Tenant tenant : TenantPeer.doSelect(new Criteria(), connection)) {
					// the primary database's properties, naming the tenant's database
					SelectiveEncryptionProperties properties = new SelectiveEncryptionProperties();
					properties.putAll(t0.getProperties());
					properties.setProperty("database.name", tenant.getDatabaseName());
					properties.setProperty("tenantGUID", tenant.getTenantGUID());
					tenants.add(new TenantInfo(tenant.getTenantID(), tenant.getName(), properties));
				}
			} catch (SQLException e) {
				log.warn("Unable to read the tenants", e);
			}
		}
		return tenants;
	}

	public static Context getT0SystemContext() {
		TenantInfo t0 = Globals.get().getT0TenantInfo();
		return t0 == null ? null : new Context(t0);
	}

	/** The system context of the tenant with the ID, or null when there is no such tenant. */
	public static Context getTenantSystemContext(Integer tenantID) {
		for (TenantInfo tenant : getAllTenantInfoDatabaseReady()) {
			if (tenant.getID().equals(tenantID)) {
				return new Context(tenant);
			}
		}
		return null;
	}

	/** The system context of the tenant with the name, or null when there is no such tenant. */
	public static Context getTenantSystemContextByName(String tenantName) {
		for (TenantInfo tenant : getAllTenantInfoDatabaseReady()) {
			if (tenant.getTenantName().equals(tenantName)) {
				return new Context(tenant);
			}
		}
		return null;
	}

	/**
	 * Makes the database of the tenant of the name (a row of T0's tenants table) on T0's server,
	 * with what T0's startup gives T0 but its first administrator: the tables, the rights, the
	 * modules' licence states and the full access role. A T0 administrator signed in as the
	 * tenant then makes the tenant's administrators.
	 */
	public static void createTenantDatabase(String tenantName) throws SQLException {
		Context tenant = getTenantSystemContextByName(tenantName);
		if (tenant == null) {
			throw new SQLException("There is no tenant " + tenantName);
		}
		Persistence1Interface persistence1 = Globals.get().getPersistence1();
		try (T0Connection connection = getT0SystemContext().beginT0Connection()) {
			persistence1.createTenantDatabase(connection.getConnection(), tenant.getTenantInfo(), new String[0]);
		}
		ManagerStartupListener.createTables(persistence1, tenant.getTenantInfo());
	}
}
