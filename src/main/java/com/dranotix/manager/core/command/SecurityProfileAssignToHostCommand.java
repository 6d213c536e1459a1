/*
 * authorize checks the HOST_EDIT right, that the profile is visible when one is given, and that
 * every host is visible; any failure throws before a transaction is begun. transactionBody then
 * confirms the profile exists and updates, saves and audits each host. postTransactionBody pokes
 * the HOST scheduler only after the commit.
 */
package com.dranotix.manager.core.command;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.scheduler.jobschedulers.JobScheduler;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.Date;
import java.util.List;

/**
 * Assigns a security profile (null: none) to hosts the context may see; each then needs its new
 * configuration, which the host job scheduler sends.
 */
public class SecurityProfileAssignToHostCommand extends TransactionalCommand {

	private final Integer securityProfileID;
	private final List<Integer> hostIDs;

	public SecurityProfileAssignToHostCommand(Integer securityProfileID, List<Integer> hostIDs, ILimitedContext context) {
		super(context);
		this.securityProfileID = securityProfileID;
		this.hostIDs = hostIDs;
	}

	@Override
	protected void authorize() throws AuthorizationException {
		// For a null profile the visibility check is skipped, since there is no profile to look
		// at.
		if (!can(Rights.Right.HOST_EDIT)
				|| (securityProfileID != null && !Security.canViewSecurityProfile(context, securityProfileID))) {
			throw new AuthorizationException();
		}
		// A single host the context may not see refuses the whole command, not just that host.
		for (Integer hostID : hostIDs) {
			if (!Security.canViewHost(context, hostID)) {
				throw new AuthorizationException();
			}
		}
	}

	@Override
	protected void transactionBody(TNTransaction transaction) throws Exception {
		// Existence is checked inside the transaction before any host is touched; a missing ID
		// gives error.noSuchID with that ID.
		if (securityProfileID != null && PersistentPeer.doCount(SecurityProfile.class, new Criteria().where("SecurityProfileID", securityProfileID), transaction) == 0) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.noSuchID", securityProfileID));
		}
		// All the hosts are read with one IN query on HostID instead of one lookup per ID.
		for (Host host : HostPeer.doSelect(new Criteria(new Where(Host.TABLE_NAME, "HostID", Where.IN, Types.INTEGER, hostIDs)), transaction)) {
			host.setSecurityProfileID(securityProfileID);
			// RequiresUpdate is set outright here, not through setRequiresUpdateIfPossible as the
			// setting commands do. LastModified takes the current time, and the save and the
			// HOST_UPDATED audit event both go into the same transaction.
			host.setRequiresUpdate(true);
			host.setLastModified(new Date());
			host.save(transaction);
			host.audit(SystemEvent.Type.HOST_UPDATED, transaction);
		}
	}

	@Override
	protected void postTransactionBody() {
		// This runs after the commit (see TransactionalCommand.execute), so when the body throws,
		// the scheduler is never woken.
		pokeScheduler(JobScheduler.Type.HOST);
	}
}
