package com.pelsavio.ds.platform.objects.mt;

/**
 * Anything that knows the tenant it works for (a context or a session).
 */
public interface ITenantInfoProvider {

	TenantInfo getTenantInfo();
}
