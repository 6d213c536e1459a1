package com.dranotix.manager.core;

import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TenantInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The tenants whose databases this manager serves and the system contexts that work for them
 * (contexts of no administrator). The primary tenant (T0) is the one the web application
 * started with.
 */
public class Tenants {

	/** Every tenant whose database is started. */
	public static List<TenantInfo> getAllTenantInfoDatabaseReady() {
		List<TenantInfo> tenants = new ArrayList<>();
		TenantInfo t0 = Globals.get().getT0TenantInfo();
		if (t0 != null && Globals.get().getPersistence1() != null) {
			tenants.add(t0);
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
}
