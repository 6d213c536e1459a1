/*
 * Sends ClearWarningsErrors through HostAgentCommand. Beyond the last agent communication, the
 * only change saved on each accepting host is its last-modified time.
 */
package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.Host;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.util.Date;
import java.util.List;

/**
 * Clears the warnings and errors the agents of the hosts hold.
 */
public class HostClearWarningsErrorsCommand extends HostAgentCommand {

	public HostClearWarningsErrorsCommand(List<Integer> hostIDs, ILimitedContext context) {
		super(hostIDs, context);
	}

	@Override
	protected String getAgentCommand() {
		return "ClearWarningsErrors";
	}

	@Override
	protected void accepted(Host host, Date time) {
		// time is the same instant the base stores as the last agent communication.
		host.setLastModified(time);
	}
}
