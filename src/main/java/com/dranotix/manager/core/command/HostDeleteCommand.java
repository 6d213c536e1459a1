/*
 * Specializes EntityDeleteCommand for hosts, using the host-delete right. Its per-entity
 * checkDelete hook refuses any host outside the context's view. On request, the hook also
 * deactivates activated agents before each host row is deleted.
 */
package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.TenantHostUsagePeer;
import com.dranotix.manager.core.protocol.AgentStandIn;
import com.dranotix.manager.core.security.Security;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.Collections;
import java.util.List;

/**
 * Deletes hosts the context may see. With deactivateAgents, the activated agents among them are
 * deactivated first.
 */
public class HostDeleteCommand extends EntityDeleteCommand<Host> {

	private final boolean deactivateAgents;

	public HostDeleteCommand(List<Integer> hostIDs, ILimitedContext context, boolean deactivateAgents) {
		super(hostIDs, Host.class, Rights.Right.HOST_DELETE, context);
		this.deactivateAgents = deactivateAgents;
	}

	@Override
	protected void checkDelete(Host host, TNTransaction transaction) throws Exception {
		// Visibility is checked for each host after it has been loaded, and one hidden host
		// throws.
		if (!Security.canViewHost(context, host.getHostID())) {
			throw new AuthorizationException();
		}
		if (deactivateAgents && host.getAgentStateCode() == Host.AGENT_STATE_ACTIVATED) {
			// The send result is not checked, so protection is recorded as ended even when the
			// agent did not accept the Deactivate command.
			AgentStandIn.send(context, host, "Deactivate", Collections.emptyMap());
			TenantHostUsagePeer.recordProtection(host, false, context);
		}
	}
}
