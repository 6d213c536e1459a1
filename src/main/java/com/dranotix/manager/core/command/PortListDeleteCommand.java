/*
 * EntityDeleteCommand is given the IDs, the PortList class and the COMMON_OBJECT_DELETE right;
 * checkDelete receives one port list and the transaction and runs three usage checks, one for each
 * class that can refer to a port list.
 */
package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.PortList;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.ConnectionTypeOverride;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.List;

/**
 * Deletes port lists that no firewall rule, application type or application type override uses.
 */
public class PortListDeleteCommand extends EntityDeleteCommand<PortList> {

	public PortListDeleteCommand(List<Integer> ids, ILimitedContext context) {
		super(ids, PortList.class, Rights.Right.COMMON_OBJECT_DELETE, context);
	}

	@Override
	protected void checkDelete(PortList portList, TNTransaction transaction) throws Exception {
		// The ID is read once and shared by the three checks.
		Integer id = portList.getPortListID();
		// Firewall rules can hold the list as source or destination ports, so both columns are
		// checked; application types and their overrides each have a single PortListID column.
		checkNotUsed(portList.getName(), id, PacketFilter.class, transaction, "SourcePortListID", "DestinationPortListID");
		checkNotUsed(portList.getName(), id, ConnectionType.class, transaction, "PortListID");
		checkNotUsed(portList.getName(), id, ConnectionTypeOverride.class, transaction, "PortListID");
	}
}
