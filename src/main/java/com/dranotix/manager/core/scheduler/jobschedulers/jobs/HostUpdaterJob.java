package com.dranotix.manager.core.scheduler.jobschedulers.jobs;

import com.dranotix.manager.core.alerts.Alerts;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.protocol.session.CommandProtocolSession;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;

import java.sql.SQLException;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Updates the computer whose agent is at the other end of a session, as its heartbeat does: the
 * computer with an activated agent whose last address or host name is the agent's address gets
 * its agent's events, then its configuration when it waits for it; the agent is then online, with
 * the time and address of this communication. The session is closed at the end.
 */
public class HostUpdaterJob extends Job {

	private static final Log log = LogFactory.getLog(HostUpdaterJob.class);

	/** Why the job runs. */
	public enum Action {
		/** The agent connected to the manager (its heartbeat). */
		AGENTINITIATED
	}

	private final String heartbeatID;
	private final Action action;
	private final CommandProtocolSession session;

	public HostUpdaterJob(String heartbeatID, Action action, CommandProtocolSession session, Context context) {
		super(context);
		this.heartbeatID = heartbeatID;
		this.action = action;
		this.session = session;
	}

	/**
	 * Runs the job on the executor.
	 *
	 * @throws java.util.concurrent.RejectedExecutionException when the executor takes no more jobs
	 */
	public void queueForExecution(ThreadPoolExecutor executor) {
		executor.execute(this::run);
	}

	@Override
	protected void onRun() {
		String address = session.getHostAddress();
		try {
			boolean backOnline = false;
			int updated = 0;
			TNTransaction transaction = context.beginTransaction();
			try {
				Criteria criteria = new Criteria(new Where(new Where("LastIPUsed", address), Where.OR, new Where("Hostname", address)))
						.and(new Where("AgentStateCode", Where.IN, Types.INTEGER,
								new Object[] { Host.AGENT_STATE_ACTIVATED, Host.AGENT_STATE_OFFLINE }));
				for (Host host : HostPeer.doSelect(criteria, transaction)) {
					if (!session.send(host, "GetEvents")) {
						continue;
					}
					Date now = new Date();
					host.setLastAgentCommunication(now);
					host.setLastIPUsed(address);
					if (host.getAgentStateCode() == Host.AGENT_STATE_OFFLINE) {
						host.setAgentStateCode(Host.AGENT_STATE_ACTIVATED);
						backOnline = true;
					}
					if (host.getRequiresUpdate() && session.send(host, "UpdateConfiguration")) {
						host.setLastSuccessfulUpdate(now);
						host.setRequiresUpdate(false);
					}
					host.save(transaction);
					updated++;
				}
				context.commit(transaction);
			} finally {
				transaction.close();
			}
			if (backOnline) {
				Alerts.poke(context);
			}
			if (updated == 0) {
				log.warn("Heartbeat " + heartbeatID + " (" + action + "): no computer with an activated agent at " + address);
			}
		} catch (SQLException e) {
			log.error("Heartbeat " + heartbeatID + " (" + action + ") from " + address + " failed", e);
		} finally {
			session.close();
		}
	}
}
