/*
 * Blocks deletion of a stateful configuration while a security profile points at it. The inherited
 * delete command gets the IDs, the entity class and the common delete right, and checkDelete
 * supplies the usage check.
 */
package com.pelsavio.ds.network.core.command;

import com.dranotix.manager.core.command.EntityDeleteCommand;
import com.dranotix.manager.core.db.SecurityProfile;
import com.pelsavio.ds.network.db.StatefulFilter;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.List;

/**
 * Deletes stateful configurations that no security profile uses.
 */
public class StatefulFilterDeleteCommand extends EntityDeleteCommand<StatefulFilter> {

	public StatefulFilterDeleteCommand(List<Integer> ids, ILimitedContext context) {
		super(ids, StatefulFilter.class, Rights.Right.COMMON_OBJECT_DELETE, context);
	}

	@Override
	protected void checkDelete(StatefulFilter statefulFilter, TNTransaction transaction) throws Exception {
		// Unlike the other delete checks, this one reads the profile table itself, because the
		// reference sits in that table's StatefulFilterID column rather than in a separate
		// assignment table.
		checkNotUsed(statefulFilter.getName(), statefulFilter.getStatefulFilterID(), SecurityProfile.class, transaction, "StatefulFilterID");
	}
}
