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
		ADMINISTRATOR_CREATE("administratorCreate"),
		ADMINISTRATOR_EDIT("administratorEdit"),
		ADMINISTRATOR_DELETE("administratorDelete"),
		COMMON_OBJECT_CREATE("commonObjectCreate"),
		COMMON_OBJECT_EDIT("commonObjectEdit"),
		COMMON_OBJECT_DELETE("commonObjectDelete"),
		HOST_CREATE("hostCreate"),
		HOST_EDIT("hostEdit"),
		HOST_DELETE("hostDelete"),
		HOST_GROUP_CREATE("hostGroupCreate"),
		HOST_GROUP_EDIT("hostGroupEdit"),
		HOST_GROUP_DELETE("hostGroupDelete"),
		MANAGE_UPDATE_EDIT("manageUpdateEdit"),
		SECURITY_PROFILE_DELETE("securityProfileDelete"),
		SYSTEM_SETTINGS_EDIT("systemSettingsEdit"),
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
