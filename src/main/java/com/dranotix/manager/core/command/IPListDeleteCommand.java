/*
 * Deletion of IP lists goes through EntityDeleteCommand, which is given the IDs, the IPList class
 * and the COMMON_OBJECT_DELETE right; checkDelete, which takes one IP list and the transaction,
 * adds the check that firewall rules do not refer to it.
 */
package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.IPList;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.List;

/**
 * Deletes IP lists that no firewall rule uses.
 */
public class IPListDeleteCommand extends EntityDeleteCommand<IPList> {

	public IPListDeleteCommand(List<Integer> ids, ILimitedContext context) {
		super(ids, IPList.class, Rights.Right.COMMON_OBJECT_DELETE, context);
	}

	@Override
	protected void checkDelete(IPList ipList, TNTransaction transaction) throws Exception {
		// A firewall rule can refer to an IP list through its source column or its destination
		// column, so both columns are checked.
		checkNotUsed(ipList.getName(), ipList.getIPListID(), PacketFilter.class, transaction, "SourceIPListID", "DestinationIPListID");
	}
}
