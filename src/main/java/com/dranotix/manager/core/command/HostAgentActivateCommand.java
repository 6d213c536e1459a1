package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.TenantHostUsagePeer;
import com.dranotix.manager.core.protocol.AgentStandIn;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.util.Date;
import java.util.List;

/**
 * Activates the agents of the hosts: once activated, each needs its configuration (an update) and
 * has the platform its agent reported.
 */
public class HostAgentActivateCommand extends HostAgentCommand {

	public HostAgentActivateCommand(List<Integer> hostIDs, ILimitedContext context) {
		super(hostIDs, context);
	}

	@Override
	protected String getAgentCommand() {
		return "Activate";
	}

	@Override
	protected void accepted(Host host, Date time) {
		host.setAgentStateCode(Host.AGENT_STATE_ACTIVATED);
		host.setRequiresUpdate(true);
		host.setAgentReportedHostType(AgentStandIn.PLATFORM);
		TenantHostUsagePeer.recordProtection(host, true, context);
	}
}
