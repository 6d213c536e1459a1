package com.dranotix.manager.core.security;

import com.dranotix.commoncore.webclient.util.AuthenticationException;
import com.dranotix.commoncore.util.SHA256Crypt;
import com.dranotix.manager.core.Tenants;
import com.dranotix.manager.core.db.Administrator;
import com.dranotix.manager.core.db.AdministratorPeer;
import com.dranotix.manager.core.db.AdministratorRole;
import com.dranotix.manager.core.db.AdministratorRoleHost;
import com.dranotix.manager.core.db.AdministratorRoleHostGroup;
import com.dranotix.manager.core.db.AdministratorRoleHostGroupPeer;
import com.dranotix.manager.core.db.AdministratorRoleHostPeer;
import com.dranotix.manager.core.db.AdministratorRolePeer;
import com.dranotix.manager.core.db.AdministratorRoleRight;
import com.dranotix.manager.core.db.AdministratorRoleRightPeer;
import com.dranotix.manager.core.db.AdministratorRoleSecurityProfile;
import com.dranotix.manager.core.db.AdministratorRoleSecurityProfilePeer;
import com.dranotix.manager.core.db.AdministratorSetting;
import com.dranotix.manager.core.db.AdministratorSettingPeer;
import com.dranotix.manager.core.db.ClientSession;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroupPeer;
import com.dranotix.manager.core.db.Right;
import com.dranotix.manager.core.db.RightPeer;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.db.settings.SystemSettingEditable;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Select;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.mt.TenantInfo;
import com.pelsavio.ds.platform.objects.mt.UserContext;
import com.pelsavio.ds.platform.objects.mt.UserInfo;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Sign-in, sessions and what a signed-in administrator may do and see.
 * <p>
 * A session is made by {@link #signIn} and named by its session ID; it holds the administrator's
 * context and what the administrator's role allows (its rights and the hosts and security profiles
 * it may see), read from the role's rows at sign-in and again by {@link #reloadRightsFor}. A context
 * that is no administrator's (work the manager does on its own) may do and see everything; the
 * context of an ended session may do and see nothing.
 */
public class Security {

	private static final Log log = LogFactory.getLog(Security.class);

	/** hostViewAllowed: every host may be seen. */
	public static final int ALL_HOSTS = 0;
	/** hostViewAllowed: only the hosts of the role ("my hosts") may be seen. */
	public static final int MY_HOSTS = 1;

	private static final Map<String, Session> sessions = new ConcurrentHashMap<>();
	private static final SecureRandom random = new SecureRandom();

	/** What an administrator's role allows. */
	private static class Role {
		static final Role NONE = new Role();

		Integer roleID;
		final Set<String> rights = new HashSet<>();
		boolean delegate;
		boolean allHosts;
		boolean allSecurityProfiles;
		final List<Integer> hostIDs = new ArrayList<>();
		final List<Integer> hostGroupIDs = new ArrayList<>();
		/** The role's host groups include the root group: hosts in no group. */
		boolean ungroupedHosts;
		final List<Integer> securityProfileIDs = new ArrayList<>();
	}

	private static class Session {
		final UserContext context;
		final Integer administratorID;
		volatile Role role;
		volatile long lastUsed = System.currentTimeMillis();
		/** A session left unused this long times out (the system setting sessionTimeout at sign-in). */
		final long timeoutMillis;

		Session(UserContext context, Integer administratorID, Role role, long timeoutMillis) {
			this.context = context;
			this.administratorID = administratorID;
			this.role = role;
			this.timeoutMillis = timeoutMillis;
		}
	}

	private Security() {
	}

	/**
	 * Signs an administrator in to a tenant (null: the primary tenant) and starts a session.
	 *
	 * @throws AuthenticationException for an unknown tenant or user, a wrong password or a user
	 *             who is locked out (not active)
	 * @throws MaxSessionsException when the user already has as many sessions as the system
	 *             setting activeSessionsAllowed allows (0: no limit)
	 */
	public static UserContext signIn(String tenantName, String username, String password)
			throws AuthenticationException, MaxSessionsException, SQLException {
		TenantInfo tenant;
		if (tenantName == null) {
			tenant = Globals.get().getT0TenantInfo();
		} else {
			Context tenantContext = Tenants.getTenantSystemContextByName(tenantName);
			tenant = tenantContext == null ? null : tenantContext.getTenantInfo();
		}
		if (tenant == null) {
			throw new AuthenticationException("Unknown tenant");
		}
		Context system = new Context(tenant);
		try (TNConnection con = system.beginConnection()) {
			Administrator administrator = null;
			if (username != null) {
				List<Administrator> found = AdministratorPeer.doSelect(new Criteria().where("Username", username), con);
				if (found.size() == 1) {
					administrator = found.get(0);
				}
			}
			if (administrator == null || password == null || !SHA256Crypt.matches(password, administrator.getPassword())) {
				if (administrator != null) {
					administrator.setUnsuccessfulSignInAttempts(administrator.getUnsuccessfulSignInAttempts() + 1);
					administrator.save(con);
				}
				throw new AuthenticationException("Invalid username or password");
			}
			if (!administrator.getActive()) {
				throw new AuthenticationException("The user is locked out");
			}
			checkSessionLimit(tenant, administrator.getAdministratorID(), con);
			Role role = loadRole(administrator.getAdministratorRoleID(), con);
			administrator.setUnsuccessfulSignInAttempts(0);
			administrator.setLastSignIn(new Date());
			administrator.save(con);
			ClientSession signIn = new ClientSession();
			signIn.setAdministratorID(administrator.getAdministratorID());
			signIn.setCreated(new Date());
			signIn.save(con);

			byte[] bytes = new byte[24];
			random.nextBytes(bytes);
			StringBuilder sID = new StringBuilder();
			for (byte b : bytes) {
				sID.append(String.format("%02X", b & 0xff));
			}
			String language = administrator.getLanguage();
			Locale locale = language == null || language.isEmpty() ? null
					: new Locale(language, administrator.getCountry() == null ? "" : administrator.getCountry());
			UserContext context = new UserContext(tenant, new UserInfo(administrator.getAdministratorID(), administrator.getUsername()),
					sID.toString(), locale);
			long timeoutMillis = Settings.loadSystemSetting(SystemSettingEditable.sessionTimeout, con).getValueAsInt() * 60000L;
			long now = System.currentTimeMillis();
			for (Map.Entry<String, Session> entry : sessions.entrySet()) {
				if (now - entry.getValue().lastUsed > entry.getValue().timeoutMillis) {
					sessions.remove(entry.getKey());
				}
			}
			sessions.put(sID.toString(), new Session(context, administrator.getAdministratorID(), role, timeoutMillis));
			log.info("Administrator " + administrator.getUsername() + " signed in to " + tenant);
			return context;
		}
	}

	private static void checkSessionLimit(TenantInfo tenant, Integer administratorID, TNConnection con)
			throws MaxSessionsException, SQLException {
		String allowed = Settings.loadSystemSetting(SystemSettingEditable.activeSessionsAllowed, con).getValueAsString();
		int max = allowed == null || allowed.trim().isEmpty() ? 0 : Integer.parseInt(allowed.trim());
		if (max <= 0) {
			return;
		}
		int count = 0;
		long now = System.currentTimeMillis();
		for (Session session : sessions.values()) {
			if (session.administratorID.equals(administratorID) && session.context.getTenantInfo().equals(tenant)
					&& now - session.lastUsed <= session.timeoutMillis) {
				count++;
			}
		}
		if (count >= max) {
			throw new MaxSessionsException("The user already has " + count + " sessions");
		}
	}

	/**
	 * The context of a session, whose last use becomes now.
	 *
	 * @throws AuthenticationException when no session has the ID (never made, or ended)
	 * @throws TimeoutException when the session was unused too long; it is ended
	 */
	public static UserContext getUserContext(String sID) throws AuthenticationException, TimeoutException {
		Session session = sID == null ? null : sessions.get(sID);
		if (session == null) {
			throw new AuthenticationException("Invalid session ID");
		}
		long now = System.currentTimeMillis();
		if (now - session.lastUsed > session.timeoutMillis) {
			sessions.remove(sID);
			throw new TimeoutException("The session has timed out");
		}
		session.lastUsed = now;
		return session.context;
	}

	/** Ends the session; an unknown or null ID is ignored. */
	public static void endClientSession(String sID) {
		if (sID != null && sessions.remove(sID) != null) {
			log.debug("Session ended");
		}
	}

	/**
	 * Reads again the roles of every session of the context's tenant, after roles, rights or
	 * administrators changed; the sessions of administrators that no longer exist or are locked
	 * out end.
	 */
	public static void reloadRightsFor(ILimitedContext context) throws SQLException {
		try (TNConnection con = context.beginConnection()) {
			for (Map.Entry<String, Session> entry : sessions.entrySet()) {
				Session session = entry.getValue();
				if (!session.context.getTenantInfo().equals(context.getTenantInfo())) {
					continue;
				}
				List<Administrator> found = AdministratorPeer.doSelect(new Criteria().where("AdministratorID", session.administratorID), con);
				Administrator administrator = found.isEmpty() ? null : found.get(0);
				if (administrator == null || !administrator.getActive()) {
					sessions.remove(entry.getKey());
				} else {
					session.role = loadRole(administrator.getAdministratorRoleID(), con);
				}
			}
		}
	}

	private static Role loadRole(Integer roleID, ITNSession con) throws SQLException {
		AdministratorRole administratorRole = roleID == null ? null : AdministratorRolePeer.retrieveByPK(roleID, con);
		if (administratorRole == null) {
			return Role.NONE;
		}
		Role role = new Role();
		role.roleID = roleID;
		role.delegate = administratorRole.getDelegate();
		role.allHosts = administratorRole.getAllHosts();
		role.allSecurityProfiles = administratorRole.getAllSecurityProfiles();
		Map<Integer, String> keys = new HashMap<>();
		for (Right right : RightPeer.doSelect(new Criteria(), con)) {
			keys.put(right.getRightID(), right.getUniqueKey());
		}
		Criteria ofRole = new Criteria().where("AdministratorRoleID", roleID);
		for (AdministratorRoleRight roleRight : AdministratorRoleRightPeer.doSelect(ofRole, con)) {
			String key = keys.get(roleRight.getRightID());
			if (key != null) {
				role.rights.add(key);
			}
		}
		for (AdministratorRoleHost roleHost : AdministratorRoleHostPeer.doSelect(new Criteria().where("AdministratorRoleID", roleID), con)) {
			role.hostIDs.add(roleHost.getHostID());
		}
		for (AdministratorRoleHostGroup roleGroup : AdministratorRoleHostGroupPeer.doSelect(new Criteria().where("AdministratorRoleID", roleID), con)) {
			if (roleGroup.getHostGroupID() == null) {
				role.ungroupedHosts = true;
			} else {
				role.hostGroupIDs.add(roleGroup.getHostGroupID());
			}
		}
		for (AdministratorRoleSecurityProfile roleProfile : AdministratorRoleSecurityProfilePeer.doSelect(new Criteria().where("AdministratorRoleID", roleID), con)) {
			role.securityProfileIDs.add(roleProfile.getSecurityProfileID());
		}
		return role;
	}

	/** The role of an administrator's context; null for a context that is no administrator's. */
	private static Role role(ILimitedContext context) {
		if (!(context instanceof UserContext)) {
			return null;
		}
		Session session = sessions.get(((UserContext) context).getSID());
		return session == null ? Role.NONE : session.role;
	}

	/** The ID of the administrator role of the context's session; null when it is no administrator's. */
	public static Integer getAdministratorRoleID(ILimitedContext context) {
		Role role = role(context);
		return role == null ? null : role.roleID;
	}

	/** True when the context may do what the right allows. */
	public static boolean can(ILimitedContext context, Rights.Right right) {
		Role role = role(context);
		return role == null || role.rights.contains(right.getID());
	}

	/** True when the administrator's role is a delegate: it manages only roles equal to or lesser than its own. */
	public static boolean isDelegate(ILimitedContext context) {
		Role role = role(context);
		return role != null && role.delegate;
	}

	/** True when the context may see what concerns no host (system events, manager alerts). */
	public static boolean canViewNonHost(ILimitedContext context) {
		return can(context, Rights.Right.VIEW_NON_HOST);
	}

	/** {@link #MY_HOSTS} when the context may see only its role's hosts, else {@link #ALL_HOSTS}. */
	public static int hostViewAllowed(ILimitedContext context) {
		Role role = role(context);
		return role == null || role.allHosts ? ALL_HOSTS : MY_HOSTS;
	}

	/**
	 * The condition that table.idColumn names a host the context may see: one of its role's hosts,
	 * or a host in one of its role's host groups or their subgroups (or in no group, when the role
	 * has the root group). Null when every host may be seen.
	 */
	public static Where getWhereForMyHosts(String table, String idColumn, ILimitedContext context) throws SQLException {
		Role role = role(context);
		if (role == null || role.allHosts) {
			return null;
		}
		Where mine = new Where("hosts", "HostID", Where.IN, Types.INTEGER, role.hostIDs);
		if (!role.hostGroupIDs.isEmpty()) {
			List<Integer> groups;
			try (TNConnection con = context.beginConnection()) {
				groups = HostFilter.getGroupAndSubgroupIDs(role.hostGroupIDs, HostGroupPeer.doSelect(new Criteria(), con));
			}
			mine = new Where(mine, Where.OR, new Where("hosts", "HostGroupID", Where.IN, Types.INTEGER, groups));
		}
		if (role.ungroupedHosts) {
			mine = new Where(mine, Where.OR, new Where("hosts", "HostGroupID", Where.IS_NULL));
		}
		return new Where(table, idColumn, Where.IN, Select.SelectHelper.create("hosts", "HostID", new Criteria(mine)));
	}

	/** True when the context may see the host. */
	public static boolean canViewHost(ILimitedContext context, Integer hostID) {
		if (hostViewAllowed(context) == ALL_HOSTS) {
			return true;
		}
		try (TNConnection con = context.beginConnection()) {
			Criteria criteria = new Criteria(new Where("hosts", "HostID", Where.EQUAL, Types.INTEGER, hostID));
			criteria.where(Where.AND, getWhereForMyHosts("hosts", "HostID", context));
			return PersistentPeer.doCount(Host.class, criteria, con) > 0;
		} catch (SQLException e) {
			log.warn("Unable to check the view of host " + hostID, e);
			return false;
		}
	}

	/** True when the context may see the security profile. */
	public static boolean canViewSecurityProfile(ILimitedContext context, Integer securityProfileID) {
		Role role = role(context);
		return role == null || role.allSecurityProfiles || role.securityProfileIDs.contains(securityProfileID);
	}

	/** ANDs to the criteria that table.idColumn is a security profile the context may see. */
	public static void appendToCriteriaSecurityProfileViewRestrictions(ILimitedContext context, Criteria criteria, String table,
			String idColumn) {
		Role role = role(context);
		if (role != null && !role.allSecurityProfiles) {
			criteria.where(Where.AND, new Where(table, idColumn, Where.IN, Types.INTEGER, role.securityProfileIDs));
		}
	}

	/**
	 * Lets the role of the saving administrator, when it may not see every security profile, see
	 * the profile, so that the profile stays visible to whoever made it.
	 */
	public static void grantAdministratorRoleSecurityProfileAccess(Integer securityProfileID, TNTransaction transaction) throws SQLException {
		Role role = role(transaction.getContext());
		if (role == null || role.allSecurityProfiles || role.roleID == null) {
			return;
		}
		AdministratorRoleSecurityProfile access = new AdministratorRoleSecurityProfile();
		access.setAdministratorRoleID(role.roleID);
		access.setSecurityProfileID(securityProfileID);
		access.save(transaction);
		role.securityProfileIDs.add(securityProfileID);
	}

	/** The administrator's own value of a setting, or the setting's default. */
	private static String getAdministratorSetting(ILimitedContext context, PlatformSettingsKeys.Key key) {
		if (context instanceof UserContext) {
			Integer administratorID = ((UserContext) context).getUserInfo().getID();
			try (TNConnection con = context.beginConnection()) {
				List<AdministratorSetting> settings = AdministratorSettingPeer.doSelect(
						new Criteria().where("AdministratorID", administratorID).where("Name", key.getKey()), con);
				if (!settings.isEmpty() && settings.get(0).getValue() != null) {
					return settings.get(0).getValue();
				}
			} catch (SQLException e) {
				log.warn("Unable to read the administrator setting " + key.getKey(), e);
			}
		}
		return key.getDefaultValue();
	}

	public static int getAdministratorSettingAsInt(ILimitedContext context, PlatformSettingsKeys.Key key) {
		String value = getAdministratorSetting(context, key);
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return Integer.parseInt(key.getDefaultValue());
		}
	}

	public static boolean getAdministratorSettingAsBoolean(ILimitedContext context, PlatformSettingsKeys.Key key, boolean defaultValue) {
		String value = getAdministratorSetting(context, key);
		return value == null || value.trim().isEmpty() ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	/**
	 * Makes an administrator in another tenant for a T0 administrator signing in as that tenant,
	 * with the tenant's full-access role and the given name and password. An earlier one of the
	 * same name and description (made the same way before) gets the new password instead.
	 *
	 * @throws SQLException when another administrator of the tenant has the name
	 */
	public static void createTempAdministrator(UserContext fromContext, Context tenantContext, String username, String password,
			String description, String usernameBase, int suffix) throws SQLException {
		TNTransaction transaction = tenantContext.beginTransaction();
		try {
			Administrator administrator;
			List<Administrator> taken = AdministratorPeer.doSelect(new Criteria().where("Username", username), transaction);
			if (taken.isEmpty()) {
				administrator = new Administrator();
				administrator.setUsername(username);
				administrator.setName(fromContext.getUserInfo().getUsername());
				administrator.setDescription(description);
				administrator.setActive(true);
				administrator.setPasswordNeverExpires(true);
			} else if (description.equals(taken.get(0).getDescription())) {
				administrator = taken.get(0);
			} else {
				throw new SQLException("The user name " + username + " is in use in " + tenantContext.getTenantInfo());
			}
			administrator.setAdministratorRoleID(AdministratorRolePeer.getFullAccessAdministratorRoleID(transaction));
			administrator.setPassword(SHA256Crypt.crypt(password));
			administrator.setLastPasswordChange(new Date());
			administrator.save(transaction);
			tenantContext.commit(transaction);
		} finally {
			transaction.close();
		}
	}
}
