package com.dranotix.manager.core.security;

import com.dranotix.manager.core.db.Administrator;
import com.dranotix.manager.core.db.AdministratorRole;
import com.dranotix.manager.core.db.AdministratorRolePeer;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which of some administrators the connection's administrator may see: none without the
 * ADMINISTRATOR_VIEW right; for a delegate, only those whose role is equal to or lesser than its own.
 */
public class SpecialAdministratorRights {

	private final Set<Integer> accessible = new HashSet<>();

	/** Null entries (administrators that were not found) are skipped. */
	public SpecialAdministratorRights(List<Administrator> administrators, TNConnection con) throws SQLException {
		Context context = con.getContext();
		if (!Security.can(context, Rights.Right.ADMINISTRATOR_VIEW)) {
			return;
		}
		Set<Integer> roles = null;
		if (Security.isDelegate(context)) {
			roles = new HashSet<>();
			for (AdministratorRole role : AdministratorRolePeer.getListOfEqualOrLesserRoles(con)) {
				roles.add(role.getAdministratorRoleID());
			}
		}
		for (Administrator administrator : administrators) {
			if (administrator != null && (roles == null || roles.contains(administrator.getAdministratorRoleID()))) {
				accessible.add(administrator.getAdministratorID());
			}
		}
	}

	public boolean canAccess(int administratorID) {
		return accessible.contains(administratorID);
	}
}
