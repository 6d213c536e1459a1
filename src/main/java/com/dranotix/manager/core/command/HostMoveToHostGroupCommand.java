package com.dranotix.manager.core.command;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.security.Security;
import com.dranotix.persistence1.PersistentPeer;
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
		for (Integer hostID : hostIDs) {
			if (!Security.canViewHost(context, hostID)) {
				throw new AuthorizationException();
			}
		}
	}

	@Override
	protected void transactionBody(TNTransaction transaction) throws Exception {
		if (hostGroupID != null && PersistentPeer.retrieveByPK(new HostGroup(), hostGroupID, transaction) == null) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.noSuchID", hostGroupID));
		}
		for (Integer hostID : hostIDs) {
			Host host = (Host) PersistentPeer.retrieveByPK(new Host(), hostID, transaction);
			if (host != null) {
				host.setHostGroupID(hostGroupID);
				host.setLastModified(new Date());
				host.save(transaction);
			}
		}
	}
}
