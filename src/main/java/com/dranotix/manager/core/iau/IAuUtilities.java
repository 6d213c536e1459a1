package com.dranotix.manager.core.iau;

import com.dranotix.manager.core.db.Component;
import com.dranotix.manager.core.db.ComponentPeer;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.protocol.AgentStandIn;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the manager's components (engines and patterns) on to the agents.
 */
public class IAuUtilities {

	private IAuUtilities() {
	}

	/**
	 * Sends the list of the manager's components and their versions (the relay list) to the
	 * activated agents of the hosts (through the agent stand-in), then marks the components
	 * deployed.
	 *
	 * @param hostIDs the hosts; null for every host
	 */
	public static void updateAllRelayList(List<Integer> hostIDs, ILimitedContext context) throws Exception {
		TNTransaction transaction = context.beginTransaction();
		try {
			List<Component> components = ComponentPeer.doSelect(new Criteria(), transaction);
			Map<String, String> relayList = new LinkedHashMap<>();
			for (Component component : components) {
				relayList.put(component.getKlass() + "." + component.getType() + "." + component.getPlatformName(), component.getVersion());
			}
			Criteria agents = new Criteria(new Where(Host.TABLE_NAME, "AgentStateCode", Where.EQUAL, Types.INTEGER, Host.AGENT_STATE_ACTIVATED));
			if (hostIDs != null) {
				agents.and(new Where(Host.TABLE_NAME, "HostID", Where.IN, Types.INTEGER, hostIDs));
			}
			Date now = new Date();
			for (Host host : HostPeer.doSelect(agents, transaction)) {
				if (AgentStandIn.send(context, host, "UpdateRelayList", relayList)) {
					host.setLastAgentCommunication(now);
					host.save(transaction);
				}
			}
			for (Component component : components) {
				component.setDeployed(true);
				component.setNeedDeployed(false);
				component.save(transaction);
			}
			context.commit(transaction);
		} finally {
			transaction.close();
		}
	}
}
