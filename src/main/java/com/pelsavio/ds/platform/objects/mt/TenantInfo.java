package com.pelsavio.ds.platform.objects.mt;

import com.dranotix.persistence1.ITenantInfo;
import com.pelsavio.ds.crypto.SelectiveEncryptionProperties;

import java.util.UUID;

/**
 * A tenant: its ID (0 for the primary tenant, T0), its name and the properties of its database.
 * Tenants compare by ID.
 */
public class TenantInfo implements ITenantInfo {

	public static final int T0_ID = 0;

	private static final String TENANT_GUID = "tenantGUID";

	private final Integer id;
	private final String tenantName;
	private final SelectiveEncryptionProperties properties;

	public TenantInfo(Integer id, String tenantName, SelectiveEncryptionProperties properties) {
		this.id = id;
		this.tenantName = tenantName;
		this.properties = properties;
		if (properties != null && properties.getProperty(TENANT_GUID) == null) {
			properties.setProperty(TENANT_GUID, UUID.randomUUID().toString());
			properties.setDirty(true);
		}
	}

	@Override
	public Integer getID() {
		return id;
	}

	public String getTenantName() {
		return tenantName;
	}

	/** The tenant's GUID, made once and kept in its properties (key tenantGUID). */
	public String getTenantGUID() {
		return properties == null ? null : properties.getProperty(TENANT_GUID);
	}

	@Override
	public boolean isT0() {
		return id.intValue() == T0_ID;
	}

	@Override
	public SelectiveEncryptionProperties getProperties() {
		return properties;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TenantInfo && id.equals(((TenantInfo) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return "tenant " + id + " (" + tenantName + ")";
	}
}
