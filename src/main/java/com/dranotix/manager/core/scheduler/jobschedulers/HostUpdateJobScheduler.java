/*
 * Decides whether computers need their configuration sent and, if so, saves one pending
 * HOST_UPDATE manager job. The Scheduler calls it through the inherited look, which holds the
 * LOOK_FOR_JOBS_HOST lock, so the pending-job check and the job creation run on one node at a
 * time.
 */
package com.dranotix.manager.core.scheduler.jobschedulers;

import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.Locks;
import com.dranotix.manager.core.scheduler.ManagerJobBuilder;
import com.dranotix.manager.core.scheduler.ManagerJobs;
import com.dranotix.manager.core.scheduler.jobschedulers.jobs.HostUpdateJob;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Creates a HOST_UPDATE manager job when computers wait for their configuration and no such job is
 * pending; poked (type HOST) whenever a change marks computers as requiring an update.
 */
public class HostUpdateJobScheduler extends JobSchedulerDistributed {

	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(HostUpdateJobScheduler.class);

	@Override
	public boolean lookForJobs(Context context) {
		try {
			// Only a pending job blocks a new one: a running job chose its computers when it
			// started, so computers marked since then need another job.
			if (ManagerJobs.getUncompletedJobsCount(ManagerJobs.Type.HOST_UPDATE, ManagerJobs.STATE.eq(ManagerJobs.STATE_PENDING), context) > 0) {
				return false;
			}
			try (TNConnection connection = context.beginConnection()) {
				if (HostPeer.doCount(HostUpdateJob.waiting(), connection) == 0) {
					return false;
				}
			}
			new ManagerJobBuilder(ManagerJobs.Type.HOST_UPDATE).createManagerJob(context);
			return true;
		} catch (Exception e) {
			// A failure counts as no job created, and the Scheduler still sets the next look one
			// minute on.
			log.error("lookForJobs() failed: ", e);
			return false;
		}
	}

	@Override
	public long runFrequencyInMinutesOverride(ILimitedContext context) {
		// One minute, the shortest interval the Scheduler's round allows.
		return 1;
	}

	@Override
	public JobScheduler.Type getType() {
		return JobScheduler.Type.HOST;
	}

	@Override
	public Locks.LockInstance getLookingForJobsLockInstance() {
		return Locks.LockInstance.LOOK_FOR_JOBS_HOST;
	}

	public static class HostUpdateJobSchedulerFactory implements IJobSchedulerFactory {
		@Override
		public JobScheduler getJobScheduler() {
			return new HostUpdateJobScheduler();
		}
	}
}
