package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.protocol.AgentStandIn;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A command sent to the agents of some hosts (through the agent stand-in). It needs the right to
 * edit hosts and the view of every host; each host the agent accepted the command for is updated
 * in one transaction. IDs of hosts that do not exist are skipped.
 */
public abstract class HostAgentCommand extends Command {

	protected final List<Integer> hostIDs;

	protected HostAgentCommand(List<Integer> hostIDs, ILimitedContext context) {
		super(context);
		this.hostIDs = hostIDs;
	}

	/** The name of the agent command. */
	protected abstract String getAgentCommand();

	/** The parameters of the agent command; none unless overridden. */
	protected Map<String, String> getParameters() {
		return Collections.emptyMap();
	}

	/** Records on the host that its agent accepted the command at the time. */
	protected abstract void accepted(Host host, Date time);

	@Override
	public void execute() throws Exception {
		if (!can(Rights.Right.HOST_EDIT)) {
			throw new AuthorizationException();
		}
		for (Integer hostID : hostIDs) {
			if (!Security.canViewHost(context, hostID)) {
				throw new AuthorizationException();
			}
		}
		TNTransaction transaction = context.beginTransaction();
		try {
			for (Host host : HostPeer.doSelect(new Criteria(new Where(Host.TABLE_NAME, "HostID", Where.IN, Types.INTEGER, hostIDs)), transaction)) {
				if (AgentStandIn.send(context, host, getAgentCommand(), getParameters())) {
					Date now = new Date();
					host.setLastAgentCommunication(now);
					accepted(host, now);
					host.save(transaction);
				}
			}
			context.commit(transaction);
		} finally {
			transaction.close();
		}
	}
}
