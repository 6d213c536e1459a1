/*
 * Deletes application types by ID through the generic entity delete command, constructed with the
 * common-object delete right. Before each delete, checkDelete checks the type's ID against the
 * ConnectionTypeID column of the DPI rules (PayloadFilter2) and of the security profile
 * assignments.
 */
package com.pelsavio.ds.network.core.command;

import com.dranotix.manager.core.command.EntityDeleteCommand;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.db.SecurityProfileConnectionType;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.List;

/**
 * Deletes application types that no DPI rule belongs to and no security profile has (their overrides go
 * with them).
 */
public class ConnectionTypeDeleteCommand extends EntityDeleteCommand<ConnectionType> {

	public ConnectionTypeDeleteCommand(List<Integer> ids, ILimitedContext context) {
		super(ids, ConnectionType.class, Rights.Right.COMMON_OBJECT_DELETE, context);
	}

	@Override
	protected void checkDelete(ConnectionType connectionType, TNTransaction transaction) throws Exception {
		// A type must be unreferenced in both tables to pass; the type's name and ID go to each
		// check together.
		checkNotUsed(connectionType.getName(), connectionType.getConnectionTypeID(), PayloadFilter2.class, transaction, "ConnectionTypeID");
		checkNotUsed(connectionType.getName(), connectionType.getConnectionTypeID(), SecurityProfileConnectionType.class, transaction, "ConnectionTypeID");
	}
}
