package com.pelsavio.ds.platform.objects;

import com.dranotix.persistence1.Persistence1Interface;
import com.pelsavio.ds.platform.objects.mt.TenantInfo;

/**
 * What the whole web application shares: the database pools and the primary (T0) tenant, whose
 * properties are those of WEB-INF/dsm.properties.
 */
public class Globals {

	private static final Globals globals = new Globals();

	private volatile Persistence1Interface persistence1;
	private volatile TenantInfo t0TenantInfo;

	private Globals() {
	}

	public static Globals get() {
		return globals;
	}

	/** Set when the database starts, cleared (nulls) when it stops. */
	public void setDatabase(Persistence1Interface persistence1, TenantInfo t0TenantInfo) {
		this.persistence1 = persistence1;
		this.t0TenantInfo = t0TenantInfo;
	}

	public Persistence1Interface getPersistence1() {
		return persistence1;
	}

	public TenantInfo getT0TenantInfo() {
		return t0TenantInfo;
	}

	/** developerMode=true in dsm.properties. */
	public boolean isDeveloperMode() {
		return isMode("developerMode");
	}

	/** editorMode=true in dsm.properties. */
	public boolean isEditorMode() {
		return isMode("editorMode");
	}

	/** testerMode=true in dsm.properties. */
	public boolean isTesterMode() {
		return isMode("testerMode");
	}

	private boolean isMode(String key) {
		TenantInfo t0 = t0TenantInfo;
		return t0 != null && Boolean.parseBoolean(t0.getProperties().getProperty(key));
	}
}
