package com.pelsavio.ds.integrity.core.command;

import com.dranotix.manager.core.command.HostAgentCommand;
import com.dranotix.manager.core.db.Host;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.util.Date;
import java.util.List;

/**
 * Has the agents of the hosts rebuild their integrity baselines (the states later changes are
 * compared with) from the entities as they are now.
 */
public class HostRebuildBaselineCommand extends HostAgentCommand {

	public HostRebuildBaselineCommand(List<Integer> hostIDs, ILimitedContext context) {
		super(hostIDs, context);
	}

	@Override
	protected String getAgentCommand() {
		return "IntegrityRebuildBaseline";
	}

	@Override
	protected void accepted(Host host, Date time) {
		// the baseline is the agent's own; the last communication, set for every accepted command, is all that changes
	}
}
