/*
 * Clears recommendations in two steps. The inherited execute sends ClearRecommendations to each
 * host's agent and saves the hosts that accepted it. Then the HostRecommendation rows of every
 * listed host ID are deleted over a separate connection.
 */
package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostRecommendation;
import com.dranotix.manager.core.db.HostRecommendationPeer;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.util.Date;
import java.util.List;

/**
 * Clears the recommendations of the hosts: no scan result is kept (the hosts' HostRecommendation
 * rows are deleted).
 */
public class HostClearRecommendationsCommand extends HostAgentCommand {

	public HostClearRecommendationsCommand(List<Integer> hostIDs, ILimitedContext context) {
		super(hostIDs, context);
	}

	@Override
	public void execute() throws Exception {
		// Running the base first means a failed rights check throws before any row is deleted. The
		// delete still runs for hosts whose agent refused the command, because a refusal does not
		// throw.
		super.execute();
		try (TNConnection connection = context.beginConnection()) {
			HostRecommendationPeer.doDelete(new Where(HostRecommendation.TABLE_NAME, "HostID", Where.IN, Types.INTEGER, hostIDs), connection);
		}
	}

	@Override
	protected String getAgentCommand() {
		return "ClearRecommendations";
	}

	@Override
	protected void accepted(Host host, Date time) {
		// Nulling the last detection-engine run leaves the accepting host with no recorded run
		// time.
		host.setLastDetectionEngineExecution(null);
	}
}
