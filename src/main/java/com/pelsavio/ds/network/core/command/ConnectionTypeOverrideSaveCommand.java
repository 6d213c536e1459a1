package com.pelsavio.ds.network.core.command;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.command.AuthorizationException;
import com.dranotix.manager.core.command.EntitySaveCommand;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.scheduler.jobschedulers.JobScheduler;
import com.dranotix.manager.core.security.Security;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.ConnectionTypeOverride;
import com.pelsavio.ds.network.db.ConnectionTypePeer;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

/**
 * Saves an application type override of a security profile (needing the right to update that
 * profile) or of a host (needing the right to edit hosts and the view of the host); the hosts it
 * applies to then need an update.
 */
public class ConnectionTypeOverrideSaveCommand extends EntitySaveCommand<ConnectionTypeOverride> {

	public ConnectionTypeOverrideSaveCommand(ConnectionTypeOverride override, ILimitedContext context) {
		super(override, Rights.Right.SECURITY_PROFILE_UPDATE, Rights.Right.SECURITY_PROFILE_UPDATE, context);
	}

	@Override
	protected void authorize() throws AuthorizationException {
		boolean allowed = entity.getSecurityProfileID() != null
				? canWithSecurityProfile(Rights.QualifiedRight.SECURITY_PROFILE_UPDATE, entity.getSecurityProfileID())
				: entity.getHostID() != null && can(Rights.Right.HOST_EDIT) && Security.canViewHost(context, entity.getHostID());
		if (!allowed) {
			throw new AuthorizationException();
		}
	}

	/** The override is of exactly one profile or host, and of an application type that is there. */
	@Override
	protected void validate(TNTransaction transaction) throws Exception {
		if ((entity.getSecurityProfileID() == null) == (entity.getHostID() == null)) {
			throw new ValidationException(new Resource(NetworkPluginConstants.NAMESPACE, "error.applicationTypeOverride.target"));
		}
		if (ConnectionTypePeer.doSelect(new Criteria(new Where("ConnectionTypeID", Integer.valueOf(entity.getConnectionTypeID())))
				.addPropertyToPopulate("ConnectionTypeID"), transaction).isEmpty()) {
			throw new ValidationException(new Resource(NetworkPluginConstants.NAMESPACE, "error.applicationTypeOverride.noSuchApplicationType",
					new Object[] { Integer.valueOf(entity.getConnectionTypeID()) }));
		}
	}

	@Override
	protected void transactionBody(TNTransaction transaction) throws Exception {
		super.transactionBody(transaction);
		if (entity.getSecurityProfileID() != null) {
			HostPeer.requireUpdateOnAllHostsUsingSecurityProfile(entity.getSecurityProfileID(), transaction);
		} else {
			Host host = HostPeer.retrieveByPK(entity.getHostID(), transaction);
			host.setRequiresUpdateIfPossible(transaction);
		}
	}

	@Override
	protected void postTransactionBody() throws Exception {
		pokeScheduler(JobScheduler.Type.HOST);
	}
}
