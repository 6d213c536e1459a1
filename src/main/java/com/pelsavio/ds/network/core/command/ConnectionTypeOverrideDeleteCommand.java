package com.pelsavio.ds.network.core.command;

import com.dranotix.manager.core.command.AuthorizationException;
import com.dranotix.manager.core.command.EntityDeleteCommand;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.scheduler.jobschedulers.JobScheduler;
import com.dranotix.manager.core.security.Security;
import com.pelsavio.ds.network.db.ConnectionTypeOverride;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.List;

/**
 * Deletes application type overrides of the security profiles the context may update (or of the hosts it may
 * edit and see); the hosts they applied to then need an update.
 */
public class ConnectionTypeOverrideDeleteCommand extends EntityDeleteCommand<ConnectionTypeOverride> {

	public ConnectionTypeOverrideDeleteCommand(List<Integer> ids, ILimitedContext context) {
		super(ids, ConnectionTypeOverride.class, Rights.Right.SECURITY_PROFILE_UPDATE, context);
	}

	@Override
	protected void authorize() throws AuthorizationException {
		// the right needed depends on each override: checkDelete checks it
	}

	@Override
	protected void checkDelete(ConnectionTypeOverride override, TNTransaction transaction) throws Exception {
		if (override.getSecurityProfileID() != null) {
			if (!canWithSecurityProfile(Rights.QualifiedRight.SECURITY_PROFILE_UPDATE, override.getSecurityProfileID())) {
				throw new AuthorizationException();
			}
			HostPeer.requireUpdateOnAllHostsUsingSecurityProfile(override.getSecurityProfileID(), transaction);
		} else {
			if (!can(Rights.Right.HOST_EDIT) || !Security.canViewHost(context, override.getHostID())) {
				throw new AuthorizationException();
			}
			HostPeer.retrieveByPK(override.getHostID(), transaction).setRequiresUpdateIfPossible(transaction);
		}
	}

	@Override
	protected void postTransactionBody() throws Exception {
		pokeScheduler(JobScheduler.Type.HOST);
	}
}
