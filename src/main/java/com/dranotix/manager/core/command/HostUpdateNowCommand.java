package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.Host;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.util.Date;
import java.util.List;

/**
 * Sends the hosts their configuration now; each agent that took it is up to date.
 */
public class HostUpdateNowCommand extends HostAgentCommand {

	public HostUpdateNowCommand(List<Integer> hostIDs, ILimitedContext context) {
		super(hostIDs, context);
	}

	@Override
	protected String getAgentCommand() {
		return "UpdateConfiguration";
	}

	@Override
	protected void accepted(Host host, Date time) {
		host.setLastSuccessfulUpdate(time);
		host.setRequiresUpdate(false);
	}
}
