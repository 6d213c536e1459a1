package com.pelsavio.ds.platform.objects.security;

/**
 * The rights a role can grant. Each right is a row of the rights table, found by its unique key
 * ({@link Right#getID()}).
 */
public final class Rights {

	private Rights() {
	}

	public enum Right {
		ADMINISTRATOR_VIEW("administratorView"),
		CONTACT_VIEW("contactView"),
		LICENSE_VIEW("licenseView"),
		LICENSE_CHANGE("licenseChange"),
		MANAGE_UPDATE_VIEW("manageUpdateView"),
		SECURITY_PROFILE_CREATE("securityProfileCreate"),
		SECURITY_PROFILE_UPDATE("securityProfileUpdate"),
		SIGN_IN_AS_TENANT("signInAsTenant"),
		SYSTEM_INFORMATION_VIEW("systemInformationView"),
		VIEW_NON_HOST("viewNonHost"),
		VIEW_OTHER_HOSTS("viewOtherHosts"),
		VIEW_OTHER_SECURITY_PROFILES("viewOtherSecurityProfiles");

		private final String id;

		Right(String id) {
			this.id = id;
		}

		/** The unique key of the right's row. */
		public String getID() {
			return id;
		}
	}

	/** A right held for some objects only (e.g. the security profiles a role may see). */
	public enum QualifiedRight {
		SECURITY_PROFILE_UPDATE(Right.SECURITY_PROFILE_UPDATE);

		private final Right right;

		QualifiedRight(Right right) {
			this.right = right;
		}

		/** The plain right this one qualifies. */
		public Right getRight() {
			return right;
		}
	}
}
