/*
 * Moves hosts in one transaction. authorize needs the host-edit right and visibility of every
 * listed host. transactionBody checks that the target group exists, then loads the hosts by ID and
 * saves each one with its new group and a fresh modification time.
 */
package com.dranotix.manager.core.command;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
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

/**
 * Moves hosts the context may see into a group (null: the root), which must exist.
 */
public class HostMoveToHostGroupCommand extends TransactionalCommand {

	private final Integer[] hostIDs;
	private final Integer hostGroupID;

	public HostMoveToHostGroupCommand(Integer[] hostIDs, Integer hostGroupID, ILimitedContext context) {
		super(context);
		this.hostIDs = hostIDs;
		this.hostGroupID = hostGroupID;
	}

	@Override
	protected void authorize() throws AuthorizationException {
		if (!can(Rights.Right.HOST_EDIT)) {
			throw new AuthorizationException();
		}
		// One host the context cannot see refuses the whole move rather than being skipped.
		for (Integer hostID : hostIDs) {
			if (!Security.canViewHost(context, hostID)) {
				throw new AuthorizationException();
			}
		}
	}

	@Override
	protected void transactionBody(TNTransaction transaction) throws Exception {
		// A null target means the root and skips the existence check.
		if (hostGroupID != null && PersistentPeer.doCount(HostGroup.class, new Criteria().where("HostGroupID", hostGroupID), transaction) == 0) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.noSuchID", hostGroupID));
		}
		// IDs that name no host are absent from the select and are silently skipped; a duplicated
		// ID still loads its host only once.
		for (Host host : HostPeer.doSelect(new Criteria(new Where(Host.TABLE_NAME, "HostID", Where.IN, Types.INTEGER, hostIDs)), transaction)) {
			host.setHostGroupID(hostGroupID);
			// Each host gets its own new Date, so the times may differ slightly across the batch.
			host.setLastModified(new Date());
			host.save(transaction);
		}
	}
}
