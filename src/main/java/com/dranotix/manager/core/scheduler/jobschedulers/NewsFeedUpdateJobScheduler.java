/*
 * Distributed scheduler that creates a NEWSFEED_UPDATE manager job when none is still uncompleted.
 * Its run frequency comes from a hidden system setting, and it uses a look-for-jobs lock of its
 * own. lookForJobs returns true only when it created a job. It returns false both when an
 * uncompleted job already exists and when anything throws, and in the throwing case the failure is
 * logged and saved as a system event.
 */
package com.dranotix.manager.core.scheduler.jobschedulers;

import com.dranotix.manager.core.db.Locks;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.SystemEventPeer;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;
import com.dranotix.manager.core.scheduler.ManagerJobBuilder;
import com.dranotix.manager.core.scheduler.ManagerJobs;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NewsFeedUpdateJobScheduler extends JobSchedulerDistributed {

	private static final long serialVersionUID = 1L;
	protected static final Log log = LogFactory.getLog(NewsFeedUpdateJobScheduler.class);

	@Override
	public boolean lookForJobs(Context context) {
		try {
			if(log.isDebugEnabled()) {
				log.debug("lookForJobs()");
			}

			// Any count of 1 or more means a pending or running update exists, so no second job is
			// created.
			int uncompletedJobs = ManagerJobs.getUncompletedJobsCount(ManagerJobs.Type.NEWSFEED_UPDATE, null, context);
			if(uncompletedJobs > 0 ) {
				return false;
			}

			new ManagerJobBuilder(ManagerJobs.Type.NEWSFEED_UPDATE).createManagerJob(context);
			return true;
		}
		catch(Exception e) {
			log.error("lookForJobs() failed: ", e);
            SystemEventPeer.saveEventLogOnException(SystemEvent.Type.INTERNAL_SOFTWARE_ERROR,
                            new Resource(CoreNamespace.CNS, "all.systemEvents.descriptions.jobSchedulerException"), context);
		}

		return false;
	}

	@Override
	public long runFrequencyInMinutesOverride(ILimitedContext context) {
		// The setting is read as an int and widened to the long return type.
		return Settings.loadSystemSettingAsInt(SystemSettingHidden.newsFeedUpdateJobFrequencyMinutes, context);
	}

	@Override
	public JobScheduler.Type getType() {
		return JobScheduler.Type.NEWSFEED_UPDATE;
	}

	/**
	 * Returns a new scheduler instance on each call.
	 */
	public static class NewsFeedUpdateJobSchedulerFactory implements IJobSchedulerFactory {
		@Override
		public JobScheduler getJobScheduler() {
			return new NewsFeedUpdateJobScheduler();
		}
	}

    @Override
    public Locks.LockInstance getLookingForJobsLockInstance() {
        return Locks.LockInstance.LOOK_FOR_JOBS_NEWSFEED_UPDATE;
    }
}
