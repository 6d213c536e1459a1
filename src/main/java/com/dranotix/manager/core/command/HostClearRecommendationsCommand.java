package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.Host;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.util.Date;
import java.util.List;

/**
 * Clears the recommendations of the hosts: no scan result is kept.
 */
public class HostClearRecommendationsCommand extends HostAgentCommand {

	public HostClearRecommendationsCommand(List<Integer> hostIDs, ILimitedContext context) {
		super(hostIDs, context);
	}

	@Override
	protected String getAgentCommand() {
		return "ClearRecommendations";
	}

	@Override
	protected void accepted(Host host, Date time) {
		host.setLastDetectionEngineExecution(null);
	}
}
