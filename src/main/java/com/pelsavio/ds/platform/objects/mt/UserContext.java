package com.pelsavio.ds.platform.objects.mt;

import java.util.Locale;

/**
 * The context of a signed-in administrator: work on behalf of the tenant, done by the user of a
 * session (its ID is the SID the caller was given).
 */
public class UserContext extends Context {

	private final UserInfo userInfo;
	private final String sID;
	private final Locale locale;

	public UserContext(TenantInfo tenantInfo, UserInfo userInfo, String sID) {
		this(tenantInfo, userInfo, sID, null);
	}

	/** locale: the user's, or null for the tenant's. */
	public UserContext(TenantInfo tenantInfo, UserInfo userInfo, String sID, Locale locale) {
		super(tenantInfo);
		this.userInfo = userInfo;
		this.sID = sID;
		this.locale = locale;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public String getSID() {
		return sID;
	}

	@Override
	public Locale getLocale() {
		return locale != null ? locale : super.getLocale();
	}
}
