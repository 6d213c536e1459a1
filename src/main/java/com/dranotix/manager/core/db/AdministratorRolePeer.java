package com.dranotix.manager.core.db;

import com.dranotix.manager.core.security.Security;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/**
 * AdministratorRole Peer: selects roles, finds the full access role and the roles a delegate may
 * manage.
 */
public class AdministratorRolePeer extends PersistentPeer {

	/** @throws SQLException when there is no such row */
	public static AdministratorRole retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (AdministratorRole) PersistentPeer.retrieveByPK(new AdministratorRole(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<AdministratorRole> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(AdministratorRole.class, criteria, session);
	}

	public static int doCount(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doCount(AdministratorRole.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(AdministratorRole.TABLE_NAME, where, session);
	}

	/**
	 * The roles equal to or lesser than the role of the session's administrator: those with no
	 * right it lacks and, unless it sees all of them, no computer, group or policy it cannot see.
	 * Every role when the session is not an administrator's.
	 */
	public static List<AdministratorRole> getListOfEqualOrLesserRoles(TNSession session) throws SQLException {
		List<AdministratorRole> all = doSelect(new Criteria(), session);
		Integer ownRoleID = Security.getAdministratorRoleID(session.getContext());
		if (ownRoleID == null) {
			return all;
		}
		AdministratorRole own = retrieveByPK(ownRoleID, session);
		Set<Integer> ownRights = getRightIDs(ownRoleID, session);
		Set<Integer> ownHosts = getIDs(AdministratorRoleHostPeer.doSelect(byRole(ownRoleID), session), h -> h.getHostID());
		Set<Integer> ownGroups = getIDs(AdministratorRoleHostGroupPeer.doSelect(byRole(ownRoleID), session), g -> g.getHostGroupID());
		Set<Integer> ownProfiles = getIDs(AdministratorRoleSecurityProfilePeer.doSelect(byRole(ownRoleID), session), p -> p.getSecurityProfileID());
		List<AdministratorRole> lesser = new ArrayList<AdministratorRole>();
		for (AdministratorRole role : all) {
			Integer id = role.getAdministratorRoleID();
			if (!ownRights.containsAll(getRightIDs(id, session))) {
				continue;
			}
			if (!own.getAllHosts() && (role.getAllHosts()
					|| !ownHosts.containsAll(getIDs(AdministratorRoleHostPeer.doSelect(byRole(id), session), h -> h.getHostID()))
					|| !ownGroups.containsAll(getIDs(AdministratorRoleHostGroupPeer.doSelect(byRole(id), session), g -> g.getHostGroupID())))) {
				continue;
			}
			if (!own.getAllSecurityProfiles() && (role.getAllSecurityProfiles()
					|| !ownProfiles.containsAll(getIDs(AdministratorRoleSecurityProfilePeer.doSelect(byRole(id), session), p -> p.getSecurityProfileID())))) {
				continue;
			}
			lesser.add(role);
		}
		return lesser;
	}

	/**
	 * The ID of the built-in full access role (read only, all computers and policies, not a
	 * delegate; every right is granted to it), the lowest when there are several; null when there
	 * is none.
	 */
	public static Integer getFullAccessAdministratorRoleID(ITNSession session) throws SQLException {
		List<AdministratorRole> roles = doSelect(fullAccessCriteria(), session);
		return roles.isEmpty() ? null : roles.get(0).getAdministratorRoleID();
	}

	/** Selects the full access roles, lowest ID first. */
	static Criteria fullAccessCriteria() {
		Criteria criteria = new Criteria().where("ReadOnly", true).where("AllHosts", true).where("AllSecurityProfiles", true)
				.where("Delegate", false);
		criteria.orderBy(AdministratorRole.ADMINISTRATORROLEID, true);
		return criteria;
	}

	/** Creates the built-in full access role, granted every right there is. */
	public static AdministratorRole createFullAccessRole(String name, ITNSession session) throws SQLException {
		AdministratorRole role = new AdministratorRole();
		role.setName(name);
		role.setDescription("");
		role.setReadOnly(true);
		role.setAllHosts(true);
		role.setAllSecurityProfiles(true);
		role.setDelegate(false);
		role.save(session);
		for (Right right : RightPeer.doSelect(new Criteria(), session)) {
			AdministratorRoleRight granted = new AdministratorRoleRight();
			granted.setAdministratorRoleID(role.getAdministratorRoleID());
			granted.setRightID(right.getRightID());
			granted.save(session);
		}
		return role;
	}

	private static Criteria byRole(Integer roleID) {
		return new Criteria().where("AdministratorRoleID", roleID);
	}

	private static Set<Integer> getRightIDs(Integer roleID, ITNSession session) throws SQLException {
		return getIDs(AdministratorRoleRightPeer.doSelect(byRole(roleID), session), r -> r.getRightID());
	}

	private static <T> Set<Integer> getIDs(List<T> rows, Function<T, Integer> id) {
		Set<Integer> ids = new HashSet<Integer>();
		for (T row : rows) {
			ids.add(id.apply(row));
		}
		return ids;
	}
}
