package com.dranotix.manager.core.scheduler.jobschedulers;

import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * Looks for work of one kind and creates the manager jobs that do it. The
 * {@link com.dranotix.manager.core.scheduler.Scheduler} asks it to look at its run frequency.
 */
public abstract class JobScheduler implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum Type {
		NEWSFEED_UPDATE,
		HOST
	}

	/** Creates the jobs there is work for; true when it created any. */
	public abstract boolean lookForJobs(Context context);

	/** The minutes between two looks for jobs. */
	public abstract long runFrequencyInMinutesOverride(ILimitedContext context);

	public abstract Type getType();

	/** Looks for jobs as this scheduler must (distributed schedulers hold their lock meanwhile). */
	public boolean look(Context context) throws SQLException {
		return lookForJobs(context);
	}
}
