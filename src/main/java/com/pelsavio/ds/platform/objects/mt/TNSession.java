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

	/** True when the session's tenant is the primary one (T0). */
	default boolean isT0Context() {
		return getContext().isT0();
	}

	/** The locale of the session's context. */
	default Locale getLocale() {
		return getContext().getLocale();
	}
}
