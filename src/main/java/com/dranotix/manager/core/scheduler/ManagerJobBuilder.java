package com.dranotix.manager.core.scheduler;

import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.sql.SQLException;
import java.util.Date;

/**
 * Creates manager jobs of one type.
 */
public class ManagerJobBuilder {

	private final ManagerJobs.Type type;

	public ManagerJobBuilder(ManagerJobs.Type type) {
		this.type = type;
	}

	/** Saves a new pending job, which the scheduler runs at the end of its round. */
	public ManagerJobs createManagerJob(Context context) throws SQLException {
		ManagerJobs job = new ManagerJobs();
		job.setType(type);
		job.setState(ManagerJobs.STATE_PENDING);
		job.setCreated(new Date());
		try (TNConnection connection = context.beginConnection()) {
			job.save(connection);
		}
		return job;
	}
}
