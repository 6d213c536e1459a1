package com.dranotix.manager.core.scheduler.jobschedulers.jobs;

import com.dranotix.manager.core.command.HostUpdateNowCommand;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Sends their configuration to the computers that wait for it (an activated agent, marked as
 * requiring an update); each agent that took it is up to date.
 */
public class HostUpdateJob extends Job {

	private static final Log log = LogFactory.getLog(HostUpdateJob.class);

	public HostUpdateJob(ILimitedContext context) {
		super(context);
	}

	/** The computers waiting for their configuration. */
	public static Criteria waiting() {
		return new Criteria(Host.REQUIRESUPDATE.eq(true)).and(Host.AGENTSTATECODE.eq(Host.AGENT_STATE_ACTIVATED));
	}

	@Override
	protected void onRun() {
		try {
			List<Integer> hostIDs = new ArrayList<>();
			try (TNConnection connection = context.beginConnection()) {
				for (Host host : HostPeer.doSelect(waiting(), connection)) {
					hostIDs.add(host.getHostID());
				}
			}
			new HostUpdateNowCommand(hostIDs, context).execute();
		} catch (Exception e) {
			log.error("Unable to update the computers waiting for their configuration", e);
		}
	}
}
