/*
 * Blocks deletion of a MAC list while a firewall rule refers to it. The inherited delete command
 * gets the IDs, the entity class and the common delete right, and checkDelete supplies the usage
 * check.
 */
package com.pelsavio.ds.network.core.command;

import com.dranotix.manager.core.command.EntityDeleteCommand;
import com.pelsavio.ds.network.db.MACList;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.List;

/**
 * Deletes MAC lists that no firewall rule uses.
 */
public class MACListDeleteCommand extends EntityDeleteCommand<MACList> {

	public MACListDeleteCommand(List<Integer> ids, ILimitedContext context) {
		super(ids, MACList.class, Rights.Right.COMMON_OBJECT_DELETE, context);
	}

	@Override
	protected void checkDelete(MACList macList, TNTransaction transaction) throws Exception {
		// Both the source and the destination column are checked, so a rule that names the list on
		// either side counts as a use.
		checkNotUsed(macList.getName(), macList.getMACListID(), PacketFilter.class, transaction, "SourceMACListID", "DestinationMACListID");
	}
}
