package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.Host;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.util.Collections;
import java.util.Date;

/**
 * Asks the agent of a host for its events now and waits for its answer; isTimedOut tells when the
 * agent did not answer.
 */
public class HostGetEventsNowSyncCommand extends HostAgentCommand {

	private boolean answered;

	public HostGetEventsNowSyncCommand(Integer hostID, ILimitedContext context) {
		super(Collections.singletonList(hostID), context);
	}

	@Override
	protected String getAgentCommand() {
		return "GetEvents";
	}

	@Override
	protected void accepted(Host host, Date time) {
		answered = true;
	}

	/** True after execute when the agent did not answer (or the host does not exist). */
	public boolean isTimedOut() {
		return !answered;
	}
}
