package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.Host;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.util.Collections;
import java.util.Date;

/**
 * Asks the agent of a host for its events now (the stand-in agents have none to send).
 */
public class HostGetEventsNowCommand extends HostAgentCommand {

	public HostGetEventsNowCommand(Integer hostID, ILimitedContext context) {
		super(Collections.singletonList(hostID), context);
	}

	@Override
	protected String getAgentCommand() {
		return "GetEvents";
	}

	@Override
	protected void accepted(Host host, Date time) {
		// the last communication, set for every accepted command, is all that changes
	}
}
