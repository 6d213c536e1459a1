/*
 * Deactivates hosts' agents by giving HostAgentCommand the command name and the update for each
 * accepted host; the base class checks rights, sends the command and saves each accepted host in
 * its transaction.
 */
package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.TenantHostUsagePeer;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.util.Date;
import java.util.List;

/**
 * Deactivates the agents of the hosts; each is left installed and not activated.
 */
public class HostAgentDeactivateCommand extends HostAgentCommand {

	public HostAgentDeactivateCommand(List<Integer> hostIDs, ILimitedContext context) {
		super(hostIDs, context);
	}

	@Override
	protected String getAgentCommand() {
		return "Deactivate";
	}

	@Override
	protected void accepted(Host host, Date time) {
		host.setAgentStateCode(Host.AGENT_STATE_INSTALLED);
		// false records the host's protection as ended, the opposite of what the activate command
		// records.
		TenantHostUsagePeer.recordProtection(host, false, context);
	}
}
