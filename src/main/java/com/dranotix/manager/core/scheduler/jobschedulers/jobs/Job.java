package com.dranotix.manager.core.scheduler.jobschedulers.jobs;

import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

/**
 * The work of one manager job, done in the context of its tenant.
 */
public abstract class Job {

	protected ILimitedContext context;

	protected Job(ILimitedContext context) {
		this.context = context;
	}

	/** Does the work; the job handles its own errors. */
	protected abstract void onRun();

	public void run() {
		onRun();
	}
}
