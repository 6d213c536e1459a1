package com.dranotix.manager.core.scheduler.jobschedulers;

/**
 * Makes a job scheduler. The factories listed in
 * META-INF/services/com.dranotix.manager.core.scheduler.jobschedulers.IJobSchedulerFactory are
 * the job schedulers the Scheduler runs.
 */
public interface IJobSchedulerFactory {

	JobScheduler getJobScheduler();
}
