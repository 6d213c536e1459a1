package com.dranotix.manager.core.util;

import com.dranotix.manager.core.db.ManagerNode;

import java.util.List;

/**
 * Where a system event happened: the host name of the manager node by the ID the event keeps.
 */
public class AuditManagerNodeProvider {

	public AuditManagerNodeProvider() {
	}

	/** The host name of the node of the list with the ID; "" for none or one no longer listed. */
	public String getManagerNode(Integer managerNodeID, List<ManagerNode> managerNodes) {
		if (managerNodeID != null) {
			for (ManagerNode node : managerNodes) {
				if (managerNodeID.equals(node.getManagerNodeID())) {
					return node.getManagerHostname();
				}
			}
		}
		return "";
	}
}
