package com.pelsavio.ds.platform.objects.mt;

import com.dranotix.persistence1.ITNSession;

/**
 * A session on the tenant database of a context.
 */
public interface TNSession extends ITNSession {

	Context getContext();

	@Override
	TenantInfo getTenantInfo();
}
