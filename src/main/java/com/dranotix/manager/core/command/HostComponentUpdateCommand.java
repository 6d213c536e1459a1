package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.Host;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Tells the agents of the hosts to update their components (security updates, patterns) from the
 * manager, or with setRollback to go back to the previous ones; each then needs its configuration.
 */
public class HostComponentUpdateCommand extends HostAgentCommand {

	private boolean rollback;

	public HostComponentUpdateCommand(List<Integer> hostIDs, ILimitedContext context) {
		super(hostIDs, context);
	}

	public void setRollback(boolean rollback) {
		this.rollback = rollback;
	}

	@Override
	protected String getAgentCommand() {
		return rollback ? "RollbackComponents" : "UpdateComponents";
	}

	@Override
	protected Map<String, String> getParameters() {
		return Collections.singletonMap("rollback", String.valueOf(rollback));
	}

	@Override
	protected void accepted(Host host, Date time) {
		host.setRequiresUpdate(true);
	}
}
