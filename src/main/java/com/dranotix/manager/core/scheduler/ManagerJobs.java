package com.dranotix.manager.core.scheduler;

import com.dranotix.manager.core.scheduler.jobschedulers.jobs.HostUpdateJob;
import com.dranotix.manager.core.scheduler.jobschedulers.jobs.Job;
import com.dranotix.manager.core.scheduler.jobschedulers.jobs.NewsFeedUpdateJob;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

/**
 * A job of the manager itself, created by a job scheduler and run by the {@link Scheduler}. The
 * row exists while the job is pending or running and is deleted when it has run.
 */
public class ManagerJobs extends TNPersistentObject {

	/** The kinds of manager jobs, each with the job that does the work. */
	public enum Type {
		NEWSFEED_UPDATE(NewsFeedUpdateJob::new),
		HOST_UPDATE(HostUpdateJob::new);

		private final Function<ILimitedContext, Job> job;

		Type(Function<ILimitedContext, Job> job) {
			this.job = job;
		}

		/** A new job of this kind working in the context. */
		public Job createJob(ILimitedContext context) {
			return job.apply(context);
		}
	}

	public static final int STATE_PENDING = 0;
	public static final int STATE_RUNNING = 1;

	public static String TABLE_NAME = "managerjobs";

	public static final SchemaColumn<Long> MANAGERJOBID = new SchemaColumn<Long>("ManagerJobID", Types.BIGINT, PersistentObject.long0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> TYPE = new SchemaColumn<String>("Type", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Integer> STATE = new SchemaColumn<Integer>("State", Types.INTEGER, STATE_PENDING, false);

	public static final SchemaColumn<Date> CREATED = new SchemaColumn<Date>("Created", Types.TIMESTAMP, null, false);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		ManagerJobs.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (ManagerJobs.schemaTable == null) {
			ManagerJobs.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		ManagerJobs.schemaTable = new SchemaTable(ManagerJobs.TABLE_NAME,
				new SchemaColumn[] {
						MANAGERJOBID, TYPE, STATE, CREATED
				}
		);
	}

	/**
	 * The number of jobs of the type still pending or running.
	 * 
	 * @param filter a further condition on the jobs, or null
	 */
	public static int getUncompletedJobsCount(Type type, Where filter, Context context) throws SQLException {
		Criteria criteria = new Criteria(TYPE.eq(type.name()));
		if (filter != null) {
			criteria.and(filter);
		}
		try (TNConnection connection = context.beginConnection()) {
			return PersistentPeer.doCount(ManagerJobs.class, criteria, connection);
		}
	}

	/** The jobs in the state, oldest first. */
	@SuppressWarnings("unchecked")
	static List<ManagerJobs> doSelect(int state, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(ManagerJobs.class, new Criteria(STATE.eq(state)).orderBy(MANAGERJOBID, true), session);
	}

	public Long getManagerJobID() {
		return (Long)getProperty(MANAGERJOBID);
	}

	public Type getType() {
		return Type.valueOf((String)getProperty(TYPE));
	}

	void setType(Type type) {
		setProperty(TYPE, type.name());
	}

	void setState(int state) {
		setProperty(STATE, state);
	}

	void setCreated(Date created) {
		setProperty(CREATED, created);
	}
}
