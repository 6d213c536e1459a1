package com.pelsavio.manager.core.messaging;

import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.util.SecurityProfileChainUtils;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.sql.SQLException;

/**
 * Tells the manager (each of its nodes; here the one node that runs) that something changed that
 * its caches hold.
 */
public final class ManagerMessages {

	/** What changed. */
	public enum Type {
		/** Administrators, roles or rights, or the structure of the policies, of the context's tenant. */
		NOTIFY_SECURITY_OR_STRUCTURAL_CHANGE
	}

	private ManagerMessages() {
	}

	/**
	 * Has the node act on the change in the context's tenant: for a security or structural change
	 * the sessions take their administrators' roles again and the policy chains are read anew.
	 */
	public static void broadcast(Type type, ILimitedContext context) throws SQLException {
		switch (type) {
			case NOTIFY_SECURITY_OR_STRUCTURAL_CHANGE:
				Security.reloadRightsFor(context);
				SecurityProfileChainUtils.clearMappedProfileCache(context.getTenantInfo());
				break;
		}
	}
}
