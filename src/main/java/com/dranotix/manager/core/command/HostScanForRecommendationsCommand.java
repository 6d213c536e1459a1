package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.Host;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.util.Date;
import java.util.List;

/**
 * Asks the agents of the hosts for what a recommendation scan needs; the scan runs when they answered (the stand-in agents report nothing, so nothing is recommended).
 */
public class HostScanForRecommendationsCommand extends HostAgentCommand {

	public HostScanForRecommendationsCommand(List<Integer> hostIDs, ILimitedContext context) {
		super(hostIDs, context);
	}

	@Override
	protected String getAgentCommand() {
		return "ScanForRecommendations";
	}

	@Override
	protected void accepted(Host host, Date time) {
		host.setLastDetectionEngineExecution(time);
	}
}
