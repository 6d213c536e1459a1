/*
 * Blocks deletion of a firewall rule while a security profile assignment row refers to it. The
 * inherited delete command gets the IDs, the entity class and the common delete right, and
 * checkDelete supplies the usage check.
 */
package com.pelsavio.ds.network.core.command;

import com.dranotix.manager.core.command.EntityDeleteCommand;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.network.db.SecurityProfilePacketFilter;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.List;

/**
 * Deletes firewall rules that no security profile has.
 */
public class PacketFilterDeleteCommand extends EntityDeleteCommand<PacketFilter> {

	public PacketFilterDeleteCommand(List<Integer> ids, ILimitedContext context) {
		super(ids, PacketFilter.class, Rights.Right.COMMON_OBJECT_DELETE, context);
	}

	@Override
	protected void checkDelete(PacketFilter packetFilter, TNTransaction transaction) throws Exception {
		// Only the PacketFilterID column of the profile assignment rows is checked, so any profile
		// that holds the rule stops the delete.
		checkNotUsed(packetFilter.getName(), packetFilter.getPacketFilterID(), SecurityProfilePacketFilter.class, transaction, "PacketFilterID");
	}
}
