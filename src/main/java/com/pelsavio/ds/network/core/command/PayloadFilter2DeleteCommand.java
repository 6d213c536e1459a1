/*
 * Blocks deletion of a DPI rule while either a profile assignment or a host assignment refers to
 * it. The inherited delete command gets the IDs, the entity class and the common delete right, and
 * checkDelete supplies both checks.
 */
package com.pelsavio.ds.network.core.command;

import com.dranotix.manager.core.command.EntityDeleteCommand;
import com.pelsavio.ds.network.db.HostPayloadFilter2;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.db.SecurityProfilePayloadFilter2;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.List;

/**
 * Deletes DPI rules that no security profile or host has (their overrides go with them).
 */
public class PayloadFilter2DeleteCommand extends EntityDeleteCommand<PayloadFilter2> {

	public PayloadFilter2DeleteCommand(List<Integer> ids, ILimitedContext context) {
		super(ids, PayloadFilter2.class, Rights.Right.COMMON_OBJECT_DELETE, context);
	}

	@Override
	protected void checkDelete(PayloadFilter2 payloadFilter2, TNTransaction transaction) throws Exception {
		// Profile assignments are checked first, then host assignments. A use in either table
		// stops the delete, so neither check can be dropped without letting a still-assigned rule
		// be deleted.
		checkNotUsed(payloadFilter2.getName(), payloadFilter2.getPayloadFilter2ID(), SecurityProfilePayloadFilter2.class, transaction, "PayloadFilter2ID");
		checkNotUsed(payloadFilter2.getName(), payloadFilter2.getPayloadFilter2ID(), HostPayloadFilter2.class, transaction, "PayloadFilter2ID");
	}
}
