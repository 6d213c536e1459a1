package com.dranotix.manager.core.scheduler.jobschedulers;

import com.dranotix.manager.core.db.Locks;
import com.pelsavio.ds.platform.objects.mt.Context;

import java.sql.SQLException;

/**
 * A job scheduler of which only one manager node at a time looks for jobs: it holds its lock
 * while looking. A node that does not get the lock skips the look.
 */
public abstract class JobSchedulerDistributed extends JobScheduler {

	private static final long serialVersionUID = 1L;

	/** The longest a look may hold the lock before other nodes may take it. */
	private static final long LOCK_LEASE_MILLIS = 10 * 60 * 1000L;

	public abstract Locks.LockInstance getLookingForJobsLockInstance();

	@Override
	public boolean look(Context context) throws SQLException {
		Locks.LockInstance lock = getLookingForJobsLockInstance();
		if (!Locks.acquire(lock, LOCK_LEASE_MILLIS, context)) {
			return false;
		}
		try {
			return lookForJobs(context);
		} finally {
			Locks.release(lock, context);
		}
	}
}
