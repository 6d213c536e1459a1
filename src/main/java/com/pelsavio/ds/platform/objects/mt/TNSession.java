package com.pelsavio.ds.platform.objects.mt;

import com.dranotix.persistence1.ITNSession;

import java.util.Locale;

/**
 * A session on the tenant database of a context.
 */
public interface TNSession extends ITNSession, ITenantInfoProvider {

	Context getContext();

	@Override
	TenantInfo getTenantInfo();

	/** The administrator the session works for, or null for a context of no administrator. */
	default UserInfo getUserInfo() {
		return getContext() instanceof UserContext ? ((UserContext) getContext()).getUserInfo() : null;
	}

	/** The locale of the session's context. */
	default Locale getLocale() {
		return getContext().getLocale();
	}
}
