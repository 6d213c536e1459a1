package com.dranotix.manager.core.scheduler;

import com.dranotix.manager.core.scheduler.jobschedulers.IJobSchedulerFactory;
import com.dranotix.manager.core.scheduler.jobschedulers.JobScheduler;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TenantInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs the job schedulers of the primary tenant and the manager jobs they create. Once a round
 * (and when poked) it asks each job scheduler that is due, by its run frequency, to look for jobs,
 * then hands every pending manager job to the job executor.
 */
public class Scheduler {

	private static final Log log = LogFactory.getLog(Scheduler.class);

	private static final long ROUND_SECONDS = 60;
	private static final int JOB_THREADS = 4;

	private static volatile Scheduler scheduler;

	private final TenantInfo tenant;
	private final List<JobScheduler> jobSchedulers = new ArrayList<>();
	/** When each job scheduler is next due, read and written on the round thread only. */
	private final Map<JobScheduler, Long> nextLook = new HashMap<>();
	private final Set<JobScheduler.Type> poked = ConcurrentHashMap.newKeySet();
	private final ScheduledExecutorService rounds = Executors.newSingleThreadScheduledExecutor(r -> thread(r, "Scheduler"));
	private final ThreadPoolExecutor jobs = new ThreadPoolExecutor(JOB_THREADS, JOB_THREADS, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
			r -> thread(r, "Manager job"));

	private Scheduler(TenantInfo tenant) {
		this.tenant = tenant;
		for (IJobSchedulerFactory factory : ServiceLoader.load(IJobSchedulerFactory.class, Scheduler.class.getClassLoader())) {
			jobSchedulers.add(factory.getJobScheduler());
		}
	}

	/**
	 * Starts the scheduler of the primary tenant (the database must be started): jobs left running
	 * by an earlier run are pending again, and the first round is one round from now.
	 */
	public static synchronized void start() throws SQLException {
		if (scheduler != null) {
			return;
		}
		Scheduler started = new Scheduler(Globals.get().getT0TenantInfo());
		Context context = new Context(started.tenant);
		try (TNConnection connection = context.beginConnection()) {
			for (ManagerJobs job : ManagerJobs.doSelect(ManagerJobs.STATE_RUNNING, connection)) {
				job.setState(ManagerJobs.STATE_PENDING);
				job.save(connection);
			}
		}
		started.rounds.scheduleWithFixedDelay(started::round, ROUND_SECONDS, ROUND_SECONDS, TimeUnit.SECONDS);
		scheduler = started;
		log.info("Scheduler started with " + started.jobSchedulers.size() + " job schedulers");
	}

	/** Stops the rounds and the running jobs, waiting a while for them to end. */
	public static synchronized void stop() {
		Scheduler stopping = scheduler;
		if (stopping == null) {
			return;
		}
		scheduler = null;
		stopping.rounds.shutdownNow();
		stopping.jobs.shutdownNow();
		try {
			if (!stopping.rounds.awaitTermination(30, TimeUnit.SECONDS) || !stopping.jobs.awaitTermination(30, TimeUnit.SECONDS)) {
				log.warn("Scheduler stopped with jobs still running");
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		log.info("Scheduler stopped");
	}

	/**
	 * Has the job schedulers of the type look for jobs now (and the pending jobs run), without
	 * waiting for their next round. Nothing happens when the tenant's scheduler is not running.
	 * 
	 * @param reason what calls for it, for the log; may be null
	 */
	public static void poke(JobScheduler.Type type, String reason, TenantInfo tenantInfo) {
		Scheduler running = scheduler;
		if (running == null || !running.tenant.equals(tenantInfo)) {
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug("Poked for " + type + (reason == null ? "" : ": " + reason));
		}
		running.poked.add(type);
		try {
			running.rounds.execute(running::round);
		} catch (RejectedExecutionException e) {
			// stopping
		}
	}

	private void round() {
		Context context = new Context(tenant);
		try {
			long now = System.currentTimeMillis();
			for (JobScheduler jobScheduler : jobSchedulers) {
				boolean due = poked.remove(jobScheduler.getType()) | now >= nextLook.getOrDefault(jobScheduler, 0L);
				if (due) {
					try {
						jobScheduler.look(context);
					} catch (Exception e) {
						log.error("Job scheduler " + jobScheduler.getType() + " failed to look for jobs", e);
					}
					long minutes = Math.max(1, jobScheduler.runFrequencyInMinutesOverride(context));
					nextLook.put(jobScheduler, now + TimeUnit.MINUTES.toMillis(minutes));
				}
			}
			runPendingJobs(context);
		} catch (Exception e) {
			log.error("Scheduler round failed", e);
		} finally {
			context.warnIfOpenConnections();
		}
	}

	private void runPendingJobs(Context context) throws SQLException {
		try (TNConnection connection = context.beginConnection()) {
			for (ManagerJobs job : ManagerJobs.doSelect(ManagerJobs.STATE_PENDING, connection)) {
				job.setState(ManagerJobs.STATE_RUNNING);
				job.save(connection);
				jobs.execute(() -> run(job));
			}
		}
	}

	/** Runs the job in a context of its own and then deletes its row. */
	private void run(ManagerJobs job) {
		Context context = new Context(tenant);
		try {
			job.getType().createJob(context).run();
		} catch (RuntimeException e) {
			log.error("Manager job " + job.getManagerJobID() + " (" + job.getType() + ") failed", e);
		} finally {
			try (TNConnection connection = context.beginConnection()) {
				job.delete(connection);
			} catch (SQLException e) {
				log.error("Unable to delete manager job " + job.getManagerJobID(), e);
			}
			context.warnIfOpenConnections();
		}
	}

	private static Thread thread(Runnable runnable, String name) {
		Thread thread = new Thread(runnable, name);
		thread.setDaemon(true);
		return thread;
	}
}
