package com.dranotix.manager.core.command;

import com.dranotix.manager.core.scheduler.Scheduler;
import com.dranotix.manager.core.scheduler.jobschedulers.JobScheduler;
import com.dranotix.manager.core.security.Security;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.security.Rights;

/**
 * A command done on behalf of a context, with the rights checks its authorization needs.
 */
public abstract class Command implements ICommand {

	protected final ILimitedContext context;

	protected Command(ILimitedContext context) {
		this.context = context;
	}

	protected boolean can(Rights.Right right) {
		return Security.can(context, right);
	}

	/** True when the context holds the right and may see the security profile. */
	protected boolean canWithSecurityProfile(Rights.QualifiedRight right, Integer securityProfileID) {
		return Security.can(context, right.getRight()) && Security.canViewSecurityProfile(context, securityProfileID);
	}

	/** Asks the job scheduler of the type to look for work now (e.g. hosts to update). */
	protected void pokeScheduler(JobScheduler.Type type) {
		Scheduler.poke(type, getClass().getSimpleName(), context.getTenantInfo());
	}
}
